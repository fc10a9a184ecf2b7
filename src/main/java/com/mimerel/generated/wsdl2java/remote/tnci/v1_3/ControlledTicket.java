/**
 * ControlledTicket.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_3;

/**
 * Data bean for one checked ticket: the code that was read, when and where it was checked, the
 * result and an optional failure reason. importControlledTicket in the stub sends an array of
 * these, and Axis builds and reads them through the no-argument constructor, the accessors and the
 * field list in typeDesc.
 */
public class ControlledTicket  implements java.io.Serializable {
    /**
     * acIdentifier and barcode are plain strings with no format check in this class; both take
     * part in equals and hashCode.
     */
    private java.lang.String acIdentifier;

    private java.lang.String barcode;

    /**
     * The Calendar reference is stored and returned as is, so a caller that later changes the same
     * Calendar also changes this ticket; it is written as an XML Schema dateTime.
     */
    private java.util.Calendar controlDate;

    /**
     * Holds one of the ControlResultEnum constants or null; its element is declared optional, as
     * are the elements of all eight object fields.
     */
    private com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ControlResultEnum controlResult;

    /**
     * Free text; nothing here ties it to the result, so a FAIL ticket may carry none and an OK
     * ticket may carry one.
     */
    private java.lang.String failureReason;

    private java.lang.String gateCode;

    private java.lang.String sectorCode;

    private java.lang.String deviceCode;

    /**
     * Primitive, so it always has a value (false by default), and its element, unlike the string
     * ones, is not marked optional.
     */
    private boolean countingProduct;

    /**
     * Defaults to 0 with the no-argument constructor; it is added to hashCode as its raw value.
     */
    private int multiplier;

    /**
     * Lets the bean deserializer create an empty ticket and then fill it through the setters.
     */
    public ControlledTicket() {
    }

    /**
     * Assigns every argument as given with no checks; object arguments may be null and multiplier
     * may be any int, including 0 or a negative number.
     */
    public ControlledTicket(
           java.lang.String acIdentifier,
           java.lang.String barcode,
           java.util.Calendar controlDate,
           com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ControlResultEnum controlResult,
           java.lang.String failureReason,
           java.lang.String gateCode,
           java.lang.String sectorCode,
           java.lang.String deviceCode,
           boolean countingProduct,
           int multiplier) {
           this.acIdentifier = acIdentifier;
           this.barcode = barcode;
           this.controlDate = controlDate;
           this.controlResult = controlResult;
           this.failureReason = failureReason;
           this.gateCode = gateCode;
           this.sectorCode = sectorCode;
           this.deviceCode = deviceCode;
           this.countingProduct = countingProduct;
           this.multiplier = multiplier;
    }


    /**
     * Gets the acIdentifier value for this ControlledTicket.
     * 
     * @return acIdentifier
     */
    public java.lang.String getAcIdentifier() {
        return acIdentifier;
    }


    /**
     * Sets the acIdentifier value for this ControlledTicket.
     * 
     * @param acIdentifier
     */
    public void setAcIdentifier(java.lang.String acIdentifier) {
        this.acIdentifier = acIdentifier;
    }


    /**
     * Gets the barcode value for this ControlledTicket.
     * 
     * @return barcode
     */
    public java.lang.String getBarcode() {
        return barcode;
    }


    /**
     * Sets the barcode value for this ControlledTicket.
     * 
     * @param barcode
     */
    public void setBarcode(java.lang.String barcode) {
        this.barcode = barcode;
    }


    /**
     * Gets the controlDate value for this ControlledTicket.
     * 
     * @return controlDate
     */
    public java.util.Calendar getControlDate() {
        return controlDate;
    }


    /**
     * Sets the controlDate value for this ControlledTicket.
     * 
     * @param controlDate
     */
    public void setControlDate(java.util.Calendar controlDate) {
        this.controlDate = controlDate;
    }


    /**
     * Gets the controlResult value for this ControlledTicket.
     * 
     * @return controlResult
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ControlResultEnum getControlResult() {
        return controlResult;
    }


    /**
     * Sets the controlResult value for this ControlledTicket.
     * 
     * @param controlResult
     */
    public void setControlResult(com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ControlResultEnum controlResult) {
        this.controlResult = controlResult;
    }


    /**
     * Gets the failureReason value for this ControlledTicket.
     * 
     * @return failureReason
     */
    public java.lang.String getFailureReason() {
        return failureReason;
    }


    /**
     * Sets the failureReason value for this ControlledTicket.
     * 
     * @param failureReason
     */
    public void setFailureReason(java.lang.String failureReason) {
        this.failureReason = failureReason;
    }


    /**
     * Gets the gateCode value for this ControlledTicket.
     * 
     * @return gateCode
     */
    public java.lang.String getGateCode() {
        return gateCode;
    }


    /**
     * Sets the gateCode value for this ControlledTicket.
     * 
     * @param gateCode
     */
    public void setGateCode(java.lang.String gateCode) {
        this.gateCode = gateCode;
    }


    /**
     * Gets the sectorCode value for this ControlledTicket.
     * 
     * @return sectorCode
     */
    public java.lang.String getSectorCode() {
        return sectorCode;
    }


    /**
     * Sets the sectorCode value for this ControlledTicket.
     * 
     * @param sectorCode
     */
    public void setSectorCode(java.lang.String sectorCode) {
        this.sectorCode = sectorCode;
    }


    /**
     * Gets the deviceCode value for this ControlledTicket.
     * 
     * @return deviceCode
     */
    public java.lang.String getDeviceCode() {
        return deviceCode;
    }


    /**
     * Sets the deviceCode value for this ControlledTicket.
     * 
     * @param deviceCode
     */
    public void setDeviceCode(java.lang.String deviceCode) {
        this.deviceCode = deviceCode;
    }


    /**
     * Gets the countingProduct value for this ControlledTicket.
     * 
     * @return countingProduct
     */
    public boolean isCountingProduct() {
        return countingProduct;
    }


    /**
     * Sets the countingProduct value for this ControlledTicket.
     * 
     * @param countingProduct
     */
    public void setCountingProduct(boolean countingProduct) {
        this.countingProduct = countingProduct;
    }


    /**
     * Gets the multiplier value for this ControlledTicket.
     * 
     * @return multiplier
     */
    public int getMultiplier() {
        return multiplier;
    }


    /**
     * Sets the multiplier value for this ControlledTicket.
     * 
     * @param multiplier
     */
    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    /**
     * Points at the object being compared while equals runs on this instance, and is null the rest
     * of the time.
     */
    private java.lang.Object __equalsCalc = null;
    /**
     * Synchronized because the comparison guard is per-instance state shared by every caller of
     * this object.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof ControlledTicket)) return false;
        ControlledTicket other = (ControlledTicket) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // Only reached if equals re-enters on this object before the outer call ends, as happens
        // when nested values point back; it then answers true for the same argument and false for
        // any other instead of recursing.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        // Set before the fields are compared so that any re-entry is caught above; it is cleared
        // again before returning.
        __equalsCalc = obj;
        boolean _equals;
        // Each object field matches when both sides are null or when its equals holds, so
        // controlResult compares by identity, controlDate by Calendar.equals, which also checks
        // time zone and calendar settings, and the two primitives with ==. Example: barcode "A1"
        // here and null on the other ticket makes the whole result false.
        _equals = true && 
            ((this.acIdentifier==null && other.getAcIdentifier()==null) || 
             (this.acIdentifier!=null &&
              this.acIdentifier.equals(other.getAcIdentifier()))) &&
            ((this.barcode==null && other.getBarcode()==null) || 
             (this.barcode!=null &&
              this.barcode.equals(other.getBarcode()))) &&
            ((this.controlDate==null && other.getControlDate()==null) || 
             (this.controlDate!=null &&
              this.controlDate.equals(other.getControlDate()))) &&
            ((this.controlResult==null && other.getControlResult()==null) || 
             (this.controlResult!=null &&
              this.controlResult.equals(other.getControlResult()))) &&
            ((this.failureReason==null && other.getFailureReason()==null) || 
             (this.failureReason!=null &&
              this.failureReason.equals(other.getFailureReason()))) &&
            ((this.gateCode==null && other.getGateCode()==null) || 
             (this.gateCode!=null &&
              this.gateCode.equals(other.getGateCode()))) &&
            ((this.sectorCode==null && other.getSectorCode()==null) || 
             (this.sectorCode!=null &&
              this.sectorCode.equals(other.getSectorCode()))) &&
            ((this.deviceCode==null && other.getDeviceCode()==null) || 
             (this.deviceCode!=null &&
              this.deviceCode.equals(other.getDeviceCode()))) &&
            this.countingProduct == other.isCountingProduct() &&
            this.multiplier == other.getMultiplier();
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True while hashCode runs on this instance, so a re-entrant call returns 0 instead of
     * recursing.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds the hash of each non-null field; a null field adds nothing, and int
        // overflow simply wraps.
        int _hashCode = 1;
        if (getAcIdentifier() != null) {
            _hashCode += getAcIdentifier().hashCode();
        }
        if (getBarcode() != null) {
            _hashCode += getBarcode().hashCode();
        }
        if (getControlDate() != null) {
            _hashCode += getControlDate().hashCode();
        }
        if (getControlResult() != null) {
            _hashCode += getControlResult().hashCode();
        }
        if (getFailureReason() != null) {
            _hashCode += getFailureReason().hashCode();
        }
        if (getGateCode() != null) {
            _hashCode += getGateCode().hashCode();
        }
        if (getSectorCode() != null) {
            _hashCode += getSectorCode().hashCode();
        }
        if (getDeviceCode() != null) {
            _hashCode += getDeviceCode().hashCode();
        }
        // Boxing adds 1231 for true and 1237 for false; with every object field null,
        // countingProduct false and multiplier 3, the result is 1 + 1237 + 3 = 1241.
        _hashCode += (isCountingProduct() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        // Because the parts are summed, tickets whose gateCode and sectorCode values are swapped
        // hash alike; equals still tells them apart.
        _hashCode += getMultiplier();
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ControlledTicket.class, true);

    static {
        // Metadata read by the bean serializer and deserializer below: the XML type name in the
        // service namespace and one element description per field, added in field order.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://v1_3.remote.tnci.service.mimerel.com/", "controlledTicket"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        // The field name ties the entry to the bean property, and the QName with an empty
        // namespace gives the unqualified element name.
        elemField.setFieldName("acIdentifier");
        elemField.setXmlName(new javax.xml.namespace.QName("", "acIdentifier"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // minOccurs 0 lets the element be absent while nillable false rules out an explicit
        // xsi:nil; every object field is set up this way.
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("barcode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "barcode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("controlDate");
        elemField.setXmlName(new javax.xml.namespace.QName("", "controlDate"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "dateTime"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("controlResult");
        elemField.setXmlName(new javax.xml.namespace.QName("", "controlResult"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://v1_3.remote.tnci.service.mimerel.com/", "controlResultEnum"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("failureReason");
        elemField.setXmlName(new javax.xml.namespace.QName("", "failureReason"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("gateCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "gateCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("sectorCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "sectorCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("deviceCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "deviceCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        // countingProduct and multiplier get no setMinOccurs(0) call, so they keep the
        // descriptor's default occurrence.
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("countingProduct");
        elemField.setXmlName(new javax.xml.namespace.QName("", "countingProduct"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("multiplier");
        elemField.setXmlName(new javax.xml.namespace.QName("", "multiplier"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Shared by every ticket; the static block fills it once when the class loads.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is not used; the returned bean serializer writes the fields listed in typeDesc.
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
        // Builds a bean deserializer driven by typeDesc, which creates the ticket with the
        // no-argument constructor and fills it through the setters.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
