/* Stand-in for the hosting business platform (kd.bos), which cannot be had here. */
package kd.bos.orm;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

/**
 * The platform's ORM, held in memory and seeded from a JSON data file: each key names an entity
 * and holds its rows; "$refs" names the entity that each reference field points to. A path
 * "a.b.c" follows references, a bare reference field is its id, and a list in a row is an entry
 * whose lines each give a row of their own.
 */
public class InMemoryStore {
    private static final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private static final Map<String, String> refs = new HashMap<>();
    private static long nextId = 1_000_000L;

    @SuppressWarnings("unchecked")
    public static void load(InputStream in) throws IOException {
        Map<String, Object> data = new ObjectMapper().enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)
                .readValue(in, Map.class);
        tables.clear();
        refs.clear();
        refs.putAll((Map<String, String>) data.remove("$refs"));
        data.forEach((entity, rows) -> {
            List<Map<String, Object>> table = new ArrayList<>();
            for (Object row : (List<Object>) rows) {
                table.add((Map<String, Object>) parseDates(row));
            }
            tables.put(entity, table);
        });
    }

    @SuppressWarnings("unchecked")
    private static Object parseDates(Object value) {
        if (value instanceof Map) {
            ((Map<String, Object>) value).replaceAll((k, v) -> parseDates(v));
        } else if (value instanceof List) {
            ((List<Object>) value).replaceAll(InMemoryStore::parseDates);
        } else if (value instanceof String && ((String) value).matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?")) {
            try {
                String s = (String) value;
                return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s);
            } catch (ParseException e) {
                return value;
            }
        }
        return value;
    }

    private static List<Map<String, Object>> table(String entity) {
        return tables.computeIfAbsent(entity, k -> new ArrayList<>());
    }

    /** Selects "path [alias]" fields from the rows that pass every filter, ordered by "path [asc|desc]". */
    public static DynamicObjectCollection query(String entity, String fields, QFilter[] filters, String orderBy) {
        Map<String, String> select = new LinkedHashMap<>();
        for (String field : fields.split(",")) {
            String[] parts = field.trim().split("\\s+");
            select.put(parts[parts.length - 1], parts[0]);
        }
        Set<String> paths = new LinkedHashSet<>(select.values());
        for (QFilter filter : filters == null ? new QFilter[0] : filters) {
            paths.addAll(filter.fields());
        }
        List<String[]> order = new ArrayList<>();
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            for (String item : orderBy.split(",")) {
                String[] parts = item.trim().split("\\s+");
                order.add(parts);
                paths.add(parts[0]);
            }
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(entity)) {
            for (Map<String, Object> line : lines(row, paths)) {
                if (matches(line, filters)) {
                    found.add(line);
                }
            }
        }
        for (int i = order.size() - 1; i >= 0; i--) {
            String[] o = order.get(i);
            Comparator<Map<String, Object>> cmp = (a, b) -> compare(a.get(o[0]), b.get(o[0]));
            found.sort(o.length > 1 && "desc".equalsIgnoreCase(o[1]) ? cmp.reversed() : cmp);
        }
        DynamicObjectCollection res = new DynamicObjectCollection();
        for (Map<String, Object> line : found) {
            Map<String, Object> values = new HashMap<>();
            select.forEach((alias, path) -> values.put(alias, line.get(path)));
            res.add(new DynamicObject(entity, values));
        }
        return res;
    }

    private static boolean matches(Map<String, Object> line, QFilter[] filters) {
        for (QFilter filter : filters == null ? new QFilter[0] : filters) {
            if (!filter.test(line::get)) {
                return false;
            }
        }
        return true;
    }

    /** One map of path to value per combination of the entry lines that the paths go through. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Map<String, Object> row, Set<String> paths) {
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(new HashMap<>());
        Map<String, Set<String>> entries = new LinkedHashMap<>();
        for (String path : paths) {
            int dot = path.indexOf('.');
            if (dot > 0 && row.get(path.substring(0, dot)) instanceof List) {
                entries.computeIfAbsent(path.substring(0, dot), k -> new LinkedHashSet<>()).add(path.substring(dot + 1));
            } else {
                Object value = value(row, path);
                out.forEach(m -> m.put(path, value));
            }
        }
        for (Map.Entry<String, Set<String>> entry : entries.entrySet()) {
            List<Map<String, Object>> entryLines = (List<Map<String, Object>>) row.get(entry.getKey());
            if (entryLines.isEmpty()) {
                entryLines = Collections.singletonList(new HashMap<>());
            }
            List<Map<String, Object>> next = new ArrayList<>();
            for (Map<String, Object> entryLine : entryLines) {
                for (Map<String, Object> sub : lines(entryLine, entry.getValue())) {
                    for (Map<String, Object> m : out) {
                        Map<String, Object> copy = new HashMap<>(m);
                        sub.forEach((k, v) -> copy.put(entry.getKey() + "." + k, v));
                        next.add(copy);
                    }
                }
            }
            out = next;
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Object value(Map<String, Object> row, String path) {
        Object cur = row;
        String prev = null;
        for (String seg : path.split("\\.")) {
            if (cur instanceof Number) {
                if ("id".equals(seg)) {
                    return cur;
                }
                cur = byId(refs.get(prev), cur);
            }
            if (!(cur instanceof Map)) {
                return null;
            }
            cur = ((Map<String, Object>) cur).get(seg);
            prev = seg;
        }
        return cur;
    }

    private static Map<String, Object> byId(String entity, Object id) {
        for (Map<String, Object> row : entity == null ? new ArrayList<Map<String, Object>>() : table(entity)) {
            if (same(row.get("id"), id)) {
                return row;
            }
        }
        return null;
    }

    /** Writes the properties set on each object; an object without an id becomes a new row. */
    public static void save(DynamicObject[] objs) {
        for (DynamicObject obj : objs) {
            Map<String, Object> row = byId(obj.getEntityName(), obj.get("id"));
            if (row == null) {
                row = new HashMap<>();
                row.put("id", obj.getLong("id") != 0L ? obj.getLong("id") : nextId++);
                obj.getValues().put("id", row.get("id"));
                table(obj.getEntityName()).add(row);
            }
            for (String name : obj.getChanged()) {
                row.put(name, obj.get(name));
            }
            obj.getChanged().clear();
        }
    }

    public static int delete(String entity, QFilter[] filters) {
        Set<String> paths = new LinkedHashSet<>();
        for (QFilter filter : filters) {
            paths.addAll(filter.fields());
        }
        int before = table(entity).size();
        table(entity).removeIf(row -> lines(row, paths).stream().anyMatch(line -> matches(line, filters)));
        return before - table(entity).size();
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && compare(a, b) == 0;
    }

    public static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
