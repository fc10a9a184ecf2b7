package com.mimerel.tnac.util.encryption.exception;

import ch.elca.el4j.core.exceptions.BaseRTException;

import java.security.GeneralSecurityException;

/**
 * Thrown when the cryptography layer fails for a reason that is not the caller's (missing algorithm
 * or provider, inconsistent intermediary data).
 */
public class CryptographyInternalRTException extends BaseRTException {

	/** Serial Version. */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 *
	 * @param p_cause
	 *            The exception raised by the security provider.
	 */
	public CryptographyInternalRTException(final GeneralSecurityException p_cause) {
		super(p_cause);
	}

	/**
	 * Constructor.
	 *
	 * @param p_message
	 *            The message, a MessageFormat pattern when parameters are given.
	 * @param p_parameters
	 *            The parameters of the message, or null.
	 */
	public CryptographyInternalRTException(final String p_message, final Object[] p_parameters) {
		super(p_message, p_parameters);
	}
}
