/*
 * Decodes the newer 80-bit and 88-bit entrance barcodes. It hands 72-bit barcodes, and some failed
 * decodes, to MarketPlaceWithEntranceBarcodeDecryptProcess. extractAndCheckData routes each call,
 * while extractAndCheckDataInternal detects the layout, removes clear fields from the end,
 * decrypts the rest with the KeySet and checks a CRC32, cut to the hash width, against the hash in
 * the barcode. The two methods share the instance map params: a format id written during decoding
 * decides whether a failed result is retried with the older decoder. usedBarcodeFormat is also
 * instance state, reassigned on every decode.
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
 * from MarketPlaceBarcodeDecryptProcess.
 */
public class MarketPlaceWithEntranceBarcodeV2DecryptProcess extends
        MarketPlaceBarcodeDecryptProcess {

    private static final String LOG_ID = null;
    /**
     * 80 bits is the newer single-entry layout and 72 bits goes to the older decoder. The 88-bit
     * layout can also carry an 80-bit barcode preceded by 8 zero padding bits.
     */
    private static final int THEA_BIT_STRING_LENGTH = 80;
    private static final int OLD_THEA_BIT_STRING_LENGTH = 72;
    private static final int STAND_BIT_STRING_LENGTH = 88;
    protected static String reseller = "MIMEREL";
    /**
     * Day zero for the validity start date: a day count of 31 gives 2019-02-01.
     */
    private static final String EPOCH = "2019-01-01";
    /**
     * Shared statically by all instances, so parsing is synchronized, because SimpleDateFormat is
     * not thread-safe.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static Log LOGGER = LogFactory.getLog(MarketPlaceWithEntranceBarcodeV2DecryptProcess.class);
    /**
     * Written by extractAndCheckDataInternal and read by extractAndCheckData to decide on a retry.
     * It belongs to the instance; _formatId is cleared before each decode, other entries stay between calls.
     */
    private final Map<String, Object> params =
            new HashMap<String, Object>();
    /**
     * Older decoder used for 72-bit barcodes and for retries; only the four-argument constructor
     * sets it.
     */
    private MarketPlaceWithEntranceBarcodeDecryptProcess marketPlaceWithEntranceBarcodeDecryptProcess;
    private BarcodeFormat barcodeFormat;
    private BarcodeFormat singleEntryBarcodeFormat;
    private BarcodeFormat usedBarcodeFormat;

    /**
     * Leaves the delegate decoder and both formats unset, yet every path of extractAndCheckData
     * reaches one of them, so decoding instances come from the four-argument constructor.
     */
    public MarketPlaceWithEntranceBarcodeV2DecryptProcess() {
    }

    public MarketPlaceWithEntranceBarcodeV2DecryptProcess(DecryptBarcodeProcess decryptBarcodeProcess,
                                                          EngineProcessingDAO engineProcessingDAO,
                                                          BarcodeFormat singleEntryBarcodeFormat,
                                                          BarcodeFormat barcodeFormat) {
        // The given process must be a MarketPlaceWithEntranceBarcodeDecryptProcess; any other
        // DecryptBarcodeProcess makes this cast throw ClassCastException.
        this.marketPlaceWithEntranceBarcodeDecryptProcess = (MarketPlaceWithEntranceBarcodeDecryptProcess) decryptBarcodeProcess;
        this.engineProcessingDAO = engineProcessingDAO;
        this.barcodeFormat = barcodeFormat;
        this.singleEntryBarcodeFormat = singleEntryBarcodeFormat;
        this.usedBarcodeFormat = barcodeFormat;
    }

    @Override
    public ControlEntry extractAndCheckData(ControlEntry controlEntry,
                                            KeySet keySet) {

        // preliminary operations, especially size check
        BitStringEvaluator bitStringEval = new StandardBitStringEvaluator(controlEntry.getBarcode(), OLD_THEA_BIT_STRING_LENGTH);
        // A 72-bit count goes straight to the older decoder, without touching params or
        // usedBarcodeFormat.
        if (bitStringEval.getRemainingBits() == OLD_THEA_BIT_STRING_LENGTH) {

            // old barcode version detected -> call previous code using the default format
            return marketPlaceWithEntranceBarcodeDecryptProcess.extractAndCheckData(controlEntry, keySet);

        }

        // Clearing _formatId first means the retry test sees only a format id written by this
        // decode, never one left from an earlier call.
        params.remove("_formatId");
        ControlEntry ce = extractAndCheckDataInternal(controlEntry, keySet);
        // on failure with a format other than 3, retry with the previous decoder
        if (ce.getControlStatus() == ControlStatus.FAIL
                && params.containsKey("_formatId") && ((Integer) params
                .get("_formatId")).intValue() != 3) {
            // The same controlEntry is passed on, and the older decoder resets and refills it. In
            // the 88-bit layout the format id is stored before decryption, so a decrypt or hash
            // failure with format 1 retries. In the 80-bit layout it is stored only after the hash
            // check, so those failures return without a retry.
            return marketPlaceWithEntranceBarcodeDecryptProcess.extractAndCheckData(controlEntry, keySet);
        }

        return ce;
    }


    /**
     * Fills and returns the same controlEntry it was given, setting the status and fail reason on
     * every path.
     */
    private ControlEntry extractAndCheckDataInternal(ControlEntry controlEntry,
                                                     KeySet keySet) {

        // preliminary operations, especially size check
        BitStringEvaluator bitStringEval = new StandardBitStringEvaluator(controlEntry.getBarcode(), THEA_BIT_STRING_LENGTH);
        // 80 bits by default. An 88-bit barcode rebuilds the evaluator at 88, and falls back to 80
        // when the padding check below holds.
        int bitLength = THEA_BIT_STRING_LENGTH;
        if (bitStringEval.getRemainingBits() == STAND_BIT_STRING_LENGTH) {
            bitStringEval = new StandardBitStringEvaluator(controlEntry.getBarcode(), STAND_BIT_STRING_LENGTH);
            bitLength = STAND_BIT_STRING_LENGTH;

            // upper 12 bits are zero: drop the 8 padding bits and read as the shorter format
            if (bitStringEval.getLongFromEnd(12) == 0) {
                bitStringEval.removeLongFromEnd(8);
                bitLength = THEA_BIT_STRING_LENGTH;
            }

        }

        // Status is reset to OK so that only the failure paths below can change it.
        controlEntry.setControlStatus(ControlStatus.OK);
        controlEntry.setFailReason(FailReason.NO_FAIL);

        // After padding removal a padded 88-bit barcode counts 80, which matches bitLength; any
        // other mismatch fails here.
        if (bitStringEval.getRemainingBits() != bitLength) {
            controlEntry.setControlStatus(ControlStatus.FAIL);
            controlEntry.setFailReason(FailReason.INVALID_BARCODE);

            LOGGER.debug(LoggingHelper.log(LOG_ID, "invalid size before decrypt: "
                    + bitStringEval.getRemainingBits() + " instead of "
                    + bitLength));
            return controlEntry;
        }

        // Clear evaluator over the same barcode, never decrypted, that supplies the unencrypted
        // bits covered by the hash. For a padded 88-bit barcode it still counts 88, so the check
        // below removes its padding separately.
        BitStringEvaluator bitStringEvalFull = new StandardBitStringEvaluator(
                controlEntry.getBarcode(), bitLength);

        // same padding check on the full evaluator: drop the 8 padding bits
        // when the upper 12 bits are zero
        if (bitStringEvalFull.getRemainingBits() == STAND_BIT_STRING_LENGTH
                && bitStringEvalFull.getLongFromEnd(12) == 0) {
            bitStringEvalFull.removeLongFromEnd(8);
        }

        int hash;
        boolean decryptResult;
        byte[] barcodeContainer;
        byte[] hashContainer;
        // Stays -1 outside the 80-bit layout; the 88-bit product lookup is given 0 instead.
        int productId = -1;

        if (bitLength == THEA_BIT_STRING_LENGTH) {

            usedBarcodeFormat = singleEntryBarcodeFormat;

            // The 4 bits at the end must all be zero; any other value fails before decryption.
            if (bitStringEval.removeLongFromEnd(4) != 0) {
                controlEntry.setControlStatus(ControlStatus.FAIL);
                controlEntry.setFailReason(FailReason.INVALID_BARCODE);

                LOGGER.debug(LoggingHelper.log(LOG_ID, "Wrong paddings detected"));
                return controlEntry;
            }

            // The product id, reduced-price flag and specimen flag are clear at the end and are
            // removed in this order, keeping them out of the decrypted part.
            productId = (int) bitStringEval.removeLongFromEnd(usedBarcodeFormat.getProductId());
            int isReducedPrice = (int) bitStringEval.removeLongFromEnd(usedBarcodeFormat.getReducedPrice());
            params.put("_reducedPrice", isReducedPrice == 1);
            controlEntry.setIsReducedPrice(isReducedPrice == 1);

            boolean isSpecimen = (int) bitStringEval.removeLongFromEnd(usedBarcodeFormat.getSpecimenFlag()) == 1;
            controlEntry.setIsSpecimen(isSpecimen);

            decryptResult = bitStringEval.decrypt(keySet);
            hash = (int) bitStringEval.removeLongFromEnd(usedBarcodeFormat.getHash());

            // The clear evaluator drops the same 4 padding bits. The 12 bits then at its end join
            // the 2 spare decrypted bits as 14 bits of hash input, so the hash also covers clear
            // bits.
            bitStringEvalFull.removeLongFromEnd(4);
            String spareBits = bitStringEval.getLastBitsString(2) +
                    bitStringEvalFull.getLastBitsString(12);

            barcodeContainer = bitStringEval.readByteArray(6);
            // The hash input is the 6 bytes read next followed by the packed spare bits, filling
            // the 8-byte data array below.
            hashContainer = bitStringEval.packBitString(spareBits);

        } else {

            // 88-bit layout: the participant count, specimen flag, format id and validity day
            // count are removed unencrypted from the end, in this order.
            usedBarcodeFormat = barcodeFormat;

            int nbOfZeroFilling = (int) bitStringEval.removeLongFromEnd(usedBarcodeFormat.getNbOfParticipants());
            controlEntry.setNbOfParticipants(nbOfZeroFilling);

            boolean isSpecimen = (int) bitStringEval.removeLongFromEnd(usedBarcodeFormat
                    .getSpecimenFlag()) == 1;

            controlEntry.setIsSpecimen(isSpecimen);

            int formatId = (int) bitStringEval.removeLongFromEnd(usedBarcodeFormat
                    .getFormatID());

            // Stored before decryption, so a decrypt or hash failure in this layout reaches the
            // retry check with this id.
            params.put("_formatId", formatId);

            int validityStartDate = (int) bitStringEval.removeLongFromEnd(usedBarcodeFormat
                    .getValidityStartDate());

            // If parsing EPOCH throws, the error is logged and epochDate keeps the current time,
            // so the validity date is then counted from now.
            Date epochDate = new Date();
            try {
                synchronized (MarketPlaceWithEntranceBarcodeV2DecryptProcess.dateFormat) {
                    epochDate = MarketPlaceWithEntranceBarcodeV2DecryptProcess.dateFormat
                            .parse(EPOCH);
                }

            } catch (Exception e) {
                LOGGER.error(LoggingHelper.log(LOG_ID,
                        "Error when creating reference date"));
            }

            Calendar cal = new GregorianCalendar();
            cal.setTime(epochDate);
            // Calendar rolls into later months and years: 400 days after the epoch gives
            // 2020-02-05.
            cal.add(Calendar.DAY_OF_YEAR, validityStartDate);
            controlEntry.setStartValidityDate(cal.getTime());

            decryptResult = bitStringEval.decrypt(keySet);

            hash = (int) bitStringEval.removeLongFromEnd(usedBarcodeFormat.getHash());

            // 2 spare decrypted bits plus 24 clear bits are packed after the 6 bytes in the
            // 10-byte data array.
            String spareBits = bitStringEval.getLastBitsString(2) +
                    bitStringEvalFull.getLastBitsString(24);

            barcodeContainer = bitStringEval.readByteArray(6);
            hashContainer = bitStringEval.packBitString(spareBits);

        }

        if (!decryptResult) {
            controlEntry.setControlStatus(ControlStatus.FAIL);
            controlEntry.setFailReason(FailReason.INVALID_BARCODE);

            LOGGER.debug(LoggingHelper.log(LOG_ID, "decrypt failed"));
            return controlEntry;
        }

        byte[] data;
        if (bitLength == THEA_BIT_STRING_LENGTH){
            // 8 bytes for the 80-bit layout and 10 for the 88-bit one; both copies below must fit
            // in this length.
            data = new byte[8];
        }
        else {
            data = new byte[10];
        }

        System.arraycopy(barcodeContainer, 0, data, 0,
                barcodeContainer.length);
        System.arraycopy(hashContainer, 0, data, barcodeContainer.length,
                hashContainer.length);

        CRC32 crc32 = new CRC32();
        crc32.update(data);
        // Keeps only as many low CRC bits as the hash width: with a 10-bit hash, t is 1024 and a
        // CRC of 5000 gives 904.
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

        String organizerCode = controlEntry.getOrganizerCode();
        if (bitLength == THEA_BIT_STRING_LENGTH) {
            // 80-bit layout: the event id, entrance barcode id, format id, ticket id and season id
            // come from the decrypted bits; here the width of the entrance barcode id comes from
            // the format.
            int eventId = bitStringEval.getInt(usedBarcodeFormat.getEventId());

            int entranceBarcodeId = bitStringEval.getInt(usedBarcodeFormat
                    .getEntranceBarcodeId());

            int formatId = bitStringEval.getInt(usedBarcodeFormat.getFormatID());
            // Written only after the hash check has passed, when the status is still OK, so in
            // this layout it never triggers a retry.
            params.put("_formatId", formatId);

            controlEntry.setEntranceBarcodeId(entranceBarcodeId);

            int uniqueID = bitStringEval.getInt(usedBarcodeFormat.getUniqueId());

            controlEntry.setTicketID(uniqueID);

            int seasonIdFromBarcode = bitStringEval.getInt(usedBarcodeFormat.getSeasonId());
            // Event id built by decimal string concatenation: season 3 and event 7 give "3" + "00"
            // + "7" = 3007.
            Integer finalEventId = Integer.valueOf(String.valueOf(seasonIdFromBarcode).concat("00").concat(String.valueOf(
                    eventId)));
            String eventCode = getEventCode(organizerCode, finalEventId, controlEntry,
                    controlEntry.getPk().getInstitCode());
            // If this fallback lookup also finds nothing, a null event code is stored and passed
            // on to the product lookup.
            if (eventCode == null) {
                finalEventId = buildEventIdFromSeasonIdAndEventId(usedBarcodeFormat, seasonIdFromBarcode, eventId);
                eventCode = getEventCode(organizerCode, finalEventId, controlEntry, controlEntry.getPk()
                        .getInstitCode());
            }
            controlEntry.setEventCode(eventCode);

            // The product id comes from the clear bits removed before decryption.
            controlEntry.setProductCode(getProductCode(organizerCode,
                    controlEntry.getEventCode(), finalEventId, productId,
                    controlEntry, controlEntry.getPk().getInstitCode()));
        } else {

            int eventId = bitStringEval.getInt(usedBarcodeFormat.getEventId());

            int reducedPrice = bitStringEval.getInt(usedBarcodeFormat
                    .getReducedPrice());

            params.put("_reducedPrice", reducedPrice == 1);

            controlEntry
                    .setIsReducedPrice(reducedPrice == 1 ? true : false);

            int issuerId = bitStringEval.getInt(usedBarcodeFormat
                    .getIssuerId());

            // Uses the validity date set before decryption in this branch, so that setter must
            // stay ahead of this call.
            controlEntry.setStartTime(BarcodeDecryptProcessHelper
                    .getPerformanceStartTimeForExtendedTimeBarcode(
                            controlEntry.getStartValidityDate(), issuerId));

            params.put("_issuerId", issuerId);

            int uniqueID = bitStringEval.getInt(usedBarcodeFormat.getUniqueId());

            controlEntry.setTicketID(uniqueID);

            int seasonIdFromBarcode = bitStringEval.getInt(usedBarcodeFormat.getSeasonId());
            Integer finalEventId = Integer.valueOf(String.valueOf(seasonIdFromBarcode).concat("00").concat(String.valueOf(
                    eventId)));
            String eventCode = getEventCode(organizerCode, finalEventId, controlEntry,
                    controlEntry.getPk().getInstitCode());
            if (eventCode == null) {
                // Same fallback as the 80-bit layout, using the season id read from the decrypted
                // bits.
                finalEventId = buildEventIdFromSeasonIdAndEventId(usedBarcodeFormat, seasonIdFromBarcode, eventId);
                eventCode = getEventCode(organizerCode, finalEventId, controlEntry, controlEntry.getPk()
                        .getInstitCode());
            }
            controlEntry.setEventCode(eventCode);

            // This layout carries no product id, so 0 is passed to the product lookup.
            controlEntry.setProductCode(getProductCode(organizerCode,
                    controlEntry.getEventCode(), finalEventId, 0,
                    controlEntry, controlEntry.getPk().getInstitCode()));

        }

        return controlEntry;
    }

}
