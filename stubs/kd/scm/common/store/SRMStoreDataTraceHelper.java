/* Stand-in for the suite's common library, which cannot be had here. */
package kd.scm.common.store;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class SRMStoreDataTraceHelper {
    public static void saveStoreData(DynamicObject[] objs) {
        SaveServiceHelper.save(objs);
    }
}
