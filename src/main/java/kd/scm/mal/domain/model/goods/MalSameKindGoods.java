package kd.scm.mal.domain.model.goods;

import java.io.Serializable;

/**
 * 同类商品；MalGoodsInfo 只持有它的列表，本模块尚未填充
 */
public class MalSameKindGoods implements Serializable {
}
