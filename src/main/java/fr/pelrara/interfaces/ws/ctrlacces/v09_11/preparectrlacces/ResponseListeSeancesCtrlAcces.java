package fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

/**
 * Response of listeSeances.
 */
public class ResponseListeSeancesCtrlAcces extends fr.pelrara.interfaces.ws.ctrlacces.v09_11.common.ResponseBase {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private Manifestation[] manifestation;

    /**
     * Empty bean, for the Axis deserializer.
     */
    public ResponseListeSeancesCtrlAcces() {
    }

    /**
     * Bean with all its fields, the inherited ones first, in schema order.
     */
    public ResponseListeSeancesCtrlAcces(
            final int codeErreur,
            final Manifestation[] manifestation) {
        super(codeErreur);
        this.manifestation = manifestation;
    }

    /**
     * @return the manifestations
     */
    public Manifestation[] getManifestation() {
        return manifestation;
    }

    /**
     * @param manifestation the manifestations
     */
    public void setManifestation(final Manifestation[] manifestation) {
        this.manifestation = manifestation;
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(ResponseListeSeancesCtrlAcces.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, ">responseListeSeancesCtrlAcces"));
        addField("manifestation", new QName(NS, "manifestation"), true, true);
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
