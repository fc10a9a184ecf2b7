package com.mimerel.tnac.object.list;

/**
 * Data class to hold the number of entries of one list (black or white) for a given event code.
 */
public class CountByEvent {

    /** The event code. */
    private String eventCode;

    /** The entries count. */
    private int count;

    /**
     * This is the getter of the event code.
     *
     * @return event code
     */
    public String getEventCode() {
        return eventCode;
    }

    /**
     * This is the setter of the event code.
     *
     * @param eventCode
     *            event code
     */
    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    /**
     * This is the getter of the count. This value is the amount of list entries for the event.
     *
     * @return count value
     */
    public int getCount() {
        return count;
    }

    /**
     * This is the setter of the count.
     *
     * @param count
     *            count value
     */
    public void setCount(int count) {
        this.count = count;
    }

}
