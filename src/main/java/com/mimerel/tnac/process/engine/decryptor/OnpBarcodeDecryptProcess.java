/*
 * Checks, decrypts and decodes binary barcodes of 72 or 88 bits into a ControlEntry.
 * onpExtractAndCheckData reads the format id using the currently selected BarcodeFormat, then
 * switches the barcodeFormat field to one of the three formats given to the constructor. It strips
 * the group-capacity fields and the hash from the end of the bit string, decrypts the rest with
 * the KeySet, and compares a CRC32-based value with the stored hash. Only after that are specimen
 * flag, event, product, category, reduced price, issuer id, validity date and ticket id read, in
 * that order, so the getInt calls must follow the bit layout. BarcodeExtendedData carries the
 * group-capacity values between these steps within one call.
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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OnpBarcodeDecryptProcess extends AbstractBarcodeDecryptProcess implements DecryptBarcodeProcess {

    private static Log LOGGER = LogFactory.getLog(OnpBarcodeDecryptProcess.class);

    private static final int BIT_STRING_LENGTH = 72;

    /**
     * The second accepted length, alongside BIT_STRING_LENGTH; which layout applies is decided by
     * the format id, not by the length.
     */
    private static final int BIT_STRING_LENGTH_WITH_GROUP_CAPACITY = 88;

    /**
     * Format id 2 is the only one whose barcode carries a participant count and remaining
     * issuer-id bits at its end.
     */
    private static final int FORMAT_ID_EXTENDED_WITH_GROUP_CAPACITY = 2;

    private static final String LOG_ID = null;

    /**
     * The highest issuer id, for barcodes without group capacity, that still gets a start time
     * from getPerformanceStartTime.
     */
    private static final int NB_OF_SLOTS_FOR_6_BITS_ISSUERID = 48;

    /**
     * The highest issuer id, for group-capacity barcodes, that gets a start time from the
     * extended-time helper.
     */
    private static final int NB_OF_SLOTS_FOR_9_BITS_ISSUERID = 288;

    private static final int NB_OF_PADDING_BITS_FOR_REMAIN_ISSUER_ID = 5;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Parsed with dateFormat on every extractBarcodeDateTime call to give the reference date.
     */
    private static final String EPOCH = "2009-01-01";

    /**
     * Static and non-final, so a change affects every instance.
     */
    protected static String reseller = "MIMEREL";

    /**
     * The format selected for format id 0.
     */
    private BarcodeFormat useBarcodeFormat;

    private BarcodeFormat extendedFormat;

    private BarcodeFormat extendedGroupFormat;

    public OnpBarcodeDecryptProcess() {
    }

    public OnpBarcodeDecryptProcess(final EngineProcessingDAO engineProcessingDAO, final BarcodeFormat useGroupFormat,
            final BarcodeFormat extendedFormat, final BarcodeFormat extendedGroupFormat) {
        this.useBarcodeFormat = useGroupFormat;
        // barcodeFormat starts as the format-0 layout, which supplies the width used to read the
        // format id on the first call.
        this.barcodeFormat = useGroupFormat;
        this.extendedFormat = extendedFormat;
        this.extendedGroupFormat = extendedGroupFormat;
        this.engineProcessingDAO = engineProcessingDAO;
    }

    @Override
    public ControlEntry extractAndCheckData(final ControlEntry currentEntry,
            final KeySet keySet) {
        return onpExtractAndCheckData(currentEntry, keySet);
    }

    public ControlEntry onpExtractAndCheckData(ControlEntry currentEntry, KeySet keySet) {
        final BitStringEvaluator bitStringEvaluator =
                new StandardBitStringEvaluator(currentEntry.getBarcode(), BIT_STRING_LENGTH);

        final Map<String, Object> extraBarcodeData = new HashMap<String, Object>();

        currentEntry.setControlStatus(ControlStatus.OK);
        currentEntry.setFailReason(FailReason.NO_FAIL);

        if (bitStringEvaluator.getRemainingBits() != BIT_STRING_LENGTH
                && bitStringEvaluator.getRemainingBits() != BIT_STRING_LENGTH_WITH_GROUP_CAPACITY) {
            currentEntry.setControlStatus(ControlStatus.FAIL);
            currentEntry.setFailReason(FailReason.INVALID_BARCODE);
            LOGGER.debug(LoggingHelper.log(LOG_ID,
                    new StringBuffer("invalid size before decrypt: ").append(
                            bitStringEvaluator.getRemainingBits()).append(" instead of " + BIT_STRING_LENGTH)
                            .toString()));
            return currentEntry;
        }

        // The width for this read comes from whichever format the previous call left in
        // barcodeFormat, because setUsingBarcodeFormat replaces the field and nothing resets it.
        final int formatId = bitStringEvaluator.getInt(barcodeFormat.getFormatID());
        extraBarcodeData.put("_formatId", formatId);

        // Every later width lookup uses the format chosen here; an id other than 0, 1 or 2 keeps
        // the previous format.
        setUsingBarcodeFormat(formatId);

        BarcodeExtendedData extendedData = new BarcodeExtendedData();

        // This must run before the hash is removed, because the group fields sit after the hash at
        // the very end and removeLongFromEnd takes the last remaining bits.
        setExtendedData(currentEntry, bitStringEvaluator, formatId, extendedData);

        // checksumHashCode, read from the end of the barcode
        final int checksumHashCode = (int) bitStringEvaluator.removeLongFromEnd(barcodeFormat.getHash());

        // Decryption happens only after the trailing hash and group fields are removed, so those
        // bits are not part of the decrypted data.
        if (!bitStringEvaluator.decrypt(keySet)) {
            currentEntry.setControlStatus(ControlStatus.FAIL);
            currentEntry.setFailReason(FailReason.INVALID_BARCODE);
            LOGGER.debug(LoggingHelper.log(LOG_ID,
                    "decrypt failed"));
            return currentEntry;
        }

        // The stored hash must equal this value; for example, a CRC32 value of 1000 gives 1000 %
        // 64 = 40, so only a stored hash of 40 passes.
        final long computedHash = extractReferenceHash(bitStringEvaluator, extendedData);
        if ((int) computedHash != checksumHashCode) {
            currentEntry.setControlStatus(ControlStatus.FAIL);
            currentEntry.setFailReason(FailReason.INVALID_BARCODE);
            LOGGER.debug(LoggingHelper.log(LOG_ID,
                    "bad hash: " + checksumHashCode + " != " + computedHash));
            return currentEntry;
        }

        // A zero-width specimen flag means the format has no such field, so nothing is read and
        // isSpecimen is left untouched.
        if (hasSpecimenInfoInBarcode(barcodeFormat.getSpecimenFlag())) {
            final int specimen = bitStringEvaluator.getInt(barcodeFormat.getSpecimenFlag());
            currentEntry.setIsSpecimen(specimen == 1);
        }

        final String organizerCode = currentEntry.getOrganizerCode();

        // Reads continue from where the specimen flag left off; reordering these getInt calls
        // would shift every later field.
        final int eventId = bitStringEvaluator.getInt(barcodeFormat.getEventId());
        final String eventCode =
                getEventCode(organizerCode, eventId, currentEntry, currentEntry.getPk().getInstitCode());
        currentEntry.setEventCode(eventCode);

        final int productId = bitStringEvaluator.getInt(barcodeFormat.getProductId());
        final String productNumber =
                getProductCode(organizerCode, eventCode, eventId, productId, currentEntry, currentEntry.getPk()
                        .getInstitCode());
        currentEntry.setProductCode(productNumber);

        // The first entry of getNoRelevantData is used as the category width, and the category is
        // read only when that width is positive.
        if (hasCategoryInfoInBarcode(barcodeFormat.getNoRelevantData().get(0)))
            extraBarcodeData
                    .put("_categoryId", bitStringEvaluator.getInt(barcodeFormat.getNoRelevantData().get(0)));

        final int reducedPrice = bitStringEvaluator.getInt(barcodeFormat.getReducedPrice());
        extraBarcodeData.put("_reducedPrice", (reducedPrice == 1));

        // Only a value of exactly 1 counts as reduced price; 0 or any other value gives false.
        currentEntry.setIsReducedPrice((reducedPrice == 1) ? true : false);

        // Combine the remaining issuer id bits with the issuer id read from the barcode
        extendedData.setIssuerIdFullData(jointBits(extendedData.getIssuerIdFullData(),
                (byte) bitStringEvaluator.getInt(barcodeFormat.getIssuerId()), barcodeFormat.getIssuerId()));

        extraBarcodeData.put("_issuerId", extendedData.getIssuerIdFullData());

        // The value read with the validity-start-date width is handed to extractBarcodeDateTime as
        // uniqueId, while the ticket id below is read with the unique-id width.
        final int uniqueId = bitStringEvaluator.getInt(barcodeFormat.getValidityStartDate());

        extractBarcodeDateTime(currentEntry, uniqueId, extendedData);

        currentEntry.setTicketID(bitStringEvaluator.getInt(barcodeFormat.getUniqueId()));

        return currentEntry;
    }

    /**
     * Extracts the extended data (remaining issuer id bits and number of participants) from the end of the barcode
     * when the format id denotes group capacity.
     */
    protected void setExtendedData(final ControlEntry currentEntry, final BitStringEvaluator bitStringEvaluator,
            final int formatId, final BarcodeExtendedData extendedData) {
        boolean isGroupCapacityEnabled;
        // Only format id 2 turns group capacity on; ids 0 and 1 leave extendedData at its
        // defaults, and no bits are removed from the end here.
        if (formatId == FORMAT_ID_EXTENDED_WITH_GROUP_CAPACITY) {
            isGroupCapacityEnabled = true;
        } else {
            isGroupCapacityEnabled = false;
        }

        extendedData.setGroupCapacityEnable(isGroupCapacityEnabled);

        // The removal order follows the layout from the end: first the remaining issuer-id bits,
        // then five padding bits, then the participant count.
        if (isGroupCapacityEnabled) {

            // issuer id remaining part
            extendedData.setIssuerIdFullData((int) bitStringEvaluator
                    .removeLongFromEnd(barcodeFormat.getIssuerIdRemain()));

            // padding : 5 bits
            bitStringEvaluator.removeLongFromEnd(NB_OF_PADDING_BITS_FOR_REMAIN_ISSUER_ID);

            // no of participants
            extendedData.setNbOfParticipants((int) bitStringEvaluator
                    .removeLongFromEnd(barcodeFormat.getNbOfParticipants()));

            // Only group-capacity barcodes get a participant count set on the entry.
            currentEntry.setNbOfParticipants(extendedData.getNbOfParticipants());
        }
    }

    /**
     * Extracts start validity date, start time (depending on number of issuer bits and group capacity enable)
     */
    private void extractBarcodeDateTime(final ControlEntry currentEntry, final int uniqueId,
            final BarcodeExtendedData extendedData) {

        // Falls back to the current time if EPOCH fails to parse, in which case the validity date
        // would be counted from now.
        Date referenceDate = new Date();
        try {
            referenceDate = dateFormat.parse(EPOCH);
        } catch (Exception e) {
            LOGGER.error(LoggingHelper.log(LOG_ID,
                    "Error when creating reference date"));
        }

        final Date validityDate = getDateFrom(referenceDate, uniqueId);
        currentEntry.setStartValidityDate(validityDate);

        // This is the issuer id already combined by jointBits, including any remaining part from
        // group-capacity barcodes.
        final int issuerId = extendedData.getIssuerIdFullData();

        // At most one of these two branches sets a start time. For example, issuer id 50 without
        // group capacity exceeds 48 and leaves the start time unset, while 50 with group capacity
        // is within 288 and uses the extended-time helper.
        if ((issuerId <= NB_OF_SLOTS_FOR_6_BITS_ISSUERID) && !extendedData.isGroupCapacityEnable()) {
            currentEntry.setStartTime(BarcodeDecryptProcessHelper.getPerformanceStartTime(
                    currentEntry.getStartValidityDate(),
                    issuerId));
        }

        if ((issuerId <= NB_OF_SLOTS_FOR_9_BITS_ISSUERID) && extendedData.isGroupCapacityEnable()) {
            currentEntry.setStartTime(BarcodeDecryptProcessHelper
                    .getPerformanceStartTimeForExtendedTimeBarcode(
                            currentEntry.getStartValidityDate(), issuerId));
        }
    }

    /**
     * Calculate the reference hash of the barcode
     */
    private long extractReferenceHash(BitStringEvaluator bitStringEvaluator, BarcodeExtendedData extendedData) {
        long computedHash = 0;
        // Calculate the hash using CRC32 algorithm
        byte[] bytes = bitStringEvaluator.readByteArray(7);

        // For group capacity, the participant count and the issuer id are appended as one byte
        // each, giving nine bytes; the casts keep only the low 8 bits, so an issuer id of 300
        // contributes 44.
        if (extendedData.isGroupCapacityEnable()) {
            byte[] bytesWithCapacity = new byte[bytes.length + 2];

            System.arraycopy(bytes, 0, bytesWithCapacity, 0, bytes.length);

            byte[] nbOfParticipantBytes = new byte[1];
            // nbOfParticipants is non-null here, because setExtendedData sets it whenever group
            // capacity is on.
            nbOfParticipantBytes[0] = (byte) extendedData.getNbOfParticipants().intValue();
            System.arraycopy(nbOfParticipantBytes, 0, bytesWithCapacity, bytes.length, 1);

            byte[] allocatedIssuerBytes = new byte[1];
            allocatedIssuerBytes[0] = (byte) extendedData.getIssuerIdFullData();
            System.arraycopy(allocatedIssuerBytes, 0, bytesWithCapacity, bytes.length + 1, 1);

            bytes = bytesWithCapacity;
        }

        CRC32 checksum = new CRC32();
        checksum.update(bytes);
        // CRC32.getValue returns a non-negative long up to 2^32 - 1, so the remainder lies in
        // 0..63.
        computedHash = checksum.getValue() % 64;
        if (computedHash < 0) {
            computedHash = computedHash + 64;
        }
        return computedHash;
    }

    /**
     * Selects the barcode format matching the format id
     */
    private void setUsingBarcodeFormat(final int formatId) {
        if (formatId == 0) {
            this.barcodeFormat = this.useBarcodeFormat;
        } else if (formatId == 1) {
            this.barcodeFormat = this.extendedFormat;
        } else if (formatId == 2) { // for group capacity enabled
            this.barcodeFormat = this.extendedGroupFormat;
        }
    }

    /**
     * Returns true if the specimen flag has a positive bit length in the format
     */
    protected boolean hasSpecimenInfoInBarcode(final int number) {
        return hasInfoInBarcode(number);
    }

    /**
     * Returns true if the category field has a positive bit length in the format
     */
    protected boolean hasCategoryInfoInBarcode(final int number) {
        return hasInfoInBarcode(number);
    }

    @Override
    protected List<String> getResellers() {
        return Collections.emptyList();
    }

    /**
     * A field is present in the barcode when its bit length is positive
     */
    private boolean hasInfoInBarcode(final int number) {
        // Zero or negative widths count as absent, so the matching read is skipped and the bit
        // position does not move.
        if (number > 0) {
            return true;
        }
        return false;
    }

    /**
     * Shifts computerID left by numberOfBits and appends the unsigned value of extendedData.
     */
    protected int jointBits(final int computerID, final byte extendedData, final int numberOfBits) {
        // Shift binds tighter than OR; for example, computerID 3, extendedData 5 and numberOfBits
        // 6 give 3 << 6 = 192, OR 5 = 197. Masking with 0xff reads the byte as unsigned, so a byte
        // of -1 adds 255.
        return computerID << numberOfBits | (extendedData & 0xff);
    }

    /**
     * A fresh instance per onpExtractAndCheckData call carries the group-capacity flag, issuer id
     * and participant count from setExtendedData to the hash and date steps. The defaults false, 0
     * and null stand for a barcode without group capacity.
     */
    private static class BarcodeExtendedData {
        boolean groupCapacityEnable = false;
        int issuerIdFullData = 0;
        Integer nbOfParticipants = null;

        public BarcodeExtendedData() {
            super();
            this.groupCapacityEnable = false;
            this.issuerIdFullData = 0;
            this.nbOfParticipants = null;
        }

        public boolean isGroupCapacityEnable() {
            return groupCapacityEnable;
        }

        public void setGroupCapacityEnable(final boolean groupCapacityEnable) {
            this.groupCapacityEnable = groupCapacityEnable;
        }

        public int getIssuerIdFullData() {
            return issuerIdFullData;
        }

        public void setIssuerIdFullData(final int issuerIdFullData) {
            this.issuerIdFullData = issuerIdFullData;
        }

        public Integer getNbOfParticipants() {
            return nbOfParticipants;
        }

        public void setNbOfParticipants(Integer nbOfParticipants) {
            this.nbOfParticipants = nbOfParticipants;
        }
    }
}
