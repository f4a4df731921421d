package kd.scm.mal.common.addcart;

import java.math.BigDecimal;

/**
 * @description 加入购物车，每个来源平台一个实现
 */
public interface MalAddToCartService {

    /**
     * 把数量加到当前用户该商品的购物车行上，没有则新建；数量可为负
     */
    void addCart(Long goodsId, BigDecimal qty);
}
