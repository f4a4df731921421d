/*
 * Stand-in for the goods API of the outside e-commerce platforms, which cannot be reached here. It
 * answers from its own rows of the data file (entity ec_goods): info, price and stock, where stock
 * is a number, "有货" or "售完".
 */
package kd.scm.common.ecapi;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class EcGoodsApi {
    /** The platform's answer for one goods, or null when the platform does not know it. */
    public static DynamicObject getGoods(String platform, Long goodsId) {
        return QueryServiceHelper.queryOne("ec_goods",
                "number,name,thumbnail,supplier,supplier.name,mallstatus,price,taxprice,taxrate,stock",
                new QFilter("id", "=", goodsId).and("platform", "=", platform).toArray());
    }
}
