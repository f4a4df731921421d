/*
 * Holds one cart line for display: the goods' platform, id, name, number, picture, stock text,
 * three validity flags, minimum order quantity, tax price and quantity. It has only setters, and
 * each one stores its argument as given.
 */
package kd.scm.mal.business.shopcart.vo;

import java.math.BigDecimal;

/**
 * 购物车商品项
 */
public class MalCartItemVo {

    private String platform;
    private Long goodsId;
    private String goodsName;
    private String goodsNumber;
    private String thumbnail;
    private String stockDesc;
    /**
     * The three boolean flags are false until their setters are called. An item built without
     * setting them carries false for listing, organization and stock.
     */
    private boolean mallStatusValid;
    private boolean orgSaleable;
    private boolean inStock;
    /**
     * The BigDecimal fields stay null until they are set, so readers must not assume a zero
     * quantity or price.
     */
    private BigDecimal minOrderQty;
    private BigDecimal taxPrice;
    private BigDecimal qty;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setStockDesc(String stockDesc) {
        this.stockDesc = stockDesc;
    }

    public void setMallStatusValid(boolean mallStatusValid) {
        this.mallStatusValid = mallStatusValid;
    }

    public void setOrgSaleable(boolean orgSaleable) {
        this.orgSaleable = orgSaleable;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public void setMinOrderQty(BigDecimal minOrderQty) {
        this.minOrderQty = minOrderQty;
    }

    public void setTaxPrice(BigDecimal taxPrice) {
        this.taxPrice = taxPrice;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }
}
