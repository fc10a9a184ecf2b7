/*
 * Wraps a byte array so it can be compared by content, for example as a map key. It also offers
 * Base64 encoding and decoding through the JavaMail MimeUtility streams. Each static helper logs a
 * fatal message and returns null when the codec throws.
 */
package com.mimerel.tnac.util.misc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.mail.internet.MimeUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;


public class ByteArray {

	protected final static Log LOGGER = LogFactory.getLog(ByteArray.class);

	protected byte[] m_array;

	/**
	 * The array is cloned, so later changes to the caller's array do not affect equality or hash;
	 * a null argument throws.
	 */
	public ByteArray(byte[] array) {
		m_array = (byte[]) array.clone();
	}

	public boolean equals(Object object) {
		if (object == null || !(object instanceof ByteArray))
			return false;
		byte[] array = ((ByteArray) object).m_array;
		if (m_array.length != array.length)
			return false;
		for (int i = 0; i < m_array.length; i++)
			if (m_array[i] != array[i])
				return false;
		return true;
	}

	/**
	 * XOR of all bytes, so content-equal arrays always hash equally, as equals requires.
	 */
	public int hashCode() {
		int result = 0;
		for (byte element : m_array)
			result ^= element;
		return result;
	}

	public static String encodeBase64(byte[] array) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			OutputStream ous = MimeUtility.encode(bos, "base64");
			ous.write(array);
			ous.flush();
			return bos.toString();
		} catch (Exception exception) {
			LOGGER.fatal("Error encoding Base64", exception);
			return null;
		}
	}

	/**
	 * Fills a buffer of the caller's size with what one read returns; any unfilled tail stays
	 * zero.
	 */
	public static byte[] decodeBase64(String string, int size) {
		byte[] buffer = new byte[size];
		try {
			InputStream input = new ByteArrayInputStream(string.getBytes());
			InputStream ins = MimeUtility.decode(input, "base64");
			ins.read(buffer);
			return buffer;
		} catch (Exception exception) {
			LOGGER.fatal("Error decoding Base64", exception);
			return null;
		}
	}

	public static byte[] decodeBase64(String string) {
		// Four Base64 characters carry three bytes, so length * 3 >> 2 bounds the output. For
		// example, 8 characters give a 6-byte buffer, and if padding yields only 4 bytes the
		// result is copied down to 4.
		byte[] buffer = new byte[string.length() * 3 >> 2];
		try {
			InputStream input = new ByteArrayInputStream(string.getBytes());
			InputStream ins = MimeUtility.decode(input, "base64");
			int size = ins.read(buffer);
			if (size != buffer.length) {
				byte[] newBuffer = new byte[size];
				System
						.arraycopy(buffer, 0, newBuffer, 0, size);
				buffer = newBuffer;
			}
			return buffer;
		} catch (Exception exception) {
			LOGGER.fatal("Error decoding Base64", exception);
			return null;
		}
	}
}
