/*
 * Response wrapper for importControledTickets, carrying the ImportControlledEntryResultData read
 * from its return element.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "importControledTicketsResponse", propOrder = {
	"_return"
})
public class ImportControledTicketsResponse {

	// The field is underscored because return is a Java keyword, while the XML element keeps the
	// name return.
	@XmlElement(name = "return")
	protected ImportControlledEntryResultData _return;

	public ImportControlledEntryResultData getReturn() {
		return _return;
	}

	public void setReturn(
			ImportControlledEntryResultData value) {
		this._return = value;
	}

}
