package fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

/**
 * Base of the preparation requests (schema type requestPrepareCtrlAcces): the manifestation.
 */
public class RequestPrepareCtrlAcces extends fr.pelrara.interfaces.ws.ctrlacces.v09_11.common.RequestBase {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private String codeManifestation;

    /**
     * Empty bean, for the Axis deserializer.
     */
    public RequestPrepareCtrlAcces() {
    }

    /**
     * Bean with all its fields, in schema order.
     */
    public RequestPrepareCtrlAcces(
            final String codeManifestation) {
        this.codeManifestation = codeManifestation;
    }

    /**
     * @return the code of the manifestation
     */
    public String getCodeManifestation() {
        return codeManifestation;
    }

    /**
     * @param codeManifestation the code of the manifestation
     */
    public void setCodeManifestation(final String codeManifestation) {
        this.codeManifestation = codeManifestation;
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(RequestPrepareCtrlAcces.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, "requestPrepareCtrlAcces"));
        addField("codeManifestation", new QName(XSD, "string"), true, false);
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
