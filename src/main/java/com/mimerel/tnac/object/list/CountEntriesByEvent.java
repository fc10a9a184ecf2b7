package com.mimerel.tnac.object.list;

import java.io.Serializable;

/**
 * Data class to hold information about the count of entries (black and white) for a give event
 * code.
 */
public class CountEntriesByEvent implements Serializable {

    /**
     * This is the getter of BLCount value. This value is the amount of blacklisted barcodes for a
     * given event.
     *
     * @return BLCount value
     */
    public int getBlCount() {
        // Counts are ints that default to zero until set; nothing here keeps them non-negative.
        return blCount;
    }

    /**
     * This is the setter of the BLCount.
     *
     * @param bLCount
     *            BLCount value
     */
    public void setBlCount(int bLCount) {
        blCount = bLCount;
    }

    /**
     * This is the getter of WLCount value. This value is the amount of whitelisted barcodes for a
     * given event.
     *
     * @return WLCount value
     */
    public int getWlCount() {
        return wlCount;
    }

    /**
     * This is the setter of the WLCount.
     *
     * @param wlCount
     *            WLCount value
     */
    public void setWlCount(int wlCount) {
        // The white list count is stored without any check against the black list count or the
        // event code.
        this.wlCount = wlCount;
    }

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
        // The event code is the only key of this holder; a null code is accepted.
        this.eventCode = eventCode;
    }

    /** The whitelist entries count. */
    private int wlCount;

    /** The blacklist entries count. */
    private int blCount;

    /** The event code. */
    private String eventCode;

}
