/*
 * Describes one performance with a barcode id, a code, a duration, an internal name, an opening
 * time, a space, a start and a tolerance. JAXB binds the fields directly in propOrder sequence.
 * Duration and opening time are TimeSpan values, start is a plain string, and tolerance is a
 * primitive long, while the other fields are references that can be null.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "performanceData", propOrder = {
        "barcodeId",
        "code",
        "duration",
        "internalName",
        "openingTime",
        "space",
        "start",
        "tolerance"
})
public class PerformanceData {

    // A boxed Integer, so it is null when the element is absent.
    protected Integer barcodeId;
    protected String code;
    // This and openingTime are TimeSpan objects and stay null unless set.
    protected TimeSpan duration;
    protected String internalName;
    protected TimeSpan openingTime;
    protected String space;
    // Start is kept as an unparsed string rather than an XMLGregorianCalendar, so no date format
    // is checked during binding.
    protected String start;
    // This is a primitive long, so a missing element reads as 0 and cannot be told apart from an
    // explicit 0.
    protected long tolerance;

    public Integer getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(Integer barcodeId) {
        this.barcodeId = barcodeId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public TimeSpan getDuration() {
        return duration;
    }

    public void setDuration(TimeSpan duration) {
        this.duration = duration;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public TimeSpan getOpeningTime() {
        return openingTime;
    }

    public void setOpeningTime(TimeSpan openingTime) {
        this.openingTime = openingTime;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public long getTolerance() {
        return tolerance;
    }

    public void setTolerance(long tolerance) {
        this.tolerance = tolerance;
    }

}
