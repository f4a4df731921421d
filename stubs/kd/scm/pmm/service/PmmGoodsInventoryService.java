/* Stand-in for a service of the remote pmm app, which cannot be had here; it computes from the store. */
package kd.scm.pmm.service;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.malcore.domain.GoodsInventory;
import kd.scm.malcore.domain.GoodsInventoryHandleSku;

public class PmmGoodsInventoryService {
    /** Sums the goods' stock rows; a goods without stock rows, or with an unlimited one, is unlimited. */
    public List<GoodsInventory> queryGoodsInventory(List<GoodsInventoryHandleSku> skus) {
        List<GoodsInventory> res = new ArrayList<>(skus.size());
        for (GoodsInventoryHandleSku sku : skus) {
            DynamicObjectCollection rows = QueryServiceHelper.query("pmm_goodsinventory", "unlimited,availableqty",
                    new QFilter("goods", "=", sku.getGoodsId()).toArray());
            boolean unlimited = rows.isEmpty();
            BigDecimal qty = BigDecimal.ZERO;
            for (DynamicObject row : rows) {
                unlimited |= row.getBoolean("unlimited");
                qty = qty.add(row.getBigDecimal("availableqty") == null ? BigDecimal.ZERO : row.getBigDecimal("availableqty"));
            }
            res.add(new GoodsInventory(sku.getGoodsId(), unlimited, qty));
        }
        return res;
    }
}
