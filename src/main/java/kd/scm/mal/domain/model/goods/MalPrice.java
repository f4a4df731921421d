/*
 * A goods' price: tax price, price, shop price, tax rate and its id, ladder prices and the compare
 * prices recorded for the goods. batchInstance prices each init param through the product
 * service of its platform.
 */
package kd.scm.mal.domain.model.goods;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.scm.mal.domain.model.compare.ComparePriceInfo;
import kd.scm.mal.domain.service.DomainServiceFactory;
import kd.scm.mal.domain.service.IMalCompareService;
import kd.scm.malcore.domain.LadderPriceInfo;

public class MalPrice {

    /**
     * goodsId is held as a string, while batchInstance keys its result by the Long goods id.
     */
    private final String goodsId;
    private final BigDecimal taxprice;
    private final BigDecimal price;
    private final BigDecimal shopprice;
    private final BigDecimal taxrate;
    private final Long taxrateId;
    private final Date modifytime;
    /**
     * The organization, ladder fields and compare prices are not final. They are filled after
     * construction, by setters or, for compare prices, by batchInstance.
     */
    private Long orgId;
    /**
     * 是否按数量阶梯定价
     */
    private boolean ladderPriceRange;
    private List<LadderPriceInfo> ladderPriceInfos;
    private List<ComparePriceInfo> comparePrices;

    public MalPrice(String goodsId, BigDecimal taxprice, BigDecimal price, BigDecimal shopprice, BigDecimal taxrate, Long taxrateId, Date modifytime) {
        this.goodsId = goodsId;
        this.taxprice = taxprice;
        this.price = price;
        this.shopprice = shopprice;
        this.taxrate = taxrate;
        this.taxrateId = taxrateId;
        this.modifytime = modifytime;
    }

    /**
     * 批量取价，并带上当前组织的比价记录
     */
    public static Map<Long, MalPrice> batchInstance(List<MalMatGoodsInitParam> malMatGoodsInitParams) {
        // Keys come from each product service's result, so goods a platform does not return are
        // absent.
        Map<Long, MalPrice> res = new HashMap<>(malMatGoodsInitParams.size());
        // Each platform group is priced by a single getMalPrices call.
        MalGoods.groupByPlatform(malMatGoodsInitParams).forEach((platform, params) ->
                res.putAll(MalGoods.productServiceOf(platform).getMalPrices(params)));
        // The compare-record query is skipped when no goods were priced.
        if (!res.isEmpty()) {
            // The request's organization is passed both as the querying organization and as the
            // only member of the organization set.
            Long orgId = RequestContext.get().getOrgId();
            Map<Long, List<ComparePriceInfo>> comparePriceMap = DomainServiceFactory.serviceOf(IMalCompareService.class)
                    .queryComparePriceRecord(new ArrayList<>(res.keySet()), orgId, Collections.singleton(orgId));
            // Goods with no compare record get null, not an empty list.
            res.forEach((goodsId, malPrice) -> malPrice.comparePrices = comparePriceMap.get(goodsId));
        }
        return res;
    }

    public BigDecimal getTaxprice() {
        return taxprice;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getShopprice() {
        return shopprice;
    }

    public BigDecimal getTaxrate() {
        return taxrate;
    }

    public Long getTaxrateId() {
        return taxrateId;
    }

    public Date getModifytime() {
        return modifytime;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public void setLadderPriceRange(boolean ladderPriceRange) {
        this.ladderPriceRange = ladderPriceRange;
    }

    /**
     * 阶梯价：起订数量 → 含税单价；不按阶梯定价时为null
     */
    @Deprecated
    public Map<BigDecimal, BigDecimal> getLadderPriceRange() {
        // Returns null unless the ladder flag is set. With the flag set, ladderPriceInfos must
        // already be assigned.
        if (!ladderPriceRange) {
            return null;
        }
        Map<BigDecimal, BigDecimal> res = new LinkedHashMap<>();
        // For example, infos (1, 10.00) and (100, 9.50) give {1:10.00, 100:9.50}. A repeated
        // quantity keeps its first position and takes the last price given for it.
        ladderPriceInfos.forEach(ladderPriceInfo -> res.put(ladderPriceInfo.getQty(), ladderPriceInfo.getTaxPrice()));
        return res;
    }

    public List<LadderPriceInfo> getLadderPriceInfos() {
        return ladderPriceInfos;
    }

    public void setLadderPriceInfos(List<LadderPriceInfo> ladderPriceInfos) {
        this.ladderPriceInfos = ladderPriceInfos;
    }

    public List<ComparePriceInfo> getComparePrices() {
        return comparePrices;
    }
}
