/*
 * Wraps a StockInfo and exposes only its stock-state text. Tests expect values such as "12.5", "0"
 * or an empty string.
 */
package kd.scm.mal.domain.model.goods;

import kd.scm.common.ecapi.entity.StockInfo;

/**
 * 商品库存
 */
public class MalStock {

    private final StockInfo stockInfo;

    public MalStock(StockInfo stockInfo) {
        this.stockInfo = stockInfo;
    }

    /**
     * 库存描述：可用数量、"有货"或"售完"；不限库存时为空串
     */
    public String stockStateDesc() {
        return stockInfo.getStockStateDesc();
    }
}
