package com.mimerel.tnac.util.persistence;

/**
 * Utility Class for building keys.
 */
public class KeyUtils {
    
    /**
     * Separator for Key instances.
     */
    public static final String KEY_CONNECTOR = ";";
    
    /**
     * get the key from a list of fields, each followed by "KEY_CONNECTOR".
     * @param info the fields of the key
     * @return String to be used as a key in maps.
     */
    public static String buildKey(String... info) {
        StringBuilder builder = new StringBuilder();
        for (String str : info) {
            builder.append(str).append(KEY_CONNECTOR);
        }
        return builder.toString();
    }
}
