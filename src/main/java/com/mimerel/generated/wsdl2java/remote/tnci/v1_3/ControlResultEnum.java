/**
 * ControlResultEnum.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_3;

/**
 * Type-safe enumeration of four control results, each held as a single shared instance and looked
 * up by its exact string value, so callers can compare results with == or equals alike.
 */
public class ControlResultEnum implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Maps each value string to its instance and is filled by the constructor; it is declared
     * before the constant fields so static initialization creates it before OK and the others
     * register themselves.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected ControlResultEnum(java.lang.String value) {
        _value_ = value;
        // Registering here is what lets fromValue find each constant; a later instance built with
        // an existing value would replace the earlier one in the table.
        _table_.put(_value_,this);
    }

    public static final java.lang.String _OK = "OK";
    public static final java.lang.String _FAIL = "FAIL";
    public static final java.lang.String _OFFLINE_OK = "OFFLINE_OK";
    public static final java.lang.String _OFFLINE_FAIL = "OFFLINE_FAIL";
    public static final ControlResultEnum OK = new ControlResultEnum(_OK);
    public static final ControlResultEnum FAIL = new ControlResultEnum(_FAIL);
    public static final ControlResultEnum OFFLINE_OK = new ControlResultEnum(_OFFLINE_OK);
    public static final ControlResultEnum OFFLINE_FAIL = new ControlResultEnum(_OFFLINE_FAIL);
    public java.lang.String getValue() { return _value_;}
    public static ControlResultEnum fromValue(java.lang.String value)
          throws java.lang.IllegalArgumentException {
        ControlResultEnum enumeration = (ControlResultEnum)
            _table_.get(value);
        // Matching is exact and case-sensitive, so "OK" resolves but "ok" or any unregistered
        // string throws an IllegalArgumentException with no message.
        if (enumeration==null) throw new java.lang.IllegalArgumentException();
        return enumeration;
    }
    public static ControlResultEnum fromString(java.lang.String value)
          throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }
    /**
     * Identity is enough because fromValue and readResolve hand back the registered instance,
     * never a fresh one.
     */
    public boolean equals(java.lang.Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public java.lang.String toString() { return _value_;}
    /**
     * Replaces an instance read by Java serialization with the registered one for its value,
     * keeping identity-based equals true after a round trip.
     */
    public java.lang.Object readResolve() throws java.io.ObjectStreamException { return fromValue(_value_);}
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new org.apache.axis.encoding.ser.EnumSerializer(
            _javaType, _xmlType);
    }
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new org.apache.axis.encoding.ser.EnumDeserializer(
            _javaType, _xmlType);
    }
    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ControlResultEnum.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://v1_3.remote.tnci.service.mimerel.com/", "controlResultEnum"));
    }
    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

}
