package fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

/**
 * Request of prepareCtrlAccesByDatesMvts: prepares the movements of a manifestation (or one of its
 * sessions) made in an interval.
 */
public class RequestPrepareCtrlAccesByDatesMvts extends RequestPrepareCtrlAcces {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private String seance;
    private String debutIntervalleDateMvt;
    private String finIntervalleDateMvt;

    /**
     * Empty bean, for the Axis deserializer.
     */
    public RequestPrepareCtrlAccesByDatesMvts() {
    }

    /**
     * Bean with all its fields, the inherited ones first, in schema order.
     */
    public RequestPrepareCtrlAccesByDatesMvts(
            final String codeManifestation,
            final String seance,
            final String debutIntervalleDateMvt,
            final String finIntervalleDateMvt) {
        super(codeManifestation);
        this.seance = seance;
        this.debutIntervalleDateMvt = debutIntervalleDateMvt;
        this.finIntervalleDateMvt = finIntervalleDateMvt;
    }

    /**
     * @return the session, yyyy-MM-ddTHH:mm:ss, or empty for the whole manifestation
     */
    public String getSeance() {
        return seance;
    }

    /**
     * @param seance the session, yyyy-MM-ddTHH:mm:ss, or empty for the whole manifestation
     */
    public void setSeance(final String seance) {
        this.seance = seance;
    }

    /**
     * @return the start of the movement interval, yyyy-MM-ddTHH:mm:ss
     */
    public String getDebutIntervalleDateMvt() {
        return debutIntervalleDateMvt;
    }

    /**
     * @param debutIntervalleDateMvt the start of the movement interval, yyyy-MM-ddTHH:mm:ss
     */
    public void setDebutIntervalleDateMvt(final String debutIntervalleDateMvt) {
        this.debutIntervalleDateMvt = debutIntervalleDateMvt;
    }

    /**
     * @return the end of the movement interval, yyyy-MM-ddTHH:mm:ss
     */
    public String getFinIntervalleDateMvt() {
        return finIntervalleDateMvt;
    }

    /**
     * @param finIntervalleDateMvt the end of the movement interval, yyyy-MM-ddTHH:mm:ss
     */
    public void setFinIntervalleDateMvt(final String finIntervalleDateMvt) {
        this.finIntervalleDateMvt = finIntervalleDateMvt;
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(RequestPrepareCtrlAccesByDatesMvts.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, ">requestPrepareCtrlAccesByDatesMvts"));
        addField("seance", new QName(XSD, "string"), true, false);
        addField("debutIntervalleDateMvt", new QName(XSD, "string"), true, false);
        addField("finIntervalleDateMvt", new QName(XSD, "string"), true, false);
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
