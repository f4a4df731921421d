/*
 * Chooses the add-to-cart implementation from the goods' platform code, then passes the goods id
 * and quantity to it.
 */
package kd.scm.mal.common.addcart;

import java.math.BigDecimal;

import kd.scm.common.ecapi.enums.EcPlatformEnum;
import kd.scm.mal.common.addcart.impl.MalEcAddToCart;
import kd.scm.mal.common.addcart.impl.MalSelfAddToCart;

/**
 * @description 按商品来源平台选择加入购物车的实现
 */
public class MalAddToCartHelper {

    public static void addCartNew(Long goodsId, String platform, BigDecimal qty) {
        // Any platform other than the self code, null included, goes to MalEcAddToCart, which
        // keeps the platform it was given.
        MalAddToCartService addToCartService = EcPlatformEnum.ECPLATFORM_SELF.getVal().equals(platform)
                ? new MalSelfAddToCart() : new MalEcAddToCart(platform);
        addToCartService.addCart(goodsId, qty);
    }
}
