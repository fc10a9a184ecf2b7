/**
 * AccessControlListData.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_4;

/**
 * Pairs a pagination cursor string with an array of AccessControlListItem; in XML both are
 * optional, and the array may hold any number of entries.
 */
public class AccessControlListData  implements java.io.Serializable {
    /* Where the next page starts, e.g. the last change date as
     *                             "yyyy-MM-dd HH:mm:ss.SSS"; sent back as
     * paginationStart. */
    private java.lang.String paginationEnd;

    /**
     * Null until set, and the descriptor allows the element to occur zero or more times with no
     * upper bound.
     */
    private com.mimerel.generated.wsdl2java.remote.tnci.v1_4.AccessControlListItem[] accessControlListItems;

    public AccessControlListData() {
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later writes to that array show
     * through this object.
     */
    public AccessControlListData(
           java.lang.String paginationEnd,
           com.mimerel.generated.wsdl2java.remote.tnci.v1_4.AccessControlListItem[] accessControlListItems) {
           this.paginationEnd = paginationEnd;
           this.accessControlListItems = accessControlListItems;
    }


    /**
     * Gets the paginationEnd value for this AccessControlListData.
     * 
     * @return paginationEnd   * Where the next page starts, e.g. the last change date as
     *                             "yyyy-MM-dd HH:mm:ss.SSS"; sent back as
     * paginationStart.
     */
    public java.lang.String getPaginationEnd() {
        return paginationEnd;
    }


    /**
     * Sets the paginationEnd value for this AccessControlListData.
     * 
     * @param paginationEnd   * Where the next page starts, e.g. the last change date as
     *                             "yyyy-MM-dd HH:mm:ss.SSS"; sent back as
     * paginationStart.
     */
    public void setPaginationEnd(java.lang.String paginationEnd) {
        // Stores the cursor string as given, and null is allowed.
        this.paginationEnd = paginationEnd;
    }


    /**
     * Gets the accessControlListItems value for this AccessControlListData.
     * 
     * @return accessControlListItems
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_4.AccessControlListItem[] getAccessControlListItems() {
        // Returns the internal array directly, so changes a caller makes to it alter this object's
        // state and its hash.
        return accessControlListItems;
    }


    /**
     * Sets the accessControlListItems value for this AccessControlListData.
     * 
     * @param accessControlListItems
     */
    public void setAccessControlListItems(com.mimerel.generated.wsdl2java.remote.tnci.v1_4.AccessControlListItem[] accessControlListItems) {
        // Replaces the whole array reference, and passing null clears it.
        this.accessControlListItems = accessControlListItems;
    }

    /**
     * Indexed read with no guard: a null array throws NullPointerException, and an index outside 0
     * to length-1 throws ArrayIndexOutOfBoundsException.
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_4.AccessControlListItem getAccessControlListItems(int i) {
        return this.accessControlListItems[i];
    }

    public void setAccessControlListItems(int i, com.mimerel.generated.wsdl2java.remote.tnci.v1_4.AccessControlListItem _value) {
        // Overwrites one existing slot and never grows the array, so the array must already be set
        // and the index must be below its length.
        this.accessControlListItems[i] = _value;
    }

    private java.lang.Object __equalsCalc = null;
    /**
     * paginationEnd is compared with String.equals and the items with Arrays.equals, which
     * requires the same length and pairwise equal items in the same order, each pair checked
     * through AccessControlListItem.equals.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof AccessControlListData)) return false;
        AccessControlListData other = (AccessControlListData) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // A nested call has reached this instance during its own comparison, so the result is an
        // identity check against the object already being compared.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true && 
            ((this.paginationEnd==null && other.getPaginationEnd()==null) || 
             (this.paginationEnd!=null &&
              this.paginationEnd.equals(other.getPaginationEnd()))) &&
            ((this.accessControlListItems==null && other.getAccessControlListItems()==null) || 
             (this.accessControlListItems!=null &&
              java.util.Arrays.equals(this.accessControlListItems, other.getAccessControlListItems())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    /**
     * Starts at 1, adds the cursor's hash, then adds the hash of each item; the sum ignores order,
     * so items hashing 3 and 5 add 8 in either order, and equal objects still get equal hashes
     * because Arrays.equals only matches arrays holding equal items.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getPaginationEnd() != null) {
            _hashCode += getPaginationEnd().hashCode();
        }
        if (getAccessControlListItems() != null) {
            // The loop runs only for a non-null array, and an empty array adds nothing.
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getAccessControlListItems());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getAccessControlListItems(), i);
                // Null entries and entries that are themselves arrays add nothing to the hash.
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
        new org.apache.axis.description.TypeDesc(AccessControlListData.class, true);

    static {
        // Registers the cursor as an optional string element and the items as an
        // accessControlListItem element with unbounded maxOccurs, so the array can be written as a
        // series of repeated elements.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://v1_4.remote.tnci.service.mimerel.com/", "accessControlListData"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("paginationEnd");
        elemField.setXmlName(new javax.xml.namespace.QName("", "paginationEnd"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("accessControlListItems");
        elemField.setXmlName(new javax.xml.namespace.QName("", "accessControlListItems"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://v1_4.remote.tnci.service.mimerel.com/", "accessControlListItem"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        // Marks the items element as repeatable without limit, which is what allows it to map onto
        // an array field.
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the shared static descriptor used by both the serializer and the deserializer.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Creates a new bean serializer per call from the shared typeDesc.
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
        // Creates a new bean deserializer per call from the same typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
