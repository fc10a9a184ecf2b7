/*
 * Plain data holder for one black-listed barcode row: a nullable Long id plus barcode, event id,
 * product id and reason, each exposed through a getter and setter that do no checks. The
 * five-argument constructor sets every field in declaration order, while the no-argument and
 * id-only constructors leave the other fields null.
 */
package com.mimerel.tnac.mobile.android.dao;

/**
 * Entity mapped to table "BLACK_LIST".
 * One black-listed barcode received from SyncWhiteBlackLists (line "barcode;eventId;productId;reason").
 */
public class BlackList {

    /**
     * All fields use boxed types, so an absent value stays null and is told apart from zero.
     */
    private Long id;
    private String barcode;
    private Integer eventId;
    private Integer productId;
    private String reason;

    public BlackList() {
    }

    public BlackList(Long id) {
        this.id = id;
    }

    public BlackList(Long id, String barcode, Integer eventId, Integer productId, String reason) {
        this.id = id;
        this.barcode = barcode;
        this.eventId = eventId;
        this.productId = productId;
        this.reason = reason;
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

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
