/*
 * Builds and applies multi-stage cipher chains that combine Blowfish, RSA signing and RSA
 * encryption. createCipherSet starts an empty CipherSet for a data size. Each call to the public
 * addStage generates fresh keys for one algorithm, appends a stage to both the encryption and the
 * decryption KeySet, and advances the set's output size to that stage's result size. encrypt then
 * runs the encryption KeySet stages first to last, and decrypt runs the decryption KeySet stages
 * last to first, checking each intermediate length against the size recorded for the stage.
 */
package com.mimerel.tnac.util.encryption;

import com.mimerel.tnac.util.encryption.exception.CryptographyBadKeyRTException;
import com.mimerel.tnac.util.encryption.exception.CryptographyBadMessageException;
import com.mimerel.tnac.util.encryption.exception.CryptographyInternalRTException;
import com.mimerel.tnac.util.encryption.exception.CryptographyKeySizeException;
import com.mimerel.tnac.util.encryption.exception.CryptographyNotSupportedRTException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class BouncyCastleCryptographyBean implements CryptographyService {

	/** Supported algorithms. */
	private static final CryptographyAlgorithm[] ALGORITHMS = {
	    CryptographyAlgorithm.BLOWFISH,
	    CryptographyAlgorithm.RSA_SIGN,
	    CryptographyAlgorithm.RSA_ENCRYPT};

	/** RSA Utility instance. */
	private RsaUtil m_rsa = null;

	/** Blowfish Utility instance. */
	private BlowfishUtil m_blowfish = null;

	/*
	 * Static initializer.
	 */
	static {
		/*
		 * Register the Bouncy Castle security provider.
		 */
		Security.addProvider(new BouncyCastleProvider());
	}


	/**
	 * Constructor.
	 */
	public BouncyCastleCryptographyBean() {
		/*
		 * Create work objects.
		 */
		if (m_blowfish == null) {
			// Both helpers are created together; the BlowfishUtil constructor obtains its CBC
			// cipher here and fails with an unchecked exception if that transformation is
			// unavailable.
			m_rsa = new RsaUtil();
			m_blowfish = new BlowfishUtil();
		}
	}

	/**
	 * Add a stage.
	 *
	 * @param p_target
	 *            The resulting keyset.
	 * @param p_algorithm
	 *            The algorithm.
	 * @param p_keyData
	 *            The keying data.
	 * @param p_decryptedSize
	 *            The decrypted data size.
	 */
	private void addStage(final KeySet p_target, final CryptographyAlgorithm p_algorithm,
			final byte[] p_keyData, final int p_decryptedSize) {
		// Rebuilds the three parallel arrays one slot longer and appends the new stage at the end,
		// so algorithm, key data and decrypted size stay aligned by stage index; the KeySet must
		// already hold arrays of equal length, as createCipherSet provides.
		final int target = p_target.getAlgorithms().length;
		final int newCount = target + 1;
		final CryptographyAlgorithm[] targetAlg = new CryptographyAlgorithm[newCount];
		final byte[][] targetKeyData = new byte[newCount][];
		final int[] targetLength = new int[newCount];
		System.arraycopy(p_target.getAlgorithms(), 0, targetAlg, 0, target);
		System.arraycopy(p_target.getKeyData(), 0, targetKeyData, 0, target);
		System.arraycopy(p_target.getDecryptedSizes(), 0, targetLength, 0, target);
		targetAlg[target] = p_algorithm;
		targetKeyData[target] = p_keyData;
		targetLength[target] = p_decryptedSize;
		p_target.setAlgorithms(targetAlg);
		p_target.setKeyData(targetKeyData);
		p_target.setDecryptedSizes(targetLength);
	}

	/**
	 * Add a stage.
	 *
	 * @param p_target
	 *            The resulting cipherset.
	 * @param p_algorithm
	 *            The algorithm.
	 * @param p_encryptionKeyData
	 *            The encryption keying data.
	 * @param p_decryptionKeyData
	 *            The decryption keying data.
	 * @param p_decryptedSize
	 *            The decrypted data size.
	 */
	private void addStage(final CipherSet p_target, final CryptographyAlgorithm p_algorithm,
			final byte[] p_encryptionKeyData, final byte[] p_decryptionKeyData, final int p_decryptedSize) {
		// The stage records the output size from before it was added, which is its input size, and
		// the set then takes the stage's result size as its new output size. Example: a set
		// created for 100 with one Blowfish stage stores 100 for stage 0 in both KeySets and moves
		// the output size to 128.
		final int decryptedSize = p_target.getOutputSize();
		p_target.setOutputSize(p_decryptedSize);
		addStage(p_target.getEncryptionKeySet(), p_algorithm, p_encryptionKeyData, decryptedSize);
		addStage(p_target.getDecryptionKeySet(), p_algorithm, p_decryptionKeyData, decryptedSize);
	}

	/**
	 * Convert bit size into byte size.
	 *
	 * @param p_keySet
	 *            The keyset.
	 * @param p_stage
	 *            The stage.
	 * @return The decrypted size in byte.
	 */
	private int getDecryptedSize(final KeySet p_keySet, final int p_stage) {
		// Sizes are kept in bits and rounded up to whole bytes here, e.g. 100 bits gives (100 + 7)
		// / 8 = 13 bytes.
		return (p_keySet.getDecryptedSizes()[p_stage] + 7) / 8;
	}

	/**
	 * Walk through the decrypted sizes in the keyset; always accepts the keyset.
	 *
	 * @param p_title
	 *            A title for the keyset.
	 * @param p_keySet
	 *            The keyset.
	 * @return Always true.
	 */
	private boolean checkKeySet(final String p_title, final KeySet p_keySet) {
		for (int i = p_keySet.getAlgorithms().length - 1; i >= 0; i--) {
			final int decryptedSize = p_keySet.getDecryptedSizes()[i];
		}
		return true;
	}

	@Override
    public CryptographyAlgorithm[] listAlgorithms() {
		// The same static array is returned on every call; HMACMD5 is not in it, and addStage,
		// encrypt and decrypt reject it.
		return ALGORITHMS;
	}

    public CipherSet createCipherSet(final int p_dataSize) {
		// Starts both KeySets with empty, equal-length arrays so addStage can extend them, and
		// stores the data size as the input of the first stage.
		final CipherSet result = new CipherSet();
		final KeySet encryptionKeySet = new KeySet();
		encryptionKeySet.setAlgorithms(new CryptographyAlgorithm[0]);
		encryptionKeySet.setKeyData(new byte[0][]);
		encryptionKeySet.setDecryptedSizes(new int[0]);
		result.setEncryptionKeySet(encryptionKeySet);
		final KeySet decryptionKeySet = new KeySet();
		decryptionKeySet.setAlgorithms(new CryptographyAlgorithm[0]);
		decryptionKeySet.setKeyData(new byte[0][]);
		decryptionKeySet.setDecryptedSizes(new int[0]);
		result.setDecryptionKeySet(decryptionKeySet);
		result.setOutputSize(p_dataSize);
		return result;
	}

    public CipherSet addStage(final CipherSet p_cipherSet, final CryptographyAlgorithm p_algorithm, final int p_keySize)
	 throws CryptographyKeySizeException {
		/*
		 * First make sure the key size is a correct byte aligned value.
		 */
		if (p_keySize % 8 != 0) {
			// A key size of zero passes this check and tells the helper to choose the size.
			throw new CryptographyKeySizeException(p_keySize, p_algorithm.toString());
		}
		/*
		 * Always start by making sure the output size is byte aligned.
		 */
		final int decryptedSize = ((p_cipherSet.getOutputSize() + 7) / 8) * 8;
		/*
		 * Depending on the algorithm, generate the adequatly compatible keys.
		 */
		if (p_algorithm.equals(CryptographyAlgorithm.RSA_SIGN)) {
			/*
			 * Create base work objects.
			 */
			final int keySize = (p_keySize == 0) ? m_rsa.keySize(decryptedSize) : p_keySize;
			// The private key encrypts and the public key decrypts, mirrored in encrypt and
			// decrypt below.
			final KeyPair keyPair = m_rsa.generateKeyPair(keySize);
			// The rounded size feeds only key sizing and this result size; the stage itself
			// records the unrounded previous output size through the private addStage.
			final int resultSize = m_rsa.outputSize(decryptedSize, keySize);
			/*
			 * Add the encryption & decryption data, note that here we use the private key in the encryption keyset and the public key in the
			 * decryption keyset.
			 */
			final byte[] enc = keyPair.getPrivate().getEncoded();
			final byte[] dec = keyPair.getPublic().getEncoded();
			addStage(p_cipherSet, p_algorithm, enc, dec, resultSize);
		}
		else if (p_algorithm.equals(CryptographyAlgorithm.RSA_ENCRYPT)) {
			/*
			 * Create base work objects.
			 */
			final int keySize = (p_keySize == 0) ? m_rsa.keySize(decryptedSize) : p_keySize;
			// Here the roles swap: the public key encrypts and the private key decrypts.
			final KeyPair keyPair = m_rsa.generateKeyPair(keySize);
			final int resultSize = m_rsa.outputSize(decryptedSize, keySize);
			/*
			 * Add the encryption & decryption data.
			 */
			final byte[] enc = keyPair.getPublic().getEncoded();
			final byte[] dec = keyPair.getPrivate().getEncoded();
			addStage(p_cipherSet, p_algorithm, enc, dec, resultSize);
		}
		else if (p_algorithm.equals(CryptographyAlgorithm.BLOWFISH)) {
			// With zero, BlowfishUtil.keySize ignores the data size and returns 128 bits.
			final int keySize = (p_keySize == 0) ? m_blowfish.keySize(decryptedSize) : p_keySize;
			final byte[] enc = m_blowfish.generateKey(keySize);
			// Blowfish is symmetric, so both KeySets share one encoded array holding a length
			// byte, the key bytes and the IV; the IV is therefore fixed for this stage.
			final byte[] dec = enc;
			// Example: input 104 gives ((104 + 8 - 1) / 64 + 1) * 64 = (1 + 1) * 64 = 128, one
			// block beyond the blocks the input fills.
			final int resultSize = m_blowfish.outputSize(decryptedSize);
			addStage(p_cipherSet, p_algorithm, enc, dec, resultSize);
		}
		else {
			// Any other algorithm, such as HMACMD5, fails with an unchecked exception after the
			// key size check has passed.
			throw new CryptographyNotSupportedRTException(p_algorithm);
		}
		// The same CipherSet is changed in place and returned, so calls can be chained.
		return p_cipherSet;
	}

	@Override
    public byte[] encrypt(final byte[] p_message, final KeySet p_keySet) throws CryptographyBadMessageException {
		/*
		 * Go through the various stages.
		 */
		final int stageCount = p_keySet.getAlgorithms().length;
		// An empty KeySet skips both this check and the loop and returns the message unchanged;
		// otherwise the caller's message must match stage 0's byte size exactly, and a mismatch is
		// a checked bad-message error.
		if (stageCount > 0) {
			final int decryptedSize = getDecryptedSize(p_keySet, 0);
			if (p_message.length != decryptedSize) {
				throw new CryptographyBadMessageException("Bad message length; expected: " + decryptedSize + " bytes, but got "
						+ p_message.length + "bytes", null);
			}
		}
		byte[] message = p_message;
		for (int i = 0; i < stageCount; i++) {
			final CryptographyAlgorithm algorithm = p_keySet.getAlgorithms()[i];
			final byte[] keyData = p_keySet.getKeyData()[i];
			final int decryptedSize = getDecryptedSize(p_keySet, i);
			// For stage 0 this repeats the check above; for later stages a mismatch means the
			// previous stage's output disagreed with the recorded size, reported as an unchecked
			// internal error.
			if (decryptedSize != message.length) {
				throw new CryptographyInternalRTException("Bad intermediary message size before stage {0}: {1} bytes instead of {2}", new Object[] {
				        String.valueOf(i), String.valueOf(message.length), String.valueOf(decryptedSize)});
			}
			try {
				// RSA_SIGN encrypts with the private key and RSA_ENCRYPT with the public key,
				// matching the key placement chosen in addStage.
				if (algorithm.equals(CryptographyAlgorithm.RSA_SIGN)) {
					final PrivateKey key = m_rsa.decodePrivateKey(keyData);
					message = m_rsa.encrypt(message, key);
				}
				else if (algorithm.equals(CryptographyAlgorithm.RSA_ENCRYPT)) {
					final PublicKey key = m_rsa.decodePublicKey(keyData);
					message = m_rsa.encrypt(message, key);
				}
				else if (algorithm.equals(CryptographyAlgorithm.BLOWFISH)) {
					// The Blowfish key data holds both the key and the IV, decoded separately from
					// the same array.
					final SecretKey key = m_blowfish.decodeKey(keyData);
					final AlgorithmParameterSpec spec = m_blowfish.decodeSpec(keyData);
					message = m_blowfish.encrypt(message, key, spec);
				}
				else {
					throw new CryptographyNotSupportedRTException(algorithm);
				}
			}
			catch (final InvalidKeyException ike) {
				// Key decoding and cipher setup failures become unchecked errors that name the
				// failing stage index and algorithm.
				throw new CryptographyBadKeyRTException(i, algorithm, ike);
			}
			catch (final InvalidAlgorithmParameterException iape) {
				throw new CryptographyBadKeyRTException(i, algorithm, iape);
			}
			catch (final InvalidKeySpecException ikse) {
				throw new CryptographyBadKeyRTException(i, algorithm, ikse);
			}
		}
		return message;
	}

	@Override
    public byte[] decrypt(final byte[] p_message, final KeySet p_keySet) throws CryptographyBadMessageException {
		/*
		 * Go through the various stages in reverse order.
		 */
		byte[] message = p_message;
		// Stages are undone last to first with the decryption KeySet, whose key for each stage is
		// the counterpart of the encryption key; an empty KeySet returns the message unchanged.
		for (int i = p_keySet.getAlgorithms().length - 1; i >= 0; i--) {
			final CryptographyAlgorithm algorithm = p_keySet.getAlgorithms()[i];
			final byte[] keyData = p_keySet.getKeyData()[i];
			final int decryptedSize = getDecryptedSize(p_keySet, i);
			try {
				if (algorithm.equals(CryptographyAlgorithm.RSA_SIGN)) {
					final PublicKey key = m_rsa.decodePublicKey(keyData);
					// The RSA helper receives the expected byte size of this stage's original
					// input.
					message = m_rsa.decrypt(message, key, decryptedSize);
				}
				else if (algorithm.equals(CryptographyAlgorithm.RSA_ENCRYPT)) {
					final PrivateKey key = m_rsa.decodePrivateKey(keyData);
					message = m_rsa.decrypt(message, key, decryptedSize);
				}
				else if (algorithm.equals(CryptographyAlgorithm.BLOWFISH)) {
					final SecretKey key = m_blowfish.decodeKey(keyData);
					final AlgorithmParameterSpec spec = m_blowfish.decodeSpec(keyData);
					message = m_blowfish.decrypt(message, key, spec);
				}
				else {
					throw new CryptographyNotSupportedRTException(algorithm);
				}
			}
			catch (final InvalidKeyException ike) {
				throw new CryptographyBadKeyRTException(i, algorithm, ike);
			}
			catch (final InvalidAlgorithmParameterException iape) {
				throw new CryptographyBadKeyRTException(i, algorithm, iape);
			}
			catch (final InvalidKeySpecException ikse) {
				throw new CryptographyBadKeyRTException(i, algorithm, ikse);
			}
			// After each stage the output must match the size the stage recorded when it was
			// added; a result of any other length is a checked bad-message error.
			if (decryptedSize != message.length) {
				throw new CryptographyBadMessageException("Bad intermediary message size after stage {0}: {1} bytes instead of {2}", new Object[] {
				        String.valueOf(i), String.valueOf(message.length), String.valueOf(decryptedSize)});
			}
		}
		return message;
	}

}
