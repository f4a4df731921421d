/*
 * Carries what is needed to load one goods: its id, platform code, quantity, administrative
 * division and organization. Protocol, sku and unit are set afterwards through their setters.
 */
package kd.scm.mal.domain.model.goods;

import java.math.BigDecimal;

/**
 * 商品初始化参数；取商品信息时会补上协议、sku与计量单位
 */
public class MalMatGoodsInitParam {

    private Long goodsId;
    private String platform;
    private BigDecimal qty;
    private Long admindivisionId;
    private Long orgId;
    private Long protocolId;
    private String sku;
    private Long goodsUnitId;

    /**
     * Sets only the five given fields, and protocol, sku and unit stay null. A null
     * admindivisionId, as passed by the cart and listing checks, is stored as given.
     */
    public static MalMatGoodsInitParam buildGeneralParam(Long goodsId, String platform, BigDecimal qty, Long admindivisionId, Long orgId) {
        MalMatGoodsInitParam param = new MalMatGoodsInitParam();
        param.goodsId = goodsId;
        param.platform = platform;
        param.qty = qty;
        param.admindivisionId = admindivisionId;
        param.orgId = orgId;
        return param;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getPlatform() {
        return platform;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public Long getOrgId() {
        return orgId;
    }

    public Long getProtocolId() {
        return protocolId;
    }

    public void setProtocolId(Long protocolId) {
        this.protocolId = protocolId;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setGoodsUnitId(Long goodsUnitId) {
        this.goodsUnitId = goodsUnitId;
    }
}
