/*
 * Request parameters for a white list export, bound by JAXB to the exportWhiteList schema type in
 * the element order set by propOrder. The scalar fields have getter and setter pairs. The product
 * code list has only a getter, which creates the list on first use. JAXB binds every field
 * directly rather than going through these methods.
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
@XmlType(name = "exportWhiteList", propOrder = {
	"orgCode",
	"seasonCode",
	"productCodes",
	"printDateFrom",
	"validityDate",
	"onlyThirdPartyTickets",
	"lastTicketId",
	"maxNumberOfTickets"
})
public class ExportWhiteList {

	protected String orgCode;
	protected String seasonCode;
	protected List<String> productCodes;
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar printDateFrom;
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar validityDate;
	// This is a Boolean rather than a boolean, so it can be null, which leaves the element out of
	// the message instead of sending false.
	protected Boolean onlyThirdPartyTickets;
	// Primitive ints are always written, so an unset lastTicketId or maxNumberOfTickets goes out
	// as 0.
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

	// Returns the live list itself rather than a copy, so codes the caller adds end up in the
	// request.
	public List<String> getProductCodes() {
		if (productCodes == null) {
			productCodes = new ArrayList<>();
		}
		return this.productCodes;
	}

	public XMLGregorianCalendar getPrintDateFrom() {
		return printDateFrom;
	}

	public void setPrintDateFrom(
			XMLGregorianCalendar value) {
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
