package com.mimerel.tnac.util.encryption.exception;

import ch.elca.el4j.core.exceptions.BaseRTException;

import com.mimerel.tnac.util.encryption.CryptographyAlgorithm;

/**
 * Thrown when an algorithm is not supported by the cryptography service.
 */
public class CryptographyNotSupportedRTException extends BaseRTException {

	/** Serial Version. */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 *
	 * @param p_algorithm
	 *            The unsupported algorithm.
	 */
	public CryptographyNotSupportedRTException(final CryptographyAlgorithm p_algorithm) {
		super("Algorithm {0} not supported", new Object[] {p_algorithm});
	}
}
