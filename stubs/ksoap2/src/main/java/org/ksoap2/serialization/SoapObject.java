/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapObject (ksoap2 is served by no registry here): a
 * named, namespaced element with ordered properties. A request is built with addProperty; a response
 * element with child elements is read into one (see SoapSerializationEnvelope).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    /** The namespace of the element (of its type, for a response element with xsi:type). */
    private final String m_namespace;

    /** The name of the element (of its type, for a response element with xsi:type). */
    private final String m_name;

    /** The properties, in document order. */
    private final List<Property> m_properties = new ArrayList<Property>();

    /**
     * One property: an element name (namespace usually null, i.e. unqualified) and its value.
     */
    static final class Property {
        final String m_namespace;
        final String m_name;
        Object m_value;

        Property(String namespace, String name, Object value) {
            m_namespace = namespace;
            m_name = name;
            m_value = value;
        }
    }

    /**
     * @param namespace the namespace of the element
     * @param name the name of the element
     */
    public SoapObject(String namespace, String name) {
        m_namespace = namespace;
        m_name = name;
    }

    /**
     * Adds an unqualified property. Its value is written with the type of its class (String, Integer,
     * Long, Boolean); a null value is written as a nil element.
     *
     * @return this object
     */
    public SoapObject addProperty(String name, Object value) {
        return addProperty(null, name, value);
    }

    SoapObject addProperty(String namespace, String name, Object value) {
        m_properties.add(new Property(namespace, name, value));
        return this;
    }

    /**
     * @param index the position of the property, from 0
     * @return its value: a String, Integer, Long, Boolean, SoapPrimitive, SoapObject, Vector or null
     * @throws IndexOutOfBoundsException when there is no such property
     */
    public Object getProperty(int index) {
        return m_properties.get(index).m_value;
    }

    /**
     * @param name the name of a property
     * @return the value of the first property of that name
     * @throws RuntimeException when there is no such property
     */
    public Object getProperty(String name) {
        Property property = find(name);
        if (property == null) {
            throw new RuntimeException("illegal property: " + name);
        }
        return property.m_value;
    }

    /**
     * @return whether a property of that name exists
     */
    public boolean hasProperty(String name) {
        return find(name) != null;
    }

    private Property find(String name) {
        for (Property property : m_properties) {
            if (property.m_name.equals(name)) {
                return property;
            }
        }
        return null;
    }

    void setProperty(int index, Object value) {
        m_properties.get(index).m_value = value;
    }

    int getPropertyCount() {
        return m_properties.size();
    }

    Property getPropertyInfo(int index) {
        return m_properties.get(index);
    }

    String getNamespace() {
        return m_namespace;
    }

    String getName() {
        return m_name;
    }

    /**
     * @return name{prop=value; ...} as ksoap2 prints it; an empty element gives "name{}"
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(m_name).append('{');
        for (Property property : m_properties) {
            buf.append(property.m_name).append('=').append(property.m_value).append("; ");
        }
        return buf.append('}').toString();
    }
}
