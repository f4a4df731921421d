/*
 * Serves goods of the outside e-commerce platforms through their goods API: info, prices and
 * stock come from the platform's answer for each goods.
 */
package kd.scm.mal.business.product.service.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.scm.common.ecapi.EcGoodsApi;
import kd.scm.common.ecapi.entity.StockInfo;
import kd.scm.mal.business.product.service.MalProductService;
import kd.scm.mal.common.util.MalProductUtil;
import kd.scm.mal.domain.model.goods.MalGoodsInfo;
import kd.scm.mal.domain.model.goods.MalMatGoodsInitParam;
import kd.scm.mal.domain.model.goods.MalPrice;
import kd.scm.mal.domain.model.goods.MalSimilarGoods;
import kd.scm.mal.domain.model.goods.MalStock;

/**
 * Every method here reads the platform's goods one at a time through getMalGoodsInfos. Prices and
 * stock are derived from those same records.
 */
public class MalEcProductServiceImpl implements MalProductService {

    /**
     * Goods that the platform does not know are left out; the stock state is the platform's own
     * text: a quantity, "有货" or "售完".
     */
    @Override
    public Map<Long, MalGoodsInfo> getMalGoodsInfos(List<MalMatGoodsInitParam> malMatGoodsInitParams, boolean initStock, boolean isDetail) {
        // The map is sized for every param, but goods for which the platform returns null are
        // skipped, so it may hold fewer entries. A goods id given twice is fetched twice, and the
        // later result overwrites the earlier one.
        Map<Long, MalGoodsInfo> res = new HashMap<>(malMatGoodsInitParams.size());
        for (MalMatGoodsInitParam malMatGoodsInitParam : malMatGoodsInitParams) {
            DynamicObject goodsDyn = EcGoodsApi.getGoods(malMatGoodsInitParam.getPlatform(), malMatGoodsInitParam.getGoodsId());
            if (goodsDyn == null) {
                continue;
            }
            MalGoodsInfo goodsInfo = new MalGoodsInfo();
            // The product id is the param's goods id turned into a string, not a value read from
            // the platform record. getMalPrices and getMalStocks copy it into their results.
            goodsInfo.setProductId(String.valueOf(malMatGoodsInitParam.getGoodsId()));
            goodsInfo.setProductNumber(goodsDyn.getString("number"));
            goodsInfo.setProductName(goodsDyn.getString("name"));
            goodsInfo.setProductImgPath(MalProductUtil.getPictureUrl(goodsDyn.getString("thumbnail")));
            goodsInfo.setProductSource(malMatGoodsInitParam.getPlatform());
            goodsInfo.setSupplierId(goodsDyn.getLong("supplier"));
            goodsInfo.setSupplier(goodsDyn.getString("supplier.name"));
            goodsInfo.setSupplierName(goodsDyn.getString("supplier.name"));
            goodsInfo.setMallStatus(goodsDyn.getString("mallstatus"));
            goodsInfo.setTaxPrice(goodsDyn.getBigDecimal("taxprice"));
            goodsInfo.setPrice(goodsDyn.getBigDecimal("price"));
            // The shop price is filled from the same "taxprice" field as the tax price, so for
            // these goods the two are always equal.
            goodsInfo.setShopPrice(goodsDyn.getBigDecimal("taxprice"));
            goodsInfo.setTaxRate(goodsDyn.getBigDecimal("taxrate"));
            // The stock state is filled only when initStock is true. Otherwise it stays unset on
            // the new MalGoodsInfo.
            if (initStock) {
                goodsInfo.setStockState(goodsDyn.getString("stock"));
            }
            res.put(malMatGoodsInitParam.getGoodsId(), goodsInfo);
        }
        return res;
    }

    @Override
    public Map<Long, MalPrice> getMalPrices(List<MalMatGoodsInitParam> malMatGoodsInitParams) {
        Map<Long, MalPrice> res = new HashMap<>(malMatGoodsInitParams.size());
        // The tax rate table is loaded once per call and then looked up per goods. The lookup uses
        // BigDecimal.equals, which compares scale too: a goods rate of 13.00 does not match a
        // table key of 13, and in that case it gets 0L.
        Map<BigDecimal, Long> taxrate2TaxrateIdMap = MalProductUtil.getTaxrate2TaxrateIdMap();
        // Goods are loaded without stock or detail. The modify time is passed as null.
        getMalGoodsInfos(malMatGoodsInitParams, false, false).forEach((goodsId, goodsInfo) -> res.put(goodsId,
                new MalPrice(goodsInfo.getProductId(), goodsInfo.getTaxPrice(), goodsInfo.getPrice(), goodsInfo.getShopPrice(),
                        goodsInfo.getTaxRate(), taxrate2TaxrateIdMap.getOrDefault(goodsInfo.getTaxRate(), 0L), null)));
        return res;
    }

    @Override
    public Map<Long, MalStock> getMalStocks(List<MalMatGoodsInitParam> malMatGoodsInitParams) {
        Map<Long, MalStock> res = new HashMap<>(malMatGoodsInitParams.size());
        // initStock is true here, so each StockInfo gets the platform's stock text. Only the goods
        // id and the state description are set on it.
        getMalGoodsInfos(malMatGoodsInitParams, true, false).forEach((goodsId, goodsInfo) -> {
            StockInfo stockInfo = new StockInfo();
            stockInfo.setGoodsId(goodsInfo.getProductId());
            stockInfo.setStockStateDesc(goodsInfo.getStockState());
            res.put(goodsId, new MalStock(stockInfo));
        });
        return res;
    }

    /**
     * The platforms' API gives no sale attributes, so there are no similar goods to group.
     */
    @Override
    public List<MalSimilarGoods> getMalSimilarGoodsList(MalGoodsInfo malGoodsInfo) {
        // A new empty list is returned on every call.
        return new ArrayList<>();
    }

    @Override
    public String getEcSyncServiceFlowNumber() {
        // An empty string, not null, is returned, so callers can concatenate or compare it without
        // a null check.
        return "";
    }
}
