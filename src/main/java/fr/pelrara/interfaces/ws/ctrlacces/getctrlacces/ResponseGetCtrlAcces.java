package fr.pelrara.interfaces.ws.ctrlacces.getctrlacces;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

/**
 * Response of getCtrlAcces. Unversioned ctrlacces API, superseded by v09_11 and used only through
 * GetCtrlAccesLocator: it has the fields of its v09_11 counterpart.
 */
public class ResponseGetCtrlAcces implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/getctrlacces";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private int codeErreur;
    private byte[] fileContent;

    /**
     * Empty bean, for the Axis deserializer.
     */
    public ResponseGetCtrlAcces() {
    }

    /**
     * Bean with all its fields, in schema order.
     */
    public ResponseGetCtrlAcces(
            final int codeErreur,
            final byte[] fileContent) {
        this.codeErreur = codeErreur;
        this.fileContent = fileContent;
    }

    /**
     * @return the error code, 0 when the call succeeded
     */
    public int getCodeErreur() {
        return codeErreur;
    }

    /**
     * @param codeErreur the error code, 0 when the call succeeded
     */
    public void setCodeErreur(final int codeErreur) {
        this.codeErreur = codeErreur;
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
    private static final TypeDesc TYPE_DESC = new TypeDesc(ResponseGetCtrlAcces.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, ">responseGetCtrlAcces"));
        addField("codeErreur", new QName(XSD, "int"), false, false);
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
