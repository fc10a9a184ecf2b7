/**
 * ProductControlData.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_1;

/**
 * Bean with a product's control data. The barcode id, code, internal name, duration and number of
 * valid days are all nullable, and the event control data is an array; Axis maps it through
 * typeDesc.
 */
public class ProductControlData  implements java.io.Serializable {
    /**
     * Integer rather than int, so an absent element leaves null, in line with the minOccurs 0
     * declared for it.
     */
    private java.lang.Integer barcodeId;

    private java.lang.String code;

    private java.lang.String internalName;

    /**
     * Nullable Integer; its unit is not fixed by this class.
     */
    private java.lang.Integer duration;

    private java.lang.Integer numberValidDays;

    /**
     * Stored as passed, so the caller shares the array; null when no events were sent.
     */
    private com.mimerel.generated.wsdl2java.remote.tnci.v1_1.EventControlData[] eventControlData;

    /**
     * Empty instance for bean deserialization; every field stays null until a setter runs.
     */
    public ProductControlData() {
    }

    public ProductControlData(
           java.lang.Integer barcodeId,
           java.lang.String code,
           java.lang.String internalName,
           java.lang.Integer duration,
           java.lang.Integer numberValidDays,
           com.mimerel.generated.wsdl2java.remote.tnci.v1_1.EventControlData[] eventControlData) {
           this.barcodeId = barcodeId;
           this.code = code;
           this.internalName = internalName;
           this.duration = duration;
           this.numberValidDays = numberValidDays;
           this.eventControlData = eventControlData;
    }


    /**
     * Gets the barcodeId value for this ProductControlData.
     * 
     * @return barcodeId
     */
    public java.lang.Integer getBarcodeId() {
        return barcodeId;
    }


    /**
     * Sets the barcodeId value for this ProductControlData.
     * 
     * @param barcodeId
     */
    public void setBarcodeId(java.lang.Integer barcodeId) {
        this.barcodeId = barcodeId;
    }


    /**
     * Gets the code value for this ProductControlData.
     * 
     * @return code
     */
    public java.lang.String getCode() {
        return code;
    }


    /**
     * Sets the code value for this ProductControlData.
     * 
     * @param code
     */
    public void setCode(java.lang.String code) {
        this.code = code;
    }


    /**
     * Gets the internalName value for this ProductControlData.
     * 
     * @return internalName
     */
    public java.lang.String getInternalName() {
        return internalName;
    }


    /**
     * Sets the internalName value for this ProductControlData.
     * 
     * @param internalName
     */
    public void setInternalName(java.lang.String internalName) {
        this.internalName = internalName;
    }


    /**
     * Gets the duration value for this ProductControlData.
     * 
     * @return duration
     */
    public java.lang.Integer getDuration() {
        return duration;
    }


    /**
     * Sets the duration value for this ProductControlData.
     * 
     * @param duration
     */
    public void setDuration(java.lang.Integer duration) {
        this.duration = duration;
    }


    /**
     * Gets the numberValidDays value for this ProductControlData.
     * 
     * @return numberValidDays
     */
    public java.lang.Integer getNumberValidDays() {
        return numberValidDays;
    }


    /**
     * Sets the numberValidDays value for this ProductControlData.
     * 
     * @param numberValidDays
     */
    public void setNumberValidDays(java.lang.Integer numberValidDays) {
        this.numberValidDays = numberValidDays;
    }


    /**
     * Gets the eventControlData value for this ProductControlData.
     * 
     * @return eventControlData
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_1.EventControlData[] getEventControlData() {
        // Returns the held array, not a copy.
        return eventControlData;
    }


    /**
     * Sets the eventControlData value for this ProductControlData.
     * 
     * @param eventControlData
     */
    public void setEventControlData(com.mimerel.generated.wsdl2java.remote.tnci.v1_1.EventControlData[] eventControlData) {
        this.eventControlData = eventControlData;
    }

    /**
     * Reads one entry; throws NullPointerException if no array is set and
     * ArrayIndexOutOfBoundsException for an index at or past its length.
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_1.EventControlData getEventControlData(int i) {
        return this.eventControlData[i];
    }

    /**
     * Writes into the existing array only; the length never changes, so appending needs a new
     * array passed to setEventControlData.
     */
    public void setEventControlData(int i, com.mimerel.generated.wsdl2java.remote.tnci.v1_1.EventControlData _value) {
        this.eventControlData[i] = _value;
    }

    /**
     * Marks the object under comparison, so that a re-entrant equals on this instance during field
     * comparison returns by identity instead of looping.
     */
    private java.lang.Object __equalsCalc = null;
    /**
     * Synchronized because the marker is per-instance state that concurrent callers would
     * otherwise share.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof ProductControlData)) return false;
        ProductControlData other = (ProductControlData) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Each field must be null on both sides or equal. Integer.equals compares values, so two
        // distinct Integer objects holding 1000 match. The array needs equal length and equal
        // entries in order.
        _equals = true && 
            ((this.barcodeId==null && other.getBarcodeId()==null) || 
             (this.barcodeId!=null &&
              this.barcodeId.equals(other.getBarcodeId()))) &&
            ((this.code==null && other.getCode()==null) || 
             (this.code!=null &&
              this.code.equals(other.getCode()))) &&
            ((this.internalName==null && other.getInternalName()==null) || 
             (this.internalName!=null &&
              this.internalName.equals(other.getInternalName()))) &&
            ((this.duration==null && other.getDuration()==null) || 
             (this.duration!=null &&
              this.duration.equals(other.getDuration()))) &&
            ((this.numberValidDays==null && other.getNumberValidDays()==null) || 
             (this.numberValidDays!=null &&
              this.numberValidDays.equals(other.getNumberValidDays()))) &&
            ((this.eventControlData==null && other.getEventControlData()==null) || 
             (this.eventControlData!=null &&
              java.util.Arrays.equals(this.eventControlData, other.getEventControlData())));
        // Cleared so the next call does a full comparison.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True only while hashCode runs on this instance; a cycle back here adds 0.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds each non-null field's hash, wrapping on overflow; an Integer hashes
        // to its own value. Example: barcodeId 7 and every other field null give 8.
        int _hashCode = 1;
        if (getBarcodeId() != null) {
            _hashCode += getBarcodeId().hashCode();
        }
        if (getCode() != null) {
            _hashCode += getCode().hashCode();
        }
        if (getInternalName() != null) {
            _hashCode += getInternalName().hashCode();
        }
        if (getDuration() != null) {
            _hashCode += getDuration().hashCode();
        }
        if (getNumberValidDays() != null) {
            _hashCode += getNumberValidDays().hashCode();
        }
        if (getEventControlData() != null) {
            // Adds each event's hash regardless of position, so the order of events does not
            // change the result; null entries and nested arrays are skipped.
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getEventControlData());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getEventControlData(), i);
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
        new org.apache.axis.description.TypeDesc(ProductControlData.class, true);

    static {
        // Ties this class to the productControlData XML type in the service namespace; it must
        // match the schema name exactly.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://v1_1.remote.tnci.service.mimerel.com/", "productControlData"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("barcodeId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "barcodeId"));
        // xsd:int maps to the Integer property, and minOccurs 0 lets it be absent.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("code");
        elemField.setXmlName(new javax.xml.namespace.QName("", "code"));
        // code and internalName are plain strings, kept as received.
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
        elemField.setFieldName("duration");
        elemField.setXmlName(new javax.xml.namespace.QName("", "duration"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("numberValidDays");
        elemField.setXmlName(new javax.xml.namespace.QName("", "numberValidDays"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        // The field name must equal the bean property name for BeanSerializer to find
        // getEventControlData and setEventControlData.
        elemField.setFieldName("eventControlData");
        elemField.setXmlName(new javax.xml.namespace.QName("", "eventControlData"));
        // The item type for a single event. With unbounded max occurs, each repeated element fills
        // one slot of the array.
        elemField.setXmlType(new javax.xml.namespace.QName("http://v1_1.remote.tnci.service.mimerel.com/", "eventControlData"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Static metadata shared by all serializers of this class.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // A new serializer on each call, built from the given types and typeDesc; mechType is not
        // read.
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
        // A deserializer using the same typeDesc, so reading mirrors writing.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
