/*
 * Request parameters for a performance catalog export, bound by JAXB to the
 * exportPerformanceCatalog schema type with the same fields and element order as exportCatalog.
 * JAXB accesses the protected fields directly, so the getters and setters are for Java callers
 * only. The propOrder list must stay in step with the set of fields.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exportPerformanceCatalog", propOrder = {
	"organizationCode",
	"seasonCode",
	"eventProductCode",
	"validityStartDate",
	"validityEndDate",
	"supportMultiSite"
})
public class ExportPerformanceCatalog {

	protected String organizationCode;
	protected String seasonCode;
	protected String eventProductCode;
	// Both validity bounds travel as xs:dateTime; if left null, the element is omitted.
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar validityStartDate;
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar validityEndDate;
	// This is always written because a primitive cannot be absent, and when unset it goes out as
	// false.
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
