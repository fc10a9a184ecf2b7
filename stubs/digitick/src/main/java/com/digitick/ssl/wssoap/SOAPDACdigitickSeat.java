/*
 * Stand-in for Digitick's generated Axis 1 client (no registry here serves it): a seat of a
 * Digitick ticket. Only its price is read.
 */
package com.digitick.ssl.wssoap;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

public class SOAPDACdigitickSeat implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://ssl.digitick.com/wssoap";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private int totalAmountCents;

    /**
     * Empty bean, for the Axis deserializer.
     */
    public SOAPDACdigitickSeat() {
    }

    /**
     * Bean with all its fields, in schema order.
     */
    public SOAPDACdigitickSeat(
            final int totalAmountCents) {
        this.totalAmountCents = totalAmountCents;
    }

    /**
     * @return the price paid for the seat, in cents
     */
    public int getTotalAmountCents() {
        return totalAmountCents;
    }

    /**
     * @param totalAmountCents the price paid for the seat, in cents
     */
    public void setTotalAmountCents(final int totalAmountCents) {
        this.totalAmountCents = totalAmountCents;
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(SOAPDACdigitickSeat.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, "SOAPDACdigitickSeat"));
        addField("totalAmountCents", new QName(XSD, "int"), false, false);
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
