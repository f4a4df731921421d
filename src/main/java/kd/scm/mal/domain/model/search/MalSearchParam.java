/*
 * Carries search input for MalSearchServiceImpl: field-to-value equality filters, a sort
 * expression passed to the query as its order, and zero-based paging.
 */
package kd.scm.mal.domain.model.search;

import java.util.Map;

/**
 * 搜索参数：自定义过滤字段（字段 → 值）、排序与分页
 */
public class MalSearchParam {

    /**
     * Null means no extra filters; each entry is added to the search as field = value.
     */
    private Map<String, Object> customEsFilterFields;
    private String sort;
    /**
     * The page index starts at 0: rows are returned from pageNum * pageSize onward.
     */
    private int pageNum;
    private int pageSize;

    public Map<String, Object> getCustomEsFilterFields() {
        return customEsFilterFields;
    }

    public void setCustomEsFilterFields(Map<String, Object> customEsFilterFields) {
        this.customEsFilterFields = customEsFilterFields;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
