/* Stand-in for the suite's common library, which cannot be had here. */
package kd.scm.common.ecapi.entity;

import java.util.Set;

public class SaleAttrInfo {
    private String saleValue;
    private Set<Object> skuIds;

    public String getSaleValue() {
        return saleValue;
    }

    public void setSaleValue(String saleValue) {
        this.saleValue = saleValue;
    }

    public Set<Object> getSkuIds() {
        return skuIds;
    }

    public void setSkuIds(Set<Object> skuIds) {
        this.skuIds = skuIds;
    }
}
