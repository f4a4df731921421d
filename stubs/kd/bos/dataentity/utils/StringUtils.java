/* Stand-in for the hosting business platform (kd.bos), which cannot be had here. */
package kd.bos.dataentity.utils;

public class StringUtils {
    /** True for a non-empty string of digits only. */
    public static boolean isNumeric(String str) {
        return isNotBlank(str) && str.chars().allMatch(Character::isDigit);
    }

    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
