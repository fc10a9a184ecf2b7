/*
 * Stand-in for Digitick's generated Axis 1 client (no registry here serves it): a ticket sold by
 * Digitick, as getDigitickTicketListByDateList returns it.
 * The holder's name fields are named by this stand-in; the importer does not read them.
 */
package com.digitick.ssl.wssoap;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

public class SOAPDACdigitickTicket implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://ssl.digitick.com/wssoap";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private String barcode;
    private boolean isCancelled;
    private int dateId;
    private String firstName;
    private String lastName;
    private String dateOfPurchase;
    private SOAPDACdigitickSeat[] seatList;

    /**
     * Empty bean, for the Axis deserializer.
     */
    public SOAPDACdigitickTicket() {
    }

    /**
     * Bean with all its fields, in schema order.
     */
    public SOAPDACdigitickTicket(
            final String barcode,
            final boolean isCancelled,
            final int dateId,
            final String firstName,
            final String lastName,
            final String dateOfPurchase,
            final SOAPDACdigitickSeat[] seatList) {
        this.barcode = barcode;
        this.isCancelled = isCancelled;
        this.dateId = dateId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.dateOfPurchase = dateOfPurchase;
        this.seatList = seatList;
    }

    /**
     * @return the barcode
     */
    public String getBarcode() {
        return barcode;
    }

    /**
     * @param barcode the barcode
     */
    public void setBarcode(final String barcode) {
        this.barcode = barcode;
    }

    /**
     * @return whether the ticket is cancelled
     */
    public boolean isIsCancelled() {
        return isCancelled;
    }

    /**
     * @param isCancelled whether the ticket is cancelled
     */
    public void setIsCancelled(final boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    /**
     * @return the id of the date the ticket is for
     */
    public int getDateId() {
        return dateId;
    }

    /**
     * @param dateId the id of the date the ticket is for
     */
    public void setDateId(final int dateId) {
        this.dateId = dateId;
    }

    /**
     * @return the holder's first name
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName the holder's first name
     */
    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return the holder's last name
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName the holder's last name
     */
    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return when the ticket was bought, in the Digitick date format
     */
    public String getDateOfPurchase() {
        return dateOfPurchase;
    }

    /**
     * @param dateOfPurchase when the ticket was bought, in the Digitick date format
     */
    public void setDateOfPurchase(final String dateOfPurchase) {
        this.dateOfPurchase = dateOfPurchase;
    }

    /**
     * @return the seats of the ticket
     */
    public SOAPDACdigitickSeat[] getSeatList() {
        return seatList;
    }

    /**
     * @param seatList the seats of the ticket
     */
    public void setSeatList(final SOAPDACdigitickSeat[] seatList) {
        this.seatList = seatList;
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(SOAPDACdigitickTicket.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, "SOAPDACdigitickTicket"));
        addField("barcode", new QName(XSD, "string"), false, false);
        addField("isCancelled", new QName(XSD, "boolean"), false, false);
        addField("dateId", new QName(XSD, "int"), false, false);
        addField("firstName", new QName(XSD, "string"), false, false);
        addField("lastName", new QName(XSD, "string"), false, false);
        addField("dateOfPurchase", new QName(XSD, "string"), false, false);
        addField("seatList", new QName(NS, "ArrayOfSOAPDACdigitickSeat"), false, false);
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
