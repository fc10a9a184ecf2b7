/*
 * Stand-in for Digitick's generated Axis 1 client (no registry here serves it): a date
 * (performance) of an event, as getDateList returns it.
 * The importer reads the id and the start; the other field names are this stand-in's.
 */
package com.digitick.ssl.wssoap;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

public class SOAPDACdate implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://ssl.digitick.com/wssoap";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private int id;
    private String start;
    private String end;
    private String doorOpening;
    private String placeName;
    private String placeCity;
    private String placeAddress;
    private int capacity;
    private int soldCount;
    private int availableCount;
    private int status;

    /**
     * Empty bean, for the Axis deserializer.
     */
    public SOAPDACdate() {
    }

    /**
     * Bean with all its fields, in schema order.
     */
    public SOAPDACdate(
            final int id,
            final String start,
            final String end,
            final String doorOpening,
            final String placeName,
            final String placeCity,
            final String placeAddress,
            final int capacity,
            final int soldCount,
            final int availableCount,
            final int status) {
        this.id = id;
        this.start = start;
        this.end = end;
        this.doorOpening = doorOpening;
        this.placeName = placeName;
        this.placeCity = placeCity;
        this.placeAddress = placeAddress;
        this.capacity = capacity;
        this.soldCount = soldCount;
        this.availableCount = availableCount;
        this.status = status;
    }

    /**
     * @return the Digitick date id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the Digitick date id
     */
    public void setId(final int id) {
        this.id = id;
    }

    /**
     * @return the start, in the importer's Digitick date format
     */
    public String getStart() {
        return start;
    }

    /**
     * @param start the start, in the importer's Digitick date format
     */
    public void setStart(final String start) {
        this.start = start;
    }

    /**
     * @return the end
     */
    public String getEnd() {
        return end;
    }

    /**
     * @param end the end
     */
    public void setEnd(final String end) {
        this.end = end;
    }

    /**
     * @return the door opening time
     */
    public String getDoorOpening() {
        return doorOpening;
    }

    /**
     * @param doorOpening the door opening time
     */
    public void setDoorOpening(final String doorOpening) {
        this.doorOpening = doorOpening;
    }

    /**
     * @return the venue name
     */
    public String getPlaceName() {
        return placeName;
    }

    /**
     * @param placeName the venue name
     */
    public void setPlaceName(final String placeName) {
        this.placeName = placeName;
    }

    /**
     * @return the venue city
     */
    public String getPlaceCity() {
        return placeCity;
    }

    /**
     * @param placeCity the venue city
     */
    public void setPlaceCity(final String placeCity) {
        this.placeCity = placeCity;
    }

    /**
     * @return the venue address
     */
    public String getPlaceAddress() {
        return placeAddress;
    }

    /**
     * @param placeAddress the venue address
     */
    public void setPlaceAddress(final String placeAddress) {
        this.placeAddress = placeAddress;
    }

    /**
     * @return the capacity
     */
    public int getCapacity() {
        return capacity;
    }

    /**
     * @param capacity the capacity
     */
    public void setCapacity(final int capacity) {
        this.capacity = capacity;
    }

    /**
     * @return how many tickets are sold
     */
    public int getSoldCount() {
        return soldCount;
    }

    /**
     * @param soldCount how many tickets are sold
     */
    public void setSoldCount(final int soldCount) {
        this.soldCount = soldCount;
    }

    /**
     * @return how many tickets are left
     */
    public int getAvailableCount() {
        return availableCount;
    }

    /**
     * @param availableCount how many tickets are left
     */
    public void setAvailableCount(final int availableCount) {
        this.availableCount = availableCount;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status the status
     */
    public void setStatus(final int status) {
        this.status = status;
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(SOAPDACdate.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, "SOAPDACdate"));
        addField("id", new QName(XSD, "int"), false, false);
        addField("start", new QName(XSD, "string"), false, false);
        addField("end", new QName(XSD, "string"), false, false);
        addField("doorOpening", new QName(XSD, "string"), false, false);
        addField("placeName", new QName(XSD, "string"), false, false);
        addField("placeCity", new QName(XSD, "string"), false, false);
        addField("placeAddress", new QName(XSD, "string"), false, false);
        addField("capacity", new QName(XSD, "int"), false, false);
        addField("soldCount", new QName(XSD, "int"), false, false);
        addField("availableCount", new QName(XSD, "int"), false, false);
        addField("status", new QName(XSD, "int"), false, false);
    }

    private static void addField(final String name, final QName xmlType, final boolean optional,
            final boolean unbounded) {
        final ElementDesc field = new ElementDesc();
        field.setFieldName(name);
        field.setXmlName(new QName("", name));
        field.setXmlType(xmlType);
        field.setNillable(false);
        if (optional) {
            field.setMinOccurs(0);
        }
        field.setMaxOccursUnbounded(unbounded);
        TYPE_DESC.addFieldDesc(field);
    }

    /**
     * @return the XML mapping of this bean
     */
    public static TypeDesc getTypeDesc() {
        return TYPE_DESC;
    }
}
