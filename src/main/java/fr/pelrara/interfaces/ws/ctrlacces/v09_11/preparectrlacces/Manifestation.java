package fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

/**
 * A manifestation (event) as listeSeances returns it, with its session dates.
 */
public class Manifestation implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private String code;
    private String titre;
    private String lieu;
    private java.util.Calendar[] dateSeance;

    /**
     * Empty bean, for the Axis deserializer.
     */
    public Manifestation() {
    }

    /**
     * Bean with all its fields, in schema order.
     */
    public Manifestation(
            final String code,
            final String titre,
            final String lieu,
            final java.util.Calendar[] dateSeance) {
        this.code = code;
        this.titre = titre;
        this.lieu = lieu;
        this.dateSeance = dateSeance;
    }

    /**
     * @return the manifestation code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the manifestation code
     */
    public void setCode(final String code) {
        this.code = code;
    }

    /**
     * @return the title
     */
    public String getTitre() {
        return titre;
    }

    /**
     * @param titre the title
     */
    public void setTitre(final String titre) {
        this.titre = titre;
    }

    /**
     * @return the venue
     */
    public String getLieu() {
        return lieu;
    }

    /**
     * @param lieu the venue
     */
    public void setLieu(final String lieu) {
        this.lieu = lieu;
    }

    /**
     * @return the session dates, none for a manifestation without sessions
     */
    public java.util.Calendar[] getDateSeance() {
        return dateSeance;
    }

    /**
     * @param dateSeance the session dates, none for a manifestation without sessions
     */
    public void setDateSeance(final java.util.Calendar[] dateSeance) {
        this.dateSeance = dateSeance;
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(Manifestation.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, "manifestation"));
        addField("code", new QName(XSD, "string"), true, false);
        addField("titre", new QName(XSD, "string"), true, false);
        addField("lieu", new QName(XSD, "string"), true, false);
        addField("dateSeance", new QName(XSD, "dateTime"), true, true);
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
