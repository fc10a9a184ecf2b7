/*
 * Holds the data of one scan as a mutable record of 27 nullable fields, with plain getters and
 * setters and three constructors: empty, key only, or every field at once. No method checks or
 * converts a value. Each setter stores the argument as given, and each getter returns the stored
 * reference, so a Date read from an instance is the same object the instance keeps. Boxed types
 * are used throughout, so any field can be null, and the empty constructor leaves all of them
 * null.
 */
package com.mimerel.tnac.mobile.android.dao;

import java.util.Date;

public class LastScanResult {

    /**
     * Boxed Long, so a record can exist without a key; it stays null until set by a constructor or
     * by setId.
     */
    private Long id;
    private String barcode;
    private String blackListReason;
    private String checkFlow;
    /**
     * java.util.Date and the imported Date name the same class, so both spellings are
     * interchangeable here.
     */
    private java.util.Date controlDate;
    private String controlStatus;
    private String deviceCode;
    /**
     * Kept as text, unlike the Date fields, so no parsing or formatting of it happens in this
     * class.
     */
    private String deviceTimestamp;
    private java.util.Date effectiveControlDate;
    private String eventCode;
    private String failReason;
    private String gateCode;
    private String history;
    /**
     * Integer rather than boolean, so it can be null and is not limited to two values; nothing
     * here restricts its range.
     */
    private Integer isReducedPrice;
    private Integer isSpecimen;
    private String operator;
    private String organizerCode;
    private String productCode;
    private String resellerCode;
    private String seatName;
    private String sectorCode;
    private java.util.Date startValidityDate;
    private java.util.Date startTime;
    private String tag;
    private Integer ticketID;
    private String ticketType;
    private Integer nbOfParticipants;

    /**
     * Leaves all 27 fields null, including the key.
     */
    public LastScanResult() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public LastScanResult(Long id) {
        this.id = id;
    }

    /**
     * Takes all 27 fields in their declaration order. Many neighbouring parameters are Strings or
     * Dates, so swapping two of them still compiles and stores values in the wrong fields; keep
     * this order when adding a field.
     */
    public LastScanResult(Long id, String barcode, String blackListReason, String checkFlow, Date controlDate, String controlStatus, String deviceCode, String deviceTimestamp, Date effectiveControlDate, String eventCode, String failReason, String gateCode, String history, Integer isReducedPrice, Integer isSpecimen, String operator, String organizerCode, String productCode, String resellerCode, String seatName, String sectorCode, Date startValidityDate, Date startTime, String tag, Integer ticketID, String ticketType, Integer nbOfParticipants) {
        this.id = id;
        this.barcode = barcode;
        this.blackListReason = blackListReason;
        this.checkFlow = checkFlow;
        // Stores the caller's Date reference without copying, so later changes to that Date object
        // show up in this record.
        this.controlDate = controlDate;
        this.controlStatus = controlStatus;
        this.deviceCode = deviceCode;
        this.deviceTimestamp = deviceTimestamp;
        this.effectiveControlDate = effectiveControlDate;
        this.eventCode = eventCode;
        this.failReason = failReason;
        this.gateCode = gateCode;
        this.history = history;
        this.isReducedPrice = isReducedPrice;
        this.isSpecimen = isSpecimen;
        this.operator = operator;
        this.organizerCode = organizerCode;
        this.productCode = productCode;
        this.resellerCode = resellerCode;
        this.seatName = seatName;
        this.sectorCode = sectorCode;
        this.startValidityDate = startValidityDate;
        this.startTime = startTime;
        this.tag = tag;
        this.ticketID = ticketID;
        this.ticketType = ticketType;
        this.nbOfParticipants = nbOfParticipants;
    }

    public Long getId() {
        return id;
    }

    /**
     * Replaces the key with no check, so two records can be given the same id, or one can be reset
     * to null.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBlackListReason() {
        return blackListReason;
    }

    public void setBlackListReason(String blackListReason) {
        this.blackListReason = blackListReason;
    }

    public String getCheckFlow() {
        return checkFlow;
    }

    public void setCheckFlow(String checkFlow) {
        this.checkFlow = checkFlow;
    }

    /**
     * Returns the stored Date itself, so changing it through the result changes this record too.
     */
    public java.util.Date getControlDate() {
        return controlDate;
    }

    public void setControlDate(java.util.Date controlDate) {
        this.controlDate = controlDate;
    }

    public String getControlStatus() {
        return controlStatus;
    }

    public void setControlStatus(String controlStatus) {
        this.controlStatus = controlStatus;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceTimestamp() {
        return deviceTimestamp;
    }

    public void setDeviceTimestamp(String deviceTimestamp) {
        this.deviceTimestamp = deviceTimestamp;
    }

    public java.util.Date getEffectiveControlDate() {
        return effectiveControlDate;
    }

    public void setEffectiveControlDate(java.util.Date effectiveControlDate) {
        this.effectiveControlDate = effectiveControlDate;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getGateCode() {
        return gateCode;
    }

    public void setGateCode(String gateCode) {
        this.gateCode = gateCode;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    /**
     * May return null, so unboxing the result into an int without a check throws
     * NullPointerException.
     */
    public Integer getIsReducedPrice() {
        return isReducedPrice;
    }

    public void setIsReducedPrice(Integer isReducedPrice) {
        this.isReducedPrice = isReducedPrice;
    }

    public Integer getIsSpecimen() {
        return isSpecimen;
    }

    /**
     * Accepts any Integer, including null and negative values; no mapping to a flag is made here.
     */
    public void setIsSpecimen(Integer isSpecimen) {
        this.isSpecimen = isSpecimen;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOrganizerCode() {
        return organizerCode;
    }

    public void setOrganizerCode(String organizerCode) {
        this.organizerCode = organizerCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getResellerCode() {
        return resellerCode;
    }

    public void setResellerCode(String resellerCode) {
        this.resellerCode = resellerCode;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getSectorCode() {
        return sectorCode;
    }

    public void setSectorCode(String sectorCode) {
        this.sectorCode = sectorCode;
    }

    public java.util.Date getStartValidityDate() {
        return startValidityDate;
    }

    /**
     * Like setControlDate, keeps the given reference; passing null clears the field.
     */
    public void setStartValidityDate(java.util.Date startValidityDate) {
        this.startValidityDate = startValidityDate;
    }

    public java.util.Date getStartTime() {
        return startTime;
    }

    public void setStartTime(java.util.Date startTime) {
        this.startTime = startTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Like the other Integer getters, this can return null, so unboxing needs a check.
     */
    public Integer getTicketID() {
        return ticketID;
    }

    public void setTicketID(Integer ticketID) {
        this.ticketID = ticketID;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    /**
     * Null when never set; no default value is applied.
     */
    public Integer getNbOfParticipants() {
        return nbOfParticipants;
    }

    public void setNbOfParticipants(Integer nbOfParticipants) {
        this.nbOfParticipants = nbOfParticipants;
    }

}
