package com.mimerel.tnac.process.engine;

import ch.elca.el4j.core.exceptions.BaseRTException;

import com.mimerel.leafutils.Trace;
import com.mimerel.tnac.access.counter.CounterDAO;
import com.mimerel.tnac.access.dao.EngineProcessingDAO;
import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.bonatti.dto.BonattiResponse;
import com.mimerel.tnac.object.bonatti.dto.TicketAccessControlActor;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.calendar.ValidityPeriod;
import com.mimerel.tnac.object.capacity.CapacityMonitoringPDA;
import com.mimerel.tnac.object.decryptor.Decryptor;
import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceType;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlHistoryQuery;
import com.mimerel.tnac.object.engine.ControlHistoryResult;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.engine.FailReason;
import com.mimerel.tnac.object.engine.TicketType;
import com.mimerel.tnac.object.engine.VerificationResult;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.externalInterface.ExternalInterface;
import com.mimerel.tnac.object.gateSector.Capacity;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.infrastructure.LightMapping;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.ListEntries;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.object.ticketingProvider.TicketingProvider;
import com.mimerel.tnac.process.engine.decryptor.DecryptBarcodeProcess;
import com.mimerel.tnac.process.engine.decryptor.DecryptBarcodeProcessor;
import com.mimerel.tnac.process.engine.decryptor.DecryptBarcodeProcessorBean;
import com.mimerel.tnac.process.engine.utils.EngineLogger;
import com.mimerel.tnac.util.BonattiHelper;
import com.mimerel.tnac.util.ControlDateHelper;
import com.mimerel.tnac.util.OtipassHelper;
import com.mimerel.tnac.util.TimeZoneHelper;
import com.mimerel.tnac.util.encryption.KeySet;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * External Subject which has access to the Engine Processing process (control operation)
 * 
 */
public class ExternalEngineProcessingBean implements ExternalEngineProcessing {

    /**
     * Default value of the field checkOutTooOldDelay
     */
    public static int CHECKOUT_PERIOD_NOT_DEFINED = -1;

    /**
     * Default Value of the field nbAccessDelay
     */
    public static int NB_ACCESS_NOT_DEFINED = -1;

    /**
     * This field is used to store the provider Otipass
     */
    public static final String OTIPASS = "OTIPASS";
    /**
     * The Constant LOGGER.
     */
    private static Log LOGGER = LogFactory.getLog(ExternalEngineProcessingBean.class);

    /**
     * The control statuses considered as successful (counters are increased only for them)
     */
    private static final EnumSet<ControlStatus> SUCCESS_CONTROL_STATUS = EnumSet.of(ControlStatus.OK,
            ControlStatus.OFFLINE_OK);

    /**
     * Counter DAO
     */
    private CounterDAO m_counterDAO;

    /**
     * Product light frequency found by verifyBarcode for the call running on the current thread
     */
    private final ThreadLocal<Integer> m_callLightProductFrecuency = new ThreadLocal<Integer>();

    private final boolean m_logPerf = false;

    /**
     * Defines if this bean is running on tnac-server (first tier)
     */
    private boolean isServer = true;

    /**
     * DAO
     */
    private EngineProcessingDAO m_engineProcessingDAO;

    private DecryptBarcodeProcessor decryptBarcodeProcessor;

    private OtipassHelper otipassHelper;

    private BonattiHelper bonattiHelper;

    /**
     * Constructor of ExternalEngineProcessingBean
     */
    public ExternalEngineProcessingBean() {
        // The server bean receives its DAOs, decrypt processor and helpers through setters.
        // otipassHelper and bonattiHelper must be set before handleBarcode reaches the tag,
        // Otipass or Bonatti steps.
        isServer = true;
    }

    /**
     * Constructor of ExternalEngineProcessingBean
     * 
     * @param p_engineProcessingDAO the EngineProcessingDAO to use
     */
    public ExternalEngineProcessingBean(EngineProcessingDAO p_engineProcessingDAO) {
        // A non-server bean builds its own decrypt processor from the given DAO and never
        // increases counters.
        isServer = false;
        m_engineProcessingDAO = p_engineProcessingDAO;
        decryptBarcodeProcessor = new DecryptBarcodeProcessorBean(m_engineProcessingDAO);
    }

    /**
     * @return the current DB timestamp
     */
    private Timestamp now() {
        return this.m_engineProcessingDAO.now();
    }

    /**
     * Initialize a new VerificationResult with control date to current DB timestamp, and set
     * initial control status to be NOT_SET.
     * 
     * @param p_barcode bar code
     * @param p_device device
     * @param p_controlDate control date
     * @param p_deviceTimestamp device timestamp
     * @return new control result
     */
    private VerificationResult initVerificationResult(String p_barcode,
                                                      Device p_device,
                                                      Timestamp p_controlDate,
                                                      Timestamp p_deviceTimestamp) {

        // Initialise the verification result
        VerificationResult result = new VerificationResult();

        // Constant data
        result.setBarcode(p_barcode);
        result.setOrganizerCode(p_device.getFkOrganizerCode());
        result.setDeviceCode(p_device.getPk().getDeviceCode());
        result.setControlDate(p_controlDate);
        result.setGateCode(p_device.getFkGateCode());

        // It is filled up after all verifications so we initialize it to NOT_SET
        // It is used to check that all fields are correctly set
        result.setControlStatus(ControlStatus.NOT_SET);
        result.setFailReason(FailReason.NOT_SET);
        result.setCheckFlow(p_device.getCheckflow());
        // By default the ticket type is a barcode
        // It will be a tag if the barcode is really a tag
        result.setTicketType(TicketType.BARCODE);

        result.setDeviceTimestamp(p_deviceTimestamp);

        // Set operator name from the device
        result.setOperator(p_device.getOperator());

        // Set Time Zone
        Organizer organizer;
        // If the organizer is unknown, the method returns early with FAIL, and the control date
        // stays the raw DB timestamp without time-zone conversion.
        try {
            Organizer.PK pk = new Organizer.PK(p_device.getFkOrganizerCode(), p_device
                    .getPk().getInstitutionCode());
            // The organizer supplies the time zone used below. All later date rules (calendar,
            // validity, delays, history day) compare against the converted date.
            organizer = this.m_engineProcessingDAO.getOrganizerByPk(pk);
        } catch (ObjectDoesNotExistException e1) {
            // This should never occur
            result.setControlStatus(ControlStatus.FAIL);
            result.setFailReason(FailReason.UNKNOWN_ORGANIZER);
            return result;
        }
        // Otherwise we transform the control timestamp to correct corresponding time zone period
        result.setControlDate(TimeZoneHelper.convertTimeToOrgTimezone(organizer, result
                .getControlDate()));

        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mimerel.tnac.process.engine.ExternalEngineProcessing#handleBarcode(java.lang.String,
     * com.mimerel.tnac.object.device.Device, boolean, java.sql.Timestamp, boolean, boolean)
     */
    @Override
    public VerificationResult handleBarcode(String p_barcode,
                                            Device p_device,
                                            boolean p_withHistory,
                                            Timestamp p_deviceTimestamp,
                                            boolean p_exchangeBracelet,
                                            boolean p_allowWarning) {
        // The public entry point never runs as a dry run.
        return this.handleBarcode(p_barcode,
                p_device,
                p_withHistory,
                p_deviceTimestamp,
                false,
                p_exchangeBracelet,
                p_allowWarning);
    }

    /**
     * Verify if a barcode is correct. The control date of the barcode will be the date of the
     * server.
     * 
     * @param barcode the bar code
     * @param device the device which reads the barcode
     * @param withHistory <code>true</code> if we return the history of the controls otherwise
     *            <code>false</code>
     * @param deviceTimestamp the device timestamp
     * @param dryRun do not increment counters if set to true
     * @param exchangeBracelet
     * @param p_allowWarning
     * @return the result of the control @see VerificationResult
     */
    protected VerificationResult handleBarcode(String barcode,
                                               Device device,
                                               boolean withHistory,
                                               Timestamp deviceTimestamp,
                                               boolean dryRun,
                                               boolean p_exchangeBracelet,
                                               boolean p_allowWarning) {

        // The control date is the DB clock, not the device clock. The device timestamp is only
        // stored alongside it.
        VerificationResult result = initVerificationResult(barcode, device, now(), deviceTimestamp);

        return handleBarcode(barcode,
                device,
                withHistory,
                dryRun,
                p_exchangeBracelet,
                p_allowWarning,
                result);

    }

    /**
     * Utility methods for performance logging.
     * 
     * @param previous Reference timestamp
     * @param step Name of current step
     * @param barcode Tested barcode
     * @param deviceCode Scanner used (device code)
     * @return "now" timestamp
     */
    private long logPerf(long previous, String step, String barcode, String deviceCode) {
        // The current time is returned so that each call measures the step since the previous
        // call.
        long now = System.currentTimeMillis();
        EngineLogger.trace(step + " ;" + barcode + ";" + deviceCode, now, previous);
        return now;
    }

    /**
     * Get Lists entries for a given bar code.
     * 
     * @param barcode the bar code to look for
     * @param organizerCode the organizer
     * @param institutionCode the institution
     * @param entranceBarcodeId the entrance barcode id
     * @return a ListEntries which, however, is never null
     */
    private ListEntries getListEntries(String barcode,
                                       String organizerCode,
                                       String institutionCode,
                                       Integer entranceBarcodeId) {
        return this.m_engineProcessingDAO.getListEntries(barcode,
                entranceBarcodeId,
                organizerCode,
                institutionCode);
    }

    /**
     * Get Lists entries for a given bar code without any ID restriction.
     * 
     * @param p_barcode the bar code to look for
     * @param p_institutionCode the institution
     * @param p_entranceBarcodeId the entrance barcode id
     * 
     * @return a ListEntries which, however, is never null
     * @see #getListEntries(String, String, String, Integer)
     */
    private ListEntries getListEntries(String p_barcode,
                                       String p_institutionCode,
                                       Integer p_entranceBarcodeId) {
        return getListEntries(p_barcode, null, p_institutionCode, p_entranceBarcodeId);
    }

    /**
     * Utility method to extract data from a list of list entries.
     * 
     * @param entries the list entries found
     * @return the first entry of the given list entries if any exists, otherwise <code>null</code>
     * @see #getListEntries(String, String, Integer)
     */
    private ListEntry getFromList(ListEntry[] entries) {
        // Only the first entry is used and any further entries are ignored. A null or empty array
        // gives null.
        return (entries != null && entries.length > 0) ? entries[0] : null;
    }

    /**
     * Init the control entry from the whitelist found.
     * 
     * @param p_entry Control result to be initialized
     * @param p_whiteListEntry WhiteListEntry used to be checked
     * @param p_tag <code>true</code> if is tag
     */
    private void initVerificationResult(final ControlEntry p_entry,
                                        final WhiteListEntry p_whiteListEntry,
                                        boolean p_tag) {
        // The PK is replaced by a new one holding only the list entry's institution, so any id
        // held before is dropped.
        p_entry.setPk(new ControlEntry.PK(p_whiteListEntry.getPk().getInstitutionCode()));
        p_entry.setBarcode(p_whiteListEntry.getPk().getBarcode());
        p_entry.setOrganizerCode(p_whiteListEntry.getPk().getFkOrganizerCode());

        if (p_tag) {
            decryptAndDecode(p_entry,
                    p_whiteListEntry.getPk().getFkOrganizerCode(),
                    p_whiteListEntry.getPk().getInstitutionCode());
            // If decoding failed or left either code missing, both codes are taken from the list
            // entry, even when only one was missing.
            if (p_entry.getControlStatus().equals(ControlStatus.FAIL)
                    || p_entry.getEventCode() == null || p_entry.getProductCode() == null) {
                // If a problem occur, it is not directly a "wrong event" or "wrong product". It is
                // more
                // invalid barcode so we use the white list entry instead.
                p_entry.setEventCode(p_whiteListEntry.getFkEventCode());
                p_entry.setProductCode(p_whiteListEntry.getFkProductCode());
            }
            // The list entry's start validity is used only when decoding failed and gave none. The
            // validity date is cut to midnight in the JVM default time zone, while the start time
            // keeps the full value: a 14:30 validity gives 00:00 as the validity date and 14:30 as
            // the start time.
            if (p_entry.getControlStatus().equals(ControlStatus.FAIL)
                    && p_entry.getStartValidityDate() == null
                    && p_whiteListEntry.getStartValidityDate() != null) {

                // Decoding gave no start validity date, so the one of the white list entry is
                // used, also to initialize the start time of the control entry
                p_entry.setStartValidityDate(DateUtils
                        .truncate(p_whiteListEntry.getStartValidityDate(), java.util.Calendar.DATE));
                p_entry.setStartTime(p_whiteListEntry.getStartValidityDate());
            }

            // An id of 0 counts as "no id", and the value already on the entry is kept.
            if (p_whiteListEntry.getEntranceBarcodeId() != null
                    && !p_whiteListEntry.getEntranceBarcodeId().equals(0)) {
                p_entry.setEntranceBarcodeId(p_whiteListEntry.getEntranceBarcodeId());
            }
        } else {
            p_entry.setEventCode(p_whiteListEntry.getFkEventCode());
            p_entry.setProductCode(p_whiteListEntry.getFkProductCode());
            if (p_whiteListEntry.getStartValidityDate() != null) {
                p_entry.setStartValidityDate(DateUtils.truncate(p_whiteListEntry
                        .getStartValidityDate(), java.util.Calendar.DATE));
                p_entry.setStartTime(p_whiteListEntry.getStartValidityDate());
            }
        }
        p_entry.setResellerCode(p_whiteListEntry.getResellerCode());
        // Any non-zero value, for example 2, means reduced price.
        if (p_whiteListEntry.getIsReducedPrice() == 0) {
            p_entry.setIsReducedPrice(false);
        } else {
            p_entry.setIsReducedPrice(true);
        }

        // Default values
        p_entry.setControlStatus(ControlStatus.OK);
        p_entry.setFailReason(FailReason.NO_FAIL);

        p_entry.setVisitorId(p_whiteListEntry.getFkVisitorId());

        p_entry.setSeatName(p_whiteListEntry.getSeatName());
    }

    /**
     * Init the control entry from the blacklist found.
     * 
     * @param p_entry Control result to be initialized
     * @param p_blackListEntry black list to check
     */
    private void initVerificationResult(final ControlEntry p_entry,
                                        final BlackListEntry p_blackListEntry) {
        // No PK, status or validity dates are set here. The caller sets FAIL and the reason.
        p_entry.setBarcode(p_blackListEntry.getPk().getBarcode());
        p_entry.setOrganizerCode(p_blackListEntry.getPk().getFkOrganizerCode());
        p_entry.setEventCode(p_blackListEntry.getFkEventCode());
        p_entry.setProductCode(p_blackListEntry.getFkProductCode());
        p_entry.setVisitorId(p_blackListEntry.getFkVisitorId());
    }

    /**
     * This method checks if a key may be used according to the activated ticketing providers.
     * 
     * @param keySet key used to check the provider
     * @param providerCodes List of activated providers code
     * @return true in the following cases : If there is no activated provider and the keySet
     *         ticketingProvider is null or "-"; If keySet provider is in the list of activated
     *         providers
     */
    private boolean checkActiveKey(KeySet keySet, List<String> providerCodes) {
        // With no activated provider, only keys without a provider or with "-" are usable. Once
        // any provider is activated, only keys whose provider is listed are usable: a key with "-"
        // is rejected when the list is ["A"].
        if (providerCodes == null || providerCodes.size() == 0) {
            if (keySet.getTicketingProvider() == null || keySet.getTicketingProvider().equals("-")) {
                return true;
            }
        } else { // If there is some activated provider
            if (providerCodes.contains(keySet.getTicketingProvider())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills out a VerificationResult after trying to decrypt a barcode. If it fails the barcode is
     * set to invalid. If it succeeds the eventCode and the producCode are set.
     * 
     * @param p_entry the generic verification result to complete
     * @param p_organizerCode the organizer's code to which the barcode belongs
     * @param p_institutionCode the institution's code to which the barcode belongs
     */
    private void decryptAndDecode(ControlEntry p_entry,
                                  String p_organizerCode,
                                  String p_institutionCode) {
        Organizer organizer;
        try {
            Organizer.PK pk = new Organizer.PK(p_organizerCode, p_institutionCode);
            organizer = this.m_engineProcessingDAO.getOrganizerByPk(pk);
        } catch (ObjectDoesNotExistException e) {
            p_entry.setControlStatus(ControlStatus.FAIL);
            p_entry.setFailReason(FailReason.UNKNOWN_ORGANIZER);
            return;
        }
        // Key sets are tried in the order the organizer returns them.
        KeySet[] keySets = organizer.getKeySets();

        // get the list of activated ticketing provider
        List<String> activatedTicketingProvider = this.m_engineProcessingDAO
                .findActiveTicketingProvider(p_organizerCode, p_institutionCode);
        String decryptorName = organizer.getBdpName();
        Decryptor.PK pk = new Decryptor.PK();
        // By default the organizer's BDP name is used. If a Decryptor row exists, its file name
        // cut before the first ".jar" is used instead, for example "name.jar" becomes "name". The
        // file name must contain ".jar".
        String decryptorFileName = decryptorName;

        pk.setName(decryptorFileName);
        try {
            Decryptor dec = m_engineProcessingDAO.findDecryptorByPK(pk);
            decryptorFileName = dec.getFileName();
            int pos = decryptorFileName.indexOf(".jar");
            decryptorFileName = decryptorFileName.substring(0, pos);
        } catch (ObjectDoesNotExistException e) {
            // A missing decryptor row is not a failure. The BDP name is then passed as both names.
            if (LOGGER.isDebugEnabled()) {
                String stringLogging = LoggingHelper.log("FIND_DECRYPTOR_BY_PK",
                        " Organizer " + p_organizerCode + " use default decryptor Resa05 ");

                LOGGER.debug(stringLogging);
            }
        }

        // get the decrypt barcode implementation according to the decryptor's name

        DecryptBarcodeProcess barcodeDataProcess = decryptBarcodeProcessor.getBarcodeDataProcess(
                decryptorFileName,
                decryptorName,
                isServer);
        // Without an implementation for these names, the barcode fails with INVALID_DECRYPTOR
        // before any key is tried.
        if (barcodeDataProcess == null) {
            p_entry.setControlStatus(ControlStatus.FAIL);
            p_entry.setFailReason(FailReason.INVALID_DECRYPTOR);
            return;
        }

        // iterate on key sets and check if the ticketing provider of each key is activated,
        // then when correct ticketing provider is found stop iterating and return the corresponding
        // result
        for (KeySet k : keySets) {
            if (checkActiveKey(k, activatedTicketingProvider)) {
                // if the provider is not activated skip to find another
                p_entry = barcodeDataProcess.extractAndCheckData(p_entry, k);
                if (p_entry.getFailReason() != FailReason.INVALID_BARCODE) {
                    return;
                }
            }
        }

    }

    /**
     * Verification that a product is well configured in the database.
     * 
     * @param p_entry the generic verification result to complete
     * @return the product if the check did not failed otherwise <code>null</code> and the FailReason
     *         is to WRONG_PRODUCT if the product is not found in the database. The FailReason is
     *         set to PRODUCT_DISABLED if the product is not enabled in the database.
     */
    private Product checkProductAvailability(final ControlEntry p_entry) {
        // Verification that the reported event code is set
        if (p_entry.getEventCode() == null) {
            p_entry.setControlStatus(ControlStatus.FAIL);
            p_entry.setFailReason(FailReason.WRONG_EVENT);
            return null;
        }

        // Verification that the reported product code is set
        if (p_entry.getProductCode() == null) {
            p_entry.setControlStatus(ControlStatus.FAIL);
            p_entry.setFailReason(FailReason.WRONG_PRODUCT);
            return null;
        }

        // Verification that the product exists and is enabled
        Product product;
        try {
            final Product.PK pk = new Product.PK(p_entry.getOrganizerCode(), p_entry
                    .getEventCode(), p_entry.getProductCode(), p_entry.getPk().getInstitCode());
            product = this.m_engineProcessingDAO.getProductByPK(pk);
        } catch (ObjectDoesNotExistException e) {
            p_entry.setControlStatus(ControlStatus.FAIL);
            p_entry.setFailReason(FailReason.WRONG_PRODUCT);
            return null;
        }
        // A null returned by the DAO without an exception is passed through as null without
        // setting a fail status.
        if (product != null && !product.getIsEnabled()) {
            p_entry.setControlStatus(ControlStatus.FAIL);
            p_entry.setFailReason(FailReason.PRODUCT_DISABLED);
            return null;
        }
        return product;
    }

    /**
     * Utility method to select the first valid access right to use among the access rights of a
     * product.
     * 
     * @param ars the access rights to choose from
     * @param sectorPks the sections used by the device (use it to find the first valid access
     *            right)
     * @return the valid access right otherwise <code>null</code>
     */
    public AccessRight getAccessRight(final AccessRight[] ars, final List<GateSector.PK> sectorPks) {

        // Sectors are matched by code only. When two PKs share a code, the later one is kept.
        Map<String, GateSector.PK> mapsectors = new HashMap<String, GateSector.PK>();

        for (GateSector.PK sectorPk : sectorPks) {
            mapsectors.put(sectorPk.getCode(), sectorPk);
        }

        // The first access right in array order wins, and that order is the priority order from
        // the query.
        for (final AccessRight ar : ars) {
            GateSector.PK sectorPk = mapsectors.get(ar.getPk().getFkSectorCode());
            if (sectorPk != null) {
                // If there is a matching section/zone, we return this access right.
                return ar;
            }
        }
        // Else there is no match so null is returned
        return null;
    }

    /**
     * Checks that an access right exists and retrieves it.
     * 
     * @param p_entry the generic verification result to complete
     * @param sectorPks the sections used by the device (use it to find the first valid access
     *            right)
     * @return the access right which has been found and which is valid, otherwise
     *         <code>null</code>.
     */
    private AccessRight checkSector(final ControlEntry p_entry, List<GateSector.PK> sectorPks) {
        // A null sector list is treated as empty, so any access rights found end in WRONG_ZONE.
        if (sectorPks == null) {
            sectorPks = new ArrayList<GateSector.PK>();
        }
        // Access Right are already sorted by priority during the database query
        final AccessRight[] ars = this.m_engineProcessingDAO.getAccessRights(p_entry
                .getOrganizerCode(), p_entry.getEventCode(),
                p_entry.getProductCode(), p_entry.getPk().getInstitCode());

        if (ars == null || ars.length == 0) {
            // No access right found => fail
            p_entry.setControlStatus(ControlStatus.FAIL);
            p_entry.setFailReason(FailReason.WRONG_ZONE);

            return null;
        }

        // Now an access right must apply which is the one with the highest
        // priority
        final AccessRight selectedAR = this.getAccessRight(ars, sectorPks);

        // If no one could be chosen, that's a failure.
        if (selectedAR == null) {
            p_entry.setControlStatus(ControlStatus.FAIL);
            p_entry.setFailReason(FailReason.WRONG_ZONE);

            // We return null.
            return null;
        }

        return selectedAR;
    }

    /**
     * Gets the calendar which matches with an access right. If the access right does not define a
     * calendar then a product will check if its holds a calendar instead.
     * 
     * @param p_entry the generic verification result to complete
     * @param p_product the product to check
     * @param p_accessRight the access right to check
     * @return the calendar selected otherwise <code>null</code>.
     */
    private Calendar getCalendar(final ControlEntry p_entry,
                                 final Product p_product,
                                 final AccessRight p_accessRight) {
        // If there is a calendar defined for an access right, then this
        // calendar is used.
        String calendarCode = p_accessRight.getCalendarCode();

        // If no calendar is defined, there should be a calendar defined for the
        // product
        if (calendarCode == null) {
            // The calendar code can still be null here. A calendar that is not found yields null,
            // not a failure.
            calendarCode = p_product.getCalendarCode();
        }

        // We search for a calendar in the database with this code
        Calendar cal = null;
        try {
            final Calendar.PK pk = new Calendar.PK(p_entry.getOrganizerCode(), calendarCode,
                    p_entry.getEventCode(), p_entry.getPk().getInstitCode());
            cal = this.m_engineProcessingDAO.getCalendarByPK(pk);
        } catch (ObjectDoesNotExistException e) {
            // Do nothing the result will be that calendar is null
        }

        return cal;
    }

    /**
     * Checks the compatibility of a calendar with a control entry.
     * 
     * @param p_entry the generic verification result to complete
     * @param p_calendar the calendar to check
     * @return true if the calendar is compatible (the current time and date is in the validity
     *         period of the calendar) otherwise false.
     */
    private boolean checkCalendar(final ControlEntry p_entry, final Calendar p_calendar) {
        if (p_calendar == null) {
            p_entry.setControlStatus(ControlStatus.FAIL);
            p_entry.setFailReason(FailReason.WRONG_DATE);
            return false;
        }
        final Timestamp now = p_entry.getControlDate();
        for (final ValidityPeriod vp : p_calendar.getValidityPeriods()) {
            final Timestamp begin = vp.getValidityBegin();
            final Timestamp end = vp.getValidityEnd();

            // Validity periods are half-open: the begin is included and the end is excluded. For
            // 08:00–18:00, a scan at 08:00 passes and one at 18:00 does not. An empty period list
            // gives WRONG_DATE.
            int compBegTime = now.compareTo(begin);
            int compEndTime = now.compareTo(end);

            if (compBegTime >= 0 && compEndTime < 0) {
                // The current time is in this period so it was ok
                return true;
            }
        }

        // So we have a the wrong date
        p_entry.setControlStatus(ControlStatus.FAIL);
        p_entry.setFailReason(FailReason.WRONG_DATE);

        // Sorry, no date is in a validity period
        return false;
    }

    /**
     * Check if the "in" timestamp of the last entry is not recent than the current timestamp
     * according to p_invalidityDelay.
     * 
     * @param p_lastEntryDate timestamp of the last entrance
     * @param p_nowDate current date
     * @param p_invalidityDelay delay
     * @return true if there is less then p_invalidityDelay minutes between the last control date
     *         and current date otherwise false.
     */
    private boolean checkInDelay(Timestamp p_lastEntryDate,
                                 Timestamp p_nowDate,
                                 int p_invalidityDelay) {

        // A delay of 0 disables the rule. The limit is inclusive: with a last IN at 10:00 and a
        // 30-minute delay, 10:30 returns true and 10:31 returns false.
        if (p_invalidityDelay == 0) {
            return false;
        }

        if (p_lastEntryDate == null) {
            return false;
        }

        GregorianCalendar expirationDate = new GregorianCalendar();
        expirationDate.setTimeInMillis(p_lastEntryDate.getTime());
        expirationDate.add(java.util.Calendar.MINUTE, p_invalidityDelay);

        return p_nowDate.getTime() <= expirationDate.getTimeInMillis();
    }

    /**
     * Check if the "out" timestamp of the last entry is not recent than the current timestamp
     * according to p_invalidityDelay.
     * 
     * @param p_lastEntryDate timestamp of the last entrance
     * @param p_nowDate current date
     * @param p_checkOutDelay delay which define the validity of a check-out period
     * @return true if there is less then p_checkOutDelay minutes between the last control date
     *         and current date otherwise false.
     */
    private boolean checkInDelayOUT(Timestamp p_lastEntryDate,
                                    Timestamp p_nowDate,
                                    int p_checkOutDelay) {

        // A period of 0 or a missing last entry gives false. The caller negates the result, so
        // true means the last entry is still within the check-out period.
        if (p_checkOutDelay == 0) {
            return false;
        }

        if (p_lastEntryDate == null) {
            return false;
        }

        GregorianCalendar outDate = new GregorianCalendar();
        outDate.setTimeInMillis(p_lastEntryDate.getTime());
        outDate.add(java.util.Calendar.MINUTE, p_checkOutDelay);

        return p_nowDate.getTime() <= outDate.getTimeInMillis();
    }

    /**
     * Count next query
     * 
     * @param entry control entry to process
     * @return results
     */
    private ControlHistoryResult getControlHistoryResult(final ControlEntry entry) {
        // The history is scoped to barcode, event, product, organizer, institution, sector and
        // effective control date.
        ControlHistoryQuery chQuery = new ControlHistoryQuery();
        chQuery.setBarcode(entry.getBarcode());
        chQuery.setProductCode(entry.getProductCode());
        chQuery.setEventCode(entry.getEventCode());
        chQuery.setOrganizerCode(entry.getOrganizerCode());
        chQuery.setInstitutionCode(entry.getPk().getInstitCode());
        chQuery.setSectorCode(entry.getSectorCode());
        chQuery.setEffectiveControlDate(entry.getEffectiveControlDate());
        chQuery.setInstitutionCode(entry.getPk().getInstitCode());
        return countingQuery(chQuery);
    }

    /**
     * Count next query
     * 
     * @param query request to process
     * @return results
     */
    public ControlHistoryResult countingQuery(ControlHistoryQuery query) {
        // Retrieves the product, used to know whether access rights are managed by sector
        Product product = null;
        // The product is only needed for its sectorRights flag. If it is missing, counting falls
        // back to per-sector matching.
        if (query.getEventCode() != null && query.getProductCode() != null) {
            final Product.PK pk = new Product.PK(query.getOrganizerCode(), query
                    .getEventCode(), query.getProductCode(), query.getInstitutionCode());
            try {
                product = this.m_engineProcessingDAO.getProductByPK(pk);
            } catch (ObjectDoesNotExistException e) {
                // The product stays null
            }
        }

        // Retrieve all information to count the number of valid days
        // ! We have to take in account the sector of the current control.
        ControlHistoryQueryRequest request = new ControlHistoryQueryRequest();
        request.setControlHistoryQuery(query);
        request.setOfflineOk(ControlStatus.OFFLINE_OK.name());
        request.setOk(ControlStatus.OK.name());
        final List<ControlEntry> entries = this.m_engineProcessingDAO.countingQuery(request);

        // distinct dates
        final Set<Date> distinctDates = new HashSet<Date>();

        // first time control of the sector
        Timestamp firstTimeControlOfSector = null;

        // date of the first IN entry of the current day in the sector
        Timestamp lastINEntryDate = null;

        // date of last entry - regardless of check flow, date or sector.
        Timestamp lastEntryDate = null;
        // date of the first entry returned by the query.
        Timestamp currentFirstEntryDay = null;

        // ControlId of the first entry
        int minControlId = -1;

        // Whether or not the currentMinControlId has to be updated
        boolean isFirstEntry = true;

        // Flag that indicates the first IN access has been found
        boolean isFirst = false;

        // Whether the first control of the sector has been found
        boolean isSectorSet = false;

        int nbAccess = 0;

        // Is there at least one entry for the current day and is
        // the control in the defined sector for the product.
        boolean hasEntryToday = false;

        // whether the first control of the sector is a check-out
        boolean checkoutAllowed = false;

        // number of IN entries
        int nbInEntry = 0;

        // "First" and "last" below follow the DAO's order. The first row supplies the first-entry
        // date and id, and the last row supplies lastEntryDate. With no rows, the id stays -1 and
        // every count stays 0.
        for (final ControlEntry e : entries) {

            Timestamp tempControlDate = e.getControlDate();

            Date currentDate = e.getEffectiveControlDate();

            String sectorCode = e.getSectorCode();

            CheckFlow checkFlow = e.getCheckFlow();

            // IN or 0 add one IN access
            if (checkFlow == CheckFlow.IN) {
                nbInEntry++;
            }

            // record last entry (regardless of check flow, or date, or sector)
            lastEntryDate = e.getControlDate();

            // Need to take the oldest even if the equals
            if (isFirstEntry) {
                // get the current min control date / ControlId

                isFirstEntry = false;
                currentFirstEntryDay = e.getControlDate();
                minControlId = e.getPk().getId();
            }

            // Adds ticket date to existing ones (distinct values only)
            distinctDates.add(currentDate);

            // Count the number of entries for the current day only
            if (currentDate.equals(query.getEffectiveControlDate())) {
                // If the product manages access rights by sector:
                // - we count the number of entry credits inside the sector
                // the ControlEntry corresponds to (the ControlEntry can exist only in the case
                // that the customer's request corresponds to a sector that is defined in AR of
                // ControlEntry's
                // product, otherwise barcode is
                // rejected before)

                // {@code true} to take any sector into account, {@code false} otherwise.
                boolean ignoreSectors = ((null != product) && (product.getSectorRights() == 1));

                // For all related sectors in case of rights at sector level, the first IN access
                // defines the credit
                if (ignoreSectors && (null != sectorCode)) {

                    // lastINEntryDate holds the first IN of today in iteration order.
                    if (checkFlow == CheckFlow.IN) {
                        nbAccess++;
                        if (!isFirst) {
                            isFirst = true;
                            lastINEntryDate = tempControlDate;
                        }
                    }
                    // checkoutAllowed is decided by the first counted control of today: it is true
                    // only if that control was an OUT.
                    if (!isSectorSet) {
                        if (checkFlow != CheckFlow.OUT) {
                            checkoutAllowed = false;
                        } else {
                            checkoutAllowed = true;
                        }
                        isSectorSet = true;
                        firstTimeControlOfSector = tempControlDate;
                    }
                } else if (sectorCode != null && sectorCode.equals(query.getSectorCode())) {
                    // If the product doesn't manage access rights by sector:
                    // - a control that corresponds to the sector of the customer's request is
                    // counted
                    // - if no sector is defined for the customer's request the control is not
                    // counted.

                    if (checkFlow == CheckFlow.IN) {
                        nbAccess++;
                        if (!isFirst) {
                            isFirst = true;
                            lastINEntryDate = tempControlDate;
                        }
                    }
                    if (!isSectorSet) {
                        if (checkFlow != CheckFlow.OUT) {
                            checkoutAllowed = false;
                        } else {
                            checkoutAllowed = true;
                        }
                        isSectorSet = true;
                        firstTimeControlOfSector = tempControlDate;
                    }

                }
                // This is set for any row dated today, even when its sector was not counted above.
                if (!hasEntryToday) {
                    hasEntryToday = true;
                }
            }

        }

        // The number of distinct dates corresponds to the number of valid days
        int nbTotalAccess = distinctDates.size();

        ControlHistoryResult controlHistoryResult = new ControlHistoryResult(nbTotalAccess,
                nbAccess, firstTimeControlOfSector, currentFirstEntryDay, minControlId,
                hasEntryToday, checkoutAllowed, lastEntryDate, lastINEntryDate, nbInEntry);
        return controlHistoryResult;
    }

    /**
     * Verifies that all credentials needed are correct. If the scan is an OUT and check-out is
     * allowed, most of the credentials verification is skipped because a person should always have
     * the right to go outside of the zone.
     * 
     * @param p_entry the generic verification result to complete
     * @param p_event the event to check
     * @param p_product the product to check
     * @param p_accessRight the access right to check
     * @return the first valid control entry stored on database according to the model @see
     *         #getLastOKControl(ControlHistoryResult, String) otherwise <code>null</code>.
     */
    private ControlEntry checkCredentials(final ControlEntry p_entry, final Event p_event,
                                          final Product p_product, final AccessRight p_accessRight) {
        // Get the time zone
        Organizer organizer = null;
        try {
            Organizer.PK pk = new Organizer.PK(p_entry.getOrganizerCode(), p_entry.getPk()
                    .getInstitCode());
            organizer = this.m_engineProcessingDAO.getOrganizerByPk(pk);
        } catch (ObjectDoesNotExistException e) {
            // Do nothing the result will be that organizer is null
        }
        // A missing organizer passes an empty time zone name to the consecutive-day rule.
        String timeZoneName = organizer == null ? "" : organizer.getTimeZone();

        // The control date must not be before the start of validity nor after its expiration
        // (shifted by the day time end offset of the event)
        if ((p_entry.getStartValidityDate() != null)
                && (p_entry.getStartValidityDate().after(p_entry.getControlDate())
                || ControlDateHelper.getDateFrom(p_entry.getStartValidityDate(), p_product
                        .getExpirationDelay()).before(new Timestamp(p_entry.getControlDate()
                        .getTime()
                        - (p_event.getDayTimeEndOffset() * 60 * 1000))))) {

            p_entry.setControlStatus(ControlStatus.FAIL);
            p_entry.setFailReason(FailReason.OUT_OF_VALIDITY_DATE);

            return null;
        }

        // Performance control, only possible when a start time is known
        if (p_product.isDurationEnable() || p_product.isToleranceEnable()) {
            if (p_entry.getStartTime() != null && !checkPerformance(p_entry, p_product)) {
                p_entry.setControlStatus(ControlStatus.FAIL);
                p_entry.setFailReason(FailReason.WRONG_PERFORMANCE_DATETIME);

                return null;
            }
        }

        // Gets the last but one entry for a product of the current institution
        final ControlHistoryResult controlHistoryResult = this.getControlHistoryResult(p_entry);

        // expirationDelayFirstEntry != 0 means check product level expirationFirstEntryDela
        boolean expirationDelayFirstEntry = ((p_product.getExpirationDelayFirstEntry() != 0)
                && (ControlDateHelper.checkExpirationDelayFirstEntry(controlHistoryResult
                        .getFirstEntryDate(),
                        p_product.getExpirationDelayFirstEntry(),
                        this.getCalendar(p_entry, p_product, p_accessRight),
                        p_entry.getControlDate(),
                        p_event.getDayTimeEndOffset())));
        if (expirationDelayFirstEntry) {
            p_entry.setControlStatus(ControlStatus.FAIL);
            p_entry.setFailReason(FailReason.OUT_OF_VALIDITY_DATE_FROM_FIRST_ENTRY);

            return null;
        }

        // check personal product entry rule
        if (p_accessRight.getIsCheckoutAllowed()) { // Personal product with a less than operator

            // out are always allowed
            if (p_entry.getCheckFlow() != CheckFlow.IN) {
                // "No more entry allowed" check: out scans are still allowed, with a warning
                // "AR.nbAccess != -1" means no unlimited
                if (p_accessRight.getNbAccess() != NB_ACCESS_NOT_DEFINED
                        && controlHistoryResult.hasEntryToday()
                        && controlHistoryResult.getNbAccessToday() >= p_accessRight.getNbAccess()) {
                    // Verifications are ok but the barcode is already an entry for the
                    // current day so a warning is sent
                    p_entry.setControlStatus(ControlStatus.OK);
                    p_entry.setFailReason(FailReason.WARNING_NO_MORE_ACCESS);
                    return this.getLastOKControl(controlHistoryResult, p_entry.getPk()
                            .getInstitCode());
                }
                // ok
                p_entry.setControlStatus(ControlStatus.OK);
                p_entry.setFailReason(FailReason.NO_FAIL);
                return this.getLastOKControl(controlHistoryResult, p_entry.getPk().getInstitCode());
            }

            // in control
            // An entry today which was not followed by a check-out forbids a new entry
            if (controlHistoryResult.getNbAccessToday() > 0
                    && !controlHistoryResult.lastEntryIsCheckOut()) {
                p_entry.setControlStatus(ControlStatus.FAIL);
                p_entry.setFailReason(FailReason.WRONG_CHECKFLOW);
                return null;
            }

            // Verify that there is a checkoutPerioddelay. When a checkoutPerioddelay is present, we
            // check the delay between the current scan and the previous entry
            // only checkoutPerioddelay != -1 mean we check checkoutPerioddelay
            if (controlHistoryResult.hasEntryToday()
                    && (p_accessRight.getCheckoutPeriod() != CHECKOUT_PERIOD_NOT_DEFINED)
                    && !checkInDelayOUT(controlHistoryResult.getLastEntryDateOfToday(), p_entry
                            .getControlDate(), p_accessRight.getCheckoutPeriod())) {
                p_entry.setControlStatus(ControlStatus.FAIL);
                p_entry.setFailReason(FailReason.CHECK_OUT_TOO_OLD);
                return null;
            }
            // Verify that the entry is done after a sufficient amount of time from previous
            // check-in
            if (controlHistoryResult.hasEntryToday()
                    && checkInDelay(controlHistoryResult.getLastINEntryDateOfToday(), p_entry
                            .getControlDate(), p_accessRight.getInvalidityDelay())) {
                p_entry.setControlStatus(ControlStatus.FAIL);
                p_entry.setFailReason(FailReason.LAST_ENTRY_TOO_RECENT);
                return null;
            }
        } else { // Personal product with an equal operator
            // Only OUT is refused here. Other non-IN flows continue to the checks below.
            if (p_entry.getCheckFlow() == CheckFlow.OUT) {
                // check-out is not allowed by this access right
                p_entry.setControlStatus(ControlStatus.FAIL);
                p_entry.setFailReason(FailReason.CHECK_OUT_NOT_ALLOWED);
                return null;
            }

            // Verify that the entry is done after a sufficient amount of time from previous
            // check-in (no check if AR.invalidityDelay == 0)
            if (controlHistoryResult.hasEntryToday()
                    && checkInDelay(controlHistoryResult.getLastINEntryDateOfToday(), p_entry
                            .getControlDate(), p_accessRight.getInvalidityDelay())) {
                p_entry.setControlStatus(ControlStatus.FAIL);
                p_entry.setFailReason(FailReason.LAST_ENTRY_TOO_RECENT);
                return null;
            }
        }

        // "No more day" error check
        if (p_product.getNbValidityDays() != ControlDateHelper.NB_VALIDITY_DAYS_ALL_DAYS_OF_CALENDAR) {
            if (controlHistoryResult.getNbTotalAccess() > p_product.getNbValidityDays()) {
                p_entry.setControlStatus(ControlStatus.FAIL);
                p_entry.setFailReason(FailReason.NO_MORE_ENTRY_ALLOWED);
                return null;
            } else if (controlHistoryResult.getNbTotalAccess() == p_product.getNbValidityDays()
                    && !controlHistoryResult.hasEntryToday()) {
                p_entry.setControlStatus(ControlStatus.FAIL);
                p_entry.setFailReason(FailReason.NO_MORE_ENTRY_ALLOWED);
                return null;
            }
        }

        // Consecutive days Rule 1: consecutive days of validity without
        // absent day
        if (p_product.getConsecutiveDays() == 1) {

            if (!ControlDateHelper.checkConsecutiveDay(controlHistoryResult.getFirstEntryDate(),
                    p_entry.getControlDate(),
                    this.getCalendar(p_entry, p_product, p_accessRight),
                    p_product.getNbValidityDays(),
                    p_event.getDayTimeEndOffset(),
                    timeZoneName)) {
                p_entry.setControlStatus(ControlStatus.FAIL);
                p_entry.setFailReason(FailReason.NOT_CONSECUTIVE_DAY);
                return null;
            }
        } else if (p_product.getConsecutiveDays() == 2) {
            // Consecutive days Rule 2: No successive days: absent day between
            // two access.
            if (ControlDateHelper.checkNonConsecutiveDay(controlHistoryResult.getLastEntryDate(),
                    p_entry.getControlDate(),
                    this.getCalendar(p_entry, p_product, p_accessRight),
                    p_product.getNbValidityDays())) {
                p_entry.setControlStatus(ControlStatus.FAIL);
                p_entry.setFailReason(FailReason.CONSECUTIVE_DAY);
                return null;
            }

        }

        // "No more entry allowed today" error check
        // Must be done with the current sector
        // And must be the last entry today of the institution for the same organizer because we
        // need to return it.
        // AR.nbAccess != -1 means no unlimited
        if (p_accessRight.getNbAccess() != NB_ACCESS_NOT_DEFINED
                && controlHistoryResult.getNbAccessToday() >= p_accessRight.getNbAccess()
                && controlHistoryResult.getLastEntryControlId() != -1) {

            p_entry.setControlStatus(ControlStatus.FAIL);
            p_entry.setFailReason(FailReason.NO_MORE_ENTRY_ALLOWED_TODAY);

            int controlId = controlHistoryResult.getLastEntryControlId();
            try {
                return this.m_engineProcessingDAO.findControlHistoryByPK(controlId, p_entry
                        .getPk().getInstitCode());
            } catch (ObjectDoesNotExistException e) {
                // We can never get here we can't find before and find it now
                throw new BaseRTException(e); // Fatal error.
            }
        } else if (p_product.getIsMultiEntry()
                && p_product.getNumOfEntries() <= controlHistoryResult.getAmountOfAccess()) {
            // check Multi-entry rule
            p_entry.setControlStatus(ControlStatus.FAIL);
            p_entry.setFailReason(FailReason.NO_MORE_ENTRY_ALLOWED);
            return null;
        }
        // ok
        p_entry.setControlStatus(ControlStatus.OK);
        p_entry.setFailReason(FailReason.NO_FAIL);
        return this.getLastOKControl(controlHistoryResult, p_entry.getPk().getInstitCode());
    }

    /**
     * Check the performance of a control if needed. Only the duration or the tolerance could have
     * been set because they are not propagated if one of the two is null.
     * 
     * @param p_entry the generic verification result to complete
     * @param p_product the product to check
     * @return <code>true</code> if the performance control is ok otherwise <code>false</code>.
     */
    private boolean checkPerformance(final ControlEntry p_entry, final Product p_product) {
        final Timestamp startTime = p_entry.getStartTime();
        final Timestamp controlTime = p_entry.getControlDate();

        // checks if the control time is before the limit
        boolean inTolerance = true;
        // The accepted window is from start minus tolerance to start plus duration, both ends
        // included. A start at 20:00 with tolerance 30 and duration 90 accepts 19:30 to 21:30. The
        // L suffix keeps the minute-to-millisecond product in long.
        if (p_product.isToleranceEnable()) {
            inTolerance = !controlTime.before(new Timestamp(startTime.getTime() - p_product
                    .getTolerance()
                    * 60L * 1000L));
        }

        // checks if the control time is after the limit
        if (p_product.isDurationEnable()) {
            inTolerance = inTolerance && !controlTime.after(new Timestamp(startTime.getTime() + p_product.getDuration() * 60L * 1000L));
        }

        return inTolerance;
    }

    /**
     * Gets the last entry which is not a validation. If this entry does not exist we will return
     * null;
     * 
     * @param p_controlHistoryResult the control history result which give us the last control
     * @param p_id the instance code
     * @return the last control entry according to the control history result, otherwise
     *         <code>null</code>
     */
    private ControlEntry getLastOKControl(final ControlHistoryResult p_controlHistoryResult,
                                          final String p_id) {
        int minControlId = p_controlHistoryResult.getLastEntryControlId();

        ControlEntry lastOKControlEntry = null;
        // Ids of 0 or less, including -1 from an empty history, give null, and so does a missing
        // row.
        if (minControlId > 0) {
            try {

                lastOKControlEntry = this.m_engineProcessingDAO
                        .findControlHistoryByPK(minControlId, p_id);
            } catch (ObjectDoesNotExistException e) {
                // Case that should never occur
            }
        }

        return lastOKControlEntry;
    }

    /**
     * Verify if a barcode is correct. This method will verify if the event exists In addition to the
     * standard verification, a dry run mode can be asked which makes the method just return a
     * potential ControlEntry and not perform completes verifications.
     * 
     * @param p_entry Control result to be initialized
     * @param sectorPks the sections used by the device (use it to find the first valid access
     *            right)
     * @param dryRun <code>true</code> if we do not spend one entry for the check
     * @return the last control entry which was created, otherwise <code>null</code>
     */
    private ControlEntry verifyBarcode(final ControlEntry p_entry,
                                       final List<GateSector.PK> sectorPks,
                                       final boolean dryRun) {

        ControlEntry controlEntry = null;

        // Try to find the product
        final Product product = this.checkProductAvailability(p_entry);

        if (product == null) {
            return null;
        }

        // Stored for handleBarcode, which adds it to the light frequency.
        m_callLightProductFrecuency.set(product.getLightFrecuency());

        // Find the associated event which must exist
        Event event;
        try {
            final Event.PK pk = new Event.PK(p_entry.getOrganizerCode(), p_entry
                    .getEventCode(), p_entry.getPk().getInstitCode());
            event = this.m_engineProcessingDAO.getEventByPK(pk);
        } catch (ObjectDoesNotExistException e) {
            // A missing event throws a runtime exception that aborts the whole control.
            throw new BaseRTException(e); // Fatal error in integrity of data.
        }

        // Compute the effective control date according to the day time end offset of the event
        p_entry.setEffectiveControlDate(ControlDateHelper.getEffectiveControlDate(p_entry
                .getControlDate(), event.getDayTimeEndOffset()));

        // Try to find a suitable access right
        final AccessRight selectedAR = this.checkSector(p_entry, sectorPks);

        // If no one could be chosen, that's a failure.
        if (selectedAR == null) {
            return null;
        }
        // The sector code from the chosen access right is later used by the history query and the
        // capacity sector lookup.
        p_entry.setSectorCode(selectedAR.getPk().getFkSectorCode());

        // If there is no suitable calendar, that's a failure
        if (!this.checkCalendar(p_entry, this.getCalendar(p_entry, product, selectedAR))) {
            return null;
        }

        /*
         * Check the entrance barcode id. In order to be able to check this case, we need
         * that the ticket contains the entrance barcode id. This is never the case for normal
         * bracelets but it can be the case for personal products. It's why this verification is
         * done here - after having checked the product and having decrypted the barcode to have
         * the information in the ControlEntry.
         */
        Integer entranceBarcodeId = p_entry.getEntranceBarcodeId();
        // Only positive ids are compared. A gate without an id accepts any ticket id.
        if ((entranceBarcodeId != null) && (entranceBarcodeId > 0)) {
            // Check if it's consistent with the device's entrance barcode id
            Integer deviceEntranceBarcodeId = this.m_engineProcessingDAO
                    .getEntranceBarcodeIdFromDevice(p_entry.getOrganizerCode(), p_entry.getPk()
                            .getInstitCode(), p_entry.getGateCode());
            boolean ok = ((deviceEntranceBarcodeId == null) || entranceBarcodeId
                    .equals(deviceEntranceBarcodeId));

            if (!ok) {
                p_entry.setControlStatus(ControlStatus.FAIL);
                p_entry.setFailReason(FailReason.WRONG_GATE);
                return null;
            }
        }

        // If everything is ok, that's a success.
        if (!dryRun) {
            if (!product.getIsCounter()) {
                // Product is not a counter product
                controlEntry = this.checkCredentials(p_entry, event, product, selectedAR);
            } else {
                // Product is a counter product
                controlEntry = null;
                // Credential checks are skipped for counter products. The status stays as it was
                // (OK) and only the reason changes.
                p_entry.setFailReason(FailReason.COUNTER_PRODUCT);
            }
        }
        return controlEntry;
    }

    /**
     * Verify if a barcode is correct.
     * 
     * @param p_entry Control result to initialize
     * @param sectorPks the sections used by the device (use it to find the first valid access
     *            right)
     * @param dryRun <code>true</code> if we do not spend one entry for the check
     * @param device tested device
     * @return the last control entry which was created, otherwise <code>null</code>.
     */
    private ControlEntry verifyBarcode(final ControlEntry p_entry,
                                       final List<GateSector.PK> sectorPks,
                                       final boolean dryRun,
                                       Device device) {

        ControlEntry controlEntry = null;

        // Try to find the product
        final Product product = this.checkProductAvailability(p_entry);

        if (product == null) {
            return null;
        }

        Event event;
        try {
            final Event.PK pk = new Event.PK(p_entry.getOrganizerCode(), p_entry
                    .getEventCode(), p_entry.getPk().getInstitCode());
            event = this.m_engineProcessingDAO.getEventByPK(pk);
        } catch (ObjectDoesNotExistException e) {
            throw new BaseRTException(e); // Fatal error in data integrity.
        }
        m_callLightProductFrecuency.set(product.getLightFrecuency());

        // The effective control date must be set before the history query, which groups controls
        // by this day.
        p_entry.setEffectiveControlDate(ControlDateHelper.getEffectiveControlDate(p_entry
                .getControlDate(), event.getDayTimeEndOffset()));

        // Try to find a suitable access right
        final AccessRight selectedAR = this.checkSector(p_entry, sectorPks);

        // If no one could be chosen, that's a failure.
        if (selectedAR == null) {
            return null;
        }
        p_entry.setSectorCode(selectedAR.getPk().getFkSectorCode());

        // If there is no suitable calendar, that's a failure
        if (!this.checkCalendar(p_entry, this.getCalendar(p_entry, product, selectedAR))) {
            return null;
        }

        /*
         * Check the entrance barcode id. In order to be able to check this case, we need
         * that the ticket contains the entrance barcode id. This is never the case for normal
         * bracelets but it can be the case for personal products. It's why this verification is
         * done here - after having checked the product and having decrypted the barcode to have
         * the information in the ControlEntry.
         */
        Integer entranceBarcodeId = p_entry.getEntranceBarcodeId();
        if ((entranceBarcodeId != null) && (entranceBarcodeId > 0)) {
            // Check if it's consistent with the device's entrance barcode id
            Integer deviceEntranceBarcodeId = this.m_engineProcessingDAO
                    .getEntranceBarcodeIdFromDevice(device.getFkOrganizerCode(), p_entry.getPk()
                            .getInstitCode(), device.getFkGateCode());
            boolean ok = ((deviceEntranceBarcodeId == null) || entranceBarcodeId
                    .equals(deviceEntranceBarcodeId));

            if (!ok) {
                p_entry.setControlStatus(ControlStatus.FAIL);
                p_entry.setFailReason(FailReason.WRONG_GATE);
                return null;
            }
        }

        // If everything is ok, that's a success.
        if (!dryRun) {
            if (!product.getIsCounter()) {
                // Product is not a counter product
                controlEntry = this.checkCredentials(p_entry, event, product, selectedAR);
            } else {
                // Product is a counter product
                controlEntry = null;
                p_entry.setFailReason(FailReason.COUNTER_PRODUCT);
            }
        }
        return controlEntry;
    }

    /**
     * Increment counters if needed.
     * 
     * @param p_entry last control entry
     */
    private void callCounterDAO(final ControlEntry p_entry) {
        // Counters are increased only for OK/OFFLINE_OK and only on the server bean built by the
        // no-argument constructor.
        if (this.SUCCESS_CONTROL_STATUS.contains(p_entry.getControlStatus()) && this.isServer) {
            // The call of the counter DAO is done only on the server
            this.m_counterDAO.increaseCounter(p_entry);
        }
    }

    /**
     * Returns the control history of a barcode.
     * 
     * @param organizerCode the organizer
     * @param institutionCode the institution
     * @param barcode the barcode
     * @return the control entries of the barcode
     */
    public ControlEntry[] getBarcodeHistory(String organizerCode,
                                            String institutionCode,
                                            String barcode) {
        final ControlHistoryQuery controlHistoryQuery = new ControlHistoryQuery();
        controlHistoryQuery.setBarcode(barcode);
        controlHistoryQuery.setOrganizerCode(organizerCode);
        controlHistoryQuery.setInstitutionCode(institutionCode);

        final List list = this.m_engineProcessingDAO.query(controlHistoryQuery);

        return (ControlEntry[]) list.toArray(new ControlEntry[list.size()]);
    }

    /**
     * Returns the white list entries associated to a tag.
     * 
     * @param p_tagId the tag
     * @param p_institutionCode the institution
     * @param p_organizerCode the organizer
     * @return the white list entries found
     */
    public List<WhiteListEntry> findWhiteListEntriesForTag(String p_tagId,
                                                           String p_institutionCode,
                                                           String p_organizerCode) {
        return this.m_engineProcessingDAO.findWhiteListEntriesForTag(p_tagId,
                p_institutionCode,
                p_organizerCode);
    }

    /**
     * Returns the number of persons currently inside a sector.
     * 
     * @param p_sector the sector
     * @return persons in minus persons out, 0 if capacity monitoring is not active or unknown
     */
    private int checkCapacitySector(final GateSector p_sector) {

        int nbPerson = 0;
        // The result is 0 when monitoring is inactive, the sector is null or no counting row
        // exists. It can be negative when more people left than entered.
        if (this.m_engineProcessingDAO.isActive() && p_sector != null) {

            final CapacityMonitoringPDA cmpda = this.m_engineProcessingDAO
                    .getCountingHistoryResultByPK(p_sector.getPk());

            if (cmpda == null) {
                return 0;
            }

            nbPerson = cmpda.getPersonIn() - cmpda.getPersonOut();
        }
        return nbPerson;
    }

    /**
     * Saves a control result and increments the counters.
     * 
     * @param p_result control result
     */
    public void saveCheck(VerificationResult p_result) {
        // A barcode with wrong characters cannot be saved; the error is only traced
        try {
            // A counter is increased only if the insert did not throw. An insert failure is
            // traced, not rethrown.
            m_engineProcessingDAO.insertControlHistory(p_result);
            callCounterDAO(p_result);
        } catch (RuntimeException e) {
            Trace.catching(this.getClass(),
                    "Don't save the barcode because it has a wrong characters",
                    e,
                    Trace.EXPECTED);
        }
    }

    /**
     * Check capacities of a sector
     * 
     * @param p_entry control result
     * @param p_sector sector targeted
     */
    private void checkCapacity(ControlEntry p_entry, GateSector p_sector) {
        // Thresholds are tested from highest to lowest, each with >=, against the count before
        // this person enters. With max 100, warning 80 and 85 inside, the result is FAIL with the
        // warning reason.
        if (this.m_engineProcessingDAO.isActive() && p_sector != null) {

            if (p_sector.getCapacity() != null) {
                final CapacityMonitoringPDA cmpda = this.m_engineProcessingDAO
                        .getCountingHistoryResultByPK(p_sector.getPk());

                final Capacity c = p_sector.getCapacity();

                if (cmpda != null) {

                    final int nbPerson = cmpda.getPersonIn() - cmpda.getPersonOut();

                    if (c.getMaxPerson() != null
                            && nbPerson >= c.getMaxPerson().intValue()) {

                        p_entry.setControlStatus(ControlStatus.FAIL);
                        p_entry.setFailReason(FailReason.SECTOR_MAX_VAL_REACHED_PERSONS);

                    } else if (c.getWarningPerson() != null
                            && nbPerson >= c.getWarningPerson().intValue()) {

                        p_entry.setControlStatus(ControlStatus.FAIL);
                        p_entry.setFailReason(FailReason.SECTOR_WARNING_VAL_REACHED_PERSONS);

                    } else if (p_entry.getFailReason() == FailReason.NO_FAIL &&
                            null != c.getInformativePerson() &&
                            nbPerson >= c.getInformativePerson().intValue()) {

                        // The informative level only replaces NO_FAIL and leaves the status
                        // unchanged.
                        p_entry.setFailReason(FailReason.SECTOR_INFORMATIVE_VAL_REACHED_PERSONS);
                    }
                }
            }
        }
    }

    /**
     * Complete handleBarcode process.
     * 
     * @param barcode the bar code
     * @param device the device which reads the barcode
     * @param withHistory <code>true</code> if we return the history of the controls otherwise
     *            <code>false</code>
     * @param dryRun do not increment counters if set to true
     * @param exchangeBracelet
     * @param p_allowWarning
     * @param result Verification result to fill
     * @return the result of the control @see VerificationResult
     */
    private VerificationResult handleBarcode(String barcode,
                                             Device device,
                                             boolean withHistory,
                                             boolean dryRun,
                                             boolean p_exchangeBracelet,
                                             boolean p_allowWarning,
                                             final VerificationResult result) {
        // localBC starts as the scanned value and is changed only by a successful Otipass
        // validation.
        String localBC = barcode;

        // vr may be replaced by the tag result or the Otipass result, so callers must use the
        // returned object, not the one passed in.
        VerificationResult vr = result;
        m_callLightProductFrecuency.remove();
        long start = System.currentTimeMillis();
        final long begin = start;

        String deviceCode = device.getPk().getDeviceCode();

        // Read Blacklist
        // Can return 0, 1 or 2 entries
        Integer entranceBarcodeId = this.m_engineProcessingDAO.getEntranceBarcodeIdFromDevice(device
                .getFkOrganizerCode(), device.getPk().getInstitutionCode(), device.getFkGateCode());

        final ListEntries listEntries = getListEntries(barcode, device.getPk().getInstitutionCode(),
                entranceBarcodeId);

        start = logPerf(start, "getListEntries", barcode, deviceCode);

        // A fresh PK holding only the device's institution is set here. A white-list hit replaces
        // it with a PK built from the list entry's institution.
        vr.setPk(new ControlEntry.PK());
        vr.getPk().setInstitCode(device.getPk().getInstitutionCode());

        // The list lookup above has already run, but a missing gate code makes the result skip the
        // lists and the decryption.
        if (device.getFkGateCode() == null) {
            // The device doesn't have a gate code. We will consider that it is not correctly set in
            // the database.
            vr.setControlStatus(ControlStatus.FAIL);
            vr.setFailReason(FailReason.DEVICE_NOT_REGISTERED);
        }

        ListEntry entry = null;
        // The initial status is NOT_SET unless the organizer was unknown during initialisation, in
        // which case it is already FAIL.
        if (vr.getControlStatus() != ControlStatus.FAIL && listEntries != null) {
            // Check if the barcode is in the black list. The control result status is set to FAIL
            // in the case of black list.
            entry = getFromList(listEntries.getBlackListEntries());
            if (entry != null) {
                // ! The barcode is forbidden
                initVerificationResult(vr, (BlackListEntry) entry);
                vr.setControlStatus(ControlStatus.FAIL);
                vr.setFailReason(FailReason.FOUND_IN_BLACKLIST);
                BlackListEntry blackListEntry = (BlackListEntry) entry;
                vr.setBlackListReason(blackListEntry.getPk().getBlacklistReason().toString());
                vr.setDeviceCode(device.getPk().getDeviceCode());
                vr.setGateCode(device.getFkGateCode());
            } else {
                // Check if the barcode is in the white list
                entry = getFromList(listEntries.getWhiteListEntries());

                if (entry != null) {
                    initVerificationResult(vr, (WhiteListEntry) entry, false);
                }
                // If it is not in the white list, we will try to decrypt and decode it to be able
                // to know
                // if it is a correctly formed barcode.
            }
        } else {
            entry = null;
        }

        // entry != null mean whitelist
        if (vr.getControlStatus() == ControlStatus.FAIL || entry != null) {
            vr.setEntranceBarcodeId(entry == null ? null : entry.getEntranceBarcodeId());
        } else { // Barcode is not in whitelist test if the barcode format is correct, instead

            decryptAndDecode(vr,
                    device.getFkOrganizerCode(),
                    device.getPk().getInstitutionCode());
        }

        start = logPerf(start, "checkList + decrypt", barcode, deviceCode);

        // Provider activation is checked only when decoding or the lists supplied a non-empty
        // event code.
        if (vr.getEventCode() != null && !vr.getEventCode().equals("")) { // Check if the Ticketing
                                                                          // Provider of this event
                                                                          // is enabled.
            String tickProvId =
                    this.decryptBarcodeProcessor.getTicketingProvider(vr.getOrganizerCode(),
                            vr.getEventCode(),
                            device.getPk().getInstitutionCode());

            boolean isActivated = false;
            if (tickProvId != null) { // Case where the Ticketing Provider code is in the event.
                vr.setTicketingProvider(tickProvId);
                // Get the list of all Ticketing Provider of the organiser
                List<TicketingProvider> ticketingProviders =
                        this.m_engineProcessingDAO.findTicketingProviderByOrganizerCode(vr
                                .getOrganizerCode(), vr.getPk().getInstitCode());

                // Loop in this list - find the right item and test if activated
                for (TicketingProvider ticketingProv : ticketingProviders) {
                    if (ticketingProv.getIsActive()
                            && ticketingProv.getPk().getTicketingProviderCode().equals(tickProvId)) {
                        isActivated = true;
                    }
                }
            } else { // Case where the Ticketing Provider code is not in the event.
                // Ends true when no provider is active (including an empty list) or when every
                // provider is active, and false when only some are active. For example, with 3
                // providers: 0 active gives true, 2 active gives false, 3 active gives true.
                int nbActivatedTickectProv = 0;
                isActivated = true;
                List<TicketingProvider> ticketingProviders =
                        this.m_engineProcessingDAO.findTicketingProviderByOrganizerCode(vr
                                .getOrganizerCode(), vr.getPk().getInstitCode());

                for (TicketingProvider ticketingProv : ticketingProviders) {
                    if (ticketingProv.getIsActive()) {
                        nbActivatedTickectProv++;
                        isActivated = false;
                    }
                }
                if (nbActivatedTickectProv == ticketingProviders.size()) {
                    // If all ticketing providers are activated, then it is ok
                    isActivated = true;
                }
            }
            if (!isActivated) {
                // An earlier fail reason is kept. Only a result that is not yet FAIL gets
                // PRODUCT_DISABLED.
                if (!ControlStatus.FAIL.equals(vr.getControlStatus())) {
                    vr.setControlStatus(ControlStatus.FAIL);
                    // A reason is good to have
                    vr.setFailReason(FailReason.PRODUCT_DISABLED);
                }
            }
        }

        start = logPerf(start, "ticketingProvider", barcode, deviceCode);

        // If the barcode is correctly formatted we will go on with the check (initial check)
        ControlEntry lastEntry = null;
        // Only OK goes on to the product, zone and credential checks. A NOT_SET status, for
        // example when no key set was usable, passes through unchanged.
        if (vr.getControlStatus() == ControlStatus.OK) {
            List<GateSector.PK> gateSectorPKs =
                    this.m_engineProcessingDAO.getSectorList(device, vr.getEventCode());

            lastEntry = verifyBarcode(vr, gateSectorPKs, dryRun, device);

            // Only the today-limit failure attaches the returned control as history. Other
            // returned controls stay in lastEntry for the "entered" computation below.
            if (lastEntry != null && vr.getFailReason() == FailReason
                    .NO_MORE_ENTRY_ALLOWED_TODAY) {

                vr.setHistoryEntries(new ControlEntry[] { lastEntry });
            }
        }

        start = logPerf(start, "verifyBarcode", barcode, deviceCode);

        // Tag case
        if (vr.getControlStatus() == ControlStatus.FAIL
                && !otipassHelper.isOtipassBarcodePattern(barcode)) {

            // If White list is empty we can check in the tag tables if we
            // have visitor associated to this tag. To check this we need first
            // of all
            // to find the barcode associated to this tag.
            // If this barcode exists for this tag then we need to check again for this
            // barcode. If this last barcode (also the tag) is present in the white list then we
            // have OK.
            // If not again error.

            List<WhiteListEntry> whiteListEntries = null;

            // check the tag on a ticket when THEATER mode is set
            if (LoggingHelper.getIsTheater()) {
                whiteListEntries =
                        this.m_engineProcessingDAO.findWhiteListEntriesForTagTheaterMode(barcode,
                                device.getPk().getInstitutionCode(),
                                device.getFkOrganizerCode());
            } else {
                whiteListEntries =
                        this.m_engineProcessingDAO.findWhiteListEntriesForTag(barcode,
                                device.getPk().getInstitutionCode(),
                                device.getFkOrganizerCode());

            }
            if (whiteListEntries != null && whiteListEntries.size() > 0) {
                // check each barcode associated to the tag
                VerificationResult resultTag = null;

                // Each barcode linked to the tag is tried in list order. A barcode found in the
                // black list is skipped without changing vr.
                for (WhiteListEntry whiteListEntry : whiteListEntries) {
                    String barcodeTicket = whiteListEntry.getPk().getBarcode();

                    // Is the barcode in the black list?
                    ListEntry.PK pk = new ListEntry.PK();
                    pk.setBarcode(barcodeTicket);
                    BlackListEntry blackListEntry =
                            this.m_engineProcessingDAO.findBlackListByPK(pk,
                                    device.getFkOrganizerCode(),
                                    device.getPk().getInstitutionCode());

                    // If the barcode is not black listed, we will check the AccessRight for the
                    // barcode we found
                    if (blackListEntry == null) {
                        // This mirrors the string-based initialisation for each linked barcode.
                        // The ticket type is set to BARCODE here and switched to TAG after the
                        // loop.
                        resultTag = new VerificationResult();

                        resultTag.setDeviceCode(device.getPk().getDeviceCode());
                        resultTag.setControlDate(now());
                        Organizer organizer;
                        try {
                            Organizer.PK pkO =
                                    new Organizer.PK(device.getFkOrganizerCode(), device.getPk()
                                            .getInstitutionCode());

                            organizer = this.m_engineProcessingDAO.getOrganizerByPk(pkO);

                        } catch (ObjectDoesNotExistException e1) {
                            // This should never occur
                            resultTag.setControlStatus(ControlStatus.FAIL);
                            resultTag.setFailReason(FailReason.UNKNOWN_ORGANIZER);
                            organizer = null;
                        }
                        resultTag.setControlDate(TimeZoneHelper.convertTimeToOrgTimezone(organizer,
                                resultTag.getControlDate()));
                        resultTag.setGateCode(device.getFkGateCode());

                        // It is filled up after all verifications so we initialize it to NOT_SET
                        // It is used to check that all fields are correctly set
                        resultTag.setControlStatus(ControlStatus.NOT_SET);
                        resultTag.setFailReason(FailReason.NOT_SET);
                        resultTag.setCheckFlow(device.getCheckflow());
                        resultTag.setTicketType(TicketType.BARCODE);
                        resultTag.setEntranceBarcodeId(whiteListEntry.getEntranceBarcodeId());

                        // Passing true decodes the linked barcode. Missing codes fall back to the
                        // white list entry, and the status then ends as OK/NO_FAIL whatever the
                        // decoding gave.
                        initVerificationResult(resultTag, whiteListEntry, true);
                        List<GateSector.PK> gateSectorPKs =
                                this.m_engineProcessingDAO.getSectorList(device, resultTag
                                        .getEventCode());
                        lastEntry = verifyBarcode(resultTag, gateSectorPKs, dryRun, device);

                        // Set history even when FAIL
                        if (lastEntry != null) {
                            resultTag.setHistoryEntries(new ControlEntry[] { lastEntry });
                        }
                        // Set the result vr to better error
                        if (!resultTag.getFailReason().equals(FailReason.INVALID_BARCODE)) {
                            vr = resultTag;
                        }

                        // Good result or acceptable error => stop looping
                        if (resultTag.getControlStatus() == ControlStatus.OK
                                || checkResultTag(resultTag)) {
                            break;
                        }
                    }
                }
                // vr is marked as a tag even when every linked barcode was black-listed and vr is
                // still the original result.
                vr.setTicketType(TicketType.TAG);
                vr.setTag(barcode);
                // Unless the last tried result is acceptable, the barcode is blanked, so history
                // and counters carry only the tag. A plain INVALID_BARCODE becomes INVALID_TAG.
                if (resultTag == null || !checkResultTag(resultTag)) {
                    vr.setBarcode("");
                    if (vr.getFailReason().equals(FailReason.INVALID_BARCODE)) {
                        vr.setFailReason(FailReason.INVALID_TAG);
                    }
                }
            }
        }

        start = logPerf(start, "check tag", barcode, deviceCode);

        // Is it an "Otipass"?
        if (vr.getFailReason() == FailReason.INVALID_BARCODE
                && otipassHelper.isOtipassBarcodePattern(barcode)) {
            final List<ExternalInterface> externalInterfaces =
                    this.m_engineProcessingDAO.findExternalInterfaceByType(device.getPk()
                            .getInstitutionCode(), vr.getOrganizerCode(), OTIPASS);
            if (externalInterfaces != null && !externalInterfaces.isEmpty()) {
                // External interface is available.
                // We are going to check if the device can make online call or not
                if (device.IsOtipassEnabled()) {
                    // Device is enabled. The first external interface is taken.
                    final ExternalInterface ei = externalInterfaces.get(0); // take the first one
                    vr = this.otipassHelper.validateOtipass(barcode, ei, vr, device);
                    if (vr.getControlStatus() == ControlStatus.OK
                            || vr.getControlStatus() == ControlStatus.OFFLINE_OK) {
                        // From here on, history and logs use the barcode returned by the Otipass
                        // validation instead of the scanned value.
                        localBC = vr.getBarcode();
                    }
                } else {
                    // Device needs to be enabled.
                    LOGGER.warn("Device: "
                            + device.getPk().getDeviceCode()
                            + "not configured for Otipass correctly - check ExternalInterface config.");
                    vr.setControlStatus(ControlStatus.FAIL);
                    vr.setFailReason(FailReason.INVALID_BARCODE);
                }
            } else {
                // External interface isn't available.
                LOGGER.error("Your organization has not been correctly configured to accept Otipass.");
                vr.setControlStatus(ControlStatus.FAIL);
                vr.setFailReason(FailReason.INVALID_BARCODE);
            }
        }

        // If we need to exchangeBracelet and it was OK, then set it to FAIL)
        if (p_exchangeBracelet && vr.getControlStatus() == ControlStatus.OK) {
            vr.setControlStatus(ControlStatus.FAIL);
            vr.setFailReason(FailReason.NO_MORE_ENTRY_ALLOWED_TODAY_EXCHANGE_BRACELET);
        }

        // Counting both for Capacity and CapacityCheckOut
        GateSector.PK pkGS = new GateSector.PK();
        pkGS.setCode(vr.getSectorCode());
        pkGS.setEventCode(vr.getEventCode());
        pkGS.setFkOrganizerCode(vr.getOrganizerCode());
        final GateSector sector = this.m_engineProcessingDAO.getSectorByPK(pkGS);

        FailReason fr = null;

        if (ControlStatus.OK == vr.getControlStatus()
                || ControlStatus.OFFLINE_OK == vr.getControlStatus()) {
            if (CheckFlow.IN == vr.getCheckFlow()) {

                // The reason is saved before checkCapacity overwrites it, so that COUNTER_PRODUCT
                // can be restored below.
                fr = vr.getFailReason();
                // checkCapacity can turn OK into FAIL at the maximum or warning threshold. The
                // "entered" block below then sees the updated status.
                checkCapacity(vr, sector);
                // If warning reached and flag "allowWarning" is FALSE the entry is forced
                if (!p_allowWarning
                        && FailReason.SECTOR_WARNING_VAL_REACHED_PERSONS == vr.getFailReason()) {
                    vr.setFailReason(FailReason.FORCE_TO_ENTRY_WHEN_WARNING_VAL_REACHED_PERSONS);
                    vr.setControlStatus(ControlStatus.OK);
                }
                // If we have previously detected a counter product, we re-put
                // the failReason to COUNTER_PRODUCT, instead of FORCE_TO_ENTRY...
                if (fr == FailReason.COUNTER_PRODUCT
                        && (vr.getFailReason() == FailReason
                                .FORCE_TO_ENTRY_WHEN_WARNING_VAL_REACHED_PERSONS
                                || vr.getFailReason() == FailReason.SECTOR_INFORMATIVE_VAL_REACHED_PERSONS)) {

                    vr.setFailReason(fr);
                }
            }
        }

        // Set number of persons already entered
        if (ControlStatus.OK == vr.getControlStatus()
                || ControlStatus.OFFLINE_OK == vr.getControlStatus()) {
            // IN gives 1. OUT gives -1 only when the sector still has people inside and either the
            // product is a counter product or the previous control was not an OUT; otherwise it
            // gives 0.
            if (CheckFlow.IN == vr.getCheckFlow()) {
                // For an entry, we return 1
                vr.setEntered(1);
            } else {
                // For an exit, we return 0 or -1 when persons are still in the sector
                if (vr.getFailReason() == FailReason.COUNTER_PRODUCT
                        || (lastEntry != null && CheckFlow.OUT != lastEntry.getCheckFlow())) {
                    if (checkCapacitySector(sector) > 0) {
                        vr.setEntered(-1);
                    } else {
                        vr.setEntered(0);
                    }
                } else {
                    vr.setEntered(0);
                }
            }
        }

        start = logPerf(start, "checkCapacity", localBC, deviceCode);

        // Call Bonatti
        if (vr.getControlStatus() == ControlStatus.OK) {
            boolean localCheck = true;
            BonattiResponse bonattiResponse = null;

            if (vr.getControlStatus() == ControlStatus.OK) {
                try {
                    bonattiResponse =
                            this.bonattiHelper.controlTicket(vr, LoggingHelper.getCurrentInstCode(),
                                    LoggingHelper.getCurrentOrgCode(),
                                    TicketAccessControlActor.ORGANIZER,
                                    false);
                    localCheck = true;
                } catch (Exception e) {
                    LOGGER.info("Error checking barcode " + barcode);
                    bonattiResponse = null;
                    localCheck = false;
                }
            } else {
                bonattiResponse = null;
                localCheck = true;
            }

            // A refused response or a failed call makes the control fail
            if (bonattiResponse != null) {
                if (this.bonattiHelper.checkBonattiResponse(bonattiResponse) == false) {
                    vr.setControlStatus(ControlStatus.FAIL);
                    vr.setFailReason(FailReason.NOT_SET);
                }

            } else if (localCheck == false) {

                vr.setControlStatus(ControlStatus.FAIL);
                vr.setFailReason(FailReason.NOT_SET);
            }
        }

        // Counters are increased only when the insert did not throw, because both calls share the
        // same try. A failed insert is traced and the result is still returned.
        if (!dryRun) {
            // Insertion in the database does not occur if it is a dry run
            // If it is already on the blacklist, status is already fail
            try {
                m_engineProcessingDAO.insertControlHistory(vr);
                callCounterDAO(vr);

            } catch (
                RuntimeException e) {
                Trace.catching(this.getClass(),
                        "Don't save the barcode because it has a wrong characters",
                        e,
                        Trace.EXPECTED);
            }
        }

        start = logPerf(start, "insert", localBC, deviceCode);

        // History is read after the insert, so it includes this control. It replaces the single
        // entry set earlier by the today-limit or tag steps. Counter products keep whatever
        // history was set before.
        if (withHistory && vr.getFailReason() != FailReason.COUNTER_PRODUCT) {
            vr.setHistoryEntries(getBarcodeHistory(vr.getOrganizerCode(),
                    vr.getPk().getInstitCode(),
                    localBC));
        }

        Integer productFrecuency = m_callLightProductFrecuency.get();
        int lightProductFrecuency = productFrecuency == null ? 0 : productFrecuency.intValue();
        int lightFrecuency = 0;
        int lightOne = 0;
        int lightTwo = 0;
        int lightThree = 0;
        if (!vr.getFailReason().equals(FailReason.INVALID_BARCODE)) {

            // A status that is neither OK nor FAIL (for example OFFLINE_OK) assigns nothing here,
            // so the light frequency stays 0.
            if (vr.getControlStatus().toString().equals(ControlStatus.OK.toString())) {

                if (vr.getIsReducedPrice()) {

                    // Light frequency is a fixed offset plus the product's frequency. With a
                    // product frequency of 3: OK with reduced price gives 14, OK with full price
                    // gives 4, FAIL gives 24. INVALID_BARCODE gives 0 and ignores the product
                    // frequency.
                    lightFrecuency = 11 + lightProductFrecuency;
                } else {

                    lightFrecuency = 1 + lightProductFrecuency;
                }
            } else if (vr.getControlStatus().toString().equals(ControlStatus.FAIL.toString())) {

                lightFrecuency = 21 + lightProductFrecuency;
            }
        } else {

            lightFrecuency = 0;
        }

        // The product frequency is reset so that a later call which never reaches verifyBarcode
        // does not add this product's frequency.
        m_callLightProductFrecuency.remove(); // refresh the products frecuency
        /* Get the values mapped to the frecuency */
        if (device.getDeviceType().equals(DeviceType.TURNSTILE)
                && !device.getModel().equals("SKIDATA")) {
            LightMapping.PK pk = new LightMapping.PK();
            pk.setMappingId(lightFrecuency);
            pk.setOrganizerCode(vr.getOrganizerCode());
            pk.setModel(device.getModel());

            // Any exception from the lookup, including a missing mapping, sets all three lights to
            // 0.
            try {
                LightMapping lightMapping = this.m_engineProcessingDAO.findLightMappingByPK(pk);
                lightOne = lightMapping.getLightOne();
                lightTwo = lightMapping.getLightTwo();
                lightThree = lightMapping.getLightThree();

            } catch (Exception e) {

                lightOne = 0;
                lightTwo = 0;
                lightThree = 0;
            }
        }

        // Set frecuency, lmaps and return
        vr.setLightFrecuency(lightFrecuency);
        vr.setLightOne(lightOne);
        vr.setLightTwo(lightTwo);
        vr.setLightThree(lightThree);

        // The inner call logs the total time since begin. The outer call logs a step measured from
        // the moment the inner call returned.
        logPerf(logPerf(begin,
                "engineProcessingBean total (" + vr.getControlStatus() + ")",
                localBC,
                deviceCode), "checked for Otipass", localBC, deviceCode);

        return vr;
    }

    /**
     * This method tests if the result is a good result (authorized if error for events that have
     * already been scanned) for a tag.
     * 
     * @param p_vr to test
     * @return <code>true</code> if Control status of the entry is ok or is not an invalid barcode
     *         nor a fail due to the date (earlier or after the specific day)
     */
    private boolean checkResultTag(VerificationResult p_vr) {
        // OK, or a fail reason outside this list, ends the tag loop. Reasons in the list send it
        // on to the next linked barcode.
        return (p_vr.getControlStatus() == ControlStatus.OK
                || (!p_vr.getFailReason().equals(FailReason.INVALID_BARCODE)
                        && !p_vr.getFailReason().equals(FailReason.WRONG_DATE)
                        && !p_vr.getFailReason().equals(FailReason.WRONG_EVENT)
                        && !p_vr.getFailReason().equals(FailReason.WRONG_PERFORMANCE_DATETIME)
                        && !p_vr.getFailReason().equals(FailReason.WRONG_PRODUCT)
                        && !p_vr.getFailReason().equals(FailReason.WRONG_ZONE)
                        && !p_vr.getFailReason().equals(FailReason.FOUND_IN_BLACKLIST)
                        && !p_vr.getFailReason().equals(FailReason.INVALID_TAG)
                        && !p_vr.getFailReason().equals(FailReason.OUT_OF_VALIDITY_DATE)
                        && !p_vr.getFailReason()
                                .equals(FailReason.OUT_OF_VALIDITY_DATE_FROM_FIRST_ENTRY)
                        && !p_vr.getFailReason().equals(FailReason.PRODUCT_DISABLED)
                        && !p_vr.getFailReason().equals(FailReason.NO_MORE_ENTRY_ALLOWED_TODAY)
                        && !p_vr.getFailReason().equals(FailReason.NO_MORE_ENTRY_ALLOWED)));
    }

    /**
     * Return the DAO used to count to the controls to verify the number of entries according to
     * access options.
     * 
     * @return the Counter Dao
     */
    public CounterDAO getCounterDAO() {
        return this.m_counterDAO;
    }

    /**
     * Allow to set the counter DAO.
     * 
     * @param p_counterDAO The DAO to set
     */
    public void setCounterDAO(CounterDAO p_counterDAO) {
        this.m_counterDAO = p_counterDAO;
    }

    public EngineProcessingDAO getEngineProcessingDAO() {
        return m_engineProcessingDAO;
    }

    public void setEngineProcessingDAO(EngineProcessingDAO p_engineProcessingDAO) {
        m_engineProcessingDAO = p_engineProcessingDAO;
    }

    public DecryptBarcodeProcessor getDecryptBarcodeProcessor() {
        return decryptBarcodeProcessor;
    }

    public void setDecryptBarcodeProcessor(DecryptBarcodeProcessor p_barcodeProcessor) {
        this.decryptBarcodeProcessor = p_barcodeProcessor;
    }

    public OtipassHelper getOtipassHelper() {
        return otipassHelper;
    }

    public void setOtipassHelper(OtipassHelper p_otipassHelper) {
        this.otipassHelper = p_otipassHelper;
    }

    public BonattiHelper getBonattiHelper() {
        return bonattiHelper;
    }

    public void setBonattiHelper(BonattiHelper p_bonattiHelper) {
        this.bonattiHelper = p_bonattiHelper;
    }
}
