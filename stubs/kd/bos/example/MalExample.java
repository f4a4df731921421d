/*
 * Stand-in for the host platform's part in running the mall module: it loads a data file into the
 * in-memory store, sets the request context, and reads one command a line from standard input,
 * calling one job of the module and printing its result as JSON. See README.md for the commands.
 */
package kd.bos.example;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.InMemoryStore;
import kd.scm.mal.business.factory.MalBusinessFactory;
import kd.scm.mal.business.product.service.impl.MalSelfProductServiceImpl;
import kd.scm.mal.business.shopcart.service.MalShopCartService;
import kd.scm.mal.business.shopcenter.MalPurschemeService;
import kd.scm.mal.business.stock.service.MalStockService;
import kd.scm.mal.domain.model.goods.MalGoods;
import kd.scm.mal.domain.model.goods.MalGoodsInfo;
import kd.scm.mal.domain.model.goods.MalMatGoodsInitParam;
import kd.scm.mal.domain.service.DomainServiceFactory;
import kd.scm.mal.domain.service.IMalCompareService;
import kd.scm.mal.domain.service.MalPriceMonitorService;

public class MalExample {

    public static void main(String[] args) throws Exception {
        try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/data/mall.json")) {
            InMemoryStore.load(in);
        }
        RequestContext.get().setCurrUserId(7L);
        RequestContext.get().setOrgId(1001L);
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                System.out.println(run(line.trim().split("\\s+")));
            } catch (Exception e) {
                System.out.println("{\"error\":" + SerializationUtils.toJsonString(String.valueOf(e.getMessage())) + "}");
            }
        }
    }

    static String run(String[] c) throws Exception {
        MalSelfProductServiceImpl product = new MalSelfProductServiceImpl();
        MalShopCartService cart = MalBusinessFactory.serviceOf(MalShopCartService.class);
        IMalCompareService compare = DomainServiceFactory.serviceOf(IMalCompareService.class);
        Long user = RequestContext.get().getCurrUserId();
        Long org = RequestContext.get().getOrgId();
        Object res;
        switch (c[0]) {
            case "user":
                RequestContext.get().setCurrUserId(Long.parseLong(c[1]));
                res = c[1];
                break;
            case "org":
                RequestContext.get().setOrgId(Long.parseLong(c[1]));
                res = c[1];
                break;
            case "goods": {
                List<String> infos = new ArrayList<>();
                Set<String> flags = new HashSet<>(Arrays.asList(c));
                for (MalGoodsInfo info : product.getMalGoodsInfos(params(c[1]), flags.contains("stock"), flags.contains("detail")).values()) {
                    infos.add(info.toString());
                }
                return "[" + String.join(",", infos) + "]";
            }
            case "flownumber":
                res = product.getEcSyncServiceFlowNumber();
                break;
            case "prices":
                res = product.getMalPrices(params(c[1]));
                break;
            case "stocks":
                res = product.getMalStocks(params(c[1]));
                break;
            case "similar":
                res = product.getMalSimilarGoodsList(goods(c[1]).getGoodsInfo());
                break;
            case "stockcheck": {
                MalStockService stock = MalBusinessFactory.serviceOf(MalStockService.class);
                MalGoods goods = goods(c[1]);
                Map<String, Object> checks = new LinkedHashMap<>();
                checks.put("stockDesc", goods.getStockDesc());
                checks.put("validGoodsStock", stock.validGoodsStock(goods, new BigDecimal(c[2])));
                checks.put("validEcGoodsStock", stock.validEcGoodsStock(goods, new BigDecimal(c[2])));
                res = checks;
                break;
            }
            case "addcart":
                cart.addToCart(Long.parseLong(c[1]), c[2], new BigDecimal(c[3]));
                res = cart.getCart(null);
                break;
            case "cart":
                res = cart.getCart(c.length > 1 ? Long.valueOf(c[1]) : null);
                break;
            case "modifycart":
                cart.modifyCartItemQty(Long.parseLong(c[1]), c[2], new BigDecimal(c[3]));
                res = cart.getCart(null);
                break;
            case "delcart":
                cart.deleteCartItems(new ArrayList<>(ids(c[1])));
                res = cart.getCart(null);
                break;
            case "tabs": {
                MalPurschemeService scheme = new MalPurschemeService();
                Map<String, Object> tabs = new LinkedHashMap<>();
                tabs.put("formId", scheme.getFormId());
                tabs.put("formType", scheme.getFormType());
                tabs.put("tabs", scheme.getTabData());
                res = tabs;
                break;
            }
            case "billparams":
                res = new MalPurschemeService().getBillParams(c[1]);
                break;
            case "service": {
                Class<?> type = Class.forName("kd.scm.mal.domain.service." + c[1]);
                Object service = c.length > 2 ? DomainServiceFactory.serviceOf(type, c[2]) : DomainServiceFactory.serviceOf(type);
                res = service == null ? null : service.getClass().getName();
                break;
            }
            case "compare-add":
                res = compare.addCompareRecords(ids(c[1]), user, 0);
                break;
            case "compare-del":
                compare.deleteCompareRecords(ids(c[1]), user);
                res = compare.queryCurrentUserCompareRecords();
                break;
            case "compare-list":
                res = compare.queryCurrentUserCompareRecords();
                break;
            case "compare-query": {
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                res = compare.queryCompareRecords(Long.valueOf(c[1]), ids(c[2]), day.parse(c[3]), day.parse(c[4]));
                break;
            }
            case "compare-simple":
                res = compare.getSimpleCompareGoods(user);
                break;
            case "compare-detail":
                res = compare.getDetailCompareGoods(user, org, c.length > 1 ? new BigDecimal(c[1]) : null);
                break;
            case "compare-validate":
                compare.validateCompareGoods(user);
                res = "ok";
                break;
            case "compareprice-add":
                res = compare.addComparePriceRecord(org, user, Long.valueOf(c[1]), Long.valueOf(c[2]));
                break;
            case "compareprice-del":
                compare.deleteComparePriceRecord(org, user, Long.valueOf(c[1]));
                res = compare.queryComparePriceRecord(new ArrayList<>(ids(c[1])), org, null);
                break;
            case "compareprice-query":
                res = compare.queryComparePriceRecord(new ArrayList<>(ids(c[1])), org, null);
                break;
            case "compareprice-shot":
                res = compare.queryComparePriceRecordShot(Long.valueOf(c[1]));
                break;
            case "monitor":
                res = new MalPriceMonitorService().checkIsShowPriceMonitorForm(goods(c[1]),
                        c.length > 2 ? Arrays.asList(c[2].split(",")) : new ArrayList<>());
                break;
            default:
                throw new IllegalArgumentException("unknown command " + c[0]);
        }
        return SerializationUtils.toJsonString(res);
    }

    /** "101,201:outer": goods ids, each self-run unless a platform follows the colon. */
    private static List<MalMatGoodsInitParam> params(String arg) {
        List<MalMatGoodsInitParam> params = new ArrayList<>();
        for (String item : arg.split(",")) {
            String[] idAndPlatform = item.split(":");
            params.add(MalMatGoodsInitParam.buildGeneralParam(Long.valueOf(idAndPlatform[0]),
                    idAndPlatform.length > 1 ? idAndPlatform[1] : "self", BigDecimal.ONE, null, RequestContext.get().getOrgId()));
        }
        return params;
    }

    private static MalGoods goods(String arg) {
        return MalGoods.of(params(arg).get(0), true, true);
    }

    private static Set<Long> ids(String arg) {
        Set<Long> ids = new HashSet<>();
        for (String id : arg.split(",")) {
            ids.add(Long.valueOf(id));
        }
        return ids;
    }
}
