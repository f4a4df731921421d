/*
 * Serves the current user's shopping cart, which is stored as mal_shopcartbill rows keyed by goods
 * and person. Adding goes through the shared add-to-cart helper, after a listing check for
 * self-run goods. Reading resolves a delivery address, queries the user's rows, groups them by
 * supplier and rebuilds each line from batch-loaded goods data. Quantity changes and deletions act
 * directly on the user's rows. Every query and change is scoped by the user id from
 * RequestContext, so each call needs an established request context.
 */
package kd.scm.mal.business.shopcart.service.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.scm.common.ecapi.enums.EcPlatformEnum;
import kd.scm.common.store.SRMStoreDataTraceHelper;
import kd.scm.mal.business.factory.MalBusinessFactory;
import kd.scm.mal.business.receipt.entity.MalReceipt;
import kd.scm.mal.business.receipt.service.MalReceiptService;
import kd.scm.mal.business.shopcart.service.MalShopCartService;
import kd.scm.mal.business.shopcart.vo.MalCartItemVo;
import kd.scm.mal.business.shopcart.vo.MalCartVo;
import kd.scm.mal.business.shopcart.vo.MalSupplierToCartItemsVo;
import kd.scm.mal.common.addcart.MalAddToCartHelper;
import kd.scm.mal.common.addcart.MalAddToCartService;
import kd.scm.mal.common.addcart.impl.MalSelfAddToCart;
import kd.scm.mal.common.util.MalProductUtil;
import kd.scm.mal.domain.model.goods.MalGoods;
import kd.scm.mal.domain.model.goods.MalMatGoodsInitParam;

/**
 * @description 购物车业务层实现
 */
public class MalShopCartServiceImpl implements MalShopCartService{

    /**
     * Used only to record cart deletions.
     */
    private static final Log log = LogFactory.getLog(MalShopCartServiceImpl.class.getName());
    @Override
    public void addToCart(Long goodsId, String platform, BigDecimal goodsQty){
        // 自营商品加入购物车校验（是否上下架，是否内部可见）
        if (EcPlatformEnum.ECPLATFORM_SELF.getVal().equals(platform)){
            List<Long> prodIds = new ArrayList<>(1);
            prodIds.add(goodsId);
            String errmsg = "";
            // Only self-run goods are checked. The returned map is keyed by error message, and a
            // non-empty map aborts before anything is written to the cart.
            Map<String,String> msgMap = MalProductUtil.checkProdStatusAndOrg(
                    prodIds, "addcart", RequestContext.get().getOrgId());
            if (msgMap.size() > 0){
               // If several messages come back, each pass overwrites errmsg, so the exception
               // carries the last key in the map's iteration order.
               for (Map.Entry<String,String> errEntry :msgMap.entrySet()){
                   errmsg = errEntry.getKey();
               }
                throw new KDBizException(errmsg);
            }
        }
        // Reached for every platform once the self-run check passes; quantity handling and
        // persistence are left to the helper.
        MalAddToCartHelper.addCartNew(goodsId,platform,goodsQty);
    }

    @Override
    public MalCartVo getCart(Long receiptId) {
        // 如果收货地址Id为空，取默认收货地址
        if (receiptId == null || receiptId.longValue() == 0L){
            // Null and zero both mean no address was chosen, so the default receipt's id is used.
            // getMalCartVo repeats the fallback if that id cannot be loaded.
            receiptId = MalBusinessFactory.serviceOf(MalReceiptService.class).getDetaultReceipt().getReceiptId();
        }
        return getMalCartVo(receiptId);
    }

    private MalCartVo getMalCartVo(Long receiptId) {
        MalCartVo malCartVo = new MalCartVo();
        // 1、查询收货地址
        MalReceipt malReceipt;
        if (receiptId != null && receiptId.longValue() != 0L){
            malReceipt = MalBusinessFactory.serviceOf(MalReceiptService.class).getReceiptById(receiptId);
            // An id that no longer resolves falls back to the default receipt rather than failing,
            // so the cart can still be built.
            if (malReceipt== null) {//返回默认收货地址
                malReceipt = MalBusinessFactory.serviceOf(MalReceiptService.class).getDetaultReceipt();
            }
        } else {
            malReceipt = MalBusinessFactory.serviceOf(MalReceiptService.class).getDetaultReceipt();
        }
        malCartVo.setMalReceipt(malReceipt);
        // 2、购物车商品按供应商分组
        Map<Long,MalSupplierToCartItemsVo> supplierIdToSupplierToCartItemsVoMap = new LinkedHashMap<>();
        String selectFields = "id,goods.id,goods.thumbnail,goods.number,remark,goods.name,goods.model," +
                "goodsdesc,stockqty,taxprice,qty,goods.unit.id,taxamount,goodsource,supplier.id,supplier.number," +
                "supplier.name,org";
        // Rows must belong to the current user, must still reference goods that have a number, and
        // must sit in org 0 or the current org.
        QFilter qFilter= new QFilter("person.id","=",RequestContext.get().getCurrUserId())
                .and("goods.number", "is not null",null)
                .and("org.id", "in", Arrays.asList(0L, RequestContext.get().getOrgId()));
        List<MalMatGoodsInitParam> malMatGoodsInitParams = new ArrayList<>();
        Map<Long, BigDecimal> goodsIdToQtyMap = new HashMap<>();
        // Try-with-resources closes the DataSet even if row handling throws. Ordering by supplier
        // keeps each supplier's rows together.
        try(DataSet shopCartDataSet = QueryServiceHelper.queryDataSet(
                RequestContext.get().getTraceId(),"mal_shopcartbill",selectFields,
                new QFilter[]{qFilter}, "supplier,goods.number asc")){
            for (Row shopCartRow : shopCartDataSet){
                Long supplierId = shopCartRow.getLong("supplier.id");
                MalSupplierToCartItemsVo malSupplierToCartItemsVo =
                        supplierIdToSupplierToCartItemsVoMap.get(supplierId);
                // A group is built from the first row seen for a supplier, so its name and
                // platform come from that row. The LinkedHashMap keeps groups in first-seen order,
                // and that order is returned to the caller.
                if (malSupplierToCartItemsVo == null){
                    malSupplierToCartItemsVo = new MalSupplierToCartItemsVo();
                    malSupplierToCartItemsVo.setSupplierId(supplierId);
                    malSupplierToCartItemsVo.setSupplierName(shopCartRow.getString("supplier.name"));
                    String platform = shopCartRow.getString("goodsource");
                    malSupplierToCartItemsVo.setPlatform(platform);
                    malSupplierToCartItemsVo.setPlatformName(EcPlatformEnum.fromVal(platform).getName());
                }
                // Putting an existing group again stores the same object, so nothing is lost.
                supplierIdToSupplierToCartItemsVoMap.put(supplierId,malSupplierToCartItemsVo);
                // 封装商品初始化参数
                MalMatGoodsInitParam malMatGoodsInitParam = MalMatGoodsInitParam.buildGeneralParam(
                        shopCartRow.getLong("goods.id"), shopCartRow.getString("goodsource"),
                        shopCartRow.getBigDecimal("qty"),
                        malReceipt.getAdmindivisionId(), RequestContext.get().getOrgId());
                malMatGoodsInitParams.add(malMatGoodsInitParam);
                // Keyed by goods id only, so if the same goods appears in two rows, the later
                // row's quantity wins.
                goodsIdToQtyMap.put(shopCartRow.getLong("goods.id"), shopCartRow.getBigDecimal("qty"));
            }
        }
        // 3、批量初始化商品
        Map<Long,MalGoods> malGoodsMap = MalGoods.batchInstance(malMatGoodsInitParams,true,false);
        // 4、封装CartItemVo放入供应商分组里
        for (MalGoods malGoods : malGoodsMap.values()){
            // Goods with a blank supplier id, or whose supplier has no group from the query, are
            // left out of the cart. A supplier group is still returned even when none of its goods
            // are added to it.
            String supplierId = malGoods.getSupplierId();
            if (StringUtils.isNotBlank(supplierId)){
                MalSupplierToCartItemsVo malSupplierToCartItemsVo =
                        supplierIdToSupplierToCartItemsVoMap.get(Long.valueOf(supplierId));
                if (malSupplierToCartItemsVo!= null){
                    // 封装购物车商品项Vo
                    MalCartItemVo cartItemVo = createCartItemVo(malGoods, goodsIdToQtyMap);
                    malSupplierToCartItemsVo.getMalCartItemVoList().add(cartItemVo);
                }
            }
        }
        //购物车按供应商分组Vo
        malCartVo.setMalSupplierToCartItemsVoList(new ArrayList<>(supplierIdToSupplierToCartItemsVoMap.values()));
        return malCartVo;
    }
    /**
     * @description 封装购物车vo对象
     */
    private MalCartItemVo createCartItemVo(MalGoods malGoods, Map<Long, BigDecimal> goodsIdToQtyMap) {
        MalCartItemVo malCartItemVo = new MalCartItemVo();
        malCartItemVo.setPlatform(malGoods.getPlatform());
        malCartItemVo.setGoodsId(malGoods.getId());
        malCartItemVo.setGoodsName(malGoods.getName());
        malCartItemVo.setGoodsNumber(malGoods.getNumber());
        malCartItemVo.setThumbnail(malGoods.getThumbnail());
        malCartItemVo.setStockDesc(malGoods.getStockDesc());
        malCartItemVo.setMallStatusValid(malGoods.validateMallStatus());
        malCartItemVo.setOrgSaleable(malGoods.validateOrgSaleable(RequestContext.get().getOrgId()));
        // Stock is validated against a quantity of one, not against the cart quantity.
        malCartItemVo.setInStock(malGoods.validateStock(BigDecimal.ONE));
        malCartItemVo.setMinOrderQty(malGoods.getMinOrderQty());
        malCartItemVo.setTaxPrice(malGoods.getTaxPrice());
        // The quantity comes from the cart rows collected during the query, not from the goods
        // object.
        malCartItemVo.setQty(goodsIdToQtyMap.get(malGoods.getId()));
        return malCartItemVo;
    }

    @Override
    public void modifyCartItemQty(Long goodsId, String platform, BigDecimal qty) {
        // A missing goods id or quantity makes the call a no-op, and so does a goods item that is
        // not in this user's cart.
        if (qty == null || goodsId == null){
            return;
        }
        // 获取购物车里商品数量
        QFilter filter = new QFilter("goods.id", "=", goodsId)
                .and("person.id", "=", RequestContext.get().getCurrUserId());
        // Unlike getCart, this lookup is not filtered by org.
        DynamicObject cartDyn = BusinessDataServiceHelper
                .loadSingle("mal_shopcartbill","qty,taxamount",new QFilter[]{filter});
        if (cartDyn == null) {
            return;
        }
        BigDecimal oldQty = cartDyn.getBigDecimal("qty");
        // 更新购物车商品数量
        MalAddToCartService selfService = new MalSelfAddToCart();
        if (EcPlatformEnum.ECPLATFORM_SELF.getVal().equals(platform)) {
            // Self-run goods are adjusted by the difference. For example, old 3 and new 5 gives
            // addCart(goodsId, 2), while new 1 gives -2.
            selfService.addCart(goodsId, qty.subtract(oldQty));
        }else {
            // Other platforms set the quantity directly and recompute the amount from the current
            // tax price. For example, qty 2 at 10.50 gives a taxamount of 21.00.
            cartDyn.set("qty", qty);
            // 查询商品含税单价并计算含税金额
            MalGoods malGoods = MalGoods.of(MalMatGoodsInitParam.buildGeneralParam(
                    goodsId,platform, qty, null,null),false,false);
            cartDyn.set("taxamount",qty.multiply(malGoods.getTaxPrice()));
            // Only this branch saves cartDyn; in the self-run branch it still holds the loaded
            // values, which would undo the helper's update.
            SRMStoreDataTraceHelper.saveStoreData(new DynamicObject[]{cartDyn});
        }
    }
    @Override
    public void deleteCartItems(List<Long> goodsIds) {
        // Only the current user's rows match, so other users' cart rows for the same goods ids are
        // never deleted.
        QFilter qFilter= new QFilter("goods.id","in",goodsIds)
                .and("person.id","=",RequestContext.get().getCurrUserId());
        log.info("{}删除购物车商品：{}", RequestContext.get().getCurrUserId(), goodsIds);
        DeleteServiceHelper.delete("mal_shopcartbill",new QFilter[]{qFilter});
    }

}
