package com.mimerel.tnac.util.encryption.exception;

import ch.elca.el4j.core.exceptions.BaseException;

import java.security.GeneralSecurityException;

/**
 * Thrown when a message cannot be encrypted or decrypted, e.g. because of its size or padding.
 */
public class CryptographyBadMessageException extends BaseException {

	/** Serial Version. */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 *
	 * @param p_cause
	 *            The exception raised by the cipher (bad padding, bad block size).
	 */
	public CryptographyBadMessageException(final GeneralSecurityException p_cause) {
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
	public CryptographyBadMessageException(final String p_message, final Object[] p_parameters) {
		super(p_message, p_parameters);
	}
}
