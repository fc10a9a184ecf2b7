/*
 * Reads a 56-bit barcode through StandardBitStringEvaluator, taking a computer id and a start-date
 * count from the bits. The event and product ids come from the configured BarcodeFormat rather
 * than from the barcode. The start-date count is turned into a date against REF_DATE_OBO, which is
 * parsed once in the static initializer and shared by all instances. The entry is set to OK first
 * and switched to FAIL only on a wrong bit length or when the event or product code comes back
 * null.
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
import com.mimerel.tnac.util.misc.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OBOBarcodeDecryptProcess extends AbstractBarcodeDecryptProcess
        implements DecryptBarcodeProcess {

    private static Log LOGGER = LogFactory.getLog(OBOBarcodeDecryptProcess.class);

    private static final int BIT_STRING_LENGTH = 56;

    private static final String LOG_ID = null;

    /**
     * Shared by all instances; it stays null if parsing fails, because the catch only logs.
     */
    private static Date REF_DATE_OBO;

    static {
        try {
            REF_DATE_OBO = new SimpleDateFormat("yyyy-MM-dd").parse("2007-01-01");
        } catch (ParseException e) {
            LOGGER.error(LoggingHelper.log("OBO DEFAULT DATE", e.getMessage()));
        }
    }

    public OBOBarcodeDecryptProcess() {
    }

    public OBOBarcodeDecryptProcess(final EngineProcessingDAO engineProcessingDAO,
            final BarcodeFormat barcodeFormat) {
        this.engineProcessingDAO = engineProcessingDAO;
        this.barcodeFormat = barcodeFormat;
    }

    /**
     * Event and product ids come from the barcode format; the barcode itself holds the computer id and the start
     * validity date.
     */
    @Override
    public ControlEntry extractAndCheckData(final ControlEntry currentEntry,
            final KeySet keySet) {
        final BitStringEvaluator bitStringEvaluator =
                new StandardBitStringEvaluator(currentEntry.getBarcode(), BIT_STRING_LENGTH);

        final int eventId = barcodeFormat.getEventId();
        final int productId = barcodeFormat.getProductId();

        // Marked OK up front so the later checks only need to overwrite status and reason on
        // failure.
        currentEntry.setControlStatus(ControlStatus.OK);
        currentEntry.setFailReason(FailReason.NO_FAIL);

        // Any other length stops here before any field is read or looked up, leaving event,
        // product and ticket id unset by this call.
        if (bitStringEvaluator.getRemainingBits() != BIT_STRING_LENGTH) {
            currentEntry.setControlStatus(ControlStatus.FAIL);
            currentEntry.setFailReason(FailReason.INVALID_BARCODE);
            LOGGER.info(LoggingHelper.log(LOG_ID,
                    new StringBuffer("invalid size before decrypt: ").append(
                            bitStringEvaluator.getRemainingBits()).append(
                            " instead of " + BIT_STRING_LENGTH).toString()));
            return currentEntry;
        }

        // The format's issuer id and unique id values give the bit widths to read, in this order:
        // computer id first, then the start-date count.
        final int computerId = bitStringEvaluator.getInt(barcodeFormat.getIssuerId());
        final int startDate = bitStringEvaluator.getInt(barcodeFormat.getUniqueId());

        // DateUtil.getDateFromTenthSec converts the count relative to REF_DATE_OBO.
        currentEntry.setStartValidityDate(DateUtil.getDateFromTenthSec(REF_DATE_OBO, startDate));

        final String organizerCode = currentEntry.getOrganizerCode();

        LOGGER.debug(LoggingHelper.log(LOG_ID, "eventId: " + eventId));
        // A null event code is still stored and passed into the product lookup; the combined check
        // at the end then fails the entry.
        final String eventCode =
                getEventCode(organizerCode, eventId, currentEntry, currentEntry.getPk().getInstitCode());
        currentEntry.setEventCode(eventCode);

        LOGGER.debug(LoggingHelper.log(LOG_ID, "productId: " + productId));
        final String productCode =
                getProductCode(organizerCode, eventCode, eventId, productId, currentEntry, currentEntry.getPk()
                        .getInstitCode());
        currentEntry.setProductCode(productCode);

        currentEntry.setIsReducedPrice(false);
        // The computer id read from the barcode serves as the ticket id.
        currentEntry.setTicketID(computerId);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(LoggingHelper.log(LOG_ID, "Computer ID is " + computerId));
            LOGGER.debug(LoggingHelper.log(LOG_ID, currentEntry.toString()));
        }

        // Only null codes fail here, and the entry keeps the start date, codes and ticket id
        // already set, so callers see them even on FAIL.
        if (null == eventCode || null == productCode) {
            currentEntry.setControlStatus(ControlStatus.FAIL);
            currentEntry.setFailReason(FailReason.INVALID_BARCODE);
        }
        return currentEntry;
    }

    @Override
    protected List<String> getResellers() {
        // Collections.emptyList returns a shared immutable empty list.
        return Collections.emptyList();
    }
}
