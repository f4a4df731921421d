/*
 * Exercises the domain services against the MalTestBase fixture data. It covers
 * DomainServiceFactory lookup of built-in and registered extension services, the compare list and
 * compare-price records of MalCompareService, and the tab checks of MalPriceMonitorService. The
 * compare tests use user 7 and orgs 1001 and 1002, and their counts depend on the records each
 * test adds.
 */
package kd.scm.mal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;
import kd.scm.common.extension.ScmExtensionFactory;
import kd.scm.mal.domain.model.compare.ComparePriceInfo;
import kd.scm.mal.domain.model.goods.MalGoods;
import kd.scm.mal.domain.service.DomainServiceFactory;
import kd.scm.mal.domain.service.IMalCompareService;
import kd.scm.mal.domain.service.MalGoodsSelectService;
import kd.scm.mal.domain.service.MalPriceMonitorService;
import kd.scm.mal.domain.service.impl.MalCompareService;
import kd.scm.mal.domain.service.impl.MalGoodsSelectBySalesService;

class MalDomainServiceTest extends MalTestBase {

    /**
     * The service under test is taken from DomainServiceFactory, the same lookup that callers use.
     */
    private final IMalCompareService compare = DomainServiceFactory.serviceOf(IMalCompareService.class);

    @Test
    void factoryServesBuiltInsThenExtensions() {
        assertTrue(compare instanceof MalCompareService);
        // Key B maps to the sales-based selection service among the built-ins.
        assertTrue(DomainServiceFactory.serviceOf(MalGoodsSelectService.class, "B") instanceof MalGoodsSelectBySalesService);
        MalGoodsSelectService extension = new MalGoodsSelectService() {
        };
        // An extension registered under D through ScmExtensionFactory comes back from the factory
        // as the same instance. A key with nothing registered, E, gives null.
        ScmExtensionFactory.getExtensionFacotry(MalGoodsSelectService.class).register("D", extension);
        assertSame(extension, DomainServiceFactory.serviceOf(MalGoodsSelectService.class, "D"));
        assertNull(DomainServiceFactory.serviceOf(MalGoodsSelectService.class, "E"));
    }

    @Test
    void compareRecordsAreAddedOnceDeletedAndQueried() throws Exception {
        // Trace for user 7: 101 is new (1). Of {101, 102, 201}, only 102 and 201 are new (2).
        // Deleting 102 leaves 101 and 201.
        assertEquals(1, compare.addCompareRecord(101L, 7L, 0));
        assertEquals(2, compare.addCompareRecords(new HashSet<>(Arrays.asList(101L, 102L, 201L)), 7L, 0));
        compare.deleteCompareRecords(Collections.singleton(102L), 7L);
        // This passes only when the request context's current user is 7.
        assertEquals(2, compare.queryCurrentUserCompareRecords().size());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Records carry the context org, expected to be 1001, and their creation time falls in the
        // date range. Org 1002, or a begin date in the future, matches nothing.
        assertEquals(2, compare.queryCompareRecords(7L, Collections.singleton(1001L), day.parse("2020-01-01"), day.parse("2099-01-01")).size());
        assertEquals(0, compare.queryCompareRecords(7L, Collections.singleton(1002L), null, null).size());
        assertEquals(0, compare.queryCompareRecords(7L, null, day.parse("2099-01-01"), null).size());
    }

    @Test
    void compareGoodsAreBuiltThroughTheirPlatformsAndCounted() {
        // One record is below the minimum of 2, so validation throws. Adding 104 and 201 makes 3,
        // which passes.
        compare.addCompareRecord(101L, 7L, 0);
        assertThrows(KDBizException.class, () -> compare.validateCompareGoods(7L));
        compare.addCompareRecords(new HashSet<>(Arrays.asList(104L, 201L)), 7L, 0);
        compare.validateCompareGoods(7L);
        // The page id is passed alongside the user; simple goods carry no stock description.
        List<MalGoods> simple = compare.getSimpleCompareGoods(7L, 1L);
        assertEquals(3, simple.size());
        assertNull(simple.get(0).getStockDesc());
        // Detail goods for org 1001 and quantity 2 carry stock text: a number for the first goods
        // and 有货 for the third.
        List<MalGoods> detail = compare.getDetailCompareGoods(7L, 1001L, new BigDecimal("2"));
        assertEquals("12.5", detail.get(0).getStockDesc());
        assertEquals("有货", detail.get(2).getStockDesc());
        // Adding 102 and 103 makes 5, which is above the maximum of 4.
        compare.addCompareRecords(new HashSet<>(Arrays.asList(102L, 103L)), 7L, 0);
        assertThrows(KDBizException.class, () -> compare.validateCompareGoods(7L));
    }

    @Test
    void comparePriceRecordsByGoodsAndSnapshot() {
        // Org 1001 records goods 102 with one extra line; org 1002 records the same goods again
        // with another price.
        Long id = compare.addComparePriceRecord(1001L, 7L, 102L, 303L,
                Collections.singletonList(Collections.singletonMap("note", "cheapest")));
        compare.addComparePriceRecord(1002L, 9L, 102L, 301L);
        // Only org 1001 is queried, so 102 has one record; the record for 101 comes from the
        // fixture.
        Map<Long, List<ComparePriceInfo>> byGoods = compare.queryComparePriceRecord(Arrays.asList(101L, 102L), 1001L, null);
        assertEquals(1, byGoods.get(101L).size());
        assertEquals(1, byGoods.get(102L).size());
        // Adding org 1002 to the created orgs brings goods 102 to two records.
        assertEquals(2, compare.queryComparePriceRecord(Arrays.asList(102L), 1001L, Collections.singleton(1002L)).get(102L).size());
        assertTrue(id > 0);
        // Requirement 1401's snapshot and the compare prices of goods 101 both come from the
        // fixture.
        assertEquals(1, compare.queryComparePriceRecordShot(1401L).size());
        assertEquals(1, goods(101, "self").getComparePrices().size());
        compare.deleteComparePriceRecord(1001L, 7L, 102L);
        // Deleting org 1001's record leaves only org 1002's record, which this query excludes, so
        // 102 has no key.
        assertNull(compare.queryComparePriceRecord(Arrays.asList(102L), 1001L, null).get(102L));
    }

    @Test
    void priceMonitorShowsTabsWithData() {
        // The form check takes a goods and a list of tab names; the expectations below fix its
        // result for each fixture goods.
        MalPriceMonitorService monitor = new MalPriceMonitorService();
        List<String> none = Collections.emptyList();
        assertTrue(monitor.checkIsShowPriceMonitorForm(goods(101, "self"), none));
        assertTrue(monitor.checkIsShowPriceMonitorForm(goods(104, "self"), Arrays.asList("comparedetail", "samegoods", "historyprice")));
        MalGoods chair = goods(102, "self");
        // Goods 102 counts as same goods and its info is marked same kind; goods 104 is not same
        // goods.
        assertTrue(monitor.isSamegoods(chair));
        assertTrue(chair.getGoodsInfo().isSamekind());
        assertFalse(monitor.isSamegoods(goods(104, "self")));
        assertFalse(monitor.checkIsShowPriceMonitorForm(goods(103, "self"), Arrays.asList("samegoods")));
        assertFalse(monitor.checkIsShowPriceMonitorForm(goods(101, "self"), Arrays.asList("comparedetail", "samegoods", "historyprice", "orgprice")));
        // Goods 101 shows the quote-price tab, and goods 102 does not show the order-price tab.
        assertTrue(monitor.isShowQuoPriceTab(goods(101, "self")));
        assertFalse(monitor.isShowOrderPriceTab(goods(102, "self")));
    }
}
