package com.mimerel.tnac.access.device;

import com.mimerel.leafutils.Assert;

import com.mimerel.tnac.util.misc.ToStringHelper;

/**
 * Array of a fixed capacity containing integers ordered from oldest to latest.<br>
 * When new value is added, oldest value is replaced<br>
 * (circular array)<br>
 * <br>
 *
 */
public class CircularIntArray {

    /**
     * Data of the array
     */
    protected int[] m_data;

    /**
     * Number of values stored in the array
     */
    private int m_size;

    /**
     * Index of the end of the circular array
     */
    protected int m_end;

    /**
     * Constructor
     *
     * @param size
     *            size of the array
     */
    public CircularIntArray(int size) {
        super();

        Assert.require(size >= 0, "Size must be >= 0");
        m_data = new int[size];
        m_size = 0;
        // An end index of -1 means nothing has been added yet; the first addValue moves it to slot
        // 0.
        m_end = -1;
    }

    /**
     * @return the sum of the array
     */
    public int getSum() {
        int result = 0;
        // Filled slots are always 0 to m_size-1, because writes start at slot 0 and wrap only once
        // the array is full. Summing those slots therefore needs no ordering. The int sum wraps on
        // overflow.
        for (int i = 0; i < m_size; i++)
            result += m_data[i];
        return result;
    }

    /**
     * @return the average of the array
     */
    public int getAverage() {
        // An empty array reports 0 here and in getMin and getMax, which looks the same as an array
        // of zeros.
        if (m_size == 0)
            return 0;
        // Integer division truncates, so values 1 and 2 average to 1.
        return getSum() / m_size;
    }

    /**
     * @return minimum value of the array
     */
    public int getMin() {
        if (m_size == 0)
            return 0;
        int result = Integer.MAX_VALUE;
        for (int i = 0; i < m_size; i++)
            if (m_data[i] < result)
                result = m_data[i];
        return result;
    }

    /**
     * @return maximum value of the array
     */
    public int getMax() {
        if (m_size == 0)
            return 0;
        int result = Integer.MIN_VALUE;
        for (int i = 0; i < m_size; i++)
            if (m_data[i] > result)
                result = m_data[i];
        return result;
    }

    /**
     * add the value<br>
     * will override the oldest if full
     */
    public void addValue(int value) {
        // With capacity 3, adding five values leaves m_end at 1 and the slots holding the 4th, 5th
        // and 3rd values.
        m_end = (m_end + 1) % m_data.length;
        if (m_size < m_data.length)
            m_size++;
        m_data[m_end] = value;
    }

    /**
     * increase the latest added value<br>
     * if no value was added => create new one
     */
    protected void increaseValue(int value) {
        // With nothing added yet, slot 0 becomes the latest value and the array counts one entry.
        if ((m_end < 0) && (m_data.length > 0)) {
            m_end = 0;
            m_size = 1;
        }
        m_data[m_end] += value;
    }

    /**
     * clear this array
     */
    public void clear() {
        // The stored ints are kept; only the count and end index are reset, and later adds
        // overwrite the slots.
        m_size = 0;
        m_end = -1;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        return ToStringHelper.toString(this);
    }

}
