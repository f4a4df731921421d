/*
 * Keeps each user's compare list (mal_comparerecord) and the compare prices that an organization's
 * user picks for goods (mal_compareprice). A compare-price record keeps the extra maps handed in
 * as its entry lines; once a requirement is made from it, the record carries the requirement id,
 * and those records are the requirement's snapshot.
 */
package kd.scm.mal.domain.service.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.scm.common.store.SRMStoreDataTraceHelper;
import kd.scm.mal.domain.model.compare.ComparePriceInfo;
import kd.scm.mal.domain.model.compare.MalCompareRecord;
import kd.scm.mal.domain.model.goods.MalGoods;
import kd.scm.mal.domain.model.goods.MalMatGoodsInitParam;
import kd.scm.mal.domain.service.IMalCompareService;

public class MalCompareService implements IMalCompareService {

    /**
     * Per-user compare list entity. Each row links a user, a goods, the org from the request
     * context, a request source and a creation time.
     */
    private static final String COMPARE_RECORD = "mal_comparerecord";
    private static final String COMPARE_PRICE = "mal_compareprice";
    /**
     * Columns read by both compare-price queries; toComparePriceInfo reads exactly these names.
     */
    private static final String COMPARE_PRICE_FIELDS = "id,goods,price,creatorg,creator,createtime,entryentity";
    /**
     * 一次对比的商品数量范围
     */
    private static final int MIN_COMPARE_QTY = 2;
    /**
     * validateCompareGoods accepts counts from MIN_COMPARE_QTY to MAX_COMPARE_QTY inclusive, so 2,
     * 3 or 4 records.
     */
    private static final int MAX_COMPARE_QTY = 4;

    @Override
    public int addCompareRecord(Long goodsId, Long userId, int requestFrom) {
        // Returns 1 when the goods was new to the user's list and 0 when it was already there.
        return addCompareRecords(Collections.singleton(goodsId), userId, requestFrom);
    }

    /**
     * 已在用户对比列表中的商品不重复添加
     */
    @Override
    public int addCompareRecords(Set<Long> goodsIds, Long userId, int requestFrom) {
        // Collects the goods already in the user's list, across every org and date, so each goods
        // is added at most once per user.
        Set<Long> recordGoodsIds = new HashSet<>();
        for (MalCompareRecord malCompareRecord : queryCompareRecords(userId, null, null, null)) {
            recordGoodsIds.add(malCompareRecord.getGoodsId());
        }
        List<DynamicObject> records = new ArrayList<>(goodsIds.size());
        for (Long goodsId : goodsIds) {
            // Set.add returns false for a goods already present, which skips it. For example, with
            // 101 stored, adding {101, 102, 201} creates two records.
            if (recordGoodsIds.add(goodsId)) {
                DynamicObject record = BusinessDataServiceHelper.newDynamicObject(COMPARE_RECORD);
                record.set("user", userId);
                record.set("goods", goodsId);
                // The org comes from the request context, not from a parameter;
                // queryCompareRecords filters on it when given an org set.
                record.set("org", RequestContext.get().getOrgId());
                record.set("requestfrom", requestFrom);
                record.set("createtime", new Date());
                records.add(record);
            }
        }
        // All new records are saved in a single call.
        SRMStoreDataTraceHelper.saveStoreData(records.toArray(new DynamicObject[0]));
        // The result is the count of newly created records, not the number of ids passed in.
        return records.size();
    }

    @Override
    public void deleteCompareRecords(Set<Long> goodsIds, Long userId) {
        // Only this user's rows for the listed goods are removed; other users' lists are
        // unaffected.
        QFilter filter = new QFilter("goods", "in", goodsIds).and("user", "=", userId);
        DeleteServiceHelper.delete(COMPARE_RECORD, filter.toArray());
    }

    @Override
    public List<MalCompareRecord> queryCurrentUserCompareRecords() {
        // Same as queryCompareRecords for the context user, with no org or date limits.
        return queryCompareRecords(RequestContext.get().getCurrUserId(), null, null, null);
    }

    /**
     * 组织集合为空、起止日期为null时不按其过滤
     */
    @Override
    public List<MalCompareRecord> queryCompareRecords(Long userId, Set<Long> createdOrgSet, Date begin, Date end) {
        // Conditions are ANDed onto one filter, and the begin and end dates are both inclusive.
        QFilter filter = new QFilter("user", "=", userId);
        if (createdOrgSet != null && !createdOrgSet.isEmpty()) {
            filter.and("org", "in", createdOrgSet);
        }
        if (begin != null) {
            filter.and("createtime", ">=", begin);
        }
        if (end != null) {
            filter.and("createtime", "<=", end);
        }
        List<MalCompareRecord> res = new ArrayList<>();
        // Rows are ordered by creation time with id breaking ties, so the list order is
        // repeatable. goods.source is read through the goods reference.
        for (DynamicObject record : QueryServiceHelper.query(COMPARE_RECORD, "id,goods,goods.source,user,org,requestfrom,createtime",
                filter.toArray(), "createtime,id")) {
            res.add(new MalCompareRecord(record.getLong("id"), record.getLong("goods"), record.getString("goods.source"),
                    record.getLong("user"), record.getLong("org"), record.getInt("requestfrom"), record.getDate("createtime")));
        }
        return res;
    }

    @Override
    public List<MalGoods> getSimpleCompareGoods(Long userId) {
        // Uses no org, quantity 1, and no stock or detail loading.
        return getCompareGoods(userId, null, null, false);
    }

    @Override
    public List<MalGoods> getSimpleCompareGoods(Long userId, Long pageId) {
        return getSimpleCompareGoods(userId);
    }

    @Override
    public List<MalGoods> getDetailCompareGoods(Long userId) {
        return getCompareGoods(userId, null, null, true);
    }

    @Override
    public List<MalGoods> getDetailCompareGoods(Long userId, Long creatOrgId) {
        return getCompareGoods(userId, creatOrgId, null, true);
    }

    @Override
    public List<MalGoods> getDetailCompareGoods(Long userId, Long creatOrgId, BigDecimal qty) {
        return getCompareGoods(userId, creatOrgId, qty, true);
    }

    /**
     * 明细比价带库存与商品详情；数量为空时按1取价
     */
    private List<MalGoods> getCompareGoods(Long userId, Long orgId, BigDecimal qty, boolean isDetail) {
        // Builds one parameter per compare record, in record order. A null qty becomes 1, and a
        // null orgId is passed on as is.
        List<MalMatGoodsInitParam> malMatGoodsInitParams = new ArrayList<>();
        for (MalCompareRecord malCompareRecord : queryCompareRecords(userId, null, null, null)) {
            malMatGoodsInitParams.add(MalMatGoodsInitParam.buildGeneralParam(malCompareRecord.getGoodsId(),
                    malCompareRecord.getGoodsSource(), qty == null ? BigDecimal.ONE : qty, null, orgId));
        }
        // isDetail drives both loading flags of batchInstance, and the values of the returned map
        // become the result list.
        return new ArrayList<>(MalGoods.batchInstance(malMatGoodsInitParams, isDetail, isDetail).values());
    }

    @Override
    public void validateCompareGoods(Long userId) {
        // Counts the user's whole list, ignoring org and date.
        int count = queryCompareRecords(userId, null, null, null).size();
        // For example, 1 record throws here, 3 records pass, and 5 records throw at the maximum
        // check below.
        if (count < MIN_COMPARE_QTY) {
            // The bound is put into the localized message through %s.
            throw new KDBizException(String.format(ResManager.loadKDString("请至少选择%s个商品进行对比。", "MalCompareService_0", "scm-mal-domain"), MIN_COMPARE_QTY));
        }
        if (count > MAX_COMPARE_QTY) {
            throw new KDBizException(String.format(ResManager.loadKDString("最多只能对比%s个商品。", "MalCompareService_1", "scm-mal-domain"), MAX_COMPARE_QTY));
        }
    }

    @Override
    public Long addComparePriceRecord(Long creatOrgId, Long createId, Long goodsId, Long priceId) {
        // Same as the five-argument form with no extra lines, so the record gets an empty entry
        // list.
        return addComparePriceRecord(creatOrgId, createId, goodsId, priceId, null);
    }

    @Override
    public Long addComparePriceRecord(Long creatOrgId, Long createId, Long goodsId, Long priceId, List<Map<String, Object>> extra) {
        DynamicObject record = BusinessDataServiceHelper.newDynamicObject(COMPARE_PRICE);
        record.set("creatorg", creatOrgId);
        record.set("creator", createId);
        record.set("goods", goodsId);
        record.set("price", priceId);
        record.set("createtime", new Date());
        // A null extra gives an empty list. Otherwise a new list holding the caller's maps is set,
        // so later adds or removes on the caller's list do not change the record.
        record.set("entryentity", extra == null ? new ArrayList<>() : new ArrayList<>(extra));
        SRMStoreDataTraceHelper.saveStoreData(new DynamicObject[]{record});
        // The id is read after saving, so the returned id is the one the saved record carries.
        return record.getLong("id");
    }

    @Override
    public void deleteComparePriceRecord(Long creatOrgId, Long createId, Long goodsId) {
        // Removes every price record that matches the org, the creator and the goods together,
        // which can be more than one.
        QFilter filter = new QFilter("creatorg", "=", creatOrgId).and("creator", "=", createId).and("goods", "=", goodsId);
        DeleteServiceHelper.delete(COMPARE_PRICE, filter.toArray());
    }

    @Override
    public List<ComparePriceInfo> queryComparePriceRecordShot(Long requirementId) {
        // Selects the records linked to the requirement, oldest first.
        QFilter filter = new QFilter("requirement", "=", requirementId);
        List<ComparePriceInfo> res = new ArrayList<>();
        for (DynamicObject record : QueryServiceHelper.query(COMPARE_PRICE, COMPARE_PRICE_FIELDS, filter.toArray(), "createtime")) {
            res.add(toComparePriceInfo(record));
        }
        return res;
    }

    /**
     * 当前组织与各创建组织的比价记录，按商品分组
     */
    @Override
    public Map<Long, List<ComparePriceInfo>> queryComparePriceRecord(List<Long> productIdList, Long currentOrgId, Set<Long> createdOrgIdList) {
        // Copies the caller's set so that adding the current org never changes it; null counts as
        // no other orgs.
        Set<Long> orgIds = createdOrgIdList == null ? new HashSet<>() : new HashSet<>(createdOrgIdList);
        // The current org is always queried; for example, org 1001 with {1002} queries both orgs.
        orgIds.add(currentOrgId);
        QFilter filter = new QFilter("goods", "in", productIdList).and("creatorg", "in", orgIds);
        Map<Long, List<ComparePriceInfo>> res = new LinkedHashMap<>();
        for (DynamicObject record : QueryServiceHelper.query(COMPARE_PRICE, COMPARE_PRICE_FIELDS, filter.toArray(), "createtime")) {
            ComparePriceInfo comparePriceInfo = toComparePriceInfo(record);
            // Groups records by goods id, with LinkedHashMap keeping goods in the order of their
            // first record. Goods without records get no key, so get returns null for them.
            res.computeIfAbsent(comparePriceInfo.getGoodsId(), k -> new ArrayList<>()).add(comparePriceInfo);
        }
        return res;
    }

    private static ComparePriceInfo toComparePriceInfo(DynamicObject record) {
        // entryentity is cast to the list of maps stored as the record's entry lines.
        return new ComparePriceInfo(record.getLong("id"), record.getLong("goods"), record.getLong("price"), record.getLong("creatorg"),
                record.getLong("creator"), record.getDate("createtime"), (List<Map<String, Object>>) record.get("entryentity"));
    }
}
