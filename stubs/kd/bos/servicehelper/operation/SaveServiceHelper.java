/* Stand-in for the hosting business platform (kd.bos), which cannot be had here. */
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.InMemoryStore;

public class SaveServiceHelper {
    public static void save(DynamicObject[] objs) {
        InMemoryStore.save(objs);
    }
}
