package kd.scm.mal.business.product.service;

import java.util.List;
import java.util.Map;

import kd.scm.mal.domain.model.goods.MalGoodsInfo;
import kd.scm.mal.domain.model.goods.MalMatGoodsInitParam;
import kd.scm.mal.domain.model.goods.MalPrice;
import kd.scm.mal.domain.model.goods.MalSimilarGoods;
import kd.scm.mal.domain.model.goods.MalStock;

/**
 * @description 商品业务层，每个来源平台一个实现
 */
public interface MalProductService {

    /**
     * 批量获取商品信息，以商品id为键
     */
    Map<Long, MalGoodsInfo> getMalGoodsInfos(List<MalMatGoodsInitParam> malMatGoodsInitParams, boolean initStock, boolean isDetail);

    /**
     * 批量获取商品价格
     */
    Map<Long, MalPrice> getMalPrices(List<MalMatGoodsInitParam> malMatGoodsInitParams);

    /**
     * 批量获取商品库存
     */
    Map<Long, MalStock> getMalStocks(List<MalMatGoodsInitParam> malMatGoodsInitParams);

    /**
     * 获取同款商品的销售属性
     */
    List<MalSimilarGoods> getMalSimilarGoodsList(MalGoodsInfo malGoodsInfo);

    /**
     * 获取电商同步服务流水号
     */
    String getEcSyncServiceFlowNumber();
}
