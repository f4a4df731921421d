/* Stand-in for the suite's mall core library, which cannot be had here. */
package kd.scm.malcore.domain;

public class GoodsInventoryHandleSku {
    private Long goodsId;

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }
}
