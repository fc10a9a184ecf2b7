/*
 * Parses property lines read through a caller-supplied InputStreamReader, so the caller's reader
 * decides the character decoding. Each logical line is found by skipping blank and comment lines
 * and joining continuation lines, then split into key and value at the first unescaped separator.
 * Both parts are unescaped by doLoadConvert before being stored with super.put. doContinueLine and
 * doLoadConvert are protected, so subclasses can change continuation or escape handling without
 * touching the parsing loop.
 */
package com.mimerel.tnac.util.misc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Implement a children of class Properties in order to use class InputStreamReader().
 *
 *
 */
public class GenericProperties extends Properties {
    private static final long serialVersionUID = 1L;

    /** Key and Value Separator */
    protected static final String KEY_VAL_SEPS = "=: \t\r\n\f";

    /** Key and Value Separator without space character */
    protected static final String KEY_VAL_SEPS_STRICT = "=:";

    /** White Space */
    protected static final String WHITE_SPACES = " \t\r\n\f";

    /**
     * Loads properties from the given reader.
     *
     * @see java.util.Properties#load(java.io.InputStream)
     *
     * @param aReader a reader
     *
     * @exception IOException read exception
     */
    public synchronized void load(InputStreamReader aReader) throws IOException {
        // The buffered wrapper is never closed here, so aReader stays open and the caller remains
        // responsible for closing it.
        BufferedReader in = new BufferedReader(aReader);
        String line;
        String key;
        String value;
        int len;
        int keyEnd;
        int splitPoint;
        int elemIndex;
        int valueIndex;

        while (true) {
            line = in.readLine();
            if (line == null) {
                return;
            }

            len = line.length();
            if (len <= 0) {
                continue;
            }

            // Find start of key
            for (elemIndex = 0; elemIndex < len; elemIndex++) {
                if (WHITE_SPACES.indexOf(line.charAt(elemIndex)) == -1) {
                    break;
                }
            }

            // Blank lines are ignored
            if (elemIndex == len) {
                continue;
            }

            // Continue lines that end in slashes if they are not comments
            char firstChar = line.charAt(elemIndex);
            // A comment is recognised only by its first non-whitespace character, and a comment
            // line ending in a backslash is skipped without pulling in the next line.
            if ((firstChar == '#') || (firstChar == '!')) {
                continue;
            } else {
                // Each pass drops the trailing backslash and appends the next line without its
                // leading whitespace, so "a=1\" followed by "   2" becomes "a=12". At end of
                // stream the next line is treated as empty, which only removes the backslash.
                while (doContinueLine(line)) {
                    String nextLine = in.readLine();
                    if (nextLine == null) {
                        nextLine = "";
                    }
                    String loppedLine = line.substring(0, len - 1);
                    // Advance beyond whitespace on new line
                    int startIndex = 0;
                    for (startIndex = 0; startIndex < nextLine.length(); startIndex++) {
                        if (WHITE_SPACES.indexOf(nextLine.charAt(startIndex)) == -1) {
                            break;
                        }
                    }
                    nextLine = nextLine.substring(startIndex, nextLine.length());
                    line = new String(loppedLine + nextLine);
                    len = line.length();
                }

                // Find separation between key and value
                for (splitPoint = elemIndex; splitPoint < len; splitPoint++) {
                    // The extra increment skips the escaped character so it cannot end the key.
                    // For "a\=b=c" the loop stops at index 4, giving key "a\=b", which
                    // doLoadConvert turns into "a=b".
                    if (line.charAt(splitPoint) == '\\') {
                        splitPoint++;
                    } else if (KEY_VAL_SEPS.indexOf(line.charAt(splitPoint)) != -1) {
                        break;
                    }
                }

                keyEnd = splitPoint;

                // configure for find start of value
                for (valueIndex = splitPoint;
                     valueIndex < len;
                     valueIndex++) {
                    if (WHITE_SPACES.indexOf(line.charAt(valueIndex)) == -1) {
                        break;
                    }
                }

                // At most one '=' or ':' is consumed after any whitespace, so "k = v", "k:v" and
                // "k v" all give value "v", while "k==v" gives value "=v".
                if (valueIndex < len) {
                    if (KEY_VAL_SEPS_STRICT.indexOf(line.charAt(valueIndex)) != -1) {
                        valueIndex++;
                    }
                }

                while (valueIndex < len) {
                    if (WHITE_SPACES.indexOf(line.charAt(valueIndex)) == -1) {
                        break;
                    }
                    valueIndex++;
                }

                // write new property
                key = line.substring(elemIndex, keyEnd);
                // splitPoint equals len only when no separator was found, in which case the whole
                // trimmed line is the key and the value is empty.
                value = (splitPoint < len) ? line.substring(valueIndex, len) : "";
                super.put(doLoadConvert(key), doLoadConvert(value));
            }
        }
    }

    /**
     * Returns true if the specified line is to be continued.
     *
     * @param aLine a line
     *
     * @return  true or false
     */
    protected boolean doContinueLine(String aLine) {
        int len = aLine.length();
        int lineWidth = len - 1;
        int escapeNumber = 0;

        // count the trailing backslashes; the line continues if that number is odd
        while (lineWidth >= 0) {

            // For "a\" the count is 1, so the line continues. For "a\\" the count is 2, an escaped
            // backslash, so it does not. An empty line gives 0 and does not continue.
            if (aLine.charAt(lineWidth--) == '\\') {
                escapeNumber++;
            } else {
                break;
            }
        }
        return escapeNumber % 2 == 1;
    }

    /**
     * Converts encodings in the input line.
     *
     * @param aLine a line
     *
     * @return  a line
     */
    protected String doLoadConvert(String aLine) {
        int len = aLine.length();
        StringBuffer outBuffer = new StringBuffer(len);

        for (int x = 0; x < len; ) {
            char aChar = aLine.charAt(x++);

            if (aChar != '\\') {
                outBuffer.append(aChar);
                continue;
            }

            // A backslash always consumes the following character. If a backslash ends the string,
            // charAt throws StringIndexOutOfBoundsException.
            aChar = aLine.charAt(x++);
            if (aChar == 'u') {
                // Read the xxxx
                int value = 0;
                for (int i = 0; i < 4; i++) {
                    aChar = aLine.charAt(x++);
                    switch (aChar) {
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            value = (value << 4) + aChar - '0';
                            break;

                        case 'a':
                        case 'b':
                        case 'c':
                        case 'd':
                        case 'e':
                        case 'f':
                            value = (value << 4) + 10 + aChar - 'a';
                            break;

                        case 'A':
                        case 'B':
                        case 'C':
                        case 'D':
                        case 'E':
                        case 'F':
                            value = (value << 4) + 10 + aChar - 'A';
                            break;

                        default:
                            throw new IllegalArgumentException("Malformed \\uxxxx encoding.");
                    }
                }
                outBuffer.append((char) value);
            } else {
                // Only t, r, n and f are mapped to control characters; any other escaped character
                // is kept as itself, so "\\" yields "\" and "\:" yields ":".
                if (aChar == 't') {
                    aChar = '\t';
                } else if (aChar == 'r') {
                    aChar = '\r';
                } else if (aChar == 'n') {
                    aChar = '\n';
                } else if (aChar == 'f') {
                    aChar = '\f';
                }
                outBuffer.append(aChar);
            }
        }
        return outBuffer.toString();
    }
}
