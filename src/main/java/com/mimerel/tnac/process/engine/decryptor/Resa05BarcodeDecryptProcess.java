/*
 * Checks and decodes a 72-bit encrypted barcode into a ControlEntry. extractAndCheckData reads the
 * format id and takes the hash bits off the end. It then decrypts the rest with the key set and
 * checks a CRC32 of the first seven decrypted bytes against those hash bits. Only then does it
 * read the specimen, event, product, category, price, issuer and ticket fields at the bit
 * positions that barcodeFormat gives. Event and product codes come from the inherited getEventCode
 * and getProductCode lookups. Each failed check sets FAIL with INVALID_BARCODE and returns the
 * entry at once.
 */
package com.mimerel.tnac.process.engine.decryptor;

import com.mimerel.tnac.access.dao.EngineProcessingDAO;
import com.mimerel.tnac.object.engine.BarcodeFormat;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.engine.FailReason;
import com.mimerel.tnac.process.engine.BitStringEvaluator;
import com.mimerel.tnac.process.engine.StandardBitStringEvaluator;
import com.mimerel.tnac.util.encryption.KeySet;
import com.mimerel.tnac.util.logging.LoggingHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Resa05BarcodeDecryptProcess extends AbstractBarcodeDecryptProcess
		implements DecryptBarcodeProcess {

	private static final String LOG_ID = null;

	protected static String reseller = "MIMEREL";

	/**
	 * Exact bit count the evaluator must report; any other size is rejected before decryption.
	 */
	private static final int BIT_STRING_LENGTH = 72;

	private static Log LOGGER = LogFactory
		.getLog(Resa05BarcodeDecryptProcess.class);

	public Resa05BarcodeDecryptProcess() {
		super();
	}

	public Resa05BarcodeDecryptProcess(EngineProcessingDAO engineProcessingDAO,
		BarcodeFormat barcodeFormat) {
		super();
		this.engineProcessingDAO = engineProcessingDAO;
		this.barcodeFormat = barcodeFormat;
	}

	@Override
	public ControlEntry extractAndCheckData(ControlEntry entry, KeySet keyset) {
		BitStringEvaluator bitEval = new StandardBitStringEvaluator(entry.getBarcode(), BIT_STRING_LENGTH);
		Map fieldValueMap = new HashMap();

		// The entry starts as OK, and each failure path overwrites both status and reason, so a
		// return with these values unchanged means every check passed.
		entry.setControlStatus(ControlStatus.OK);
		entry.setFailReason(FailReason.NO_FAIL);

		if (bitEval.getRemainingBits() != BIT_STRING_LENGTH) {
			entry.setControlStatus(ControlStatus.FAIL);
			entry.setFailReason(FailReason.INVALID_BARCODE);
			LOGGER.debug(LoggingHelper.log(LOG_ID,
				"invalid size before decrypt: " + bitEval.getRemainingBits()
					+ " instead of " + BIT_STRING_LENGTH));
			return entry;
		}

		// The format id is read before decrypt is called, so its bits come from the barcode as it
		// was scanned.
		fieldValueMap.put("_formatId", bitEval.getInt(barcodeFormat
			.getFormatID()));
		// The hash bits are cut from the end before decrypt, so decryption runs on the bits
		// without them; their width comes from barcodeFormat.getHash().
		int inHash = (int) bitEval.removeLongFromEnd(barcodeFormat.getHash());

		if (!bitEval.decrypt(keyset)) {
			entry.setControlStatus(ControlStatus.FAIL);
			entry.setFailReason(FailReason.INVALID_BARCODE);
			LOGGER.debug(LoggingHelper.log(LOG_ID, "decrypt failed"));
			return entry;
		}

		// Seven bytes, 56 bits of the decrypted data, are what the hash covers.
		byte[] dataToHash = bitEval.readByteArray(7);

		CRC32 crc32 = new CRC32();
		crc32.update(dataToHash);
		// Modulo 64 keeps the low six bits of the CRC, for example a CRC ending in byte 0xCD (205)
		// gives 205 % 64 = 13.
		long hash = crc32.getValue() % 64;
		if (hash < 0) {
			hash += 64;
		}
		if ((int) hash != inHash) {
			entry.setControlStatus(ControlStatus.FAIL);
			entry.setFailReason(FailReason.INVALID_BARCODE);
			LOGGER.debug(LoggingHelper
				.log(LOG_ID, "bad hash: " + inHash + " != " + hash));
			return entry;
		}

		Boolean isSpecimen = bitEval.getInt(barcodeFormat.getSpecimenFlag()) == 1;
		entry.setIsSpecimen(isSpecimen);

		String organizerCodeOfEntry = entry.getOrganizerCode();
		int eventIdOfEntry = bitEval.getInt(barcodeFormat.getEventId());
		String eventCodeOfEntry = getEventCode(organizerCodeOfEntry,
			eventIdOfEntry, entry, entry.getPk().getInstitCode());
		entry.setEventCode(eventCodeOfEntry);

		String productCodeOfEntry = getProductCode(organizerCodeOfEntry,
			eventCodeOfEntry, eventIdOfEntry, bitEval.getInt(barcodeFormat
				.getProductId()), entry, entry.getPk().getInstitCode());
		entry.setProductCode(productCodeOfEntry);

		// The category id position is the first element of the format's getNoRelevantData list,
		// cast to Integer.
		fieldValueMap.put("_categoryId", bitEval
			.getInt((Integer) barcodeFormat.getNoRelevantData().get(0)));
		int reducedPrice = bitEval.getInt(barcodeFormat.getReducedPrice());
		fieldValueMap.put("_reducedPrice", reducedPrice == 1);
		entry.setIsReducedPrice(reducedPrice == 1);
		fieldValueMap.put("_issuerId", bitEval.getInt(barcodeFormat
			.getIssuerId()));

		// The ticket id is the value of the unique-id field.
		entry.setTicketID(bitEval.getInt(barcodeFormat.getUniqueId()));

		return entry;
	}

	@Override
	protected List<String> getResellers() {
		return Collections.emptyList();
	}

}
