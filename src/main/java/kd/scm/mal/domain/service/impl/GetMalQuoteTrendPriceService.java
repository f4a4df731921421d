/*
 * Supplies quote-price trend rows for a goods from pmm_prodquote, oldest quote first.
 */
package kd.scm.mal.domain.service.impl;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.mal.domain.model.goods.MalGoods;
import kd.scm.mal.domain.service.IGetMalTrendPriceService;

/**
 * 商品历次报价
 */
public class GetMalQuoteTrendPriceService implements IGetMalTrendPriceService {

    @Override
    public List<DynamicObject> getTrendPrices(MalGoods malGoods) {
        QFilter filter = new QFilter("goods", "=", malGoods.getId());
        // The column aliases match the date and taxprice fields that MalPriceTrendService reads.
        return QueryServiceHelper.query("pmm_prodquote", "createtime date,taxprice", filter.toArray(), "createtime");
    }
}
