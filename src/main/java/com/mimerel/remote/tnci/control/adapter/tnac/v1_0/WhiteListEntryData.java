package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for whiteListEntryData complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="whiteListEntryData">
 *   &lt;complexContent>
 *     &lt;extension base="{http://v1_0.TnacControlInterface.service.mimerel.com/}listEntryData">
 *       &lt;sequence>
 *         &lt;element name="categoryId" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="entranceId" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="includeDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="orderReferenceDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="priceCategory" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="printingDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="reducedPrice" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="seatBloc" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="seatNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="seatRow" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="specimen" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="tag" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="validityDays" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "whiteListEntryData", propOrder = {
    "categoryId",
    "entranceId",
    "includeDate",
    "orderReferenceDate",
    "priceCategory",
    "printingDate",
    "reducedPrice",
    "seatBloc",
    "seatNumber",
    "seatRow",
    "specimen",
    "tag",
    "validityDays"
})
public class WhiteListEntryData
    extends ListEntryData
{

    // With field access, JAXB binds these fields directly and writes them in propOrder sequence,
    // which must follow the schema's element order. Each field is a wrapper type so that null
    // stands for an element left out, since all thirteen are minOccurs="0".
    protected Integer categoryId;
    protected Integer entranceId;
    // Declares the element as xs:dateTime, as in the schema; the other two calendar fields carry
    // the same mapping.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar includeDate;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar orderReferenceDate;
    protected String priceCategory;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar printingDate;
    // Boolean rather than boolean, so a missing element stays null instead of reading as false.
    protected Boolean reducedPrice;
    protected String seatBloc;
    protected String seatNumber;
    protected String seatRow;
    protected Boolean specimen;
    protected String tag;
    // No range is enforced here, so zero or negative day counts pass through unchanged.
    protected Integer validityDays;

    /**
     * Gets the value of the categoryId property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCategoryId() {
        // Returns null when the element was absent; no default is applied.
        return categoryId;
    }

    /**
     * Sets the value of the categoryId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCategoryId(Integer value) {
        // Stores the value as given with no check; null makes the element disappear on the next
        // marshal.
        this.categoryId = value;
    }

    /**
     * Gets the value of the entranceId property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getEntranceId() {
        return entranceId;
    }

    /**
     * Sets the value of the entranceId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setEntranceId(Integer value) {
        this.entranceId = value;
    }

    /**
     * Gets the value of the includeDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getIncludeDate() {
        // Returns the stored instance itself, so changing the returned calendar changes this
        // entry.
        return includeDate;
    }

    /**
     * Sets the value of the includeDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setIncludeDate(XMLGregorianCalendar value) {
        // The calendar is kept by reference, so later changes to the caller's object show up here
        // too.
        this.includeDate = value;
    }

    /**
     * Gets the value of the orderReferenceDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getOrderReferenceDate() {
        return orderReferenceDate;
    }

    /**
     * Sets the value of the orderReferenceDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setOrderReferenceDate(XMLGregorianCalendar value) {
        this.orderReferenceDate = value;
    }

    /**
     * Gets the value of the priceCategory property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPriceCategory() {
        return priceCategory;
    }

    /**
     * Sets the value of the priceCategory property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPriceCategory(String value) {
        this.priceCategory = value;
    }

    /**
     * Gets the value of the printingDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getPrintingDate() {
        return printingDate;
    }

    /**
     * Sets the value of the printingDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setPrintingDate(XMLGregorianCalendar value) {
        this.printingDate = value;
    }

    /**
     * Gets the value of the reducedPrice property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isReducedPrice() {
        // Named is... although it returns Boolean. Field access means the binding ignores accessor
        // names, and unboxing a null result throws NullPointerException.
        return reducedPrice;
    }

    /**
     * Sets the value of the reducedPrice property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setReducedPrice(Boolean value) {
        this.reducedPrice = value;
    }

    /**
     * Gets the value of the seatBloc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSeatBloc() {
        return seatBloc;
    }

    /**
     * Sets the value of the seatBloc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSeatBloc(String value) {
        this.seatBloc = value;
    }

    /**
     * Gets the value of the seatNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSeatNumber() {
        return seatNumber;
    }

    /**
     * Sets the value of the seatNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSeatNumber(String value) {
        this.seatNumber = value;
    }

    /**
     * Gets the value of the seatRow property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSeatRow() {
        return seatRow;
    }

    /**
     * Sets the value of the seatRow property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSeatRow(String value) {
        this.seatRow = value;
    }

    /**
     * Gets the value of the specimen property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSpecimen() {
        // Same as isReducedPrice: may return null, so test before unboxing.
        return specimen;
    }

    /**
     * Sets the value of the specimen property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSpecimen(Boolean value) {
        this.specimen = value;
    }

    /**
     * Gets the value of the tag property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTag() {
        return tag;
    }

    /**
     * Sets the value of the tag property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTag(String value) {
        // Any string is kept as given. An empty string still marshals as an empty element, while
        // null leaves the element out.
        this.tag = value;
    }

    /**
     * Gets the value of the validityDays property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getValidityDays() {
        return validityDays;
    }

    /**
     * Sets the value of the validityDays property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setValidityDays(Integer value) {
        this.validityDays = value;
    }

}
