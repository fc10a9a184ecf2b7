package fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;

/**
 * Response of getAllCtrlAcces.
 */
public class ResponseGetAllCtrlAcces extends ResponseGetBase {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces";

    /**
     * Empty bean, for the Axis deserializer.
     */
    public ResponseGetAllCtrlAcces() {
    }

    /**
     * Bean with all its fields, the inherited ones first, in schema order.
     */
    public ResponseGetAllCtrlAcces(
            final int codeErreur,
            final byte[] fileContent) {
        super(codeErreur, fileContent);
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(ResponseGetAllCtrlAcces.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, ">responseGetAllCtrlAcces"));
    }

    /**
     * @return the XML mapping of this bean
     */
    public static TypeDesc getTypeDesc() {
        return TYPE_DESC;
    }
}
