package fr.pelrara.interfaces.ws.ctrlacces.v09_11.common;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;

/**
 * Base of the ctrlacces v09_11 requests (schema type requestBase). It carries no field of its own.
 */
public class RequestBase implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/common";

    /**
     * Empty bean, for the Axis deserializer.
     */
    public RequestBase() {
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(RequestBase.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, "requestBase"));
    }

    /**
     * @return the XML mapping of this bean
     */
    public static TypeDesc getTypeDesc() {
        return TYPE_DESC;
    }
}
