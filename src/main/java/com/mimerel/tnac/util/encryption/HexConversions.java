package com.mimerel.tnac.util.encryption;

/**
 * Hexadecimal conversion routines.
 */
public class HexConversions {

	/**
	 * Given a byte array, return an hexdecimal string. The bytes are represented in hex in the natural order.
	 *
	 * @param p_value
	 *            The value to tranform into hexadecimal.
	 * @return The corresponding hex string.
	 */
	public static String bytesToHex(final byte[] p_value) {
		final StringBuffer stringBuffer = new StringBuffer();
		for (final byte element : p_value) {
			stringBuffer.append(HexConversions.byteToHex(element).toUpperCase());
		}
		return stringBuffer.toString();
	}

	/**
	 * Given a byte, return an hexadecimal string.
	 *
	 * @param p_value
	 *            The value to tranform into hexadecimal.
	 * @return The corresponding hex string.
	 */
	public static String byteToHex(final byte p_value) {
		return new StringBuffer().append(HexConversions.toHexChar(p_value >>> 4 & 0xF)).append(HexConversions.toHexChar(p_value & 0xF)).toString();
	}

	/**
	 * Convert a value between 0 and 15 to its hexadecimal digit.
	 *
	 * @param p_value
	 *            Value to convert.
	 * @return A character representing the value in input as hex.
	 */
	public static char toHexChar(final int p_value) {
		return (p_value >= 0) && (p_value <= 9) ? (char) ('0' + p_value) : (char) ('a' + (p_value - 10));
	}

}
