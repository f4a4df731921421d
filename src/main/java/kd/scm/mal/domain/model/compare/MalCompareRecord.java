/*
 * Records one goods a user added to comparison: the goods id and source platform, the user and
 * organization, a request-origin code and the creation time. Every field is final and set once in
 * the constructor.
 */
package kd.scm.mal.domain.model.compare;

import java.util.Date;

/**
 * 商品对比记录：用户加入对比的商品
 */
public class MalCompareRecord {

    private final Long id;
    private final Long goodsId;
    private final String goodsSource;
    private final Long userId;
    private final Long orgId;
    private final int requestFrom;
    private final Date createTime;

    public MalCompareRecord(Long id, Long goodsId, String goodsSource, Long userId, Long orgId, int requestFrom, Date createTime) {
        this.id = id;
        this.goodsId = goodsId;
        this.goodsSource = goodsSource;
        this.userId = userId;
        this.orgId = orgId;
        this.requestFrom = requestFrom;
        this.createTime = createTime;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsSource() {
        return goodsSource;
    }
}
