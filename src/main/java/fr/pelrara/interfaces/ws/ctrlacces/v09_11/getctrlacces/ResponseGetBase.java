package fr.pelrara.interfaces.ws.ctrlacces.v09_11.getctrlacces;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

/**
 * Base of the download responses (schema type responseGetBase): the records, as a file.
 */
public class ResponseGetBase extends fr.pelrara.interfaces.ws.ctrlacces.v09_11.common.ResponseBase {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/getctrlacces";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private byte[] fileContent;

    /**
     * Empty bean, for the Axis deserializer.
     */
    public ResponseGetBase() {
    }

    /**
     * Bean with all its fields, the inherited ones first, in schema order.
     */
    public ResponseGetBase(
            final int codeErreur,
            final byte[] fileContent) {
        super(codeErreur);
        this.fileContent = fileContent;
    }

    /**
     * @return the downloaded records, an XML document of mvt elements
     */
    public byte[] getFileContent() {
        return fileContent;
    }

    /**
     * @param fileContent the downloaded records, an XML document of mvt elements
     */
    public void setFileContent(final byte[] fileContent) {
        this.fileContent = fileContent;
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(ResponseGetBase.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, "responseGetBase"));
        addField("fileContent", new QName(XSD, "base64Binary"), true, false);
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
