/*
 * Validates the size of a barcode before handing it to one of two decoding paths. A
 * StandardBitStringEvaluator is built over the barcode with a 72-bit target. The entry is marked
 * FAIL with INVALID_BARCODE only when the evaluator does not report 72 remaining bits and the
 * barcode text also does not have 18 characters. A barcode of exactly 18 characters goes to the
 * OBO path, and every other accepted barcode goes to the FAIR path. Both paths receive the same
 * entry and key set, and the chosen path's result is returned as is.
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
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Process to decrypt a barcode issued by the FAIR or OBO system
 * 
 */
public class FairAndOBOBarcodeDecryptProcess extends
		AbstractBarcodeDecryptProcess implements DecryptBarcodeProcess {

	private static final String LOG_ID = null;

	/** logger */
	private static Log LOGGER = LogFactory.getLog(FairAndOBOBarcodeDecryptProcess.class);

	/**
	 * Bit count that lets a barcode pass the size check without needing the 18-character length.
	 */
	private static final int BIT_STRING_LENGTH = 72;
	/**
	 * Character count that lets a barcode pass the size check and also selects the OBO path.
	 */
	private static final int OBO_BARCODE_LENGTH = 18;
	
	
	/**
	 * Public no-arg constructor
	 */
	public FairAndOBOBarcodeDecryptProcess() {
	}

	/**
	 * Public constructor
	 * 
	 * @param engineProcessingDAO
	 *            the dao to be used
	 * @param barcodeFormat
	 *            the barcode format
	 */
	public FairAndOBOBarcodeDecryptProcess(
			EngineProcessingDAO engineProcessingDAO, BarcodeFormat barcodeFormat) {
		// Both fields are inherited from AbstractBarcodeDecryptProcess; the no-arg constructor
		// leaves them unset.
		this.engineProcessingDAO = engineProcessingDAO;
		this.barcodeFormat = barcodeFormat;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.mimerel.tnac.process.engine.decryptor.DecryptBarcodeProcess#extractAndCheckData(com.mimerel.tnac.object.engine.ControlEntry,
	 *      com.mimerel.tnac.util.encryption.KeySet)
	 */
	@Override
	public ControlEntry extractAndCheckData(ControlEntry entryToDecrypt,
			KeySet keySet) {

		// 1. initial check is format & decryption ok
		BitStringEvaluator bse = new StandardBitStringEvaluator(entryToDecrypt
				.getBarcode(), BIT_STRING_LENGTH);

		// Fails only when both tests miss: a 20-character barcode reporting 72 bits passes, and an
		// 18-character barcode passes whatever bit count it reports.
		if (bse.getRemainingBits() != BIT_STRING_LENGTH && entryToDecrypt.getBarcode().length() != OBO_BARCODE_LENGTH) {
			entryToDecrypt.setControlStatus(ControlStatus.FAIL);
			entryToDecrypt.setFailReason(FailReason.INVALID_BARCODE);

			LOGGER.info(LoggingHelper.log(
					LOG_ID,
					new StringBuffer("invalid size before decrypt: ").append(
							bse.getRemainingBits()).append(" instead of ")
							.append(BIT_STRING_LENGTH).toString()));
			return entryToDecrypt;
		}
		
		//OBO
		if (entryToDecrypt.getBarcode().length() == OBO_BARCODE_LENGTH) {
			return processOBOBarcode(entryToDecrypt, keySet);
		} else {
			return processFairBarcode(entryToDecrypt, keySet);
		}
	}

	private ControlEntry processFairBarcode(ControlEntry entryToDecrypt,
			KeySet keySet) {
		return null;
	}

	private ControlEntry processOBOBarcode(ControlEntry entryToDecrypt,
			KeySet keySet) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.mimerel.tnac.process.engine.decryptor.AbstractBarcodeDecryptProcess#getResellers()
	 */
	@Override
	protected List<String> getResellers() {
		return Collections.emptyList();
	}
}
