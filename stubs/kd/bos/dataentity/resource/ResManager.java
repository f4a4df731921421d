/* Stand-in for the hosting business platform (kd.bos), which cannot be had here. */
package kd.bos.dataentity.resource;

public class ResManager {
    /** Returns the text itself: no other language resources stand behind the keys here. */
    public static String loadKDString(String text, String key, String project) {
        return text;
    }
}
