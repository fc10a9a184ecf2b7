package com.mimerel.tnac.service.dto;

import java.util.Date;

/**
 * DTO for black list entry data.
 */
public class BlackListEntryData extends ListEntryData {

    /** serial UID. */
    private static final long serialVersionUID = 1L;
    /** cancellation cause: the name of a BlacklistReason constant. */
    private String cancellationCause;
    /** include date. */
    private Date includeDate;

    /**
     * @return cancellation cause
     */
    public String getCancellationCause() {
        return cancellationCause;
    }
    /**
     * @param cause cancellation cause
     */
    public void setCancellationCause(String cause) {
        this.cancellationCause = cause;
    }
    @Override
    public Date getIncludeDate() {
        return includeDate;
    }
    /**
     * @param date include date
     */
    public void setIncludeDate(Date date) {
        this.includeDate = date;
    }

}
