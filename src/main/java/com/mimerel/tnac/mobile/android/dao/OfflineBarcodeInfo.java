package com.mimerel.tnac.mobile.android.dao;

/**
 * Entity mapped to table "OFFLINE_BARCODE_INFO".
 * One check made offline and waiting to be sent with saveOfflineChecks.
 */
public class OfflineBarcodeInfo {

    private Long id;
    /**
     * The 26-field record joined by ";".
     */
    private String barcodeInfo;
    /**
     * True once the server refused the record twice; it is then no longer sent.
     */
    private Boolean isSyncFail;

    public OfflineBarcodeInfo() {
    }

    public OfflineBarcodeInfo(Long id) {
        this.id = id;
    }

    public OfflineBarcodeInfo(Long id, String barcodeInfo, Boolean isSyncFail) {
        this.id = id;
        this.barcodeInfo = barcodeInfo;
        this.isSyncFail = isSyncFail;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBarcodeInfo() {
        return barcodeInfo;
    }

    public void setBarcodeInfo(String barcodeInfo) {
        this.barcodeInfo = barcodeInfo;
    }

    public Boolean getIsSyncFail() {
        return isSyncFail;
    }

    public void setIsSyncFail(Boolean isSyncFail) {
        this.isSyncFail = isSyncFail;
    }

}
