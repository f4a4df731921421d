/*
 * Decides whether a goods item or a stock record can cover an order quantity, using a stock
 * description string. validGoodsStock(MalGoods) routes the goods: a null goods or null description
 * counts as in stock, a non-self platform goes to validEcGoodsStock, and a self-platform item goes
 * to validGoodsStockStateDesc, which the MalStock overload also uses. Descriptions are matched
 * against the StockEnum sold-out and for-sale names, and otherwise read as a number and compared
 * with the order quantity.
 */
package kd.scm.mal.business.stock.service.impl;

import java.math.BigDecimal;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.scm.common.ecapi.enums.EcPlatformEnum;
import kd.scm.common.enums.StockEnum;
import kd.scm.mal.business.stock.service.MalStockService;
import kd.scm.mal.domain.model.goods.MalGoods;
import kd.scm.mal.domain.model.goods.MalStock;

public class MalStockServiceImpl implements MalStockService {

	private static Log log = LogFactory.getLog(MalStockServiceImpl.class);

	/**
	 * 判断外部平台商品是否有库存 <br>
	 * 逻辑：
	 * 1. “有货”（判断接入平台返回的商品为“有货”时，则判为其有库存）；
	 * 2. “售完”（判断接入平台返回的商品为“售完”时，则判为其无库存）；
	 * 3. 正数，则按正整数进行比较
	 *
	 * @param malGoods 商品
	 * @param orderQty 购买数量
	 * @return true有货，false无货
	 */
	@Override
	public boolean validEcGoodsStock(MalGoods malGoods, BigDecimal orderQty) {

		if (malGoods == null) {
			return false;
		}
		// Goods from the self or XY platform count as in stock without reading the description.
		if (EcPlatformEnum.ECPLATFORM_SELF.getVal().equals(malGoods.getPlatform())
				|| EcPlatformEnum.ECPLATFORM_XY.getVal().equals(malGoods.getPlatform())) {
			return true;
		}

		if (StockEnum.SOLDOUT.getName().equals(malGoods.getStockDesc())) {
			return false;
		}

		if (StockEnum.SALE.getName().equals(malGoods.getStockDesc())) {
			return true;
		}

		// Only a description that passes the numeric check is parsed, e.g. "5" with orderQty 3
		// gives true and with orderQty 6 gives false.
		if (StringUtils.isNumeric(malGoods.getStockDesc())) {
			return new BigDecimal(malGoods.getStockDesc()).compareTo(orderQty) >= 0;
		}

		return false;
	}

	/**
	 * 判断商品是否有库存 <br>
	 * 逻辑：1.goods 或库存描述为空，则默认有货<br>
	 * 2.来源平台非自营，则按外部平台判断；自营则按库存描述判断
	 *
	 * @param malGoods 商品
	 * @param orderQty 购买数量
	 * @return true有货，false无货
	 */
	@Override
	public boolean validGoodsStock(MalGoods malGoods, BigDecimal orderQty) {

		// Unlike validEcGoodsStock and the MalStock overload, a null goods here counts as in
		// stock.
		if (malGoods == null || malGoods.getStockDesc() == null) {
			return true;
		}
		if (!EcPlatformEnum.ECPLATFORM_SELF.getVal().equals(malGoods.getPlatform())) {
			return validEcGoodsStock(malGoods, orderQty);
		}
		return validGoodsStockStateDesc(malGoods.getStockDesc(), orderQty);
	}

	/**
	 * 判断企业内部平台商品是否有库存
	 *
	 * @param malStock 库存
	 * @param orderQty 订购数量
	 * @return true有货，false无货
	 */
	@Override
	public boolean validGoodsStock(MalStock malStock, BigDecimal orderQty) {

		// A missing stock record means out of stock.
		if (malStock == null) {
			return false;
		}
		return validGoodsStockStateDesc(malStock.stockStateDesc(), orderQty);
	}

	/**
	 * 判断商品是否有库存 <br>
	 * 逻辑：
	 * 1. 售完（StockEnum.SOLDOUT）则判为其无库存;
	 * 2. 为空或有货（StockEnum.SALE）则判为其有库存;
	 * 3. 数字则与购买数量进行比较，无法解析则判为无库存。
	 *
	 * @param stockStateDesc 购买结果
	 * @param orderQty       购买数量
	 * @return true有货，false无货
	 */
	private boolean validGoodsStockStateDesc(String stockStateDesc, BigDecimal orderQty) {

		log.info("MalStockService.validGoodsStockStateDesc:stockStateDesc-" + stockStateDesc);
		if (StockEnum.SOLDOUT.getName().equals(stockStateDesc)) {
			return false;
		}

		// An empty description counts as in stock.
		if ("".equals(stockStateDesc) || StockEnum.SALE.getName().equals(stockStateDesc)) {
			return true;
		}
		// A description that fails to parse, such as "abc", lands in the catch and returns false,
		// as does a null description or a null orderQty. Equal values pass: "10" against 10
		// compares to 0, so the result is true.
		try {
			BigDecimal stock = new BigDecimal(stockStateDesc);
			if (stock.compareTo(orderQty) >= 0) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
}
