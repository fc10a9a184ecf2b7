package com.mimerel.tnac.util.misc;

/**
 * This class gathers the hours and minutes of a time of day.
 */
@SuppressWarnings("unchecked")
public class TimeParts implements Comparable {

    /**
     * Defines the hour value (must be between 0 and 23).
     */
    private int m_hours = 0;
    
    /**
     * Defines the minutes value (must be between 0 and 59).
     */
    private int m_minutes = 0;

    /**
     * Getter of the hours field.
     * @return The hours field.
     */
    public int getHours() {
        return m_hours;
    }
    
    /**
     * Setter of the hours field.
     * @param hours The hours field to set.
     */
    public void setHours(int hours) {
        m_hours = hours;
    }
    
    /**
     * Getter of the minutes field.
     * @return The minutes field.
     */
    public int getMinutes() {
        return m_minutes;
    }
    
    /**
     * Setter of the minutes field.
     * @param minutes The minutes field to set.
     */
    public void setMinutes(int minutes) {
        m_minutes = minutes;
    }
    
    /**
     * Implementation of Comparable interface.
     * {@inheritDoc}
     */
    public int compareTo(Object arg0) {
        final TimeParts p = (TimeParts) arg0;
        int res = ((Integer) m_hours).compareTo((Integer) p.m_hours);
        if (res == 0) {
            res = ((Integer) m_minutes).compareTo((Integer) p.m_minutes);
        }
        return res;
    }
    
    /**
     * Parses a time in hh:mm string format.
     * @param timeFmt Defines the time in hh:mm string format.
     * @return Returns null in case of error.
     */
    public static TimeParts parseTime(String timeFmt) {
        if (timeFmt == null) {
            return null;
        } else {
            final String tfmt = timeFmt.trim();
            if (tfmt.length() == 0) {
                return null;
            }
            final int semicolumn = tfmt.indexOf(':');
            if (semicolumn >= 0) {
                final String shours = tfmt.substring(0, semicolumn).trim();
                final String sminutes = tfmt.substring(semicolumn + 1).trim();
                int hours = 0;
                int minutes = 0;
                try {
                    hours = Integer.parseInt(shours);
                    minutes = Integer.parseInt(sminutes);
                } catch (NumberFormatException nfe) {
                    return null;
                }
                if (hours < 0 || hours > 23) {
                    return null;
                }
                if (minutes < 0 || minutes > 59) {
                    return null;
                }
                final TimeParts p = new TimeParts();
                p.setHours(hours);
                p.setMinutes(minutes);
                return p;
            } else {
                return null;
            }
        }
    }    
    
}
