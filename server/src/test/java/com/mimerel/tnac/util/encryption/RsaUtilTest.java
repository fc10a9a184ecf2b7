/*
 * Checks the RSA stages of BouncyCastleCryptographyBean and the key size check of RsaUtil. A
 * cipher set is created with a size and given stages; messages go through encrypt with its
 * encryption keys and back through decrypt with its decryption keys.
 */
package com.mimerel.tnac.util.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.mimerel.tnac.util.encryption.exception.CryptographyBadMessageException;
import com.mimerel.tnac.util.encryption.exception.CryptographyKeySizeException;

import java.util.Arrays;

import org.junit.Test;

/**
 * RSA stages of the cryptography service: raw RSA sized to the message.
 */
public class RsaUtilTest {

    private final BouncyCastleCryptographyBean m_service = new BouncyCastleCryptographyBean();

    @Test
    public void signedThenEncryptedMessageDecryptsToItself() throws Exception {
        final CipherSet cipherSet = m_service.createCipherSet(64);
        m_service.addStage(cipherSet, CryptographyAlgorithm.RSA_SIGN, 0);
        m_service.addStage(cipherSet, CryptographyAlgorithm.RSA_ENCRYPT, 0);

        // Two 8-byte edge values: one opens with zero bytes that must survive the round trip, the
        // other is the largest 8-byte value.
        final byte[] leadingZero = {0, 0, 1, 2, 3, 4, 5, 6};
        final byte[] allOnes = new byte[8];
        Arrays.fill(allOnes, (byte) 0xFF);
        for (final byte[] message : new byte[][] {leadingZero, allOnes}) {
            final byte[] encrypted = m_service.encrypt(message, cipherSet.getEncryptionKeySet());
            // Ciphertext length is always the output size in bytes, getOutputSize() / 8, whatever
            // the message.
            assertEquals(cipherSet.getOutputSize() / 8, encrypted.length);
            assertArrayEquals(message, m_service.decrypt(encrypted, cipherSet.getDecryptionKeySet()));
        }
    }

    @Test(expected = CryptographyKeySizeException.class)
    public void keyTooSmallToGenerateIsRejected() throws Exception {
        // A 16-bit key is refused before any key is made.
        new RsaUtil().generateKeyPair(16);
    }

    @Test(expected = CryptographyBadMessageException.class)
    public void messageLongerThanTheKeyIsRejected() throws Exception {
        final CipherSet cipherSet = m_service.createCipherSet(64);
        // With 40 as the stage's third argument, the all-ones message is refused, although the
        // same bytes round-trip in the first test where it is 0.
        m_service.addStage(cipherSet, CryptographyAlgorithm.RSA_SIGN, 40);
        final byte[] message = new byte[8];
        Arrays.fill(message, (byte) 0xFF);
        m_service.encrypt(message, cipherSet.getEncryptionKeySet());
    }
}
