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

/**
 * Universal barcode decrypt process.
 * 
 */
public class UniversalBarcodeDecryptProcess extends AbstractBarcodeDecryptProcess
   implements DecryptBarcodeProcess {

   /** Log id for logger. */
   private static final String LOG_ID = null;

   /**
    * The logger.
    */
   private static Log LOGGER = LogFactory.getLog(UniversalBarcodeDecryptProcess.class);

   /**
    * Default constructor.
    */
   public UniversalBarcodeDecryptProcess() {
      super();
   }

   /**
    * Constructor.
    * 
    * @param engineProcessingDAO
    * @param barcodeFormat
    */
   public UniversalBarcodeDecryptProcess(EngineProcessingDAO engineProcessingDAO,
      BarcodeFormat barcodeFormat) {
      this.engineProcessingDAO = engineProcessingDAO;
      this.barcodeFormat = barcodeFormat;
   }

   /**
    * Constant specifying the default bit length
    */
   private static final int BIT_STRING_LENGTH = 72;

   /**
    * Current reseller.
    */
   protected static String reseller = "MIMEREL";

   /**
    * {@inheritDoc}
    */
   public ControlEntry extractAndCheckData(ControlEntry entry, KeySet keySet) {

      BitStringEvaluator bse = new StandardBitStringEvaluator(entry.getBarcode(),
         BIT_STRING_LENGTH);
      Map<String, Object> dependencies = new HashMap<String, Object>();

      // The entry starts as OK and each failed check overwrites status and reason, then returns
      // early; failures never throw.
      entry.setControlStatus(ControlStatus.OK);
      entry.setFailReason(FailReason.NO_FAIL);

      // Only an exact 72-bit barcode is processed; any other size fails as INVALID_BARCODE before
      // decryption is attempted.
      if (bse.getRemainingBits() != BIT_STRING_LENGTH) {
         entry.setControlStatus(ControlStatus.FAIL);
         entry.setFailReason(FailReason.INVALID_BARCODE);
         LOGGER.debug(LoggingHelper.log(LOG_ID, new StringBuffer().append(
            "invalid size before decrypt: ").append(bse.getRemainingBits()).append(" instead of ")
            .append(BIT_STRING_LENGTH).toString()));

         return entry;
      }

      // The format ID and the hash are read before the barcode is decrypted
      dependencies.put("_formatId", bse.getInt(barcodeFormat.getFormatID()));

      // The hash fills the last getHash() bits and is read before decryption, like the format ID.
      int hash = (int) bse.removeLongFromEnd(barcodeFormat.getHash());

      if (!bse.decrypt(keySet)) {
         entry.setControlStatus(ControlStatus.FAIL);
         entry.setFailReason(FailReason.INVALID_BARCODE);
         LOGGER.debug(LoggingHelper.log(LOG_ID, "decrypt failed"));
         return entry;
      }

      // The CRC covers the first 7 decrypted bytes, i.e. 56 of the 72 bits.
      byte[] barcodeData = bse.readByteArray(7);

      CRC32 crc32 = new CRC32();
      crc32.update(barcodeData);
      // Sets the hash range to 2^width: an 8-bit hash gives 256, so the CRC is reduced to 0..255.
      // The width must stay below 31 for the range to be positive.
      int range = 1 << barcodeFormat.getHash();

      // Both crc32 value and hash are unsigned integer, hence why we can't use int. We would get
      // negative numbers and also result of modulo (%) is not like in school.
      long crc32Value = crc32.getValue();
      // Example: a CRC of 1000 with an 8-bit hash gives 1000 % 256 = 232, which must equal the
      // stored hash.
      long rr = range;
      long crc = crc32Value % rr;
      if (crc < 0) {
         crc += rr;
      }
      // A mismatch means wrong key or corrupted data, so no field below is trusted.
      if ((int) crc != hash) {
         entry.setControlStatus(ControlStatus.FAIL);
         entry.setFailReason(FailReason.INVALID_BARCODE);
         LOGGER.debug(LoggingHelper
            .log(LOG_ID, "bad hash: " + hash + " != " + crc));
         return entry;
      }

      // A specimen width of zero means the format has no specimen field, and isSpecimen is left
      // unchanged.
      if (hasSpecimenInfoInBarcode(barcodeFormat.getSpecimenFlag())) {
         entry.setIsSpecimen(bse.getInt(barcodeFormat.getSpecimenFlag()) == 1);
      }

      String institCode = entry.getOrganizerCode();

      int eventCode = bse.getInt(barcodeFormat.getEventId());

      // Resolve the internal event code
      String internalEventCode = getEventCode(
         institCode,
         eventCode,
         entry,
         entry.getPk().getInstitCode());

      entry.setEventCode(internalEventCode);

      // Get product code with internal codes
      String internalProductCode = getProductCode(
         institCode,
         internalEventCode,
         eventCode,
         bse.getInt(barcodeFormat.getProductId()),
         entry,
         entry.getPk().getInstitCode());

      entry.setProductCode(internalProductCode);

      int isReducedPrice = bse.getInt(barcodeFormat.getReducedPrice());
      dependencies.put("_reducedPrice", new Boolean(isReducedPrice == 1));
      entry.setIsReducedPrice(new Boolean(isReducedPrice == 1 ? true : false));

      int issuerId = bse.getInt(barcodeFormat.getIssuerId());
      dependencies.put("_issuerId", issuerId);
      Date baseValidityRefDate = new Date();
      try {
         // The validity start is derived from this reference date and the encoded value. If
         // parsing fails, the current time is used instead.
         baseValidityRefDate = new SimpleDateFormat("yyyy-MM-dd").parse("2009-01-01");
      }
      catch (Exception e) {
         LOGGER.error(LoggingHelper.log(LOG_ID, "Error when creating reference date"));
      }
      entry.setStartValidityDate(getDateFrom(baseValidityRefDate, bse
         .getInt(barcodeFormat.getValidityStartDate())));
      entry.setTicketID(bse.getInt(barcodeFormat.getUniqueId()));
      // Only issuer ids below 48 get a performance start time, derived from the validity date and
      // the issuer id.
      if (issuerId < 48) {
         entry.setStartTime(BarcodeDecryptProcessHelper.getPerformanceStartTime(entry
            .getStartValidityDate(), issuerId));
      }

      return entry;
   }

   /**
    * Checks if the barcode contains specimen information.
    * 
    * @param specimenFlag
    *           the effective specimen flag if it exists
    * @return true if the specimen flag is greater than zero, otherwise false.
    */
   protected boolean hasSpecimenInfoInBarcode(int specimenFlag) {
      // A positive flag is both the field's bit width and the sign that it exists.
      return hasInfoInBarcode(specimenFlag);
   }

   /**
    * Checks if the barcode contains category information.
    * 
    * @param categoryFlag
    *           the effective category flag if it exists
    * @return true if the category flag is greater than zero, otherwise false.
    */
   protected boolean hasCategoryInfoInBarcode(int categoryFlag) {
      return hasInfoInBarcode(categoryFlag);
   }

   /**
    * {@inheritDoc}
    */
   protected List<String> getResellers() {
      // This format defines no resellers.
      return Collections.emptyList();
   }

   /**
    * Checks if the barcode contains some specific information.
    * 
    * @param infoFlag
    *           the flag of the effective information if it exists
    * @return false if there is no effective information flag, otherwise returns true
    */
   private boolean hasInfoInBarcode(int infoFlag) {
      return infoFlag > 0;
   }
}
