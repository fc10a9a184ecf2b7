/*
 * Builds SOAP ports for an external access control service, caches them by key and uses whichever
 * port is selected to pull catalogs, pull paged access lists and push controlled tickets.
 * useMainConfiguration and both generateAxisConfiguration methods register a port in the services
 * map and set serviceKey. checkWS copies the selected port into externalControlInterface, and each
 * remote call reads it from there, so a configuration call must come first. Catalog replies become
 * season/product or event/performance DTOs, list replies become ListEntry objects, and the end of
 * the last list page is kept in paginationEnd for the next call. Ticket uploads turn the reply's
 * status code into a ControlledTicketsResult.
 */
package com.mimerel.tnac.synchronization.process;

import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.ListType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.TicketType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_6.AccessControlListItem;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_6.AccessControlListItemBarcodeInternalValuesEntry;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_6.AccessControlListResult;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_6.CatalogResult;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_6.CheckFlowEnum;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ControlResultEnum;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ControlledTicket;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ExternalAccessControlService_PortType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ExternalAccessControlService_ServiceLocator;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ItemControlData;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_6.PerformanceTreatedData;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ProductControlData;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_6.TimeZoneResult;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_6.WebMethodResult;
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
 * Synchronization process based on the v1_6 external access control web service stubs. This implementation can synchronize the
 * catalog, import lists of items and send the controlled tickets.
 */
public class SynchronizationProcessV16Bean implements SynchronizationProcessV16 {

    /**
     * Status code that checkWebResult treats as a partial success carrying failed barcodes.
     * Incoming codes are upper-cased before the comparison, so this constant must stay upper case.
     */
    private static final String ERROR = "ERROR.IMPORT.TICKET.INVALID";
    /**
     * Key searched for in each list item's barcode internal values. Its value is parsed as an
     * Integer to give the entry's entrance barcode id.
     */
    public static final String ENTRANCE_BAR_CODE_ID_PARAM = "entranceBarCodeId";

    /**
     * The LOGGER.
     */
    private static Log LOGGER = LogFactory.getLog(SynchronizationProcessV16Bean.class);

    /**
     * Incoming status codes are upper-cased before they are compared with this value, so "success"
     * or "Success" also matches.
     */
    private static final String SUCCESS = "SUCCESS";

    private MainHostParameters mainHostParameters;

    /**
     * Supplies the institution's host, port and scheme in useMainConfiguration and the
     * theater-mode flag in isInstitutionEnableNewTheaterModeSync. It must be injected before
     * either of them runs.
     */
    private InstitutionService institutionService;

    /**
     * Reads an organizer's service credentials in setCredentials and saves the organizer's time
     * zone in syncTimeZone.
     */
    private OrganizerService organizerService;

    /**
     * Written by importListsFromMimerel and read by getPaginationEnd. It holds the boundary of the
     * last page fetched by this instance.
     */
    private String paginationEnd;

    /**
     * Queried once per controlled ticket to add the counting flag and multiplier.
     */
    private ProductService productService;

    /**
     * The one institution code that makes useMainConfiguration set the CDA flag on the
     * configuration.
     */
    private final String CDA = "CDA";

    /**
     * Formats a performance start to the second for PerformanceData.start (year-month-day, then
     * 24-hour time).
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Day-first, minute-precision pattern used for a performance's code and internal name, so two
     * performances starting in the same minute get the same code.
     */
    SimpleDateFormat performanceCodeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");

    /**
     * Set by checkWS from services under serviceKey. It is null when nothing is cached under that
     * key or the cached port could not be created, and each public call then skips its remote
     * request.
     */
    private ExternalAccessControlService_PortType externalControlInterface = null;

    /**
     * Ports are cached per key: "main_" plus the organizer code for useMainConfiguration, otherwise
     * the userName argument or the credentials user name. serviceKey picks the entry that checkWS uses.
     */
    private final HashMap<String, ExternalAccessControlService_PortType> services = new HashMap<String, ExternalAccessControlService_PortType>();

    /**
     * Until a configuration method runs, lookups under "main" find nothing unless a user name
     * equal to "main" was registered.
     */
    private String serviceKey = "main";

    /**
     * Builds a new port on every call and does not look at the cache first, so it replaces any
     * port already stored under "main_" plus organizerCode and then selects it. When the
     * institution is missing, host, port and scheme stay unset on the configuration and only the
     * credentials and timeout are filled in.
     */
    @Override
    public void useMainConfiguration(String organizerCode, String institutionCode) {
        // initialize main configuration

        Institution institution = null;
        try {
            institution = institutionService.findByPK(new Institution.PK(institutionCode));
        } catch (ObjectDoesNotExistException e) {
            // A missing institution is logged and not rethrown, so a port is still built from a
            // partial configuration.
            LOGGER.error("Institution not found: " + institutionCode, e);
        }

        AxisConfiguration conf = new AxisConfiguration();
        if (institution != null) {
            conf.setHost(institution.getHost());
            conf.setPort(institution.getPort());
            conf.setScheme(institution.getScheme());
        }

        // institutionCode must not be null here. Only the exact code CDA turns the flag on.
        if (institutionCode.equals(CDA)) {
            conf.setIsCDA(true);
        } else {
            conf.setIsCDA(false);
        }

        // Credentials come from the organizer record stored under this organizer and institution
        // pair. They are empty when that lookup fails.
        Credentials credentials = setCredentials(organizerCode, institutionCode);
        conf.setCredentials(credentials);
        conf.setMimerelCallsTimeout("240");
        // The port is cached and selected under the same composite key, so a later checkWS finds
        // it.
        services.put("main_" + organizerCode, createService(conf));
        serviceKey = "main_" + organizerCode;
    }

    /**
     * Returns a new Credentials filled from the organizer's service user name and password. Any
     * exception, including a missing organizer, is logged and yields a Credentials object with
     * neither field set.
     */
    private Credentials setCredentials(String organizer, String realInstitution) {
        Organizer.PK pkOrganizer = new Organizer.PK(organizer, realInstitution);
        Organizer org;
        Credentials credentials = new Credentials();
        try {
            org = organizerService.findByPK(pkOrganizer);
            if (org != null) {
                credentials.setPassword(org.getTncePassword());
                credentials.setUserName(org.getTnceUsername());
            }
        } catch (Exception e) {
            LOGGER.error("Doesn't find a organizer with code: " + organizer, e);
        }

        return credentials;
    }

    @Override
    public void generateAxisConfiguration(String userName, String password, String host, String port, String scheme) {
        // The first port built under a key wins. Later calls with the same user name but a
        // different password, host, port or scheme reuse the cached port and only switch
        // serviceKey.
        if (services.get(userName) == null) {
            Credentials credentials = new Credentials();
            credentials.setUserName(userName);
            credentials.setPassword(password);
            AxisConfiguration conf = new AxisConfiguration();
            conf.setCredentials(credentials);
            conf.setHost(host);
            conf.setPort(port);
            conf.setScheme(scheme);
            conf.setMimerelCallsTimeout("240");
            ExternalAccessControlService_PortType is = createService(conf);
            // If createService failed, this stores null. The next call with the same user name
            // then sees no entry and tries to build the port again.
            services.put(userName, is);
        }
        // The key is selected even when port creation failed. checkWS then yields null and the
        // public calls skip the remote request.
        serviceKey = userName;
    }

    /**
     * Same first-wins caching as the overload above, keyed by the credentials' user name, but the
     * caller's configuration, including its timeout, is used as given. conf and its credentials
     * must be non-null.
     */
    public void generateAxisConfiguration(AxisConfiguration conf) {
        if (services.get(conf.getCredentials().getUserName()) == null) {

            ExternalAccessControlService_PortType is = createService(conf);

            services.put(conf.getCredentials().getUserName(), is);
        }
        serviceKey = conf.getCredentials().getUserName();
    }

    /**
     * Creates the locator from the configuration's engine settings and points its endpoint at the
     * configured host. It hands the resulting port back to the configuration through setAxisPort
     * and also returns it. Returns null, after logging, when the locator throws ServiceException.
     */
    private ExternalAccessControlService_PortType createService(AxisConfiguration axisConfiguration) {

        ExternalAccessControlService_ServiceLocator serviceLocator = new ExternalAccessControlService_ServiceLocator(axisConfiguration.getConfiguration());

        // The endpoint address must be rewritten before the port is requested, because the locator
        // builds the port from the address it holds at that moment.
        serviceLocator.setExternalAccessControlServicePortEndpointAddress(axisConfiguration.getPortRelativeToHost(serviceLocator
                .getExternalAccessControlServicePortAddress()));

        ExternalAccessControlService_PortType port = null;
        try {
            port = serviceLocator.getExternalAccessControlServicePort();
            axisConfiguration.setAxisPort(port);
        } catch (ServiceException e) {
            LOGGER.error("Error creating the configuration for the synchronization with mimerel please review it", e);
        }
        return port;
    }

    /**
     * The argument plays no part. The port always comes from serviceKey, so callers must select a
     * key before relying on externalControlInterface.
     */
    private void checkWS(AxisConfiguration conf) {
        externalControlInterface = services.get(serviceKey);
    }

    /**
     * Returns null when no port is selected. Otherwise it first refreshes the organizer's time
     * zone as a best effort and then fetches the catalog. Null dates stay null, so an open date
     * range is sent as null bounds. A RemoteException from getCatalog reaches the caller, while
     * time zone failures are only logged.
     */
    @Override
    public CatalogExportResult synchronizeCatalog(String organizerCode, String seasonCode, String eventCode, Date fromDate, Date toDate, Boolean performanceMode,
            AxisConfiguration conf) throws RemoteException {

        checkWS(conf);
        if (externalControlInterface != null) {
            // The institution code comes from the current logging context, not from an argument.
            syncTimeZone(LoggingHelper.getCurrentInstCode(), organizerCode);
            // performanceMode true maps items to events with performances. false maps the catalog
            // to one season with its products.
            return toCatalogExportResultData(externalControlInterface.getCatalog(null, seasonCode, eventCode, getCalendarFromDate(fromDate),
                    getCalendarFromDate(toDate)), performanceMode, organizerCode);
        }

        return null;
    }

    /**
     * sync time zone of organizer
     * 
     * @param instCode
     * @param organizerCode
     */
    private void syncTimeZone(String instCode, String organizerCode) {
        try {
            TimeZoneResult tzRep = externalControlInterface.getTimeZone(null, instCode, organizerCode);
            if (tzRep.getStatusCode().toUpperCase().equals(SUCCESS)) {
                Organizer.PK pk = new Organizer.PK(organizerCode, instCode);
                Organizer org = organizerService.findByPK(pk);
                // ObjectUtils.equals treats two nulls as equal, so an organizer with no time zone
                // is not saved again when the service also returns none.
                if (!ObjectUtils.equals(org.getTimeZone(), tzRep.getTimeZone())) {
                    org.setTimeZone(tzRep.getTimeZone());
                    organizerService.save(org);
                }
            }
        } catch (RemoteException e) {
            LOGGER.error("Error when call service to retrieve timezone", e);
        } catch (DuplicatedObjectException e) {
            LOGGER.info("Time zone of organization " + instCode + ">" + organizerCode + " is not updated", e);
        } catch (UserAlreadyExistsException e) {
            LOGGER.info("Time zone of organization " + instCode + ">" + organizerCode + " is not updated", e);
        } catch (ExternalAccountAlreadyExistException e) {
            LOGGER.info("Time zone of organization " + instCode + ">" + organizerCode + " is not updated", e);
        } catch (ObjectDoesNotExistException e) {
            LOGGER.info("Time zone of organization " + instCode + ">" + organizerCode + " is not updated", e);
        }
    }

    @Override
    public ProductData getProductInformation(String organizerCode, String seasonCode, String productCode, AxisConfiguration configuration, String instCode)
            throws RemoteException {

        // The organizerCode argument serves as the tenant name for the main configuration and, in
        // toProductData, as the organization code. Any failure while fetching or mapping surfaces
        // as a RemoteException without the original cause; the cause is only logged.
        useMainConfiguration(organizerCode, instCode);
        // Selects the port that useMainConfiguration just stored under "main_" plus organizerCode.
        checkWS(null);

        try {
            if (externalControlInterface != null) {

                // The catalog is fetched without date bounds, and only the product matching
                // productCode is kept from it.
                CatalogResult catalog = externalControlInterface.getCatalog(null, organizerCode, seasonCode, null, null);
                return toProductData(catalog, organizerCode, productCode);
            }
        } catch (Exception e) {
            LOGGER.info("Error to get the information for the Product code:" + productCode, e);
            throw new RemoteException();
        }
        return null;
    }

    /**
     * Builds one ProductData for productCode, taking the season code from the catalog. Unlike the
     * per-item overload below, it leaves the multi-entry flag, entry count, start time and space
     * unset. Each item's product control data and code must be non-null for the scan.
     */
    private ProductData toProductData(CatalogResult catalogResult, String organizerCode, String productCode) {

        if (catalogResult != null && catalogResult.getItemControlDatas() != null && catalogResult.getItemControlDatas().length > 0) {
            ProductControlData productControlData = null;
            for (ItemControlData itemControl : catalogResult.getItemControlDatas()) {
                // Picks the first item whose product code equals productCode. Returns null when no
                // item matches or the catalog has no items.
                if (itemControl.getProductControlData().getCode().equals(productCode)) {
                    productControlData = itemControl.getProductControlData();
                    break;
                }
            }

            if (productControlData != null) {
                ProductData productData = new ProductData();
                productData.setBarcodeId(productControlData.getBarcodeId());
                productData.setCode(productControlData.getCode());
                productData.setInternalName(productControlData.getInternalName());
                productData.setOrganizationCode(organizerCode);
                productData.setSeasonCode(catalogResult.getSeasonCode());
                productData.setDuration(productControlData.getDuration());
                productData.setNumberValidDays(productControlData.getNumberValidDays());

                return productData;

            }
        }

        return null;
    }

    /**
     * Uses the default time zone and locale via Calendar.getInstance(). A null date gives null,
     * which the catalog request receives as an open bound.
     */
    private Calendar getCalendarFromDate(final Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Transforms a CatalogResult to a CatalogExportResult.
     * 
     * @param result
     *            The CatalogResult to transform.
     * @return The CatalogExportResult transformed from result.
     */
    private CatalogExportResult toCatalogExportResultData(CatalogResult result, Boolean multiperf, String organizerCode) {
        // Returned even when the reply is null or not successful. In that case neither the
        // performance part nor the season part is set.
        CatalogExportResult catalogExportResultData = new CatalogExportResult();
        // When result is non-null, its status code must not be null. multiperf is unboxed two
        // lines below, so it must not be null either.
        if (result != null && result.getStatusCode().toUpperCase().equals(SUCCESS)) {

            if (multiperf) {
                CatalogExportPerformanceResultData catalogExportPerformanceResultData = new CatalogExportPerformanceResultData();
                catalogExportPerformanceResultData.setEventDatas(toEventData(result, organizerCode));
                catalogExportResultData.setCatalogExportPerformanceResultData(catalogExportPerformanceResultData);
            } else {
                CatalogExportResultData catalogExportSeasonResultData = new CatalogExportResultData();
                catalogExportSeasonResultData.setSeasonDatas(toSeasonDatas(result, organizerCode));
                catalogExportResultData.setCatalogExportResultData(catalogExportSeasonResultData);
            }
        }
        return catalogExportResultData;
    }

    /**
     * Transforms a CatalogResult to Event Data.
     * 
     * @param result
     *            The CatalogResult to transform.
     * @return The Event Data Transformed from result.
     */
    private List<EventData> toEventData(CatalogResult result, String organizerCode) {

        List<EventData> eventDatas = new ArrayList<EventData>();

        // Read once per catalog and applied to every item's barcode id.
        boolean isInstitutionEnabledForNewTheaterModeSync = isInstitutionEnableNewTheaterModeSync(LoggingHelper.getCurrentInstCode());

        for (ItemControlData itemControlData : result.getItemControlDatas()) {
            EventData eventData = new EventData();

            // The catalog-level barcode id and the product's barcode id are combined by
            // SynchronizationProcessHelper. The theater-mode flag is passed through unchanged.
            eventData.setBarcodeId(SynchronizationProcessHelper.createBarcodeId(result.getBarcodeID(), itemControlData.getProductControlData().getBarcodeId(),
                    isInstitutionEnabledForNewTheaterModeSync));
            eventData.setEventCode(itemControlData.getProductControlData().getCode());
            eventData.setEventName(itemControlData.getProductControlData().getInternalName());
            eventData.setOrganizationCode(organizerCode);
            eventData.setSeasonCode(result.getSeasonCode());

            eventData.setSeasonName(result.getInternalName());
            Integer numberEntries = itemControlData.getProductControlData().getNumOfEntries();

            // Entry counts of 2 or more mark multi-entry, so 1 gives false and 3 gives true. The
            // count is unboxed here, so it must not be null.
            boolean multiEntry = numberEntries >= 2 ? true : false;
            if (itemControlData.getProductControlData().getEventData() != null) {

                // Event data present but with a null or empty performance array leaves the event
                // with no performances. The single-performance fallback below applies only when
                // event data is absent.
                if (itemControlData.getProductControlData().getEventData().getPerformances() != null
                        && itemControlData.getProductControlData().getEventData().getPerformances().length != 0) {
                    for (PerformanceTreatedData treatedData : itemControlData.getProductControlData().getEventData().getPerformances()) {
                        eventData.getPerformanceDatas().add(toPerformanceData(treatedData, multiEntry, numberEntries));
                    }
                }
            } else {
                // no event data: the event itself is used as its single performance
                PerformanceData performanceData = new PerformanceData();
                // The synthesized performance has barcode id 0. Its code and name repeat the
                // event's.
                performanceData.setBarcodeId(0);
                performanceData.setCode(eventData.getEventCode());
                performanceData.setInternalName(eventData.getEventName());
                performanceData.setMultiEntry(multiEntry);
                performanceData.setNumOfEntries(numberEntries);
                eventData.getPerformanceDatas().add(performanceData);
            }

            eventDatas.add(eventData);
        }

        return eventDatas;
    }

    /**
     * Copies one performance, passing the item's multi-entry values through. The start is
     * formatted twice: to the minute for code and name, and to the second for start. Opening time
     * and duration are wrapped in new TimeSpan objects, and absent values leave those fields
     * unset.
     */
    private PerformanceData toPerformanceData(PerformanceTreatedData treatedData, boolean multiEntry, Integer multiEntries) {
        PerformanceData performanceData = new PerformanceData();

        // The performance id must be non-null. It is converted with intValue.
        performanceData.setBarcodeId(treatedData.getPerformanceId().intValue());
        if (treatedData.getStart() != null) {
            performanceData.setCode(performanceCodeFormat.format(treatedData.getStart().getTime()));
            performanceData.setInternalName(performanceCodeFormat.format(treatedData.getStart().getTime()));
        }
        if (treatedData.getOpeningTime() != null) {
            TimeSpan ts = new TimeSpan();
            ts.setTimeSpan(treatedData.getOpeningTime().getTimeSpan());
            performanceData.setOpeningTime(ts);
        }
        if (treatedData.getDuration() != null) {
            TimeSpan ts = new TimeSpan();
            ts.setTimeSpan(treatedData.getDuration().getTimeSpan());
            performanceData.setDuration(ts);
        }

        performanceData.setSpace(treatedData.getSpace());

        if (treatedData.getStart() != null) {
            performanceData.setStart(dateFormat.format(treatedData.getStart().getTime()));
        }
        performanceData.setTolerance(treatedData.getTolerance());
        performanceData.setMultiEntry(multiEntry);
        performanceData.setNumOfEntries(multiEntries);
        return performanceData;
    }

    /**
     * Converts the entries, registers and selects conf's port when conf is given, and sends every
     * ticket in one request. A RemoteException is logged and turned into a false result. With no
     * port selected, the empty WebMethodResult built below is checked as it is.
     */
    @Override
    public ControlledTicketsResult synchronizeControlledTickets(List<ControlEntry> controlHistories, AxisConfiguration conf) {

        List<ControlledTicket> controlledTickets = generateControlTicket(controlHistories);

        WebMethodResult result = new WebMethodResult();

        if (conf != null) {
            generateAxisConfiguration(conf);
        }
        checkWS(conf);

        if (externalControlInterface != null) {
            try {
                // The request id is taken from the freshly built result object, not from any
                // earlier reply.
                result = externalControlInterface.importControlledTicket(result.getRequestId(),
                        controlledTickets.toArray(new ControlledTicket[controlledTickets.size()]));
            } catch (RemoteException e) {
                LOGGER.info("Error synchronizing the checked barcodes");
                LOGGER.error(e);
                result = null;
            }

        }

        return checkWebResult(result);
    }

    /**
     * A SUCCESS status gives true. An ERROR status with detail gives true plus the failed
     * barcodes, for example detail "A1,B2" gives [A1, B2]. An ERROR status without detail leaves
     * setResult uncalled. Any other status, a null status or a null reply gives false.
     */
    private ControlledTicketsResult checkWebResult(WebMethodResult result) {
        ControlledTicketsResult res = new ControlledTicketsResult();
        if (result != null) {

            if (result.getStatusCode() != null && result.getStatusCode().toUpperCase().equals(SUCCESS)) {
                res.setResult(true);
            } else if (result.getStatusCode() != null && result.getStatusCode().toUpperCase().equals(ERROR)) {
                if (result.getStatusDetail() != null) {
                    res.setResult(true);
                    List<String> barcodes = new ArrayList<String>();
                    // Splitting on commas keeps surrounding spaces, so "A1, B2" yields "A1" and "
                    // B2". Trailing empty pieces are dropped by String.split.
                    String lstBarcodes[] = result.getStatusDetail().split(",");
                    for (String barcode : lstBarcodes) {
                        barcodes.add(barcode);
                    }
                    res.setSyncErrorBarcodes(barcodes);
                }
            } else {
                res.setResult(false);
            }

        } else {
            res.setResult(false);
        }
        return res;
    }

    /**
     * Converts a list of {@link ControlEntry} into a list of {@link com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ControlledTicket}.
     * 
     * @param controlHistoryList
     *            The list of ControlEntry that should be converted to a list of {@link com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ControlledTicket}.
     * @return list of ControlledTicket created from the given list of ControlEntry
     */
    private List<ControlledTicket> generateControlTicket(final List<ControlEntry> controlHistoryList) {

        List<ControlledTicket> controlledTickets = new ArrayList<ControlledTicket>();

        for (ControlEntry entry : controlHistoryList) {
            if (StringUtils.isEmpty(entry.getBarcode())) {
                LOGGER.warn("Control history id: " + entry.getPk().getId() + "has empty barcode.");
                continue;
            }

            com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ControlledTicket controlledTicket = new com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ControlledTicket();

            controlledTicket.setBarcode(entry.getBarcode());
            Calendar date = new GregorianCalendar();
            date.setTimeInMillis(entry.getControlDate().getTime());
            controlledTicket.setControlDate(date);

            controlledTicket.setControlResult(toControlResultEnum(entry.getControlStatus()));
            controlledTicket.setFailureReason(entry.getFailReason().toString());
            controlledTicket.setGateCode(entry.getGateCode());
            controlledTicket.setSectorCode(entry.getSectorCode());
            // String.valueOf gives the entry's text form of the check flow, which must match a
            // CheckFlowEnum value.
            controlledTicket.setCheckFlow(entry.getCheckFlow() == null ? CheckFlowEnum.IN : CheckFlowEnum.fromString(String.valueOf(entry.getCheckFlow())));
            // The list holds a reference to the ticket, so the setters after this line still reach
            // the object that is sent.
            controlledTickets.add(controlledTicket);
            controlledTicket.setAcIdentifier(String.valueOf(entry.getPk().getId()));
            controlledTicket.setDeviceCode(entry.getDeviceCode());

            // The prefix check is case-sensitive.
            if (entry.getBarcode().startsWith("OTI")) {
                controlledTicket.setProductCode(entry.getProductCode());
                controlledTicket.setSeasonCode(entry.getEventCode());
            }

            setProductInformation(controlledTicket, entry);
        }

        return controlledTickets;
    }

    public void setProductService(ProductService productService) {
        this.productService = productService;
    }

    public void setOrganizerService(OrganizerService organizerService) {
        this.organizerService = organizerService;
    }

    /**
     * complete the reference ticket with the information about the multiplier and the counting
     * 
     */
    private void setProductInformation(com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ControlledTicket controlledTicket, ControlEntry controlHistory) {
        // need to complete the controlledTicket object.
        Product.PK pk = new Product.PK(controlHistory.getOrganizerCode(), controlHistory.getEventCode(), controlHistory.getProductCode(),
                controlHistory.getPk().getInstitCode());

        Product product;
        try {
            product = productService.findByPK(pk);
            if (product != null) {
                controlledTicket.setCountingProduct(product.getIsCounter());
                controlledTicket.setMultiplier(product.getMultiplier());
            }

        } catch (Exception e) {
            controlledTicket.setCountingProduct(false);
            controlledTicket.setMultiplier(1);
        }
    }

    /**
     * Transforms a ControlStatus to a {@link ControlResultEnum}.
     * 
     * @param controlStatus
     *            The ControlStatus to transform into a {@link ControlResultEnum}.
     * @return A {@link ControlResultEnum}.
     */
    private ControlResultEnum toControlResultEnum(final ControlStatus controlStatus) {
        switch (controlStatus) {
        case OK:
            return ControlResultEnum.OK;
        case FAIL:
            return ControlResultEnum.FAIL;
        case OFFLINE_OK:
            return ControlResultEnum.OFFLINE_OK;
        case OFFLINE_FAIL:
            return ControlResultEnum.OFFLINE_FAIL;
        default:
            // any other control status is reported as FAIL
            return ControlResultEnum.FAIL;
        }
    }

    /**
     * Transforms a CatalogResult to a List of SeasonData.
     * 
     * @param catalogResult
     *            The CatalogResult to transform into a List of SeasonData.
     * @return The list of SeasonData transformed from catalogResult.
     */
    private List<SeasonData> toSeasonDatas(final CatalogResult catalogResult, String organizerCode) {
        List<SeasonData> seasonDatas = new ArrayList<SeasonData>();

        if (catalogResult != null) {
            SeasonData seasonData = new SeasonData();
            seasonData.setBarcodeId(catalogResult.getBarcodeID());

            seasonData.setOrganizationCode(organizerCode);
            seasonData.setSeasonCode(catalogResult.getSeasonCode());
            seasonData.setSeasonName(catalogResult.getInternalName());

            for (ItemControlData itemControlData : catalogResult.getItemControlDatas()) {
                seasonData.getProductDatas().add(toProductData(itemControlData, catalogResult, organizerCode));
            }

            seasonDatas.add(seasonData);

        }
        return seasonDatas;
    }

    /**
     * Transforms a ItemControlData and a CatalogResult to a ProductData.
     * 
     * @param itemControlData
     *            The ItemControlData to transform.
     * @param catalogResult
     *            The CatalogResult to transform.
     * @return The ProductData transformed from itemControlData and catalogResult.
     */
    private ProductData toProductData(final ItemControlData itemControlData, final CatalogResult catalogResult, String organizerCode) {

        ProductData productData = new ProductData();
        productData.setBarcodeId(itemControlData.getProductControlData().getBarcodeId());
        productData.setCode(itemControlData.getProductControlData().getCode());
        productData.setDuration(itemControlData.getProductControlData().getDuration());
        productData.setInternalName(itemControlData.getProductControlData().getInternalName());
        productData.setNumberValidDays(itemControlData.getProductControlData().getNumberValidDays());
        productData.setOrganizationCode(organizerCode);

        // import multiEntry flag / numOfEntries
        Integer numberEntries = itemControlData.getProductControlData().getNumOfEntries();
        productData.setMultiEntry(numberEntries >= 2 ? true : false);
        productData.setNumOfEntries(numberEntries);

        if (itemControlData.getPerformanceStartDateTime() != null) {
            productData.setPerformanceStartDateTime(itemControlData.getPerformanceStartDateTime().getTime());
        }

        productData.setSeasonCode(catalogResult.getSeasonCode());

        if (itemControlData.getEntrancesControlData() != null && itemControlData.getEntrancesControlData().length != 0) {
            productData.setSpace(itemControlData.getEntrancesControlData(0).getCode());
        }

        return productData;
    }

    @Override
    public List<ListEntry> importListsFromMimerel(ListType listType, TicketType ticketType, String eventCode, List<String> productCodes, String paginationStart,
            Long pageSize, AxisConfiguration configuration, String organizerCode, String instCode) throws RemoteException {
        // When no port is selected, this empty object goes straight to conversion and
        // paginationEnd keeps its previous value.
        AccessControlListResult accessControlListResult = new AccessControlListResult();
        // As in the other calls, the port comes from the currently selected key, not from configuration.
        checkWS(configuration);
        if (externalControlInterface != null) {
            try {
                // The v1_1 list and ticket types are mapped to v1_6 by their string value. paginationStart
                // is where the caller passes getPaginationEnd() back to request the next page, as
                // main does.
                accessControlListResult = externalControlInterface.exportList(accessControlListResult.getRequestId(),
                        com.mimerel.generated.wsdl2java.remote.tnci.v1_6.ListType.fromValue(listType.getValue()), com.mimerel.generated.wsdl2java.remote.tnci.v1_6.TicketType
                                .fromValue(ticketType.getValue()), eventCode, productCodes.toArray(new String[productCodes.size()]), null, paginationStart, pageSize);
            } catch (RemoteException e) {
                LOGGER.info("Error synchronaizing the List please review the excetion:" + instCode);
                LOGGER.error(e);
                // Rethrown after logging, so paginationEnd is not touched and still holds the end
                // of the previous page.
                throw e;
            }

            // remember where the next page starts
            if (accessControlListResult == null || !accessControlListResult.getStatusCode().toUpperCase().equals(SUCCESS)
                    || accessControlListResult.getAccessControlListData() == null) {
                paginationEnd = null;
            } else {
                paginationEnd = accessControlListResult.getAccessControlListData().getPaginationEnd();
            }
        }
        // Rows are stamped with the eventCode, organizerCode and instCode passed in, not with
        // values from the reply.
        return convertToListEntry(accessControlListResult, eventCode, organizerCode, instCode);
    }

    /**
     * Convert accessControlListResult to list entry
     */
    private List<ListEntry> convertToListEntry(AccessControlListResult accessControlListResult, String eventCode, String organizerCode, String instCode) {

        List<ListEntry> listEntries = new ArrayList<ListEntry>();
        if (accessControlListResult == null || accessControlListResult.getStatusCode() == null
                || !accessControlListResult.getStatusCode().toUpperCase().equals(SUCCESS)
                || accessControlListResult.getAccessControlListData() == null
                || accessControlListResult.getAccessControlListData().getAccessControlListItems() == null) {
            return listEntries;
        }

        for (AccessControlListItem item : accessControlListResult.getAccessControlListData().getAccessControlListItems()) {
            ListEntry listEntry = new ListEntry();
            if (item.getValidityDate() != null) {
                // Converts the validity Calendar to a Timestamp through its millisecond value. A
                // missing date leaves the start validity unset.
                listEntry.setStartValidityDate(new Timestamp(item.getValidityDate().getTimeInMillis()));
            }
            // The eventCode argument is stored as the event code. Each item's own product code
            // becomes the product code.
            listEntry.setFkEventCode(eventCode);
            listEntry.setFkProductCode(item.getProductCode());
            listEntry.setPriceCategory(item.getAudienceSubCategoryCode());
            listEntry.setSeatName(item.getSeatQualityCode());
            listEntry.setResellerCode(item.getReseller());
            listEntry.setTag(item.getContainerIdentifier());

            if (item.getBarcodeInternalValues() != null && item.getBarcodeInternalValues().getEntry() != null) {
                for (AccessControlListItemBarcodeInternalValuesEntry entry : item.getBarcodeInternalValues().getEntry()) {
                    if (ENTRANCE_BAR_CODE_ID_PARAM.equals(entry.getKey())) {
                        // Only the first matching key is used. A non-numeric value makes
                        // Integer.valueOf throw NumberFormatException, and that ends the whole
                        // conversion.
                        listEntry.setEntranceBarcodeId(Integer.valueOf(entry.getValue()));
                        break;
                    }
                }
            }

            ListEntry.PK lepk = new ListEntry.PK();
            lepk.setBarcode(item.getBarcode());
            // Each item's cancellation cause must be non-null. Its string value is parsed into the
            // blacklist reason.
            lepk.setBlacklistReason(BlacklistReason.parseBlacklistReason(item.getCancellationCause().getValue()));
            lepk.setFkOrganizerCode(organizerCode);
            lepk.setInstitutionCode(instCode);
            listEntry.setPk(lepk);
            listEntries.add(listEntry);
        }
        return listEntries;
    }

    @Override
    public String getPaginationEnd() {
        return paginationEnd;
    }

    /**
     * Manual driver. It registers a configuration, fetches the catalog in season mode, collects
     * the product codes of the first season, and then pulls the white list of third-party tickets
     * 10000 rows per page.
     */
    public static void main(String[] args) {
        SynchronizationProcessV16Bean processv1_1Bean = new SynchronizationProcessV16Bean();

        AxisConfiguration conf = new AxisConfiguration();

        Credentials credentials = new Credentials();
        credentials.setPassword("password");
        credentials.setUserName("ORG_AC");
        conf.setCredentials(credentials);
        conf.setHost("sync.example");
        conf.setPort("9000");
        conf.setScheme("http");

        // Registering the configuration also selects its key, which lets synchronizeCatalog find
        // the port.
        processv1_1Bean.generateAxisConfiguration(conf);

        System.out.println("Catalog synchro Starts: " + System.currentTimeMillis());
        CatalogExportResult catalogExportResultData = null;
        try {
            catalogExportResultData = processv1_1Bean.synchronizeCatalog("ORG", "C2013-14", null, null, null, false, conf);
        } catch (RemoteException e) {
            System.out.println("Catalog synchro Failed: " + e.getLocalizedMessage());
            return;
        }

        System.out.println("Catalog synchro Done: " + System.currentTimeMillis());

        List<String> productCodes = new ArrayList<String>();
        // Season mode returns at most one season, so index 0 is the whole catalog.
        for (ProductData productData : catalogExportResultData.getCatalogExportResultData().getSeasonDatas().get(0).getProductDatas()) {
            productCodes.add(productData.getCode());
        }

        System.out.println("List synchro Starts: " + System.currentTimeMillis());
        List<ListEntry> list = null;
        // Pages are fetched until a call leaves the list null or empty. Each call passes the last
        // paginationEnd back as paginationStart.
        do {
            try {
                // The first pass sends null as the start because paginationEnd is still unset.
                // Later passes resume from the last page end.
                list = processv1_1Bean.importListsFromMimerel(ListType.WHITE, TicketType.THIRD_PARTY, "P2012-13", productCodes, processv1_1Bean.getPaginationEnd(),
                        10000L, conf, "VENUE", "ORG");
            } catch (RemoteException e) {

                LOGGER.info("Error synchronaizing the catalog please review the excetion:");
                LOGGER.error(e);
                list = null;
            }
            System.out.println(processv1_1Bean.getPaginationEnd());
            if (list != null) {
                System.out.println("Size: " + list.size());
            }
        } while (list != null && list.size() > 0);
        System.out.println("List synchro Done: " + System.currentTimeMillis());

    }

    /**
     * Tells whether the institution uses the new theater mode synchronization; true when the institution is not found.
     * 
     * @param instCode
     * @return
     */
    private boolean isInstitutionEnableNewTheaterModeSync(String instCode) {
        Institution i;
        try {
            // findByPK throws ObjectDoesNotExistException for a missing institution, and that case
            // falls through to true. The stored flag disables the new sync, so it is negated: a
            // disable flag of true gives false.
            i = institutionService.findByPK(new Institution.PK(instCode));
            return !i.getDisableTheaterModeNewSync();
        } catch (ObjectDoesNotExistException e) {
            LOGGER.warn("Institution not found: " + instCode, e);
        }

        return true;
    }

    public MainHostParameters getMainHostParameters() {
        return mainHostParameters;
    }

    public void setMainHostParameters(MainHostParameters mainHostParameters) {
        this.mainHostParameters = mainHostParameters;
    }

    public InstitutionService getInstitutionService() {
        return institutionService;
    }

    public void setInstitutionService(InstitutionService institutionService) {
        this.institutionService = institutionService;
    }

}
