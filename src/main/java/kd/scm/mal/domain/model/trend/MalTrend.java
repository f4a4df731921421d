/*
 * Price trend of one goods: the trend type key, the goods id, and prices keyed by date in the
 * order they were put.
 */
package kd.scm.mal.domain.model.trend;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

/**
 * 商品价格走势：日期 → 含税单价，按日期先后
 */
public class MalTrend {

    private final String trendType;
    private final Long goodsId;
    private final Map<Date, BigDecimal> prices;

    public MalTrend(String trendType, Long goodsId, Map<Date, BigDecimal> prices) {
        this.trendType = trendType;
        this.goodsId = goodsId;
        this.prices = prices;
    }
}
