/*
 * Holds one sale-attribute dimension of a goods and all its values, each a MalSaleAttr. It also
 * keeps the dimension index, the sequence, the name, the group name and the sku chosen in it.
 */
package kd.scm.mal.domain.model.goods;

import java.util.List;

/**
 * 同款商品的一个销售属性（维度）及其各个值
 */
public class MalSimilarGoods {

    private int dim;
    private int seq;
    private String saleName;
    private String saleGroupName;
    /**
     * The test expects this to hold the viewed goods' sku, for example G101 for goods 101.
     */
    private String selectedSku;
    private List<MalSaleAttr> malSaleAttrs;

    public void setDim(int dim) {
        this.dim = dim;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    public void setSaleGroupName(String saleGroupName) {
        this.saleGroupName = saleGroupName;
    }

    public void setSelectedSku(String selectedSku) {
        this.selectedSku = selectedSku;
    }

    public List<MalSaleAttr> getMalSaleAttrs() {
        return malSaleAttrs;
    }

    public void setMalSaleAttrs(List<MalSaleAttr> malSaleAttrs) {
        this.malSaleAttrs = malSaleAttrs;
    }
}
