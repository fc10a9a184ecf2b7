package com.mimerel.tnac.process.engine.decryptor;

import com.mimerel.tnac.object.engine.BarcodeFormat;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.util.encryption.KeySet;

/**
 * The decryption process definition that help to process all the control
 * decryption before process the check of the data (Each reseller will have
 * one)
 * 
 * 
 */
public interface DecryptBarcodeProcess {

	/**
	 * Try to extract the data from the symbology by the decryption process and
	 * check the related information
	 * 
	 * @param controlEntry
	 *            the entry were the barcode is sent and where the information
	 *            need to be set
	 * @param keySet
	 *            the key to decrypt / encrypt informatiom
	 * @return the entry with extracted data and {@link ControlStatus} and
	 *         {@link FailReason} are set.
	 */
	ControlEntry extractAndCheckData(ControlEntry controlEntry, KeySet keySet);

	/**
	 * Set the factory that has instantiate the different process (keep the
	 * relation )
	 * 
	 * @param factory
	 *            the factory that process
	 */
	void setFactory(DecryptBarcodeProcessorBean factory);

	/**
	 * Set the barcode format to process the barcode
	 * 
	 * @param barcodeFormat
	 */
	void setBarcodeFormat(BarcodeFormat barcodeFormat);

	/**
	 * Set the barcode format according to dual process.
	 * 
	 * @param extendedBarcodeFormat
	 */
	void setExtendedBarcodeFormat(BarcodeFormat extendedBarcodeFormat);

	/**
	 * Set the code of the reseller that can help to process
	 * 
	 * @param resellerCode
	 */
	void setResellerCode(String resellerCode);

	/**
	 * Set the external URL of the reseller that can help to process
	 * 
	 * @param externalURL
	 */
	void setExternalURL(String externalURL);

}
