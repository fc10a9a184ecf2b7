package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Uses the same BlackListExportResultData as ExportBlackListResponse, so both operations return
 * the same shape.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exportBlackListTicketsResponse", propOrder = { "_return" })
public class ExportBlackListTicketsResponse {

	// Named _return because return is reserved in Java. The XML element is still return.
	@XmlElement(name = "return")
	protected BlackListExportResultData _return;

	/**
	 * Gets the value of the return property.
	 * 
	 * @return possible object is {@link BlackListExportResultData }
	 * 
	 */
	public BlackListExportResultData getReturn() {
		return _return;
	}

	/**
	 * Sets the value of the return property.
	 * 
	 * @param value
	 *            allowed object is {@link BlackListExportResultData }
	 * 
	 */
	public void setReturn(BlackListExportResultData value) {
		this._return = value;
	}

}
