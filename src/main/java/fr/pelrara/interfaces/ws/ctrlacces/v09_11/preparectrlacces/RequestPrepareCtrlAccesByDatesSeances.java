package fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;

/**
 * Request of prepareCtrlAccesByDatesSeances.
 */
public class RequestPrepareCtrlAccesByDatesSeances extends RequestPrepareCtrlAcces {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces";

    /**
     * Empty bean, for the Axis deserializer.
     */
    public RequestPrepareCtrlAccesByDatesSeances() {
    }

    /**
     * Bean with all its fields, the inherited ones first, in schema order.
     */
    public RequestPrepareCtrlAccesByDatesSeances(
            final String codeManifestation) {
        super(codeManifestation);
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(RequestPrepareCtrlAccesByDatesSeances.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, ">requestPrepareCtrlAccesByDatesSeances"));
    }

    /**
     * @return the XML mapping of this bean
     */
    public static TypeDesc getTypeDesc() {
        return TYPE_DESC;
    }
}
