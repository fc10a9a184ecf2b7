/**
 * TimeZoneResult.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_3;

public class TimeZoneResult  extends com.mimerel.generated.wsdl2java.remote.tnci.v1_3.WebMethodResult  implements java.io.Serializable {
    /**
     * May be null, because the descriptor marks the timeZone element with minOccurs 0 and a
     * response without that element leaves the field unset.
     */
    private java.lang.String timeZone;

    public TimeZoneResult() {
    }

    /**
     * Hands the three status values to WebMethodResult and keeps only timeZone in this class.
     */
    public TimeZoneResult(
           java.lang.Integer requestId,
           java.lang.String statusCode,
           java.lang.String statusDetail,
           java.lang.String timeZone) {
        super(
            requestId,
            statusCode,
            statusDetail);
        this.timeZone = timeZone;
    }


    /**
     * Gets the timeZone value for this TimeZoneResult.
     * 
     * @return timeZone
     */
    public java.lang.String getTimeZone() {
        return timeZone;
    }


    /**
     * Sets the timeZone value for this TimeZoneResult.
     * 
     * @param timeZone
     */
    public void setTimeZone(java.lang.String timeZone) {
        this.timeZone = timeZone;
    }

    private java.lang.Object __equalsCalc = null;
    /**
     * Equal only if the inherited part compares equal through super.equals and timeZone matches,
     * with two nulls counting as equal; this class keeps its own __equalsCalc, separate from the
     * private one in WebMethodResult.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof TimeZoneResult)) return false;
        TimeZoneResult other = (TimeZoneResult) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // This instance is already being compared higher up the call stack, so the result is an
        // identity check against the object in progress instead of another recursive comparison.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = super.equals(obj) && 
            ((this.timeZone==null && other.getTimeZone()==null) || 
             (this.timeZone!=null &&
              this.timeZone.equals(other.getTimeZone())));
        // Reset before returning so that a later call runs the full field comparison.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    /**
     * Builds on super.hashCode(), which starts at 1 and sums the non-null status fields, then adds
     * timeZone's hash if present; for example, with every status field null the result is 1 +
     * timeZone.hashCode().
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        // Set before super.hashCode() runs; the parent guards its own re-entry with its own flag,
        // so the two flags never interfere.
        __hashCodeCalc = true;
        int _hashCode = super.hashCode();
        if (getTimeZone() != null) {
            _hashCode += getTimeZone().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(TimeZoneResult.class, true);

    static {
        // Describes only the timeZone element, as an optional, non-nillable xsd:string; requestId,
        // statusCode and statusDetail are described in WebMethodResult's own static block.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://v1_3.remote.tnci.service.mimerel.com/", "timeZoneResult"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("timeZone");
        elemField.setXmlName(new javax.xml.namespace.QName("", "timeZone"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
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
        // Creates a new bean serializer per call from this class's typeDesc.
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
        // Creates a bean deserializer from the same descriptor the serializer uses.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
