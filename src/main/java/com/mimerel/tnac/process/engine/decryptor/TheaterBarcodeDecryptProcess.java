/*
 * Checks and decodes a 64-bit encrypted barcode, or a 72-bit one whose last 8 bits hold a group
 * capacity. The capacity is taken off first, the rest is decrypted, and the hash bits come off the
 * end. A CRC32 over seven decrypted bytes, with the low five bits of the last byte cleared and the
 * capacity byte added when present, must match them. Only after that does the format id choose
 * between the standard, extended and extended-group formats, which place the remaining fields. The
 * barcodeFormat field is shared state: each call resets it to the standard format and may switch
 * it mid-call. The event id is looked up first as a decimal join of theater and performance ids,
 * then as a binary join.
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

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TheaterBarcodeDecryptProcess extends AbstractBarcodeDecryptProcess
		implements DecryptBarcodeProcess {

	private static final String LOG_ID = null;

	protected static String reseller = "MIMEREL";

	private static Log LOGGER = LogFactory
		.getLog(TheaterBarcodeDecryptProcess.class);

	private static final int BIT_STRING_LENGTH = 64;

	/**
	 * The 72-bit form carries exactly these 8 extra bits, 72 - 64.
	 */
	private static final int NB_OF_BITS_FOR_GROUP_CAPACITY = 8;

	private static final int BIT_STRING_LENGTH_WITH_GROUP_CAPACITY = 72;

	/**
	 * A format id of 2 selects the extended group format; 0 and 1 select standard and extended.
	 */
	private static final int FORMAT_ID_EXTENDED_WITH_GROUP_CAPACITY = 2;

	public TheaterBarcodeDecryptProcess() {
		super();
	}

	public TheaterBarcodeDecryptProcess(EngineProcessingDAO engineProcessingDAO, BarcodeFormat useBarcodeFormat,
			BarcodeFormat extendedFormat, BarcodeFormat extendedGroupFormat) {
		super();
		this.useBarcodeFormat = useBarcodeFormat;
		this.barcodeFormat = useBarcodeFormat;
		this.extendedFormat = extendedFormat;
		this.extendedGroupFormat = extendedGroupFormat;
		this.engineProcessingDAO = engineProcessingDAO;
	}

	private BarcodeFormat useBarcodeFormat;
	private BarcodeFormat extendedFormat;
	private BarcodeFormat extendedGroupFormat;

	/**
	 * Any id other than 0, 1 or 2 leaves barcodeFormat as it is, which is the standard format set
	 * at the start of the call.
	 */
	private void setUsingBarcodeFormat(int formatId) {
		if (formatId == 0) {
			barcodeFormat = useBarcodeFormat;
		} else if (formatId == 1) {
			barcodeFormat = extendedFormat;
		} else if (formatId == FORMAT_ID_EXTENDED_WITH_GROUP_CAPACITY) {
			barcodeFormat = extendedGroupFormat;
		}
	}

	@Override
	public ControlEntry extractAndCheckData(ControlEntry entry, KeySet keyset) {
		BitStringEvaluator bitEval = new StandardBitStringEvaluator(entry.getBarcode(), BIT_STRING_LENGTH);
		Map fieldValueMap = new HashMap();
		// Resetting here makes each call read its hash width and format id with the standard
		// format, whatever an earlier call switched to.
		if (useBarcodeFormat != null) {
			barcodeFormat = useBarcodeFormat;
		}

		entry.setControlStatus(ControlStatus.OK);
		entry.setFailReason(FailReason.NO_FAIL);

		if (bitEval.getRemainingBits() != BIT_STRING_LENGTH && bitEval.getRemainingBits() != BIT_STRING_LENGTH_WITH_GROUP_CAPACITY) {
			entry.setControlStatus(ControlStatus.FAIL);
			entry.setFailReason(FailReason.INVALID_BARCODE);
			LOGGER.debug(LoggingHelper.log(LOG_ID, "invalid size before decrypt: " + bitEval.getRemainingBits()
					+ " instead of " + BIT_STRING_LENGTH));
			return entry;
		}

		Integer optionalGroupCapacity = null;

		// Whether a group capacity is present is decided by bit length alone.
		boolean extendedGroupFormatUsed = bitEval.getRemainingBits() == BIT_STRING_LENGTH_WITH_GROUP_CAPACITY;
		if (extendedGroupFormatUsed) {
			// The capacity is removed before decrypt, so decryption always sees 64 bits and the
			// capacity is read as scanned.
			optionalGroupCapacity = (int) bitEval.removeLongFromEnd(NB_OF_BITS_FOR_GROUP_CAPACITY);
		}
		if (!bitEval.decrypt(keyset)) {
			entry.setControlStatus(ControlStatus.FAIL);
			entry.setFailReason(FailReason.INVALID_BARCODE);
			LOGGER.debug(LoggingHelper.log(LOG_ID, "decrypt failed"));
			return entry;
		}

		byte[] dataToHash = bitEval.readByteArray(7);

		// Unlike the capacity, the hash bits are removed after decryption; their width comes from
		// the standard format, since no switch has happened yet.
		int inHash = (int) bitEval.removeLongFromEnd(barcodeFormat
			.getHash());

		// Keeps only the top three bits of the seventh byte, for example 0x5B becomes 0x40.
		final byte reservedMask = (byte) 0xE0; // 1110 0000
		dataToHash[6] &= reservedMask; // reserved bits before computing the hash

		if (extendedGroupFormatUsed) {
			// append the group capacity byte to the hashed data
			byte[] extendedData = new byte[dataToHash.length + 1];
			System.arraycopy(dataToHash, 0, extendedData, 0, dataToHash.length);
			// The capacity fits in 8 bits, so the cast keeps it whole; 200 is stored as the byte
			// 0xC8.
			extendedData[dataToHash.length] = (byte) optionalGroupCapacity.intValue();
			dataToHash = extendedData;
		}

		CRC32 crc32 = new CRC32();
		crc32.update(dataToHash);
		// The modulus is 2 to the power of the hash width, for example a 6-bit hash gives 64, so
		// only the CRC's low bits are compared.
		int modulus = 1 << barcodeFormat.getHash();
		long hash = crc32.getValue() % modulus;
		if (hash < 0) {
			hash += modulus;
		}
		if ((int) hash != inHash) {
			entry.setControlStatus(ControlStatus.FAIL);
			entry.setFailReason(FailReason.INVALID_BARCODE);
			LOGGER.debug(LoggingHelper.log(LOG_ID, "bad hash: " + inHash
					+ " != " + hash));
			return entry;
		}

		// The format id is read only after the hash check. Switching barcodeFormat here moves
		// every later field position. Each call starts again from the standard format, so the next
		// call reads its hash and format id with that format.
		int formatId = bitEval.getInt(barcodeFormat.getFormatID());
		fieldValueMap.put("_formatId", formatId);
		setUsingBarcodeFormat(formatId);

		// A participant count is set only for 72-bit barcodes.
		if (optionalGroupCapacity != null) {
			entry.setNbOfParticipants(optionalGroupCapacity);
		}
		boolean isSpecimen = bitEval.getInt(barcodeFormat.getSpecimenFlag()) == 1;
		entry.setIsSpecimen(isSpecimen);

		String organizerCodeOfEntry = entry.getOrganizerCode();
		int theaterId = bitEval.getInt(barcodeFormat.getSeasonId());
		int perfId = bitEval.getInt(barcodeFormat.getEventId());

		// Theater 12 and performance 345 give 1200345 as the first event id tried.
		int eventIdWithoutSession = Integer.valueOf(String.valueOf(theaterId)
				.concat("00").concat(String.valueOf(perfId)));
		String eventCodeOfEntry = getEventCode(organizerCodeOfEntry,
				eventIdWithoutSession, entry, entry.getPk().getInstitCode());
		// A null code from the decimal lookup triggers a second lookup with the binary-built id.
		if (eventCodeOfEntry == null) {
			eventIdWithoutSession = buildEventIdFromSeasonIdAndEventId(
					theaterId, perfId);
			eventCodeOfEntry = getEventCode(organizerCodeOfEntry,
					eventIdWithoutSession, entry, entry.getPk()
							.getInstitCode());
		}
		entry.setEventCode(eventCodeOfEntry);
		int product_id = bitEval.getInt(barcodeFormat.getProductId());
		System.out.println(entry.getBarcode() + ";" + eventIdWithoutSession
				+ ";" + product_id);
		// The product lookup uses whichever event id was tried last.
		String productCodeOfEntry = getProductCode(organizerCodeOfEntry,
				eventCodeOfEntry, eventIdWithoutSession, product_id, entry,
				entry.getPk().getInstitCode());
		entry.setProductCode(productCodeOfEntry);

		int reducedPrice = bitEval.getInt(barcodeFormat.getReducedPrice());

		fieldValueMap.put("_reducedPrice", reducedPrice == 1);
		entry.setIsReducedPrice(reducedPrice == 1);
		fieldValueMap
			.put("_issuerId", bitEval.getInt(barcodeFormat.getIssuerId()));
		entry.setTicketID(bitEval.getInt(barcodeFormat.getUniqueId()));

		return entry;
	}

	private int buildEventIdFromSeasonIdAndEventId(int tempoSeasonId,
		int origPerfId) {
		// The season id's binary digits are followed by the performance id padded to the event-id
		// bit width, for example season 3 and performance 5 with width 8 give 1100000101 in
		// binary, which is 773.
		return Integer.parseInt(Integer.toBinaryString(tempoSeasonId)
				+ StringUtils.leftPad(Integer.toBinaryString(origPerfId),
					barcodeFormat.getEventId(), "0"), 2);
	}

	@Override
	protected List<String> getResellers() {
		return Collections.emptyList();
	}

}
