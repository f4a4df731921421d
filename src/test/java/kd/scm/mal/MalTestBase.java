/*
 * Base for the mall tests: it resets the static store and request context before each test, and
 * offers helpers that build goods parameters for org 1001 and turn results into JSON trees.
 */
package kd.scm.mal;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeEach;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.InMemoryStore;
import kd.scm.mal.domain.model.goods.MalGoods;
import kd.scm.mal.domain.model.goods.MalMatGoodsInitParam;

/** Loads the example's data file afresh and acts as user 7 of organization 1001. */
public abstract class MalTestBase {

    @BeforeEach
    void load() throws Exception {
        // The store is static, so reloading from the file drops whatever earlier tests saved.
        try (InputStream in = new FileInputStream("stubs/data/mall.json")) {
            InMemoryStore.load(in);
        }
        // Tests may switch user (the scheme test moves to 8), and the context is one shared
        // object, so both ids are set again each time.
        RequestContext.get().setCurrUserId(7L);
        RequestContext.get().setOrgId(1001L);
    }

    static MalMatGoodsInitParam param(long goodsId, String platform) {
        return MalMatGoodsInitParam.buildGeneralParam(goodsId, platform, BigDecimal.ONE, null, 1001L);
    }

    static MalGoods goods(long goodsId, String platform) {
        return MalGoods.of(param(goodsId, platform), true, false);
    }

    static JsonNode json(Object obj) throws Exception {
        // A String is parsed as JSON text as it stands, and any other object is serialized first,
        // so callers can pass either.
        return new ObjectMapper().readTree(obj instanceof String ? (String) obj : SerializationUtils.toJsonString(obj));
    }
}
