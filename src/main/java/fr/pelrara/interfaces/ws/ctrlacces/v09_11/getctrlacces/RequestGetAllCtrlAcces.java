package fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;

/**
 * Request of getAllCtrlAcces: a range of all records.
 */
public class RequestGetAllCtrlAcces extends RequestGetBase {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces";

    /**
     * Empty bean, for the Axis deserializer.
     */
    public RequestGetAllCtrlAcces() {
    }

    /**
     * Bean with all its fields, the inherited ones first, in schema order.
     */
    public RequestGetAllCtrlAcces(
            final int from,
            final int to) {
        super(from, to);
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(RequestGetAllCtrlAcces.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, ">requestGetAllCtrlAcces"));
    }

    /**
     * @return the XML mapping of this bean
     */
    public static TypeDesc getTypeDesc() {
        return TYPE_DESC;
    }
}
