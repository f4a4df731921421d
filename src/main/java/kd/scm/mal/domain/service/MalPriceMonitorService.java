/*
 * Decides whether the price-monitor detail form has anything to show for a goods item.
 * checkIsShowPriceMonitorForm reads the form metadata of mal_pricemonitordetail and walks the tabs
 * of its "tabap" container. For each tab key not in the caller's list it runs the matching check:
 * compare prices present, same-kind search hits, or a quote or deal price trend. isSamegoods calls
 * the pmm same-goods rule service and, as a side effect, writes the samekind and similar flags
 * onto the goods' MalGoodsInfo before searching.
 */
package kd.scm.mal.domain.service;

import java.util.List;
import java.util.Map;

import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.container.TabAp;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.scm.common.util.MetaDataUtil;
import kd.scm.mal.business.factory.MalBusinessFactory;
import kd.scm.mal.business.search.service.MalSearchService;
import kd.scm.mal.domain.model.goods.MalGoods;
import kd.scm.mal.domain.model.goods.MalGoodsInfo;
import kd.scm.mal.domain.model.search.MalSearchParam;
import kd.scm.mal.domain.model.search.MalSearchResult;
import kd.scm.mal.domain.model.trend.MalTrend;
import kd.scm.malcore.domain.GoodsSameRule;

public class MalPriceMonitorService {

	public boolean checkIsShowPriceMonitorForm(MalGoods malGoods,List<String> tabs){
		// Stays false if the form metadata is missing or no tab check finds data.
		boolean isHasData = false;
		FormMetadata formMetadata = MetaDataUtil.getFormMetaData("mal_pricemonitordetail");
		if (null != formMetadata) {
			List<ControlAp<?>> pricemonitordetailAp	= formMetadata.getItems();
			for (int  i = 0; i < pricemonitordetailAp.size(); i++) {
				
				String key = pricemonitordetailAp.get(i).getKey();
				if("tabap".equals(key)) {
					TabAp tabAp = (TabAp) pricemonitordetailAp.get(i);
					List<ControlAp<?>> items = tabAp.getItems();
					for (int j = 0; j < items.size(); j++) {
						String tabKey = items.get(j).getKey();
						// The tabs list names keys to skip; for example, with ["historyprice"] the
						// quote trend check is never run.
						if(!tabs.contains(tabKey)) {
							if("comparedetail".equals(tabKey)) {
								if(isCompare(malGoods)) {
									isHasData = true;
								}
							}
							if("samegoods".equals(tabKey)) {
								if(isSamegoods(malGoods)) {
									isHasData = true;
								}
							}
							if("historyprice".equals(tabKey)) {
								if(isShowQuoPriceTab( malGoods)) {
									isHasData = true;
								}
							}
							if("orgprice".equals(tabKey)) {
								if(isShowOrderPriceTab( malGoods)) {
									isHasData = true;
								}
							}
						}
					}
					// This break leaves the outer loop only after every tab in the container has
					// been checked, so the remaining checks still run once one returns true.
					if(isHasData) {
						break;
					}
				}
			}
		}
		return isHasData;
	}
	public boolean isCompare(MalGoods malGoods) {
		if(null!=malGoods) {
			// A null or empty compare price list means the compare tab has no data.
			if(null==malGoods.getComparePrices()||malGoods.getComparePrices().size()==0) {
				return false;
			}else {
				return true;
			}
		}else {
			return false;
		}
	}
	public boolean isSamegoods(MalGoods malGoods) {
		// Needs a non-null goods whose productId parses as a long; otherwise Long.parseLong throws
		// NumberFormatException.
		GoodsSameRule goodsSameRule = (GoodsSameRule) DispatchServiceHelper.invokeBizService("scm", "pmm",
				"IPmmGoodsSameRuleService", "getSameGoodsRuleEsFilterByGoodsId", new Object[] { Long.parseLong(malGoods.getProductId()),malGoods.getProductSource() });
		MalGoodsInfo malGoodsInfo = malGoods.getGoodsInfo();
		malGoodsInfo.setSamekind(goodsSameRule.isSamekind());
		malGoodsInfo.setSimilar(goodsSameRule.isSimilar());
		// The search runs only for a same-kind rule that has at least one ES filter field.
		if(goodsSameRule.isSamekind()&&null!=goodsSameRule.getEsFilterFields()&&goodsSameRule.getEsFilterFields().size()!=0) {
			MalSearchParam malSearchParam = new MalSearchParam();
			malSearchParam.setCustomEsFilterFields(goodsSameRule.getEsFilterFields()); //自定义过滤条件
			malSearchParam.setSort(goodsSameRule.getSort());
			//最多取10条记录
			malSearchParam.setPageNum(0);  
			malSearchParam.setPageSize(10);
			MalSearchService srv = MalBusinessFactory.serviceOf(MalSearchService.class);
			MalSearchResult malSearchResult = srv.search(malSearchParam, null);
			List<Map<String, Object>> resultData = malSearchResult.getResultData();
			// One row is not enough: with 1 row the result is false, and with 2 to 10 rows it is
			// true.
			if (resultData.size() >1) {
				return true;
			}else {
				return false;
			}
		}else {
			return false;
		}
	}
	public boolean isShowQuoPriceTab(MalGoods malGoods) {
		MalPriceTrendService malQuotePriceTrend = new MalPriceTrendService(
				"malQuotePriceTrend");

		MalTrend quoTrend = malQuotePriceTrend.createMalTrend(malGoods);
		// A null trend from createMalTrend hides the tab, and any non-null trend shows it.
		return quoTrend== null ? false : true;
	}
	public boolean isShowOrderPriceTab(MalGoods malGoods) {
		MalPriceTrendService malDealPriceTrend = new MalPriceTrendService(
				"malDealPriceTrend") ;
		MalTrend dealPriceTrend = malDealPriceTrend.createMalTrend(malGoods);
		return dealPriceTrend== null ? false : true;
	}


}
