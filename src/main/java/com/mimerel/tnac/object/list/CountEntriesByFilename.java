package com.mimerel.tnac.object.list;

import java.io.Serializable;

/**
 * Data class to hold information about the count of entries (black and white) for a give
 * filename.
 */
public class CountEntriesByFilename implements Serializable {

    /**
     * This is the getter of BLCount value. This value is the amount of blacklisted barcodes for a
     * given filename.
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
     * given filename.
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
        // filename.
        this.wlCount = wlCount;
    }

    /**
     * This is the getter of the filename.
     *
     * @return filename
     */
    public String getFilename() {
        return filename;
    }

    /**
     * This is the setter of the filename.
     *
     * @param filename
     *            filename
     */
    public void setFilename(String filename) {
        // The filename is the only key of this holder; a null name is accepted.
        this.filename = filename;
    }

    /** The whitelist entries count. */
    private int wlCount;

    /** The blacklist entries count. */
    private int blCount;

    /** The filename. */
    private String filename;

}
