/*
 * Contract for format-specific barcode processors: callers inject the barcode formats, event and
 * product provider, factory, reseller mapping service, reseller code and external URL, then call
 * extractAndCheckData. AbstractBarcodeDataProcessBean's code lookup dereferences the event and
 * product provider when no mapping is found, so setEap must come first.
 */
package com.mimerel.tnac.process.engine;

import com.mimerel.tnac.object.engine.BarcodeFormat;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.service.engine.ResellerMappingService;
import com.mimerel.tnac.util.encryption.KeySet;

/**
 * Performs barcode specific data processing.
 *
 */
public interface BarcodeDataProcess {
	public void setBarcodeFormat(BarcodeFormat barcodeFormat);
	
	public void setExtendedBarcodeFormat(BarcodeFormat extendedFormat);
	
	public void setEap(EventAndProductProvider eap);
	
	public void setFactory(BarcodeDataProcessFactory factory);
	
	public void setResellerMappingService(ResellerMappingService resellerMappingService);
	
	public void setResellerCode(String resellerCode);
	
	public void setExternalURL(String externalURL);
	
	/**
	 * Decodes the barcode data carried by the entry using the given keys and returns the resulting
	 * entry.
	 */
	public ControlEntry extractAndCheckData(ControlEntry controlEntry, KeySet keys);

}
