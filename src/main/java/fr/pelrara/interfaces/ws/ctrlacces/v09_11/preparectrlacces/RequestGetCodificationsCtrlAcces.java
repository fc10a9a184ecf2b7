package fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;

/**
 * Request of getCodificationsCtrlAcces.
 */
public class RequestGetCodificationsCtrlAcces extends fr.pelrara.interfaces.ws.ctrlacces.v09_11.common.RequestBase {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces";

    /**
     * Empty bean, for the Axis deserializer.
     */
    public RequestGetCodificationsCtrlAcces() {
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(RequestGetCodificationsCtrlAcces.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, ">requestGetCodificationsCtrlAcces"));
    }

    /**
     * @return the XML mapping of this bean
     */
    public static TypeDesc getTypeDesc() {
        return TYPE_DESC;
    }
}
