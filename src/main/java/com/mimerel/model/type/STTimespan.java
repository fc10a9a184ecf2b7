package com.mimerel.model.type;

import java.io.Serializable;

/**
 * The time elapsed between two instants, in whole seconds.
 */
public class STTimespan implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Seconds in a minute. */
    private static final int SECONDS_PER_MINUTE = 60;

    /** Milliseconds in a second. */
    private static final long MILLIS_PER_SECOND = 1000L;

    /** The elapsed seconds; negative when the end is before the start. */
    private final int m_seconds;

    /**
     * @param from the start.
     * @param to the end.
     */
    public STTimespan(STDateTime from, STDateTime to) {
        m_seconds = (int) ((to.getTime() - from.getTime()) / MILLIS_PER_SECOND);
    }

    /**
     * @return the elapsed seconds; negative when the end is before the start.
     */
    public int getTimespan() {
        return m_seconds;
    }

    /**
     * @return the elapsed whole minutes (truncated toward zero).
     */
    public int getMinutes() {
        return m_seconds / SECONDS_PER_MINUTE;
    }
}
