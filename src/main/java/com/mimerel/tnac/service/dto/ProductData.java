package com.mimerel.tnac.service.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * DTO for a product of a catalog season.
 */
public class ProductData implements Serializable {

    /** serial UID. */
    private static final long serialVersionUID = 1L;
    /** barcode id. */
    private Integer barcodeId;
    /** code. */
    private String code;
    /** internal name. */
    private String internalName;
    /** duration. */
    private Integer duration;
    /** number of valid days. */
    private Integer numberValidDays;
    /** organization code. */
    private String organizationCode;
    /** season code. */
    private String seasonCode;
    /** space: the code of the first entrance. */
    private String space;
    /** performance start date and time. */
    private Date performanceStartDateTime;
    /** is multi entry. */
    private boolean multiEntry;
    /** number of entries. */
    private Integer numOfEntries;

    /**
     * @return barcode id
     */
    public Integer getBarcodeId() {
        return barcodeId;
    }
    /**
     * @param barcodeId barcode id
     */
    public void setBarcodeId(Integer barcodeId) {
        this.barcodeId = barcodeId;
    }
    /**
     * @return code
     */
    public String getCode() {
        return code;
    }
    /**
     * @param code code
     */
    public void setCode(String code) {
        this.code = code;
    }
    /**
     * @return internal name
     */
    public String getInternalName() {
        return internalName;
    }
    /**
     * @param internalName internal name
     */
    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }
    /**
     * @return duration
     */
    public Integer getDuration() {
        return duration;
    }
    /**
     * @param duration duration
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }
    /**
     * @return number of valid days
     */
    public Integer getNumberValidDays() {
        return numberValidDays;
    }
    /**
     * @param numberValidDays number of valid days
     */
    public void setNumberValidDays(Integer numberValidDays) {
        this.numberValidDays = numberValidDays;
    }
    /**
     * @return organization code
     */
    public String getOrganizationCode() {
        return organizationCode;
    }
    /**
     * @param organizationCode organization code
     */
    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }
    /**
     * @return season code
     */
    public String getSeasonCode() {
        return seasonCode;
    }
    /**
     * @param seasonCode season code
     */
    public void setSeasonCode(String seasonCode) {
        this.seasonCode = seasonCode;
    }
    /**
     * @return space
     */
    public String getSpace() {
        return space;
    }
    /**
     * @param space space
     */
    public void setSpace(String space) {
        this.space = space;
    }
    /**
     * @return performance start date and time
     */
    public Date getPerformanceStartDateTime() {
        return performanceStartDateTime;
    }
    /**
     * @param performanceStartDateTime performance start date and time
     */
    public void setPerformanceStartDateTime(Date performanceStartDateTime) {
        this.performanceStartDateTime = performanceStartDateTime;
    }
    /**
     * @return is multi entry
     */
    public boolean isMultiEntry() {
        return multiEntry;
    }
    /**
     * @param multiEntry is multi entry
     */
    public void setMultiEntry(boolean multiEntry) {
        this.multiEntry = multiEntry;
    }
    /**
     * @return number of entries
     */
    public Integer getNumOfEntries() {
        return numOfEntries;
    }
    /**
     * @param numOfEntries number of entries
     */
    public void setNumOfEntries(Integer numOfEntries) {
        this.numOfEntries = numOfEntries;
    }

}
