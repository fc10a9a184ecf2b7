package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The data regarding a visitor
 * 
 * <p>Java class for visitorData complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="visitorData">
 *   &lt;complexContent>
 *     &lt;extension base="{http://v1_0.TnacControlInterface.service.mimerel.com/}webMethodResult">
 *       &lt;sequence>
 *         &lt;element name="visitorId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "visitorData", propOrder = {
    "visitorId"
})
public class VisitorData
    extends WebMethodResult
{

    // Holds null until it is set, or when the element is absent from the response, even though the
    // schema shows an int with no minOccurs="0".
    protected Integer visitorId;

    /**
     * Gets the value of the visitorId property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getVisitorId() {
        // May return null, so unboxing it to int without a check can throw NullPointerException.
        return visitorId;
    }

    /**
     * Sets the value of the visitorId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setVisitorId(Integer value) {
        this.visitorId = value;
    }

}
