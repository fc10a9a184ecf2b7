/*
 * Links the local access-control model with a remote access-control web service (v1.4 port). It
 * pulls catalogs and access lists from the service and turns them into local DTOs and list
 * entries, and it pushes locally recorded ticket controls back as controlled tickets. Remote ports
 * are built from an AxisConfiguration and cached in the services map. useMainConfiguration or
 * either generateAxisConfiguration call chooses the key, and checkWS loads that port into
 * externalControlInterface before each remote call, so a configuration call must come first. When
 * the chosen port is null, the remote request is skipped. The chosen key, the current port and the
 * last pagination end are instance state shared by every caller of the bean.
 */
package com.mimerel.tnac.synchronization.process;

import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.ListType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.TicketType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_4.AccessControlListItem;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_4.AccessControlListResult;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_4.CatalogResult;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_4.ControlResultEnum;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_4.ControlledTicket;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_4.ExternalAccessControlService_PortType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_4.ExternalAccessControlService_ServiceLocator;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_4.ItemControlData;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_4.PerformanceTreatedData;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_4.ProductControlData;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_4.TimeZoneResult;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_4.WebMethodResult;
import com.mimerel.model.type.TimeSpan;
import com.mimerel.tnac.exception.user.ExternalAccountAlreadyExistException;
import com.mimerel.tnac.exception.user.UserAlreadyExistsException;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.institution.Institution;
import com.mimerel.tnac.object.list.BlacklistReason;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.service.dto.CatalogExportPerformanceResultData;
import com.mimerel.tnac.service.dto.CatalogExportResult;
import com.mimerel.tnac.service.dto.CatalogExportResultData;
import com.mimerel.tnac.service.dto.EventData;
import com.mimerel.tnac.service.dto.PerformanceData;
import com.mimerel.tnac.service.dto.ProductData;
import com.mimerel.tnac.service.dto.SeasonData;
import com.mimerel.tnac.service.institution.InstitutionService;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.service.product.ProductService;
import com.mimerel.tnac.synchronization.process.object.ControlledTicketsResult;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.utils.AxisConfiguration;
import com.mimerel.tnac.utils.Credentials;
import com.mimerel.tnac.utils.MainHostParameters;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import javax.xml.rpc.ServiceException;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps mutable per-instance state (serviceKey, externalControlInterface, paginationEnd) across
 * calls, so one call's result depends on the configuration and list calls made before it on the
 * same instance.
 */
public class SynchronizationProcessV14Bean implements SynchronizationProcessV14 {

    /**
     * Status code the import service returns when some controlled tickets were rejected;
     * checkWebResult compares it after upper-casing the received status.
     */
    private static final String ERROR = "ERROR.IMPORT.TICKET.INVALID";
    /**
     * Compared against the upper-cased status code, so "success" and "Success" from the service
     * both match.
     */
    private static final String SUCCESS = "SUCCESS";

    /**
     * Shared by every instance, and also used by the static main method.
     */
    private static Log LOGGER = LogFactory.getLog(SynchronizationProcessV14Bean.class);

    private InstitutionService institutionService;

    private MainHostParameters mainHostParameters;

    private OrganizerService organizerService;

    /**
     * Set by each importListsFromMimerel call that reaches a port: the service's pagination end on
     * success, null otherwise. A caller passes it back as the next paginationStart to fetch the
     * following page.
     */
    private String paginationEnd;

    private ProductService productService;

    /**
     * Institution code that switches useMainConfiguration into the CDA flavour of the Axis
     * configuration.
     */
    private final String CDA = "CDA";

    /**
     * Full timestamp pattern used for PerformanceData start, e.g. "2013-10-05 20:30:00".
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Minute-precision pattern used for a performance's code and internal name, e.g. a start of 5
     * October 2013, 20:30 gives "05-10-2013 20:30".
     */
    SimpleDateFormat performanceCodeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");

    /**
     * Port chosen by the last checkWS call; every remote call in this class goes through it and is
     * skipped while it is null.
     */
    private ExternalAccessControlService_PortType externalControlInterface = null;

    /**
     * Cache of built ports keyed by "main_" plus organizer code or by credential user name; a key
     * may map to null when port creation failed.
     */
    private final HashMap<String, ExternalAccessControlService_PortType> services = new HashMap<String, ExternalAccessControlService_PortType>();

    /**
     * Key checkWS looks up in services. Until a configuration call stores a port under the current
     * key, the lookup yields null and remote calls are skipped.
     */
    private String serviceKey = "main";

    public SynchronizationProcessV14Bean() {

    }

    @Override
    public void useMainConfiguration(final String orgCode, final String instCode) {
        Institution instit;
        try {
            // Host, port and scheme come from the institution record, not from any configuration
            // passed by the caller.
            instit = institutionService.findByPK(new Institution.PK(instCode));
        } catch (ObjectDoesNotExistException e1) {
            LOGGER.error("Institution not found: " + instCode, e1);
            instit = null;
            // Dropping the cached port and still selecting its key makes the next checkWS return
            // null, so following remote calls are skipped rather than sent to a stale endpoint.
            services.remove("main_" + orgCode);
            serviceKey = "main_" + orgCode;
            return;
        }
        final AxisConfiguration configuration = new AxisConfiguration();
        configuration.setHost(instit.getHost());
        configuration.setPort(instit.getPort());
        configuration.setScheme(instit.getScheme());
        if (instCode.equals(CDA)) {
            configuration.setIsCDA(true);
        } else {
            configuration.setIsCDA(false);
        }
        // Credentials are the organizer's stored user name and password for this institution; they
        // stay unset when the organizer lookup fails.
        configuration.setCredentials(setCredentials(orgCode, instCode));
        configuration.setMimerelCallsTimeout("240");
        services.put("main_" + orgCode, createService(configuration));
        serviceKey = "main_" + orgCode;
    }

    /**
     * Never throws: any lookup failure is logged, and a Credentials object with no user name or
     * password is returned.
     */
    private Credentials setCredentials(final String orgCode, final String instCode) {
        final Organizer.PK pk = new Organizer.PK(orgCode, instCode);
        final Credentials cred = new Credentials();
        try {
            final Organizer org = organizerService.findByPK(pk);
            if (org != null) {
                cred.setPassword(org.getTncePassword());
                cred.setUserName(org.getTnceUsername());
            }
        } catch (final Exception e) {
            LOGGER.error("Doesn't find a organizer with code: " + orgCode, e);
        }
        return cred;
    }

    @Override
    public void generateAxisConfiguration(final String userName, final String password,
            final String host, final String port, final String scheme) {
        // An existing port for this user name is kept even if the password, host, port or scheme
        // now differ; only the selection switches to it.
        if (services.get(userName) == null) {
            final Credentials credentials = new Credentials();
            credentials.setUserName(userName);
            credentials.setPassword(password);
            final AxisConfiguration configuration = new AxisConfiguration();
            configuration.setCredentials(credentials);
            configuration.setHost(host);
            configuration.setPort(port);
            configuration.setScheme(scheme);
            configuration.setMimerelCallsTimeout("240");
            services.put(userName, createService(configuration));
        }
        serviceKey = userName;

    }

    /**
     * The configuration must carry credentials with a user name, since that name is both the cache
     * key and the selected key. An already cached port for that name is reused even when this
     * configuration points elsewhere.
     */
    public void generateAxisConfiguration(final AxisConfiguration configuration) {
        if (services.get(configuration.getCredentials().getUserName()) == null) {
            services.put(configuration.getCredentials().getUserName(),
                    createService(configuration));
        }

        serviceKey = configuration.getCredentials().getUserName();

    }

    /**
     * Returns null when the locator cannot build the port; that null is cached until the key is
     * configured again, and calls in between skip the remote request. On success the port is also
     * stored back into the configuration.
     */
    private ExternalAccessControlService_PortType createService(final AxisConfiguration configuration) {
        // The locator is built from the Axis engine configuration held by the AxisConfiguration.
        final ExternalAccessControlService_ServiceLocator locator = new ExternalAccessControlService_ServiceLocator(
                configuration.getConfiguration());
        // The default endpoint address from the generated locator is rewritten through the
        // configuration, so the call goes to the configured host, port and scheme.
        locator.setExternalAccessControlServicePortEndpointAddress(configuration
                .getPortRelativeToHost(locator.getExternalAccessControlServicePortAddress()));
        ExternalAccessControlService_PortType port = null;
        try {
            port = locator.getExternalAccessControlServicePort();

            // Storing the port in the configuration lets holders of the same AxisConfiguration
            // reach the created port.
            configuration.setAxisPort(port);
        } catch (final ServiceException e) {
            LOGGER.error("Error creating the configuration for the synchronization with mimerel please review it", e);
        }

        return port;
    }

    private void checkWS(final AxisConfiguration configuration) {

        // Only serviceKey decides the port, so the configuration argument has no effect on which
        // port is used; the selection made by the last configuration call wins.
        externalControlInterface = services.get(serviceKey);
    }

    @Override
    public CatalogExportResult synchronizeCatalog(final String orgCode, final String seasonCode,
            final String eventCode, final Date startDate, final Date endDate,
            final Boolean synchronizePerformances, final AxisConfiguration configuration)
            throws RemoteException {
        // The port comes from whatever configuration call ran last; this method does not configure
        // one itself.
        checkWS(configuration);
        if (externalControlInterface != null) {
            // The organizer time zone is refreshed before every catalog fetch, using the
            // institution code of the current logging context.
            syncTimeZone(LoggingHelper.getCurrentInstCode(), orgCode);
            // Absent start or end dates are sent as null calendars. With synchronizePerformances
            // true the result carries event and performance data, otherwise season and product
            // data.
            return toCatalogExportResultData(
                    externalControlInterface.getCatalog(null, seasonCode,
                            eventCode, getCalendarFromDate(startDate),
                            getCalendarFromDate(endDate)), synchronizePerformances,
                    orgCode);
        }
        // Null tells the caller that no port was available, which is distinct from an empty
        // CatalogExportResult for a non-success reply.
        return null;
    }

    /**
     * retrieve time zone in webservice and update organizer if timezone is different
     * 
     * @param instCode
     *            the institution code
     * @param orgCode
     *            the Organizer code
     */
    private void syncTimeZone(final String instCode, final String orgCode) {
        final TimeZoneResult res;
        try {
            res = externalControlInterface.getTimeZone(null, instCode, orgCode);
            // The status is upper-cased before comparison, so any letter case of "success" is
            // accepted.
            if (res.getStatusCode().toUpperCase().equals(SUCCESS)) {
                final Organizer.PK pk = new Organizer.PK(orgCode, instCode);
                final Organizer organizer = organizerService.findByPK(pk);
                // ObjectUtils.equals is null-safe, so a null time zone on either side is compared
                // without failing, and the organizer is saved only when the value really changed.
                if (!ObjectUtils.equals(organizer.getTimeZone(), res.getTimeZone())) {
                    organizer.setTimeZone(res.getTimeZone());
                    organizerService.save(organizer);
                }
            }
        } catch (final RemoteException e) {
            // Every checked failure below is logged and swallowed, so a time-zone problem never
            // stops the catalog synchronization that follows.
            LOGGER.error("Error when call service to retrieve timezone", e);
        } catch (final DuplicatedObjectException e) {
            LOGGER.info("Time zone of organization " + instCode + ">" + orgCode
                    + " is not updated", e);
        } catch (final UserAlreadyExistsException e) {
            LOGGER.info("Time zone of organization " + instCode + ">" + orgCode
                    + " is not updated", e);
        } catch (final ExternalAccountAlreadyExistException e) {
            LOGGER.info("Time zone of organization " + instCode + ">" + orgCode
                    + " is not updated", e);
        } catch (final ObjectDoesNotExistException e) {
            LOGGER.info("Time zone of organization " + instCode + ">" + orgCode
                    + " is not updated", e);
        }
    }

    @Override
    public ProductData getProductInformation(final String orgCode, final String seasonCode,
            final String productCode, final AxisConfiguration configuration,
            final String instCode) throws RemoteException {
        // Unlike the other remote methods, this one selects its own port: the main configuration
        // for the organizer and institution is rebuilt on every call.
        this.useMainConfiguration(orgCode, instCode);
        checkWS(null);
        ProductData productData = null;
        try {
            if (externalControlInterface != null) {
                // The product code is sent in the event-code slot of getCatalog without dates, and
                // the reply is then searched for that product.
                productData = toProductData(externalControlInterface.getCatalog(null, seasonCode,
                        productCode, null, null), orgCode, productCode);
            }
        } catch (final Exception e) {
            // Any failure, including conversion errors, is logged with its cause and replaced by a
            // bare RemoteException, so callers see only that the lookup failed.
            LOGGER.info("Error to get the information for the Product code:" + productCode, e);
            throw new RemoteException();
        }

        return productData;
    }

    /**
     * Returns null when the catalog is null, has no items, or has no item whose product code
     * equals productCode; otherwise it builds ProductData from the first matching item.
     */
    private ProductData toProductData(final CatalogResult catalogResult, final String orgCode,
            final String productCode) {

        ProductData productData = null;
        ProductControlData prodContData = null;
        if (catalogResult != null && catalogResult.getItemControlDatas() != null
                && catalogResult.getItemControlDatas().length > 0) {

            for (final ItemControlData itemControlData : catalogResult.getItemControlDatas()) {
                // Each item must carry product control data with a code; the loop stops at the
                // first match, so later duplicates of the same code are ignored.
                if (itemControlData.getProductControlData().getCode().equals(productCode)) {
                    prodContData = itemControlData.getProductControlData();
                    break;
                }
            }

            if (prodContData != null) {

                productData = new ProductData();
                productData.setBarcodeId(prodContData.getBarcodeId());
                productData.setCode(prodContData.getCode());
                productData.setInternalName(prodContData.getInternalName());
                productData.setOrganizationCode(orgCode);
                // The season code comes from the catalog as a whole, not from the item.
                productData.setSeasonCode(catalogResult.getSeasonCode());

                productData.setDuration(prodContData.getDuration());
                productData.setNumberValidDays(prodContData.getNumberValidDays());
            }
        }
        return productData;
    }

    /**
     * Null passes straight through, so an open date bound reaches the service as null; otherwise
     * the Calendar uses the default time zone and locale.
     */
    private Calendar getCalendarFromDate(final Date date) {
        if (date == null) {
            return null;
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Always returns a CatalogExportResult; its data parts stay unset when the reply is null or
     * not a success. synchronizePerformances must not be null, because it is unboxed.
     */
    private CatalogExportResult toCatalogExportResultData(
            final CatalogResult exportCatalogResult, final Boolean synchronizePerformances,
            final String orgCode) {

        final CatalogExportResult catalogExportResult = new CatalogExportResult();
        if (exportCatalogResult != null
                && exportCatalogResult.getStatusCode().toUpperCase().equals("SUCCESS")) {
            if (synchronizePerformances) {
                final CatalogExportPerformanceResultData catalogExportPerformanceResultData = new CatalogExportPerformanceResultData();
                catalogExportPerformanceResultData.setEventDatas(toEventData(exportCatalogResult,
                        orgCode));
                catalogExportResult
                        .setCatalogExportPerformanceResultData(catalogExportPerformanceResultData);
            } else {
                final CatalogExportResultData exportResultData = new CatalogExportResultData();
                final List<SeasonData> seasonDatas = toSeasonDatas(exportCatalogResult, orgCode);
                exportResultData.setSeasonDatas(seasonDatas);
                catalogExportResult.setCatalogExportResultData(exportResultData);
            }
        }
        return catalogExportResult;
    }

    /**
     * Builds one EventData per catalog item. The theater-mode flag is read once per call and
     * applies to every barcode id built here.
     */
    private List<EventData> toEventData(final CatalogResult exportCatalogResult,
            final String orgCode) {
        final List<EventData> eventDatas = new ArrayList<EventData>();
        final boolean theaterModeNewSyncEnabled = isInstitutionEnableNewTheaterModeSync(LoggingHelper
                .getCurrentInstCode());
        for (final ItemControlData itemControlData : exportCatalogResult.getItemControlDatas()) {
            EventData eventData = null;
            eventData = new EventData();
            // The event barcode id is derived by the helper from the season barcode id, the
            // product barcode id and the theater-mode flag.
            eventData.setBarcodeId(SynchronizationProcessHelper.createBarcodeId(
                    exportCatalogResult.getBarcodeID(), itemControlData.getProductControlData()
                            .getBarcodeId(), theaterModeNewSyncEnabled));
            eventData.setEventCode(itemControlData.getProductControlData().getCode());
            eventData.setEventName(itemControlData.getProductControlData().getInternalName());
            eventData.setOrganizationCode(orgCode);
            eventData.setSeasonCode(exportCatalogResult.getSeasonCode());
            eventData.setSeasonName(exportCatalogResult.getInternalName());

            if (itemControlData.getProductControlData().getEventData() != null) {
                // An event with event data but no performances, or an empty performance array, is
                // exported with no performance entries, unlike the fallback below.
                if (itemControlData.getProductControlData().getEventData().getPerformances() != null
                        && itemControlData.getProductControlData().getEventData()
                                .getPerformances().length != 0) {
                    for (final PerformanceTreatedData performanceTreatedData : itemControlData
                            .getProductControlData().getEventData().getPerformances()) {
                        final PerformanceData perfData = toPerformanceData(performanceTreatedData);
                        eventData.getPerformanceDatas().add(perfData);
                    }
                }
            } else {
                // Without event data, the event itself is exported as a single performance
                final PerformanceData perfData = new PerformanceData();
                // The synthetic performance has barcode id 0 and reuses the event code and name,
                // so downstream code always finds at least one performance for such an event.
                perfData.setBarcodeId(0);
                perfData.setCode(eventData.getEventCode());
                perfData.setInternalName(eventData.getEventName());
                eventData.getPerformanceDatas().add(perfData);
            }
            eventDatas.add(eventData);
        }
        return eventDatas;
    }

    private PerformanceData toPerformanceData(final PerformanceTreatedData performanceTreatedData) {

        final PerformanceData performanceData = new PerformanceData();
        // The performance id must be present; it is narrowed from its wrapper type to an int.
        performanceData.setBarcodeId(performanceTreatedData.getPerformanceId().intValue());
        if (performanceTreatedData.getStart() != null) {
            // Code and internal name are both the minute-precision start text, so two performances
            // starting in the same minute get the same code.
            performanceData.setCode(performanceCodeFormat.format(performanceTreatedData.getStart()
                    .getTime()));
            performanceData.setInternalName(performanceCodeFormat.format(performanceTreatedData
                    .getStart().getTime()));
        }

        if (performanceTreatedData.getOpeningTime() != null) {
            final TimeSpan openingTime = new TimeSpan();
            // Time spans are copied into fresh model TimeSpan objects rather than sharing the
            // generated service types.
            openingTime.setTimeSpan(performanceTreatedData.getOpeningTime().getTimeSpan());
            performanceData.setOpeningTime(openingTime);
        }

        if (performanceTreatedData.getDuration() != null) {
            final TimeSpan duration = new TimeSpan();
            duration.setTimeSpan(performanceTreatedData.getDuration().getTimeSpan());
            performanceData.setDuration(duration);
        }

        // Space and tolerance are copied as they are, including null.
        performanceData.setSpace(performanceTreatedData.getSpace());

        if (performanceTreatedData.getStart() != null) {
            // The start is formatted in the JVM default time zone, since the Calendar is converted
            // to a Date before formatting.
            performanceData
                    .setStart(dateFormat.format(performanceTreatedData.getStart().getTime()));
        }

        performanceData.setTolerance(performanceTreatedData.getTolerance());
        return performanceData;

    }

    @Override
    public ControlledTicketsResult synchronizeControlledTickets(
            final java.util.List<ControlEntry> trackedTickets,
            final AxisConfiguration configuration) {

        // Conversion runs before any port is chosen, so product lookups for the tickets happen
        // even when no port is later available.
        final List<ControlledTicket> controlledTckts = generateControlTicket(trackedTickets);

        WebMethodResult result = new WebMethodResult();
        if (configuration != null) {
            // A supplied configuration is registered under its credential user name and selected.
            // Without one, the previously selected key stays in use.
            generateAxisConfiguration(configuration);
        }
        checkWS(configuration);
        if (externalControlInterface != null) {
            try {
                // The request id sent is the one held by the fresh WebMethodResult built above.
                result = externalControlInterface.importControlledTicket(result.getRequestId(),
                        controlledTckts.toArray(new ControlledTicket[controlledTckts.size()]));
            } catch (final RemoteException e) {
                LOGGER.info("Error synchronizing the checked barcodes");
                LOGGER.error(e);
                // A transport failure becomes null, which checkWebResult reports as an
                // unsuccessful synchronization.
                result = null;
            }
        }
        // When no port was available, the fresh result built above is checked as it is.
        return checkWebResult(result);
    }

    /**
     * Maps the service reply to a flag plus optional rejected barcodes: SUCCESS gives true, the
     * ERROR status with a detail gives true with the barcode list, any other status or a null
     * reply gives false.
     */
    private ControlledTicketsResult checkWebResult(final WebMethodResult result) {
        final ControlledTicketsResult ctResult = new ControlledTicketsResult();
        if (result != null) {
            if (result.getStatusCode() != null && result.getStatusCode().toUpperCase().equals("SUCCESS")) {
                ctResult.setResult(true);

            } else if (result.getStatusCode() != null && result.getStatusCode().toUpperCase().equals(ERROR)) {

                // The status detail lists the rejected barcodes, separated by commas
                if (result.getStatusDetail() != null) {
                    // Partial rejection still counts as success for the batch; the caller tells
                    // rejected tickets apart through the barcode list.
                    ctResult.setResult(true);
                    // Example: a detail of "A1,B2" yields ["A1", "B2"]. Spaces around commas are
                    // kept and trailing empty pieces are dropped by split.
                    final String[] resultErrorText = result.getStatusDetail().split(",");
                    final List<String> errorBarcode = new ArrayList<String>();
                    for (final String temp : resultErrorText) {
                        errorBarcode.add(temp);
                    }
                    ctResult.setSyncErrorBarcodes(errorBarcode);
                }
            } else {
                ctResult.setResult(false);
            }
        } else {
            ctResult.setResult(false);
        }
        return ctResult;
    }

    /**
     * Builds one ControlledTicket per entry that has a barcode. Each kept entry needs a control
     * date, a control status and a fail reason, which are dereferenced below.
     */
    private List<ControlledTicket> generateControlTicket(final List<ControlEntry> trackedTickets) {

        final java.util.List<ControlledTicket> controlledTckts = new ArrayList<ControlledTicket>();
        ControlledTicket controlledTckt = null;
        for (final ControlEntry controlTrack : trackedTickets) {
            // Entries with a null or empty barcode are logged and left out, so the batch sent can
            // be shorter than the input list.
            if (StringUtils.isEmpty(controlTrack.getBarcode())) {
                final StringBuilder sb = new StringBuilder();
                sb.append("Control history id: ").append(controlTrack.getPk().getId())
                        .append("has empty barcode.");
                LOGGER.warn(sb.toString());
                continue;
            }
            controlledTckt = new ControlledTicket();
            controlledTckt.setBarcode(controlTrack.getBarcode());
            final GregorianCalendar c = new GregorianCalendar();
            // The control date is moved through epoch milliseconds into a GregorianCalendar in the
            // default time zone.
            c.setTimeInMillis(controlTrack.getControlDate().getTime());
            controlledTckt.setControlDate(c);
            controlledTckt.setControlResult(toControlResultEnum(controlTrack.getControlStatus()));
            controlledTckt.setFailureReason(controlTrack.getFailReason().toString());
            controlledTckt.setGateCode(controlTrack.getGateCode());
            controlledTckt.setSectorCode(controlTrack.getSectorCode());
            // The ticket is added before its remaining fields are set; since the list holds the
            // same object, those later settings still reach the batch.
            controlledTckts.add(controlledTckt);
            // The local control history id is sent as the access-control identifier.
            controlledTckt.setAcIdentifier(String.valueOf(controlTrack.getPk().getId()));
            controlledTckt.setDeviceCode(controlTrack.getDeviceCode());
            // Only barcodes with this prefix carry the product code and event code; for these the
            // event code is sent as the season code.
            if (controlTrack.getBarcode().startsWith("OTI")) {
                controlledTckt.setProductCode(controlTrack.getProductCode());
                controlledTckt.setSeasonCode(controlTrack.getEventCode());
            }
            // Adds the counting flag and multiplier from the local product for every kept ticket.
            setProductInformation(controlledTckt, controlTrack);
        }

        return controlledTckts;
    }

    /**
     * @param productService
     *            the productService to set
     */
    public void setProductService(final ProductService productService) {
        this.productService = productService;
    }

    /**
     * @param organizerService
     *            the organizerService to set
     */
    public void setOrganizerService(final OrganizerService organizerService) {
        this.organizerService = organizerService;
    }

    /**
     * Looks up the product by organizer, event, product and institution codes of the control
     * entry. A found product supplies its counting flag and multiplier; a null product leaves both
     * fields untouched.
     */
    private void setProductInformation(final ControlledTicket controlledTckt,
            final ControlEntry controlTrack) {
        final Product.PK pk = new Product.PK(controlTrack.getOrganizerCode(),
                controlTrack.getEventCode(), controlTrack.getProductCode(), controlTrack.getPk()
                        .getInstitCode());
        try {
            final Product product = productService.findByPK(pk);
            if (product != null) {
                controlledTckt.setCountingProduct(product.getIsCounter());
                controlledTckt.setMultiplier(product.getMultiplier());
            }
        } catch (final Exception e) {
            // On any lookup failure the ticket falls back to a non-counting product with
            // multiplier 1.
            controlledTckt.setCountingProduct(false);
            controlledTckt.setMultiplier(1);
        }

    }

    private ControlResultEnum toControlResultEnum(final ControlStatus controlStatus) {

        // The control status must not be null, because switching on a null enum throws.
        switch (controlStatus) {

            case OK:
                return ControlResultEnum.OK;
            case FAIL:
                return ControlResultEnum.FAIL;
            case OFFLINE_OK:
                return ControlResultEnum.OFFLINE_OK;
            case OFFLINE_FAIL:
                return ControlResultEnum.OFFLINE_FAIL;
            // Any status other than the four mapped one to one is reported as FAIL.
            default:
                return ControlResultEnum.FAIL;

        }
    }

    /**
     * Returns at most one SeasonData, built from the whole catalog, and an empty list when the
     * result is null. The item array must not be null, because it is iterated directly.
     */
    private List<SeasonData> toSeasonDatas(final CatalogResult exportCatalogResult,
            final String orgCode) {

        final List<SeasonData> seasonDatas = new ArrayList<SeasonData>();
        SeasonData seasonData = null;
        if (exportCatalogResult != null) {
            seasonData = new SeasonData();
            seasonData.setBarcodeId(exportCatalogResult.getBarcodeID());
            seasonData.setOrganizationCode(orgCode);
            seasonData.setSeasonCode(exportCatalogResult.getSeasonCode());
            seasonData.setSeasonName(exportCatalogResult.getInternalName());
            for (final ItemControlData itemControlData : exportCatalogResult.getItemControlDatas()) {
                // Every item becomes a product of the single season, in reply order.
                final ProductData productData = toProductData(itemControlData,
                        exportCatalogResult, orgCode);
                seasonData.getProductDatas().add(productData);

            }

            seasonDatas.add(seasonData);
        }
        return seasonDatas;
    }

    /**
     * Copies the product fields of one catalog item; unlike the lookup variant above, it never
     * returns null.
     */
    private ProductData toProductData(final ItemControlData itemControlData,
            final CatalogResult exportCatalogResult, final String orgCode) {

        final ProductData productData = new ProductData();

        productData.setBarcodeId(itemControlData.getProductControlData().getBarcodeId());
        productData.setCode(itemControlData.getProductControlData().getCode());
        productData.setDuration(itemControlData.getProductControlData().getDuration());
        productData.setInternalName(itemControlData.getProductControlData().getInternalName());
        productData.setNumberValidDays(itemControlData.getProductControlData().getNumberValidDays());
        productData.setOrganizationCode(orgCode);
        if (itemControlData.getPerformanceStartDateTime() != null) {
            // The performance start is copied as a Date only when present.
            productData.setPerformanceStartDateTime(itemControlData.getPerformanceStartDateTime()
                    .getTime());
        }
        productData.setSeasonCode(exportCatalogResult.getSeasonCode());

        if (itemControlData.getEntrancesControlData() != null
                && itemControlData.getEntrancesControlData().length != 0) {
            // Only the first entrance is kept as the product's space; further entrances are
            // ignored.
            productData.setSpace(itemControlData.getEntrancesControlData(0).getCode());
        }
        return productData;
    }

    /**
     * Uses the port of the last configuration call. productCodes must not be null, because it is
     * converted to an array. Remote failures are logged and rethrown.
     */
    @Override
    public List<ListEntry> importListsFromMimerel(final ListType listType,
            final TicketType ticketType, final String eventCode, final List<String> productCodes,
            final String paginationStart, final Long maxResultCount,
            final AxisConfiguration configuration, final String orgCode, final String instCode)
            throws RemoteException {

        AccessControlListResult result = new AccessControlListResult();

        List<ListEntry> entries;
        checkWS(configuration);
        if (externalControlInterface != null) {

            try {
                // The v1.1 list and ticket types are mapped to their v1.4 counterparts by their
                // string values, so both enums must share the same value set.
                result = externalControlInterface.exportList(result.getRequestId(), com.mimerel.generated.wsdl2java.remote.tnci.v1_4.ListType.fromValue(listType.getValue()), com.mimerel.generated.wsdl2java.remote.tnci.v1_4.TicketType
                        .fromValue(ticketType.getValue()), eventCode,
                        productCodes.toArray(new String[productCodes.size()]), null,
                        paginationStart, maxResultCount);
            } catch (final RemoteException e) {
                LOGGER.info("Error synchronaizing the List please review the excetion:" + instCode);
                LOGGER.error(e);
                // Rethrown after logging, so paginationEnd keeps its value from the previous call.
                throw e;

            }
            if (result != null && result.getStatusCode().toUpperCase().equals("SUCCESS")
                    && result.getAccessControlListData() != null) {
                // The new pagination end is kept for the caller to read through getPaginationEnd
                // and pass back as the next paginationStart.
                paginationEnd = result.getAccessControlListData().getPaginationEnd();
            } else {
                paginationEnd = null;
            }
        }
        // Conversion runs even when no port was available, and it then works on the fresh result
        // built above.
        entries = convertToListEntry(result, eventCode, orgCode, instCode);
        return entries;

    }

    /**
     * Returns an empty list unless the reply is a success with list data and items. The resulting
     * entries are keyed by barcode, blacklist reason, organizer and institution.
     */
    private List<ListEntry> convertToListEntry(final AccessControlListResult result,
            final String eventCode, final String orgCode, final String instCode) {

        final List<ListEntry> entries = new ArrayList<ListEntry>();

        if (result != null && result.getStatusCode() != null
                && result.getStatusCode().toUpperCase().equals("SUCCESS")
                && result.getAccessControlListData() != null
                && result.getAccessControlListData().getAccessControlListItems() != null) {

            for (final AccessControlListItem item : result.getAccessControlListData().getAccessControlListItems()) {
                final ListEntry entry = new ListEntry();

                if (item.getValidityDate() != null) {
                    // The item's validity date becomes the entry's start-validity timestamp
                    // through epoch milliseconds; without it the start stays unset.
                    entry.setStartValidityDate(new Timestamp(item.getValidityDate()
                            .getTimeInMillis()));
                }
                // The event code is taken from the request, not from the item, so all entries of
                // one call share it.
                entry.setFkEventCode(eventCode);
                entry.setFkProductCode(item.getProductCode());
                entry.setPriceCategory(item.getAudienceSubCategoryCode());
                entry.setSeatName(item.getSeatQualityCode());
                entry.setResellerCode(item.getReseller());
                entry.setTag(item.getContainerIdentifier());
                final ListEntry.PK pk = new ListEntry.PK();
                pk.setBarcode(item.getBarcode());
                // Each item must carry a cancellation cause, because its value is parsed into the
                // blacklist reason of the key.
                pk.setBlacklistReason(BlacklistReason.parseBlacklistReason(item
                        .getCancellationCause().getValue()));
                pk.setFkOrganizerCode(orgCode);
                pk.setInstitutionCode(instCode);
                entry.setPk(pk);
                entries.add(entry);
            }
        }

        return entries;
    }

    @Override
    public String getPaginationEnd() {
        // Null before any list import, after a non-success reply, or when the reply has no list
        // data.
        return paginationEnd;
    }

    public static void main(final String[] args) {
        // Sample run: registers a demo configuration with fixed credentials and host, synchronizes
        // one season's catalog, then pages through its white list.
        final SynchronizationProcessV13Bean sync = new SynchronizationProcessV13Bean();
        final AxisConfiguration configuration = new AxisConfiguration();

        // Prepare the synchronization
        final Credentials credentials = new Credentials();
        credentials.setPassword("password");
        credentials.setUserName("DEMO_AC");
        configuration.setCredentials(credentials);
        configuration.setHost("stx-internal.example");
        configuration.setPort("9000");
        configuration.setScheme("http");
        sync.generateAxisConfiguration(configuration);
        System.out.println("Catalog synchro Starts: " + System.currentTimeMillis());
        CatalogExportResult catalog = null;
        try {
            // Launch the synchronization
            catalog = sync.synchronizeCatalog("DEMO", "C2013-14", null, null, null, false,
                    configuration);

        } catch (final RemoteException e) {
            System.out.println("Catalog synchro Failed: " + e.getLocalizedMessage());
            return;
        }

        System.out.println("Catalog synchro Done: " + System.currentTimeMillis());

        final List<String> productList = new ArrayList<String>();
        // We add all product from the synchro and we synchronizae the Lists of this
        // products
        for (final ProductData prod : catalog.getCatalogExportResultData()
                .getSeasonDatas().get(0).getProductDatas()) {
            productList.add(prod.getCode());
        }

        System.out.println("List synchro Starts: " + System.currentTimeMillis());
        List<?> entries = null;
        // Pages are fetched until one comes back empty or a call throws a RemoteException.
        do {
            try {
                // Each call passes the pagination end of the previous page as its start; the first
                // call passes whatever getPaginationEnd returns before any import.
                entries = sync.importListsFromMimerel(ListType.WHITE, TicketType.THIRD_PARTY,
                        "P2012-13", productList, sync.getPaginationEnd(), 10000l, configuration,
                        "VENUE", "DEMO");

            } catch (final RemoteException e) {
                LOGGER.info("Error synchronaizing the catalog please review the excetion:");
                LOGGER.error(e);
                entries = null;
            }
            System.out.println(sync.getPaginationEnd());
            if (entries != null) {
                System.out.println("Size: " + entries.size());
            }
        } while (entries != null && entries.size() > 0);
        System.out.println("List synchro Done: " + System.currentTimeMillis());
    }

    /**
     * Inverts the institution's "disable" flag, so the new theater-mode sync is on unless the
     * institution explicitly disables it.
     */
    private boolean isInstitutionEnableNewTheaterModeSync(final String instCode) {

        boolean isInstitutionEnableNewTheaterModeSync;

        try {
            isInstitutionEnableNewTheaterModeSync = !institutionService.findByPK(
                    new Institution.PK(instCode)).getDisableTheaterModeNewSync();
        } catch (final ObjectDoesNotExistException e) {
            LOGGER.warn("Institution not found: " + instCode, e);
            // A missing institution defaults to the new theater-mode sync being enabled.
            isInstitutionEnableNewTheaterModeSync = true;
        }

        return isInstitutionEnableNewTheaterModeSync;
    }

    public MainHostParameters getMainHostParameters() {
        return mainHostParameters;
    }

    public void setMainHostParameters(final MainHostParameters mainHostParameters) {
        this.mainHostParameters = mainHostParameters;
    }

    public InstitutionService getInstitutionService() {
        return institutionService;
    }

    public void setInstitutionService(final InstitutionService institutionService) {
        this.institutionService = institutionService;
    }
}
