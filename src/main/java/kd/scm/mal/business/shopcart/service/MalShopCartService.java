package kd.scm.mal.business.shopcart.service;

import java.math.BigDecimal;
import java.util.List;

import kd.scm.mal.business.shopcart.vo.MalCartVo;

/**
 * @description 购物车业务层
 */
public interface MalShopCartService{

    /**
     * 添加商品到购物车
     * @param goodsId
     * @param platform
     * @param goodsQty
     */
    void addToCart(Long goodsId, String platform, BigDecimal goodsQty);

    /**
     * 获取购物车
     * @param receiptId
     * @return
     */
    MalCartVo getCart(Long receiptId);

    /**
     * 修改购物车中商品数量
     * @param goodsId
     * @param platform
     * @param qty
     */
    void modifyCartItemQty(Long goodsId, String platform, BigDecimal qty);

    /**
     * 删除购物车商品项
     * @param goodsIds
     */
    void deleteCartItems(List<Long> goodsIds);
}
