/*
 * Request parameters for a catalog export, bound by JAXB to the exportCatalog schema type. With
 * field access, JAXB reads and writes the protected fields directly, and the getters and setters
 * serve only Java callers. The propOrder list fixes the order of elements on the wire, so adding
 * or renaming a field means updating that list as well.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exportCatalog", propOrder = {
	"organizationCode",
	"seasonCode",
	"eventProductCode",
	"validityStartDate",
	"validityEndDate",
	"supportMultiSite"
})
public class ExportCatalog {

	protected String organizationCode;
	protected String seasonCode;
	protected String eventProductCode;
	// Both validity bounds are serialized as xs:dateTime, and a null calendar leaves its element
	// out of the message.
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar validityStartDate;
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar validityEndDate;
	// This is a primitive, so it is always written and goes out as false when never set.
	protected boolean supportMultiSite;

	public String getOrganizationCode() {
		return organizationCode;
	}

	public void setOrganizationCode(
			String value) {
		this.organizationCode = value;
	}

	public String getSeasonCode() {
		return seasonCode;
	}

	public void setSeasonCode(
			String value) {
		this.seasonCode = value;
	}

	public String getEventProductCode() {
		return eventProductCode;
	}

	public void setEventProductCode(
			String value) {
		this.eventProductCode = value;
	}

	public XMLGregorianCalendar getValidityStartDate() {
		return validityStartDate;
	}

	public void setValidityStartDate(
			XMLGregorianCalendar value) {
		this.validityStartDate = value;
	}

	public XMLGregorianCalendar getValidityEndDate() {
		return validityEndDate;
	}

	public void setValidityEndDate(
			XMLGregorianCalendar value) {
		this.validityEndDate = value;
	}

	public boolean isSupportMultiSite() {
		return supportMultiSite;
	}

	public void setSupportMultiSite(
			boolean value) {
		this.supportMultiSite = value;
	}

}
