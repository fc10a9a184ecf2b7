/*
 * Validates and decodes Marketplace barcodes of 72 or 88 bits into a ControlEntry. The bit count
 * reported by the evaluator selects one of the two injected formats, stored in usedBarcodeFormat,
 * and which layout is read. The 72-bit layout removes trailing bits and the format id before
 * decrypting. The 88-bit layout decrypts all but its last 24 bits and reads hash, format id,
 * participant count, season and specimen flag from a second evaluator over the raw barcode. Both
 * layouts then check a CRC32 hash, resolve event and product codes through the inherited lookups,
 * and write the decoded fields onto the entry.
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
import com.mimerel.tnac.util.misc.BarcodeDecryptProcessHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Process to decrypt a barcode issued by the Marketplace system
 * 
 */
public class MarketPlaceBarcodeDecryptProcess extends
        AbstractBarcodeDecryptProcess implements DecryptBarcodeProcess {

    private static final String LOG_ID = null;

    /** logger */
    private static Log LOGGER = LogFactory
            .getLog(TheaterBarcodeDecryptProcess.class);

    private static final int STAND_FORMAT_ID = 2;
    private static final int THEA_FORMAT_ID = 1;
    protected static String reseller = "MIMEREL";

    /**
     * Bit counts that tell the two layouts apart; any other count fails the size check.
     */
    private static final int STAND_BIT_STRING_LENGTH = 88;
    private static final int THEA_BIT_STRING_LENGTH = 72;
    private static final int HASH_PADDING_LEN_BITS = 2;
    /**
     * Number of trailing bits removed from the 88-bit string before decryption; the raw-barcode
     * evaluator supplies them instead.
     */
    private static final int NB_OF_BITS_FOR_UNCRYPTED_PART = 24;
    /**
     * Width of the bits left on the raw-barcode evaluator after its hash is cut; they are packed
     * as the tail of the 88-bit CRC input.
     */
    private static final int NB_OF_BITS_FOR_REMAINING_FIELDS = 14;
    /**
     * Reference day that the 88-bit validity day count is added to.
     */
    private static final String EPOCH = "2019-01-01";

    /**
     * Length of the bit string taken from the end of the decrypted 72-bit data and packed into the
     * hash input.
     */
    private static final int UNIQUE_ID_LEN_BITS = 18;
    /**
     * Format used for 72-bit barcodes.
     */
    private BarcodeFormat singleEntryBarcodeFormat;
    private BarcodeFormat barcodeFormat;
    /**
     * Instance state overwritten on every extractAndCheckData call with the current barcode's
     * format; the hash modulus and every later field width are read from it.
     */
    private BarcodeFormat usedBarcodeFormat;

    /**
     * Public no-arg constructor
     */
    public MarketPlaceBarcodeDecryptProcess() {

    }

    /**
     * Public constructor
     * 
     * @param engineProcessingDAO
     *            the dao to be used
     * @param singleEntryBarcodeFormat
     *            the barcode format for 72 bit barcodes
     * @param barcodeFormat
     *            the barcode format
     */
    public MarketPlaceBarcodeDecryptProcess(
            EngineProcessingDAO engineProcessingDAO,
            BarcodeFormat singleEntryBarcodeFormat,
            BarcodeFormat barcodeFormat) {
        this.engineProcessingDAO = engineProcessingDAO;
        this.barcodeFormat = barcodeFormat;
        this.singleEntryBarcodeFormat = singleEntryBarcodeFormat;
        this.usedBarcodeFormat = barcodeFormat;
    }

    /**
     * SimpleDateFormat is not thread-safe, so this shared static instance is only used under its
     * own lock.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    /**
     * {@inheritDoc}
     * 
     * @see com.mimerel.tnac.process.engine.decryptor.DecryptBarcodeProcess#extractAndCheckData(com.mimerel.tnac.object.engine.ControlEntry,
     *      com.mimerel.tnac.util.encryption.KeySet)
     */
    @Override
    public ControlEntry extractAndCheckData(ControlEntry entryToDecrypt,
            KeySet keySet) {
        // The evaluator is first built for 72 bits. If it reports 88, it is rebuilt for 88; any
        // other count reaches the size check below and fails.
        BitStringEvaluator bse = new StandardBitStringEvaluator(entryToDecrypt
                .getBarcode(), THEA_BIT_STRING_LENGTH);
        int bitStringLength = THEA_BIT_STRING_LENGTH;
        if (bse.getRemainingBits() == STAND_BIT_STRING_LENGTH) {
            bitStringLength = STAND_BIT_STRING_LENGTH;
            bse = new StandardBitStringEvaluator(entryToDecrypt.getBarcode(),
                    STAND_BIT_STRING_LENGTH);
        }

        Map<String, Object> barcodeAttributes = new HashMap<String, Object>();
        // Marked OK up front; each failing step below overwrites this with FAIL and returns.
        entryToDecrypt.setControlStatus(ControlStatus.OK);
        entryToDecrypt.setFailReason(FailReason.NO_FAIL);
        if (bse.getRemainingBits() != bitStringLength) {
            entryToDecrypt.setControlStatus(ControlStatus.FAIL);
            entryToDecrypt.setFailReason(FailReason.INVALID_BARCODE);

            LOGGER.debug(LoggingHelper.log(
                    LOG_ID,
                    new StringBuffer("invalid size before decrypt: ").append(
                            bse.getRemainingBits()).append(" instead of ")
                            .append(bitStringLength).toString()));
            return entryToDecrypt;
        }

        // evaluator on the raw (not decrypted) barcode, used for the clear fields
        BitStringEvaluator clearBse = new StandardBitStringEvaluator(entryToDecrypt.getBarcode(),
                bitStringLength);

        int formatId;
        int hash;
        boolean decrypt;
        byte[] firstPartOfBarcodeHashed;
        byte[] binStringAof2;
        // 72-bit layout: the format id is cut from the tail before decryption, while the hash, the
        // unique-id bits and the first four bytes come from the decrypted data.
        if (bitStringLength == THEA_BIT_STRING_LENGTH){
        	usedBarcodeFormat = singleEntryBarcodeFormat;
        	bse.removeLongFromEnd(6);
             formatId = (int) bse.removeLongFromEnd(usedBarcodeFormat
                    .getFormatID());
            // The decrypt result is checked only after both branches, so values read here after a
            // failed decryption are discarded and the entry is marked FAIL.
            decrypt = bse.decrypt(keySet);
            hash = (int) bse.removeLongFromEnd(usedBarcodeFormat.getHash());
            String binStringOf18 = bse
                    .getLastBitsString(UNIQUE_ID_LEN_BITS);
            firstPartOfBarcodeHashed = bse.readByteArray(4);
            // The packed 18 bits follow the four read bytes in the 7-byte CRC input, so the packed
            // array must not exceed three bytes or the copy below throws.
            binStringAof2 = bse.packBitString(binStringOf18);
        } else {
        	usedBarcodeFormat = barcodeFormat;
        	// 88-bit layout: the last 24 bits are dropped before decryption, and the decrypted
        	// part supplies seven bytes of CRC input.
        	bse.removeLongFromEnd(NB_OF_BITS_FOR_UNCRYPTED_PART);
            decrypt = bse.decrypt(keySet);
            firstPartOfBarcodeHashed = bse.readByteArray(7);
            // On the raw-barcode evaluator, four tail bits are dropped, then the hash is cut, then
            // the last 14 bits are packed, and only then is the format id cut.
            clearBse.removeLongFromEnd(4);
            hash = (int) clearBse.removeLongFromEnd(usedBarcodeFormat.getHash());
            String binStringOf14 = clearBse
                    .getLastBitsString(NB_OF_BITS_FOR_REMAINING_FIELDS);
            binStringAof2 = clearBse.packBitString(binStringOf14);
            formatId = (int) clearBse.removeLongFromEnd(usedBarcodeFormat
                    .getFormatID());
        }
        if (!decrypt) {
            entryToDecrypt.setControlStatus(ControlStatus.FAIL);
            entryToDecrypt.setFailReason(FailReason.INVALID_BARCODE);

            LOGGER.debug(LoggingHelper.log(LOG_ID, "decrypt failed"));
            return entryToDecrypt;
        }

        // 3. check hash
        byte[] tabAllBytesFor88 =  bitStringLength == THEA_BIT_STRING_LENGTH  ?   new byte[7]  :  new byte[9];
        // The CRC input is the read bytes followed by the packed bits: 7 bytes for 72-bit barcodes
        // and 9 for 88-bit ones.
        System.arraycopy(firstPartOfBarcodeHashed, 0, tabAllBytesFor88, 0,
                firstPartOfBarcodeHashed.length);
        System.arraycopy(binStringAof2, 0, tabAllBytesFor88,
                firstPartOfBarcodeHashed.length, binStringAof2.length);

        CRC32 crc32 = new CRC32();
        crc32.update(tabAllBytesFor88);

        // Only the low bits of the CRC are compared: a hash width of 6 gives mod 64, so a CRC
        // value of 200 leaves remainder 8.
        int mod = 1 << this.usedBarcodeFormat.getHash();
        long remainder = crc32.getValue() % mod;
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
        
        barcodeAttributes.put("_formatId", formatId);

        // ** event code (get from event id)
        String organizerCode = entryToDecrypt.getOrganizerCode();
        int eventId;
        if (bitStringLength == THEA_BIT_STRING_LENGTH) {
            // ** specimen flag
            int isSpecimen = bse.getInt(usedBarcodeFormat.getSpecimenFlag());
            entryToDecrypt.setIsSpecimen(isSpecimen == 1);
            int seasonId = bse.getInt(usedBarcodeFormat.getSeasonId());
            int barcodeEventId = bse.getInt(usedBarcodeFormat.getEventId());
            // The event id joins the season id, the digits 00 and the barcode event id as decimal
            // text: season 3 and event 45 give 30045.
            String string = String.valueOf(seasonId).concat("00").concat(
                    String.valueOf(barcodeEventId));
            eventId = Integer.valueOf(string);

            String eventCode = getEventCode(organizerCode, eventId,
                    entryToDecrypt, entryToDecrypt.getPk().getInstitCode());

            // When the decimal form finds no event code, the id is rebuilt by binary concatenation
            // and looked up again; the second result is stored even if it is null.
            if (eventCode == null) {
                eventId = buildEventIdFromSeasonIdAndEventId(usedBarcodeFormat,
                        seasonId, barcodeEventId);
                eventCode = getEventCode(organizerCode, eventId,
                        entryToDecrypt, entryToDecrypt.getPk().getInstitCode());
            }
            entryToDecrypt.setEventCode(eventCode);
            
            // ** reduced price flag
            int reducedPrice = bse.getInt(usedBarcodeFormat.getReducedPrice());
            barcodeAttributes.put("_reducedPrice", (reducedPrice == 1));
            entryToDecrypt.setIsReducedPrice(reducedPrice == 1);
            

         // ** product code (get from event id + product id)
            int productId = bse.getInt(usedBarcodeFormat.getProductId());
            System.out.println(entryToDecrypt.getBarcode() +";"+ eventId +";" +productId);
			// The product lookup uses the event code just stored together with whichever numeric
			// event id was last tried.
			String productCode = getProductCode(organizerCode,
					entryToDecrypt.getEventCode(), eventId, productId,
					entryToDecrypt, entryToDecrypt.getPk().getInstitCode());
            entryToDecrypt.setProductCode(productCode);
             
        } else {
        	// Participant count, season id and specimen flag are cut in this order from the
        	// raw-barcode tail, continuing after the format id.
        	entryToDecrypt.setNbOfParticipants((int) clearBse.removeLongFromEnd(usedBarcodeFormat.getNbOfParticipants()));
        	int seasonId = (int) clearBse.removeLongFromEnd(usedBarcodeFormat.getSeasonId()); 
        	int isSpecimen = (int) clearBse.removeLongFromEnd(usedBarcodeFormat.getSpecimenFlag()); 
			entryToDecrypt.setIsSpecimen(isSpecimen == 1);
            // The event id itself comes from the decrypted data and is joined with the clear
            // season id as in the 72-bit branch.
            int barcodeEventId = bse.getInt(usedBarcodeFormat.getEventId());
            String string = String.valueOf(seasonId).concat("00").concat(
                    String.valueOf(barcodeEventId));
            eventId = Integer.valueOf(string);

            String eventCode = getEventCode(organizerCode, eventId,
                    entryToDecrypt, entryToDecrypt.getPk().getInstitCode());

            if (eventCode == null) {
                eventId = buildEventIdFromSeasonIdAndEventId(usedBarcodeFormat,
                        seasonId, barcodeEventId);
                eventCode = getEventCode(organizerCode, eventId,
                        entryToDecrypt, entryToDecrypt.getPk().getInstitCode());
            }
            entryToDecrypt.setEventCode(eventCode);
            
            // This layout carries no product id, so 0 is passed to the product lookup.
            String productCode = getProductCode(organizerCode, entryToDecrypt.getEventCode(), eventId, 0, entryToDecrypt, entryToDecrypt.getPk()
	                    .getInstitCode());
	        entryToDecrypt.setProductCode(productCode);
	        
            int reducedPrice = bse.getInt(usedBarcodeFormat.getReducedPrice());
            barcodeAttributes.put("_reducedPrice", (reducedPrice == 1));
            entryToDecrypt.setIsReducedPrice(reducedPrice == 1);
            // The validity start is carried as a day count, added below to the EPOCH reference.
            int validityDateFromDay = bse.getInt(
                    usedBarcodeFormat.getValidityStartDate());

            int issuerId = bse.getInt(usedBarcodeFormat.getIssuerId());
            // If parsing EPOCH fails, the current time remains the base and the day count is added
            // to it.
            Date startValidityDate = new Date();
            try {
                synchronized (dateFormat) {
                    startValidityDate = dateFormat.parse(EPOCH);
                }
            } catch (Exception ex) {
                LOGGER.error(LoggingHelper.log(LOG_ID,
                        "Error when creating reference date"));
            }

            Calendar g = new GregorianCalendar();
            g.setTime(startValidityDate);
            // Adding to DAY_OF_YEAR rolls over into later months and years, so a count of 40 lands
            // exactly 40 days after the base.
            g.add(Calendar.DAY_OF_YEAR, validityDateFromDay);
            startValidityDate = g.getTime();
            entryToDecrypt.setStartValidityDate(startValidityDate);
            // The helper derives the start time from the start validity date just set and the
            // issuer id.
            entryToDecrypt.setStartTime(
            		BarcodeDecryptProcessHelper.getPerformanceStartTimeForExtendedTimeBarcode(entryToDecrypt.getStartValidityDate(), issuerId));

            barcodeAttributes.put("_issuerId", issuerId);
        }

        // Both layouts read the unique id last from the decrypted evaluator and use it as the
        // ticket ID.
        int uniqueId = bse.getInt(usedBarcodeFormat.getUniqueId());
        entryToDecrypt.setTicketID(uniqueId);

        return entryToDecrypt;
    }

    /**
     * Builds a fallback event id from the season id in binary followed by the event id in binary,
     * left-padded with zeros to the format's event-id width, parsed as base 2. With season 3 and
     * event 5 at width 8, the string is 11 followed by 00000101, which gives 773. An event id
     * wider than the width is not cut, and a string longer than 31 digits makes parseInt throw
     * NumberFormatException.
     */
    protected int buildEventIdFromSeasonIdAndEventId(
            BarcodeFormat barcodeFormat, int seasonId, int eventId) {
        String seasonIdBin = Integer.toBinaryString(seasonId);
        String eventIdBin = Integer.toBinaryString(eventId);
        String fullBinEventId = seasonIdBin
                + StringUtils.leftPad(eventIdBin,
                        barcodeFormat.getEventId(), "0");
        int newEventId = Integer
                .parseInt(fullBinEventId, 2);
        return newEventId;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.mimerel.tnac.process.engine.decryptor.AbstractBarcodeDecryptProcess#getResellers()
     */
    @Override
    protected List<String> getResellers() {
        return null;
    }

}
