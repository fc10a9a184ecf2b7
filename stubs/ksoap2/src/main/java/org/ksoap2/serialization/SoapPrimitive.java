/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapPrimitive (ksoap2 is served by no registry here):
 * a leaf value of a response whose type the envelope does not map to a Java class (no xsi:type, or a
 * type other than xsd:string, xsd:int, xsd:long, xsd:boolean). toString() gives its text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    /** The namespace of the value's type. */
    private final String m_namespace;

    /** The name of the value's type. */
    private final String m_name;

    /** The text of the value. */
    private final String m_value;

    SoapPrimitive(String namespace, String name, String value) {
        m_namespace = namespace;
        m_name = name;
        m_value = value;
    }

    /**
     * @return the text of the value
     */
    @Override
    public String toString() {
        return m_value;
    }
}
