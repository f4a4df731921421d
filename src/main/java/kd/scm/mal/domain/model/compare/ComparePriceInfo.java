/*
 * Records one compare-price choice: the goods, the chosen price id, the creating organization and
 * user, the creation time, and extra data as a list of maps. Every field is final and set once
 * through the constructor.
 */
package kd.scm.mal.domain.model.compare;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 比价记录：某组织某人为商品选定的比价价格，附带比价时的扩展数据
 */
public class ComparePriceInfo implements Serializable {

    private final Long id;
    private final Long goodsId;
    private final Long priceId;
    private final Long creatOrgId;
    private final Long createId;
    private final Date createTime;
    private final List<Map<String, Object>> extra;

    public ComparePriceInfo(Long id, Long goodsId, Long priceId, Long creatOrgId, Long createId, Date createTime,
                            List<Map<String, Object>> extra) {
        this.id = id;
        this.goodsId = goodsId;
        this.priceId = priceId;
        this.creatOrgId = creatOrgId;
        this.createId = createId;
        this.createTime = createTime;
        this.extra = extra;
    }

    public Long getGoodsId() {
        return goodsId;
    }
}
