/*
 * Resolves domain service instances by interface. Services without a key are created once in a
 * static initializer and held in serviceMap. Keyed services sit in serviceMapWithKey under their
 * interface and then a string key. serviceOf(class, key) looks in the built-in map first and then
 * asks ScmExtensionFactory for an extension under the same key, returning null if that lookup
 * throws. Every caller gets the same shared instance.
 */
package kd.scm.mal.domain.service;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.scm.common.extension.ScmExtensionFactory;
import kd.scm.common.util.ExceptionUtil;
import kd.scm.mal.domain.service.impl.GetMalDealTrendPriceService;
import kd.scm.mal.domain.service.impl.GetMalQuoteTrendPriceService;
import kd.scm.mal.domain.service.impl.MalCompareService;
import kd.scm.mal.domain.service.impl.MalConverRuleServiceImpl;
import kd.scm.mal.domain.service.impl.MalEsSearchServiceImpl;
import kd.scm.mal.domain.service.impl.MalGoodsSelectBySalesService;
import kd.scm.mal.domain.service.impl.MalGoodsSelectBySelfSelectService;
import kd.scm.mal.domain.service.impl.MalGoodsSelectByUploadTimeService;
import kd.scm.mal.domain.service.impl.MalSearchServiceImpl;
import kd.scm.mal.domain.service.impl.MalVersionSwitchServiceImpl;
import kd.scm.mal.domain.service.impl.PmGetQtyAndJoinQtyService;

public class DomainServiceFactory {
    private static final Log log = LogFactory.getLog(DomainServiceFactory.class.getName());
    /**
     * Holds one instance per interface; serviceOf(Class) returns null for an interface that is not
     * registered here.
     */
    private static final Map<Class<?>, Object> serviceMap = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Map<String, Object>> serviceMapWithKey = new ConcurrentHashMap<>();

    static {
        // These keys are the same strings MalPriceMonitorService passes to MalPriceTrendService.
        Map<String, Object> malTrendPriceServiceMap = new HashMap<>(2);
        malTrendPriceServiceMap.put("malQuotePriceTrend", new GetMalQuoteTrendPriceService());
        malTrendPriceServiceMap.put("malDealPriceTrend", new GetMalDealTrendPriceService());
        serviceMapWithKey.put(IGetMalTrendPriceService.class, malTrendPriceServiceMap);

        Map<String, Object> malGoodsSelectService = new HashMap<>(8);
        // Three implementations of MalGoodsSelectService are registered here under the keys "A",
        // "B" and "C".
        malGoodsSelectService.put("A", new MalGoodsSelectBySelfSelectService());
        malGoodsSelectService.put("B", new MalGoodsSelectBySalesService());
        malGoodsSelectService.put("C", new MalGoodsSelectByUploadTimeService());
        serviceMapWithKey.put(MalGoodsSelectService.class, malGoodsSelectService);

        serviceMap.put(IMalCompareService.class, new MalCompareService());
        serviceMap.put(IGetQtyAndJoinQtyService.class, new PmGetQtyAndJoinQtyService());
        serviceMap.put(MalSearchService.class, new MalSearchServiceImpl());
        serviceMap.put(MalConverRuleService.class, new MalConverRuleServiceImpl());
        serviceMap.put(MalEsSearchService.class, new MalEsSearchServiceImpl());
        serviceMap.put(MalVersionSwitchService.class, new MalVersionSwitchServiceImpl());
    }

    public static <T> T serviceOf(Class<T> serviceClass) {
        // The cast is unchecked; the registrations above pair each interface with an instance of a
        // matching implementation.
        return (T) serviceMap.get(serviceClass);
    }

    public static <T> T serviceOf(Class<T> serviceClass, String key) {
        // getOrDefault with an empty map lets an unregistered interface fall through to the
        // extension lookup instead of throwing. For example, (MalGoodsSelectService, "B") returns
        // the MalGoodsSelectBySalesService instance, while key "D" goes to the extension factory.
        T service = (T) serviceMapWithKey.getOrDefault(serviceClass, new HashMap<>()).get(key);
        if (service == null) {
            try {
                // Reached only when there is no built-in instance, so a built-in entry wins over
                // an extension registered under the same key.
                service = (T) ScmExtensionFactory.getExtensionFacotry(serviceClass).getExtension(key);
            } catch (Exception e) {
                log.error("获取服务实现失败：" + e.getMessage() + System.lineSeparator() + ExceptionUtil.getStackTrace(e));
                // The failure is logged with its stack trace, and the caller gets null, the same
                // result as a key that matches nothing.
                return null;
            }
        }
        return service;
    }
}
