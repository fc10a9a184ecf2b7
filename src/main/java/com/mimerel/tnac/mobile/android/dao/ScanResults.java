/*
 * Holds one SCAN_RESULTS row as plain fields that ScanResultsDao fills from a cursor and binds
 * into statements. Every field is nullable, and a null field is stored as SQL NULL. The full
 * constructor takes its arguments in the table's column order, the order ScanResultsDao.readEntity
 * passes them in.
 */
package com.mimerel.tnac.mobile.android.dao;

import java.util.Date;

/**
 * Entity mapped to table "SCAN_RESULTS".
 * One scan made in the IN direction, counted on the "my device" dashboard tab.
 */
public class ScanResults {

    /**
     * Null until the row is inserted; ScanResultsDao then copies the new row id in, and a non-null
     * id is what hasKey reports.
     */
    private Long id;
    private String barcode;
    /**
     * A NetworkService.TicketResult name (OK, REDUCED, FAIL ...).
     */
    private String status;
    /**
     * Null and empty codes land in the same "" group in ScanAmountByProductDao's per-product
     * counts.
     */
    private String productCode;
    private Date scanDate;
    /**
     * The scan day at midnight.
     */
    private Date dateCreated;

    public ScanResults() {
    }

    public ScanResults(Long id) {
        this.id = id;
    }

    public ScanResults(Long id, String barcode, String status, String productCode, Date scanDate, Date dateCreated) {
        this.id = id;
        this.barcode = barcode;
        this.status = status;
        this.productCode = productCode;
        this.scanDate = scanDate;
        this.dateCreated = dateCreated;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public Date getScanDate() {
        return scanDate;
    }

    public void setScanDate(Date scanDate) {
        this.scanDate = scanDate;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

}
