package fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

/**
 * Request of finCtrlAcces: ends a prepared request once it is downloaded.
 */
public class RequestFinCtrlAcces extends fr.pelrara.interfaces.ws.ctrlacces.v09_11.common.RequestBase {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private String requestId;

    /**
     * Empty bean, for the Axis deserializer.
     */
    public RequestFinCtrlAcces() {
    }

    /**
     * Bean with all its fields, in schema order.
     */
    public RequestFinCtrlAcces(
            final String requestId) {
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
    private static final TypeDesc TYPE_DESC = new TypeDesc(RequestFinCtrlAcces.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, ">requestFinCtrlAcces"));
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
