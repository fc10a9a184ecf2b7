package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Same element sequence as ExportBlackList, except that includeDate is a plain long instead of
 * xs:dateTime.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exportBlackListWithLong", propOrder = { "orgCode",
		"seasonCode", "productCodes", "includeDate", "validityDate",
		"lastTicketId", "maxNumberOfEntries" })
public class ExportBlackListWithLong {

	// No @XmlSchemaType is set here, so this maps to xs:long and defaults to 0 when unset.
	protected long includeDate;
	// Primitive int, always written, and 0 while unset.
	protected int lastTicketId;
	// validityDate remains an xs:dateTime calendar. Only includeDate changed type.
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar validityDate;
	protected int maxNumberOfEntries;
	protected String orgCode;
	protected List<String> productCodes;
	protected String seasonCode;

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
	 */
	public long getIncludeDate() {
		return includeDate;
	}

	/**
	 * Sets the value of the includeDate property.
	 * 
	 */
	public void setIncludeDate(long value) {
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
