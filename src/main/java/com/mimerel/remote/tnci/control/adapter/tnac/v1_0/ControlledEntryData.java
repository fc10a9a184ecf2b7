package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * JAXB record of one controlled entry. The alphabetical propOrder also sets the XML element order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "controlledEntryData", propOrder = { "accessControlEntryId",
		"barcode", "controlId", "dateTime", "failureReason", "gateCode",
		"result", "sectorCode" })
public class ControlledEntryData {

	// This is a primitive int, so an unset id reads as 0 and is always written.
	protected int accessControlEntryId;
	protected String barcode;
	protected String controlId;
	// Mapped to xs:dateTime rather than a plain date.
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar dateTime;
	// Reference fields stay null until set, and JAXB omits null elements from the output.
	protected TicketControlFailReasonData failureReason;
	protected String gateCode;
	// failureReason and result are separate fields. Setting one never changes the other.
	protected TicketControlResultData result;
	protected String sectorCode;

	/**
	 * Gets the value of the accessControlEntryId property.
	 * 
	 */
	public int getAccessControlEntryId() {
		return accessControlEntryId;
	}

	/**
	 * Sets the value of the accessControlEntryId property.
	 * 
	 */
	public void setAccessControlEntryId(int value) {
		this.accessControlEntryId = value;
	}

	/**
	 * Gets the value of the barcode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBarcode() {
		return barcode;
	}

	/**
	 * Sets the value of the barcode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBarcode(String value) {
		this.barcode = value;
	}

	/**
	 * Gets the value of the controlId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getControlId() {
		return controlId;
	}

	/**
	 * Sets the value of the controlId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setControlId(String value) {
		this.controlId = value;
	}

	/**
	 * Gets the value of the dateTime property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getDateTime() {
		return dateTime;
	}

	/**
	 * Sets the value of the dateTime property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setDateTime(XMLGregorianCalendar value) {
		this.dateTime = value;
	}

	/**
	 * Gets the value of the failureReason property.
	 * 
	 * @return possible object is {@link TicketControlFailReasonData }
	 * 
	 */
	public TicketControlFailReasonData getFailureReason() {
		return failureReason;
	}

	/**
	 * Sets the value of the failureReason property.
	 * 
	 * @param value
	 *            allowed object is {@link TicketControlFailReasonData }
	 * 
	 */
	public void setFailureReason(TicketControlFailReasonData value) {
		this.failureReason = value;
	}

	/**
	 * Gets the value of the gateCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getGateCode() {
		return gateCode;
	}

	/**
	 * Sets the value of the gateCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setGateCode(String value) {
		this.gateCode = value;
	}

	/**
	 * Gets the value of the result property.
	 * 
	 * @return possible object is {@link TicketControlResultData }
	 * 
	 */
	public TicketControlResultData getResult() {
		return result;
	}

	/**
	 * Sets the value of the result property.
	 * 
	 * @param value
	 *            allowed object is {@link TicketControlResultData }
	 * 
	 */
	public void setResult(TicketControlResultData value) {
		this.result = value;
	}

	/**
	 * Gets the value of the sectorCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSectorCode() {
		return sectorCode;
	}

	/**
	 * Sets the value of the sectorCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSectorCode(String value) {
		this.sectorCode = value;
	}

}
