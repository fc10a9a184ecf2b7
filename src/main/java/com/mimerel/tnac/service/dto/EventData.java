package com.mimerel.tnac.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * DTO for an event of the catalog, with its performances.
 */
public class EventData implements Serializable {

    /** serial UID. */
    private static final long serialVersionUID = 1L;
    /** barcode id. */
    private Integer barcodeId;
    /** event code. */
    private String eventCode;
    /** event name. */
    private String eventName;
    /** season code. */
    private String seasonCode;
    /** season name. */
    private String seasonName;
    /** organization code. */
    private String organizationCode;
    /** performance data list. */
    private List<PerformanceData> performanceDatas = new ArrayList<PerformanceData>();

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
     * @return event code
     */
    public String getEventCode() {
        return eventCode;
    }
    /**
     * @param eventCode event code
     */
    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }
    /**
     * @return event name
     */
    public String getEventName() {
        return eventName;
    }
    /**
     * @param eventName event name
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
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
     * @return season name
     */
    public String getSeasonName() {
        return seasonName;
    }
    /**
     * @param seasonName season name
     */
    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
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
     * @return the performance data list (the held list itself, so callers add to it)
     */
    public List<PerformanceData> getPerformanceDatas() {
        return performanceDatas;
    }

}
