/*
 * Searches goods in pmm_prodmanage whose mall status is SOLD, adding each custom field = value
 * condition and any extra filter. It then sorts by the given sort expression and pages the rows in
 * memory. It implements the business-layer MalSearchService.
 */
package kd.scm.mal.domain.service.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.mal.business.search.service.MalSearchService;
import kd.scm.mal.domain.model.search.MalSearchParam;
import kd.scm.mal.domain.model.search.MalSearchResult;
import kd.scm.malcore.enums.MallStatusEnum;

/**
 * 搜索上架商品：各自定义过滤字段等于给定值，排序后分页；领域层与业务层共用此实现
 */
public class MalSearchServiceImpl implements MalSearchService {

    @Override
    public MalSearchResult search(MalSearchParam malSearchParam, QFilter extFilter) {
        QFilter filter = new QFilter("mallstatus", "=", MallStatusEnum.SOLD.getVal());
        if (malSearchParam.getCustomEsFilterFields() != null) {
            malSearchParam.getCustomEsFilterFields().forEach((field, value) -> filter.and(field, "=", value));
        }
        if (extFilter != null) {
            filter.and(extFilter);
        }
        DynamicObjectCollection goodsDyns = QueryServiceHelper.query("pmm_prodmanage", "id,number,name,model,source,taxprice",
                filter.toArray(), malSearchParam.getSort());
        List<Map<String, Object>> resultData = new ArrayList<>();
        // Paging is zero-based. With pageSize 10 over 25 rows, pageNum 1 returns rows 10 to 19,
        // pageNum 2 returns rows 20 to 24, and pageNum 3 returns none.
        int from = malSearchParam.getPageNum() * malSearchParam.getPageSize();
        for (int i = from; i < goodsDyns.size() && i < from + malSearchParam.getPageSize(); i++) {
            resultData.add(goodsDyns.get(i).getValues());
        }
        MalSearchResult malSearchResult = new MalSearchResult();
        malSearchResult.setResultData(resultData);
        // Totals is the full match count, not the page size; filter bars are always an empty list.
        malSearchResult.setTotals(goodsDyns.size());
        malSearchResult.setMalFilterBars(new ArrayList<>());
        return malSearchResult;
    }
}
