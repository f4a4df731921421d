/*
 * Adds extra goods attributes on top of GoodsInfo: supplier contact, material, tax rate and
 * protocol ids, lists of similar and same-kind goods, ladder and compare prices, two timestamps, a
 * goods pool id and flags. It is a plain bean in which each setter stores the value it is given,
 * and toString renders the object as JSON. MalPriceMonitorService.isSamegoods writes the similar
 * and same-kind flags here from the same-goods rule it fetches.
 */
package kd.scm.mal.domain.model.goods;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.scm.common.ecapi.entity.GoodsInfo;
import kd.scm.mal.domain.model.compare.ComparePriceInfo;
import kd.scm.malcore.domain.LadderPriceInfo;

/**
 * 补充扩展某些属性
 */
public class MalGoodsInfo extends GoodsInfo implements Serializable {

	private String supplierName;
	private String supplierPhone;
	/**
	 * Starts as an empty set, so the getter returns null only after setApplicableOrgSet(null).
	 */
	private Set<Long> applicableOrgSet = new HashSet<>();
	/**
	 * A primitive int, so it reads 0 until it is set.
	 */
	private int leadtime;
	/**
	 * False until setGoodsVisible(true) is called.
	 */
	private boolean isGoodsVisible;
	private String spuNumber;
	private Long materialId;
	private String materialName;
	private String materialNumber;
	private String centralpurtypeName;
	private Long taxRateId;
	private Long protocolId;
	private Long protocolEntryId;
	/**
	 * Holds whatever list the setter receives; nothing here creates it, so it is null until set.
	 */
	private List<MalSimilarGoods> malSimilarGoodsList;
	private String barCode;
	private List<MalSameKindGoods> malSameKindGoods;
	private Date createTime;
	private Date priceModifyTime;
	@Deprecated
	private Map<BigDecimal, BigDecimal> ladderPriceRange;
	private List<LadderPriceInfo> ladderPriceInfos;
	private List<ComparePriceInfo> comparePrices;
	/**
	 * Both flags default to false and are filled from GoodsSameRule in
	 * MalPriceMonitorService.isSamegoods before its search runs.
	 */
	private boolean isSimilar;
	private boolean isSamekind;

	// 商品池id
	private long prodPoolId;

	public long getProdPoolId() {
		return prodPoolId;
	}

	public void setProdPoolId(long prodPoolId) {
		this.prodPoolId = prodPoolId;
	}

	public boolean isSimilar() {
		return isSimilar;
	}

	public void setSimilar(boolean similar) {
		isSimilar = similar;
	}

	public boolean isSamekind() {
		return isSamekind;
	}

	public void setSamekind(boolean samekind) {
		isSamekind = samekind;
	}

	public List<ComparePriceInfo> getComparePrices() {
		return comparePrices;
	}

	public void setComparePrices(List<ComparePriceInfo> comparePrices) {
		this.comparePrices = comparePrices;
	}

	@Deprecated
	public Map<BigDecimal, BigDecimal> getLadderPriceRange() {
		return ladderPriceRange;
	}

	public void setLadderPriceRange(Map<BigDecimal, BigDecimal> ladderPriceRange) {
		this.ladderPriceRange = ladderPriceRange;
	}

	public List<LadderPriceInfo> getLadderPriceInfos() {
		return ladderPriceInfos;
	}

	public void setLadderPriceInfos(List<LadderPriceInfo> ladderPriceInfos) {
		this.ladderPriceInfos = ladderPriceInfos;
	}

	public Date getPriceModifyTime() {
		return priceModifyTime;
	}

	public void setPriceModifyTime(Date priceModifyTime) {
		this.priceModifyTime = priceModifyTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getMaterialNumber() {
		return materialNumber;
	}

	public void setMaterialNumber(String materialNumber) {
		this.materialNumber = materialNumber;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public String getCentralpurtypeName() {
		return centralpurtypeName;
	}

	public void setCentralpurtypeName(String centralpurtypeName) {
		this.centralpurtypeName = centralpurtypeName;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public List<MalSameKindGoods> getMalSameKindGoods() {
		return malSameKindGoods;
	}

	public void setMalSameKindGoods(List<MalSameKindGoods> malSameKindGoods) {
		this.malSameKindGoods = malSameKindGoods;
	}

	public Long getProtocolEntryId() {
		return protocolEntryId;
	}

	public void setProtocolEntryId(Long protocolEntryId) {
		this.protocolEntryId = protocolEntryId;
	}

	public Long getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(Long protocolId) {
		this.protocolId = protocolId;
	}

	public List<MalSimilarGoods> getMalSimilarGoodsList() {
		return malSimilarGoodsList;
	}

	public Long getTaxRateId() {
		return taxRateId;
	}

	public void setTaxRateId(Long taxRateId) {
		this.taxRateId = taxRateId;
	}

	public void setMalSimilarGoodsList(List<MalSimilarGoods> malSimilarGoodsList) {
		this.malSimilarGoodsList = malSimilarGoodsList;
	}

	public String getSupplierPhone() {
		return supplierPhone;
	}

	public void setSupplierPhone(String supplierPhone) {
		this.supplierPhone = supplierPhone;
	}

	public Long getMaterialId() {
		return materialId;
	}

	public void setMaterialId(Long materialId) {
		this.materialId = materialId;
	}

	public String getSpuNumber() {
		return spuNumber;
	}

	public void setSpuNumber(String spuNumber) {
		this.spuNumber = spuNumber;
	}

	public boolean isGoodsVisible() {
		return isGoodsVisible;
	}

	public void setGoodsVisible(boolean goodsVisible) {
		isGoodsVisible = goodsVisible;
	}

	public Set<Long> getApplicableOrgSet() {
		return applicableOrgSet;
	}

	public void setApplicableOrgSet(Set<Long> applicableOrgSet) {
		// Replaces the initial empty set with the given set itself; later changes to that set show
		// through the getter.
		this.applicableOrgSet = applicableOrgSet;
	}

	public int getLeadtime() {
		return leadtime;
	}

	public void setLeadtime(int leadtime) {
		this.leadtime = leadtime;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	@Override
	public String toString() {
		// Serializes this object through SerializationUtils.toJsonString, so log output shows the
		// field values as JSON.
		return SerializationUtils.toJsonString(this);
	}
}
