/*
 * Plain data holder for one calendar row: a nullable row id, the event id and event name it
 * belongs to, and the calendar name, each with an unchecked getter and setter. The four-argument
 * constructor sets every field in column order, while the other two constructors leave the unset
 * fields null.
 */
package com.mimerel.tnac.mobile.android.dao;

/**
 * Entity mapped to table "LOCAL_CALENDAR".
 * One calendar of an event of the TEvent configuration, used by the offline engine.
 */
public class LocalCalendar {

    /**
     * Row key, which stays null until a value is set.
     */
    private Long id;
    private Long eventId;
    private String eventName;
    private String calendarName;

    public LocalCalendar() {
    }

    public LocalCalendar(Long id) {
        this.id = id;
    }

    public LocalCalendar(Long id, Long eventId, String eventName, String calendarName) {
        this.id = id;
        this.eventId = eventId;
        this.eventName = eventName;
        this.calendarName = calendarName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getCalendarName() {
        return calendarName;
    }

    public void setCalendarName(String calendarName) {
        this.calendarName = calendarName;
    }

}
