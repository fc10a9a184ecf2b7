package com.mimerel.tnac.object.list;

import java.sql.Timestamp;

/**
 * A black list entry define a blacklisted barcode for an event.
 */
public class BlackListEntry extends ListEntry {
    /**
     * Both accessors use this class's own field, so the inherited blacklisted date field stays
     * unused here.
     */
    @Override
    public Timestamp getBlacklistedDate() {
        return m_blacklistedDate;
    }

    @Override
    public void setBlacklistedDate(Timestamp blacklistedDate) {
        this.m_blacklistedDate = blacklistedDate;
    }

    private static final long serialVersionUID = 1L;

	/** Blacklisted date . */
    private Timestamp m_blacklistedDate;

}
