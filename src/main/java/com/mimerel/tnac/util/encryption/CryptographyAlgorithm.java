package com.mimerel.tnac.util.encryption;

import java.io.Serializable;

/**
 * List of supported algorithms.
 */
public enum CryptographyAlgorithm implements Serializable {
	RSA_SIGN,      /* RSA Signature.         */
	RSA_ENCRYPT,   /* RSA Encryption.        */
	BLOWFISH,      /* Blowfish Encryption.   */
	HMACMD5;       /* Hmac Signature.        */
}
