package com.mimerel.tnac.process.engine.decryptor;

import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.util.encryption.KeySet;

import java.util.Collections;
import java.util.List;

/**
 * Routes each barcode by its length: 20 characters go to the fair process and every other length
 * goes to the ONP-based dated process.
 */
public class FairAndDatedBarcodeDecryptProcess extends AbstractBarcodeDecryptProcess implements DecryptBarcodeProcess {
    
    /**
     * This must stay equal to the length of the barcodes the fair process expects. Any other
     * length, even a malformed one, goes to the dated path.
     */
    private final static int FAIR_BARCODE_LENGTH = 20;
    private final FairBarcodeDecryptProcess fairDecryptProcess;
    private final OnpBarcodeDecryptProcess datedDecryptProcess;
    
    /**
     * Constructor
     * @param fairDecryptProcess
     * @param datedDecryptProcess
     */
    public FairAndDatedBarcodeDecryptProcess(FairBarcodeDecryptProcess fairDecryptProcess, OnpBarcodeDecryptProcess datedDecryptProcess) {
        this.fairDecryptProcess = fairDecryptProcess;
        this.datedDecryptProcess = datedDecryptProcess;
    }
    
    /**
     * Extracts and checks control entry data
     * @param controlEntry
     * @param keySet
     * @return
     */
    @Override
    public ControlEntry extractAndCheckData(ControlEntry controlEntry, KeySet keySet) {
        // Check the barcode length.
        // 20 digits => fair barcode format
        // otherwise => dated barcode format
        if (controlEntry.getBarcode().length() == FAIR_BARCODE_LENGTH) {
            return processFairBarcode(controlEntry, keySet);
        } else {
            return processDatedBarcode(controlEntry, keySet);
        }
    }
    
    /**
     * Process dated barcode
     * @param controlEntry
     * @param keySet
     * @return
     */
    private ControlEntry processDatedBarcode(ControlEntry controlEntry, KeySet keySet) {
        return datedDecryptProcess.extractAndCheckData(controlEntry, keySet);
    }
    
    /**
     * Process fair barcode
     * @param controlEntry
     * @param keySet
     * @return
     */
    private ControlEntry processFairBarcode(ControlEntry controlEntry, KeySet keySet) {
        return fairDecryptProcess.extractAndCheckData(controlEntry, keySet);
    }

    /* (non-Javadoc)
     * @see com.mimerel.tnac.process.engine.decryptor.AbstractBarcodeDecryptProcess#getResellers()
     */
    @Override
    protected List<String> getResellers() {
        // The combined process lists no resellers of its own, and it returns an empty list rather
        // than null.
        return Collections.emptyList();
    }
    
}
