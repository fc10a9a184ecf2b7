/*
 * Computes an event's integer barcode id from its season and event barcode ids, using one of two
 * schemes selected by a flag. The new scheme joins the decimal digits of both ids with "00"
 * between them; the old one packs the season into the high bits and the event into the low bits of
 * a binary number.
 */
package com.mimerel.tnac.synchronization.process;

public class SynchronizationProcessHelper {
	public static final String SEASON_EVENT_SEPARATOR = "00";

	/**
	 * Both schemes unbox the ids, so neither may be null.
	 */
	public static Integer createBarcodeId(final Integer seasonBarcodeId, final Integer eventBarcodeId, final boolean active) {
		if (active) {
			return createBarcodeIdNew(seasonBarcodeId, eventBarcodeId);
		}
		return createBarcodeIdOld(seasonBarcodeId, eventBarcodeId);
	}

	private static Integer createBarcodeIdOld(final Integer seasonBarcodeId, final Integer eventBarcodeId) {
		
		String seasonBarcodeString8bits = "";
		
		// Widths are 6 or 7 bits for the season (above 63) and 9 or 11 bits for the event (above
		// 511). For example, season 70 and event 600 give 70*2048+600 = 143960.
		if (seasonBarcodeId > 63) {
			// Season Bar Code is on 7 bits
			seasonBarcodeString8bits = getBinaryStringForMaxLength(seasonBarcodeId, 7);
			
		} else {
			// Season Bar Code is on 6 bits
			seasonBarcodeString8bits = getBinaryStringForMaxLength(seasonBarcodeId, 6);
		}
		
		String eventBarCodeString13bits = "";
		
		if (eventBarcodeId > 511) {
			// Event Bar Code is on 11 bits
			eventBarCodeString13bits = getBinaryStringForMaxLength(eventBarcodeId, 11);
			
		} else {
			// Event Bar Code is on 9 bits
			eventBarCodeString13bits = getBinaryStringForMaxLength(eventBarcodeId, 9);
		}
		return Integer.valueOf(seasonBarcodeString8bits.concat(eventBarCodeString13bits), 2);
	}

	private static String getBinaryStringForMaxLength(final Integer integer, final int maxLength) {
		final String barCodeString = Integer.toBinaryString(integer);
		final StringBuilder string = new StringBuilder();
		for (int i = 0; i< maxLength; i++) {
			string.append("0");
		}
		// Left-pads with zeros to maxLength. A longer value keeps only its leftmost digits, e.g.
		// 200 (11001000) at 7 bits becomes 1100100, which is 100.
		return string.toString().substring(0, Math.max(0, maxLength -  barCodeString.length())).concat(barCodeString).substring(0, maxLength);
	}

	private static Integer createBarcodeIdNew(final Integer seasonBarcodeId, final Integer eventBarcodeId) {
		// Season 12 and event 345 give 1200345. A joined value above Integer.MAX_VALUE makes
		// Integer.valueOf throw NumberFormatException.
		return Integer.valueOf(String.valueOf(seasonBarcodeId).concat(SEASON_EVENT_SEPARATOR).concat(String.valueOf(eventBarcodeId)));
	}
}
