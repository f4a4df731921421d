/* Stand-in for the suite's mall core library, which cannot be had here. */
package kd.scm.malcore.domain;

import java.math.BigDecimal;

/** A tax price that holds from a quantity on. */
public class LadderPriceInfo {
    private final BigDecimal qty;
    private final BigDecimal taxPrice;

    public LadderPriceInfo(BigDecimal qty, BigDecimal taxPrice) {
        this.qty = qty;
        this.taxPrice = taxPrice;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public BigDecimal getTaxPrice() {
        return taxPrice;
    }
}
