/**
 * AccessControlListItemBarcodeInternalValuesEntry.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_6;

/**
 * Holds one key/value pair of strings and maps it to and from an XML element whose key and value
 * children are both optional. Axis gets the static type description and the bean serializer and
 * deserializer through the static getters, and these move data through the getters and setters.
 * Equality and hashing cover both fields. Each instance keeps its own guard fields so that
 * re-entrant calls stop instead of recursing.
 */
public class AccessControlListItemBarcodeInternalValuesEntry  implements java.io.Serializable {
    private java.lang.String key;

    private java.lang.String value;

    public AccessControlListItemBarcodeInternalValuesEntry() {
    }

    /**
     * Stores both strings as given. Either may be null, and equals and hashCode treat null as a
     * value of its own.
     */
    public AccessControlListItemBarcodeInternalValuesEntry(
           java.lang.String key,
           java.lang.String value) {
           this.key = key;
           this.value = value;
    }


    /**
     * Gets the key value for this AccessControlListItemBarcodeInternalValuesEntry.
     * 
     * @return key
     */
    public java.lang.String getKey() {
        return key;
    }


    /**
     * Sets the key value for this AccessControlListItemBarcodeInternalValuesEntry.
     * 
     * @param key
     */
    public void setKey(java.lang.String key) {
        this.key = key;
    }


    /**
     * Gets the value value for this AccessControlListItemBarcodeInternalValuesEntry.
     * 
     * @return value
     */
    public java.lang.String getValue() {
        return value;
    }


    /**
     * Sets the value value for this AccessControlListItemBarcodeInternalValuesEntry.
     * 
     * @param value
     */
    public void setValue(java.lang.String value) {
        this.value = value;
    }

    /**
     * Holds the object being compared while equals runs, and null the rest of the time. A nested
     * call for the same object answers from it instead of comparing again.
     */
    private java.lang.Object __equalsCalc = null;
    /**
     * Synchronized because every caller of this instance shares the guard field. Without the lock,
     * two threads comparing at once could see each other's guard and return a wrong answer.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof AccessControlListItemBarcodeInternalValuesEntry)) return false;
        AccessControlListItemBarcodeInternalValuesEntry other = (AccessControlListItemBarcodeInternalValuesEntry) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // A re-entrant call during an ongoing comparison returns true only for the object already
        // being compared, so cyclic references end rather than recurse forever.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Two null fields match. A non-null field must equal the other's field, so a null key on
        // one side against any string key on the other gives false.
        _equals = true && 
            ((this.key==null && other.getKey()==null) || 
             (this.key!=null &&
              this.key.equals(other.getKey()))) &&
            ((this.value==null && other.getValue()==null) || 
             (this.value!=null &&
              this.value.equals(other.getValue())));
        // Cleared before returning so that the next, unrelated comparison runs in full.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Set while hashCode runs. A nested call sees it and returns 0, which stops recursion through
     * cyclic references.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds each non-null field's hash: key "a" (hash 97) with a null value
        // gives 98. Because the parts are summed, swapping key and value gives the same hash even
        // though equals tells the two apart.
        int _hashCode = 1;
        if (getKey() != null) {
            _hashCode += getKey().hashCode();
        }
        if (getValue() != null) {
            _hashCode += getValue().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(AccessControlListItemBarcodeInternalValuesEntry.class, true);

    static {
        // The '>'-separated local name denotes a type nested inside enclosing element declarations
        // rather than a named schema type, and Axis matches this class to that qualified name.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://v1_6.remote.tnci.service.mimerel.com/", ">>accessControlListItem>barcodeInternalValues>entry"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("key");
        elemField.setXmlName(new javax.xml.namespace.QName("", "key"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // The element is optional and not nillable, so a missing key leaves the field at its
        // default of null.
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("value");
        elemField.setXmlName(new javax.xml.namespace.QName("", "value"));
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
        // Each call builds a new BeanSerializer bound to the shared typeDesc. The mechType
        // argument is not used.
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
        // Like the serializer, each call returns a fresh BeanDeserializer driven by the same
        // static description.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
