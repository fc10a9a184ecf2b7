package com.mimerel.tnac.process.engine;

/**
 * Factory returning a barcode data processor for a given format.
 *
 */
public interface BarcodeDataProcessFactory {
	/**
	 * This overload has no prePrintingType; getTicketingProvider takes the same three keys as the
	 * three-argument overload.
	 */
	public BarcodeDataProcess getBarcodeDataProcess(String encoding, String stxBarcodeFormat);
	public BarcodeDataProcess getBarcodeDataProcess(String encoding, String stxBarcodeFormat, String prePrintingType);
	public String getTicketingProvider(String encoding, String stxBarcodeFormat, String prePrintingType);
	public String getUploadJarPath();
}
