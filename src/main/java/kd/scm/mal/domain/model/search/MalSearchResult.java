/*
 * Holds one search response: filter bars, result rows as maps, a header DynamicObject and a goods
 * count, each set on its own. MalPriceMonitorService reads only resultData from it.
 */
package kd.scm.mal.domain.model.search;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 搜索结果实体类
 */
public class MalSearchResult implements Serializable {

	/**
	 * 过滤条件集合
	 */
	private List<MalFilterBar> malFilterBars;

	/**
	 * 查询后的json格式的数据
	 */
	private List<Map<String, Object>> resultData;

	/**
	 * 查询后返回的表头信息
	 */
	private DynamicObject malNewSearchDyn;

	/**
	 * 商品条数
	 */
	private long totals;

	public void setMalFilterBars(List<MalFilterBar> malFilterBars) {
		this.malFilterBars = malFilterBars;
	}

	public List<Map<String, Object>> getResultData() {
		// Returns the stored list itself, which is null until setResultData is called.
		return resultData;
	}

	public void setResultData(List<Map<String, Object>> resultData) {
		this.resultData = resultData;
	}

	public List<MalFilterBar> getMalFilterBars() {
		return malFilterBars;
	}

	/**
	 * 已被弃用，请使用 {@link MalSearchResult#setMalFilterBars(List)}<br/>
	 */
	@Deprecated
	public void setMalFilterBar(List<MalFilterBar> malFilterBars) {
		// Writes the same field as setMalFilterBars, so both setters have the same effect.
		this.malFilterBars = malFilterBars;
	}

	public DynamicObject getMalNewSearchDyn() {
		return malNewSearchDyn;
	}

	public void setMalNewSearchDyn(DynamicObject malNewSearchDyn) {
		this.malNewSearchDyn = malNewSearchDyn;
	}

	/**
	 * Set apart from resultData, so it need not equal the number of rows in that list.
	 */
	public long getTotals() {
		return totals;
	}

	public void setTotals(long totals) {
		this.totals = totals;
	}
}
