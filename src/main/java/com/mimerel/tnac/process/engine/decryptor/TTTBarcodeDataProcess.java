/*
 * Decodes a barcode of at least 16 characters in fixed-digit layout. Characters 2 to 16 are
 * unpacked from base 64 into three zero-padded numbers. Their pairwise checksum over the first 24
 * digits must come to 88. Fixed digit ranges then give the event id, product id and ticket number,
 * which pass through the inherited event and product lookups. If the product lookup throws, the
 * product, reduced-price flag and ticket id are reset and the entry stays OK.
 */
package com.mimerel.tnac.process.engine.decryptor;

import com.mimerel.tnac.access.dao.EngineProcessingDAO;
import com.mimerel.tnac.object.engine.BarcodeFormat;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.engine.FailReason;
import com.mimerel.tnac.util.encryption.KeySet;
import com.mimerel.tnac.util.logging.LoggingHelper;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TTTBarcodeDataProcess extends AbstractBarcodeDecryptProcess
		implements DecryptBarcodeProcess {

	private static final String LOG_ID = null;

	protected static String reseller = "TTT";

	private static Log LOGGER = LogFactory.getLog(TTTBarcodeDataProcess.class);

	/**
	 * A character's index in this 64-character table is its digit value in base 64.
	 */
	private final String taula = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz@#";

	public TTTBarcodeDataProcess() {
		super();
	}

	public TTTBarcodeDataProcess(EngineProcessingDAO engineProcessingDAO,
		BarcodeFormat barcodeFormat) {
		super();
		this.engineProcessingDAO = engineProcessingDAO;
		this.barcodeFormat = barcodeFormat;
	}

	@Override
	public ControlEntry extractAndCheckData(ControlEntry entry, KeySet keyset) {
		entry.setControlStatus(ControlStatus.OK);
		entry.setFailReason(FailReason.NO_FAIL);
		// The reseller code is set before any check, so failed entries carry it as well.
		entry.setResellerCode(reseller);

		String barcode = entry.getBarcode();

		// Needs at least 16 characters, or it is invalid. A character outside the table adds a
		// negative index, which can put a '-' in the result; crcv3 then fails to parse it.
		if (barcode.length() < 16) {
			entry.setControlStatus(ControlStatus.FAIL);
			entry.setFailReason(FailReason.INVALID_BARCODE);
			LOGGER.debug(LoggingHelper.log(LOG_ID, "barcode too short"));
			return entry;
		}
		String tttCode = Unpack(barcode);

		boolean checksumValid;
		try {
			checksumValid = crcv3(tttCode) == 1;
		} catch (NumberFormatException e) {
			checksumValid = false;
		}
		if (!checksumValid) {
			entry.setControlStatus(ControlStatus.FAIL);
			entry.setFailReason(FailReason.INVALID_BARCODE);
			LOGGER.debug(LoggingHelper.log(LOG_ID, "bad checksum"));
			return entry;
		}

		// Digits 7 and 8 hold the product id, 14 to 20 the ticket number and 2 to 6 the event id,
		// for example a code starting 1234567890 gives event id 23456 and product id 78.
		int product_id = Integer.parseInt(tttCode.substring(6, 8));
		int numInSession = Integer.parseInt(tttCode.substring(13, 20));

		Boolean isSpecimen = false;
		entry.setIsSpecimen(isSpecimen);

		String organizerCodeOfEntry = entry.getOrganizerCode();
		int eventIdOfEntry = Integer.parseInt(tttCode.substring(1, 6));

		String eventCodeOfEntry = getEventCode(organizerCodeOfEntry,
			eventIdOfEntry, entry, entry.getPk().getInstitCode());
		entry.setEventCode(eventCodeOfEntry);

		// A failing product lookup does not fail the entry: it only clears product data and the
		// ticket id.
		try {
			String productCodeOfEntry = getProductCode(organizerCodeOfEntry,
				eventCodeOfEntry, eventIdOfEntry, product_id, entry, entry
					.getPk().getInstitCode());

			entry.setProductCode(productCodeOfEntry);
			entry.setTicketID(numInSession);
		} catch (Exception e) {

			entry.setProductCode(null);
			entry.setIsReducedPrice(false);
			entry.setTicketID(0);
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(LoggingHelper.log(LOG_ID, entry.toString()));
		}

		return entry;
	}

	// Decodes three groups of five base-64 characters into a string of three 9-digit numbers
	public String Unpack(String barcode) {
		// The first character is skipped; the next fifteen form three groups of five.
		String barcode_sub = barcode.substring(1, 16);
		String result = "";
		String barcode2 = "";
		char[] separa = null;
		long suma = 0;

		for (int j = 0; j < 3; j++) {
			barcode2 = barcode_sub.substring(0 + (5 * j), 5 + (5 * j));
			separa = barcode2.toCharArray();
			suma = 0;
			for (int i = 0; i < 5; i++) {
				// Weights run from 64^4 down to 64^0, so the group 00010 gives 1 * 64 = 64,
				// written as 000000064.
				suma = suma + (taula.indexOf(separa[i]) * (long) (Math.pow(64,
					5 - (i + 1))));
			}
			result = result + String.format("%09d", suma);
		}
		return result;

	}

	// Checksum over the first 24 digits; returns 1 when the result is 88
	public int crcv3(String data_fld) {
		int result = 0;
		int i = 0;
		int d = 0;

		// Each step takes a digit pair (a, b) and adds a*10 + 9 - b, for example 3 and 5 add 34;
		// twelve pairs cover digits 1 to 24.
		while (i < 24) {
			d = i + 1;
			result = result
				+ Integer.parseInt(String.valueOf(data_fld.charAt(i))) * 10 + 9
				- Integer.parseInt(String.valueOf(data_fld.charAt(d)));
			i = d + 1;
		}
		// Sums above 999 are reduced to (sum % 1000) + 1, so 1087 becomes 88 and also passes.
		if (result > 999) {
			result = (result % 1000) + 1;
		}
		if (result == 88) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	protected List<String> getResellers() {
		return Collections.emptyList();
	}
}
