/* Stand-in for the hosting business platform (kd.bos), which cannot be had here. */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import kd.bos.orm.InMemoryStore;

/** Conditions joined by "and": "=", "in", "is not null", "&gt;=" and "&lt;=" on property paths. */
public class QFilter {
    private final List<Object[]> conditions = new ArrayList<>();

    public QFilter(String field, String cp, Object value) {
        conditions.add(new Object[]{field, cp, value});
    }

    public QFilter and(QFilter filter) {
        conditions.addAll(filter.conditions);
        return this;
    }

    public QFilter and(String field, String cp, Object value) {
        return and(new QFilter(field, cp, value));
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public List<String> fields() {
        List<String> fields = new ArrayList<>();
        conditions.forEach(c -> fields.add((String) c[0]));
        return fields;
    }

    public boolean test(Function<String, Object> valueOf) {
        for (Object[] c : conditions) {
            Object v = valueOf.apply((String) c[0]);
            String cp = ((String) c[1]).trim().toLowerCase();
            boolean ok;
            if ("is not null".equals(cp)) {
                ok = v != null;
            } else if ("in".equals(cp)) {
                Collection<?> in = c[2] instanceof Object[] ? Arrays.asList((Object[]) c[2]) : (Collection<?>) c[2];
                ok = in.stream().anyMatch(x -> InMemoryStore.same(v, x));
            } else if (">=".equals(cp) || "<=".equals(cp)) {
                ok = v != null && c[2] != null && InMemoryStore.compare(v, c[2]) * (">=".equals(cp) ? 1 : -1) >= 0;
            } else {
                // Every operator other than "is not null", "in", ">=" and "<=" is tested as
                // equality in this stub, whereas the platform's QFilter gives operators such as
                // "!=" and "like" their own meaning.
                ok = InMemoryStore.same(v, c[2]);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }
}
