/* Stand-in for the suite's mall core library, which cannot be had here. */
package kd.scm.malcore.domain;

import java.math.BigDecimal;

public class GoodsInventory {
    private final Long goodsId;
    private final boolean unlimited;
    private final BigDecimal availableQty;

    public GoodsInventory(Long goodsId, boolean unlimited, BigDecimal availableQty) {
        this.goodsId = goodsId;
        this.unlimited = unlimited;
        this.availableQty = availableQty;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public BigDecimal getAvailableQty() {
        return availableQty;
    }
}
