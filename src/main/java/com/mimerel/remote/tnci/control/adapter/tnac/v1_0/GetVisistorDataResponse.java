/*
 * Response wrapper for getVisistorDataResponse; each repeated return element becomes one
 * VisitorData in the list.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getVisistorDataResponse", propOrder = {
	"_return"
})
public class GetVisistorDataResponse {

	@XmlElement(name = "return")
	protected List<VisitorData> _return;

	// Never returns null, because the list is created on first call and then returned live, and
	// there is no setter.
	public List<VisitorData> getReturn() {
		if (_return == null) {
			_return = new ArrayList<>();
		}
		return this._return;
	}
}
