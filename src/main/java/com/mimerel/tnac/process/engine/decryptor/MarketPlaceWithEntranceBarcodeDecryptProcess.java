/*
 * Validates and decodes an encrypted entrance barcode of 72 or 88 bits into the given
 * ControlEntry. extractAndCheckData picks the layout from the bit count and removes clear fields
 * from the end. It decrypts the rest with the KeySet and recomputes a CRC32, cut to the hash
 * width, to compare with the hash carried in the barcode. A size, decrypt or hash failure marks
 * the entry FAIL with INVALID_BARCODE and returns at once. Otherwise the fields are read from the
 * bits, and the event and product codes are looked up through inherited methods.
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
import java.util.Map;
import java.util.zip.CRC32;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * engineProcessingDAO, getEventCode, getProductCode and buildEventIdFromSeasonIdAndEventId come
 * from MarketPlaceBarcodeDecryptProcess. MarketPlaceWithEntranceBarcodeV2DecryptProcess calls this
 * class for 72-bit barcodes and for its retries.
 */
public class MarketPlaceWithEntranceBarcodeDecryptProcess extends
        MarketPlaceBarcodeDecryptProcess {

    private static final String LOG_ID = null;
    private static final int THEA_BIT_STRING_LENGTH = 72;
    private static final int STAND_BIT_STRING_LENGTH = 88;
    protected static String reseller = "MIMEREL";
    /**
     * Day zero for the validity start date: the day count from the barcode is added to this date,
     * so 0 means 2019-01-01 and 31 means 2019-02-01.
     */
    private static final String EPOCH = "2019-01-01";
    /**
     * One static instance is shared by every caller, so its parse call below runs inside a
     * synchronized block, because SimpleDateFormat is not thread-safe.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static Log LOGGER = LogFactory.getLog(MarketPlaceWithEntranceBarcodeDecryptProcess.class);
    /**
     * Format used for 88-bit barcodes; singleEntryBarcodeFormat serves 72-bit ones, and
     * usedBarcodeFormat is set to one of the two at the start of each decode.
     */
    private BarcodeFormat barcodeFormat;
    private BarcodeFormat singleEntryBarcodeFormat;
    private BarcodeFormat usedBarcodeFormat;

    /**
     * Leaves the DAO and both formats unset; extractAndCheckData reads the formats, so decoding
     * instances come from the three-argument constructor.
     */
    public MarketPlaceWithEntranceBarcodeDecryptProcess() {
    }

    public MarketPlaceWithEntranceBarcodeDecryptProcess(EngineProcessingDAO engineProcessingDAO, BarcodeFormat singleEntryBarcodeFormat,
                                                        BarcodeFormat barcodeFormat) {
        this.engineProcessingDAO = engineProcessingDAO;
        this.barcodeFormat = barcodeFormat;
        this.singleEntryBarcodeFormat = singleEntryBarcodeFormat;
        this.usedBarcodeFormat = barcodeFormat;
    }

    @Override
    public ControlEntry extractAndCheckData(ControlEntry controlEntry,
                                            KeySet keySet) {

        // preliminary operations, especially size check
        BitStringEvaluator bitStringEval = new StandardBitStringEvaluator(controlEntry.getBarcode(), THEA_BIT_STRING_LENGTH);
        // The evaluator is first built for 72 bits. If the barcode yields 88 bits it is rebuilt at
        // 88 and the expected length follows, so any other count fails the size check below.
        int bitLength = THEA_BIT_STRING_LENGTH;
        if (bitStringEval.getRemainingBits() == STAND_BIT_STRING_LENGTH) {
            bitStringEval = new StandardBitStringEvaluator(controlEntry.getBarcode(), STAND_BIT_STRING_LENGTH);
            bitLength = STAND_BIT_STRING_LENGTH;
        }
        Map<String, Object> params = new HashMap<String, Object>();

        int seasonId = -1;
        int formatId;

        // Status is reset to OK first, so an entry reused from an earlier check keeps no old
        // failure; each failure path below overwrites it.
        controlEntry.setControlStatus(ControlStatus.OK);
        controlEntry.setFailReason(FailReason.NO_FAIL);

        if (bitStringEval.getRemainingBits() != bitLength) {
            controlEntry.setControlStatus(ControlStatus.FAIL);
            controlEntry.setFailReason(FailReason.INVALID_BARCODE);

            LOGGER.debug(LoggingHelper.log(LOG_ID, "invalid size before decrypt: "
                    + bitStringEval.getRemainingBits() + " instead of "
                    + bitLength));
            return controlEntry;
        }

        // Second evaluator over the same barcode that is never decrypted; the 88-bit branch reads
        // the hash, the hash's extra input and the clear fields from it.
        BitStringEvaluator bitStringEvalFull = new StandardBitStringEvaluator(
                controlEntry.getBarcode(), bitLength);
        int hash;
        boolean decryptResult;
        byte[] barcodeContainer;
        byte[] hashContainer;

        // start differences...
        if (bitLength == THEA_BIT_STRING_LENGTH) {

            // 72-bit layout: the season and format ids sit unencrypted at the end and are removed
            // before the remaining bits are decrypted.
            usedBarcodeFormat = singleEntryBarcodeFormat;

            seasonId = (int) bitStringEval
                    .removeLongFromEnd(usedBarcodeFormat.getSeasonId());

            formatId = (int) bitStringEval
                    .removeLongFromEnd(usedBarcodeFormat.getFormatID());

            decryptResult = bitStringEval.decrypt(keySet);

            hash = (int) bitStringEval.removeLongFromEnd(usedBarcodeFormat
                    .getHash());

            // The hash input is the 6 bytes read next plus these 2 spare bits packed after them,
            // together filling the 7-byte data array below.
            String spareBits = bitStringEval.getLastBitsString(2);
            barcodeContainer = bitStringEval.readByteArray(6);

            hashContainer = bitStringEval.packBitString(spareBits);

        } else {
            usedBarcodeFormat = barcodeFormat;

            // 88-bit layout: the last 24 bits of the decrypting evaluator are discarded so
            // decryption covers only what precedes them; those end fields are read from
            // bitStringEvalFull instead.
            bitStringEval.removeLongFromEnd(24);

            decryptResult = bitStringEval.decrypt(keySet);

            barcodeContainer = bitStringEval.readByteArray(7);

            // On the clear evaluator, 2 end bits are skipped, then the hash is removed. The 16
            // bits at the new end become extra hash input, and then the format id is removed, so
            // this order fixes which bits each value receives.
            bitStringEvalFull.removeLongFromEnd(2);

            hash = (int) bitStringEvalFull.removeLongFromEnd(usedBarcodeFormat
                    .getHash());

            String spareBits = bitStringEvalFull.getLastBitsString(16);
            hashContainer = bitStringEvalFull.packBitString(spareBits);

            formatId = (int) bitStringEvalFull
                    .removeLongFromEnd(usedBarcodeFormat.getFormatID());
        }

        if (!decryptResult) {
            controlEntry.setControlStatus(ControlStatus.FAIL);
            controlEntry.setFailReason(FailReason.INVALID_BARCODE);

            LOGGER.debug(LoggingHelper.log(LOG_ID, "decrypt failed"));
            return controlEntry;
        }

        byte[] data;
        // 7 bytes for the 72-bit layout and 9 for the 88-bit one. The decrypted bytes go first and
        // the packed spare bits after them, so both copies must fit in this length.
        if (bitLength == THEA_BIT_STRING_LENGTH){
            data = new byte[7];
        }
        else {
            data = new byte[9];
        }

        System.arraycopy(barcodeContainer, 0, data, 0,
                barcodeContainer.length);
        System.arraycopy(hashContainer, 0, data, barcodeContainer.length,
                hashContainer.length);

        CRC32 crc32 = new CRC32();
        crc32.update(data);
        // Keeps only as many low CRC bits as the hash width: with a 10-bit hash, t is 1024 and a
        // CRC of 5000 gives 5000 % 1024 = 904.
        int t = 1 << usedBarcodeFormat.getHash();
        long newH = crc32.getValue() % t;
        if (newH < 0) {
            newH += t;
        }
        if ((int) newH != hash) {
            controlEntry.setControlStatus(ControlStatus.FAIL);
            controlEntry.setFailReason(FailReason.INVALID_BARCODE);

            LOGGER.debug(LoggingHelper.log(LOG_ID, "bad hash: " + hash
                    + " != " + newH));
            return controlEntry;
        }

        params.put("_formatId", formatId);

        String organizerCode = controlEntry.getOrganizerCode();
        if (bitLength == THEA_BIT_STRING_LENGTH) {

            controlEntry.setIsSpecimen(bitStringEval
                    .getInt(usedBarcodeFormat.getSpecimenFlag()) == 1);

            int eventIdFromBarcode = bitStringEval
                    .getInt(usedBarcodeFormat.getEventId());
            // Event id built by decimal string concatenation: season 5 and event 12 give "5" +
            // "00" + "12" = 50012.
            Integer eventId = Integer.valueOf(String.valueOf(seasonId).concat("00").concat(String.valueOf(
                    eventIdFromBarcode)));
            String eventCode = getEventCode(organizerCode, eventId,
                    controlEntry, controlEntry.getPk().getInstitCode());

            // second chance with the event id built from season and event id
            if(eventCode == null){
                eventId = buildEventIdFromSeasonIdAndEventId(usedBarcodeFormat, seasonId, eventIdFromBarcode);
                eventCode = getEventCode(organizerCode, eventId, controlEntry, controlEntry.getPk()
                        .getInstitCode());
            }
            // If the fallback lookup also finds nothing, a null event code is stored and passed on
            // to the product lookup.
            controlEntry.setEventCode(eventCode);

            // The entrance barcode id uses a fixed 8-bit width here, not a width taken from the
            // format.
            controlEntry.setEntranceBarcodeId(bitStringEval.getInt(8));

            Integer i_rp = bitStringEval.getInt(usedBarcodeFormat
                    .getReducedPrice());
            params.put("_reducedPrice", i_rp == 1);

            controlEntry.setIsReducedPrice(i_rp == 1 ? true : false);

            int eventCodeBarcode = bitStringEval.getInt(usedBarcodeFormat
                    .getProductId());

            System.out.println(controlEntry.getBarcode() + ";" + eventId + ";" + eventCodeBarcode);

            // The product id read from the barcode goes to the lookup together with the event code
            // and the event id that produced it.
            controlEntry.setProductCode(getProductCode(organizerCode,
                    controlEntry.getEventCode(), eventId, eventCodeBarcode,
                    controlEntry, controlEntry.getPk().getInstitCode()));

        } else {
            // 88-bit layout: the participant count, season id and specimen flag come from the
            // clear evaluator, removed in this order after the format id.
            int nbOfZeroFilling = (int) bitStringEvalFull
                    .removeLongFromEnd(usedBarcodeFormat.getNbOfParticipants());
            controlEntry.setNbOfParticipants(nbOfZeroFilling);

            int seasonIdFromBarcode = (int) bitStringEvalFull
                    .removeLongFromEnd(usedBarcodeFormat.getSeasonId());

            boolean isSpecimen = (int) bitStringEvalFull
                    .removeLongFromEnd(usedBarcodeFormat.getSpecimenFlag()) == 1;
            controlEntry.setIsSpecimen(isSpecimen);

            // The event id, reduced-price flag, validity day count and issuer id come from the
            // decrypted bits.
            int eventIdFromBarcode = bitStringEval.getInt(usedBarcodeFormat.getEventId());
            Integer eventId = Integer.valueOf(String.valueOf(seasonIdFromBarcode).concat("00").concat(String.valueOf(
                    eventIdFromBarcode)));

            String eventCode = getEventCode(organizerCode, eventId,
                    controlEntry, controlEntry.getPk().getInstitCode());
            // second chance with the event id built from season and event id
            if(eventCode == null){
                eventId = buildEventIdFromSeasonIdAndEventId(usedBarcodeFormat, seasonIdFromBarcode, eventIdFromBarcode);
                eventCode = getEventCode(organizerCode, eventId, controlEntry, controlEntry.getPk()
                        .getInstitCode());
            }
            controlEntry.setEventCode(eventCode);

            controlEntry.setProductCode(getProductCode(organizerCode,
                    controlEntry.getEventCode(), eventId, 0, controlEntry,
                    controlEntry.getPk().getInstitCode()));

            int reducedPrice = bitStringEval.getInt(usedBarcodeFormat
                    .getReducedPrice());
            params.put("_reducedPrice", reducedPrice == 1);

            controlEntry
                    .setIsReducedPrice(reducedPrice == 1 ? true : false);

            int validityStartDate = bitStringEval
                    .getInt(usedBarcodeFormat.getValidityStartDate());
            int issuerId = bitStringEval.getInt(usedBarcodeFormat
                    .getIssuerId());

            // If parsing EPOCH throws, the error is logged and epochDate keeps the current time,
            // so the validity date is then counted from now.
            Date epochDate = new Date();
            try {
                synchronized (MarketPlaceWithEntranceBarcodeDecryptProcess.dateFormat) {
                    epochDate = MarketPlaceWithEntranceBarcodeDecryptProcess.dateFormat
                            .parse(EPOCH);
                }

            } catch (Exception e) {
                LOGGER.error(LoggingHelper.log(LOG_ID,
                        "Error when creating reference date"));
            }

            Calendar cal = new GregorianCalendar();
            cal.setTime(epochDate);
            // Adds the day count, and Calendar rolls into later months and years: 400 days gives
            // 2020-02-05.
            cal.add(Calendar.DAY_OF_YEAR, validityStartDate);
            controlEntry.setStartValidityDate(cal.getTime());

            // The start time is derived from the validity date set just above, so these two
            // setters must stay in this order.
            controlEntry.setStartTime(BarcodeDecryptProcessHelper
                    .getPerformanceStartTimeForExtendedTimeBarcode(
                            controlEntry.getStartValidityDate(), issuerId));

            params.put("_issuerId", issuerId);

        }

        // The ticket id is read last from the decrypted bits in both layouts.
        int uniqueID = bitStringEval.getInt(usedBarcodeFormat.getUniqueId());

        controlEntry.setTicketID(uniqueID);

        return controlEntry;
    }


}
