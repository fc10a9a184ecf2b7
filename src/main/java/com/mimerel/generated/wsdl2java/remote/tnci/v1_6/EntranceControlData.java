/**
 * EntranceControlData.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_6;

/**
 * Carries one optional string, code, as a Serializable bean and tells Apache Axis how it maps to
 * an XML complex type with a single code element, so BeanSerializer and BeanDeserializer can move
 * it to and from SOAP messages. A static TypeDesc is built once when the class loads, and
 * getTypeDesc, getSerializer and getDeserializer all share it, while equals and hashCode depend on
 * code alone.
 */
public class EntranceControlData  implements java.io.Serializable {
    /**
     * Stays null after the no-argument constructor until setCode or the deserializer assigns it.
     */
    private java.lang.String code;

    public EntranceControlData() {
    }

    public EntranceControlData(
           java.lang.String code) {
           this.code = code;
    }


    /**
     * Gets the code value for this EntranceControlData.
     * 
     * @return code
     */
    public java.lang.String getCode() {
        return code;
    }


    /**
     * Sets the code value for this EntranceControlData.
     * 
     * @param code
     */
    public void setCode(java.lang.String code) {
        this.code = code;
    }

    /**
     * Holds the object under comparison while equals runs, so a nested equals on this instance
     * answers by identity instead of comparing again; synchronized keeps other threads from seeing
     * it set.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof EntranceControlData)) return false;
        EntranceControlData other = (EntranceControlData) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // During a comparison already in progress, only the very object being compared counts as
        // equal.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Two null codes count as equal; otherwise String.equals decides, so codes "A" and "a"
        // differ.
        _equals = true && 
            ((this.code==null && other.getCode()==null) || 
             (this.code!=null &&
              this.code.equals(other.getCode())));
        // Cleared before returning so the next call does a full comparison again.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        // A nested hashCode call on this instance while one is running yields 0 rather than
        // recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // A null code hashes to 1; code "A" hashes to 1 + 65 = 66.
        int _hashCode = 1;
        if (getCode() != null) {
            _hashCode += getCode().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(EntranceControlData.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://v1_6.remote.tnci.service.mimerel.com/", "entranceControlData"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("code");
        elemField.setXmlName(new javax.xml.namespace.QName("", "code"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // With minOccurs 0 and nillable false, the code element may be left out of the XML.
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Builds a new BeanSerializer on each call, driven by the shared typeDesc; mechType is not
        // read.
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // The deserializer uses the same typeDesc, so field mapping is identical in both
        // directions.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
