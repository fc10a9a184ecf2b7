/*
 * Contract for decoding and checking barcode data with a key set.
 */
package com.mimerel.tnac.process.engine;

import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.util.encryption.KeySet;

public interface BarcodeDecryptProcess {

	public ControlEntry extractAndCheckData(ControlEntry controlEntry, KeySet keys);

}
