package com.mimerel.tnac.util.persistence;

/**
 * Constants for Code members.
 */
public class Constants {
    
    /** Max length for a code. */
    public static final int MAX_CODE_LEN = 100;
    
    /**
     * regular expression for useful code (capitals, digits, underscores and colons).
     */
    public static final String CODE_PATTERN = "^[A-Z0-9_:]*$";
    
    /**
     * regular expression for extended codes without control characters and
     * with at most one run of whitespace.
     */
    public static final String EXTENDED_CODE_PATTERN =
        "[^\\x00-\\x1F\\x7F\\s]*[\\s]*[^\\x00-\\x1F\\x7F\\s]*";
    
}
