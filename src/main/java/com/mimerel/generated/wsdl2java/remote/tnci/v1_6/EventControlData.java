/**
 * EventControlData.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_6;

/**
 * Carries an optional array of PerformanceTreatedData as a Serializable bean and describes to Axis
 * an XML type whose performances element may repeat, one element per array entry. The array can be
 * read and written whole or by index. equals compares it element by element, and hashCode sums its
 * element hashes. A static TypeDesc, shared by the serializer and deserializer factories, drives
 * the XML mapping.
 */
public class EventControlData  implements java.io.Serializable {
    /**
     * Stored by reference as passed, without copying; both null and an empty array are possible.
     */
    private com.mimerel.generated.wsdl2java.remote.tnci.v1_6.PerformanceTreatedData[] performances;

    public EventControlData() {
    }

    public EventControlData(
           com.mimerel.generated.wsdl2java.remote.tnci.v1_6.PerformanceTreatedData[] performances) {
           this.performances = performances;
    }


    /**
     * Gets the performances value for this EventControlData.
     * 
     * @return performances
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_6.PerformanceTreatedData[] getPerformances() {
        return performances;
    }


    /**
     * Sets the performances value for this EventControlData.
     * 
     * @param performances
     */
    public void setPerformances(com.mimerel.generated.wsdl2java.remote.tnci.v1_6.PerformanceTreatedData[] performances) {
        this.performances = performances;
    }

    /**
     * Indexes the stored array directly: throws NullPointerException when performances is null and
     * ArrayIndexOutOfBoundsException when i is outside 0 to length minus 1.
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_6.PerformanceTreatedData getPerformances(int i) {
        return this.performances[i];
    }

    /**
     * Replaces one slot of the existing array and cannot grow it; to add entries, pass a longer
     * array to setPerformances.
     */
    public void setPerformances(int i, com.mimerel.generated.wsdl2java.remote.tnci.v1_6.PerformanceTreatedData _value) {
        this.performances[i] = _value;
    }

    /**
     * Set to the compared object while equals runs, so a nested call on this instance answers by
     * identity instead of recursing.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof EventControlData)) return false;
        EventControlData other = (EventControlData) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Arrays.equals needs equal length and pairwise equal elements in the same order; a null
        // array equals only another null array.
        _equals = true && 
            ((this.performances==null && other.getPerformances()==null) || 
             (this.performances!=null &&
              java.util.Arrays.equals(this.performances, other.getPerformances())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            // A nested hashCode on this instance while one is running contributes 0.
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getPerformances() != null) {
            // Adds the hash of each element that is neither null nor an array to 1 with int
            // addition, so order does not matter and overflow wraps: elements hashing to 10 and 20
            // give 31 in either order, and a null or empty array gives 1.
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getPerformances());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getPerformances(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(EventControlData.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://v1_6.remote.tnci.service.mimerel.com/", "eventControlData"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("performances");
        elemField.setXmlName(new javax.xml.namespace.QName("", "performances"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://v1_6.remote.tnci.service.mimerel.com/", "performanceTreatedData"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        // Unbounded maxOccurs maps the Java array to repeated performances elements, and minOccurs
        // 0 allows none at all.
        elemField.setMaxOccursUnbounded(true);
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
        // Each call returns a new BeanSerializer that reads the array through typeDesc; mechType
        // is not read.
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
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
