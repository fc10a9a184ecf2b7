package com.mimerel.tnac.util.misc;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String helpers.
 */
public class StringUtil {

    /** Double quote, as put around fields by spreadsheet exports. */
    private static final String DOUBLE_QUOTE = "\"";

    /**
     * Splits a string on any of the delimiter characters, as {@link StringTokenizer} does: empty
     * tokens are dropped, so " VENTES  12" split on " " gives ["VENTES", "12"].
     *
     * @param str the string to split.
     * @param delimiters the delimiter characters.
     * @return the tokens, an empty array for a null or blank string.
     */
    public static String[] getTokens(String str, String delimiters) {
        final List<String> tokens = new ArrayList<String>();
        if (str != null) {
            final StringTokenizer st = new StringTokenizer(str, delimiters);
            while (st.hasMoreTokens()) {
                tokens.add(st.nextToken());
            }
        }
        return tokens.toArray(new String[tokens.size()]);
    }

    /**
     * Removes the double quotes of a value read from an import file, so that a field exported as
     * "Rock Night" is stored as Rock Night. Single quotes (apostrophes) are kept.
     *
     * @param str the value, or null.
     * @return the value without double quotes, or null.
     */
    public static String replaceQuote(String str) {
        return str == null ? null : str.replace(DOUBLE_QUOTE, "");
    }

    /**
     * @param obj an object, or null.
     * @param defaultValue the value for a null object.
     * @return the string form of the object, or the default value when it is null.
     */
    public static String getNotNullString(Object obj, String defaultValue) {
        return obj == null ? defaultValue : obj.toString();
    }
}
