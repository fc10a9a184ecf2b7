package fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

/**
 * Request of getCtrlAcces: a range of the records of a prepared request.
 */
public class RequestGetCtrlAcces extends RequestGetBase {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private String requestId;

    /**
     * Empty bean, for the Axis deserializer.
     */
    public RequestGetCtrlAcces() {
    }

    /**
     * Bean with all its fields, the inherited ones first, in schema order.
     */
    public RequestGetCtrlAcces(
            final int from,
            final int to,
            final String requestId) {
        super(from, to);
        this.requestId = requestId;
    }

    /**
     * @return the id of the prepared request
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * @param requestId the id of the prepared request
     */
    public void setRequestId(final String requestId) {
        this.requestId = requestId;
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(RequestGetCtrlAcces.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, ">requestGetCtrlAcces"));
        addField("requestId", new QName(XSD, "string"), true, false);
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
