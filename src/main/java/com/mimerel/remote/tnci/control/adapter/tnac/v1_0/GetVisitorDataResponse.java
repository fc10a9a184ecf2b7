/*
 * Response wrapper for getVisitorDataResponse, holding a single VisitorData rather than the list
 * that getVisistorDataResponse uses.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getVisitorDataResponse", propOrder = {
	"_return"
})
public class GetVisitorDataResponse {

	// The XML element is named return, and the underscore only avoids the Java keyword.
	@XmlElement(name = "return")
	protected VisitorData _return;

	public VisitorData getReturn() {
		return _return;
	}

	public void setReturn(
			VisitorData value) {
		this._return = value;
	}

}
