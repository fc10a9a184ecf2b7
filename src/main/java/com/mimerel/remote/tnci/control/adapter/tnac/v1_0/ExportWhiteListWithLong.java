/*
 * Request parameters for a white list export, bound to the exportWhiteListWithLong schema type. It
 * keeps the same element names and order as exportWhiteList, but printDateFrom is a primitive long
 * instead of an xs:dateTime, so it is always sent and defaults to 0 when unset. Product codes are
 * collected through the lazily created list from getProductCodes, which has no setter.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exportWhiteListWithLong", propOrder = {
	"orgCode",
	"seasonCode",
	"productCodes",
	"printDateFrom",
	"validityDate",
	"onlyThirdPartyTickets",
	"lastTicketId",
	"maxNumberOfTickets"
})
public class ExportWhiteListWithLong {

	protected String orgCode;
	protected String seasonCode;
	protected List<String> productCodes;
	// There is no XmlSchemaType annotation here, so JAXB writes this as a plain long number rather
	// than a date.
	protected long printDateFrom;
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar validityDate;
	// This field can be null, and null omits the element, while lastTicketId and
	// maxNumberOfTickets, being primitives, are always written.
	protected Boolean onlyThirdPartyTickets;
	protected int lastTicketId;
	protected int maxNumberOfTickets;

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(
			String value) {
		this.orgCode = value;
	}

	public String getSeasonCode() {
		return seasonCode;
	}

	public void setSeasonCode(
			String value) {
		this.seasonCode = value;
	}

	public List<String> getProductCodes() {
		if (productCodes == null) {
			productCodes = new ArrayList<>();
		}
		return this.productCodes;
	}

	public long getPrintDateFrom() {
		return printDateFrom;
	}

	public void setPrintDateFrom(
			long value) {
		this.printDateFrom = value;
	}

	public XMLGregorianCalendar getValidityDate() {
		return validityDate;
	}

	public void setValidityDate(
			XMLGregorianCalendar value) {
		this.validityDate = value;
	}

	public Boolean isOnlyThirdPartyTickets() {
		return onlyThirdPartyTickets;
	}

	public void setOnlyThirdPartyTickets(
			Boolean value) {
		this.onlyThirdPartyTickets = value;
	}

	public int getLastTicketId() {
		return lastTicketId;
	}

	public void setLastTicketId(
			int value) {
		this.lastTicketId = value;
	}

	public int getMaxNumberOfTickets() {
		return maxNumberOfTickets;
	}

	public void setMaxNumberOfTickets(
			int value) {
		this.maxNumberOfTickets = value;
	}

}
