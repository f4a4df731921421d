/*
 * A goods as the mall shows it: its platform and the MalGoodsInfo that the platform's product
 * service builds. batchInstance routes each init param to the product service of its platform
 * and returns the goods in the order of the params.
 */
package kd.scm.mal.domain.model.goods;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.scm.common.ecapi.enums.EcPlatformEnum;
import kd.scm.malcore.enums.MallStatusEnum;
import kd.scm.mal.business.factory.MalBusinessFactory;
import kd.scm.mal.business.product.service.MalProductService;
import kd.scm.mal.business.product.service.impl.MalEcProductServiceImpl;
import kd.scm.mal.business.product.service.impl.MalSelfProductServiceImpl;
import kd.scm.mal.business.stock.service.MalStockService;
import kd.scm.mal.domain.model.compare.ComparePriceInfo;

public class MalGoods {

    /**
     * The platform comes from the init param, not from the goods info's product source, and it
     * decides the organization check.
     */
    private final String platform;
    private final MalGoodsInfo goodsInfo;

    private MalGoods(String platform, MalGoodsInfo goodsInfo) {
        this.platform = platform;
        this.goodsInfo = goodsInfo;
    }

    /**
     * 批量初始化商品；找不到的商品不在结果里
     */
    public static Map<Long, MalGoods> batchInstance(List<MalMatGoodsInitParam> malMatGoodsInitParams, boolean initStock, boolean isDetail) {
        // Results from all platforms go into one map keyed by goods id. If the same id appears
        // under two platforms, the later platform's entry overwrites the earlier one.
        Map<Long, MalGoodsInfo> goodsInfoMap = new HashMap<>(malMatGoodsInitParams.size());
        // Each platform group needs only one product service call, not one call per goods.
        groupByPlatform(malMatGoodsInitParams).forEach((platform, params) ->
                goodsInfoMap.putAll(productServiceOf(platform).getMalGoodsInfos(params, initStock, isDetail)));
        // The second pass walks the params in input order, so the result follows that order and
        // holds only ids that a service returned. A repeated id keeps its first position but takes
        // the later param's platform.
        Map<Long, MalGoods> res = new LinkedHashMap<>(malMatGoodsInitParams.size());
        for (MalMatGoodsInitParam malMatGoodsInitParam : malMatGoodsInitParams) {
            MalGoodsInfo goodsInfo = goodsInfoMap.get(malMatGoodsInitParam.getGoodsId());
            if (goodsInfo != null) {
                res.put(malMatGoodsInitParam.getGoodsId(), new MalGoods(malMatGoodsInitParam.getPlatform(), goodsInfo));
            }
        }
        return res;
    }

    public static MalGoods of(MalMatGoodsInitParam malMatGoodsInitParam, boolean initStock, boolean isDetail) {
        // Returns null when the platform does not return the goods.
        return batchInstance(Collections.singletonList(malMatGoodsInitParam), initStock, isDetail).get(malMatGoodsInitParam.getGoodsId());
    }

    static Map<String, List<MalMatGoodsInitParam>> groupByPlatform(List<MalMatGoodsInitParam> malMatGoodsInitParams) {
        // Groups appear in the order each platform is first seen. For example, params [self A, X
        // B, self C] give {self:[A,C], X:[B]}.
        Map<String, List<MalMatGoodsInitParam>> res = new LinkedHashMap<>();
        for (MalMatGoodsInitParam malMatGoodsInitParam : malMatGoodsInitParams) {
            res.computeIfAbsent(malMatGoodsInitParam.getPlatform(), k -> new ArrayList<>()).add(malMatGoodsInitParam);
        }
        return res;
    }

    static MalProductService productServiceOf(String platform) {
        // A new service instance is made on every call. Any code other than the self code, null
        // included, gets the e-commerce implementation.
        return EcPlatformEnum.ECPLATFORM_SELF.getVal().equals(platform) ? new MalSelfProductServiceImpl() : new MalEcProductServiceImpl();
    }

    /**
     * 是否上架
     */
    public boolean validateMallStatus() {
        // Only the SOLD status passes. A null status fails.
        return MallStatusEnum.SOLD.getVal().equals(goodsInfo.getMallStatus());
    }

    /**
     * 自营商品须适用于该组织或对所有组织可见；外部平台商品不限组织
     */
    public boolean validateOrgSaleable(long orgId) {
        // Non-self goods return early, so the applicable organization set is read only for self
        // goods.
        if (!EcPlatformEnum.ECPLATFORM_SELF.getVal().equals(platform)) {
            return true;
        }
        // A self goods passes if the organization is in its applicable set, or if it is visible to
        // all organizations regardless of the set.
        return goodsInfo.getApplicableOrgSet().contains(orgId) || goodsInfo.isGoodsVisible();
    }

    public boolean validateStock(BigDecimal orderQty) {
        // Delegates to the shared MalStockService held by MalBusinessFactory.
        return MalBusinessFactory.serviceOf(MalStockService.class).validGoodsStock(this, orderQty);
    }

    public String getPlatform() {
        return platform;
    }

    public MalGoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public Long getId() {
        // Throws NumberFormatException if the product id is not numeric. E-commerce goods store
        // the param id as a string, so that value converts back.
        return Long.valueOf(goodsInfo.getProductId());
    }

    public String getProductId() {
        return goodsInfo.getProductId();
    }

    public String getProductSource() {
        return goodsInfo.getProductSource();
    }

    public String getNumber() {
        return goodsInfo.getProductNumber();
    }

    public String getName() {
        return goodsInfo.getProductName();
    }

    public String getThumbnail() {
        return goodsInfo.getProductImgPath();
    }

    public String getSupplierId() {
        // Returns null rather than "null" when the goods info has no supplier.
        return goodsInfo.getSupplierId() == null ? null : String.valueOf(goodsInfo.getSupplierId());
    }

    public String getStockDesc() {
        return goodsInfo.getStockState();
    }

    public BigDecimal getMinOrderQty() {
        return goodsInfo.getMinOrderQty();
    }

    public BigDecimal getTaxPrice() {
        return goodsInfo.getTaxPrice();
    }

    public List<ComparePriceInfo> getComparePrices() {
        return goodsInfo.getComparePrices();
    }
}
