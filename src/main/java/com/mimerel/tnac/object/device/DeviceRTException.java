/*
 * Wraps a device-related failure cause, with or without a message, by passing both straight to
 * BaseRTException.
 */
package com.mimerel.tnac.object.device;

import ch.elca.el4j.core.exceptions.BaseRTException;

public class DeviceRTException extends BaseRTException {

	private static final long serialVersionUID = 1L;

	public DeviceRTException(Throwable cause) {
		super(cause);
	}

	public DeviceRTException(String message, Throwable cause) {
		super(message, cause);
	}

}
