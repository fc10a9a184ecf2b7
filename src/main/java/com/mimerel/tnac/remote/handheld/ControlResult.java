package com.mimerel.tnac.remote.handheld;

/**
 * A control as the handheld reads it from handleBarcode, sendBarcodeHistory and
 * helpdeskForceCheckBarcode: dates as text, flags as numbers, statuses by name. Axis writes the
 * properties in the order of their names, so controlStatus is the fifth child, where the handheld
 * looks for it by position.
 */
public class ControlResult {

    /**
     * The barcode.
     */
    private String m_barcode;

    /**
     * The black list reason of the barcode, if any.
     */
    private String m_blackListReason;

    /**
     * The check flow: IN or OUT.
     */
    private String m_checkFlow;

    /**
     * The control date (yyyy-MM-dd HH:mm:ss, 0 for none).
     */
    private String m_controlDate;

    /**
     * The result: a status name of the handheld.
     */
    private String m_controlStatus;

    /**
     * The device that controlled the barcode.
     */
    private String m_deviceCode;

    /**
     * The device clock at the control (yyyy-MM-dd HH:mm:ss.SSS, 0 for none).
     */
    private String m_deviceTimestamp;

    /**
     * The event of the ticket.
     */
    private String m_eventCode;

    /**
     * The reason of a failure.
     */
    private String m_failReason;

    /**
     * The gate of the device.
     */
    private String m_gateCode;

    /**
     * The controls the result rests on, one per line: date;status;device;gate.
     */
    private String m_history;

    /**
     * 1 for a reduced price ticket, else 0.
     */
    private int m_isReducedPrice;

    /**
     * 1 for a specimen ticket, else 0.
     */
    private int m_isSpecimen;

    /**
     * The persons the ticket is for (0 for one).
     */
    private int m_nbOfParticipants;

    /**
     * The operator of the device.
     */
    private String m_operator;

    /**
     * The organizer.
     */
    private String m_organizerCode;

    /**
     * The product of the ticket.
     */
    private String m_productCode;

    /**
     * The reseller of the ticket.
     */
    private String m_resellerCode;

    /**
     * The seat of the ticket.
     */
    private String m_seatName;

    /**
     * The sector of the control.
     */
    private String m_sectorCode;

    /**
     * The start time of the performance (HH:mm), if any.
     */
    private String m_startTime;

    /**
     * The first valid day of the ticket (yyyy-MM-dd, 0 for none).
     */
    private String m_startValidityDate;

    /**
     * The tag of the ticket.
     */
    private String m_tag;

    /**
     * The ticket id.
     */
    private int m_ticketID;

    /**
     * The ticket type: BARCODE or TAG.
     */
    private String m_ticketType;

    /**
     * @return the barcode
     */
    public String getBarcode() {
        return m_barcode;
    }

    /**
     * @param p_barcode the barcode to set
     */
    public void setBarcode(String p_barcode) {
        m_barcode = p_barcode;
    }

    /**
     * @return the blackListReason
     */
    public String getBlackListReason() {
        return m_blackListReason;
    }

    /**
     * @param p_blackListReason the blackListReason to set
     */
    public void setBlackListReason(String p_blackListReason) {
        m_blackListReason = p_blackListReason;
    }

    /**
     * @return the checkFlow
     */
    public String getCheckFlow() {
        return m_checkFlow;
    }

    /**
     * @param p_checkFlow the checkFlow to set
     */
    public void setCheckFlow(String p_checkFlow) {
        m_checkFlow = p_checkFlow;
    }

    /**
     * @return the controlDate
     */
    public String getControlDate() {
        return m_controlDate;
    }

    /**
     * @param p_controlDate the controlDate to set
     */
    public void setControlDate(String p_controlDate) {
        m_controlDate = p_controlDate;
    }

    /**
     * @return the controlStatus
     */
    public String getControlStatus() {
        return m_controlStatus;
    }

    /**
     * @param p_controlStatus the controlStatus to set
     */
    public void setControlStatus(String p_controlStatus) {
        m_controlStatus = p_controlStatus;
    }

    /**
     * @return the deviceCode
     */
    public String getDeviceCode() {
        return m_deviceCode;
    }

    /**
     * @param p_deviceCode the deviceCode to set
     */
    public void setDeviceCode(String p_deviceCode) {
        m_deviceCode = p_deviceCode;
    }

    /**
     * @return the deviceTimestamp
     */
    public String getDeviceTimestamp() {
        return m_deviceTimestamp;
    }

    /**
     * @param p_deviceTimestamp the deviceTimestamp to set
     */
    public void setDeviceTimestamp(String p_deviceTimestamp) {
        m_deviceTimestamp = p_deviceTimestamp;
    }

    /**
     * @return the eventCode
     */
    public String getEventCode() {
        return m_eventCode;
    }

    /**
     * @param p_eventCode the eventCode to set
     */
    public void setEventCode(String p_eventCode) {
        m_eventCode = p_eventCode;
    }

    /**
     * @return the failReason
     */
    public String getFailReason() {
        return m_failReason;
    }

    /**
     * @param p_failReason the failReason to set
     */
    public void setFailReason(String p_failReason) {
        m_failReason = p_failReason;
    }

    /**
     * @return the gateCode
     */
    public String getGateCode() {
        return m_gateCode;
    }

    /**
     * @param p_gateCode the gateCode to set
     */
    public void setGateCode(String p_gateCode) {
        m_gateCode = p_gateCode;
    }

    /**
     * @return the history
     */
    public String getHistory() {
        return m_history;
    }

    /**
     * @param p_history the history to set
     */
    public void setHistory(String p_history) {
        m_history = p_history;
    }

    /**
     * @return the isReducedPrice
     */
    public int getIsReducedPrice() {
        return m_isReducedPrice;
    }

    /**
     * @param p_isReducedPrice the isReducedPrice to set
     */
    public void setIsReducedPrice(int p_isReducedPrice) {
        m_isReducedPrice = p_isReducedPrice;
    }

    /**
     * @return the isSpecimen
     */
    public int getIsSpecimen() {
        return m_isSpecimen;
    }

    /**
     * @param p_isSpecimen the isSpecimen to set
     */
    public void setIsSpecimen(int p_isSpecimen) {
        m_isSpecimen = p_isSpecimen;
    }

    /**
     * @return the nbOfParticipants
     */
    public int getNbOfParticipants() {
        return m_nbOfParticipants;
    }

    /**
     * @param p_nbOfParticipants the nbOfParticipants to set
     */
    public void setNbOfParticipants(int p_nbOfParticipants) {
        m_nbOfParticipants = p_nbOfParticipants;
    }

    /**
     * @return the operator
     */
    public String getOperator() {
        return m_operator;
    }

    /**
     * @param p_operator the operator to set
     */
    public void setOperator(String p_operator) {
        m_operator = p_operator;
    }

    /**
     * @return the organizerCode
     */
    public String getOrganizerCode() {
        return m_organizerCode;
    }

    /**
     * @param p_organizerCode the organizerCode to set
     */
    public void setOrganizerCode(String p_organizerCode) {
        m_organizerCode = p_organizerCode;
    }

    /**
     * @return the productCode
     */
    public String getProductCode() {
        return m_productCode;
    }

    /**
     * @param p_productCode the productCode to set
     */
    public void setProductCode(String p_productCode) {
        m_productCode = p_productCode;
    }

    /**
     * @return the resellerCode
     */
    public String getResellerCode() {
        return m_resellerCode;
    }

    /**
     * @param p_resellerCode the resellerCode to set
     */
    public void setResellerCode(String p_resellerCode) {
        m_resellerCode = p_resellerCode;
    }

    /**
     * @return the seatName
     */
    public String getSeatName() {
        return m_seatName;
    }

    /**
     * @param p_seatName the seatName to set
     */
    public void setSeatName(String p_seatName) {
        m_seatName = p_seatName;
    }

    /**
     * @return the sectorCode
     */
    public String getSectorCode() {
        return m_sectorCode;
    }

    /**
     * @param p_sectorCode the sectorCode to set
     */
    public void setSectorCode(String p_sectorCode) {
        m_sectorCode = p_sectorCode;
    }

    /**
     * @return the startTime
     */
    public String getStartTime() {
        return m_startTime;
    }

    /**
     * @param p_startTime the startTime to set
     */
    public void setStartTime(String p_startTime) {
        m_startTime = p_startTime;
    }

    /**
     * @return the startValidityDate
     */
    public String getStartValidityDate() {
        return m_startValidityDate;
    }

    /**
     * @param p_startValidityDate the startValidityDate to set
     */
    public void setStartValidityDate(String p_startValidityDate) {
        m_startValidityDate = p_startValidityDate;
    }

    /**
     * @return the tag
     */
    public String getTag() {
        return m_tag;
    }

    /**
     * @param p_tag the tag to set
     */
    public void setTag(String p_tag) {
        m_tag = p_tag;
    }

    /**
     * @return the ticketID
     */
    public int getTicketID() {
        return m_ticketID;
    }

    /**
     * @param p_ticketID the ticketID to set
     */
    public void setTicketID(int p_ticketID) {
        m_ticketID = p_ticketID;
    }

    /**
     * @return the ticketType
     */
    public String getTicketType() {
        return m_ticketType;
    }

    /**
     * @param p_ticketType the ticketType to set
     */
    public void setTicketType(String p_ticketType) {
        m_ticketType = p_ticketType;
    }
}
