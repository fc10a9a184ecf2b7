/*
 * Holds one event as bound by JAXB. With field access the marshaller reads and writes the fields
 * directly, in the alphabetical element order given by propOrder, and the accessors only give Java
 * code the same values. The boxed barcodeId and the strings stay null when their element is
 * absent. Performances are added through the list that getPerformanceDatas returns, as there is no
 * setter.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An event of the performance catalog, with its performances.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "eventData", propOrder = {
    "barcodeId",
    "eventCode",
    "eventName",
    "organizationCode",
    "performanceDatas",
    "seasonCode",
    "seasonName"
})
public class EventData {

    protected Integer barcodeId;
    protected String eventCode;
    protected String eventName;
    protected String organizationCode;
    // nillable lets a null entry in the list be written as a nil element rather than dropped.
    @XmlElement(nillable = true)
    protected List<PerformanceData> performanceDatas;
    protected String seasonCode;
    protected String seasonName;

    public Integer getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(Integer value) {
        this.barcodeId = value;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String value) {
        this.eventCode = value;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String value) {
        this.eventName = value;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String value) {
        this.organizationCode = value;
    }

    // Created on first use and returned live, so it is never null.
    public List<PerformanceData> getPerformanceDatas() {
        if (performanceDatas == null) {
            performanceDatas = new ArrayList<PerformanceData>();
        }
        return this.performanceDatas;
    }

    public String getSeasonCode() {
        return seasonCode;
    }

    public void setSeasonCode(String value) {
        this.seasonCode = value;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String value) {
        this.seasonName = value;
    }

}
