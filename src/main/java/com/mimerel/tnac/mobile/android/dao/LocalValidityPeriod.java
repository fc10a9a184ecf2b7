/*
 * Holds one row of LOCAL_VALIDITY_PERIOD: a key, a calendar name, an event name, and a begin and
 * an end Date. LocalValidityPeriodDao moves these to and from the table through the full
 * constructor, the setters and the getters. Null fields stand for NULL columns, and the id stays
 * null until an insert fills it.
 */
package com.mimerel.tnac.mobile.android.dao;

import java.util.Date;

/**
 * Entity mapped to table "LOCAL_VALIDITY_PERIOD".
 * One validity period of a calendar of the TEvent configuration, used by the offline engine.
 */
public class LocalValidityPeriod {

    private Long id;
    private String calendarName;
    private String eventName;
    /**
     * The setter keeps the given Date object itself. The DAO stores it as milliseconds from
     * getTime, so a round trip returns an equal but different Date object.
     */
    private Date validityBegin;
    private Date validityEnd;

    public LocalValidityPeriod() {
    }

    public LocalValidityPeriod(Long id) {
        this.id = id;
    }

    public LocalValidityPeriod(Long id, String calendarName, String eventName, Date validityBegin, Date validityEnd) {
        this.id = id;
        this.calendarName = calendarName;
        this.eventName = eventName;
        this.validityBegin = validityBegin;
        this.validityEnd = validityEnd;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCalendarName() {
        return calendarName;
    }

    public void setCalendarName(String calendarName) {
        this.calendarName = calendarName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Date getValidityBegin() {
        return validityBegin;
    }

    public void setValidityBegin(Date validityBegin) {
        this.validityBegin = validityBegin;
    }

    public Date getValidityEnd() {
        return validityEnd;
    }

    public void setValidityEnd(Date validityEnd) {
        this.validityEnd = validityEnd;
    }

}
