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
	 * @param organizerCode
	 *            the institution that request the control
	 * @param institCode
	 * 			  the mapping institution
	 * @param externalURL
	 *            the external URL of the reseller
	 * @param isReducedPrice
	 * @return the process that will decrypt the information and perform the
	 *         control
	 */
	DecryptBarcodeProcess getBarcodeDataProcess(String organizerCode, String institCode, String externalURL,
	        boolean isReducedPrice);

	/**
	 * Retrieve the BarcodeProcess (Specific control of the barcode) for the
	 * entry properties This method access to the webstore information.
	 * 
	 * @param organizerCode
	 *            the institution that request the control
	 * @param institCode
	 * 			  the institution that map
	 * @param isReducedPrice
	 * @return the process that will decrypt the information and perform the
	 *         control
	 */
	DecryptBarcodeProcess getBarcodeDataProcess(String organizerCode, String institCode,
	        boolean isReducedPrice);


	/**
	 * Get the provide id from the information in the carrier
	 * This method access to the webstore information.
	 *
	 * @param organizerCode
	 *            the institution that request the control
	 * @param institCode
	 * 			  the institution that map
	 * @param carrierNumber
	 * @return the provider for the carrier number
	 */
	String getTicketingProvider(String organizerCode, String institCode, String carrierNumber);

}
