/*
 * Abstract base for one entry in an exported list, holding a barcode, a performance date-time, a
 * product code, a reseller, a ticket id and visitor data. JAXB binds the fields directly in
 * propOrder sequence. @XmlSeeAlso adds the two listed subclasses to any JAXB context that binds
 * this type, so an xsi:type attribute can pick the concrete class when unmarshalling.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listEntryData", propOrder = {
    "barcode",
    "performanceDateTime",
    "productCode",
    "reseller",
    "ticketId",
    "visitorData"
})
@XmlSeeAlso({
    // A new subclass has to be added to this list, or it may be missing from the JAXB context and
    // its xsi:type would not resolve.
    WhiteListEntryData.class,
    BlackListEntryData.class
})
public abstract class ListEntryData {

    protected String barcode;
    // This maps to xsd:dateTime. XMLGregorianCalendar keeps the parts as given in the XML, and the
    // time zone may be undefined.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar performanceDateTime;
    protected String productCode;
    protected String reseller;
    // A boxed Integer, so a missing ticket id stays null rather than becoming 0.
    protected Integer ticketId;
    protected VisitorData visitorData;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String value) {
        this.barcode = value;
    }

    public XMLGregorianCalendar getPerformanceDateTime() {
        return performanceDateTime;
    }

    public void setPerformanceDateTime(XMLGregorianCalendar value) {
        this.performanceDateTime = value;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String value) {
        this.productCode = value;
    }

    public String getReseller() {
        return reseller;
    }

    public void setReseller(String value) {
        this.reseller = value;
    }

    public Integer getTicketId() {
        return ticketId;
    }

    public void setTicketId(Integer value) {
        this.ticketId = value;
    }

    public VisitorData getVisitorData() {
        return visitorData;
    }

    public void setVisitorData(VisitorData value) {
        this.visitorData = value;
    }

}
