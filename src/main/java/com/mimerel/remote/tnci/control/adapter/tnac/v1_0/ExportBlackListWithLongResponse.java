/*
 * Response wrapper that JAXB binds to the exportBlackListWithLongResponse schema type, holding a
 * single result element; JAXB reads and writes the field directly, not through the accessors.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exportBlackListWithLongResponse", propOrder = {
	"_return"
})
public class ExportBlackListWithLongResponse {

	// The element name is given explicitly because return is a Java keyword, so the field itself
	// needs the leading underscore.
	@XmlElement(name = "return")
	protected BlackListExportResultData _return;

	public BlackListExportResultData getReturn() {
		return _return;
	}

	public void setReturn(
			BlackListExportResultData value) {
		this._return = value;
	}

}
