/*
 * Declares three stock checks of an order quantity. Two take a MalGoods and one takes a MalStock,
 * and each answers true or false.
 */
package kd.scm.mal.business.stock.service;

import java.math.BigDecimal;

import kd.scm.mal.domain.model.goods.MalGoods;
import kd.scm.mal.domain.model.goods.MalStock;

/**
 * @description 库存校验
 */
public interface MalStockService {

    boolean validEcGoodsStock(MalGoods malGoods, BigDecimal orderQty);

    boolean validGoodsStock(MalGoods malGoods, BigDecimal orderQty);

    boolean validGoodsStock(MalStock malStock, BigDecimal orderQty);
}
