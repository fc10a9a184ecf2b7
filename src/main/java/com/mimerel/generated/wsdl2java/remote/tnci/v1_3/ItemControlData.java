/**
 * ItemControlData.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_3;

/**
 * Holds a product's control data, an array of entrance entries and a performance start time. Axis
 * reads and writes it as the XML type registered in the static block below, through the
 * no-argument constructor and the getters and setters.
 */
public class ItemControlData  implements java.io.Serializable {
    private com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ProductControlData productControlData;

    /**
     * The array is held by reference. The constructor, the setter and the getter all pass the same
     * array object, so a change made to it through one caller is seen by every other holder of
     * that array.
     */
    private com.mimerel.generated.wsdl2java.remote.tnci.v1_3.EntranceControlData[] entrancesControlData;

    private java.util.Calendar performanceStartDateTime;

    /**
     * Leaves every field null. BeanDeserializer creates instances through this constructor and
     * then fills them through the setters.
     */
    public ItemControlData() {
    }

    public ItemControlData(
           com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ProductControlData productControlData,
           com.mimerel.generated.wsdl2java.remote.tnci.v1_3.EntranceControlData[] entrancesControlData,
           java.util.Calendar performanceStartDateTime) {
           this.productControlData = productControlData;
           this.entrancesControlData = entrancesControlData;
           this.performanceStartDateTime = performanceStartDateTime;
    }


    /**
     * Gets the productControlData value for this ItemControlData.
     * 
     * @return productControlData
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ProductControlData getProductControlData() {
        return productControlData;
    }


    /**
     * Sets the productControlData value for this ItemControlData.
     * 
     * @param productControlData
     */
    public void setProductControlData(com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ProductControlData productControlData) {
        this.productControlData = productControlData;
    }


    /**
     * Gets the entrancesControlData value for this ItemControlData.
     * 
     * @return entrancesControlData
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_3.EntranceControlData[] getEntrancesControlData() {
        return entrancesControlData;
    }


    /**
     * Sets the entrancesControlData value for this ItemControlData.
     * 
     * @param entrancesControlData
     */
    public void setEntrancesControlData(com.mimerel.generated.wsdl2java.remote.tnci.v1_3.EntranceControlData[] entrancesControlData) {
        this.entrancesControlData = entrancesControlData;
    }

    /**
     * Reads straight from the array. A null array throws NullPointerException, and an index
     * outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_3.EntranceControlData getEntrancesControlData(int i) {
        return this.entrancesControlData[i];
    }

    /**
     * Replaces one slot in place and cannot grow the array. To add entries, build a longer array
     * and pass it to setEntrancesControlData.
     */
    public void setEntrancesControlData(int i, com.mimerel.generated.wsdl2java.remote.tnci.v1_3.EntranceControlData _value) {
        this.entrancesControlData[i] = _value;
    }


    /**
     * Gets the performanceStartDateTime value for this ItemControlData.
     * 
     * @return performanceStartDateTime
     */
    public java.util.Calendar getPerformanceStartDateTime() {
        return performanceStartDateTime;
    }


    /**
     * Sets the performanceStartDateTime value for this ItemControlData.
     * 
     * @param performanceStartDateTime
     */
    public void setPerformanceStartDateTime(java.util.Calendar performanceStartDateTime) {
        this.performanceStartDateTime = performanceStartDateTime;
    }

    /**
     * Holds the object being compared while equals runs, so that a chain of references leading
     * back to this object stops instead of recursing without end.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof ItemControlData)) return false;
        ItemControlData other = (ItemControlData) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // This branch handles a reentrant call during a comparison already in progress. It answers
        // true only for the very object being compared, which ends a cycle.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // A field matches when both sides are null, or when this side's value equals the other's.
        // The array uses Arrays.equals, which compares the lengths and then each pair of elements
        // with equals. For example, two length-2 arrays with equal elements at each index match
        // even though they are different array objects.
        _equals = true && 
            ((this.productControlData==null && other.getProductControlData()==null) || 
             (this.productControlData!=null &&
              this.productControlData.equals(other.getProductControlData()))) &&
            ((this.entrancesControlData==null && other.getEntrancesControlData()==null) || 
             (this.entrancesControlData!=null &&
              java.util.Arrays.equals(this.entrancesControlData, other.getEntrancesControlData()))) &&
            ((this.performanceStartDateTime==null && other.getPerformanceStartDateTime()==null) || 
             (this.performanceStartDateTime!=null &&
              this.performanceStartDateTime.equals(other.getPerformanceStartDateTime())));
        // Clears the marker so the next top-level call does a full comparison. Because the method
        // is synchronized, two threads never share the marker within one object.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Set while hashCode runs, so a reentrant call through a reference cycle returns 0 instead of
     * overflowing the stack.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // The hash is 1 plus the hash of each non-null field, and int addition wraps on overflow.
        int _hashCode = 1;
        if (getProductControlData() != null) {
            _hashCode += getProductControlData().hashCode();
        }
        if (getEntrancesControlData() != null) {
            // Each entry adds its own hashCode, and null entries and nested arrays are skipped.
            // Example: no product data, entries hashing to 3 and 5, and no start time give 1 + 3 +
            // 5 = 9. Because the result is a sum, reordering the entries does not change it.
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getEntrancesControlData());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getEntrancesControlData(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        if (getPerformanceStartDateTime() != null) {
            _hashCode += getPerformanceStartDateTime().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ItemControlData.class, true);

    static {
        // Binds this class to its XML type in the service namespace. Each descriptor that follows
        // maps one bean property to an unqualified child element of the same name.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://v1_3.remote.tnci.service.mimerel.com/", "itemControlData"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("productControlData");
        elemField.setXmlName(new javax.xml.namespace.QName("", "productControlData"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://v1_3.remote.tnci.service.mimerel.com/", "productControlData"));
        // minOccurs 0 makes the element optional and nillable false rules out xsi:nil, so a null
        // field is represented by leaving the element out.
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("entrancesControlData");
        elemField.setXmlName(new javax.xml.namespace.QName("", "entrancesControlData"));
        // The XML type names a single entry, not an array type. With maxOccurs unbounded set
        // below, the array travels as repeated entrancesControlData elements, one per entry.
        elemField.setXmlType(new javax.xml.namespace.QName("http://v1_3.remote.tnci.service.mimerel.com/", "entranceControlData"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("performanceStartDateTime");
        elemField.setXmlName(new javax.xml.namespace.QName("", "performanceStartDateTime"));
        // Maps the Calendar to xsd:dateTime.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "dateTime"));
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
        // Ignores mechType and builds a new BeanSerializer on each call. Passing typeDesc makes
        // the element names and types follow the descriptors above.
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
        // The counterpart of getSerializer. It builds a BeanDeserializer from the same typeDesc,
        // so reading maps the elements back onto the same properties.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
