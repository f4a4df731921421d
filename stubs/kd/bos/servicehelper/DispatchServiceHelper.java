/* Stand-in for the hosting business platform (kd.bos), which cannot be had here. */
package kd.bos.servicehelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import kd.scm.pmm.service.PmmGoodsInventoryService;
import kd.scm.pmm.service.PmmGoodsSameRuleService;
import kd.scm.pmm.service.PmmProdPoolPriceQueryService;

/** Remote service dispatch: calls the named method of the app's service in this process. */
public class DispatchServiceHelper {
    private static final Map<String, Object> services = new HashMap<>();

    static {
        services.put("scm.pmm.IPmmGoodsInventoryService", new PmmGoodsInventoryService());
        services.put("scm.pmm.PmmProdPoolPriceQueryService", new PmmProdPoolPriceQueryService());
        services.put("scm.pmm.IPmmGoodsSameRuleService", new PmmGoodsSameRuleService());
    }

    public static Object invokeBizService(String cloud, String app, String service, String method, Object... args) {
        // Only the three services registered above resolve, and they run in this process, whereas
        // the platform's dispatcher calls the named app's service remotely.
        Object target = services.get(cloud + "." + app + "." + service);
        if (target == null) {
            throw new IllegalArgumentException("no service " + cloud + "." + app + "." + service);
        }
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    return m.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                }
            }
        }
        throw new IllegalArgumentException("no method " + service + "." + method);
    }
}
