/* Stand-in for the hosting business platform (kd.bos), which cannot be had here. */
package kd.bos.util;

public class StringUtils {
    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }
}
