/**
 * CatalogResult.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_4;

/**
 * Catalog response that adds a barcode id, season code, internal name and an array of item control
 * entries to the request id and status fields held by its parent.
 */
public class CatalogResult  extends com.mimerel.generated.wsdl2java.remote.tnci.v1_4.WebMethodResult  implements java.io.Serializable {
    /**
     * Boxed Integer, so an absent barcodeID element can stay null instead of turning into 0.
     */
    private java.lang.Integer barcodeID;

    private java.lang.String seasonCode;

    private java.lang.String internalName;

    /**
     * Null and an empty array are different states. Equals treats null as equal only to null, and
     * the indexed accessors below fail when the field is null.
     */
    private com.mimerel.generated.wsdl2java.remote.tnci.v1_4.ItemControlData[] itemControlDatas;

    public CatalogResult() {
    }

    public CatalogResult(
           java.lang.Integer requestId,
           java.lang.String statusCode,
           java.lang.String statusDetail,
           java.lang.Integer barcodeID,
           java.lang.String seasonCode,
           java.lang.String internalName,
           com.mimerel.generated.wsdl2java.remote.tnci.v1_4.ItemControlData[] itemControlDatas) {
        // The status values reach the parent before the four catalog fields are stored here.
        super(
            requestId,
            statusCode,
            statusDetail);
        this.barcodeID = barcodeID;
        this.seasonCode = seasonCode;
        this.internalName = internalName;
        this.itemControlDatas = itemControlDatas;
    }


    /**
     * Gets the barcodeID value for this CatalogResult.
     * 
     * @return barcodeID
     */
    public java.lang.Integer getBarcodeID() {
        return barcodeID;
    }


    /**
     * Sets the barcodeID value for this CatalogResult.
     * 
     * @param barcodeID
     */
    public void setBarcodeID(java.lang.Integer barcodeID) {
        this.barcodeID = barcodeID;
    }


    /**
     * Gets the seasonCode value for this CatalogResult.
     * 
     * @return seasonCode
     */
    public java.lang.String getSeasonCode() {
        return seasonCode;
    }


    /**
     * Sets the seasonCode value for this CatalogResult.
     * 
     * @param seasonCode
     */
    public void setSeasonCode(java.lang.String seasonCode) {
        this.seasonCode = seasonCode;
    }


    /**
     * Gets the internalName value for this CatalogResult.
     * 
     * @return internalName
     */
    public java.lang.String getInternalName() {
        return internalName;
    }


    /**
     * Sets the internalName value for this CatalogResult.
     * 
     * @param internalName
     */
    public void setInternalName(java.lang.String internalName) {
        this.internalName = internalName;
    }


    /**
     * Gets the itemControlDatas value for this CatalogResult.
     * 
     * @return itemControlDatas
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_4.ItemControlData[] getItemControlDatas() {
        // Returns the stored array itself, so changes a caller makes to its slots change this
        // object's equals and hashCode.
        return itemControlDatas;
    }


    /**
     * Sets the itemControlDatas value for this CatalogResult.
     * 
     * @param itemControlDatas
     */
    public void setItemControlDatas(com.mimerel.generated.wsdl2java.remote.tnci.v1_4.ItemControlData[] itemControlDatas) {
        this.itemControlDatas = itemControlDatas;
    }

    /**
     * Reads one slot directly. It throws NullPointerException if the array was never set, and
     * ArrayIndexOutOfBoundsException if i is outside 0 to length minus 1.
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_4.ItemControlData getItemControlDatas(int i) {
        return this.itemControlDatas[i];
    }

    /**
     * Overwrites one existing slot and never grows the array. To add an entry, build a longer
     * array and pass it to setItemControlDatas.
     */
    public void setItemControlDatas(int i, com.mimerel.generated.wsdl2java.remote.tnci.v1_4.ItemControlData _value) {
        this.itemControlDatas[i] = _value;
    }

    /**
     * Guard against endless recursion during equals; it works as described in the other result
     * beans.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        // A null argument fails this instanceof test and returns false.
        if (!(obj instanceof CatalogResult)) return false;
        CatalogResult other = (CatalogResult) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Each nullable field must be null on both sides or equal. The array is compared with
        // Arrays.equals, element by element in order, so arrays of different length or order never
        // match.
        _equals = super.equals(obj) && 
            ((this.barcodeID==null && other.getBarcodeID()==null) || 
             (this.barcodeID!=null &&
              this.barcodeID.equals(other.getBarcodeID()))) &&
            ((this.seasonCode==null && other.getSeasonCode()==null) || 
             (this.seasonCode!=null &&
              this.seasonCode.equals(other.getSeasonCode()))) &&
            ((this.internalName==null && other.getInternalName()==null) || 
             (this.internalName!=null &&
              this.internalName.equals(other.getInternalName()))) &&
            ((this.itemControlDatas==null && other.getItemControlDatas()==null) || 
             (this.itemControlDatas!=null &&
              java.util.Arrays.equals(this.itemControlDatas, other.getItemControlDatas())));
        // Reset so the next comparison is not treated as re-entry.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Sums the parent's hash and each non-null field's hash; overflow wraps as int arithmetic
        // does.
        int _hashCode = super.hashCode();
        if (getBarcodeID() != null) {
            _hashCode += getBarcodeID().hashCode();
        }
        if (getSeasonCode() != null) {
            _hashCode += getSeasonCode().hashCode();
        }
        if (getInternalName() != null) {
            _hashCode += getInternalName().hashCode();
        }
        // Array elements are added without regard to position, so [a, b] and [b, a] hash alike
        // even though equals separates them. For example, elements hashing to 5 and 7 plus a null
        // slot add 12.
        if (getItemControlDatas() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getItemControlDatas());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getItemControlDatas(), i);
                // Null slots add nothing to the sum.
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        // Reset so later calls hash in full.
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CatalogResult.class, true);

    static {
        // Each of the four elements below has minOccurs 0 and is not nillable, so a null field is
        // sent by omitting its element.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://v1_4.remote.tnci.service.mimerel.com/", "catalogResult"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("barcodeID");
        elemField.setXmlName(new javax.xml.namespace.QName("", "barcodeID"));
        // Schema int, matching the boxed Integer field.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("seasonCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "seasonCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("internalName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "internalName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("itemControlDatas");
        elemField.setXmlName(new javax.xml.namespace.QName("", "itemControlDatas"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://v1_4.remote.tnci.service.mimerel.com/", "itemControlData"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        // An unbounded maximum lets the element repeat, one occurrence per array entry.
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
        // mechType is not read. The new BeanSerializer follows the four field descriptors above
        // plus anything it finds for the parent.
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
        // Rebuilds a CatalogResult from XML using the same typeDesc, which keeps reading and
        // writing in step.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
