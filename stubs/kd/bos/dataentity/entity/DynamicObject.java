/* Stand-in for the hosting business platform (kd.bos), which cannot be had here. */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** One row of an entity: its properties by name, and the names set since it was read. */
public class DynamicObject {
    private final String entityName;
    private final Map<String, Object> values;
    private final Set<String> changed = new LinkedHashSet<>();

    public DynamicObject(String entityName, Map<String, Object> values) {
        this.entityName = entityName;
        this.values = new HashMap<>(values);
    }

    public String getEntityName() {
        return entityName;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public Set<String> getChanged() {
        return changed;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        values.put(name, value);
        changed.add(name);
    }

    public String getString(String name) {
        Object v = values.get(name);
        return v == null ? null : String.valueOf(v);
    }

    public long getLong(String name) {
        Object v = values.get(name);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return v == null || "".equals(v) ? 0L : Long.parseLong(v.toString());
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    public BigDecimal getBigDecimal(String name) {
        Object v = values.get(name);
        return v == null ? null : new BigDecimal(v.toString());
    }

    public boolean getBoolean(String name) {
        Object v = values.get(name);
        return Boolean.TRUE.equals(v) || "1".equals(v) || "true".equals(v);
    }

    public Date getDate(String name) {
        return (Date) values.get(name);
    }
}
