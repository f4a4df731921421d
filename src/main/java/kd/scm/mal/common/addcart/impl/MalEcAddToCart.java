/*
 * Runs the self cart logic with the given platform in place of the self code.
 */
package kd.scm.mal.common.addcart.impl;

/**
 * @description 外部电商平台商品加入购物车，与自营商品同样记入购物车行
 */
public class MalEcAddToCart extends MalSelfAddToCart {

    public MalEcAddToCart(String platform) {
        this.platform = platform;
    }
}
