package com.mimerel.tnac.process.engine.decryptor;

/**
 * The factory that will process the correct control process according to the
 * symbology and also the client
 * 
 */
public interface DecryptBarcodeProcessor {

	/**
	 * Retrieve the BarcodeProcess (Specific control of the barcode) for the
	 * entry properties
	 * 
	 * @param processName
	 *            type of barcode process requested
	 * @param organizerCode
	 * 			  the organizer whose reseller is looked up
	 * @param resellerName
	 *            reseller requesting this data
	 * @param loadFromJar
	 * @return the process that will decrypt the information and perform the
	 *         control
	 */
	DecryptBarcodeProcess getBarcodeDataProcess(String processName, String organizerCode, String resellerName,
	        boolean loadFromJar);

	/**
	 * Retrieve the BarcodeProcess (Specific control of the barcode) for the
	 * entry properties This method access to the webstore information.
	 * 
	 * @param processName
	 *            type of barcode process requested
	 * @param resellerName
	 * 			  reseller requesting this data
	 * @param loadFromJar
	 * @return the process that will decrypt the information and perform the
	 *         control
	 */
	DecryptBarcodeProcess getBarcodeDataProcess(String processName, String resellerName,
	        boolean loadFromJar);


	/**
	 * Get the provide id from the information in the carrier
	 * This method access to the webstore information.
	 *
	 * @param organizerCode
	 *            the organizer of the event
	 * @param eventCode
	 * 			  the event
	 * @param institutionCode
	 *            the institution of the event
	 * @return the ticketing provider of the event
	 */
	String getTicketingProvider(String organizerCode, String eventCode, String institutionCode);

}
