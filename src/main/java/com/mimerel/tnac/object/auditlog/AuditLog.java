package com.mimerel.tnac.object.auditlog;

import com.google.common.collect.Maps;
import com.mimerel.model.type.STDateTime;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.persistence.PrimaryKey;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.time.DateFormatUtils;

/**
 * See methods javadoc for technical details.
 */
public class AuditLog implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The m_pk. */
    private PK m_pk;

    /** The m_criticity. */
    private Criticity m_criticity;

    /** The m_issue type. */
    private IssueType m_issueType;

    /** The m_message. */
    private String m_message;

    /** The m_acknowledge. */
    private String m_acknowledge;

    /** The m_date insert. */
    private Timestamp m_dateInsert;

    /** The m_user insert. */
    private String m_userInsert;

    /** The details. */
    private String details;

    public static final String ISSUER_SERVER = "Server";

    /**
     * Stored in acknowledge. DeviceAuditLogSummary.isAcknowledged treats only this exact value as
     * acknowledged.
     */
    public static final String ACK_TRUE = "T";

    /**
     * Written by DeviceAuditLogSummary.setAcknowledged(false).
     */
    public static final String ACK_FALSE = "F";

    /**
     * Sets the pk.
     * 
     * @param pk the pk to set
     */
    public void setPk(PK pk) {
        m_pk = pk;
    }

    /**
     * Gets the pk.
     * 
     * @return the pk
     */
    public PK getPk() {
        return m_pk;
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
     * Gets the criticity.
     * 
     * @return the criticity
     */
    public Criticity getCriticity() {
        return m_criticity;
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
     * Gets the issue type.
     * 
     * @return the issueType
     */
    public IssueType getIssueType() {
        return m_issueType;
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
     * Gets the message.
     * 
     * @return the message
     */
    public String getMessage() {
        return m_message;
    }

    /**
     * Sets the acknowledge.
     * 
     * @param acknowledge the acknowledge to set
     */
    public void setAcknowledge(String acknowledge) {
        // Any string is accepted, but only ACK_TRUE is read as acknowledged elsewhere.
        m_acknowledge = acknowledge;
    }

    /**
     * Gets the acknowledge.
     * 
     * @return the acknowledge
     */
    public String getAcknowledge() {
        return m_acknowledge;
    }

    /**
     * Sets the date insert.
     * 
     * @param dateInsert the dateInsert to set
     */
    public void setDateInsert(Timestamp dateInsert) {
        m_dateInsert = dateInsert;
    }

    /**
     * Gets the date insert.
     * 
     * @return the dateInsert
     */
    public Timestamp getDateInsert() {
        return m_dateInsert;
    }

    /**
     * Sets the user insert.
     * 
     * @param userInsert the userInsert to set
     */
    public void setUserInsert(String userInsert) {
        m_userInsert = userInsert;
    }

    /**
     * Gets the user insert.
     * 
     * @return the userInsert
     */
    public String getUserInsert() {
        return m_userInsert;
    }

    /**
     * Sets the details.
     * 
     * @param details the new details
     */
    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Gets the details.
     * 
     * @return the details
     */
    public String getDetails() {
        return details;
    }

    /**
     * Gets the message prepared for presentation layer (cleared from escape characters, javascript compatible).
     * 
     * @return the message
     */
    public String getMessagePresentation() {
        // A null message is returned as null instead of being passed on for escaping.
        return null == getMessage() ? null : convertEOFAndEscapeJavascript(getMessage());
    }

    /**
     * Gets the details prepared for presentation layer (cleared from escape characters, javascript compatible).
     * 
     * @return the details
     */
    public String getDetailPresentation() {
        return null == getDetails() ? null : convertEOFAndEscapeJavascript(getDetails());
    }

    /**
     * 
     * @param text
     * @return the text processed for presentation: same at input except end of lines are replaced by html and text
     *         escaped via {@link StringEscapeUtils#escapeJavaScript(String)}.
     */
    private String convertEOFAndEscapeJavascript(String text) {
        // The line breaks are replaced before escaping, because escaping first turns CR LF into
        // the literal text \r\n, which would no longer match. Only CR LF pairs are replaced; a
        // lone LF or CR is escaped as \n or \r. For example, a, CR LF, b becomes a<br \/>b, since
        // escapeJavaScript also escapes the slash.
        return StringEscapeUtils.escapeJavaScript(text.replace("\r\n", "<br />"));
    }

    /**
     * The Class PK.
     */
    public static class PK extends PrimaryKey implements Serializable {

        /** The Constant serialVersionUID. */
        private static final long serialVersionUID = 1L;

        /** The m_organizer code. */
        private String m_organizerCode;

        /** The m_id. */
        private int m_id;

        /** The institution code. */
        private String institutionCode;

        /**
         * Instantiates a new pK.
         */
        public PK() {
        }

        /**
         * Instantiates a new pK.
         * 
         * @param organizerCode the organizer code
         * @param id the id
         * @param institutionCode Value of {@link #getInstitutionCode()}.
         */
        public PK(String organizerCode, int id, String institutionCode) {
            m_organizerCode = organizerCode;
            m_id = id;
            this.institutionCode = institutionCode;
        }

        /**
         * Gets the id.
         * 
         * @return the id
         */
        public int getId() {
            return m_id;
        }

        /**
         * Sets the id.
         * 
         * @param id the id to set
         */
        public void setId(int id) {
            m_id = id;
        }

        /**
         * Sets the organizer code.
         * 
         * @param organizerCode the organizerCode to set
         */
        public void setOrganizerCode(String organizerCode) {
            m_organizerCode = organizerCode;
        }

        /**
         * Gets the organizer code.
         * 
         * @return the organizerCode
         */
        public String getOrganizerCode() {
            return m_organizerCode;
        }

        @Override
        public String toString() {
            // Gives organizer code, dash, id, for example ORG-5. A null organizer prints as
            // null-5, and the institution code is left out.
            return m_organizerCode + "-" + m_id;
        }

        /**
         * Gets the institution code.
         * 
         * @return the institutionCode
         */
        public String getInstitutionCode() {
            return institutionCode;
        }

        /**
         * Sets the institution code.
         * 
         * @param institutionCode setter for value of {@link #getInstitutionCode()}.
         */
        public void setInstitutionCode(String institutionCode) {
            this.institutionCode = institutionCode;
        }
    }

    /**
     * Returns a map from entry to values of elastic search map, considering this object as a pojo audit log entry.
     * 
     * @return the data map
     */
    public Map<String, Object> toElasticSearchDataMap() {
        Map<String, Object> dataMap = Maps.newHashMap();
        // With no insert date, the current time is used. Both branches use the pattern
        // yyyy-MM-dd'T'HH:mm:ssZZ.
        dataMap.put("DateInserted", null != getDateInsert() ? DateFormatUtils.ISO_DATETIME_TIME_ZONE_FORMAT
                .format(getDateInsert()) : DateFormatUtils.ISO_DATETIME_TIME_ZONE_FORMAT.format(STDateTime.now().getDateTime()));
        // The raw message is stored here, not the presentation form. Details and acknowledge are
        // not included in the map.
        dataMap.put("Message", getMessage());
        // The key, criticity and issue type must all be set, or this method throws
        // NullPointerException.
        dataMap.put("InstitCode", getPk().getInstitutionCode());
        // For example, ERROR with NETWORK gives ERROR-NETWORK.
        dataMap.put("EventType", getCriticity().toString().toUpperCase() + "-"
                + getIssueType().toString().toUpperCase());
        // Without a stored user, the current logged-in user name is used instead.
        dataMap.put("UserInserted", null != getUserInsert() ? getUserInsert() : LoggingHelper.getCurrentUserName());
        return dataMap;
    }
}
