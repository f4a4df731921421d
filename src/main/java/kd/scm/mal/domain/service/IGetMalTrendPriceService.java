package kd.scm.mal.domain.service;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.scm.mal.domain.model.goods.MalGoods;

/**
 * 取商品价格走势的数据，按键注册在 DomainServiceFactory
 */
public interface IGetMalTrendPriceService {

    /**
     * @return 每行含 date 与 taxprice，按日期先后
     */
    List<DynamicObject> getTrendPrices(MalGoods malGoods);
}
