/**
 * WebMethodResult.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_3;


/**
 * Result of every operation: statusCode is SUCCESS when it
 *                     succeeded.
 */
public class WebMethodResult  implements java.io.Serializable {
    /**
     * Boxed so that it can be null; the descriptor maps it to an optional xsd:int element.
     */
    private java.lang.Integer requestId;

    /**
     * Compared with String.equals in equals, so the match is exact and case-sensitive.
     */
    private java.lang.String statusCode;

    /**
     * Optional free-text companion to statusCode; it takes part in equals and hashCode like the
     * other two fields.
     */
    private java.lang.String statusDetail;

    public WebMethodResult() {
    }

    /**
     * Stores all three references exactly as given, and any of them may be null.
     */
    public WebMethodResult(
           java.lang.Integer requestId,
           java.lang.String statusCode,
           java.lang.String statusDetail) {
           this.requestId = requestId;
           this.statusCode = statusCode;
           this.statusDetail = statusDetail;
    }


    /**
     * Gets the requestId value for this WebMethodResult.
     * 
     * @return requestId
     */
    public java.lang.Integer getRequestId() {
        return requestId;
    }


    /**
     * Sets the requestId value for this WebMethodResult.
     * 
     * @param requestId
     */
    public void setRequestId(java.lang.Integer requestId) {
        this.requestId = requestId;
    }


    /**
     * Gets the statusCode value for this WebMethodResult.
     * 
     * @return statusCode
     */
    public java.lang.String getStatusCode() {
        return statusCode;
    }


    /**
     * Sets the statusCode value for this WebMethodResult.
     * 
     * @param statusCode
     */
    public void setStatusCode(java.lang.String statusCode) {
        this.statusCode = statusCode;
    }


    /**
     * Gets the statusDetail value for this WebMethodResult.
     * 
     * @return statusDetail
     */
    public java.lang.String getStatusDetail() {
        return statusDetail;
    }


    /**
     * Sets the statusDetail value for this WebMethodResult.
     * 
     * @param statusDetail
     */
    public void setStatusDetail(java.lang.String statusDetail) {
        this.statusDetail = statusDetail;
    }

    private java.lang.Object __equalsCalc = null;
    /**
     * Each of requestId, statusCode and statusDetail must be either null on both sides or equal by
     * equals(), and the && chain stops at the first mismatch; because the instanceof check accepts
     * subclasses, a TimeZoneResult passed in here is compared on these three fields only.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof WebMethodResult)) return false;
        WebMethodResult other = (WebMethodResult) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // A nested call has reached this instance while its comparison is still running, so the
        // answer is only whether obj is the object already in progress.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true && 
            ((this.requestId==null && other.getRequestId()==null) || 
             (this.requestId!=null &&
              this.requestId.equals(other.getRequestId()))) &&
            ((this.statusCode==null && other.getStatusCode()==null) || 
             (this.statusCode!=null &&
              this.statusCode.equals(other.getStatusCode()))) &&
            ((this.statusDetail==null && other.getStatusDetail()==null) || 
             (this.statusDetail!=null &&
              this.statusDetail.equals(other.getStatusDetail())));
        // Reset so the next comparison is not answered by the identity shortcut.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    /**
     * Starts at 1 and adds the hash of each non-null field, so three nulls give 1; for example,
     * requestId 7 with the other two null gives 1 + 7 = 8, since an Integer hashes to its value,
     * and a sum that overflows simply wraps.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getRequestId() != null) {
            _hashCode += getRequestId().hashCode();
        }
        if (getStatusCode() != null) {
            _hashCode += getStatusCode().hashCode();
        }
        if (getStatusDetail() != null) {
            _hashCode += getStatusDetail().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(WebMethodResult.class, true);

    static {
        // Declares three optional, non-nillable elements in the order requestId, statusCode,
        // statusDetail, each linking a bean property name to an element name and XML type.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://v1_3.remote.tnci.service.mimerel.com/", "webMethodResult"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("requestId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "requestId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        // A fresh ElementDesc is created here because the previous one is now held by typeDesc,
        // and changing it would alter the requestId entry that was already registered.
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("statusCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "statusCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        // Same pattern for statusDetail: a new descriptor object, then registration.
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("statusDetail");
        elemField.setXmlName(new javax.xml.namespace.QName("", "statusDetail"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the static descriptor that this class's serializer and deserializer are built
        // from.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // A new BeanSerializer per call, bound to the shared typeDesc.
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
        // A new BeanDeserializer per call, bound to the same typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
