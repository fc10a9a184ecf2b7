package com.mimerel.tnac.util.encryption;

import com.mimerel.tnac.util.encryption.exception.CryptographyBadMessageException;
import com.mimerel.tnac.util.encryption.exception.CryptographyInternalRTException;
import com.mimerel.tnac.util.encryption.exception.CryptographyKeySizeException;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class for Blowfish encryption/decryption.
 */
public class BlowfishUtil {

	/** Blowfish algorithm. */
	private static final String BLOWFISH_ALGORITHM = "BLOWFISH";

	/** Blowfish symmetric-key block cipher block size in bits. */
	private static final int BLOWFISH_BLOCK_SIZE = 64;

	/** Default blowfish key size in bits. */
	private static final int BLOWFISH_DEFAULT_KEY_SIZE = 128;

	/** Overhead added by the cipher operations. */
	private static final int BLOWFISH_OVERHEAD = 8;

	/** Blowfish transformation. */
	private static final String BLOWFISH_TRANSFORMATION = "Blowfish/CBC/PKCS5Padding";

	/** Blowfish cipher. */
	private Cipher m_blowfishCipher = null;

	/**
	 * Constructor.
	 */
	BlowfishUtil() {
		super();
		/*
		 * Get cipher reference
		 */
		try {
			m_blowfishCipher = Cipher.getInstance(BLOWFISH_TRANSFORMATION);
		}
		catch (final GeneralSecurityException gse) {
			throw new CryptographyInternalRTException(gse);
		}
	}

	/**
	 * Compute the exact number of bytes in the cipher output buffer needed for an encryption operation.
	 *
	 * @param p_inputLength
	 *            The number of bytes in the input buffer.
	 * @return The number of bytes in the output buffer.
	 */
	int outputSize(final int p_inputLength) {
		return (((p_inputLength + BLOWFISH_OVERHEAD - 1) / BLOWFISH_BLOCK_SIZE) + 1) * BLOWFISH_BLOCK_SIZE;
	}

	/**
	 * Generate an encoded key set for the encryption and decryption operations.
	 *
	 * @param p_keyLength
	 *            The length of the key in bits.
	 * @return An encoded version of {key,iv}.
	 * @exception CryptographyKeySizeException
	 *                Thrown if the key length is not supported.
	 */
	synchronized byte[] generateKey(final int p_keyLength) throws CryptographyKeySizeException {
		/*
		 * Generate a fresh key
		 */
		try {
			final KeyGenerator keyGen = KeyGenerator.getInstance(BLOWFISH_ALGORITHM);
			keyGen.init(p_keyLength);
			final SecretKey blowfishKey = keyGen.generateKey();
			/*
			 * Encode the key in a buffer <len><key><iv>
			 */
			final byte[] keyBits = blowfishKey.getEncoded();
			/*
			 * Note this should not happen if the keygenerator works, but I want to make sure 'len' can be fit in one byte.
			 */
			if (keyBits.length > 0xFF) {
				throw new CryptographyKeySizeException(p_keyLength, "Blowfish");
			}
			/*
			 * Initialize the cipher only to obtain a fresh IV.
			 */
			m_blowfishCipher.init(Cipher.ENCRYPT_MODE, blowfishKey);
			final byte[] iv = m_blowfishCipher.getIV();
			final byte[] localKeySet = new byte[1 + keyBits.length + iv.length];
			localKeySet[0] = (byte) keyBits.length;
			System.arraycopy(keyBits, 0, localKeySet, 1, keyBits.length);
			System.arraycopy(iv, 0, localKeySet, 1 + keyBits.length, iv.length);
			return localKeySet;
		}
		catch (final InvalidParameterException ipe) {
			throw new CryptographyKeySizeException(p_keyLength, "Blowfish", ipe);
		}
		catch (final GeneralSecurityException gse) {
			throw new CryptographyInternalRTException(gse);
		}
	}

	/**
	 * Retrieve a Java key from an encoded form.
	 *
	 * @param p_encodedKey
	 *            The encoded key set.
	 * @return The secret key.
	 */
	SecretKey decodeKey(final byte[] p_encodedKey) {
		final int keyBitsLength = p_encodedKey[0] & 0xFF;
		return new SecretKeySpec(p_encodedKey, 1, keyBitsLength, "Blowfish");
	}

	/**
	 * Retrieve an algorithm parameter spec from an encoded form.
	 *
	 * @param p_encodedKey
	 *            The encoded key set.
	 * @return The algorithm parameter spec.
	 */
	AlgorithmParameterSpec decodeSpec(final byte[] p_encodedKey) {
		final int keyBitsLength = p_encodedKey[0] & 0xFF;
		final int ivStart = keyBitsLength + 1;
		return new IvParameterSpec(p_encodedKey, ivStart, p_encodedKey.length - ivStart);
	}

	/**
	 * Perform an encryption operation.
	 *
	 * @param p_input
	 *            The input buffer.
	 * @param p_key
	 *            The encryption key.
	 * @param p_spec
	 *            The algorithm parameter spec.
	 * @return The encrypted buffer.
	 * @exception InvalidKeyException
	 *                Thrown if the key is not compatible with blowfish encryption.
	 * @exception InvalidAlgorithmParameterException
	 *                Thrown if be algorithm parameter spec is not compatible with blowfish encryption.
	 */
	synchronized byte[] encrypt(final byte[] p_input, final SecretKey p_key, final AlgorithmParameterSpec p_spec)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		/*
		 * Perform the encryption.
		 */
		byte[] result = null;
		try {
			m_blowfishCipher.init(Cipher.ENCRYPT_MODE, p_key, p_spec);
			result = m_blowfishCipher.doFinal(p_input);
		}
		catch (final IllegalBlockSizeException ibse) {
			throw new CryptographyInternalRTException(ibse);
		}
		catch (final BadPaddingException bpe) {
			throw new CryptographyInternalRTException(bpe);
		}
		return result;
	}

	/**
	 * Perform an decryption operation.
	 *
	 * @param p_input
	 *            The input buffer.
	 * @param p_key
	 *            The decryption key.
	 * @param p_spec
	 *            The algorithm parameter spec.
	 * @return The decrypted buffer.
	 * @exception InvalidKeyException
	 *                Thrown if the key is not compatible with blowfish encryption.
	 * @exception InvalidAlgorithmParameterException
	 *                Thrown if be algorithm parameter spec is not compatible with blowfish encryption.
	 * @exception CryptographyBadMessageException
	 *                Thrown if the message cannot be managed by blowfish.
	 */
	synchronized byte[] decrypt(final byte[] p_input, final SecretKey p_key, final AlgorithmParameterSpec p_spec)
			throws CryptographyBadMessageException, InvalidKeyException, InvalidAlgorithmParameterException {
		/*
		 * Perform the decryption.
		 */
		byte[] result = null;
		try {
			m_blowfishCipher.init(Cipher.DECRYPT_MODE, p_key, p_spec);
			result = m_blowfishCipher.doFinal(p_input);
		}
		catch (final IllegalBlockSizeException ibse) {
			throw new CryptographyBadMessageException(ibse);
		}
		catch (final BadPaddingException bpe) {
			throw new CryptographyBadMessageException(bpe);
		}
		return result;
	}

	/**
	 * Get the key size in bits for a given length of data.
	 *
	 * @param p_dataLength
	 *            The data length in bytes.
	 * @return The suggested key size in bits.
	 */
	int keySize(final int p_dataLength) {
		return BLOWFISH_DEFAULT_KEY_SIZE;
	}
}
