/*
 * Static helpers that turn channel names, text and country names into value strings for registry
 * files, with fixed fallbacks when the input is null or not recognized.
 */
package com.mimerel.tnac.common.util;

import com.mimerel.tnac.object.device.Country;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RegistryHelper {

	public static String BINARY_PREFIX = "dword:";
	public static String DUMMY_ZERO = "00000000";
	public static String DUMMY_ZERO_2 = "00,00,00,00";
	public static String REG_PREFIX = "Windows Registry Editor Version 5.00";
	
	public static final String DUMMY_SPACE = "  ";
	
	private static int MAX_NUMBER_LENGTH = 8;
	private static Log LOGGER = LogFactory.getLog(RegistryHelper.class);
	
	public static String getChannelRegistryValue(String channel) {
		if (channel == null) {
			return BINARY_PREFIX + DUMMY_ZERO;
		}
		
		// The number after the first underscore becomes an eight-digit hex dword: for channel X_26
		// the hex is 1a, padded to dword:0000001a. A non-numeric part makes Integer.parseInt throw
		// NumberFormatException. A name without an underscore logs a warning and returns
		// dword:00000000.
		String[] splitedChannel = channel.split("_");
		if (splitedChannel.length > 1) {
			String hex = Integer.toHexString(Integer.parseInt(splitedChannel[1]));
			if (hex.length() >= MAX_NUMBER_LENGTH) {
				return BINARY_PREFIX + hex;
			}
			// left-pad the hex value with zeros up to 8 digits
			int length = MAX_NUMBER_LENGTH - hex.length();
			for (int i = 0; i < length; i ++) {
				hex = "0" + hex;
			}
			return BINARY_PREFIX + hex;
		} else {
			LOGGER.warn("Cannot convert channel");
			return BINARY_PREFIX + DUMMY_ZERO;
		}
		
	}
	
	public static String convertToRegistryHex7(String in) {
		if (in == null) {
			return "00";
		}
		
		String result = "";
		// Each char value is written as lower-case hex followed by a comma, then the zero
		// terminator list is appended; for example, AB gives 41,42,00,00,00,00.
		for (char a7Char : in.toCharArray()) {
			int decimal = a7Char;
			String hex = Integer.toHexString(decimal);
			result += hex.toString() + ",";
		}
		
		return result + DUMMY_ZERO_2;
	}
	
	public static String toCountryCode(String countryName) {
		if (countryName == null) {
			return DUMMY_SPACE;
		}
		
		// Matching is exact against each Country constant's toString; unknown names log a warning
		// and return two spaces.
		if (Country.SWITZERLAND.toString().equals(countryName)) {
			return "CH";
		} else if (Country.FRANCE.toString().equals(countryName)) {
			return "FR";
		} else if (Country.GERMANY.toString().equals(countryName)) {
			return "DE";
		} else if (Country.SPAIN.toString().equals(countryName)) {
			return "ES";
		} else {
			LOGGER.warn("Cannot find country code");
			return DUMMY_SPACE;
		}
	}
}
