package com.mimerel.tnac.util.encryption;

import java.io.Serializable;

/**
 * Set of encryption and decryption key stages.
 */
public class CipherSet implements Serializable {

	/** Serial Version. */
	private static final long serialVersionUID = 1L;

	/** Unique identifier. */
	private Integer m_id = null;

	/** Encryption stages. */
	private KeySet m_encryptionKeySet = null;

	/** Decryption stages. */
	private KeySet m_decryptionKeySet = null;

	/** Output size. */
	private int m_outputSize = 0;

	/**
	 * Get ID.
	 *
	 * @return The id.
	 */
	public Integer getId() {
		return m_id;
	}

	/**
	 * Set ID.
	 *
	 * @param p_id
	 *            The id.
	 */
	public void setId(final Integer p_id) {
		m_id = p_id;
	}

	/**
	 * Get encryption key set.
	 * @return The encryption key set.
	 */
    public KeySet getEncryptionKeySet() {
		return m_encryptionKeySet;
	}

	/**
	 * Set encryption key set.
	 * @param p_encryptionKeySet The encryption key set.
	 */
    public void setEncryptionKeySet(final KeySet p_encryptionKeySet) {
		this.m_encryptionKeySet = p_encryptionKeySet;
	}

	/**
	 * Get decryption key set.
	 * @return The decryption key set.
	 */
    public KeySet getDecryptionKeySet() {
		return m_decryptionKeySet;
	}

	/**
	 * Set decryption key set.
	 * @param p_decryptionKeySet The decryption key set.
	 */
    public void setDecryptionKeySet(final KeySet p_decryptionKeySet) {
		this.m_decryptionKeySet = p_decryptionKeySet;
	}

	/**
	 * Return the expected size of the cipher operation output buffer.
	 * @return The output size.
	 */
    public int getOutputSize() {
        return m_outputSize;
    }

    /**
     * Set the expected size of the cipher operation output buffer.
     * @param p_outputSize The output size.
     */
    public void setOutputSize(final int p_outputSize) {
        this.m_outputSize = p_outputSize;
    }
}
