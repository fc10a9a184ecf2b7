package com.mimerel.tnac.service.dto;

import com.mimerel.model.type.TimeSpan;

import java.io.Serializable;

/**
 * DTO for a performance of a catalog event.
 */
public class PerformanceData implements Serializable {

    /** serial UID. */
    private static final long serialVersionUID = 1L;
    /** barcode id. */
    private Integer barcodeId;
    /** code. */
    private String code;
    /** internal name. */
    private String internalName;
    /** start, formatted "yyyy-MM-dd HH:mm:ss". */
    private String start;
    /** space: the gate and sector code. */
    private String space;
    /** tolerance after the start (plus the duration), in seconds. */
    private long tolerance;
    /** duration. */
    private TimeSpan duration;
    /** opening time before the start. */
    private TimeSpan openingTime;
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
     * @return start, formatted "yyyy-MM-dd HH:mm:ss"
     */
    public String getStart() {
        return start;
    }
    /**
     * @param start start, formatted "yyyy-MM-dd HH:mm:ss"
     */
    public void setStart(String start) {
        this.start = start;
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
     * @return tolerance in seconds
     */
    public long getTolerance() {
        return tolerance;
    }
    /**
     * @param tolerance tolerance in seconds
     */
    public void setTolerance(long tolerance) {
        this.tolerance = tolerance;
    }
    /**
     * @return duration
     */
    public TimeSpan getDuration() {
        return duration;
    }
    /**
     * @param duration duration
     */
    public void setDuration(TimeSpan duration) {
        this.duration = duration;
    }
    /**
     * @return opening time
     */
    public TimeSpan getOpeningTime() {
        return openingTime;
    }
    /**
     * @param openingTime opening time
     */
    public void setOpeningTime(TimeSpan openingTime) {
        this.openingTime = openingTime;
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
