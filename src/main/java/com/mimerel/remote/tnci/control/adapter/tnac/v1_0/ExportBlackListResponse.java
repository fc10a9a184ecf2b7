package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper around a single BlackListExportResultData element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exportBlackListResponse", propOrder = { "_return" })
public class ExportBlackListResponse {

	// The field is named _return because return is a Java keyword. The XML element is still called
	// return.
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
