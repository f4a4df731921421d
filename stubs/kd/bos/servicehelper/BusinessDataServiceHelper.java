/* Stand-in for the hosting business platform (kd.bos), which cannot be had here. */
package kd.bos.servicehelper;

import java.util.HashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    /** The first matching row with its id, ready to be changed and saved. */
    public static DynamicObject loadSingle(String entity, String fields, QFilter[] filters) {
        return QueryServiceHelper.queryOne(entity, "id," + fields, filters);
    }

    public static DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(entity, new HashMap<>());
    }
}
