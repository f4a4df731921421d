/*
 * Adds goods to the current user's cart: the quantity goes onto the user's existing row for the
 * goods, or a new row is made with the supplier, source platform and organization. The tax price
 * and amount are taken from the goods as it is now.
 */
package kd.scm.mal.common.addcart.impl;

import java.math.BigDecimal;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.scm.common.ecapi.enums.EcPlatformEnum;
import kd.scm.common.store.SRMStoreDataTraceHelper;
import kd.scm.mal.common.addcart.MalAddToCartService;
import kd.scm.mal.domain.model.goods.MalGoods;
import kd.scm.mal.domain.model.goods.MalMatGoodsInitParam;

public class MalSelfAddToCart implements MalAddToCartService {

    /**
     * 商品来源平台
     */
    protected String platform = EcPlatformEnum.ECPLATFORM_SELF.getVal();

    @Override
    public void addCart(Long goodsId, BigDecimal qty) {
        long userId = RequestContext.get().getCurrUserId();
        long orgId = RequestContext.get().getOrgId();
        MalGoods malGoods = MalGoods.of(MalMatGoodsInitParam.buildGeneralParam(goodsId, platform, qty, null, orgId), false, false);
        if (malGoods == null) {
            throw new KDBizException(ResManager.loadKDString("商品不存在。", "MalSelfAddToCart_0", "scm-mal-common"));
        }
        QFilter filter = new QFilter("goods.id", "=", goodsId).and("person.id", "=", userId);
        DynamicObject cartDyn = BusinessDataServiceHelper.loadSingle("mal_shopcartbill", "qty", new QFilter[]{filter});
        BigDecimal oldQty = BigDecimal.ZERO;
        if (cartDyn == null) {
            cartDyn = BusinessDataServiceHelper.newDynamicObject("mal_shopcartbill");
            cartDyn.set("person", userId);
            cartDyn.set("goods", goodsId);
            cartDyn.set("goodsource", platform);
            cartDyn.set("supplier", Long.valueOf(malGoods.getSupplierId()));
            cartDyn.set("org", orgId);
        } else {
            oldQty = cartDyn.getBigDecimal("qty");
        }
        BigDecimal newQty = oldQty.add(qty);
        cartDyn.set("qty", newQty);
        cartDyn.set("taxprice", malGoods.getTaxPrice());
        cartDyn.set("taxamount", newQty.multiply(malGoods.getTaxPrice()));
        SRMStoreDataTraceHelper.saveStoreData(new DynamicObject[]{cartDyn});
    }
}
