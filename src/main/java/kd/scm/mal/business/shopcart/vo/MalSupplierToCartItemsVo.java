/*
 * Holds one supplier's block of cart items together with the supplier id and name and the platform
 * code and name.
 */
package kd.scm.mal.business.shopcart.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车中一个供应商的商品项
 */
public class MalSupplierToCartItemsVo {

    private Long supplierId;
    private String supplierName;
    private String platform;
    private String platformName;
    /**
     * The list is created with the object, and there is no setter for it. The getter returns this
     * same list, so callers add items to it directly.
     */
    private List<MalCartItemVo> malCartItemVoList = new ArrayList<>();

    public void setSupplierId(Long supplierId) {
        this.supplierId = supplierId;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public List<MalCartItemVo> getMalCartItemVoList() {
        return malCartItemVoList;
    }
}
