/*
 * Sale-attribute value with its sku ids, copied from a SaleAttrInfo. The selected flag and the
 * sequence number added here stay false and 0 until they are set.
 */
package kd.scm.mal.domain.model.goods;

import kd.scm.common.ecapi.entity.SaleAttrInfo;

/**
 * 销售属性的一个值及带有该值的sku
 */
public class MalSaleAttr extends SaleAttrInfo {

    private boolean selected;
    private int seq;

    public MalSaleAttr(SaleAttrInfo saleAttrInfo) {
        setSaleValue(saleAttrInfo.getSaleValue());
        setSkuIds(saleAttrInfo.getSkuIds());
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
