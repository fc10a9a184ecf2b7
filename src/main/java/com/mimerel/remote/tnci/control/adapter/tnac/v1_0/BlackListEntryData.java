package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * JAXB writes the inherited ListEntryData elements first, then cancellationCause, then
 * includeDate.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "blackListEntryData", propOrder = { "cancellationCause",
		"includeDate" })
public class BlackListEntryData extends ListEntryData {

	protected String cancellationCause;
	// Mapped to xs:dateTime. While null, the element is left out of the output.
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar includeDate;

	/**
	 * Gets the value of the cancellationCause property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCancellationCause() {
		return cancellationCause;
	}

	/**
	 * Sets the value of the cancellationCause property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCancellationCause(String value) {
		this.cancellationCause = value;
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

}
