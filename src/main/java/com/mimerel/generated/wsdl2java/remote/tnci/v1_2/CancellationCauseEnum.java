/**
 * CancellationCauseEnum.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_2;

/**
 * Closed set of cancellation-cause values exchanged over SOAP, built as a type-safe enumeration
 * class. Each public constant is a single instance holding its string value, and its constructor
 * registers it in a shared static map. fromValue and fromString turn an incoming string back into
 * that instance, and readResolve does the same after Java deserialization. Because of this
 * single-instance rule, equals can compare by identity. Axis gets the Enum serializer and
 * deserializer through the static factory methods and maps the class to its schema type through
 * the static type metadata.
 */
public class CancellationCauseEnum implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Shared lookup from string value to instance. It is declared before the constants, so static
     * initialization creates it before any constructor puts into it; placed after them, the first
     * constant would meet a null map.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    // Constructor
    protected CancellationCauseEnum(java.lang.String value) {
        _value_ = value;
        // Every construction registers itself, so a second instance with the same value would
        // replace the first in the map while the earlier constant still exists.
        _table_.put(_value_,this);
    }

    public static final java.lang.String _CANCELLED = "CANCELLED";
    public static final java.lang.String _TECHNICAL = "TECHNICAL";
    public static final java.lang.String _STOLEN = "STOLEN";
    public static final java.lang.String _EXCHANGE_BRACELET = "EXCHANGE_BRACELET";
    public static final java.lang.String _INVALID = "INVALID";
    public static final java.lang.String _WRITTEN_OFF_BY_MISTAKE = "WRITTEN_OFF_BY_MISTAKE";
    public static final java.lang.String _DEACTIVATION = "DEACTIVATION";
    public static final java.lang.String _NOT_CANCELLED = "NOT_CANCELLED";
    public static final java.lang.String _NO_REASON = "NO_REASON";
    public static final java.lang.String _PDA_CANCELLED = "PDA_CANCELLED";
    public static final CancellationCauseEnum CANCELLED = new CancellationCauseEnum(_CANCELLED);
    public static final CancellationCauseEnum TECHNICAL = new CancellationCauseEnum(_TECHNICAL);
    public static final CancellationCauseEnum STOLEN = new CancellationCauseEnum(_STOLEN);
    public static final CancellationCauseEnum EXCHANGE_BRACELET = new CancellationCauseEnum(_EXCHANGE_BRACELET);
    public static final CancellationCauseEnum INVALID = new CancellationCauseEnum(_INVALID);
    public static final CancellationCauseEnum WRITTEN_OFF_BY_MISTAKE = new CancellationCauseEnum(_WRITTEN_OFF_BY_MISTAKE);
    public static final CancellationCauseEnum DEACTIVATION = new CancellationCauseEnum(_DEACTIVATION);
    public static final CancellationCauseEnum NOT_CANCELLED = new CancellationCauseEnum(_NOT_CANCELLED);
    public static final CancellationCauseEnum NO_REASON = new CancellationCauseEnum(_NO_REASON);
    public static final CancellationCauseEnum PDA_CANCELLED = new CancellationCauseEnum(_PDA_CANCELLED);
    public java.lang.String getValue() { return _value_;}
    /**
     * A plain map lookup: an unknown string, including null, finds no entry and throws an
     * IllegalArgumentException without a message. For example, "STOLEN" returns STOLEN, while
     * "stolen" throws because the match is case sensitive.
     */
    public static CancellationCauseEnum fromValue(java.lang.String value)
          throws java.lang.IllegalArgumentException {
        CancellationCauseEnum enumeration = (CancellationCauseEnum)
            _table_.get(value);
        if (enumeration==null) throw new java.lang.IllegalArgumentException();
        return enumeration;
    }
    public static CancellationCauseEnum fromString(java.lang.String value)
          throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }
    public boolean equals(java.lang.Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public java.lang.String toString() { return _value_;}
    /**
     * Swaps a deserialized copy for the registered constant so that identity-based equals keeps
     * working; a value not in the map throws.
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
        new org.apache.axis.description.TypeDesc(CancellationCauseEnum.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "cancellationCauseEnum"));
    }
    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

}
