/*
 * Checks that a barcode evaluates to exactly 72 bits, and marks it FAIL with INVALID_BARCODE
 * otherwise. It then routes the barcode by character length: 18-character barcodes go to
 * processOBOBarcode and all others go to processResa05Barcode. Whatever the chosen helper returns
 * is handed straight back to the caller. Both branches use the single BarcodeFormat and
 * EngineProcessingDAO given to the constructor.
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

public class Resa05AndOBOBarcodeDecryptProcess extends AbstractBarcodeDecryptProcess implements DecryptBarcodeProcess {
    private static Log LOGGER = LogFactory.getLog(Resa05AndOBOBarcodeDecryptProcess.class);

    /**
     * The required bit length of the evaluated barcode, for both branches alike.
     */
    private static final int BIT_STRING_LENGTH = 72;

    private static final String LOG_ID = null;
    /**
     * A count of characters, not bits, that sends a barcode to the OBO branch.
     */
    private static final int OBO_BARCODE_LENGTH = 18;

    public Resa05AndOBOBarcodeDecryptProcess() {
    }

    public Resa05AndOBOBarcodeDecryptProcess(final EngineProcessingDAO engineProcessingDAO,
            final BarcodeFormat barcodeFormat) {
        super();
        this.barcodeFormat = barcodeFormat;
        this.engineProcessingDAO = engineProcessingDAO;
    }

    @Override
    public ControlEntry extractAndCheckData(ControlEntry entry, KeySet aes128Base64KeySet) {
        final BitStringEvaluator bitStringEvaluator =
                new StandardBitStringEvaluator(entry.getBarcode(), BIT_STRING_LENGTH);

        // The character length is consulted only after this bit-length check, so both branches
        // receive barcodes of the same bit length.
        if (bitStringEvaluator.getRemainingBits() != BIT_STRING_LENGTH) {
            entry.setControlStatus(ControlStatus.FAIL);
            entry.setFailReason(FailReason.INVALID_BARCODE);
            LOGGER.info(LoggingHelper.log(LOG_ID,
                    new StringBuffer("invalid size before decrypt: ").append(
                            bitStringEvaluator.getRemainingBits()).append(" instead of " + BIT_STRING_LENGTH)
                            .toString()));
            return entry;
        }

        // Any length other than 18 characters, for example 20, goes to the Resa05 branch.
        if (entry.getBarcode().length() == OBO_BARCODE_LENGTH) {
            return processOBOBarcode(entry, aes128Base64KeySet);
        }

        return processResa05Barcode(entry, aes128Base64KeySet);
    }

    @Override
    protected List<String> getResellers() {
        // Collections.emptyList returns a shared immutable empty list.
        return Collections.emptyList();
    }

    private ControlEntry processOBOBarcode(ControlEntry entry, KeySet aes128Base64KeySet) {
        return null;
    }

    private ControlEntry processResa05Barcode(ControlEntry entry, KeySet aes128Base64KeySet) {
        return null;
    }
}
