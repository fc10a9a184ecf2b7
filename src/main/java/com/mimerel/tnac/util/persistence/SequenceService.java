package com.mimerel.tnac.util.persistence;

import java.util.List;

/**
 * Service for Oracle table, Oracle sequence updating.
 */

public interface SequenceService {
    /**
     * Returns the next sequence value from the Oracle sequence.
     * 
     * @param sequenceName
     *            defines the sequence name
     * @return the next sequence value
     */
    int getNextValue(String sequenceName);

    /**
     * Reserves maxCount sequence values and returns them as a collection of
     * Integer values.
     * 
     * @param sequenceName
     *            defines the sequence name
     * @param maxCount
     *            defines how many values should be reserved
     * @return List of sequence values for the Oracle sequence
     */
    List getNextValues(String sequenceName, int maxCount);

    /**
     * Increments the sequence value stored in the Oracle table (creating the
     * sequence row when it is missing) and returns the new value.
     * 
     * @param sequenceName
     *            defines the sequence name
     * @return Integer the current sequence value for the Oracle table.
     */
    int getNextValueFromTable(String sequenceName);
}
