package fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;

/**
 * Response of getCodificationsCtrlAcces.
 */
public class ResponseGetCodificationsCtrlAcces extends fr.pelrara.interfaces.ws.ctrlacces.v09_11.common.ResponseBase {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces";

    /**
     * Empty bean, for the Axis deserializer.
     */
    public ResponseGetCodificationsCtrlAcces() {
    }

    /**
     * Bean with all its fields, the inherited ones first, in schema order.
     */
    public ResponseGetCodificationsCtrlAcces(
            final int codeErreur) {
        super(codeErreur);
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(ResponseGetCodificationsCtrlAcces.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, ">responseGetCodificationsCtrlAcces"));
    }

    /**
     * @return the XML mapping of this bean
     */
    public static TypeDesc getTypeDesc() {
        return TYPE_DESC;
    }
}
