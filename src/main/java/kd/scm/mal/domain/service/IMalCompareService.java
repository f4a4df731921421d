/*
 * Declares compare operations on goods: adding, deleting and querying compare records for a user,
 * loading goods for simple or detailed comparison, checking the compare count, and recording
 * compare-price entries by org, creator and goods. DomainServiceFactory registers
 * MalCompareService as its one shared implementation, obtained through
 * serviceOf(IMalCompareService.class).
 */
package kd.scm.mal.domain.service;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.scm.mal.domain.model.compare.ComparePriceInfo;
import kd.scm.mal.domain.model.compare.MalCompareRecord;
import kd.scm.mal.domain.model.goods.MalGoods;

public interface IMalCompareService {

	/**
	 * 根据商品id，添加对比记录
	 * 
	 * @param goodsId
	 *            商品Id
	 * @param userId
	 *            用户Id
	 * @param requestFrom
	 *            请求端
	 * @return int 新增的对比记录条数
	 */
	int addCompareRecord(Long goodsId, Long userId, int requestFrom);

	/**
	 * 添加对比记录
	 * 
	 * @param goodsIds
	 *            商品Id集合
	 * @param userId
	 *            用户Id
	 * @param requestFrom
	 *            请求端
	 * @return int 新增的对比记录条数
	 */
	int addCompareRecords(Set<Long> goodsIds, Long userId, int requestFrom);

	/**
	 * 删除对比记录
	 * 
	 * @param goodsIds
	 *            商品id集合
	 * @param userId
	 *            用户Id
	 */
	void deleteCompareRecords(Set<Long> goodsIds, Long userId);

	/**
	 * 获取当前登录用户下的商品比价记录
	 * 
	 * @return List
	 */
	List<MalCompareRecord> queryCurrentUserCompareRecords();

	/**
	 * 获取指定用户的商品比价记录
	 * 
	 * @param userId
	 *            用户Id
	 * @return List
	 */
	List<MalCompareRecord> queryCompareRecords(Long userId, Set<Long> createdOrgSet, Date begin, Date end);

	/**
	 * 商品简单比价
	 * 
	 * @param userId
	 * @return
	 */
	List<MalGoods> getSimpleCompareGoods(Long userId);

	/**
	 * Overload of getSimpleCompareGoods that also takes a pageId.
	 */
	List<MalGoods> getSimpleCompareGoods(Long userId, Long pageId);

	/**
	 * 获取商品数据（商品明细比价）
	 * 
	 * @param userId
	 * @return
	 */
	List<MalGoods> getDetailCompareGoods(Long userId);

	/**
	 * Overloads of getDetailCompareGoods that add a creating org id and then a quantity.
	 */
	List<MalGoods> getDetailCompareGoods(Long userId, Long creatOrgId);

	List<MalGoods> getDetailCompareGoods(Long userId, Long creatOrgId, BigDecimal qty);

	/**
	 * 商品比价数量校验
	 * 
	 * @param userId
	 */
	void validateCompareGoods(Long userId);

	/**
	 * Returns a Long for the added compare-price record, unlike addCompareRecord, which returns a
	 * count.
	 */
	Long addComparePriceRecord(Long creatOrgId, Long createId, Long goodsId, Long priceId);

	void deleteComparePriceRecord(Long creatOrgId, Long createId, Long goodsId);

	List<ComparePriceInfo> queryComparePriceRecordShot(Long requirementId);

	/**
	 * Same as the four-argument form, plus a list of extra maps passed with the record.
	 */
	Long addComparePriceRecord(Long creatOrgId, Long createId, Long goodsId, Long priceId, List<Map<String, Object>> extra);

	/**
	 * Returns the compare prices grouped into lists under Long keys, for the given products,
	 * current org and creating orgs.
	 */
	Map<Long, List<ComparePriceInfo>> queryComparePriceRecord(List<Long> productIdList, Long currentOrgId, Set<Long> createdOrgIdList);
}
