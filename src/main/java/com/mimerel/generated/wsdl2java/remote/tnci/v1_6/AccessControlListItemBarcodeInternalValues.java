/**
 * AccessControlListItemBarcodeInternalValues.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_6;

/**
 * Wraps an optional array of AccessControlListItemBarcodeInternalValuesEntry objects as the
 * serializable bean behind an AccessControlListItem's barcode values. Apache Axis maps the array
 * to repeated entry elements through the BeanSerializer and BeanDeserializer built from the static
 * typeDesc, while equals and hashCode compare and hash the array element by element behind a
 * re-entry guard.
 */
public class AccessControlListItemBarcodeInternalValues  implements java.io.Serializable {
    /**
     * Null when no entry element was read; an empty array is a distinct state that equals does not
     * treat as null.
     */
    private com.mimerel.generated.wsdl2java.remote.tnci.v1_6.AccessControlListItemBarcodeInternalValuesEntry[] entry;

    public AccessControlListItemBarcodeInternalValues() {
    }

    public AccessControlListItemBarcodeInternalValues(
           com.mimerel.generated.wsdl2java.remote.tnci.v1_6.AccessControlListItemBarcodeInternalValuesEntry[] entry) {
           this.entry = entry;
    }


    /**
     * Gets the entry value for this AccessControlListItemBarcodeInternalValues.
     * 
     * @return entry
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_6.AccessControlListItemBarcodeInternalValuesEntry[] getEntry() {
        return entry;
    }


    /**
     * Sets the entry value for this AccessControlListItemBarcodeInternalValues.
     * 
     * @param entry
     */
    public void setEntry(com.mimerel.generated.wsdl2java.remote.tnci.v1_6.AccessControlListItemBarcodeInternalValuesEntry[] entry) {
        this.entry = entry;
    }

    /**
     * Throws NullPointerException if entry is null and ArrayIndexOutOfBoundsException for i
     * outside the array; the indexed setter below likewise cannot grow it.
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_6.AccessControlListItemBarcodeInternalValuesEntry getEntry(int i) {
        return this.entry[i];
    }

    public void setEntry(int i, com.mimerel.generated.wsdl2java.remote.tnci.v1_6.AccessControlListItemBarcodeInternalValuesEntry _value) {
        this.entry[i] = _value;
    }

    /**
     * Set while comparing, so a nested equals on this instance answers by identity with the object
     * in progress instead of recursing.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof AccessControlListItemBarcodeInternalValues)) return false;
        AccessControlListItemBarcodeInternalValues other = (AccessControlListItemBarcodeInternalValues) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Arrays.equals compares entries pairwise in order and calls each entry's equals, so the
        // same entries in a different order are unequal.
        _equals = true && 
            ((this.entry==null && other.getEntry()==null) || 
             (this.entry!=null &&
              java.util.Arrays.equals(this.entry, other.getEntry())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            // A re-entrant call during this instance's own hashing contributes 0.
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        // Adds each non-null, non-array entry's hash onto 1, independent of order: entries hashing
        // 3 and 4 give 8 in either order.
        if (getEntry() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getEntry());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getEntry(), i);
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
        new org.apache.axis.description.TypeDesc(AccessControlListItemBarcodeInternalValues.class, true);

    static {
        // Matches the type AccessControlListItem names for its barcodeInternalValues element,
        // which binds that element to this class.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://v1_6.remote.tnci.service.mimerel.com/", ">accessControlListItem>barcodeInternalValues"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("entry");
        elemField.setXmlName(new javax.xml.namespace.QName("", "entry"));
        // The double > prefix marks the anonymous type of the entry element nested one level
        // deeper, inside barcodeInternalValues.
        elemField.setXmlType(new javax.xml.namespace.QName("http://v1_6.remote.tnci.service.mimerel.com/", ">>accessControlListItem>barcodeInternalValues>entry"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        // Unbounded occurrence writes the array as repeated entry elements, one per array slot,
        // directly inside this element.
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
        // mechType is ignored; a new BeanSerializer is built per call around the shared typeDesc.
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
