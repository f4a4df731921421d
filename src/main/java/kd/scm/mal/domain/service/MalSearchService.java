package kd.scm.mal.domain.service;

import kd.bos.orm.query.QFilter;
import kd.scm.mal.domain.model.search.MalSearchParam;
import kd.scm.mal.domain.model.search.MalSearchResult;

/**
 * 商品搜索
 */
public interface MalSearchService {

    /**
     * 搜索上架商品
     *
     * @param malSearchParam 自定义过滤字段、排序与分页
     * @param extFilter      附加过滤条件，可为null
     */
    MalSearchResult search(MalSearchParam malSearchParam, QFilter extFilter);
}
