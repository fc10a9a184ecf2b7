/*
 * Holds one WHITE_LIST row as nullable fields that WhiteListDao fills from a cursor and binds into
 * statements, with a null field stored as SQL NULL. The full constructor takes its arguments in
 * column order, the order WhiteListDao.readEntity passes them in.
 */
package com.mimerel.tnac.mobile.android.dao;

import java.util.Date;

/**
 * Entity mapped to table "WHITE_LIST".
 * One white-listed barcode received from SyncWhiteBlackLists
 * (line "barcode;eventId;productId;tag;validityDate[;entranceBarcodeId]").
 */
public class WhiteList {

    /**
     * Null until inserted; WhiteListDao then sets it to the new row id, and hasKey reports true
     * from then on.
     */
    private Long id;
    private String barcode;
    /**
     * Integer rather than int, so a missing value can be held as null and stored as NULL.
     */
    private Integer eventId;
    private Integer productId;
    /**
     * Tags separated by "|".
     */
    private String tag;
    /**
     * Null when the server sent "0".
     */
    private Date validityDate;
    /**
     * Nullable like the other ids; WhiteListDao binds it only when set and reads NULL back as
     * null.
     */
    private Integer entranceBarcodeId;

    public WhiteList() {
    }

    public WhiteList(Long id) {
        this.id = id;
    }

    public WhiteList(Long id, String barcode, Integer eventId, Integer productId, String tag, Date validityDate, Integer entranceBarcodeId) {
        this.id = id;
        this.barcode = barcode;
        this.eventId = eventId;
        this.productId = productId;
        this.tag = tag;
        this.validityDate = validityDate;
        this.entranceBarcodeId = entranceBarcodeId;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Date getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(Date validityDate) {
        this.validityDate = validityDate;
    }

    public Integer getEntranceBarcodeId() {
        return entranceBarcodeId;
    }

    public void setEntranceBarcodeId(Integer entranceBarcodeId) {
        this.entranceBarcodeId = entranceBarcodeId;
    }

}
