/*
 * Request wrapper that sends a batch of ControlledEntryData records as repeated controlledTickets
 * elements.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "importControledTickets", propOrder = {
	"controlledTickets"
})
public class ImportControledTickets {

	protected List<ControlledEntryData> controlledTickets;

	// The list is created lazily and returned live with no setter, so callers add entries to it
	// directly, and it is never null.
	public List<ControlledEntryData> getControlledTickets() {
		if (controlledTickets == null) {
			controlledTickets = new ArrayList<>();
		}
		return this.controlledTickets;
	}

}
