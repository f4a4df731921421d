/*
 * Hands out the one shared instance of each business service by its interface; the business
 * search is the same instance that DomainServiceFactory registers for the domain search.
 */
package kd.scm.mal.business.factory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.scm.mal.business.receipt.service.MalReceiptService;
import kd.scm.mal.business.receipt.service.impl.MalReceiptServiceImpl;
import kd.scm.mal.business.search.service.MalSearchService;
import kd.scm.mal.business.shopcart.service.MalShopCartService;
import kd.scm.mal.business.shopcart.service.impl.MalShopCartServiceImpl;
import kd.scm.mal.business.stock.service.MalStockService;
import kd.scm.mal.business.stock.service.impl.MalStockServiceImpl;
import kd.scm.mal.domain.service.DomainServiceFactory;

public class MalBusinessFactory {
    private static final Map<Class<?>, Object> serviceMap = new ConcurrentHashMap<>();

    static {
        serviceMap.put(MalReceiptService.class, new MalReceiptServiceImpl());
        serviceMap.put(MalStockService.class, new MalStockServiceImpl());
        serviceMap.put(MalShopCartService.class, new MalShopCartServiceImpl());
        serviceMap.put(MalSearchService.class, DomainServiceFactory.serviceOf(kd.scm.mal.domain.service.MalSearchService.class));
    }

    public static <T> T serviceOf(Class<T> serviceClass) {
        return (T) serviceMap.get(serviceClass);
    }
}
