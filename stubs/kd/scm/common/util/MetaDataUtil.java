/* Stand-in for the suite's common library, which cannot be had here. */
package kd.scm.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.metadata.form.container.TabAp;

public class MetaDataUtil {
    /** Reads the layout resource metadata/{formId}.json; null when the form has none. */
    public static FormMetadata getFormMetaData(String formId) {
        try (InputStream in = MetaDataUtil.class.getResourceAsStream("/metadata/" + formId + ".json")) {
            return in == null ? null : new FormMetadata(items(new ObjectMapper().readTree(in).get("items")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<ControlAp<?>> items(JsonNode nodes) {
        List<ControlAp<?>> items = new ArrayList<>();
        for (JsonNode node : nodes) {
            String key = node.get("key").asText();
            items.add(node.has("items") ? new TabAp(key, items(node.get("items"))) : new ControlAp<>(key));
        }
        return items;
    }
}
