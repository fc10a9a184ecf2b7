/*
 * Serializable name/value pair, with a static helper that renders an array of pairs as "name =
 * value" entries joined by commas.
 */
package com.mimerel.tnac.util.misc;

import java.io.Serializable;

public class Field implements Serializable {

    private static final long serialVersionUID = 1L;

    private String m_name = "";

    private Object m_value = "";

    public Field(String name, Object value) {
        super();
        m_name = name;
        m_value = value;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String newName) {
        m_name = newName;
    }

    public Object getValue() {
        return m_value;
    }

    public void setValue(Object newValue) {
        m_value = newValue;
    }

    /**
     * A null array gives an empty string. A null value leaves nothing after " = ", and a null
     * element throws.
     */
    public static String toString(Field[] array) {
        StringBuffer buffer = new StringBuffer();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                buffer.append(array[i].getName());
                buffer.append(" = ");
                Object value = array[i].getValue();
                if (value != null) {
                    buffer.append(value.toString());
                }
                if (i < array.length - 1) {
                    buffer.append(", ");
                }
            }
        }
        return buffer.toString();
    }
}
