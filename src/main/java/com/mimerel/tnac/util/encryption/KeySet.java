package com.mimerel.tnac.util.encryption;

import java.io.Serializable;

/**
 * Set of cipher stages: for each stage its algorithm, its keying data and the size in bits of the
 * data the stage takes when encrypting (and gives back when decrypting).
 */
public class KeySet implements Serializable {

	/** Serial Version. */
	private static final long serialVersionUID = 1L;

	/** Algorithm of each stage. */
	private CryptographyAlgorithm[] m_algorithms = null;

	/** Encoded keying data of each stage. */
	private byte[][] m_keyData = null;

	/** Decrypted data size of each stage, in bits. */
	private int[] m_decryptedSizes = null;

	/** Code of the ticketing provider the keys belong to; null or "-" for none. */
	private String m_ticketingProvider = null;

	/**
	 * Get the algorithms.
	 *
	 * @return The algorithm of each stage.
	 */
	public CryptographyAlgorithm[] getAlgorithms() {
		return m_algorithms;
	}

	/**
	 * Set the algorithms.
	 *
	 * @param p_algorithms
	 *            The algorithm of each stage.
	 */
	public void setAlgorithms(final CryptographyAlgorithm[] p_algorithms) {
		m_algorithms = p_algorithms;
	}

	/**
	 * Get the keying data.
	 *
	 * @return The encoded keying data of each stage.
	 */
	public byte[][] getKeyData() {
		return m_keyData;
	}

	/**
	 * Set the keying data.
	 *
	 * @param p_keyData
	 *            The encoded keying data of each stage.
	 */
	public void setKeyData(final byte[][] p_keyData) {
		m_keyData = p_keyData;
	}

	/**
	 * Get the decrypted sizes.
	 *
	 * @return The decrypted data size of each stage, in bits.
	 */
	public int[] getDecryptedSizes() {
		return m_decryptedSizes;
	}

	/**
	 * Set the decrypted sizes.
	 *
	 * @param p_decryptedSizes
	 *            The decrypted data size of each stage, in bits.
	 */
	public void setDecryptedSizes(final int[] p_decryptedSizes) {
		m_decryptedSizes = p_decryptedSizes;
	}

	/**
	 * Get the ticketing provider.
	 *
	 * @return The code of the ticketing provider the keys belong to; null or "-" for none.
	 */
	public String getTicketingProvider() {
		return m_ticketingProvider;
	}

	/**
	 * Set the ticketing provider.
	 *
	 * @param p_ticketingProvider
	 *            The code of the ticketing provider the keys belong to; null or "-" for none.
	 */
	public void setTicketingProvider(final String p_ticketingProvider) {
		m_ticketingProvider = p_ticketingProvider;
	}
}
