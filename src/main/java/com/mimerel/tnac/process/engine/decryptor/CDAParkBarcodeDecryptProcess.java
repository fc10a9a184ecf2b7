package com.mimerel.tnac.process.engine.decryptor;

import com.mimerel.tnac.access.dao.EngineProcessingDAO;
import com.mimerel.tnac.object.engine.BarcodeFormat;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.engine.FailReason;
import com.mimerel.tnac.process.engine.BitStringEvaluator;
import com.mimerel.tnac.process.engine.StandardBitStringEvaluator;
import com.mimerel.tnac.util.encryption.KeySet;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Decodes 72-bit CDA Park barcodes. Each carries a format id that chooses between a primary and an
 * extended field layout.
 */
public class CDAParkBarcodeDecryptProcess extends AbstractBarcodeDecryptProcess {

	private BarcodeFormat extendedFormat;

	/**
	 * Keeps the primary format, because barcodeFormat is overwritten whenever a barcode uses the
	 * extended layout.
	 */
	private BarcodeFormat useBarcodeFormat;

	private static final int BIT_STRING_LENGTH = 72;

	public CDAParkBarcodeDecryptProcess() {
		super();
	}

	/**
	 * @param dataDAO
	 *            the dataDAO to set
	 * @param barcodeFormat
	 * @param dual
	 */
	public CDAParkBarcodeDecryptProcess(EngineProcessingDAO dataDAO, BarcodeFormat barcodeFormat, BarcodeFormat dual) {
		this.engineProcessingDAO = dataDAO;
		this.barcodeFormat = barcodeFormat;
		this.extendedFormat = dual;
		this.useBarcodeFormat = barcodeFormat;
	}

	/**
	 * Set the format for control (could be the primary or the extended)
	 * 
	 * @param formatId
	 */
	private void setUsingBarcodeFormat(int formatId) {
		// Ids other than 0 and 1 keep whatever format the previous barcode left in barcodeFormat.
		if (formatId == 0) {
			barcodeFormat = useBarcodeFormat;
		} else if (formatId == 1) {
			barcodeFormat = extendedFormat;
		}
	}

	@Override
	public ControlEntry extractAndCheckData(ControlEntry controlEntry, KeySet keySet) {
		BitStringEvaluator evaluator = null;
		Map<String, Object> additionalOptions = new HashMap<String, Object>();

		evaluator = new StandardBitStringEvaluator(controlEntry.getBarcode(), BIT_STRING_LENGTH);

		controlEntry.setControlStatus(ControlStatus.OK);
		controlEntry.setFailReason(FailReason.NO_FAIL);

		// Check the length of the barcode
		if (evaluator.getRemainingBits() != BIT_STRING_LENGTH) {
			// On every failure return only status and reason are set; event, product and ticket
			// fields stay as received.
			controlEntry.setControlStatus(ControlStatus.FAIL);
			controlEntry.setFailReason(FailReason.INVALID_BARCODE);
			return controlEntry;
		}

		// Read the format id to choose between the standard and the extended format
		int formatUsed = evaluator.getInt(barcodeFormat.getFormatID());
		additionalOptions.put("_formatId", formatUsed);

		// Every later field position comes from the switched format, so this must precede all
		// other reads. The checksum is taken off before decryption and compared afterwards.
		this.setUsingBarcodeFormat(formatUsed);

		// Take the checksum from the end of the string
		int checkSum = (int) evaluator.removeLongFromEnd(barcodeFormat.getHash());

		// Perform the decryption of the barcode
		if (!evaluator.decrypt(keySet)) {
			controlEntry.setControlStatus(ControlStatus.FAIL);
			controlEntry.setFailReason(FailReason.INVALID_BARCODE);
			return controlEntry;
		}

		// Verify the checksum against the decrypted data
		byte[] barcodeCrc = evaluator.readByteArray(7);
		// The checksum is the CRC32 of the first seven decrypted bytes modulo 64, which is its low
		// six bits. For example, a CRC ending in 0x78 gives 56.
		CRC32 crc = new CRC32();
		crc.update(barcodeCrc);
		long longCrc = crc.getValue() % 64;

		if (((int) ((longCrc < 0) ? longCrc + 64 : longCrc)) != checkSum) {
			controlEntry.setControlStatus(ControlStatus.FAIL);
			controlEntry.setFailReason(FailReason.INVALID_BARCODE);
			return controlEntry;
		}

		// Check if it is a specimen ticket
		if (hasSpecimenInfoInBarcode(barcodeFormat.getSpecimenFlag())) {
			// Only set when the layout has a specimen field; otherwise the entry keeps its
			// previous value.
			controlEntry.setIsSpecimen(evaluator.getInt(barcodeFormat.getSpecimenFlag()) == 1);
		}

		// Get the event from cross mapping
		String ticketingCode = controlEntry.getOrganizerCode();
		int eventCode = evaluator.getInt(barcodeFormat.getEventId());
		String crossMappingEvent = getEventCode(ticketingCode, eventCode, controlEntry, controlEntry.getPk()
				.getInstitCode());

		controlEntry.setEventCode(crossMappingEvent);

		// Get the product corresponending for the cross mapping event
		String crossMappingProd = null;
		int pc = evaluator.getInt(barcodeFormat.getProductId());
		// The event id from the barcode is passed as the product mapping value.
		crossMappingProd = getProductCode(ticketingCode, crossMappingEvent, eventCode, pc, controlEntry, controlEntry
				.getPk().getInstitCode());
		controlEntry.setProductCode(crossMappingProd);

		// Get the category id
		if (hasCategoryInfoInBarcode((Integer) barcodeFormat.getNoRelevantData().get(0))) {
			// Index 0 of the no-relevant-data list holds the category field position, and a value
			// of 0 or less means this layout has no category.
			additionalOptions.put("_categoryId", evaluator.getInt((Integer) barcodeFormat.getNoRelevantData().get(0)));
		}

		int reducedPriceInfo = evaluator.getInt(barcodeFormat.getReducedPrice());

		additionalOptions.put("_reducedPrice", new Boolean(reducedPriceInfo == 1));

		controlEntry.setIsReducedPrice(new Boolean(reducedPriceInfo == 1));

		// Get the issuer (Redeemer extension)
		additionalOptions.put("_issuerId", evaluator.getInt(barcodeFormat.getIssuerId()));

		// Set the unique ticket information
		Date iniDate = new Date();
		// The stored day count is from 2009-01-01, but getDateFrom adds 2048 or 4096 more days.
		// For example, a stored 10 lands 4106 days after it.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			iniDate = sdf.parse("2009-01-01");
		} catch (Exception e) {
			// wont happen
		}

		// Set the initial validity date of the ticket to the one in the
		// barcode
		controlEntry.setStartValidityDate(getDateFrom(iniDate, evaluator.getInt(barcodeFormat.getValidityStartDate())));
		controlEntry.setTicketID(evaluator.getInt(barcodeFormat.getUniqueId()));

		return controlEntry;
	}

	protected boolean hasSpecimenInfoInBarcode(int barcodeInfo) {
		return hasInfoInBarcode(barcodeInfo);
	}

	protected boolean hasCategoryInfoInBarcode(int barcodeInfo) {
		return hasInfoInBarcode(barcodeInfo);
	}

	@Override
	protected List<String> getResellers() {
		// Do not need reseller for this process
		return Collections.emptyList();
	}

	/**
	 * A field position of 0 or less marks a field that is absent from the layout.
	 */
	private boolean hasInfoInBarcode(int formatId) {
		return formatId > 0;
	}

}
