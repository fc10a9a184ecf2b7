/**
 * AccessControlListResult.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_1;

/**
 * Wraps one page of access-control data in the common result type, adding it to the request id and
 * status code that the constructor passes up to WebMethodResult. Apache Axis maps it to the XML
 * type accessControlListResult, whose metadata block describes only the field declared here.
 * Equality and hashing first defer to the parent class and then add the data payload, with the
 * same synchronized re-entry guards used by the other result classes.
 */
public class AccessControlListResult  extends com.mimerel.generated.wsdl2java.remote.tnci.v1_1.WebMethodResult  implements java.io.Serializable {
    private com.mimerel.generated.wsdl2java.remote.tnci.v1_1.AccessControlListData accessControlListData;

    public AccessControlListResult() {
    }

    public AccessControlListResult(
           java.lang.Integer requestId,
           java.lang.String statusCode,
           com.mimerel.generated.wsdl2java.remote.tnci.v1_1.AccessControlListData accessControlListData) {
        // requestId and statusCode are handed to the parent class; this class stores only the data
        // payload.
        super(
            requestId,
            statusCode);
        this.accessControlListData = accessControlListData;
    }


    /**
     * Gets the accessControlListData value for this AccessControlListResult.
     * 
     * @return accessControlListData
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_1.AccessControlListData getAccessControlListData() {
        return accessControlListData;
    }


    /**
     * Sets the accessControlListData value for this AccessControlListResult.
     * 
     * @param accessControlListData
     */
    public void setAccessControlListData(com.mimerel.generated.wsdl2java.remote.tnci.v1_1.AccessControlListData accessControlListData) {
        this.accessControlListData = accessControlListData;
    }

    /**
     * Non-null only while equals runs, holding the object under comparison so a nested call can
     * stop on it.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof AccessControlListResult)) return false;
        AccessControlListResult other = (AccessControlListResult) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // The parent comparison runs first and the payload is compared only if it succeeds; a null
        // payload matches only a null payload, and a non-null one is compared with the page's own
        // equals, items included.
        _equals = super.equals(obj) && 
            ((this.accessControlListData==null && other.getAccessControlListData()==null) || 
             (this.accessControlListData!=null &&
              this.accessControlListData.equals(other.getAccessControlListData())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        // A nested call during the same calculation counts as 0 instead of recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts from the parent's hash and adds the payload's hash when present, so every field
        // of the page object also feeds the result.
        int _hashCode = super.hashCode();
        if (getAccessControlListData() != null) {
            _hashCode += getAccessControlListData().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(AccessControlListResult.class, true);

    static {
        // Only accessControlListData is described in this block, as an unqualified element of the
        // page type.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://v1_1.remote.tnci.service.mimerel.com/", "accessControlListResult"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("accessControlListData");
        elemField.setXmlName(new javax.xml.namespace.QName("", "accessControlListData"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://v1_1.remote.tnci.service.mimerel.com/", "accessControlListData"));
        // minOccurs 0 lets the payload be absent, which leaves the field null after reading.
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
        // Each call builds a new bean serializer for the given types using the shared metadata.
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
        // Builds a new bean deserializer on the same metadata as the serializer.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
