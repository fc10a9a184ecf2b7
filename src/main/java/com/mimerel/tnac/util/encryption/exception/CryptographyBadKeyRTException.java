package com.mimerel.tnac.util.encryption.exception;

import ch.elca.el4j.core.exceptions.BaseRTException;

import com.mimerel.tnac.util.encryption.CryptographyAlgorithm;

import java.security.GeneralSecurityException;

/**
 * Thrown when the keying data of a stage cannot be used by its algorithm.
 */
public class CryptographyBadKeyRTException extends BaseRTException {

	/** Serial Version. */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 *
	 * @param p_stage
	 *            The index of the stage whose key is bad.
	 * @param p_algorithm
	 *            The algorithm of the stage.
	 * @param p_cause
	 *            The exception raised by the security provider.
	 */
	public CryptographyBadKeyRTException(final int p_stage, final CryptographyAlgorithm p_algorithm,
			final GeneralSecurityException p_cause) {
		super("Bad key for stage {0} ({1})", new Object[] {String.valueOf(p_stage), p_algorithm}, p_cause);
	}
}
