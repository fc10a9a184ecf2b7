package com.mimerel.tnac.util.encryption;

import com.mimerel.tnac.util.encryption.exception.CryptographyBadMessageException;

/**
 * Cryptography Service.
 */
public interface CryptographyService {

	/**
	 * List the supported algoritms.
	 * @return The various supported algorithms.
	 */
    CryptographyAlgorithm[] listAlgorithms();

	/**
	 * Encrypt a message using the input algorithm(s).
	 * @param p_message The message to encrypt
	 * @param p_keySet The algorithms and keying data.
	 * @throws CryptographyBadMessageException Thrown if the message cannot be encrypted by the requested method.
	 * @return The encrypted message.
	 */
    byte[] encrypt(byte[] p_message, KeySet p_keySet) throws CryptographyBadMessageException;

	/**
	 * Decrypt a message using the input algorithm(s).
	 * @param p_message The message to decrypt
	 * @param p_keySet The algorithms and keying data.
	 * @throws CryptographyBadMessageException Thrown if the message cannot be decrypted by the requested method.
	 * @return The decrypted message.
	 */
    byte[] decrypt(byte[] p_message, KeySet p_keySet) throws CryptographyBadMessageException;
}
