package com.mimerel.model.type;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * A calendar day in the default time zone, which may be left unset (e.g. an optional search
 * criterion).
 */
public class STDate implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Midnight at the start of the day, or null when unset. */
    private Date m_date;

    /**
     * Creates an unset date.
     */
    public STDate() {
    }

    /**
     * @param date any instant of the day; null gives an unset date.
     */
    public STDate(Date date) {
        if (date != null) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            m_date = calendar.getTime();
        }
    }

    /**
     * @return the current day.
     */
    public static STDate today() {
        return new STDate(new Date());
    }

    /**
     * @return midnight at the start of the day, or null when unset.
     */
    public Date getDate() {
        return m_date == null ? null : new Date(m_date.getTime());
    }

    /**
     * @return whether a day is set.
     */
    public boolean isSet() {
        return m_date != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof STDate)) {
            return false;
        }
        final Date other = ((STDate) obj).m_date;
        return m_date == null ? other == null : m_date.equals(other);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return m_date == null ? 0 : m_date.hashCode();
    }

    /**
     * @return the day as yyyy-MM-dd, or an empty string when unset.
     */
    @Override
    public String toString() {
        return m_date == null ? "" : String.format("%tF", m_date);
    }
}
