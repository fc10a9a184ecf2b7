package com.mimerel.tnac.util.encryption;

import com.mimerel.tnac.util.encryption.exception.CryptographyBadMessageException;
import com.mimerel.tnac.util.encryption.exception.CryptographyInternalRTException;
import com.mimerel.tnac.util.encryption.exception.CryptographyKeySizeException;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Utility class for RSA encryption/decryption.
 * <p>
 * Raw RSA without padding is used, so that a stage adds no more than the size of its modulus to the
 * message: a message of n bits needs a key of at least n + 1 bits, and its cipher text is as long as
 * the key. Since the leading zero bytes of a message are lost by the raw operation, the decryption
 * is told the size of the message to give back.
 * </p>
 */
public class RsaUtil {

	/** RSA algorithm. */
	private static final String RSA_ALGORITHM = "RSA";

	/** RSA transformation: raw RSA, the message size is fixed by the key set. */
	private static final String RSA_TRANSFORMATION = "RSA/NONE/NoPadding";

	/** Bits in a byte. */
	private static final int BYTE_SIZE = 8;

	/** Smallest key size in bits: the provider cannot reliably find the primes of smaller keys. */
	private static final int MIN_KEY_SIZE = 32;

	/** RSA cipher. */
	private Cipher m_rsaCipher = null;

	/** RSA key factory. */
	private KeyFactory m_keyFactory = null;

	/**
	 * Constructor.
	 */
	RsaUtil() {
		super();
		/*
		 * The Bouncy Castle provider is normally registered by BouncyCastleCryptographyBean.
		 */
		if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
		try {
			m_rsaCipher = Cipher.getInstance(RSA_TRANSFORMATION, BouncyCastleProvider.PROVIDER_NAME);
			m_keyFactory = KeyFactory.getInstance(RSA_ALGORITHM, BouncyCastleProvider.PROVIDER_NAME);
		}
		catch (final GeneralSecurityException gse) {
			throw new CryptographyInternalRTException(gse);
		}
	}

	/**
	 * Get the smallest key size in bits able to encrypt any message of a given length.
	 *
	 * @param p_dataLength
	 *            The data length in bits (byte aligned).
	 * @return The key size in bits (byte aligned): one byte more than the data, so that the modulus is
	 *         always greater than the message, and at least the smallest supported key size.
	 */
	int keySize(final int p_dataLength) {
		return Math.max(((p_dataLength + BYTE_SIZE - 1) / BYTE_SIZE) * BYTE_SIZE + BYTE_SIZE, MIN_KEY_SIZE);
	}

	/**
	 * Compute the size of the output of an encryption operation.
	 *
	 * @param p_inputLength
	 *            The input length in bits.
	 * @param p_keySize
	 *            The key size in bits.
	 * @return The output length in bits: the modulus size, byte aligned.
	 */
	int outputSize(final int p_inputLength, final int p_keySize) {
		return ((p_keySize + BYTE_SIZE - 1) / BYTE_SIZE) * BYTE_SIZE;
	}

	/**
	 * Generate a fresh key pair.
	 *
	 * @param p_keySize
	 *            The key size in bits.
	 * @return The key pair.
	 * @exception CryptographyKeySizeException
	 *                Thrown if the key size is not supported.
	 */
	KeyPair generateKeyPair(final int p_keySize) throws CryptographyKeySizeException {
		if (p_keySize < MIN_KEY_SIZE) {
			throw new CryptographyKeySizeException(p_keySize, RSA_ALGORITHM);
		}
		try {
			final KeyPairGenerator keyGen = KeyPairGenerator.getInstance(RSA_ALGORITHM, BouncyCastleProvider.PROVIDER_NAME);
			keyGen.initialize(p_keySize);
			return keyGen.generateKeyPair();
		}
		catch (final InvalidParameterException ipe) {
			throw new CryptographyKeySizeException(p_keySize, RSA_ALGORITHM, ipe);
		}
		catch (final GeneralSecurityException gse) {
			throw new CryptographyInternalRTException(gse);
		}
	}

	/**
	 * Retrieve a public key from its X.509 encoded form.
	 *
	 * @param p_encodedKey
	 *            The encoded key.
	 * @return The public key.
	 * @exception InvalidKeySpecException
	 *                Thrown if the data is not an encoded RSA public key.
	 */
	PublicKey decodePublicKey(final byte[] p_encodedKey) throws InvalidKeySpecException {
		synchronized (m_keyFactory) {
			return m_keyFactory.generatePublic(new X509EncodedKeySpec(p_encodedKey));
		}
	}

	/**
	 * Retrieve a private key from its PKCS#8 encoded form.
	 *
	 * @param p_encodedKey
	 *            The encoded key.
	 * @return The private key.
	 * @exception InvalidKeySpecException
	 *                Thrown if the data is not an encoded RSA private key.
	 */
	PrivateKey decodePrivateKey(final byte[] p_encodedKey) throws InvalidKeySpecException {
		synchronized (m_keyFactory) {
			return m_keyFactory.generatePrivate(new PKCS8EncodedKeySpec(p_encodedKey));
		}
	}

	/**
	 * Perform an encryption operation (with the private key, a signature).
	 *
	 * @param p_input
	 *            The input buffer.
	 * @param p_key
	 *            The public or private key.
	 * @return The encrypted buffer, as long as the modulus.
	 * @exception InvalidKeyException
	 *                Thrown if the key is not an RSA key.
	 * @exception CryptographyBadMessageException
	 *                Thrown if the message is too long for the key.
	 */
	synchronized byte[] encrypt(final byte[] p_input, final Key p_key) throws InvalidKeyException,
			CryptographyBadMessageException {
		checkSize(p_input, p_key);
		try {
			m_rsaCipher.init(Cipher.ENCRYPT_MODE, p_key);
			return m_rsaCipher.doFinal(p_input);
		}
		catch (final IllegalBlockSizeException ibse) {
			throw new CryptographyBadMessageException(ibse);
		}
		catch (final BadPaddingException bpe) {
			throw new CryptographyBadMessageException(bpe);
		}
	}

	/**
	 * Perform a decryption operation (with the public key, a signature check).
	 *
	 * @param p_input
	 *            The input buffer.
	 * @param p_key
	 *            The public or private key.
	 * @param p_decryptedSize
	 *            The size in bytes of the message to give back.
	 * @return The decrypted buffer, left padded with zero bytes up to the expected size; longer than
	 *         the expected size if the input was not encrypted with the matching key.
	 * @exception InvalidKeyException
	 *                Thrown if the key is not an RSA key.
	 * @exception CryptographyBadMessageException
	 *                Thrown if the cipher text is too long for the key.
	 */
	synchronized byte[] decrypt(final byte[] p_input, final Key p_key, final int p_decryptedSize)
			throws InvalidKeyException, CryptographyBadMessageException {
		checkSize(p_input, p_key);
		final byte[] raw;
		try {
			m_rsaCipher.init(Cipher.DECRYPT_MODE, p_key);
			raw = m_rsaCipher.doFinal(p_input);
		}
		catch (final IllegalBlockSizeException ibse) {
			throw new CryptographyBadMessageException(ibse);
		}
		catch (final BadPaddingException bpe) {
			throw new CryptographyBadMessageException(bpe);
		}
		/*
		 * Skip the leading zero bytes beyond the expected size, then left pad up to it.
		 */
		int start = 0;
		while (raw.length - start > p_decryptedSize && raw[start] == 0) {
			start++;
		}
		final int length = raw.length - start;
		final byte[] result = new byte[Math.max(length, p_decryptedSize)];
		System.arraycopy(raw, start, result, result.length - length, length);
		return result;
	}

	/**
	 * Make sure a message can be handled by raw RSA: as a number, it must be smaller than the modulus.
	 *
	 * @param p_input
	 *            The message.
	 * @param p_key
	 *            The RSA key.
	 * @exception CryptographyBadMessageException
	 *                Thrown if the message is too long for the key.
	 */
	private void checkSize(final byte[] p_input, final Key p_key) throws CryptographyBadMessageException {
		if (p_key instanceof RSAKey && new BigInteger(1, p_input).compareTo(((RSAKey) p_key).getModulus()) >= 0) {
			throw new CryptographyBadMessageException("Message of {0} bytes too long for an RSA key of {1} bits",
					new Object[] {String.valueOf(p_input.length), String.valueOf(((RSAKey) p_key).getModulus().bitLength())});
		}
	}
}
