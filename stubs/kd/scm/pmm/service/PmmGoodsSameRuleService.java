/* Stand-in for a service of the remote pmm app, which cannot be had here; it computes from the store. */
package kd.scm.pmm.service;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.malcore.domain.GoodsSameRule;

public class PmmGoodsSameRuleService {
    /** The rule of the goods' category, its filter fields holding the goods' own values. */
    public GoodsSameRule getSameGoodsRuleEsFilterByGoodsId(Long goodsId, String source) {
        GoodsSameRule rule = new GoodsSameRule();
        QFilter[] goodsFilter = new QFilter("id", "=", goodsId).toArray();
        DynamicObject goods = QueryServiceHelper.queryOne("pmm_prodmanage", "category", goodsFilter);
        DynamicObject ruleDyn = goods == null ? null : QueryServiceHelper.queryOne("pmm_goodssamerule",
                "samekind,similar,fields,sort", new QFilter("category", "=", goods.getLong("category")).toArray());
        if (ruleDyn == null) {
            return rule;
        }
        rule.setSamekind(ruleDyn.getBoolean("samekind"));
        rule.setSimilar(ruleDyn.getBoolean("similar"));
        rule.setSort(ruleDyn.getString("sort"));
        DynamicObject values = QueryServiceHelper.queryOne("pmm_prodmanage", ruleDyn.getString("fields"), goodsFilter);
        Map<String, Object> esFilterFields = new LinkedHashMap<>();
        for (String field : ruleDyn.getString("fields").split(",")) {
            esFilterFields.put(field, values.get(field));
        }
        rule.setEsFilterFields(esFilterFields);
        return rule;
    }
}
