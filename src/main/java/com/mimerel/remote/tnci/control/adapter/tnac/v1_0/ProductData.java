/*
 * Product description returned by a web method, adding codes, names, numeric values and a start
 * date-time to WebMethodResult. JAXB binds the fields directly in propOrder sequence. Every field
 * is a reference type, so each can be null and is then left out of the XML.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "productData", propOrder = {
    "barcodeId",
    "code",
    "duration",
    "internalName",
    "numberValidDays",
    "organizationCode",
    "performanceStartDateTime",
    "seasonCode",
    "space"
})
public class ProductData
    extends WebMethodResult
{

    // A boxed Integer, so null means the element was absent while 0 is a value that was actually
    // sent.
    protected Integer barcodeId;
    protected String code;
    // Here duration is an Integer, whereas PerformanceData holds it as a TimeSpan, so values
    // cannot be copied directly between the two classes.
    protected Integer duration;
    protected String internalName;
    // This is boxed like the other numeric fields, so a missing value stays null instead of
    // becoming 0.
    protected Integer numberValidDays;
    protected String organizationCode;
    // This maps to xsd:dateTime. An XMLGregorianCalendar can leave its time zone undefined, so
    // compare two values only after checking that field on both.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar performanceStartDateTime;
    protected String seasonCode;
    protected String space;

    public Integer getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(Integer value) {
        this.barcodeId = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer value) {
        this.duration = value;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String value) {
        this.internalName = value;
    }

    public Integer getNumberValidDays() {
        return numberValidDays;
    }

    public void setNumberValidDays(Integer value) {
        this.numberValidDays = value;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String value) {
        this.organizationCode = value;
    }

    public XMLGregorianCalendar getPerformanceStartDateTime() {
        return performanceStartDateTime;
    }

    public void setPerformanceStartDateTime(XMLGregorianCalendar value) {
        this.performanceStartDateTime = value;
    }

    public String getSeasonCode() {
        return seasonCode;
    }

    public void setSeasonCode(String value) {
        this.seasonCode = value;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String value) {
        this.space = value;
    }

}
