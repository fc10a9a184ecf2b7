/*
 * Checked exception for the service's web fault, carrying the fault detail bean, returned by
 * getFaultInfo, alongside the message and an optional cause.
 */
package com.mimerel.remote.tnci.control.adapter.tnac.v1_0;

import javax.xml.ws.WebFault;

/**
 * The fault name and namespace bind this class to the matching fault element, so they must stay in
 * step with the service contract.
 */
@WebFault(name = "ControlInterfaceTnacException", targetNamespace = "http://v1_0.TnacControlInterface.service.mimerel.com/")
public class ControlInterfaceTnacException_Exception extends Exception {

	private static final long serialVersionUID = 1L;
	/**
	 * Set once by either constructor and never changed afterwards.
	 */
	private final ControlInterfaceTnacException faultInfo;

	public ControlInterfaceTnacException_Exception(String message,
			ControlInterfaceTnacException faultInfo) {
		super(message);
		this.faultInfo = faultInfo;
	}

	public ControlInterfaceTnacException_Exception(String message,
			ControlInterfaceTnacException faultInfo, Throwable cause) {
		super(message, cause);
		this.faultInfo = faultInfo;
	}

	public ControlInterfaceTnacException getFaultInfo() {
		return faultInfo;
	}

}
