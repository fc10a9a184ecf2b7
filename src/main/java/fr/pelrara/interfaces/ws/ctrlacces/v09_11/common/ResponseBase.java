package fr.pelrara.interfaces.ws.ctrlacces.v09_11.common;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

/**
 * Base of the ctrlacces v09_11 responses (schema type responseBase): the error code every answer
 * carries.
 */
public class ResponseBase implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/common";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private int codeErreur;

    /**
     * Empty bean, for the Axis deserializer.
     */
    public ResponseBase() {
    }

    /**
     * Bean with all its fields, in schema order.
     */
    public ResponseBase(
            final int codeErreur) {
        this.codeErreur = codeErreur;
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

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(ResponseBase.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, "responseBase"));
        addField("codeErreur", new QName(XSD, "int"), false, false);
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
