/**
 * AccessControlListItem.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_2;

/**
 * A flat bean of seven optional properties. Axis fills and writes it through typeDesc, and equals
 * and hashCode compare it field by field.
 */
public class AccessControlListItem  implements java.io.Serializable {
    /**
     * An optional xsd:string. It stays null when the element is absent, and equals compares it
     * case-sensitively.
     */
    private java.lang.String barcode;

    /**
     * Optional string, carried and compared as an opaque value; nothing here validates its format.
     */
    private java.lang.String productCode;

    /**
     * Optional string, carried and compared as an opaque value.
     */
    private java.lang.String audienceSubCategoryCode;

    /**
     * Optional string, carried and compared as an opaque value.
     */
    private java.lang.String seatQualityCode;

    /**
     * Mapped to xsd:dateTime. The Calendar is mutable and is shared with whoever set it.
     */
    private java.util.Calendar validityDate;

    /**
     * Mapped to the service's cancellationCauseEnum type. Null when the element is absent.
     */
    private com.mimerel.generated.wsdl2java.remote.tnci.v1_2.CancellationCauseEnum cancellationCause;

    /**
     * Optional string. Like the other string fields, it takes part in both equals and hashCode.
     */
    private java.lang.String containerIdentifier;

    public AccessControlListItem() {
    }

    /**
     * All seven references are stored as given. The Calendar is not copied, so changing the
     * caller's Calendar afterwards changes this item.
     */
    public AccessControlListItem(
           java.lang.String barcode,
           java.lang.String productCode,
           java.lang.String audienceSubCategoryCode,
           java.lang.String seatQualityCode,
           java.util.Calendar validityDate,
           com.mimerel.generated.wsdl2java.remote.tnci.v1_2.CancellationCauseEnum cancellationCause,
           java.lang.String containerIdentifier) {
           this.barcode = barcode;
           this.productCode = productCode;
           this.audienceSubCategoryCode = audienceSubCategoryCode;
           this.seatQualityCode = seatQualityCode;
           this.validityDate = validityDate;
           this.cancellationCause = cancellationCause;
           this.containerIdentifier = containerIdentifier;
    }


    /**
     * Gets the barcode value for this AccessControlListItem.
     * 
     * @return barcode
     */
    public java.lang.String getBarcode() {
        return barcode;
    }


    /**
     * Sets the barcode value for this AccessControlListItem.
     * 
     * @param barcode
     */
    public void setBarcode(java.lang.String barcode) {
        this.barcode = barcode;
    }


    /**
     * Gets the productCode value for this AccessControlListItem.
     * 
     * @return productCode
     */
    public java.lang.String getProductCode() {
        return productCode;
    }


    /**
     * Sets the productCode value for this AccessControlListItem.
     * 
     * @param productCode
     */
    public void setProductCode(java.lang.String productCode) {
        this.productCode = productCode;
    }


    /**
     * Gets the audienceSubCategoryCode value for this AccessControlListItem.
     * 
     * @return audienceSubCategoryCode
     */
    public java.lang.String getAudienceSubCategoryCode() {
        return audienceSubCategoryCode;
    }


    /**
     * Sets the audienceSubCategoryCode value for this AccessControlListItem.
     * 
     * @param audienceSubCategoryCode
     */
    public void setAudienceSubCategoryCode(java.lang.String audienceSubCategoryCode) {
        this.audienceSubCategoryCode = audienceSubCategoryCode;
    }


    /**
     * Gets the seatQualityCode value for this AccessControlListItem.
     * 
     * @return seatQualityCode
     */
    public java.lang.String getSeatQualityCode() {
        return seatQualityCode;
    }


    /**
     * Sets the seatQualityCode value for this AccessControlListItem.
     * 
     * @param seatQualityCode
     */
    public void setSeatQualityCode(java.lang.String seatQualityCode) {
        this.seatQualityCode = seatQualityCode;
    }


    /**
     * Gets the validityDate value for this AccessControlListItem.
     * 
     * @return validityDate
     */
    public java.util.Calendar getValidityDate() {
        // The stored Calendar itself is returned. Changing it alters this item, and its hash, in
        // place.
        return validityDate;
    }


    /**
     * Sets the validityDate value for this AccessControlListItem.
     * 
     * @param validityDate
     */
    public void setValidityDate(java.util.Calendar validityDate) {
        // No copy is made, and null is accepted, meaning the element is left out when serialized.
        this.validityDate = validityDate;
    }


    /**
     * Gets the cancellationCause value for this AccessControlListItem.
     * 
     * @return cancellationCause
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_2.CancellationCauseEnum getCancellationCause() {
        return cancellationCause;
    }


    /**
     * Sets the cancellationCause value for this AccessControlListItem.
     * 
     * @param cancellationCause
     */
    public void setCancellationCause(com.mimerel.generated.wsdl2java.remote.tnci.v1_2.CancellationCauseEnum cancellationCause) {
        this.cancellationCause = cancellationCause;
    }


    /**
     * Gets the containerIdentifier value for this AccessControlListItem.
     * 
     * @return containerIdentifier
     */
    public java.lang.String getContainerIdentifier() {
        return containerIdentifier;
    }


    /**
     * Sets the containerIdentifier value for this AccessControlListItem.
     * 
     * @param containerIdentifier
     */
    public void setContainerIdentifier(java.lang.String containerIdentifier) {
        this.containerIdentifier = containerIdentifier;
    }

    private java.lang.Object __equalsCalc = null;
    /**
     * All seven fields must match, each either null on both sides or equal. Calendar.equals also
     * compares the time zone and calendar settings, so two validityDates for the same instant in
     * different zones are unequal. The __equalsCalc guard returns true only for a reentrant call
     * about the object already being compared.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof AccessControlListItem)) return false;
        AccessControlListItem other = (AccessControlListItem) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true && 
            ((this.barcode==null && other.getBarcode()==null) || 
             (this.barcode!=null &&
              this.barcode.equals(other.getBarcode()))) &&
            ((this.productCode==null && other.getProductCode()==null) || 
             (this.productCode!=null &&
              this.productCode.equals(other.getProductCode()))) &&
            ((this.audienceSubCategoryCode==null && other.getAudienceSubCategoryCode()==null) || 
             (this.audienceSubCategoryCode!=null &&
              this.audienceSubCategoryCode.equals(other.getAudienceSubCategoryCode()))) &&
            ((this.seatQualityCode==null && other.getSeatQualityCode()==null) || 
             (this.seatQualityCode!=null &&
              this.seatQualityCode.equals(other.getSeatQualityCode()))) &&
            ((this.validityDate==null && other.getValidityDate()==null) || 
             (this.validityDate!=null &&
              this.validityDate.equals(other.getValidityDate()))) &&
            ((this.cancellationCause==null && other.getCancellationCause()==null) || 
             (this.cancellationCause!=null &&
              this.cancellationCause.equals(other.getCancellationCause()))) &&
            ((this.containerIdentifier==null && other.getContainerIdentifier()==null) || 
             (this.containerIdentifier!=null &&
              this.containerIdentifier.equals(other.getContainerIdentifier())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    /**
     * The hash starts at 1 and adds the hash of each non-null field. For example, barcode "A"
     * (String hash 65) with every other field null gives 1 + 65 = 66. The int sum wraps on
     * overflow, and a reentrant call returns 0.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getBarcode() != null) {
            _hashCode += getBarcode().hashCode();
        }
        if (getProductCode() != null) {
            _hashCode += getProductCode().hashCode();
        }
        if (getAudienceSubCategoryCode() != null) {
            _hashCode += getAudienceSubCategoryCode().hashCode();
        }
        if (getSeatQualityCode() != null) {
            _hashCode += getSeatQualityCode().hashCode();
        }
        // Calendar's hash depends on its time and settings. Changing the Calendar after this item
        // is stored in a hash-based collection leaves the item under its old hash.
        if (getValidityDate() != null) {
            _hashCode += getValidityDate().hashCode();
        }
        if (getCancellationCause() != null) {
            _hashCode += getCancellationCause().hashCode();
        }
        if (getContainerIdentifier() != null) {
            _hashCode += getContainerIdentifier().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(AccessControlListItem.class, true);

    static {
        // The seven elements are registered one after another. Each has an unqualified name,
        // minOccurs 0 and nillable false, so any of them may be omitted but none may be sent as
        // nil.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "accessControlListItem"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("barcode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "barcode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("productCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "productCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("audienceSubCategoryCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "audienceSubCategoryCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("seatQualityCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "seatQualityCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("validityDate");
        elemField.setXmlName(new javax.xml.namespace.QName("", "validityDate"));
        // xsd:dateTime lets the deserializer produce the Calendar that validityDate expects.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "dateTime"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("cancellationCause");
        elemField.setXmlName(new javax.xml.namespace.QName("", "cancellationCause"));
        // Points at the cancellationCauseEnum type in the service namespace, which Axis must have
        // registered to turn the element text into a CancellationCauseEnum.
        elemField.setXmlType(new javax.xml.namespace.QName("http://v1_2.remote.tnci.service.mimerel.com/", "cancellationCauseEnum"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("containerIdentifier");
        elemField.setXmlName(new javax.xml.namespace.QName("", "containerIdentifier"));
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
        // mechType is not used. Each call creates a new BeanSerializer bound to the shared static
        // typeDesc.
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
        // The deserializer builds the item with the no-argument constructor and sets each present
        // element through its setter, leaving absent ones null.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
