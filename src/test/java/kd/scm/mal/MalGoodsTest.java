/*
 * Checks the self-product service's goods info, prices, stocks and similar-goods grouping, plus
 * the stock service's quantity checks, against the MalTestBase fixture goods. Goods 101 to 104 are
 * self goods, and 201 and 202 are outer goods. Info objects are checked by parsing their toString
 * output as JSON.
 */
package kd.scm.mal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import kd.scm.mal.business.product.service.impl.MalSelfProductServiceImpl;
import kd.scm.mal.business.stock.service.impl.MalStockServiceImpl;
import kd.scm.mal.domain.model.goods.MalGoodsInfo;
import kd.scm.mal.domain.model.goods.MalPrice;
import kd.scm.mal.domain.model.goods.MalSimilarGoods;

class MalGoodsTest extends MalTestBase {

    private final MalSelfProductServiceImpl product = new MalSelfProductServiceImpl();

    @Test
    void goodsInfosTakePoolPricesOnlyFromPoolsOnSale() throws Exception {
        // The image server URL set here prefixes the image path expected below.
        System.setProperty("imageServer.url", "http://localhost/img/");
        Map<Long, MalGoodsInfo> infos = product.getMalGoodsInfos(
                Arrays.asList(param(101, "self"), param(103, "self"), param(104, "self")), true, true);
        JsonNode sold = json(infos.get(101L).toString());
        // Goods 101 is on sale (B) and takes its pool price, 107.35.
        assertEquals(107.35, sold.get("taxPrice").asDouble());
        assertEquals("B", sold.get("mallStatus").asText());
        assertEquals("可调扶手", sold.get("remark").asText());
        assertEquals("12.5", sold.get("stockState").asText());
        assertEquals("http://localhost/img/chair-red.png", sold.get("productImgPath").asText());
        // The specification is HTML: a parameter heading, a value escaped with &lt;, &gt; and
        // numeric character entities, and the description paragraph last.
        assertTrue(sold.get("specification").asText().contains("基本参数</h3>"));
        assertTrue(sold.get("specification").asText().contains("<dd style = 'margin-left: 210px;display: block;margin-inline-start: 40px;'>&lt;&#32593;&#24067;&gt;</dd>"));
        assertTrue(sold.get("specification").asText().endsWith("<p>人体工学</p>"));
        assertEquals(1001L, sold.get("applicableOrgSet").get(0).asLong());
        // Goods 103 is not on sale (C), so it keeps 565.0 and has an empty stock state.
        JsonNode notSold = json(infos.get(103L).toString());
        assertEquals(565.0, notSold.get("taxPrice").asDouble());
        assertEquals("C", notSold.get("mallStatus").asText());
        assertEquals("", notSold.get("stockState").asText());
        assertEquals(53.0, json(infos.get(104L).toString()).get("taxPrice").asDouble());
        // The self-product service returns an empty flow number.
        assertEquals("", product.getEcSyncServiceFlowNumber());
    }

    @Test
    void pricesOnlyForSelfGoodsWithTaxRateIdByRate() {
        // Only the two self goods get a price; the outer goods 201 is left out.
        Map<Long, MalPrice> prices = product.getMalPrices(Arrays.asList(param(101, "self"), param(104, "self"), param(201, "outer")));
        assertEquals(2, prices.size());
        // Goods 101 has tax rate id 41 and two ladder ranges. Goods 104 has rate 0.06, id 42 and
        // no ladder ranges.
        assertEquals(41L, prices.get(101L).getTaxrateId());
        assertEquals(2, prices.get(101L).getLadderPriceRange().size());
        assertEquals(new BigDecimal("0.06"), prices.get(104L).getTaxrate());
        assertEquals(42L, prices.get(104L).getTaxrateId());
        assertEquals(null, prices.get(104L).getLadderPriceRange());
    }

    @Test
    void stocksOnlyForSelfGoodsWithIds() {
        // Of the four params, only 101 and 102 count: the id-0 self goods and the outer goods get
        // no stock.
        assertEquals(Arrays.asList(101L, 102L).size(),
                product.getMalStocks(Arrays.asList(param(101, "self"), param(102, "self"), param(0, "self"), param(201, "outer"))).size());
        // A stock of zero is described as "0".
        assertEquals("0", product.getMalStocks(Arrays.asList(param(102, "self"))).get(102L).stockStateDesc());
    }

    @Test
    void similarGoodsGroupedBySaleAttributeAndSequence() throws Exception {
        MalGoodsInfo info = goods(101, "self").getGoodsInfo();
        // For goods 101, size comes first and colour second. 红, the goods' own value, is selected
        // and listed before 蓝, whose sku is goods 102.
        List<MalSimilarGoods> similar = product.getMalSimilarGoodsList(info);
        JsonNode groups = json(similar);
        assertEquals("尺寸", groups.get(0).get("saleName").asText());
        JsonNode colors = groups.get(1).get("malSaleAttrs");
        assertEquals("红", colors.get(0).get("saleValue").asText());
        assertTrue(colors.get(0).get("selected").asBoolean());
        assertEquals("蓝", colors.get(1).get("saleValue").asText());
        assertEquals(102L, colors.get(1).get("skuIds").get(0).asLong());
        assertEquals("G101", groups.get(1).get("selectedSku").asText());
    }

    @Test
    void stockValidationBySelfAndOutsideDescriptions() {
        MalStockServiceImpl stock = new MalStockServiceImpl();
        // Self goods 101, with a stock of 12.5, accepts exactly 12.5 and rejects 13; self goods
        // 104 accepts 1000.
        assertTrue(stock.validGoodsStock(goods(101, "self"), new BigDecimal("12.5")));
        assertFalse(stock.validGoodsStock(goods(101, "self"), new BigDecimal("13")));
        assertTrue(stock.validGoodsStock(goods(104, "self"), new BigDecimal("1000")));
        // Outer goods 201 passes the general check. Outer goods 202 passes the e-commerce check
        // for 3 and fails it for 4, while self goods 101 passes it for 100.
        assertTrue(stock.validGoodsStock(goods(201, "outer"), BigDecimal.TEN));
        assertTrue(stock.validEcGoodsStock(goods(202, "outer"), new BigDecimal("3")));
        assertFalse(stock.validEcGoodsStock(goods(202, "outer"), new BigDecimal("4")));
        assertTrue(stock.validEcGoodsStock(goods(101, "self"), new BigDecimal("100")));
        // The cast picks the MalStock overload, and a null stock fails the check.
        assertFalse(stock.validGoodsStock((kd.scm.mal.domain.model.goods.MalStock) null, BigDecimal.ONE));
    }
}
