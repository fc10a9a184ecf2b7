package fr.pelrara.interfaces.ws.ctrlacces.getctrlacces;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

/**
 * Request of getAllCtrlAcces. Unversioned ctrlacces API, superseded by v09_11 and used only
 * through GetCtrlAccesLocator: it has the fields of its v09_11 counterpart.
 */
public class RequestGetAllCtrlAcces implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/getctrlacces";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private int from;
    private int to;

    /**
     * Empty bean, for the Axis deserializer.
     */
    public RequestGetAllCtrlAcces() {
    }

    /**
     * Bean with all its fields, in schema order.
     */
    public RequestGetAllCtrlAcces(
            final int from,
            final int to) {
        this.from = from;
        this.to = to;
    }

    /**
     * @return the 1-based index of the first record to download
     */
    public int getFrom() {
        return from;
    }

    /**
     * @param from the 1-based index of the first record to download
     */
    public void setFrom(final int from) {
        this.from = from;
    }

    /**
     * @return the index of the last record to download
     */
    public int getTo() {
        return to;
    }

    /**
     * @param to the index of the last record to download
     */
    public void setTo(final int to) {
        this.to = to;
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(RequestGetAllCtrlAcces.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, ">requestGetAllCtrlAcces"));
        addField("from", new QName(XSD, "int"), false, false);
        addField("to", new QName(XSD, "int"), false, false);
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
