/*
 * Adds a control status string to a white-list entry. The string stays null until setControlStatus
 * is called.
 */
package com.mimerel.tnac.object.list;

public class WhiteListEntryWithControlStatus extends WhiteListEntry {

	private static final long serialVersionUID = 1L;
	private String controlStatus;

	public String getControlStatus() {
		return controlStatus;
	}

	public void setControlStatus(String controlStatus) {
		this.controlStatus = controlStatus;
	}

}
