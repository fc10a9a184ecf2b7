package com.mimerel.tnac.object.auditlog;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Internal purpose for audit logs of a device.
 */
public class DeviceAuditLogSummary implements Serializable {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;
    
    /** The m_criticity. */
    private Criticity m_criticity;
    
    /** The m_IssueType. */
    private IssueType m_issueType;
    
    /** The m_deviceCode. */
    private String m_deviceCode;
    
    /** The m_date. */
    private Timestamp m_date;
    
    /** The m_acknowledge. Can be null. */
    private String m_acknowledge;
    
    /** The m_message. */
    private String m_message;
    
    /** Is row number 1. */
    private Integer m_rowNum;

    /**
     * Gets the criticity.
     * 
     * @return the criticity
     */
    public Criticity getCriticity() {
        return m_criticity;
    }

    /**
     * Sets the criticity.
     * 
     * @param criticity the criticity to set
     */
    public void setCriticity(Criticity criticity) {
        m_criticity = criticity;
    }

    /**
     * Gets the issue type.
     * 
     * @return the issueType
     */
    public IssueType getIssueType() {
        return m_issueType;
    }

    /**
     * Sets the issue type.
     * 
     * @param issueType the issueType to set
     */
    public void setIssueType(IssueType issueType) {
        m_issueType = issueType;
    }
    
    /**
     * Gets the deviceCode.
     * 
     * @return the deviceCode
     */
    public String getDeviceCode() {
        return m_deviceCode;
    }

    /**
     * Sets the deviceCode.
     * 
     * @param deviceCode the deviceCode to set
     */
    public void setDeviceCode(String deviceCode) {
        m_deviceCode = deviceCode;
    }
    
    /**
     * Gets the date.
     * 
     * @return the date
     */
    public Timestamp getDate() {
        return m_date;
    }

    /**
     * Sets the date.
     * 
     * @param date the date to set
     */
    public void setDate(Timestamp date) {
        m_date = date;
    }

    /**
     * Gets the acknowledge: 'T' for true, 'F' for false.
     * 
     * @return the acknowledge
     */
    @Deprecated
    public String getAcknowledge() {
        return m_acknowledge;
    }

    /**
     * Sets the acknowledge: 'T' for true, 'F' for false.
     * 
     * @param acknowledge the acknowledge to set.
     */
    @Deprecated
    public void setAcknowledge(String acknowledge) {
        m_acknowledge = acknowledge;
    }
    
    /**
     * Gets if the log was marked as acknwoledge by a user.
     * 
     * @return this.acknowledge = T
     */
    public boolean isAcknowledged() {
        // Null and any value other than exactly T, including lowercase t, give false.
        return AuditLog.ACK_TRUE.equals(m_acknowledge);
    }
    
    /**
     * Sets if the log was marked as acknwoledge by a user.
     */
    public void setAcknowledged(boolean acknowledged) {
        // This always writes T or F, never null, so getAcknowledge is non-null afterwards.
        if (acknowledged) {
            m_acknowledge = AuditLog.ACK_TRUE;
        } else {
            m_acknowledge = AuditLog.ACK_FALSE;
        }
    }

    /**
     * Gets the message.
     * 
     * @return the message
     */
    public String getMessage() {
        return m_message;
    }

    /**
     * Sets the message.
     * 
     * @param message the message to set
     */
    public void setMessage(String message) {
        m_message = message;
    }

    /**
     * Gets the row number.
     * 
     * @return maybe null.
     */
    @Deprecated
    public Integer getRowNum() {
        return m_rowNum;
    }

    /**
     * Sets the row number, from which {@link #isLast()} is derived.
     */
    @Deprecated
    public void setRowNum(Integer rowNum) {
        // Only a value of 1 makes isLast return true.
        m_rowNum = rowNum;
    }
    
    /**
     * Gets if this is the last of the list for the device.
     * 
     * @return true if rowNum = 1.
     */
    public boolean isLast() {
        // Comparing through equals means a null row number gives false instead of throwing on
        // unboxing.
        return Integer.valueOf(1).equals(m_rowNum);
    }
    
}
