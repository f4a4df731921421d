/*
 * Checks the shopping cart service and the purchase scheme tab service against the in-memory data
 * that MalTestBase reloads before every test as user 7 of org 1001. Each cart test first changes
 * the cart through the service. It then either reads one person's rows straight from the
 * mall_shopcartbill entity through rows, or parses the service's cart view with json. The results
 * are compared with quantities, amounts, suppliers, grouping and error messages fixed by the
 * seeded data file.
 */
package kd.scm.mal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.mal.business.shopcart.service.MalShopCartService;
import kd.scm.mal.business.shopcart.service.impl.MalShopCartServiceImpl;
import kd.scm.mal.business.shopcenter.MalPurschemeService;

class MalShopCartTest extends MalTestBase {

    /**
     * JUnit 5 makes a new test object for each test method, so every test gets its own service,
     * built directly rather than through MalBusinessFactory.
     */
    private final MalShopCartService cart = new MalShopCartServiceImpl();

    /**
     * Reads one person's cart rows from the store without going through the service, so the tests
     * see what was actually saved; ordering by id lets them index rows by position.
     */
    private static List<DynamicObject> rows(long userId) {
        return QueryServiceHelper.query("mal_shopcartbill", "goods,qty,taxamount,supplier,goodsource,org",
                new QFilter("person", "=", userId).toArray(), "id");
    }

    @Test
    void addToCartRaisesTheSameRowAndRefusesGoodsNotForSale() {
        // Adding goods 101 twice must raise its one row to 2 + 3 = 5 rather than add a second row,
        // so the cart ends with two rows, for 101 and 201.
        cart.addToCart(101L, "self", new BigDecimal("2"));
        cart.addToCart(101L, "self", new BigDecimal("3"));
        cart.addToCart(201L, "outer", BigDecimal.ONE);
        List<DynamicObject> rows = rows(7);
        assertEquals(2, rows.size());
        assertEquals(0, new BigDecimal("5").compareTo(rows.get(0).getBigDecimal("qty")));
        // 536.75 for 5 units means 107.35 a unit in the seeded data.
        assertEquals(0, new BigDecimal("536.75").compareTo(rows.get(0).getBigDecimal("taxamount")));
        assertEquals(11L, rows.get(0).getLong("supplier"));
        assertEquals(1001L, rows.get(0).getLong("org"));
        assertEquals("outer", rows.get(1).getString("goodsource"));
        // Refused goods throw KDBizException with a message naming the goods number: 103 is
        // refused as not on sale, and 102 as not for the current org.
        KDBizException notSold = assertThrows(KDBizException.class, () -> cart.addToCart(103L, "self", BigDecimal.ONE));
        assertEquals("商品G103未上架，不能操作。", notSold.getMessage());
        KDBizException otherOrg = assertThrows(KDBizException.class, () -> cart.addToCart(102L, "self", BigDecimal.ONE));
        assertEquals("商品G102不适用于当前组织，不能操作。", otherOrg.getMessage());
        // The two refused adds must leave no row behind.
        assertEquals(2, rows(7).size());
    }

    @Test
    void getCartGroupsBySupplierAtTheDefaultReceipt() throws Exception {
        // The outside goods go in first, yet the expected first group is supplier 11 holding G101,
        // with the outside platform's group second.
        cart.addToCart(201L, "outer", BigDecimal.ONE);
        cart.addToCart(101L, "self", new BigDecimal("2"));
        JsonNode vo = json(cart.getCart(null));
        // With no receipt id the view uses receipt 902, and asking for 903 also gives 902, while
        // 901 is kept as asked.
        assertEquals(902L, vo.get("malReceipt").get("receiptId").asLong());
        assertEquals(902L, json(cart.getCart(903L)).get("malReceipt").get("receiptId").asLong());
        assertEquals(901L, json(cart.getCart(901L)).get("malReceipt").get("receiptId").asLong());
        JsonNode groups = vo.get("malSupplierToCartItemsVoList");
        assertEquals(11L, groups.get(0).get("supplierId").asLong());
        JsonNode item = groups.get(0).get("malCartItemVoList").get(0);
        assertEquals("G101", item.get("goodsNumber").asText());
        assertEquals(2, item.get("qty").asInt());
        assertEquals(true, item.get("inStock").asBoolean());
        assertEquals("外部电商", groups.get(1).get("platformName").asText());
        assertEquals("有货", groups.get(1).get("malCartItemVoList").get(0).get("stockDesc").asText());
    }

    @Test
    void modifyQtySetsSelfGoodsByDifferenceAndRecomputesOutsideAmounts() {
        cart.addToCart(101L, "self", new BigDecimal("3"));
        cart.addToCart(201L, "outer", BigDecimal.ONE);
        // The self-run goods go from 3 to 5, and the outside goods go from 1 to 2 with their
        // amount recomputed to 11300, which is 5650 a unit.
        cart.modifyCartItemQty(101L, "self", new BigDecimal("5"));
        cart.modifyCartItemQty(201L, "outer", new BigDecimal("2"));
        // Goods not in the cart and a null quantity must not throw and must leave the rows as they
        // were, so row 0 stays at 5.
        cart.modifyCartItemQty(999L, "self", BigDecimal.ONE);
        cart.modifyCartItemQty(101L, "self", null);
        List<DynamicObject> rows = rows(7);
        assertEquals(0, new BigDecimal("5").compareTo(rows.get(0).getBigDecimal("qty")));
        assertEquals(0, new BigDecimal("2").compareTo(rows.get(1).getBigDecimal("qty")));
        assertEquals(0, new BigDecimal("11300").compareTo(rows.get(1).getBigDecimal("taxamount")));
    }

    @Test
    void deleteOnlyTheCurrentUsersRows() {
        cart.addToCart(101L, "self", BigDecimal.ONE);
        // User 8 owns one cart row in the seeded data and this test adds none for that user, so
        // the count staying at one shows the delete touched only user 7's rows.
        cart.deleteCartItems(Arrays.asList(101L));
        assertEquals(0, rows(7).size());
        assertEquals(1, rows(8).size());
    }

    @Test
    void purchaseSchemeTabsSkipTheUsualSchemeAndMarkTheFirstKept() {
        MalPurschemeService service = new MalPurschemeService();
        // Two tabs are expected: the first has type "1" and the second has type "0".
        List<Map<String, Object>> tabs = service.getTabData();
        assertEquals(2, tabs.size());
        assertEquals("mypurscheme_1202", tabs.get(0).get("id"));
        assertEquals("1", tabs.get(0).get("type"));
        assertEquals("0", tabs.get(1).get("type"));
        // Switching to user 8 changes the first tab's id to the NULL suffix; MalTestBase sets the
        // shared context back to user 7 before the next test.
        RequestContext.get().setCurrUserId(8L);
        assertEquals("mypurscheme_NULL", service.getTabData().get(0).get("id"));
        // The scheme id comes back as the text after the mypurscheme_ prefix.
        assertEquals("123", service.getBillParams("mypurscheme_123").get("purschemeid"));
        assertEquals("mal_newshopcart", service.getFormId());
        assertEquals("2", service.getFormType());
    }
}
