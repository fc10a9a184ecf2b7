package com.mimerel.model.type;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * An instant to the second (milliseconds are dropped), read in the default time zone. Instances
 * are immutable: the arithmetic methods return new instances.
 */
public class STDateTime implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Milliseconds in a second. */
    private static final long MILLIS_PER_SECOND = 1000L;

    /** Milliseconds in a minute. */
    private static final long MILLIS_PER_MINUTE = 60000L;

    /** The instant, in whole seconds since the epoch, as milliseconds. */
    private final long m_time;

    /**
     * @param date the instant; its milliseconds are dropped.
     */
    public STDateTime(Date date) {
        this(date.getTime());
    }

    /**
     * @param date the day.
     * @param time the time of that day.
     */
    public STDateTime(STDate date, STTime time) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date.getDate());
        calendar.set(Calendar.HOUR_OF_DAY, time.getHour());
        calendar.set(Calendar.MINUTE, time.getMinute());
        calendar.set(Calendar.SECOND, time.getSecond());
        calendar.set(Calendar.MILLISECOND, 0);
        m_time = calendar.getTimeInMillis();
    }

    /**
     * @param millis milliseconds since the epoch; they are rounded down to the second.
     */
    private STDateTime(long millis) {
        m_time = millis - Math.floorMod(millis, MILLIS_PER_SECOND);
    }

    /**
     * @return the current instant.
     */
    public static STDateTime now() {
        return new STDateTime(System.currentTimeMillis());
    }

    /**
     * @return an instant before any date the application handles (1900-01-01 00:00:00), used as an
     *         open lower bound.
     */
    public static STDateTime pastInfinity() {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(1900, Calendar.JANUARY, 1);
        return new STDateTime(calendar.getTimeInMillis());
    }

    /**
     * Adds calendar days, keeping the time of day across daylight saving changes.
     *
     * @param days the days to add, may be negative.
     * @return the new instant.
     */
    public STDateTime addDay(int days) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(m_time);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new STDateTime(calendar.getTimeInMillis());
    }

    /**
     * @param days the calendar days to subtract.
     * @return the new instant.
     */
    public STDateTime substractDay(int days) {
        return addDay(-days);
    }

    /**
     * @param minutes the minutes to add, may be negative.
     * @return the new instant.
     */
    public STDateTime addMinute(int minutes) {
        return new STDateTime(m_time + minutes * MILLIS_PER_MINUTE);
    }

    /**
     * @param seconds the seconds to add, may be negative.
     * @return the new instant.
     */
    public STDateTime addSecond(int seconds) {
        return new STDateTime(m_time + seconds * MILLIS_PER_SECOND);
    }

    /**
     * @param seconds the seconds to subtract.
     * @return the new instant.
     */
    public STDateTime substractSecond(int seconds) {
        return addSecond(-seconds);
    }

    /**
     * @return the second within the minute, 0 to 59.
     */
    public int getSecond() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(m_time);
        return calendar.get(Calendar.SECOND);
    }

    /**
     * @return the instant as a Date.
     */
    public Date getDateTime() {
        return new Date(m_time);
    }

    /**
     * @param other another instant.
     * @return whether this instant is strictly before the other.
     */
    public boolean isBefore(STDateTime other) {
        return m_time < other.m_time;
    }

    /**
     * @param other another instant.
     * @return whether this instant is before or equal to the other.
     */
    public boolean isBeforeOrEqual(STDateTime other) {
        return m_time <= other.m_time;
    }

    /**
     * @param other another instant.
     * @return whether this instant is after or equal to the other.
     */
    public boolean isAfterOrEqual(STDateTime other) {
        return m_time >= other.m_time;
    }

    /**
     * @return the instant in milliseconds since the epoch.
     */
    long getTime() {
        return m_time;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof STDateTime && ((STDateTime) obj).m_time == m_time;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return (int) (m_time ^ (m_time >>> 32));
    }

    /**
     * @return the instant as yyyy-MM-dd HH:mm:ss in the default time zone.
     */
    @Override
    public String toString() {
        return String.format("%1$tF %1$tT", new Date(m_time));
    }
}
