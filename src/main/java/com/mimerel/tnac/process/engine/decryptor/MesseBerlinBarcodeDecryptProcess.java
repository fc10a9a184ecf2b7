/*
 * Decodes 24-character all-digit barcodes by splitting them into fixed-width digit groups of 5, 2,
 * 2, 7 and 8 digits. The event and product codes are resolved through the inherited getEventCode
 * and getProductCode lookups. Non-blank barcodes of any other length go to the parent class's
 * extractAndCheckData instead. On this class's own path, each step either fills a field of the
 * passed ControlEntry or stops by marking it FAIL through getFailedControlEntry, so the caller
 * gets the same entry object back.
 */
package com.mimerel.tnac.process.engine.decryptor;

import com.mimerel.tnac.access.dao.EngineProcessingDAO;
import com.mimerel.tnac.object.engine.BarcodeFormat;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.engine.FailReason;
import com.mimerel.tnac.util.encryption.KeySet;
import com.mimerel.tnac.util.logging.LoggingHelper;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MesseBerlinBarcodeDecryptProcess extends FairBarcodeDecryptProcess {

    /**
     * This length selects this class's own parsing; it equals the 5 + 2 + 2 + 7 + 8 = 24 digits
     * that BARCODE_PATTERN requires.
     */
    private static final int MB_BARCODE_LENGTH = 24;
    /**
     * Returned by getResellers; Arrays.asList gives a fixed-size list that allows no adding or
     * removing.
     */
    private static final List<String> RESELLERS = Arrays.asList("MESSE_BERLIN", "NOTKARTEN", "MIMEREL");
    /**
     * Capture-group indexes into BARCODE_PATTERN: group 1 is the leading five digits and group 4
     * is the seven-digit group read as the ticket id.
     */
    private static final int BARCODE_GROUP_EVENT = 1;
    private static final int BARCODE_GROUP_PRODUCT = 2;
    private static final int BARCODE_GROUP_SPECIMEN = 3;
    private static final int BARCODE_GROUP_TK_INCREMENT = 4;
    /**
     * A third digit group equal to this marks the entry as a specimen; any other two digits mark
     * it as not a specimen.
     */
    private static final String BARCODE_SPECIMEN = "00";
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^\\d+$");
    private static final Pattern BARCODE_PATTERN = Pattern.compile("^(\\d{5})(\\d{2})(\\d{2})(\\d{7})(\\d{8})$");

    private static final Log LOGGER = LogFactory.getLog(MesseBerlinBarcodeDecryptProcess.class);

    public MesseBerlinBarcodeDecryptProcess(final EngineProcessingDAO engineProcessingDAO,
            final BarcodeFormat barcodeFormat) {
        this.engineProcessingDAO = engineProcessingDAO;
        setBarcodeFormat(barcodeFormat);
    }

    @Override
    public ControlEntry extractAndCheckData(final ControlEntry currentEntry,
            final KeySet ks) {
        final String barcodeString = currentEntry.getBarcode();
        // Null or blank barcodes fall through to the digit-pattern path, where defaultString turns
        // null into an empty string that fails the match and yields INVALID_BARCODE; a
        // 22-character barcode, by contrast, goes to the parent.
        if (StringUtils.isNotBlank(barcodeString) && barcodeString.length() != MB_BARCODE_LENGTH) {
            return super.extractAndCheckData(currentEntry, ks);
        }

        return extractAndCheckMesseBerlinBarcode(currentEntry, ks);
    }

    private ControlEntry getFailedControlEntry(final ControlEntry entry, final FailReason failReason) {
        entry.setControlStatus(ControlStatus.FAIL);
        entry.setFailReason(failReason);
        return entry;
    }

    private ControlEntry extractAndCheckMesseBerlinBarcode(final ControlEntry currentEntry,
            final KeySet ks) {

        // The anchored pattern matches only exactly 24 digits, so letters, spaces or a wrong
        // length end in the INVALID_BARCODE branch at the bottom.
        final Matcher matcher = BARCODE_PATTERN.matcher(StringUtils.defaultString(currentEntry.getBarcode()));
        if (matcher.find()) {

            final String organizerCode = currentEntry.getOrganizerCode();
            // Zero-padded groups parse as plain numbers: "00042" gives 42, and "00000" gives 0,
            // which still goes on to the lookup.
            final int eventId = getPositiveIntValue(matcher.group(BARCODE_GROUP_EVENT));
            if (-1 == eventId) {
                LOGGER.debug(
                        LoggingHelper.log(null, "Wrong event detected from barcode: " + currentEntry.getBarcode()));
                return getFailedControlEntry(currentEntry, FailReason.WRONG_EVENT);
            }
            // The event is resolved first because its code is both stored on the entry and passed
            // into the product lookup.
            final String eventCode = getEventCode(organizerCode, eventId, currentEntry,
                    currentEntry.getPk().getInstitCode());
            if (StringUtils.isBlank(eventCode)) {
                LOGGER.debug(
                        LoggingHelper.log(null, "Wrong event detected from barcode: " + currentEntry.getBarcode()));
                return getFailedControlEntry(currentEntry, FailReason.WRONG_EVENT);
            }
            // This is set before the product checks, so an entry that fails with WRONG_PRODUCT
            // still carries its event code.
            currentEntry.setEventCode(eventCode);

            final int productId = getPositiveIntValue(matcher.group(BARCODE_GROUP_PRODUCT));
            if (-1 == productId) {
                LOGGER.debug(
                        LoggingHelper.log(null, "Wrong product detected from barcode: " + currentEntry.getBarcode()));
                return getFailedControlEntry(currentEntry, FailReason.WRONG_PRODUCT);
            }
            final String productCode = getProductCode(organizerCode, eventCode, eventId, productId, currentEntry,
                    currentEntry.getPk().getInstitCode());
            if (StringUtils.isBlank(productCode)) {
                LOGGER.debug(
                        LoggingHelper.log(null, "Wrong product detected from barcode: " + currentEntry.getBarcode()));
                return getFailedControlEntry(currentEntry, FailReason.WRONG_PRODUCT);
            }
            currentEntry.setProductCode(productCode);

            currentEntry.setIsSpecimen(BARCODE_SPECIMEN.equals(matcher.group(BARCODE_GROUP_SPECIMEN)));

            // The group has at most seven digits, so the value stays within int range; for
            // example, "0001234" becomes ticket id 1234.
            currentEntry.setTicketID(getPositiveIntValue(matcher.group(BARCODE_GROUP_TK_INCREMENT)));
            currentEntry.setControlStatus(ControlStatus.OK);
            currentEntry.setFailReason(FailReason.NO_FAIL);
            return currentEntry;
        }

        LOGGER.debug(LoggingHelper.log(null, "Failed to decrypt barcode " + currentEntry.getBarcode()));
        return getFailedControlEntry(currentEntry, FailReason.INVALID_BARCODE);
    }

    /**
     * Returns -1 for blank input or for anything that is not only digits after trimming, and the
     * parsed value otherwise; a digit string beyond int range would make Integer.valueOf throw
     * NumberFormatException.
     */
    private int getPositiveIntValue(final String input) {
        if (StringUtils.isBlank(input)) {
            return -1;
        }

        Matcher matcher = NUMBER_PATTERN.matcher(input.trim());
        if (!matcher.find()) {
            return -1;
        }

        return Integer.valueOf(input.trim());
    }

    @Override
    protected List<String> getResellers() {
        return RESELLERS;
    }

}
