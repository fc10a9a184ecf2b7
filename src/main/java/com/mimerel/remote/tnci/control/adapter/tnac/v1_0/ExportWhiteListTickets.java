/*
 * Request parameters for exporting white list tickets, bound by JAXB to the exportWhiteListTickets
 * schema type. Unlike exportWhiteList, it carries the print start date as a primitive long rather
 * than an xs:dateTime. It also has no validity date, third-party flag or last ticket id, and both
 * numeric fields are always written, defaulting to 0.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exportWhiteListTickets", propOrder = {
	"orgCode",
	"seasonCode",
	"productCodes",
	"printDateFromInMilliseconds",
	"maxNumberOfTickets"
})
public class ExportWhiteListTickets {

	protected String orgCode;
	protected String seasonCode;
	protected List<String> productCodes;
	protected long printDateFromInMilliseconds;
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

	// The list is created empty on first call and returned live, so callers add product codes to
	// it, since there is no setter.
	public List<String> getProductCodes() {
		if (productCodes == null) {
			productCodes = new ArrayList<>();
		}
		return this.productCodes;
	}

	public long getPrintDateFromInMilliseconds() {
		return printDateFromInMilliseconds;
	}

	public void setPrintDateFromInMilliseconds(
			long value) {
		this.printDateFromInMilliseconds = value;
	}

	public int getMaxNumberOfTickets() {
		return maxNumberOfTickets;
	}

	public void setMaxNumberOfTickets(
			int value) {
		this.maxNumberOfTickets = value;
	}

}
