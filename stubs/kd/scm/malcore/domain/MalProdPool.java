/* Stand-in for the suite's mall core library, which cannot be had here. */
package kd.scm.malcore.domain;

import java.math.BigDecimal;

public class MalProdPool {
    private Long goodsId;
    private Long orgId;
    private BigDecimal qty;
    private Long protocolId;

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public Long getProtocolId() {
        return protocolId;
    }

    public void setProtocolId(Long protocolId) {
        this.protocolId = protocolId;
    }
}
