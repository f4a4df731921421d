/*
 * Builds mall goods views for self-platform goods by reading product-pool rows and goods master
 * rows, then attaching prices, stock and, on request, attribute and specification details.
 * getMalGoodsInfos is the main path: it loads rows, turns self-source rows into MalGoodsInfo keyed
 * by goods id, writes protocol, SKU and unit back onto the caller's init params, adds pool details
 * for the current organization, then merges price and stock. Prices come from a remote pmm price
 * query and stock from a remote pmm inventory query, both keyed by goods id. Similar goods are
 * grouped from SPU rows into sale attributes with their values and SKUs, then sorted by configured
 * sequence.
 */
package kd.scm.mal.business.product.service.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.common.ecapi.entity.SaleAttrInfo;
import kd.scm.common.ecapi.entity.StockInfo;
import kd.scm.common.ecapi.enums.EcPlatformEnum;
import kd.scm.mal.business.product.service.MalProductService;
import kd.scm.mal.common.util.MalProductUtil;
import kd.scm.mal.domain.model.goods.MalGoodsInfo;
import kd.scm.mal.domain.model.goods.MalMatGoodsInitParam;
import kd.scm.mal.domain.model.goods.MalPrice;
import kd.scm.mal.domain.model.goods.MalSaleAttr;
import kd.scm.mal.domain.model.goods.MalSimilarGoods;
import kd.scm.mal.domain.model.goods.MalStock;
import kd.scm.malcore.domain.GoodsInventory;
import kd.scm.malcore.domain.GoodsInventoryHandleSku;
import kd.scm.malcore.domain.MalProdPool;
import kd.scm.malcore.enums.MallStatusEnum;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Has no fields other than the static logger; all data flows through arguments, query results and
 * the MalGoodsInfo and MalMatGoodsInitParam objects that the methods change in place.
 */
public class MalSelfProductServiceImpl implements MalProductService {

    private static final Log log = LogFactory.getLog(MalSelfProductServiceImpl.class.getName());

    /**
     * Returns goods info keyed by goods id, holding only self-source goods. The params are changed
     * in place along the way (protocolId, sku, goodsUnitId), and later steps read those changes,
     * so the order of the steps below matters.
     */
    @Override
    public Map<Long, MalGoodsInfo> getMalGoodsInfos(List<MalMatGoodsInitParam> malMatGoodsInitParams, boolean initStock, boolean isDetail) {
        List<Long> selfGoodsIdList = new ArrayList<>(malMatGoodsInitParams.size());
        for (MalMatGoodsInitParam malMatGoodsInitParam : malMatGoodsInitParams) {
            selfGoodsIdList.add(malMatGoodsInitParam.getGoodsId());
        }
        // Pool rows are preferred; goods that are in no pool come from the goods table instead, so
        // every id can still have a row.
        DynamicObjectCollection prodPoolDyns = getProdPoolsDyns(selfGoodsIdList);
        //商品基本信息
        Map<Long, DynamicObject> goodsId2ProdPoolDynMap = getGoodsId2ProdPoolDyn(prodPoolDyns);
        // protocolId is set on the shared param objects so the later price and stock steps, which
        // receive these same objects, can see it; ids with no row keep their old protocolId.
        for (MalMatGoodsInitParam malMatGoodsInitParam : malMatGoodsInitParams) {
            DynamicObject prodPoolDyn = goodsId2ProdPoolDynMap.get(malMatGoodsInitParam.getGoodsId());
            if(prodPoolDyn != null){
                malMatGoodsInitParam.setProtocolId(prodPoolDyn.getLong("protocol.id"));
            }
        }
        // Must run before the two calls below, since both read the map it returns.
        Map<Long, MalGoodsInfo> res = initSelfGoodsInfo(prodPoolDyns);
        // Must run before price lookup so each param carries the goods number as sku and the goods
        // unit.
        preHandleMalMatGoodsInitParamsByMalGoodsInfos(malMatGoodsInitParams, res);
        // Reads the orgId of the first param, so the param list must not be empty when it reaches
        // this point.
        fillProdPoolInfo(malMatGoodsInitParams, res);
        //商品价格
        Map<Long, MalPrice> malPriceMap = MalPrice.batchInstance(malMatGoodsInitParams);
        //商品库存
        Map<Long, MalStock> malStockMap = new HashMap<>(malMatGoodsInitParams.size() << 2);
        // When initStock is false the map stays empty, so no goods receive a stock state in the
        // merge loop.
        if (initStock) {
            malStockMap = getMalStocks(malMatGoodsInitParams);
        }
        // Detail lookups are done one goods at a time; a failure only leaves that goods without
        // attributes or specification and is logged as a warning.
        if (isDetail) {
            for (MalGoodsInfo malGoodsInfo : res.values()) {
                try {
                    // The attribute map must be set first, because getSpecification reads it from
                    // the same object.
                    malGoodsInfo.setAttributeMap(MalProductUtil.getGoodsInfoAttr(malGoodsInfo.getProductId()));
                    malGoodsInfo.setSpecification(getSpecification(malGoodsInfo));
                } catch (Exception e) {
                    log.warn("获取商品详细信息失败：" + e.getMessage());
                }
            }
        }

        // Copies price and stock into the goods info for each param, keyed by goods id.
        for (MalMatGoodsInitParam malMatGoodsInitParam : malMatGoodsInitParams) {
            // For an id that res does not hold, getOrDefault gives a new object that is never
            // stored, so only ids present in res end up with price and stock.
            MalGoodsInfo goodsInfo = res.getOrDefault(malMatGoodsInitParam.getGoodsId(), new MalGoodsInfo());
            MalPrice malPrice = malPriceMap.get(malMatGoodsInitParam.getGoodsId());
            MalStock malStock = malStockMap.get(malMatGoodsInitParam.getGoodsId());
            if (malPrice != null) {
                goodsInfo.setTaxPrice(malPrice.getTaxprice());
                goodsInfo.setTaxRate(malPrice.getTaxrate());
                goodsInfo.setTaxRateId(malPrice.getTaxrateId());
                goodsInfo.setPrice(malPrice.getPrice());
                goodsInfo.setShopPrice(malPrice.getShopprice());
                goodsInfo.setPriceModifyTime(malPrice.getModifytime());
                goodsInfo.setLadderPriceInfos(malPrice.getLadderPriceInfos());
                goodsInfo.setLadderPriceRange(malPrice.getLadderPriceRange());
                goodsInfo.setComparePrices(malPrice.getComparePrices());
            }
            if (malStock != null) {
                // Stock state is the text built in getSelfStockInfo: the available quantity, or an
                // empty string when stock is unlimited.
                goodsInfo.setStockState(malStock.stockStateDesc());
            }
        }
        return res;
    }

    /**
     * Copies the goods number into sku and the unit into goodsUnitId for each param whose goods
     * was found. The unit is read as a string, so Long.valueOf throws NumberFormatException if it
     * is not a plain number.
     */
    private static void preHandleMalMatGoodsInitParamsByMalGoodsInfos(List<MalMatGoodsInitParam> malMatGoodsInitParams, Map<Long, MalGoodsInfo> goodsInfoMap) {
        for (MalMatGoodsInitParam malMatGoodsInitParam : malMatGoodsInitParams) {
            MalGoodsInfo malGoodsInfo = goodsInfoMap.get(malMatGoodsInitParam.getGoodsId());
            if (malGoodsInfo != null) {
                malMatGoodsInitParam.setSku(malGoodsInfo.getProductNumber());
                malMatGoodsInitParam.setGoodsUnitId(Long.valueOf(malGoodsInfo.getProductUnitID()));
            }
        }
    }

    /**
     * Fills applicable organizations, visibility, lead time, minimum order quantity and protocol
     * data for self-source goods from their on-sale pool rows. Returns without querying when no
     * self-source goods are present.
     */
    private static void fillProdPoolInfo(List<MalMatGoodsInitParam> malMatGoodsInitParams, Map<Long, MalGoodsInfo> res) {
        //使用组织或者商城里面的goodVisable，分销商城那些能看到商品
        long orgId = RequestContext.get().getOrgId();
        // Uses the request's organization unless the first param carries a non-null, non-zero
        // orgId; only the first param is checked, so one organization serves the whole batch.
        if (malMatGoodsInitParams.get(0).getOrgId() != null && malMatGoodsInitParams.get(0).getOrgId() != 0L)
            orgId = malMatGoodsInitParams.get(0).getOrgId();
        Set<Long> selfGoodsIds = new HashSet<>();
        res.forEach((goodsId, goodsInfo) -> {
            if (EcPlatformEnum.ECPLATFORM_SELF.getVal().equals(goodsInfo.getProductSource())) {
                selfGoodsIds.add(goodsId);
            }
        });
        if (selfGoodsIds.isEmpty()) {
            return;
        }
        // Only pool rows whose mall status matches SOLD are read, so pools in any other status add
        // no organization or protocol data.
        QFilter qFilter = new QFilter("goods.id", "in", selfGoodsIds);
        qFilter.and(new QFilter("mallstatus", "=", MallStatusEnum.SOLD.getVal()));
        String selectFields = "isgoodvisible,id,minorderqty,leadtime,goods.number,goods.id,protocol.purmode,protocol.billno,protocol.id,protocol.effectdate,protocol.invaliddate,entryentity.orgname,protocolentry.id";
        DynamicObjectCollection prodPools = QueryServiceHelper.query("pmm_prodpool",
                selectFields,
                qFilter.toArray());
        // A pool has one row per entryentity line, so one goods can appear in several rows, one
        // per applicable organization.
        for (DynamicObject prodPool : prodPools) {
            MalGoodsInfo malGoodsInfo = res.get(prodPool.getLong("goods.id"));
            if (malGoodsInfo != null) {
                // The organization is added to the applicable set before the visibility check, so
                // it records every organization on the pool, whether or not the pool details below
                // are used.
                malGoodsInfo.getApplicableOrgSet().add(prodPool.getLong("entryentity.orgname"));
                malGoodsInfo.setOrgId(orgId);
                malGoodsInfo.setGoodsVisible(prodPool.getBoolean("isgoodvisible"));
                // A row is used for details only when it belongs to the chosen organization or the
                // pool marks the goods visible. Since goodsVisible is overwritten on each row, the
                // value from the last row decides this check for later rows.
                if (prodPool.getLong("entryentity.orgname") != orgId && !malGoodsInfo.isGoodsVisible()) {
                    continue;
                }
                // When several rows pass the check, each overwrites the previous one, so the last
                // passing row's lead time, minimum quantity and protocol are kept.
                malGoodsInfo.setLeadtime(prodPool.getInt("leadtime"));
                malGoodsInfo.setMinOrderQty(prodPool.getBigDecimal("minorderqty"));
                malGoodsInfo.setProtocolBillno(prodPool.getString("protocol.billno"));
                malGoodsInfo.setProtocolId(prodPool.getLong("protocol.id"));
                malGoodsInfo.setProtocolEntryId(prodPool.getLong("protocolentry.id"));
            }
        }
    }

    /**
     * Keeps only rows whose source equals the self platform value. The initial capacity is four
     * times the row count, e.g. 10 rows give 40. A goods id seen twice keeps its last row.
     */
    private static Map<Long, MalGoodsInfo> initSelfGoodsInfo(DynamicObjectCollection goodsDyns) {
        Map<Long, MalGoodsInfo> res = new HashMap<>(goodsDyns.size() << 2);
        for (DynamicObject goodsDyn : goodsDyns) {
            if (EcPlatformEnum.ECPLATFORM_SELF.getVal().equals(goodsDyn.get("source"))) {
                MalGoodsInfo goodsInfo = convertProdManageToGoodsInfo(goodsDyn);
                res.put(goodsDyn.getLong("id"), goodsInfo);
            }
        }
        return res;
    }

    /**
     * Maps one row, from either the pool query or the goods query, onto MalGoodsInfo. Both queries
     * use the same aliases, so the field names here fit both.
     */
    private static MalGoodsInfo convertProdManageToGoodsInfo(DynamicObject goodsDyn) {
        MalGoodsInfo goodsInfo = new MalGoodsInfo();
        goodsInfo.setProductId(goodsDyn.getString("id"));
        goodsInfo.setProductNumber(goodsDyn.getString("number"));
        // Each picture field passes through getPictureUrl before it is stored.
        goodsInfo.setProductImgPath(MalProductUtil.getPictureUrl(goodsDyn.getString("thumbnail")));
        goodsInfo.setProductName(goodsDyn.getString("name"));
        goodsInfo.setProductDesc(goodsDyn.getString("description"));
        goodsInfo.setProductModel(goodsDyn.getString("model"));
        goodsInfo.setRemark(goodsDyn.getString("remark"));
        goodsInfo.setProductSource(goodsDyn.getString("source"));
        goodsInfo.setSupplierId(goodsDyn.getLong("supplier.id"));
        goodsInfo.setSupplier(goodsDyn.getString("supplier.name"));
        goodsInfo.setSupplierName(goodsDyn.getString("supplier.name"));
        goodsInfo.setProductUnitID(goodsDyn.getString("unit"));
        goodsInfo.setProductCurrID(goodsDyn.getString("curr"));
        goodsInfo.setSupplierMallStatus(goodsDyn.getString("supplier.mallstatus"));
        goodsInfo.setTaxRate(goodsDyn.getBigDecimal("taxrate"));
        goodsInfo.setBrandId(goodsDyn.getString("brand"));
        goodsInfo.setPicture1(MalProductUtil.getPictureUrl(goodsDyn.getString("picture1")));
        goodsInfo.setPicture2(MalProductUtil.getPictureUrl(goodsDyn.getString("picture2")));
        goodsInfo.setPicture3(MalProductUtil.getPictureUrl(goodsDyn.getString("picture3")));
        goodsInfo.setPicture4(MalProductUtil.getPictureUrl(goodsDyn.getString("picture4")));
        goodsInfo.setCategoryNumber(goodsDyn.getString("category.number"));
        goodsInfo.setCategoryName(goodsDyn.getString("category.name"));
        goodsInfo.setCategoryId(goodsDyn.getString("category.id"));
        goodsInfo.setCentralpurtype(goodsDyn.getString("centralpurtype"));
        String contentTag = goodsDyn.getString("content_tag");
        goodsInfo.setProdPoolId(goodsDyn.getLong("poolid"));
        // Detail text prefers content_tag and uses content only when content_tag is empty.
        if (!StringUtils.isEmpty(contentTag)) {
            goodsInfo.setProductDetail(contentTag);
        } else {
            goodsInfo.setProductDetail(goodsDyn.getString("content"));
        }
        goodsInfo.setGuarantee(goodsDyn.getString("guarantee"));
        goodsInfo.setPackinglist(goodsDyn.getString("packinglist"));
        goodsInfo.setBarCode(goodsDyn.getString("barcode"));
        goodsInfo.setMallStatus(goodsDyn.getString("mallstatus"));
        goodsInfo.setSpecification(goodsDyn.getString("specification_tag"));
        goodsInfo.setMaterialId(goodsDyn.getLong("materialid"));
        goodsInfo.setMaterialName(goodsDyn.getString("materialname"));
        goodsInfo.setSupplierPhone(goodsDyn.getString("supplierphone"));
        goodsInfo.setSpuNumber(goodsDyn.getString("spunumber"));
        goodsInfo.setCreateTime(goodsDyn.getDate("createtime"));
        return goodsInfo;
    }

    /**
     * Keys rows by the "id" alias, which is the goods id in both queries. When a goods has several
     * rows, the last one replaces the earlier ones.
     */
    private static Map<Long, DynamicObject> getGoodsId2ProdPoolDyn(DynamicObjectCollection prodPoolDyns) {

        Map<Long, DynamicObject> res = new HashMap<>(prodPoolDyns.size());
        for (DynamicObject prodPoolDyn : prodPoolDyns) {
            res.put(prodPoolDyn.getLong("id"), prodPoolDyn);
        }
        return res;
    }

    /**
     * Returns one or more rows per goods id. Pool rows are used where they exist; ids that have no
     * pool row at all are fetched from pmm_prodmanage.
     */
    private static DynamicObjectCollection getProdPoolsDyns(List<Long> goodsIds) {
        // An empty or null id list gives an empty collection without any query.
        if (ObjectUtils.isEmpty(goodsIds)) return new DynamicObjectCollection();
        // Working copy of the ids; each id that gets a pool row is removed, and what is left is
        // queried from the goods table.
        List<Long> unQueryGoodsIds = new ArrayList<>(goodsIds.size());
        unQueryGoodsIds.addAll(goodsIds);
        // Goods fields are aliased to bare names so these rows match those from getGoodsDyns. Pool
        // price and pool status get their own aliases (poolprice, pooltaxprice, poolmallstatus) so
        // they can be copied over the goods values below.
        String selectFields = "goods.id id,goods.number number,goods.thumbnail thumbnail,goods.name name,goods.description description,goods.model model,goods.remark remark," +
                "goods.source source,goods.supplier supplier,goods.supplier.id supplier.id,goods.supplier.name supplier.name,goods.supplier.mallstatus supplier.mallstatus," +
                "goods.unit unit,goods.taxrate taxrate,goods.curr curr,goods.price price,goods.taxprice taxprice,price poolprice,mallstatus poolmallstatus,taxprice pooltaxprice," +
                "goods.shopprice shopprice,goods.mallstatus mallstatus,goods.brand brand,goods.createtime createtime," +
                "goods.picture1 picture1,goods.picture2 picture2,goods.picture3 picture3,goods.picture4 picture4,goods.category.number category.number," +
                "goods.category.name  category.name,goods.category.id category.id,centralpurtype,goods.content_tag content_tag,goods.content content,goods.guarantee guarantee,goods.packinglist packinglist," +
                "minorderqty,leadtime,protocol.id,goods.spunumber spunumber,goods.specification_tag specification_tag,goods.prodmatmapping.materielfield.id materialid,goods.prodmatmapping.materielfield.name materialname," +
                " goods.supplier.bizpartner_phone supplierphone,goods.barcode barcode,id poolid";
        QFilter filter = new QFilter("goods.id", "in", goodsIds);
        List<DynamicObject> prodPools = MalProductUtil.getProdPools(filter.toArray(), selectFields);
        DynamicObjectCollection infoCols = new DynamicObjectCollection();
        Set<Long> prodIds = new HashSet<>(1024);
        // First pass: collects goods ids that have at least one pool row in SOLD status. The
        // second pass needs this to drop other pool rows for the same goods.
        for(DynamicObject info : prodPools){
            if (MallStatusEnum.SOLD.getVal().equals(info.getString("poolmallstatus"))) {
                prodIds.add(info.getLong("id"));
            }
        }
        // Worked case: goods 7 has pool row A in SOLD and row B in another status; goods 8 has
        // only row C, which is not SOLD; goods 9 has no pool row. A is kept with pool prices, B is
        // dropped, C is kept with goods prices, and 9 is fetched from pmm_prodmanage.
        for(DynamicObject info : prodPools){
            if (MallStatusEnum.SOLD.getVal().equals(info.getString("poolmallstatus"))) {
                // Pool prices replace goods prices on rows that are on sale; shopprice is also set
                // from the pool tax price.
                info.set("taxprice", info.getBigDecimal("pooltaxprice"));
                info.set("price", info.getBigDecimal("poolprice"));
                info.set("shopprice", info.getBigDecimal("pooltaxprice"));
            }else if(prodIds.contains(info.getLong("id"))){
                continue;
            }
            // Every kept row shows the pool's status as mallstatus, in place of the goods' own
            // status.
            info.set("mallstatus", info.getString("poolmallstatus"));
            infoCols.add(info);
            // Long.valueOf makes this call remove(Object) rather than remove(int index). Only the
            // first matching id is removed, so an id listed twice still has one copy left.
            unQueryGoodsIds.remove(Long.valueOf(info.getLong("id")));
        }

        //对于池外的商品，直接从商品表查询
        infoCols.addAll(getGoodsDyns(unQueryGoodsIds));
        return infoCols;
    }

    /**
     * Reads goods straight from pmm_prodmanage, using the same aliases as the pool query. Pool
     * fields such as minorderqty, leadtime, protocol.id and poolid are reached through
     * protocolentry.prodpool.
     */
    private static DynamicObjectCollection getGoodsDyns(List<Long> goodsIds){
        String selectFields = "id,number,thumbnail,name,description,model,remark," +
                "source,supplier,supplier.id,supplier.name,supplier.mallstatus," +
                "unit,taxrate,curr,price,taxprice,shopprice,mallstatus,brand,createtime," +
                "picture1,picture2,picture3,picture4,category.number," +
                "category.name,category.id,centralpurtype,specification_tag,content_tag,content,guarantee,packinglist," +
                "protocolentry.prodpool.minorderqty minorderqty,protocolentry.prodpool.leadtime leadtime,protocolentry.protocol.id protocol.id,spunumber," +
                "prodmatmapping.materielfield.id materialid,prodmatmapping.materielfield.name materialname,supplier.bizpartner_phone supplierphone,barcode,protocolentry.prodpool.id poolid";
        QFilter filter = new QFilter("id", "in", goodsIds);
        return QueryServiceHelper.query("pmm_prodmanage", selectFields, new QFilter[]{filter});
    }

    /**
     * Prices only params whose platform is the self platform; all others are ignored. Returns an
     * empty map when none qualify, so no remote call is made.
     */
    @Override
    public Map<Long, MalPrice> getMalPrices(List<MalMatGoodsInitParam> malMatGoodsInitParams) {
        List<MalProdPool> malProdPools = new ArrayList<>(malMatGoodsInitParams.size());
        malMatGoodsInitParams.forEach(malMatGoodsInitParam -> {
            if (EcPlatformEnum.ECPLATFORM_SELF.getVal().equals(malMatGoodsInitParam.getPlatform())) {
                MalProdPool malProdPool = new MalProdPool();
                malProdPool.setGoodsId(malMatGoodsInitParam.getGoodsId());
                malProdPool.setOrgId(malMatGoodsInitParam.getOrgId());
                malProdPool.setQty(malMatGoodsInitParam.getQty());
                malProdPool.setProtocolId(malMatGoodsInitParam.getProtocolId());
                malProdPools.add(malProdPool);
            }
        });
        if (!malProdPools.isEmpty()) {
            return selfPriceFromProdPool(malProdPools);
        }
        return new HashMap<>();
    }

    /**
     * Only passes the call on to selfLadderPrice.
     */
    private static Map<Long, MalPrice> selfPriceFromProdPool(List<MalProdPool> malProdPools) {
        return selfLadderPrice(malProdPools);
    }

    /**
     * Calls the remote pmm price query, which returns a map of price fields for each goods id, and
     * turns each entry into a MalPrice with tax rate, tax rate id, ladder prices and range flag.
     */
    private static Map<Long, MalPrice> selfLadderPrice(List<MalProdPool> malProdPools) {
        Map<Long, Map<String, Object>> prodPools = (Map<Long, Map<String, Object>>) DispatchServiceHelper.invokeBizService("scm", "pmm",
                "PmmProdPoolPriceQueryService", "getProdPoolPriceMap", new Object[]{malProdPools});
        Map<Long, MalPrice> res = new HashMap<>(prodPools.size());
        // Tax rate ids are found by BigDecimal key, and BigDecimal.equals compares scale as well,
        // so 0.13 and 0.130 are different keys. A rate with no match gets id 0.
        Map<BigDecimal, Long> taxrate2TaxrateIdMap = MalProductUtil.getTaxrate2TaxrateIdMap();
        prodPools.forEach((goodsId, priceInfo) -> {
            BigDecimal taxrate = (BigDecimal) priceInfo.get("taxrateid.taxrate");
            // A taxrateid of 0 means no tax rate record is linked, so the plain taxrate field is
            // used instead of the rate read through the record.
            if (((Long) priceInfo.get("taxrateid")) == 0L) {
                taxrate = (BigDecimal) priceInfo.get("taxrate");
            }
            MalPrice malPrice = new MalPrice(String.valueOf(goodsId), (BigDecimal) priceInfo.get("taxprice"), (BigDecimal) priceInfo.get("price"),
                    (BigDecimal) priceInfo.get("shopprice"), taxrate, taxrate2TaxrateIdMap.getOrDefault(taxrate, 0L), null);
            // Every price gets the orgId of the first pool in the request, not the org of its own
            // goods.
            malPrice.setOrgId(malProdPools.get(0).getOrgId());
            // The cast unboxes a Boolean, so the price map must always include ladderPriceRange.
            malPrice.setLadderPriceRange((boolean) priceInfo.get("ladderPriceRange"));
            // A missing ladder list becomes an empty list, so callers never get null ladder
            // prices.
            if (null != priceInfo.get("ladderPriceCol")) {
                malPrice.setLadderPriceInfos((ArrayList) priceInfo.get("ladderPriceCol"));
            } else {
                malPrice.setLadderPriceInfos(new ArrayList<>());
            }
            res.put(goodsId, malPrice);
        });
        return res;
    }

    /**
     * Looks up stock only for params whose platform equals the self platform value. The empty
     * check on the platform adds nothing beyond the equals test.
     */
    @Override
    public Map<Long, MalStock> getMalStocks(List<MalMatGoodsInitParam> malMatGoodsInitParams) {
        List<Long> selfGoodsIds = new ArrayList<>(malMatGoodsInitParams.size());
        for (MalMatGoodsInitParam goodsIdInitParam : malMatGoodsInitParams) {
            if (kd.bos.util.StringUtils.isNotEmpty(goodsIdInitParam.getPlatform())
                    && EcPlatformEnum.ECPLATFORM_SELF.getVal().equals(goodsIdInitParam.getPlatform())) {
                selfGoodsIds.add(goodsIdInitParam.getGoodsId());
            }
        }
        return getSelfStockInfo(selfGoodsIds);
    }

    /**
     * Uses the list already stored on malGoodsInfo, and queries only when ObjectUtils.isEmpty
     * reports it empty. The result is stored back on the object, so later calls with the same
     * object skip the query.
     */
    @Override
    public List<MalSimilarGoods> getMalSimilarGoodsList(MalGoodsInfo malGoodsInfo) {
        if (ObjectUtils.isEmpty(malGoodsInfo.getMalSimilarGoodsList())) {
            malGoodsInfo.setMalSimilarGoodsList(getSelfSimilarGoodsList(malGoodsInfo));
        }
        return malGoodsInfo.getMalSimilarGoodsList();
    }

    /**
     * Returns stock keyed by goods id, built from the remote pmm inventory service.
     */
    private static Map<Long, MalStock> getSelfStockInfo(List<Long> selfGoodsIds) {
        Map<Long, MalStock> res = new HashMap<>(selfGoodsIds.size());
        List<GoodsInventoryHandleSku> skuList = new ArrayList<>(selfGoodsIds.size());
        for (Long goodsId : selfGoodsIds) {
            // Null and zero ids are skipped, so they get no entry in the result.
            if (goodsId != null && goodsId != 0L) {
                GoodsInventoryHandleSku sku = new GoodsInventoryHandleSku();
                sku.setGoodsId(goodsId);
                skuList.add(sku);
            }
        }
        // With no usable ids the remote service is not called and an empty map is returned.
        if (!skuList.isEmpty()) {
            List<GoodsInventory> goodsInventories = (List<GoodsInventory>) DispatchServiceHelper.invokeBizService("scm", "pmm",
                    "IPmmGoodsInventoryService", "queryGoodsInventory", new Object[]{skuList});
            for (GoodsInventory goodsInventory : goodsInventories) {
                StockInfo selfStock = new StockInfo();
                selfStock.setGoodsId(String.valueOf(goodsInventory.getGoodsId()));
                // Limited stock shows the available quantity without trailing zeros, e.g. 12.500
                // becomes "12.5" and 100.00 becomes "100" because of toPlainString. Unlimited
                // stock shows an empty string.
                if (!goodsInventory.isUnlimited()) {
                    selfStock.setStockStateDesc(goodsInventory.getAvailableQty().stripTrailingZeros().toPlainString());
                } else {
                    selfStock.setStockStateDesc("");
                }
                res.put(goodsInventory.getGoodsId(), new MalStock(selfStock));
            }
        }
        return res;
    }

    /**
     * Finds the SPU whose number equals the goods' SPU number, with enable "1", status "B" and the
     * SKU mapping confirmstatus "B"; only matching mapping rows add SKUs.
     */
    private List<MalSimilarGoods> getSelfSimilarGoodsList(MalGoodsInfo malGoodsInfo) {
        QFilter filter = new QFilter("number", "=", malGoodsInfo.getSpuNumber())
                .and("enable", "=", "1")
                .and(new QFilter("status", "=", "B"))
                .and("spuskumapentry.confirmstatus", "=", "B");
        return getMalSimilarGoodsListByFilter(malGoodsInfo, filter);
    }

    /**
     * Groups flattened SPU rows into one MalSimilarGoods per sale attribute, each holding one
     * MalSaleAttr per value with the SKU ids that carry it. Example: rows color/blue/sku2,
     * color/red/sku1 and size/L/sku1 give color (dim 1) with [blue{sku2}, red{sku1}] and size (dim
     * 2) with [L{sku1}]. When the current goods is sku1, red and L are marked selected.
     */
    private List<MalSimilarGoods> getMalSimilarGoodsListByFilter(MalGoodsInfo malGoodsInfo, QFilter filter) {
        String selectFields = "spuskumapentry.spuatrdetailentry.saleprodattributeid.id," +
                "spuskumapentry.spuatrdetailentry.saleprodattributeid.prodattributegroup.name," +
                "spuskumapentry.spuatrdetailentry.saleprodattributeid.name," +
                "spuskumapentry.spuatrdetailentry.saleprodattributevalueid.id," +
                "spuskumapentry.spuatrdetailentry.saleprodattributevalueid.name," +
                "spuskumapentry.goods.id,spuskumapentry.goods.number," +
                "saleattributeentry.saleprodattribute.id,saleattributeentry.seq," +
                "saleattributeentry.saleatrvalueentry.saleprodattributevalue.id," +
                "saleattributeentry.saleatrvalueentry.seq";
        // Rows are ordered by attribute name, then value name, and this order decides the
        // first-seen order of attributes and values before the sequence sort.
        DynamicObjectCollection spuInfoDynCol = QueryServiceHelper.query("pmm_spu",
                selectFields, new QFilter[]{filter}, "spuskumapentry.spuatrdetailentry.saleprodattributeid.name,spuskumapentry.spuatrdetailentry.saleprodattributevalueid.name");
        // LinkedHashMap keeps attributes in first-seen order, so dim numbers follow that order.
        Map<Long, MalSimilarGoods> attrId2MalSimilarGoodsMap = new LinkedHashMap<>(spuInfoDynCol.size());
        // 用于存储所有属性值的 MalSaleAttr 对象
        Map<Long, MalSaleAttr> attrValueId2MalSaleAttrMap = new HashMap<>(spuInfoDynCol.size());
        // Next dimension number; each new attribute takes the current value and then increments
        // it, giving 1, 2, 3 in first-seen order.
        int dim = 1;
        Map<Long, Integer> attrSeqMap = new HashMap<>(spuInfoDynCol.size());
        Map<Long, Integer> attrValueSeqMap = new HashMap<>(spuInfoDynCol.size());
        // The seq maps are filled from the saleattributeentry columns of each row before the
        // lookups below, so the lookups use whatever has been seen up to the current row.
        for (DynamicObject spuInfoDyn : spuInfoDynCol) {
            attrSeqMap.put(spuInfoDyn.getLong("saleattributeentry.saleprodattribute.id"), spuInfoDyn.getInt("saleattributeentry.seq"));
            attrValueSeqMap.put(spuInfoDyn.getLong("saleattributeentry.saleatrvalueentry.saleprodattributevalue.id"), spuInfoDyn.getInt("saleattributeentry.saleatrvalueentry.seq"));
            MalSimilarGoods malSimilarGoods = attrId2MalSimilarGoodsMap.get(spuInfoDyn.getLong("spuskumapentry.spuatrdetailentry.saleprodattributeid.id"));
            // First row for this attribute: creates the group with its first value, which already
            // holds this row's SKU.
            if (malSimilarGoods == null) {
                malSimilarGoods = new MalSimilarGoods();
                List<MalSaleAttr> malSaleAttrs = new ArrayList<>();
                SaleAttrInfo saleAttrInfo = new SaleAttrInfo();
                saleAttrInfo.setSaleValue(spuInfoDyn.getString("spuskumapentry.spuatrdetailentry.saleprodattributevalueid.name"));
                Set<Object> skuIds = new HashSet<>(spuInfoDynCol.size());
                skuIds.add(spuInfoDyn.getLong("spuskumapentry.goods.id"));
                saleAttrInfo.setSkuIds(skuIds);
                MalSaleAttr malSaleAttr = new MalSaleAttr(saleAttrInfo);
                // Goods ids are compared as strings, because productId was stored from
                // getString("id").
                if (malGoodsInfo.getProductId().equals(spuInfoDyn.getString("spuskumapentry.goods.id"))) {
                    malSimilarGoods.setSelectedSku(malGoodsInfo.getProductNumber());
                    malSaleAttr.setSelected(true);
                }
                malSaleAttrs.add(malSaleAttr);
                malSimilarGoods.setDim(dim++);
                malSimilarGoods.setSaleName(spuInfoDyn.getString("spuskumapentry.spuatrdetailentry.saleprodattributeid.name"));
                malSimilarGoods.setSaleGroupName(spuInfoDyn.getString("spuskumapentry.spuatrdetailentry.saleprodattributeid.prodattributegroup.name"));
                malSimilarGoods.setMalSaleAttrs(malSaleAttrs);
                attrId2MalSimilarGoodsMap.put(spuInfoDyn.getLong("spuskumapentry.spuatrdetailentry.saleprodattributeid.id"), malSimilarGoods);
                // 将新的属性值存入 attrValueId2MalSaleAttrMap
                attrValueId2MalSaleAttrMap.put(spuInfoDyn.getLong("spuskumapentry.spuatrdetailentry.saleprodattributevalueid.id"), malSaleAttr);
            } else {
                // 查找是否已经存在该属性值的 MalSaleAttr
                MalSaleAttr malSaleAttr = attrValueId2MalSaleAttrMap.get(spuInfoDyn.getLong("spuskumapentry.spuatrdetailentry.saleprodattributevalueid.id"));

                // The value was not seen yet, so a new MalSaleAttr is added to the existing group;
                // otherwise the row's SKU joins the set of the existing value, and the set drops
                // duplicate ids.
                if (malSaleAttr == null) {
                    // 如果没有找到，则创建新的 MalSaleAttr
                    SaleAttrInfo saleAttrInfo = new SaleAttrInfo();
                    saleAttrInfo.setSaleValue(spuInfoDyn.getString("spuskumapentry.spuatrdetailentry.saleprodattributevalueid.name"));
                    Set<Object> skuIds = new HashSet<>(spuInfoDynCol.size());
                    skuIds.add(spuInfoDyn.getLong("spuskumapentry.goods.id"));
                    saleAttrInfo.setSkuIds(skuIds);
                    malSaleAttr = new MalSaleAttr(saleAttrInfo);
                    malSimilarGoods.getMalSaleAttrs().add(malSaleAttr);
                    // 存储属性值对应的 MalSaleAttr
                    attrValueId2MalSaleAttrMap.put(spuInfoDyn.getLong("spuskumapentry.spuatrdetailentry.saleprodattributevalueid.id"), malSaleAttr);
                } else {
                    // 如果找到了，则更新 MalSaleAttr 的 skuIds
                    malSaleAttr.getSkuIds().add(spuInfoDyn.getLong("spuskumapentry.goods.id"));
                }

                // Marks the value as selected when this row's SKU is the current goods.
                if (malGoodsInfo.getProductId().equals(spuInfoDyn.getString("spuskumapentry.goods.id"))) {
                    malSimilarGoods.setSelectedSku(malGoodsInfo.getProductNumber());
                    malSaleAttr.setSelected(true);
                }
            }

            // 设置属性排序
            Integer attrSeq = attrSeqMap.get(spuInfoDyn.getLong("spuskumapentry.spuatrdetailentry.saleprodattributeid.id"));
            // The sequence is set again on every row where it is found, so the last value found
            // wins, and a group never found keeps its default.
            if (attrSeq != null) {
                malSimilarGoods.setSeq(attrSeq);
            }

            // 设置属性值排序
            Integer attrValueSeq = attrValueSeqMap.get(spuInfoDyn.getLong("spuskumapentry.spuatrdetailentry.saleprodattributevalueid.id"));
            // The MalSaleAttr is always present here, because both branches above store this row's
            // value id in the map.
            if (attrValueSeq != null) {
                MalSaleAttr malSaleAttr = attrValueId2MalSaleAttrMap.get(spuInfoDyn.getLong("spuskumapentry.spuatrdetailentry.saleprodattributevalueid.id"));
                malSaleAttr.setSeq(attrValueSeq);
            }
        }
        // Groups are sorted by sequence after grouping, which can change the order that the dim
        // numbers follow.
        List<MalSimilarGoods> malSimilarGoods = new ArrayList<>(attrId2MalSimilarGoodsMap.values());
        sortMalSimilarGoodsByAttrSeq(malSimilarGoods);
        return malSimilarGoods;
    }

    /**
     * 对规格属性进行排序
     *
     * @param malSimilarGoods
     */
    private void sortMalSimilarGoodsByAttrSeq(List<MalSimilarGoods> malSimilarGoods) {
        // List.sort is stable, so groups with the same sequence keep the name order from the
        // query.
        malSimilarGoods.sort(Comparator.comparingInt(MalSimilarGoods::getSeq));

        for (MalSimilarGoods malSimilarGood : malSimilarGoods) {
            List<MalSaleAttr> malSaleAttrs = malSimilarGood.getMalSaleAttrs();
            // Values inside each group are sorted the same way, also keeping name order when
            // sequences tie.
            malSaleAttrs.sort(Comparator.comparingInt(MalSaleAttr::getSeq));
        }
    }

    /**
     * Returns an empty string; no flow number is produced here.
     */
    @Override
    public String getEcSyncServiceFlowNumber() {
        return "";
    }

    /**
     * Builds an HTML block from the attribute map: one heading per attribute group and one row per
     * attribute, with the goods' specification_tag text added at the end. It runs one queryOne per
     * group and one per attribute, so the query count grows with the number of attributes.
     */
    private String getSpecification(MalGoodsInfo malGoodsInfo) {
        StringBuilder sb = new StringBuilder();
        Map<Object, Map<Object, Object>> attributeMap = malGoodsInfo.getAttributeMap();
        String groupPrefix = "<div style = 'padding: 12px 0;line-height: 220%;color: #999;font-size: 12px;border-bottom: 1px solid #eee;display: block;clear: both;'>" +
                "<h3 style = 'font-weight: 400;width: 110px;text-align: right;float: left;font-size: 12px;width: 110px;'>";
        String groupNameSuffix = "</h3>";
        // Map keys are group ids; each value maps attribute ids to lists of values.
        for (Map.Entry<Object, Map<Object, Object>> entry : attributeMap.entrySet()) {
            String groupKey = String.valueOf(entry.getKey());
            Map<Object, Object> valueMap = entry.getValue();
            // The key must be numeric; otherwise Long.valueOf throws, and the caller's catch logs
            // it and skips the detail fields for that goods.
            QFilter filter = new QFilter("id", "=", Long.valueOf(groupKey));
            DynamicObject groupDyo = QueryServiceHelper.queryOne("pmm_prodattributegroup", "name", new QFilter[]{filter});
            // A group id with no record still gets an empty heading, so the layout stays the same.
            if (Objects.nonNull(groupDyo)) {
                sb.append(groupPrefix).append(groupDyo.getString("name")).append(groupNameSuffix);
            } else {
                sb.append(groupPrefix).append(groupNameSuffix);
            }
            String attrNamePrefix = "<dl style='margin-left: 110px;'><dl style='margin:0;'><dt style = 'width: 160px;float: left;text-align: right;padding-right: 30px;'>";
            String attrValuePrefix = "</dt><dd style = 'margin-left: 210px;display: block;margin-inline-start: 40px;'>";
            String attrSuffix = "</dd></dl></dl>";
            // Attributes with no record are skipped. Found ones show their prodattributename name
            // under the newname alias, not the attribute's own name.
            for (Map.Entry<Object, Object> entryObj : valueMap.entrySet()) {
                String key = String.valueOf(entryObj.getKey());
                QFilter idfilter = new QFilter("id", "=", Long.valueOf(key));
                DynamicObject prodAttributeDyo = QueryServiceHelper.queryOne("pmm_prodattribute", "name,prodattributename.name newname", new QFilter[]{idfilter});
                if (Objects.nonNull(prodAttributeDyo)) {
                    List<String> valueList = (List<String>) entryObj.getValue();
                    // Only the first value is shown, and it is HTML-escaped; an empty value list
                    // throws here, and the caller catches it.
                    String atrVal = StringEscapeUtils.escapeHtml(valueList.get(0));
                    sb.append(attrNamePrefix).append(prodAttributeDyo.getString("newname")).append(attrValuePrefix).append(atrVal).append(attrSuffix);
                }
            }
            String groupSuffix = "</div>";
            // Closes the div opened by groupPrefix for this group.
            sb.append(groupSuffix);
        }
        // The specification here is still the specification_tag text read from the goods, so it
        // follows the generated attribute HTML; the caller then replaces the field with this
        // combined string.
        if (Objects.nonNull(malGoodsInfo.getSpecification()))
            sb.append(malGoodsInfo.getSpecification());
        return sb.toString();
    }
}
