/* Stand-in for the hosting business platform (kd.bos), which cannot be had here. */
package kd.bos.servicehelper.operation;

import kd.bos.orm.InMemoryStore;
import kd.bos.orm.query.QFilter;

public class DeleteServiceHelper {
    public static int delete(String entity, QFilter[] filters) {
        return InMemoryStore.delete(entity, filters);
    }
}
