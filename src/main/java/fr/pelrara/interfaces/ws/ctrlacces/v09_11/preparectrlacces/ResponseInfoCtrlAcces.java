package fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

/**
 * Response of infoCtrlAcces: error code 200 while the request is pending, 0 when it is ready, 101
 * when it expired.
 */
public class ResponseInfoCtrlAcces extends fr.pelrara.interfaces.ws.ctrlacces.v09_11.common.ResponseBase {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private int nbEnregistrements;
    private long delai;

    /**
     * Empty bean, for the Axis deserializer.
     */
    public ResponseInfoCtrlAcces() {
    }

    /**
     * Bean with all its fields, the inherited ones first, in schema order.
     */
    public ResponseInfoCtrlAcces(
            final int codeErreur,
            final int nbEnregistrements,
            final long delai) {
        super(codeErreur);
        this.nbEnregistrements = nbEnregistrements;
        this.delai = delai;
    }

    /**
     * @return the number of records, once the request is ready
     */
    public int getNbEnregistrements() {
        return nbEnregistrements;
    }

    /**
     * @param nbEnregistrements the number of records, once the request is ready
     */
    public void setNbEnregistrements(final int nbEnregistrements) {
        this.nbEnregistrements = nbEnregistrements;
    }

    /**
     * @return while the request is pending (error code 200), the seconds to wait before asking again
     */
    public long getDelai() {
        return delai;
    }

    /**
     * @param delai while the request is pending (error code 200), the seconds to wait before asking again
     */
    public void setDelai(final long delai) {
        this.delai = delai;
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(ResponseInfoCtrlAcces.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, ">responseInfoCtrlAcces"));
        addField("nbEnregistrements", new QName(XSD, "int"), false, false);
        addField("delai", new QName(XSD, "long"), false, false);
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
