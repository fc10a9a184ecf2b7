package com.mimerel.tnac.util.persistence;

/**
 * Service for MySQL sequences.
 */

public interface SequenceMysqlService {
    /**
     * Next value function.
     * 
     * @param sequenceName
     *            defines the sequence name
     * @return the next sequence value
     */
    int getNextValue(String sequenceName);
}
