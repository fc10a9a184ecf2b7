package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Generic web method result information
 * 
 * <p>Java class for webMethodResult complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="webMethodResult">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="requestId" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="statusCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="statusDetail" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "webMethodResult", propOrder = {
    "requestId",
    "statusCode",
    "statusDetail"
})
@XmlSeeAlso({
    // Every result subtype must be listed here so JAXB includes it when building the context from
    // this class. A new subtype left out of this list cannot be bound through this base type.
    VisitorData.class,
    ProductData.class,
    CatalogExportResultData.class,
    ListExportResultData.class,
    ImportControlledEntryResultData.class,
    CatalogExportPerformanceResultData.class
})
public class WebMethodResult {

    // Each optional element is wrapped in a JAXBElement. A null field means the element is not
    // sent, so callers must check the wrapper before calling getValue(). With XmlElementRef, each
    // name needs a matching element declaration that JAXB can find, such as one in ObjectFactory.
    @XmlElementRef(name = "requestId", type = JAXBElement.class)
    protected JAXBElement<Integer> requestId;
    // Wrapped the same way as requestId. A null field leaves statusCode out of the XML.
    @XmlElementRef(name = "statusCode", type = JAXBElement.class)
    protected JAXBElement<String> statusCode;
    // Wrapped the same way as requestId. A null field leaves statusDetail out of the XML.
    @XmlElementRef(name = "statusDetail", type = JAXBElement.class)
    protected JAXBElement<String> statusDetail;

    /**
     * Gets the value of the requestId property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Integer }{@code >}
     *     
     */
    public JAXBElement<Integer> getRequestId() {
        // Returns null when the response carried no requestId element.
        return requestId;
    }

    /**
     * Sets the value of the requestId property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link Integer }{@code >}
     *     
     */
    public void setRequestId(JAXBElement<Integer> value) {
        this.requestId = value;
    }

    /**
     * Gets the value of the statusCode property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getStatusCode() {
        return statusCode;
    }

    /**
     * Sets the value of the statusCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setStatusCode(JAXBElement<String> value) {
        this.statusCode = value;
    }

    /**
     * Gets the value of the statusDetail property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getStatusDetail() {
        return statusDetail;
    }

    /**
     * Sets the value of the statusDetail property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setStatusDetail(JAXBElement<String> value) {
        this.statusDetail = value;
    }

}
