/**
 * PerformanceTreatedData.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package com.mimerel.generated.wsdl2java.remote.tnci.v1_1;

/**
 * Bean describing one performance: a numeric id, a start moment, an opening time and a duration as
 * TimeSpan values, a space name and a long tolerance. Axis maps it field by field through
 * typeDesc.
 */
public class PerformanceTreatedData  implements java.io.Serializable {
    /**
     * Primitive, so it is 0 until set and can never be null, unlike the object fields.
     */
    private int performanceId;

    /**
     * Calendar is mutable and stored by reference, so later changes by whoever passed it show
     * through this object.
     */
    private java.util.Calendar start;

    private com.mimerel.generated.wsdl2java.remote.tnci.v1_1.TimeSpan openingTime;

    private com.mimerel.generated.wsdl2java.remote.tnci.v1_1.TimeSpan duration;

    private java.lang.String space;

    /**
     * Primitive long, 0 by default; it is compared with == and hashed via Long.
     */
    private long tolerance;

    /**
     * Bean deserialization starts from this empty instance and then calls the setters.
     */
    public PerformanceTreatedData() {
    }

    public PerformanceTreatedData(
           int performanceId,
           java.util.Calendar start,
           com.mimerel.generated.wsdl2java.remote.tnci.v1_1.TimeSpan openingTime,
           com.mimerel.generated.wsdl2java.remote.tnci.v1_1.TimeSpan duration,
           java.lang.String space,
           long tolerance) {
           this.performanceId = performanceId;
           this.start = start;
           this.openingTime = openingTime;
           this.duration = duration;
           this.space = space;
           this.tolerance = tolerance;
    }


    /**
     * Gets the performanceId value for this PerformanceTreatedData.
     * 
     * @return performanceId
     */
    public int getPerformanceId() {
        return performanceId;
    }


    /**
     * Sets the performanceId value for this PerformanceTreatedData.
     * 
     * @param performanceId
     */
    public void setPerformanceId(int performanceId) {
        this.performanceId = performanceId;
    }


    /**
     * Gets the start value for this PerformanceTreatedData.
     * 
     * @return start
     */
    public java.util.Calendar getStart() {
        // Returns the stored Calendar itself, so mutating it changes this object's start.
        return start;
    }


    /**
     * Sets the start value for this PerformanceTreatedData.
     * 
     * @param start
     */
    public void setStart(java.util.Calendar start) {
        this.start = start;
    }


    /**
     * Gets the openingTime value for this PerformanceTreatedData.
     * 
     * @return openingTime
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_1.TimeSpan getOpeningTime() {
        return openingTime;
    }


    /**
     * Sets the openingTime value for this PerformanceTreatedData.
     * 
     * @param openingTime
     */
    public void setOpeningTime(com.mimerel.generated.wsdl2java.remote.tnci.v1_1.TimeSpan openingTime) {
        this.openingTime = openingTime;
    }


    /**
     * Gets the duration value for this PerformanceTreatedData.
     * 
     * @return duration
     */
    public com.mimerel.generated.wsdl2java.remote.tnci.v1_1.TimeSpan getDuration() {
        return duration;
    }


    /**
     * Sets the duration value for this PerformanceTreatedData.
     * 
     * @param duration
     */
    public void setDuration(com.mimerel.generated.wsdl2java.remote.tnci.v1_1.TimeSpan duration) {
        this.duration = duration;
    }


    /**
     * Gets the space value for this PerformanceTreatedData.
     * 
     * @return space
     */
    public java.lang.String getSpace() {
        return space;
    }


    /**
     * Sets the space value for this PerformanceTreatedData.
     * 
     * @param space
     */
    public void setSpace(java.lang.String space) {
        this.space = space;
    }


    /**
     * Gets the tolerance value for this PerformanceTreatedData.
     * 
     * @return tolerance
     */
    public long getTolerance() {
        return tolerance;
    }


    /**
     * Sets the tolerance value for this PerformanceTreatedData.
     * 
     * @param tolerance
     */
    public void setTolerance(long tolerance) {
        this.tolerance = tolerance;
    }

    /**
     * Marks the object being compared, so that re-entry from a field's equals on this same
     * instance is answered by identity instead of recursing.
     */
    private java.lang.Object __equalsCalc = null;
    /**
     * Synchronized so concurrent comparisons of one instance do not share the marker.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof PerformanceTreatedData)) return false;
        PerformanceTreatedData other = (PerformanceTreatedData) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Primitives are compared with ==, object fields null-safely. Calendar.equals also checks
        // settings such as the time zone, so the same instant held in two zones counts as unequal.
        _equals = true && 
            this.performanceId == other.getPerformanceId() &&
            ((this.start==null && other.getStart()==null) || 
             (this.start!=null &&
              this.start.equals(other.getStart()))) &&
            ((this.openingTime==null && other.getOpeningTime()==null) || 
             (this.openingTime!=null &&
              this.openingTime.equals(other.getOpeningTime()))) &&
            ((this.duration==null && other.getDuration()==null) || 
             (this.duration!=null &&
              this.duration.equals(other.getDuration()))) &&
            ((this.space==null && other.getSpace()==null) || 
             (this.space!=null &&
              this.space.equals(other.getSpace()))) &&
            this.tolerance == other.getTolerance();
        // Reset, so later calls perform a full field comparison again.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Set during hashing, so a cycle back to this object adds 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Sums from 1, wrapping on overflow. Example: id 5, tolerance 3 and all object fields null
        // give 1 + 5 + 3 = 9.
        int _hashCode = 1;
        _hashCode += getPerformanceId();
        if (getStart() != null) {
            _hashCode += getStart().hashCode();
        }
        if (getOpeningTime() != null) {
            _hashCode += getOpeningTime().hashCode();
        }
        if (getDuration() != null) {
            _hashCode += getDuration().hashCode();
        }
        if (getSpace() != null) {
            _hashCode += getSpace().hashCode();
        }
        // Long's hash is (int)(v ^ (v >>> 32)), so small non-negative tolerances hash to
        // themselves.
        _hashCode += new Long(getTolerance()).hashCode();
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(PerformanceTreatedData.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://v1_1.remote.tnci.service.mimerel.com/", "performanceTreatedData"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        // Unlike the object fields, performanceId gets no setMinOccurs(0), because an int cannot
        // represent a missing element.
        elemField.setFieldName("performanceId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "performanceId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("start");
        elemField.setXmlName(new javax.xml.namespace.QName("", "start"));
        // xsd:dateTime is the schema type that Axis binds to the Calendar property.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "dateTime"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("openingTime");
        elemField.setXmlName(new javax.xml.namespace.QName("", "openingTime"));
        // openingTime and duration share the timeSpan XML type, so both go through the same
        // TimeSpan mapping.
        elemField.setXmlType(new javax.xml.namespace.QName("http://v1_1.remote.tnci.service.mimerel.com/", "timeSpan"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("duration");
        elemField.setXmlName(new javax.xml.namespace.QName("", "duration"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://v1_1.remote.tnci.service.mimerel.com/", "timeSpan"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("space");
        elemField.setXmlName(new javax.xml.namespace.QName("", "space"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        // Like performanceId, tolerance is a primitive and is not marked optional.
        elemField.setFieldName("tolerance");
        elemField.setXmlName(new javax.xml.namespace.QName("", "tolerance"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "long"));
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
        // New bean serializer per call, driven by this class's typeDesc; mechType is ignored.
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
        // Bean deserializer built from the same typeDesc, so the field mapping matches the
        // serializer.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
