/*
 * Supplies deal-price trend rows for a goods from the mal_order entries that reference it, oldest
 * order first.
 */
package kd.scm.mal.domain.service.impl;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.mal.domain.model.goods.MalGoods;
import kd.scm.mal.domain.service.IGetMalTrendPriceService;

/**
 * 商品历次成交价：订单分录上的含税单价
 */
public class GetMalDealTrendPriceService implements IGetMalTrendPriceService {

    @Override
    public List<DynamicObject> getTrendPrices(MalGoods malGoods) {
        QFilter filter = new QFilter("entryentity.goods", "=", malGoods.getId());
        // Each matching entry is one row, aliased as date and taxprice, the names
        // MalPriceTrendService reads.
        return QueryServiceHelper.query("mal_order", "createtime date,entryentity.taxprice taxprice", filter.toArray(), "createtime");
    }
}
