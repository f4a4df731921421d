/* Stand-in for a service of the remote pmm app, which cannot be had here; it computes from the store. */
package kd.scm.pmm.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.malcore.domain.LadderPriceInfo;
import kd.scm.malcore.domain.MalProdPool;
import kd.scm.malcore.enums.MallStatusEnum;

public class PmmProdPoolPriceQueryService {
    /**
     * Prices each goods from its pool on sale (of the given protocol, when one is given), else from
     * the goods itself; taxrateid is 0 when no tax rate record is linked.
     */
    public Map<Long, Map<String, Object>> getProdPoolPriceMap(List<MalProdPool> malProdPools) {
        Map<Long, Map<String, Object>> res = new HashMap<>(malProdPools.size());
        for (MalProdPool malProdPool : malProdPools) {
            DynamicObject goods = QueryServiceHelper.queryOne("pmm_prodmanage", "price,taxprice,shopprice,taxrate",
                    new QFilter("id", "=", malProdPool.getGoodsId()).toArray());
            if (goods == null) {
                continue;
            }
            QFilter filter = new QFilter("goods", "=", malProdPool.getGoodsId()).and("mallstatus", "=", MallStatusEnum.SOLD.getVal());
            if (malProdPool.getProtocolId() != null && malProdPool.getProtocolId() != 0L) {
                filter.and("protocol", "=", malProdPool.getProtocolId());
            }
            List<DynamicObject> pools = QueryServiceHelper.query("pmm_prodpool",
                    "id,price,taxprice,taxrateid,taxrateid.taxrate,ladderentry.qty,ladderentry.taxprice", filter.toArray(), "id,ladderentry.qty");
            DynamicObject price = pools.isEmpty() ? goods : pools.get(0);
            Map<String, Object> priceInfo = new HashMap<>();
            priceInfo.put("taxprice", price.getBigDecimal("taxprice"));
            priceInfo.put("price", price.getBigDecimal("price"));
            priceInfo.put("shopprice", pools.isEmpty() ? goods.getBigDecimal("shopprice") : price.getBigDecimal("taxprice"));
            priceInfo.put("taxrate", goods.getBigDecimal("taxrate"));
            priceInfo.put("taxrateid", price.getLong("taxrateid"));
            priceInfo.put("taxrateid.taxrate", price.getBigDecimal("taxrateid.taxrate"));
            List<LadderPriceInfo> ladder = new ArrayList<>();
            for (DynamicObject line : pools) {
                if (line.getLong("id") == price.getLong("id") && line.get("ladderentry.qty") != null) {
                    ladder.add(new LadderPriceInfo(line.getBigDecimal("ladderentry.qty"), line.getBigDecimal("ladderentry.taxprice")));
                }
            }
            priceInfo.put("ladderPriceRange", !ladder.isEmpty());
            if (!ladder.isEmpty()) {
                priceInfo.put("ladderPriceCol", ladder);
            }
            res.put(malProdPool.getGoodsId(), priceInfo);
        }
        return res;
    }
}
