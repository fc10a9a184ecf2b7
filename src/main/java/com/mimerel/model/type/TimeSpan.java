package com.mimerel.model.type;

import java.io.Serializable;

/**
 * A length of time in seconds, such as the opening time before a performance or its duration.
 */
public class TimeSpan implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The length of time in seconds. */
    private long m_timeSpan;

    /**
     * @return the length of time in seconds.
     */
    public long getTimeSpan() {
        return m_timeSpan;
    }

    /**
     * @param timeSpan the length of time in seconds.
     */
    public void setTimeSpan(long timeSpan) {
        m_timeSpan = timeSpan;
    }
}
