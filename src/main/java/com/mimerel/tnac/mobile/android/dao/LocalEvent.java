/*
 * Plain data holder for one event row: a nullable row id, the event's id, name and code, an
 * OLTimestamp string and a day-time end offset, each with an unchecked getter and setter. The
 * six-argument constructor sets every field in column order, while the no-argument and id-only
 * constructors leave the remaining fields null.
 */
package com.mimerel.tnac.mobile.android.dao;

/**
 * Entity mapped to table "LOCAL_EVENT".
 * One event of the TEvent configuration, used by the offline engine.
 */
public class LocalEvent {

    private Long id;
    private Long eventId;
    private String eventName;
    private String eventCode;
    /**
     * The name keeps its leading capitals in the getter, the setter and the DAO property, so
     * renaming one means renaming all of them.
     */
    private String OLTimestamp;
    /**
     * An int kept as text.
     */
    private String dayTimeEndOffset;

    public LocalEvent() {
    }

    public LocalEvent(Long id) {
        this.id = id;
    }

    public LocalEvent(Long id, Long eventId, String eventName, String eventCode, String OLTimestamp, String dayTimeEndOffset) {
        this.id = id;
        this.eventId = eventId;
        this.eventName = eventName;
        this.eventCode = eventCode;
        this.OLTimestamp = OLTimestamp;
        this.dayTimeEndOffset = dayTimeEndOffset;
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

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getOLTimestamp() {
        return OLTimestamp;
    }

    public void setOLTimestamp(String OLTimestamp) {
        this.OLTimestamp = OLTimestamp;
    }

    public String getDayTimeEndOffset() {
        return dayTimeEndOffset;
    }

    /**
     * Nothing here parses or checks the value, so any string, including one that is not a number,
     * is stored exactly as given.
     */
    public void setDayTimeEndOffset(String dayTimeEndOffset) {
        this.dayTimeEndOffset = dayTimeEndOffset;
    }

}
