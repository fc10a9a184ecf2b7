/*
 * Response wrapper whose single return element carries the current season code as a plain string.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCurrentSeasonCodeResponse", propOrder = {
	"_return"
})
public class GetCurrentSeasonCodeResponse {

	// The field name has an underscore because return is a Java keyword, and a null value omits
	// the element.
	@XmlElement(name = "return")
	protected String _return;

	public String getReturn() {
		return _return;
	}

	public void setReturn(
			String value) {
		this._return = value;
	}

}
