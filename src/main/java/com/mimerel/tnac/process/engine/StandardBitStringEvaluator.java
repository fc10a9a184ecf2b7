/*
 * Wraps barcode data as a string of '0' and '1' characters with a read cursor m_pos. Front reads
 * through getNumber, getInt, getBoolean and getDate consume bits and advance the cursor, while
 * readLong and readByteArray only peek. End reads ignore the cursor position and removeLongFromEnd
 * shortens the string. decrypt replaces everything after the cursor with decrypted bits, so fields
 * before the encrypted part must be read first.
 */
package com.mimerel.tnac.process.engine;

import com.mimerel.tnac.util.encryption.BouncyCastleCryptographyBean;
import com.mimerel.tnac.util.encryption.CryptographyService;
import com.mimerel.tnac.util.encryption.KeySet;
import com.mimerel.tnac.util.logging.LoggingHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * TNAC - BitStringEvaluator
 */
public class StandardBitStringEvaluator implements BitStringEvaluator {
	private static Log LOGGER = LogFactory.getLog(StandardBitStringEvaluator.class);
	private static final char CHAR_BIT_0 = 48; // ascii code of the '0' char
	private static final char CHAR_BIT_1 = 49; // ascii code of the '1' char

	/**
	 * 63 bits keeps Long.parseLong in radix 2 within a signed long.
	 */
	private static final int MAX_NUMBER_BITS = 63; // The max size for Long
													// numbers

	private static final String PADDING = "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
	protected String m_value = null;
	protected int m_pos = 0;

	public StandardBitStringEvaluator(String binString, int size) {
		// Rejected digit input gives an empty array, which becomes "" and is then padded to size
		// zeros; non-digit input leaves m_value null, and getRemainingBits then reports 0.
		m_value = Code128CToBitString(binString);
		if (m_value == null)
			return;
		if (m_value.length() < size) {
			// Pads on the left, so leading bits become zeros and the value of the number is
			// unchanged: "101" with size 5 becomes "00101".
			m_value = PADDING.substring(0, size - m_value.length()) + m_value;
		}
	}

	protected String Code128CToBitString(String str) {
		try {
			byte[] bytes = Encoding.decodeCode128C(str);
			return unpackBitString(bytes);
		} catch (NumberFormatException e) {
		}
		return null;
	}

	public void setHexData(byte[] data) {
		m_value = unpackBitString(data);
	}

	public void setBitString(String value) {
		m_value = value;
	}

	public boolean checkBitString(String value) {
		int length = value.length();
		for (int i = 0; i < length; i++) {
			char c = value.charAt(i);
			if (c != CHAR_BIT_0 && c != CHAR_BIT_1)
				return false;
		}
		return true;
	}

	public byte[] packBitString(String bitString) {
		int length = (bitString.length() + 7) / 8;
		byte[] result = new byte[length];
		// Pads on the right to a byte boundary: 10 bits give length 2, and "00000000".substring(2)
		// appends six zeros.
		if (length * 8 > bitString.length()) {
			bitString += "00000000".substring(bitString.length() % 8);
		}
		for (int i = 0; i < length; i++) {
			int offset = i * 8;
			// Values 128 to 255 wrap to negative bytes in the cast, keeping the same bit pattern.
			result[i] = (byte) Integer.valueOf(bitString.substring(offset, offset + 8), 2).intValue();
		}
		return result;
	}

	public String unpackBitString(byte[] input) {
		if (input == null)
			return null;
		StringBuffer sb = new StringBuffer();
		for (byte b : input) {
			// Masking with 0xFF treats the byte as unsigned, and the prefix pads to 8 digits: 5
			// becomes "00000101".
			String st = Integer.toString(b & 0xFF, 2);
			sb.append("00000000".substring(st.length()));
			sb.append(st);
		}
		return sb.toString();
	}

	public byte[] readByteArray(int length) {
		byte[] result = new byte[length];
		int pos = m_pos;
		for (int i = 0; i < length; i++) {
			result[i] = (byte) readLong(8);
			m_pos += 8;
		}
		// Restoring the cursor makes this a peek; callers must advance m_pos themselves.
		m_pos = pos;
		return result;
	}

	public long readLong(int length) {
		if (length < 0 || length > MAX_NUMBER_BITS)
			throw new RuntimeException("length must be >= 0 and <= " + MAX_NUMBER_BITS + " (length = " + length + ")");
		// Reads are bounded by the bits after the cursor, not the whole string.
		if (length > m_value.length() - m_pos)
			throw new RuntimeException("length must be greater than remaining number of bits (" + length + "/"
					+ (m_value.length() - m_pos));
		String st = m_value.substring(m_pos, m_pos + length);
		return Long.parseLong(st, 2);
	}

	public Number getNumber(int length) {
		long value = readLong(length);
		m_pos += length;
		return value;
	}

	public int getInt(int length) {
		return getNumber(length).intValue();
	}

	public int getRemainingBits() {
		if (m_value != null)
			return m_value.length() - m_pos;
		return 0;
	}

	public Number removeNumberFromEnd(int length) {
		return removeLongFromEnd(length);
	}

	public long removeLongFromEnd(int length) {
		return getLongFromEnd(length, true);
	}

	public long getLongFromEnd(int length) {
		return getLongFromEnd(length, false);
	}

	private long getLongFromEnd(int length, boolean remove) {
		if (length == 0)
			return 0;
		if (length < 0 || length > MAX_NUMBER_BITS)
			throw new RuntimeException("length must be >= 0 and <= " + MAX_NUMBER_BITS + " (length = " + length + ")");
		if (length > m_value.length() - m_pos)
			throw new RuntimeException("length must be greater than remaining number of bits (" + length + "/"
					+ (m_value.length() - m_pos));
		// Takes the last length bits of the whole string, even though the bound above is checked
		// against the bits after the cursor.
		String st = m_value.substring(m_value.length() - length, m_value.length());
		long l = Long.parseLong(st, 2);
		if (remove)
			m_value = m_value.substring(0, m_value.length() - length);
		return l;

	}

	public boolean getBoolean() {
		return getInt(1) == 1;
	}

	public int getDate(int bitCount, int offset) {
		return getInt(bitCount) + offset;
	}

	public boolean decrypt(KeySet keys) {
		// Only bits after the cursor are encrypted; packing pads them on the right to whole bytes.
		byte[] bytes = packBitString(m_value.substring(m_pos));
		CryptographyService crypto = new BouncyCastleCryptographyBean();
		byte[] decrypted = null;
		try {
			decrypted = crypto.decrypt(bytes, keys);
		} catch (Exception e) {
			String message = LoggingHelper.log("STANDARD_BIT_STRING_EVALUATOR", "Cannot decrypt", e);
			LOGGER.debug(message);
		}
		if (decrypted == null)
			return false;

		String decryptedString = unpackBitString(decrypted);

		// A result whose bit length differs from the first expected decrypted size is treated as
		// bad decryption.
		if (decryptedString != null && decryptedString.length() != keys.getDecryptedSizes()[0]) {
			// Fail because of bad decryption
			decryptedString = null;
		}

		if (decryptedString == null) {
			// Fail, we accept to clear the bitstring
			m_value = m_value.substring(0, m_pos);
		} else {
			m_value = m_value.substring(0, m_pos) + decryptedString;
		}
		// Returns true even when the tail was cleared; only a null decrypt result returns false.
		return true;
	}

	public String getLastBitsString(int length) {
		if (length == 0)
			return "";
		if (length < 0 || length > MAX_NUMBER_BITS)
			throw new RuntimeException("length must be >= 0 and <= " + MAX_NUMBER_BITS + " (length = " + length + ")");
		if (length > m_value.length() - m_pos)
			throw new RuntimeException("length must be greater than remaining number of bits (" + length + "/"
					+ (m_value.length() - m_pos));
		return m_value.substring(m_value.length() - length, m_value.length());

	}
}
