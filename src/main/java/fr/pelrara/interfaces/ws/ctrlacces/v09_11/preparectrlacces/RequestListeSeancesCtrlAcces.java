package fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

/**
 * Request of listeSeances: the manifestations with sessions in an interval.
 */
public class RequestListeSeancesCtrlAcces extends fr.pelrara.interfaces.ws.ctrlacces.v09_11.common.RequestBase {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private String debutIntervalle;
    private String finIntervalle;

    /**
     * Empty bean, for the Axis deserializer.
     */
    public RequestListeSeancesCtrlAcces() {
    }

    /**
     * Bean with all its fields, in schema order.
     */
    public RequestListeSeancesCtrlAcces(
            final String debutIntervalle,
            final String finIntervalle) {
        this.debutIntervalle = debutIntervalle;
        this.finIntervalle = finIntervalle;
    }

    /**
     * @return the start of the interval
     */
    public String getDebutIntervalle() {
        return debutIntervalle;
    }

    /**
     * @param debutIntervalle the start of the interval
     */
    public void setDebutIntervalle(final String debutIntervalle) {
        this.debutIntervalle = debutIntervalle;
    }

    /**
     * @return the end of the interval
     */
    public String getFinIntervalle() {
        return finIntervalle;
    }

    /**
     * @param finIntervalle the end of the interval
     */
    public void setFinIntervalle(final String finIntervalle) {
        this.finIntervalle = finIntervalle;
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(RequestListeSeancesCtrlAcces.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, ">requestListeSeancesCtrlAcces"));
        addField("debutIntervalle", new QName(XSD, "string"), true, false);
        addField("finIntervalle", new QName(XSD, "string"), true, false);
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
