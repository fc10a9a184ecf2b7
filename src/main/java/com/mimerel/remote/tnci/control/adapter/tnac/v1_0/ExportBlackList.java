package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Black-list export request. propOrder, not the field declaration order, sets the XML element
 * sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exportBlackList", propOrder = { "orgCode", "seasonCode",
		"productCodes", "includeDate", "validityDate", "lastTicketId",
		"maxNumberOfEntries" })
public class ExportBlackList {

	// Both dates here are xs:dateTime. ExportBlackListWithLong carries includeDate as a long
	// instead.
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar includeDate;
	// Primitive ints default to 0 and are always sent, so 0 cannot be told apart from unset.
	protected int lastTicketId;
	// Like lastTicketId, this is sent as 0 when never set.
	protected int maxNumberOfEntries;
	protected String orgCode;
	protected List<String> productCodes;
	protected String seasonCode;
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar validityDate;

	/**
	 * Gets the value of the orgCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOrgCode() {
		return orgCode;
	}

	/**
	 * Sets the value of the orgCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOrgCode(String value) {
		this.orgCode = value;
	}

	/**
	 * Gets the value of the seasonCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSeasonCode() {
		return seasonCode;
	}

	/**
	 * Sets the value of the seasonCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSeasonCode(String value) {
		this.seasonCode = value;
	}

	/**
	 * Gets the value of the productCodes property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the productCodes property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getProductCodes().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 */
	public List<String> getProductCodes() {
		if (productCodes == null) {
			productCodes = new ArrayList<String>();
		}
		return this.productCodes;
	}

	/**
	 * Gets the value of the includeDate property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getIncludeDate() {
		return includeDate;
	}

	/**
	 * Sets the value of the includeDate property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setIncludeDate(XMLGregorianCalendar value) {
		this.includeDate = value;
	}

	/**
	 * Gets the value of the validityDate property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getValidityDate() {
		return validityDate;
	}

	/**
	 * Sets the value of the validityDate property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setValidityDate(XMLGregorianCalendar value) {
		this.validityDate = value;
	}

	/**
	 * Gets the value of the lastTicketId property.
	 * 
	 */
	public int getLastTicketId() {
		return lastTicketId;
	}

	/**
	 * Sets the value of the lastTicketId property.
	 * 
	 */
	public void setLastTicketId(int value) {
		this.lastTicketId = value;
	}

	/**
	 * Gets the value of the maxNumberOfEntries property.
	 * 
	 */
	public int getMaxNumberOfEntries() {
		return maxNumberOfEntries;
	}

	/**
	 * Sets the value of the maxNumberOfEntries property.
	 * 
	 */
	public void setMaxNumberOfEntries(int value) {
		this.maxNumberOfEntries = value;
	}

}
