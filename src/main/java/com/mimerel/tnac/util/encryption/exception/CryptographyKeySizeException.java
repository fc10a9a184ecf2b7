package com.mimerel.tnac.util.encryption.exception;

import ch.elca.el4j.core.exceptions.BaseException;

import java.security.InvalidParameterException;

/**
 * Thrown when a key size is not supported by an algorithm.
 */
public class CryptographyKeySizeException extends BaseException {

	/** Serial Version. */
	private static final long serialVersionUID = 1L;

	/** Message pattern. */
	private static final String MESSAGE = "Key size of {0} bits not supported by {1}";

	/**
	 * Constructor.
	 *
	 * @param p_keySize
	 *            The rejected key size in bits.
	 * @param p_algorithm
	 *            The name of the algorithm.
	 */
	public CryptographyKeySizeException(final int p_keySize, final String p_algorithm) {
		super(MESSAGE, new Object[] {String.valueOf(p_keySize), p_algorithm});
	}

	/**
	 * Constructor.
	 *
	 * @param p_keySize
	 *            The rejected key size in bits.
	 * @param p_algorithm
	 *            The name of the algorithm.
	 * @param p_cause
	 *            The exception raised by the key generator.
	 */
	public CryptographyKeySizeException(final int p_keySize, final String p_algorithm,
			final InvalidParameterException p_cause) {
		super(MESSAGE, new Object[] {String.valueOf(p_keySize), p_algorithm}, p_cause);
	}
}
