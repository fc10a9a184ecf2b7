/*
 * Stand-in for Digitick's generated Axis 1 client (no registry here serves it): an event, as
 * getEventList returns it.
 * The importer reads the id and the number of dates; the other field names are this stand-in's.
 */
package com.digitick.ssl.wssoap;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

public class SOAPDACevent implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://ssl.digitick.com/wssoap";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private int id;
    private String name;
    private String description;
    private String category;
    private String placeName;
    private String city;
    private int numberOfDates;
    private int numberOfPrices;
    private String firstDate;
    private String lastDate;
    private int organizerId;
    private int whiteLabelId;
    private int status;

    /**
     * Empty bean, for the Axis deserializer.
     */
    public SOAPDACevent() {
    }

    /**
     * Bean with all its fields, in schema order.
     */
    public SOAPDACevent(
            final int id,
            final String name,
            final String description,
            final String category,
            final String placeName,
            final String city,
            final int numberOfDates,
            final int numberOfPrices,
            final String firstDate,
            final String lastDate,
            final int organizerId,
            final int whiteLabelId,
            final int status) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.category = category;
        this.placeName = placeName;
        this.city = city;
        this.numberOfDates = numberOfDates;
        this.numberOfPrices = numberOfPrices;
        this.firstDate = firstDate;
        this.lastDate = lastDate;
        this.organizerId = organizerId;
        this.whiteLabelId = whiteLabelId;
        this.status = status;
    }

    /**
     * @return the Digitick event id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the Digitick event id
     */
    public void setId(final int id) {
        this.id = id;
    }

    /**
     * @return the event name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the event name
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * @return the category
     */
    public String getCategory() {
        return category;
    }

    /**
     * @param category the category
     */
    public void setCategory(final String category) {
        this.category = category;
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
    public String getCity() {
        return city;
    }

    /**
     * @param city the venue city
     */
    public void setCity(final String city) {
        this.city = city;
    }

    /**
     * @return how many dates the event has
     */
    public int getNumberOfDates() {
        return numberOfDates;
    }

    /**
     * @param numberOfDates how many dates the event has
     */
    public void setNumberOfDates(final int numberOfDates) {
        this.numberOfDates = numberOfDates;
    }

    /**
     * @return how many prices the event has
     */
    public int getNumberOfPrices() {
        return numberOfPrices;
    }

    /**
     * @param numberOfPrices how many prices the event has
     */
    public void setNumberOfPrices(final int numberOfPrices) {
        this.numberOfPrices = numberOfPrices;
    }

    /**
     * @return the start of the first date
     */
    public String getFirstDate() {
        return firstDate;
    }

    /**
     * @param firstDate the start of the first date
     */
    public void setFirstDate(final String firstDate) {
        this.firstDate = firstDate;
    }

    /**
     * @return the start of the last date
     */
    public String getLastDate() {
        return lastDate;
    }

    /**
     * @param lastDate the start of the last date
     */
    public void setLastDate(final String lastDate) {
        this.lastDate = lastDate;
    }

    /**
     * @return the organizer id
     */
    public int getOrganizerId() {
        return organizerId;
    }

    /**
     * @param organizerId the organizer id
     */
    public void setOrganizerId(final int organizerId) {
        this.organizerId = organizerId;
    }

    /**
     * @return the white label id
     */
    public int getWhiteLabelId() {
        return whiteLabelId;
    }

    /**
     * @param whiteLabelId the white label id
     */
    public void setWhiteLabelId(final int whiteLabelId) {
        this.whiteLabelId = whiteLabelId;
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
    private static final TypeDesc TYPE_DESC = new TypeDesc(SOAPDACevent.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, "SOAPDACevent"));
        addField("id", new QName(XSD, "int"), false, false);
        addField("name", new QName(XSD, "string"), false, false);
        addField("description", new QName(XSD, "string"), false, false);
        addField("category", new QName(XSD, "string"), false, false);
        addField("placeName", new QName(XSD, "string"), false, false);
        addField("city", new QName(XSD, "string"), false, false);
        addField("numberOfDates", new QName(XSD, "int"), false, false);
        addField("numberOfPrices", new QName(XSD, "int"), false, false);
        addField("firstDate", new QName(XSD, "string"), false, false);
        addField("lastDate", new QName(XSD, "string"), false, false);
        addField("organizerId", new QName(XSD, "int"), false, false);
        addField("whiteLabelId", new QName(XSD, "int"), false, false);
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
