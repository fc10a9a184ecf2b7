package com.mimerel.tnac.log.calendar;

import com.mimerel.tnac.util.logging.LogID;

/**
 * The CalendarLogID class.
 */
public class CalendarLogID implements LogID {

    /**
     * FIELD : the create calendar code.
     */
    public static final String CREATE_CALENDAR = "CREATE_CALENDAR";
    /**
     * FIELD : the duplicate calendar code.
     */
    public static final String DUPLICATE_CALENDAR = "DUPLICATE_CALENDAR";
    /**
     * FIELD : the write validity period code.
     */
    public static final String WRITE_VALIDITY_PERIOD = "WRITE_VALIDITY_PERIOD";
    /**
     * FIELD : the find calendar by PK code.
     */
    public static final String FIND_CALENDAR_BY_PK = "FIND_CALENDAR_BY_PK";
    /**
     * FIELD : the update calendar code.
     */
    public static final String UPDATE_CALENDAR = "UPDATE_CALENDAR";
    /**
     * FIELD : the read object code.
     */
    public static final String READ_OBJECT = "READ_OBJECT";
}
