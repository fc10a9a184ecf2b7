/**
 * TimeSpan.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_6;


/**
 * A length of time in seconds.
 */
public class TimeSpan  implements java.io.Serializable {
    /**
     * Seconds as a primitive, so it is 0 after the no-argument constructor and can never be null.
     */
    private long timeSpan;

    public TimeSpan() {
    }

    public TimeSpan(
           long timeSpan) {
           this.timeSpan = timeSpan;
    }


    /**
     * Gets the timeSpan value for this TimeSpan.
     * 
     * @return timeSpan
     */
    public long getTimeSpan() {
        return timeSpan;
    }


    /**
     * Sets the timeSpan value for this TimeSpan.
     * 
     * @param timeSpan
     */
    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    /**
     * Holds the object whose comparison with this one is in progress, or null when none is; equals
     * sets it before comparing and clears it afterwards.
     */
    private java.lang.Object __equalsCalc = null;
    /**
     * Synchronized because the in-progress marker is per-instance state that concurrent callers
     * would otherwise overwrite.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof TimeSpan)) return false;
        TimeSpan other = (TimeSpan) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // A nested equals call made while a comparison is in progress answers by identity with the
        // object being compared, instead of recursing again.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true && 
            this.timeSpan == other.getTimeSpan();
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True while hashCode is running on this instance; a nested call returns 0 instead of
     * recursing.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        // Long's hash folds the high and low 32 bits with XOR and is added to the seed 1: a
        // timeSpan of 5 gives 6, and one of 4294967296 (2 to the 32nd) gives 1 + 1 = 2.
        _hashCode += new Long(getTimeSpan()).hashCode();
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(TimeSpan.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://v1_6.remote.tnci.service.mimerel.com/", "timeSpan"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("timeSpan");
        elemField.setXmlName(new javax.xml.namespace.QName("", "timeSpan"));
        // Mapped to XML Schema long to match the Java long field, and not nillable, since a
        // primitive has no null to send.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "long"));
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
        // mechType is not used; each call builds a new bean serializer driven by the static
        // typeDesc, which the static block fills before any static method can run.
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
        // Reading uses the same typeDesc, so the timeSpan element maps back onto the timeSpan bean
        // property.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
