package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Ticket export request with no validity date and no last ticket id. The include date travels as a
 * long.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exportBlackListTickets", propOrder = { "orgCode",
		"seasonCode", "productCodes", "includeDateInMilliseconds",
		"maxNumberOfEntries" })
public class ExportBlackListTickets {

	// Primitive long, so an unset value is sent as 0 rather than omitted.
	protected long includeDateInMilliseconds;
	// Defaults to 0 when never set, and is always written.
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
	 * Gets the value of the includeDateInMilliseconds property.
	 * 
	 */
	public long getIncludeDateInMilliseconds() {
		return includeDateInMilliseconds;
	}

	/**
	 * Sets the value of the includeDateInMilliseconds property.
	 * 
	 */
	public void setIncludeDateInMilliseconds(long value) {
		this.includeDateInMilliseconds = value;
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
