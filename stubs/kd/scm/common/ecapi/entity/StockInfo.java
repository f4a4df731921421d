/* Stand-in for the suite's common library, which cannot be had here. */
package kd.scm.common.ecapi.entity;

public class StockInfo {
    private String goodsId;
    private String stockStateDesc;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getStockStateDesc() {
        return stockStateDesc;
    }

    public void setStockStateDesc(String stockStateDesc) {
        this.stockStateDesc = stockStateDesc;
    }
}
