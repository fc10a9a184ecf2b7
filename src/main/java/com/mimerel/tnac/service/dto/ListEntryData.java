package com.mimerel.tnac.service.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * DTO for the data shared by white and black list entries. The include date is held by the
 * subclasses.
 */
public abstract class ListEntryData implements ListEntryDataInterface, Serializable {

    /** serial UID. */
    private static final long serialVersionUID = 1L;
    /** barcode. */
    private String barcode;
    /** product code. */
    private String productCode;
    /** reseller. */
    private String reseller;
    /** performance date and time. */
    private Date performanceDateTime;
    /** visitor data. */
    private VisitorData visitorData;

    @Override
    public String getBarcode() {
        return barcode;
    }
    /**
     * @param barcode barcode
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
    @Override
    public String getProductCode() {
        return productCode;
    }
    /**
     * @param productCode product code
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
    @Override
    public String getReseller() {
        return reseller;
    }
    /**
     * @param reseller reseller
     */
    public void setReseller(String reseller) {
        this.reseller = reseller;
    }
    @Override
    public Date getPerformanceDateTime() {
        return performanceDateTime;
    }
    /**
     * @param performanceDateTime performance date and time
     */
    public void setPerformanceDateTime(Date performanceDateTime) {
        this.performanceDateTime = performanceDateTime;
    }
    @Override
    public VisitorData getVisitorData() {
        return visitorData;
    }
    /**
     * @param visitorData visitor data
     */
    public void setVisitorData(VisitorData visitorData) {
        this.visitorData = visitorData;
    }

}
