package fr.pelrara.interfaces.ws.ctrlacces.v09_11.preparectrlacces;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;

/**
 * A codification of the access control (schema type codification). No caller reads one, so it has
 * no fields.
 */
public class Codification implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private static final String NS = "http://fr/pelrara/interfaces/ws/ctrlacces/v09_11/preparectrlacces";

    /**
     * Empty bean, for the Axis deserializer.
     */
    public Codification() {
    }

    /** The XML mapping of this bean, read by the Axis bean (de)serializers. */
    private static final TypeDesc TYPE_DESC = new TypeDesc(Codification.class, true);

    static {
        TYPE_DESC.setXmlType(new QName(NS, "codification"));
    }

    /**
     * @return the XML mapping of this bean
     */
    public static TypeDesc getTypeDesc() {
        return TYPE_DESC;
    }
}
