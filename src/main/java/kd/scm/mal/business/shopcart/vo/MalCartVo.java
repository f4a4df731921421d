/*
 * Gathers the cart for display: one receipt address and the item blocks grouped by supplier. Both
 * fields stay null until their setters are called.
 */
package kd.scm.mal.business.shopcart.vo;

import java.util.List;

import kd.scm.mal.business.receipt.entity.MalReceipt;

/**
 * 购物车：收货地址与按供应商分组的商品项
 */
public class MalCartVo {

    private MalReceipt malReceipt;
    private List<MalSupplierToCartItemsVo> malSupplierToCartItemsVoList;

    public void setMalReceipt(MalReceipt malReceipt) {
        this.malReceipt = malReceipt;
    }

    public void setMalSupplierToCartItemsVoList(List<MalSupplierToCartItemsVo> malSupplierToCartItemsVoList) {
        this.malSupplierToCartItemsVoList = malSupplierToCartItemsVoList;
    }
}
