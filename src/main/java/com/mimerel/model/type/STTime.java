package com.mimerel.model.type;

import java.io.Serializable;

/**
 * A time of day to the second, from 00:00:00 to 23:59:59. Instances are immutable.
 */
public class STTime implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Seconds in a minute. */
    private static final int SECONDS_PER_MINUTE = 60;

    /** Seconds in an hour. */
    private static final int SECONDS_PER_HOUR = 3600;

    /** Seconds in a day. */
    private static final int SECONDS_PER_DAY = 86400;

    /** Seconds since midnight. */
    private final int m_secondOfDay;

    /**
     * @param hour the hour, 0 to 23.
     * @param minute the minute, 0 to 59.
     * @param second the second, 0 to 59.
     */
    public STTime(int hour, int minute, int second) {
        if (hour < 0 || hour > 23 || minute < 0 || minute > 59 || second < 0 || second > 59) {
            throw new IllegalArgumentException("Invalid time " + hour + ":" + minute + ":" + second);
        }
        m_secondOfDay = hour * SECONDS_PER_HOUR + minute * SECONDS_PER_MINUTE + second;
    }

    /**
     * @param secondOfDay seconds since midnight, any value: it is taken modulo one day.
     */
    private STTime(int secondOfDay) {
        m_secondOfDay = Math.floorMod(secondOfDay, SECONDS_PER_DAY);
    }

    /**
     * Adds minutes, wrapping around midnight: 23:59:59 plus 120 minutes is 01:59:59.
     *
     * @param minutes the minutes to add, may be negative.
     * @return the new time.
     */
    public STTime addMinute(int minutes) {
        return new STTime(m_secondOfDay + minutes * SECONDS_PER_MINUTE);
    }

    /**
     * @return the hour, 0 to 23.
     */
    public int getHour() {
        return m_secondOfDay / SECONDS_PER_HOUR;
    }

    /**
     * @return the minute, 0 to 59.
     */
    public int getMinute() {
        return m_secondOfDay % SECONDS_PER_HOUR / SECONDS_PER_MINUTE;
    }

    /**
     * @return the second, 0 to 59.
     */
    public int getSecond() {
        return m_secondOfDay % SECONDS_PER_MINUTE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof STTime && ((STTime) obj).m_secondOfDay == m_secondOfDay;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return m_secondOfDay;
    }

    /**
     * @return the time as HH:mm:ss.
     */
    @Override
    public String toString() {
        return String.format("%02d:%02d:%02d", getHour(), getMinute(), getSecond());
    }
}
