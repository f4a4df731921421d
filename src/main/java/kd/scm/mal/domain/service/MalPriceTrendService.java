/*
 * Builds a MalTrend for a goods. It looks up the price-row service registered under the key in
 * DomainServiceFactory, then folds that service's date and taxprice rows into an ordered map.
 */
package kd.scm.mal.domain.service;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.scm.mal.domain.model.goods.MalGoods;
import kd.scm.mal.domain.model.trend.MalTrend;

/**
 * 价格走势：key 选定取数服务（malQuotePriceTrend 报价，malDealPriceTrend 成交价）
 */
public class MalPriceTrendService {

    private final String key;

    public MalPriceTrendService(String key) {
        this.key = key;
    }

    /**
     * @return 没有价格时为null
     */
    public MalTrend createMalTrend(MalGoods malGoods) {
        IGetMalTrendPriceService trendPriceService = DomainServiceFactory.serviceOf(IGetMalTrendPriceService.class, key);
        // LinkedHashMap keeps the rows' date order. A repeated date keeps its first position but
        // takes the later price, so (d1,10),(d1,12) gives {d1=12}.
        Map<Date, BigDecimal> prices = new LinkedHashMap<>();
        for (DynamicObject priceDyn : trendPriceService.getTrendPrices(malGoods)) {
            prices.put(priceDyn.getDate("date"), priceDyn.getBigDecimal("taxprice"));
        }
        // An empty row list yields null rather than an empty trend.
        return prices.isEmpty() ? null : new MalTrend(key, malGoods.getId(), prices);
    }
}
