/*
 * Mutable holder for one access-right record: an event and a product, each with an id and a name,
 * plus calendar and sector names, an access count, an invalidity delay and checkout settings.
 * Every field uses a wrapper type, so an unset value is null rather than 0 or false.
 */
package com.mimerel.tnac.mobile.android.dao;

public class LocalAccessRight {

    private Long id;
    private Long eventId;
    private String eventName;
    private Long productId;
    private String productName;
    private String calendarName;
    private String sectorName;
    private Integer nbAccess;
    private Integer invalidityDelay;
    private Boolean checkoutAllowed;
    private Integer checkoutPeriod;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public LocalAccessRight() {
    }

    /**
     * Sets only the id, leaving all other fields null.
     */
    public LocalAccessRight(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in declaration order. Since several neighbours share a type (two Long
     * ids, four Strings, three Integers), swapped arguments compile without error and put values
     * into the wrong fields.
     */
    public LocalAccessRight(Long id, Long eventId, String eventName, Long productId, String productName, String calendarName, String sectorName, Integer nbAccess, Integer invalidityDelay, Boolean checkoutAllowed, Integer checkoutPeriod) {
        this.id = id;
        this.eventId = eventId;
        this.eventName = eventName;
        this.productId = productId;
        this.productName = productName;
        this.calendarName = calendarName;
        this.sectorName = sectorName;
        this.nbAccess = nbAccess;
        this.invalidityDelay = invalidityDelay;
        this.checkoutAllowed = checkoutAllowed;
        this.checkoutPeriod = checkoutPeriod;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCalendarName() {
        return calendarName;
    }

    public void setCalendarName(String calendarName) {
        this.calendarName = calendarName;
    }

    public String getSectorName() {
        return sectorName;
    }

    public void setSectorName(String sectorName) {
        this.sectorName = sectorName;
    }

    /**
     * Returns null when no access count was set. Callers that unbox the value to int must handle
     * that case.
     */
    public Integer getNbAccess() {
        return nbAccess;
    }

    public void setNbAccess(Integer nbAccess) {
        this.nbAccess = nbAccess;
    }

    public Integer getInvalidityDelay() {
        return invalidityDelay;
    }

    public void setInvalidityDelay(Integer invalidityDelay) {
        this.invalidityDelay = invalidityDelay;
    }

    /**
     * May return null, because the field is a Boolean. Using it directly in a condition unboxes it
     * and throws NullPointerException when it is unset.
     */
    public Boolean getCheckoutAllowed() {
        return checkoutAllowed;
    }

    public void setCheckoutAllowed(Boolean checkoutAllowed) {
        this.checkoutAllowed = checkoutAllowed;
    }

    public Integer getCheckoutPeriod() {
        return checkoutPeriod;
    }

    /**
     * Stored exactly as given. No range or consistency check is made against checkoutAllowed.
     */
    public void setCheckoutPeriod(Integer checkoutPeriod) {
        this.checkoutPeriod = checkoutPeriod;
    }

}
