/*
 * Holds one history record as a mutable bean of 34 nullable fields keyed by a Long id. The fields
 * cover identifying strings and codes, several Date values, Boolean flags and Integer counters.
 * Values go in through the all-fields constructor or the setters and come back out unchanged
 * through the getters. No method derives one field from another or checks any value.
 */
package com.mimerel.tnac.mobile.android.dao;

import java.util.Date;

public class ControlHistory {

    /**
     * Row id; null until it is set through the constructor or setId.
     */
    private Long id;
    private String barcode;
    private String tag;
    /**
     * controlStatus and failReason are independent free Strings; nothing here ties a fail reason
     * to a particular status.
     */
    private String controlStatus;
    private String failReason;
    private String checkFlow;
    /**
     * The Date fields (startValidityDate, controlDate, effectiveControlDate, deviceTimestamp,
     * startTime and dateCreate) are stored by reference. Mutating a Date after passing it in
     * therefore changes this record too.
     */
    private Date startValidityDate;
    private String organizerCode;
    private String eventCode;
    private String productCode;
    private String gateCode;
    private String sectorCode;
    private String deviceCode;
    /**
     * isReducedPrice, isSpecimen and findEventMapping are nullable Booleans, and unboxing a flag
     * that was never set throws NullPointerException.
     */
    private Boolean isReducedPrice;
    private String ticketType;
    private Date controlDate;
    private Date effectiveControlDate;
    private Boolean isSpecimen;
    /**
     * ticketId, entered, pdaScanTime, pdaTotalScanTime, visitorId and nbOfParticipants are
     * nullable Integers with no range check. Negative values, zero and null are all kept as given.
     */
    private Integer ticketId;
    private Date deviceTimestamp;
    private String blackListReason;
    private String resellerCode;
    private String operator;
    private Integer entered;
    private String seatName;
    private String ticketingProvider;
    private Date startTime;
    /**
     * Kept apart from effectiveControlDate: setting either one leaves the other unchanged, so a
     * caller that needs them to agree must set both.
     */
    private String effectiveControlDateString;
    private Boolean findEventMapping;
    private Integer pdaScanTime;
    private Integer pdaTotalScanTime;
    private Integer visitorId;
    private Date dateCreate;
    private Integer nbOfParticipants;

    /**
     * Leaves every field null.
     */
    public ControlHistory() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public ControlHistory(Long id) {
        this.id = id;
    }

    /**
     * All 34 arguments are positional. Several adjacent ones share a type, such as the six String
     * codes from organizerCode to deviceCode, or pdaScanTime and pdaTotalScanTime, so a swap
     * compiles and silently stores values in the wrong fields.
     */
    public ControlHistory(Long id, String barcode, String tag, String controlStatus, String failReason, String checkFlow, Date startValidityDate, String organizerCode, String eventCode, String productCode, String gateCode, String sectorCode, String deviceCode, Boolean isReducedPrice, String ticketType, Date controlDate, Date effectiveControlDate, Boolean isSpecimen, Integer ticketId, Date deviceTimestamp, String blackListReason, String resellerCode, String operator, Integer entered, String seatName, String ticketingProvider, Date startTime, String effectiveControlDateString, Boolean findEventMapping, Integer pdaScanTime, Integer pdaTotalScanTime, Integer visitorId, Date dateCreate, Integer nbOfParticipants) {
        this.id = id;
        this.barcode = barcode;
        this.tag = tag;
        this.controlStatus = controlStatus;
        this.failReason = failReason;
        this.checkFlow = checkFlow;
        this.startValidityDate = startValidityDate;
        this.organizerCode = organizerCode;
        this.eventCode = eventCode;
        this.productCode = productCode;
        this.gateCode = gateCode;
        this.sectorCode = sectorCode;
        this.deviceCode = deviceCode;
        this.isReducedPrice = isReducedPrice;
        this.ticketType = ticketType;
        this.controlDate = controlDate;
        this.effectiveControlDate = effectiveControlDate;
        this.isSpecimen = isSpecimen;
        this.ticketId = ticketId;
        this.deviceTimestamp = deviceTimestamp;
        this.blackListReason = blackListReason;
        this.resellerCode = resellerCode;
        this.operator = operator;
        this.entered = entered;
        this.seatName = seatName;
        this.ticketingProvider = ticketingProvider;
        this.startTime = startTime;
        this.effectiveControlDateString = effectiveControlDateString;
        this.findEventMapping = findEventMapping;
        this.pdaScanTime = pdaScanTime;
        this.pdaTotalScanTime = pdaTotalScanTime;
        this.visitorId = visitorId;
        this.dateCreate = dateCreate;
        this.nbOfParticipants = nbOfParticipants;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getControlStatus() {
        return controlStatus;
    }

    public void setControlStatus(String controlStatus) {
        this.controlStatus = controlStatus;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getCheckFlow() {
        return checkFlow;
    }

    public void setCheckFlow(String checkFlow) {
        this.checkFlow = checkFlow;
    }

    public Date getStartValidityDate() {
        return startValidityDate;
    }

    public void setStartValidityDate(Date startValidityDate) {
        this.startValidityDate = startValidityDate;
    }

    public String getOrganizerCode() {
        return organizerCode;
    }

    public void setOrganizerCode(String organizerCode) {
        this.organizerCode = organizerCode;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getGateCode() {
        return gateCode;
    }

    public void setGateCode(String gateCode) {
        this.gateCode = gateCode;
    }

    public String getSectorCode() {
        return sectorCode;
    }

    public void setSectorCode(String sectorCode) {
        this.sectorCode = sectorCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * The get prefix on an is-named field gives a bean property named isReducedPrice;
     * getIsSpecimen follows the same pattern.
     */
    public Boolean getIsReducedPrice() {
        return isReducedPrice;
    }

    public void setIsReducedPrice(Boolean isReducedPrice) {
        this.isReducedPrice = isReducedPrice;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public Date getControlDate() {
        return controlDate;
    }

    public void setControlDate(Date controlDate) {
        this.controlDate = controlDate;
    }

    /**
     * Returns the stored Date object itself. The string form in effectiveControlDateString is
     * separate and may differ.
     */
    public Date getEffectiveControlDate() {
        return effectiveControlDate;
    }

    public void setEffectiveControlDate(Date effectiveControlDate) {
        this.effectiveControlDate = effectiveControlDate;
    }

    public Boolean getIsSpecimen() {
        return isSpecimen;
    }

    public void setIsSpecimen(Boolean isSpecimen) {
        this.isSpecimen = isSpecimen;
    }

    public Integer getTicketId() {
        return ticketId;
    }

    public void setTicketId(Integer ticketId) {
        this.ticketId = ticketId;
    }

    public Date getDeviceTimestamp() {
        return deviceTimestamp;
    }

    public void setDeviceTimestamp(Date deviceTimestamp) {
        this.deviceTimestamp = deviceTimestamp;
    }

    public String getBlackListReason() {
        return blackListReason;
    }

    public void setBlackListReason(String blackListReason) {
        this.blackListReason = blackListReason;
    }

    public String getResellerCode() {
        return resellerCode;
    }

    public void setResellerCode(String resellerCode) {
        this.resellerCode = resellerCode;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * entered is an Integer, not a Boolean, and returns null when it was never set.
     */
    public Integer getEntered() {
        return entered;
    }

    public void setEntered(Integer entered) {
        this.entered = entered;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getTicketingProvider() {
        return ticketingProvider;
    }

    public void setTicketingProvider(String ticketingProvider) {
        this.ticketingProvider = ticketingProvider;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns exactly the string last stored; it is never computed from effectiveControlDate.
     */
    public String getEffectiveControlDateString() {
        return effectiveControlDateString;
    }

    public void setEffectiveControlDateString(String effectiveControlDateString) {
        this.effectiveControlDateString = effectiveControlDateString;
    }

    public Boolean getFindEventMapping() {
        return findEventMapping;
    }

    public void setFindEventMapping(Boolean findEventMapping) {
        this.findEventMapping = findEventMapping;
    }

    /**
     * Neither pdaScanTime nor pdaTotalScanTime is derived from the other; each holds whatever
     * value was last set.
     */
    public Integer getPdaScanTime() {
        return pdaScanTime;
    }

    public void setPdaScanTime(Integer pdaScanTime) {
        this.pdaScanTime = pdaScanTime;
    }

    public Integer getPdaTotalScanTime() {
        return pdaTotalScanTime;
    }

    public void setPdaTotalScanTime(Integer pdaTotalScanTime) {
        this.pdaTotalScanTime = pdaTotalScanTime;
    }

    public Integer getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(Integer visitorId) {
        this.visitorId = visitorId;
    }

    public Date getDateCreate() {
        return dateCreate;
    }

    public void setDateCreate(Date dateCreate) {
        this.dateCreate = dateCreate;
    }

    /**
     * Returns null when no count was set; unboxing it to int would then throw
     * NullPointerException.
     */
    public Integer getNbOfParticipants() {
        return nbOfParticipants;
    }

    /**
     * Accepts any Integer, including zero, negative values or null, without checking.
     */
    public void setNbOfParticipants(Integer nbOfParticipants) {
        this.nbOfParticipants = nbOfParticipants;
    }

	
}
