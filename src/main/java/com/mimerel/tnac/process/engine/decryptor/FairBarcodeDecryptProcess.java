/*
 * Validates and decodes a 20-character barcode into the fields of a ControlEntry. The entry starts
 * as OK/NO_FAIL, then a size check, decryption with the key set, and a CRC32 hash check run in
 * turn. Each of these steps marks the entry FAIL with INVALID_BARCODE and returns early on
 * failure. Once the hash matches, fields are read from the evaluator in turn, with widths taken
 * from the inherited barcodeFormat. Event and product ids are resolved to codes through the
 * inherited lookups, and the results are written onto the same entry, which is returned.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Process to decrypt a barcode issued by the FAIR system
 * 
 */
public class FairBarcodeDecryptProcess extends
        AbstractBarcodeDecryptProcess implements DecryptBarcodeProcess {

    private static final String LOG_ID = null;

    /** logger */
    private static Log LOGGER = LogFactory
            .getLog(FairBarcodeDecryptProcess.class);

    /**
     * Number of bits the evaluator must report; checked together with BARCODE_LENGTH.
     */
    private static final int BIT_STRING_LENGTH = 64;
    private static final int BARCODE_LENGTH = 20;

    /**
     * Public no-arg constructor
     */
    public FairBarcodeDecryptProcess() {

    }

    /**
     * Public constructor
     * 
     * @param engineProcessingDAO
     *            the dao to be used
     * @param barcodeFormat
     *            the barcode format
     */
    public FairBarcodeDecryptProcess(
            EngineProcessingDAO engineProcessingDAO, BarcodeFormat barcodeFormat) {
        // barcodeFormat supplies the hash width and every field width read in extractAndCheckData.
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

        Map<String, Object> barcodeAttributes = new HashMap<String, Object>();
        // The entry is marked OK up front; each failing step below overwrites this with FAIL
        // before returning.
        entryToDecrypt.setControlStatus(ControlStatus.OK);
        entryToDecrypt.setFailReason(FailReason.NO_FAIL);
        // Both the bit count and the text length must match, so a 20-character barcode reporting
        // anything but 64 bits still fails.
        if (bse.getRemainingBits() != BIT_STRING_LENGTH || entryToDecrypt.getBarcode().length() != BARCODE_LENGTH) {
            entryToDecrypt.setControlStatus(ControlStatus.FAIL);
            entryToDecrypt.setFailReason(FailReason.INVALID_BARCODE);

            LOGGER.debug(LoggingHelper.log(
                    LOG_ID,
                    new StringBuffer("invalid size before decrypt: ").append(
                            bse.getRemainingBits()).append(" instead of ")
                            .append(BIT_STRING_LENGTH).toString()));
            return entryToDecrypt;
        }

        // 2. decrypt
        if (!bse.decrypt(keySet)) {
            entryToDecrypt.setControlStatus(ControlStatus.FAIL);
            entryToDecrypt.setFailReason(FailReason.INVALID_BARCODE);

            LOGGER.info(LoggingHelper.log(LOG_ID, "decrypt failed"));
            return entryToDecrypt;
        }

        // 3. check hash
        byte[] tabAllButHash = bse.readByteArray(7);

        // The hash is cut from the tail of the bit string with the format's hash width; with a
        // width of 5, for example, hash holds a value from 0 to 31.
        int hash = (int) bse.removeLongFromEnd(barcodeFormat.getHash());

        // 0xE0 keeps the top three bits of the seventh byte and clears the low five, so only those
        // three bits of that byte enter the CRC.
        tabAllButHash[6] &= 0xE0;

        CRC32 crc32 = new CRC32();
        crc32.update(tabAllButHash);

        // Only the low bits of the CRC are compared: with a hash width of 5, mod is 32, and a CRC
        // value of 100 gives remainder 4.
        int mod = 1 << barcodeFormat.getHash(); // 2^barcodeFormat.getHash()
        long remainder =  crc32.getValue() % mod;
        if (remainder < 0) {
            remainder += mod;
        }

        if ((int) remainder != hash) {
            entryToDecrypt.setControlStatus(ControlStatus.FAIL);
            entryToDecrypt.setFailReason(FailReason.INVALID_BARCODE);

            LOGGER.debug(LoggingHelper.log(LOG_ID,
                    "bad hash: " + hash + " != " + remainder));
            return entryToDecrypt;
        }

        // 4. extract data

        // ** format id
        barcodeAttributes.put("_formatId", bse.getInt(barcodeFormat
                .getFormatID()));

        // ** specimen flag
        int isSpecimen = bse.getInt(barcodeFormat.getSpecimenFlag());
        // Only a flag value of exactly 1 counts as specimen; any other value reads as false.
        entryToDecrypt.setIsSpecimen(isSpecimen == 1);

        // ** event code (get from event id)
        String organizerCode = entryToDecrypt.getOrganizerCode();

        int eventId = bse.getInt(barcodeFormat.getEventId());

        // The inherited event lookup receives the organizer code, the numeric event id, the entry
        // and the institution code from the entry's key.
        String eventCode = getEventCode(organizerCode, eventId,
                entryToDecrypt, entryToDecrypt.getPk().getInstitCode());
        entryToDecrypt.setEventCode(eventCode);

        // ** product code (get from event id + product id)
        int productId = bse.getInt(barcodeFormat.getProductId());

        // The product lookup needs the resolved event code as well as both numeric ids, so it runs
        // after the event lookup.
        String productCode = getProductCode(organizerCode, eventCode, eventId,
                productId, entryToDecrypt, entryToDecrypt.getPk()
                        .getInstitCode());
        entryToDecrypt.setProductCode(productCode);

        // ** category id
        int categoryId = bse.getInt(((Integer) barcodeFormat
                .getNoRelevantData().get(0)).intValue());
        // The category width used just above comes from the first element of the format's
        // no-relevant-data list, cast to Integer.
        barcodeAttributes.put("_categoryId", categoryId);

        // ** reduced price flag
        int reducedPrice = bse.getInt(barcodeFormat.getReducedPrice());
        
        barcodeAttributes.put("_reducedPrice", (reducedPrice == 1));
        entryToDecrypt.setIsReducedPrice(reducedPrice == 1);

        // ** issuer id
        int issuerId = bse.getInt(barcodeFormat.getIssuerId());
        barcodeAttributes.put("_issuerId", issuerId);
        
        // ** set the ticketID
        int uniqueId = bse.getInt(barcodeFormat.getUniqueId());
        // The unique id is read last and becomes the ticket ID.
        entryToDecrypt.setTicketID(uniqueId);

        return entryToDecrypt;
    }

    /**
     * {@inheritDoc}
     * @see com.mimerel.tnac.process.engine.decryptor.AbstractBarcodeDecryptProcess#getResellers()
     */
    @Override
    protected List<String> getResellers() {
        // No resellers are associated with this process.
        return Collections.emptyList();
    }

}
