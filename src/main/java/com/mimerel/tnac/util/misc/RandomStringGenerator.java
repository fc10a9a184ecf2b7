package com.mimerel.tnac.util.misc;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Generates random strings of a fixed length, made of upper case letters and digits, so that they
 * can be used in file names on any file system.
 */
public class RandomStringGenerator {

    /** The characters the strings are made of. */
    private static final char[] CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();

    /** Shared random source; SecureRandom is thread safe. */
    private static final Random RANDOM = new SecureRandom();

    /** Length of the generated strings. */
    private final int m_length;

    /**
     * @param length the length of the generated strings.
     */
    public RandomStringGenerator(int length) {
        m_length = length;
    }

    /**
     * @return a new random string of the configured length.
     */
    public String generateString() {
        final char[] result = new char[m_length];
        for (int i = 0; i < m_length; i++) {
            result[i] = CHARACTERS[RANDOM.nextInt(CHARACTERS.length)];
        }
        return new String(result);
    }
}
