/* Stand-in for the hosting business platform (kd.bos), which cannot be had here. */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}
