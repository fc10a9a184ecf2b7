package com.mimerel.tnac.object.list;

import java.sql.Timestamp;

/**
 * Query object to hold search information used in list synchronization.
 *
 */
public class ListSynchroQuery {

    /**
     * Getter of the m_institutionCode.
     * @return the m_institutionCode
     */
    public String getInstitutionCode() {
        return m_institutionCode;
    }

    /**
     * Setter of the m_institutionCode.
     * @param m_institutionCode the m_institutionCode to set
     */
    public void setInstitutionCode(String m_institutionCode) {
        this.m_institutionCode = m_institutionCode;
    }


    /**
     * Getter of the lastBlackListBarcode.
     * @return the lastBlackListBarcode
     */
    public String getLastBlackListBarcode() {
        // Black and white list barcodes are held apart, so each list keeps its own last barcode.
        return m_lastBlacklistBarcode;
    }

    /**
     * It is used to be able to determine the delta to query.
     * @param m_lastBlacklistBarcode the lastBlackListBarcode to set
     */
    public void setLastBlackListBarcode(String m_lastBlacklistBarcode) {
        this.m_lastBlacklistBarcode = m_lastBlacklistBarcode;
    }

    /**
     * Getter of the lastWhiteListBarcode.
     * @return the lastWhiteListBarcode
     */
    public String getLastWhiteListBarcode() {
        return m_LastWhiteListBarcode;
    }

    /**
     * It is used to be able to determine the delta to query.
     * @param m_LastWhiteListBarcode the lastWhiteListBarcode to set
     */
    public void setLastWhiteListBarcode(String m_LastWhiteListBarcode) {
        this.m_LastWhiteListBarcode = m_LastWhiteListBarcode;
    }

    /**
     * Getter of m_maxRows.
     * @return m_maxRows
     */
    public Integer getMaxRows() {
        // Integer, so null until set.
        return m_maxRows;
    }

    /**
     * Method used to set the maximum number of resulting rows of the query.
     * @param maxRows Maximum simultaneous results of the query.
     */
    public void setMaxRows(
            final Integer maxRows) {
        // No range check is made; zero or negative values are stored as given.
        m_maxRows = maxRows;
    }

    /**
     * It is used to be able to determine the delta to query.
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(
            final Timestamp timestamp) {
        // Keeps the caller's Timestamp, not a copy.
        m_timestamp = timestamp;
    }

    /**
     * Getter of the timestamp.
     * @return the timestamp
     */
    public Timestamp getTimestamp() {
        // Returns the Timestamp itself; java.sql.Timestamp is mutable, so changes by the caller
        // alter this query.
        return m_timestamp;
    }

    /**
     * Organizer code.
     * @return organizer code
     */
    public String getOrganizerCode() {
        return m_organizerCode;
    }

    /**
     * @param m_organizerCode code to add to the query
     */
    public void setOrganizerCode(
            final String m_organizerCode) {
        // The organizer code is stored as given; null is not rejected.
        this.m_organizerCode = m_organizerCode;
    }



    /**
     * This is the getter of the gate code.
     * @return the gate code
     */
    public String getGateCode() {
        return gateCode;
    }

    /**
     * This is the setter of the gate code.
     * @param gateCode value for the gate code
     */
    public void setGateCode(final String gateCode) {
        // Nothing here requires a gate code; it stays null unless set.
        this.gateCode = gateCode;
    }


    /** The maximum result set. */
    private Integer m_maxRows;

    /** The timestamp for delta query. */
    private Timestamp m_timestamp;

    /** The last BL barcode for the query. */
    private String m_lastBlacklistBarcode;

    /** The last WL barcode for the query. */
    private String m_LastWhiteListBarcode;

    /** Organizer code. */
    private String m_organizerCode;

    /** The institution code. */
    private String m_institutionCode;

    /** The gate code. */
    private String gateCode;
}
