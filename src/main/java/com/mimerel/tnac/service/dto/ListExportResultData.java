package com.mimerel.tnac.service.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Keeps the result of a list export: the date the list was read up to, and whether more entries
 * remain after the last ticket id.
 */
public class ListExportResultData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** date of the last list read. */
    private Date lastListDate;

    /** id of the last ticket read. */
    private long lastTicketId;

    /** true when more entries remain to be read. */
    private boolean more;

    /**
     * @return the date of the last list read
     */
    public Date getLastListDate() {
        return lastListDate;
    }

    /**
     * @param lastListDate the date of the last list read
     */
    public void setLastListDate(Date lastListDate) {
        this.lastListDate = lastListDate;
    }

    /**
     * @return the id of the last ticket read
     */
    public long getLastTicketId() {
        return lastTicketId;
    }

    /**
     * @param lastTicketId the id of the last ticket read
     */
    public void setLastTicketId(long lastTicketId) {
        this.lastTicketId = lastTicketId;
    }

    /**
     * @return true when more entries remain to be read
     */
    public boolean isMore() {
        return more;
    }

    /**
     * @param more true when more entries remain to be read
     */
    public void setMore(boolean more) {
        this.more = more;
    }
}
