package com.mimerel.tnac.process.engine;

import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.engine.VerificationResult;

import java.sql.Timestamp;

/**
 * Entry point for checks done by external engines; returns a VerificationResult, not a
 * ControlEntry.
 */
public interface ExternalEngineProcessing {
	
	/**
	 * Barcode processing method using external engines.
	 * 
	 * @param barcode
	 *            Barcode to process
	 * @param device
	 *            Device characteristics
	 * @return 
	 * 		  Verification result
	 */
	public VerificationResult handleBarcode(String barcode, Device device,
			boolean withHistory, Timestamp deviceTimestamp, boolean exchangeBracelet, boolean allowWarning);
}
