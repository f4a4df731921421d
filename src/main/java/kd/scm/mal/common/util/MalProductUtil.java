/*
 * Goods helpers shared by the mall: listing and organization checks before goods are taken into
 * the cart, the goods' attribute values by group, picture addresses on the image server, pool
 * rows, and tax rate ids by rate.
 */
package kd.scm.mal.common.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.common.ecapi.enums.EcPlatformEnum;
import kd.scm.mal.domain.model.goods.MalGoods;
import kd.scm.mal.domain.model.goods.MalMatGoodsInitParam;

public class MalProductUtil {

    /**
     * 图片服务器地址的设置项
     */
    public static final String IMAGE_SERVER_URL = "imageServer.url";

    /**
     * 校验自营商品是否上架、是否适用于该组织
     *
     * @return 错误信息 → 商品id；可以操作时为空
     */
    public static Map<String, String> checkProdStatusAndOrg(List<Long> prodIds, String operation, long orgId) {
        // Every id is checked as a self-platform goods with quantity one and no administrative
        // division.
        List<MalMatGoodsInitParam> malMatGoodsInitParams = new ArrayList<>(prodIds.size());
        for (Long prodId : prodIds) {
            malMatGoodsInitParams.add(MalMatGoodsInitParam.buildGeneralParam(prodId, EcPlatformEnum.ECPLATFORM_SELF.getVal(), BigDecimal.ONE, null, orgId));
        }
        // All goods are loaded in one batch. Ids that were not found are simply missing from the
        // map.
        Map<Long, MalGoods> malGoodsMap = MalGoods.batchInstance(malMatGoodsInitParams, false, false);
        // The LinkedHashMap keeps the messages in the order of prodIds. The message text is the
        // key and the goods id is the value.
        Map<String, String> msgMap = new LinkedHashMap<>();
        for (Long prodId : prodIds) {
            MalGoods malGoods = malGoodsMap.get(prodId);
            // A goods that was not found is reported by its id, and a found one by its number. The
            // listing check runs first, so a goods that fails both checks gets only the not-listed
            // message.
            if (malGoods == null || !malGoods.validateMallStatus()) {
                msgMap.put(String.format(ResManager.loadKDString("商品%s未上架，不能操作。", "MalProductUtil_0", "scm-mal-common"),
                        malGoods == null ? prodId : malGoods.getNumber()), String.valueOf(prodId));
            } else if (!malGoods.validateOrgSaleable(orgId)) {
                msgMap.put(String.format(ResManager.loadKDString("商品%s不适用于当前组织，不能操作。", "MalProductUtil_1", "scm-mal-common"),
                        malGoods.getNumber()), String.valueOf(prodId));
            }
        }
        return msgMap;
    }

    /**
     * 商品属性：属性组id → 属性id → 属性值列表
     */
    public static Map<Object, Map<Object, Object>> getGoodsInfoAttr(String productId) {
        // Long.valueOf throws NumberFormatException when productId is not a decimal number.
        QFilter filter = new QFilter("id", "=", Long.valueOf(productId));
        List<DynamicObject> attrDyns = QueryServiceHelper.query("pmm_prodmanage",
                "attrentry.prodattribute.prodattributegroup groupid,attrentry.prodattribute attrid,attrentry.attrvalue attrvalue", filter.toArray());
        Map<Object, Map<Object, Object>> res = new LinkedHashMap<>();
        for (DynamicObject attrDyn : attrDyns) {
            // Rows with a null attribute id are skipped.
            if (attrDyn.get("attrid") != null) {
                // Groups and attributes keep the query's row order, and the values of one
                // attribute are collected into a single list. For example, rows (g1,a1,"red"),
                // (g1,a1,"blue"), (g1,a2,"L") give {g1:{a1:[red,blue], a2:[L]}}.
                Map<Object, Object> valueMap = res.computeIfAbsent(attrDyn.getLong("groupid"), k -> new LinkedHashMap<>());
                ((List<String>) valueMap.computeIfAbsent(attrDyn.getLong("attrid"), k -> new ArrayList<String>())).add(attrDyn.getString("attrvalue"));
            }
        }
        return res;
    }

    /**
     * 相对路径加上图片服务器地址；空路径与完整地址原样返回
     */
    public static String getPictureUrl(String path) {
        // A path starting with "http", including "https", is taken as complete and returned
        // unchanged. A relative path gets the imageServer.url system property prefixed, so
        // "/p/a.png" with the property set to S becomes S + "/p/a.png".
        if (StringUtils.isEmpty(path) || path.startsWith("http")) {
            return path;
        }
        return System.getProperty(IMAGE_SERVER_URL, "") + path;
    }

    public static List<DynamicObject> getProdPools(QFilter[] filters, String selectFields) {
        return QueryServiceHelper.query("pmm_prodpool", selectFields, filters);
    }

    /**
     * 税率 → 税率id
     */
    public static Map<BigDecimal, Long> getTaxrate2TaxrateIdMap() {
        Map<BigDecimal, Long> res = new HashMap<>();
        // With null filters, every bd_taxrate row is read. If two rows share a rate, the later
        // row's id replaces the earlier one.
        for (DynamicObject taxrateDyn : QueryServiceHelper.query("bd_taxrate", "id,taxrate", null)) {
            res.put(taxrateDyn.getBigDecimal("taxrate"), taxrateDyn.getLong("id"));
        }
        return res;
    }
}
