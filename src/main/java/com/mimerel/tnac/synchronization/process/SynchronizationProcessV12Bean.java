/*
 * Connects local access-control data with a remote access-control SOAP service reached through a
 * generated Axis port. Ports are cached in a map under string keys. useMainConfiguration and both
 * generateAxisConfiguration methods store a port and select its key, and checkWS then copies the
 * selected port into the field that every remote call reads. From there the catalog is pulled and
 * converted into either an event/performance tree or a season/product tree, controlled tickets are
 * pushed and their status interpreted, and access lists are pulled page by page. The selected key,
 * the active port and the last pagination end are shared mutable fields, so a configuration call
 * must come before the synchronization call that uses it.
 */
package com.mimerel.tnac.synchronization.process;

import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.ListType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.TicketType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_2.AccessControlListItem;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_2.AccessControlListResult;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_2.CatalogResult;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_2.ControlResultEnum;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_2.ControlledTicket;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_2.ExternalAccessControlService_PortType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_2.ExternalAccessControlService_ServiceLocator;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_2.ItemControlData;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_2.PerformanceTreatedData;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_2.ProductControlData;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_2.TimeZoneResult;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_2.WebMethodResult;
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
import java.text.ParseException;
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

public class SynchronizationProcessV12Bean implements SynchronizationProcessV12 {
    /**
     * Status code that marks a partial import failure: the status detail then carries the rejected
     * barcodes, separated by commas.
     */
    private static final String ERROR                       = "ERROR.IMPORT.TICKET.INVALID";
    /**
     * Remote status codes are upper-cased before they are compared with this, so a lower-case
     * "success" also matches.
     */
    private static final String SUCCESS                     = "SUCCESS";
    private static Log          LOGGER                      = LogFactory.getLog(SynchronizationProcessV12Bean.class);
    private InstitutionService  institutionService;
    private MainHostParameters  mainHostParameters;
    private OrganizerService    organizerService;
    /**
     * Set by each importListsFromMimerel call that reaches a port. It is null when the response is
     * not a success, has no pagination end, or has an end that falls before the requested start.
     * Read through getPaginationEnd to request the next page.
     */
    private String              paginationEnd;
    private ProductService      productService;
    /**
     * Institution code that turns on the CDA flag of a built configuration.
     */
    private final String        CDA                         = "CDA";
    /**
     * Second-precision pattern. It formats performance start strings and is the fallback parser
     * for pagination dates.
     */
    SimpleDateFormat            dateFormat                  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Day-first, minute-precision pattern. Each performance uses it for both its code and its
     * internal name.
     */
    SimpleDateFormat            performanceCodeFormat       = new SimpleDateFormat("dd-MM-yyyy HH:mm");

    /**
     * Millisecond pattern, tried first when pagination dates are compared.
     */
    private final SimpleDateFormat paginationDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Port used by every remote call. checkWS reloads it from services, and it is null when the
     * selected key has no entry or port creation failed.
     */
    private ExternalAccessControlService_PortType externalControlInterface     = null;
    /**
     * Ports by key. Main configurations use "main_" plus the organizer code, and other
     * configurations use their user name or the key passed in. A stored null counts as absent, so
     * generateAxisConfiguration builds that port again.
     */
    private final HashMap<String, ExternalAccessControlService_PortType> services                    =
            new HashMap<String, ExternalAccessControlService_PortType>();

    /**
     * Currently selected key. checkWS finds no port under "main" unless a port was stored under
     * that exact key.
     */
    private String       serviceKey = "main";
    /**
     * used to get main institution configuration.
     * find it in institution table. put it into service map.
     */
    @Override
    public void useMainConfiguration(String organizerCode, String institutionCode) {
        Institution mainInstitution;
        try {
            mainInstitution = institutionService.findByPK(new Institution.PK(institutionCode));
        } catch (ObjectDoesNotExistException e) {
            mainInstitution = null;
            LOGGER.error("Institution not found: " + institutionCode, e);
            // The cached port is dropped but its key is still selected, so the next checkWS yields
            // null and getProductInformation returns null instead of using a port built from
            // earlier settings.
            services.remove("main_" + organizerCode);
            serviceKey = "main_" + organizerCode;
            return;
        }
        // A new port is built on every call, so host, port, scheme and organizer credentials are
        // read again from the institution and organizer records each time.
        AxisConfiguration configuration = new AxisConfiguration();
        configuration.setHost(mainInstitution.getHost());
        configuration.setPort(mainInstitution.getPort());
        configuration.setScheme(mainInstitution.getScheme());
        // equals is called on institutionCode, so it must be non-null here; only the exact code
        // "CDA" sets the flag.
        if(institutionCode.equals(CDA)){
            configuration.setIsCDA(true);
        }else{
            configuration.setIsCDA(false);
        }
        // Credentials come from the organizer record; when the lookup fails they stay unset, and
        // the port is still built with them.
        configuration.setCredentials(setCredentials(organizerCode, institutionCode));
        // The same timeout string is used by every configuration built in this class.
        configuration.setMimerelCallsTimeout("240");

        // put replaces any earlier port for this organizer, unlike generateAxisConfiguration,
        // which keeps an existing entry.
        services.put("main_" + organizerCode, createService(configuration));
        serviceKey = "main_" + organizerCode;
    }

    /**
     * Looks the organizer up by organizer and institution code and copies its user name and
     * password. Any exception is logged and swallowed, and the returned Credentials then has
     * neither field set.
     */
    private Credentials setCredentials(String organizerCode, String institutionCode) {
        Organizer.PK pk = new Organizer.PK(organizerCode, institutionCode);
        Credentials credentials = new Credentials();
        try {
            Organizer organizer = organizerService.findByPK(pk);
            if(null != organizer){
                credentials.setPassword(organizer.getTncePassword());
                credentials.setUserName(organizer.getTnceUsername());
            }
        } catch (Exception e) {
            LOGGER.error("Doesn't find a organizer with code: " + organizerCode, e);

        }
        return credentials;
    }

    @Override
    public void generateAxisConfiguration(String serviceKey, String password, String host,
                                          String port, String scheme, String institutionCode) {
        // An already registered key keeps its port; the password, host, port and scheme passed
        // here are then ignored. The key also serves as the user name. institutionCode must
        // not be null.
        if (services.get(serviceKey) == null) {
            final Credentials credentials = new Credentials();
            credentials.setUserName(serviceKey);
            credentials.setPassword(password);
            final AxisConfiguration configuration = new AxisConfiguration();
            configuration.setCredentials(credentials);
            configuration.setHost(host);
            configuration.setPort(port);
            configuration.setScheme(scheme);
            configuration.setMimerelCallsTimeout("240");
            if(institutionCode.equals(CDA)){
                configuration.setIsCDA(true);
            }else{
                configuration.setIsCDA(false);
            }
            // createService returns null when the port cannot be obtained. That null is stored,
            // and because get then returns null, the next call with this key builds the port
            // again.
            services.put(serviceKey, createService(configuration));
        }
        this.serviceKey = serviceKey;
    }

    /**
     * Registers a service under the configuration's user name, if not yet present,
     * and makes it the current one.
     *
     * @param configuration
     */
    public void generateAxisConfiguration(AxisConfiguration configuration) {
        // The user name doubles as the map key, so two configurations that share a user name but
        // have different hosts reuse the first stored port.
        if (services.get(configuration.getCredentials().getUserName()) == null) {
            services.put(configuration.getCredentials().getUserName(), createService(configuration));
        }
        serviceKey = configuration.getCredentials().getUserName();
    }

    /**
     * Builds a locator from the configuration's Axis engine settings and rewrites the generated
     * default endpoint address relative to the configured host through getPortRelativeToHost. It
     * then obtains the port and returns null, after logging, when a ServiceException occurs.
     */
    private ExternalAccessControlService_PortType createService(
            final AxisConfiguration configuration) {
        final ExternalAccessControlService_ServiceLocator locator =
                new ExternalAccessControlService_ServiceLocator(configuration.getConfiguration());
        locator.setExternalAccessControlServicePortEndpointAddress(
                configuration.getPortRelativeToHost(locator.getExternalAccessControlServicePortAddress()));
        ExternalAccessControlService_PortType port = null;

        try {
            port = locator.getExternalAccessControlServicePort();
            // The port is also stored on the configuration, so code holding that configuration can
            // reach the same port.
            configuration.setAxisPort(port);
        } catch (final ServiceException e) {
            LOGGER.error(
                    "Error creating the configuration for the synchronization with mimerel please review it", e);
        }
        return port;
    }

    /**
     * The argument is not read: the port depends only on the current serviceKey, so passing null
     * or a configuration gives the same result.
     */
    private void checkWS(final AxisConfiguration configuration) {
        externalControlInterface = services.get(serviceKey);

    }

    @Override
    public CatalogExportResult synchronizeCatalog(final String organizerCode,
                                                           final String seasonCode, final String eventCode, final Date start, final Date end, Boolean isPerformanceCode, AxisConfiguration configuration)
            throws RemoteException {

        // The configuration argument does not select the port; an earlier configuration call must
        // already have chosen serviceKey.
        checkWS(configuration);
        // null rather than an empty result is how callers learn that no port is selected.
        if (externalControlInterface == null) {
            return null;
        }

        // Runs before the catalog call and takes its institution code from LoggingHelper's current
        // context, not from a parameter. Its checked failures are only logged, so the catalog is
        // still fetched.
        syncTimeZone(LoggingHelper.getCurrentInstCode(), organizerCode);

        // The request id is null; null start or end dates become null calendars, leaving that side
        // of the range open.
        final CatalogResult catalogResult =
                externalControlInterface.getCatalog(null, seasonCode, eventCode, getCalendarFromDate(start),
                        getCalendarFromDate(end));
        final CatalogExportResult result =
                toCatalogExportResultData(catalogResult, isPerformanceCode, organizerCode);

        return result;
    }

    /**
     * Asks the service for the organizer's time zone and saves the organizer only when the status
     * is a success, ignoring case, and the zone differs. The remote failure and the listed lookup
     * and save exceptions are logged and swallowed.
     */
    private void syncTimeZone(String institutionCode, String organizerCode) {
        try {
            TimeZoneResult timeZoneResult = externalControlInterface.getTimeZone(null, institutionCode, organizerCode);
            if (timeZoneResult.getStatusCode().toUpperCase().equals("SUCCESS")) {
                Organizer.PK pk = new Organizer.PK(organizerCode, institutionCode);
                Organizer organizer = organizerService.findByPK(pk);
                // ObjectUtils.equals treats two nulls as equal, so a null remote zone on an
                // organizer with no zone causes no save.
                if (!ObjectUtils.equals(organizer.getTimeZone(), timeZoneResult.getTimeZone())) {
                    organizer.setTimeZone(timeZoneResult.getTimeZone());
                    organizerService.save(organizer);
                }
            }
        } catch (RemoteException e) {
            LOGGER.error("Error when call service to retrieve timezone", e);
        } catch (DuplicatedObjectException e) {
            LOGGER.info("Time zone of organization " + institutionCode + ">" + organizerCode + " is not updated", e);
        } catch (UserAlreadyExistsException e) {
            LOGGER.info("Time zone of organization " + institutionCode + ">" + organizerCode + " is not updated", e);
        } catch (ExternalAccountAlreadyExistException e) {
            LOGGER.info("Time zone of organization " + institutionCode + ">" + organizerCode + " is not updated", e);
        } catch (ObjectDoesNotExistException e) {
            LOGGER.info("Time zone of organization " + institutionCode + ">" + organizerCode + " is not updated", e);
        }
    }

    /**
     * Always rebuilds the main configuration first, so the configuration argument is not used. Any
     * exception, including a conversion error, is logged and replaced by a RemoteException with no
     * message or cause.
     */
    @Override
    public ProductData getProductInformation(final String organizerCode, final String seasonCode, final String productCode,
                                             final AxisConfiguration configuration, final String institutionCode) throws RemoteException {
        useMainConfiguration(organizerCode, institutionCode);
        checkWS(null);
        try {
            if (externalControlInterface == null) {
                return null;
            }
            final CatalogResult catalogResult =
                    externalControlInterface
                            .getCatalog(null, seasonCode, productCode, null, null);
            return toProductData(catalogResult, organizerCode, productCode);
        } catch (final Exception e) {
            LOGGER.info("Error to get the information for the Product code:" + productCode, e);
            throw new RemoteException();
        }
    }

    /**
     * Returns null for a null catalog, a null or empty item array, or no matching product.
     * Otherwise the first item whose product code equals productCode wins.
     */
    private ProductData toProductData(final CatalogResult catalogResult, final String organizerCode, final String productCode) {
        if(null == catalogResult || null == catalogResult.getItemControlDatas() || 0 >= catalogResult.getItemControlDatas().length ){
            return null;
        }

        ProductControlData productControlData = null;
        for (ItemControlData data : catalogResult.getItemControlDatas()) {
            // A null productCode matches nothing, because equals(null) is false.
            if (data.getProductControlData().getCode().equals(productCode)) {
                productControlData = data.getProductControlData();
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

        return null;
    }

    /**
     * null maps to null; any other date becomes a calendar holding the same instant.
     */
    private Calendar getCalendarFromDate(final Date date) {
        if (date == null) {
            return null;
        }
        // Calendar.getInstance uses the JVM's default time zone and locale.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Always returns a non-null result, with at most one of the two data parts set. When the
     * catalog is null or its status is not a success, neither part is set. isPerformanceCode is
     * unboxed, so it must not be null.
     */
    private CatalogExportResult toCatalogExportResultData(final CatalogResult catalogResult,
                                                          final Boolean isPerformanceCode, final String organizerCode) {
        final CatalogExportResult result = new CatalogExportResult();
        if(null != catalogResult && catalogResult.getStatusCode().toUpperCase().equals(SUCCESS) ) {
            if (isPerformanceCode) {
                final CatalogExportPerformanceResultData catalogExportPerformanceResultData = new CatalogExportPerformanceResultData();
                catalogExportPerformanceResultData.setEventDatas(toEventData(catalogResult, organizerCode));
                result.setCatalogExportPerformanceResultData(catalogExportPerformanceResultData);
            } else {
                final CatalogExportResultData catalogExportResultData = new CatalogExportResultData();
                catalogExportResultData.setSeasonDatas(toSeasonDatas(catalogResult, organizerCode));
                result.setCatalogExportResultData(catalogExportResultData);
            }
        }
        return result;
    }

    /**
     * Builds one EventData per catalog item. Each barcode is combined from the season barcode and
     * the product barcode by SynchronizationProcessHelper, according to the institution's
     * theater-mode flag.
     */
    private List<EventData> toEventData(final CatalogResult catalogResult, final String organizerCode) {
        final List<EventData> eventDatas = new ArrayList<EventData>();
        // The flag is looked up once per call, for the institution of the current logging context.
        boolean isEnableNewTheaterModeSync = isInstitutionEnableNewTheaterModeSync(LoggingHelper.getCurrentInstCode());
        for (final ItemControlData itemControlData : catalogResult.getItemControlDatas()) {
            final EventData eventData = new EventData();
            eventData.setBarcodeId(SynchronizationProcessHelper.createBarcodeId(catalogResult.getBarcodeID(),
                    itemControlData.getProductControlData().getBarcodeId(), isEnableNewTheaterModeSync));

            eventData.setEventCode(itemControlData.getProductControlData().getCode());
            eventData.setEventName(itemControlData.getProductControlData().getInternalName());
            eventData.setOrganizationCode(organizerCode);
            eventData.setSeasonCode(catalogResult.getSeasonCode());
            eventData.setSeasonName(catalogResult.getInternalName());

            if (itemControlData.getProductControlData().getEventControlData() == null
                || itemControlData.getProductControlData().getEventControlData().length == 0) {
                final PerformanceData performanceData = new PerformanceData();
                performanceData.setBarcodeId(0);
                performanceData.setCode(eventData.getEventCode());
                performanceData.setInternalName(eventData.getEventName());
                eventData.getPerformanceDatas().add(performanceData);
            } else if (itemControlData.getProductControlData().getEventControlData()[0].getPerformances() != null
                       && itemControlData.getProductControlData().getEventControlData()[0].getPerformances().length != 0) {

                for (final PerformanceTreatedData performanceTreatedData : itemControlData
                        .getProductControlData().getEventControlData()[0].getPerformances()) {
                    eventData.getPerformanceDatas().add(toPerformanceData(performanceTreatedData));
                }
            }

            eventDatas.add(eventData);
        }
        return eventDatas;
    }

    /**
     * Converts one remote performance. The same start instant gives the code and name in
     * day-month-year hour:minute form and the start string in year-month-day hour:minute:second
     * form.
     */
    private PerformanceData toPerformanceData(final PerformanceTreatedData performanceTreatedData) {
        final PerformanceData performanceData = new PerformanceData();
        performanceData.setBarcodeId(performanceTreatedData.getPerformanceId());
        // A null start leaves code, internal name and start unset.
        if (performanceTreatedData.getStart() != null) {
            performanceData.setCode(performanceCodeFormat.format(performanceTreatedData
                    .getStart().getTime()));
            performanceData.setInternalName(performanceCodeFormat.format(performanceTreatedData
                    .getStart().getTime()));
        }

        if (performanceTreatedData.getOpeningTime() != null) {
            // The remote time span value is copied into the local TimeSpan type; a null remote
            // span leaves the field unset.
            final TimeSpan timeSpan = new TimeSpan();
            timeSpan.setTimeSpan(performanceTreatedData.getOpeningTime().getTimeSpan());
            performanceData.setOpeningTime(timeSpan);
        }

        if (performanceTreatedData.getDuration() != null) {
            final TimeSpan timeSpan = new TimeSpan();
            timeSpan.setTimeSpan(performanceTreatedData.getDuration().getTimeSpan());
            performanceData.setDuration(timeSpan);
        }

        // Space and tolerance are copied without checks, even when null.
        performanceData.setSpace(performanceTreatedData.getSpace());
        if (performanceTreatedData.getStart() != null) {
            performanceData.setStart(dateFormat.format(performanceTreatedData.getStart().getTime()));
        }

        performanceData.setTolerance(performanceTreatedData.getTolerance());
        return performanceData;
    }

    /**
     * Ticket conversion runs first, so product lookups happen even when no port turns out to be
     * selected. A given configuration is registered, or reused, before the port is chosen.
     */
    @Override
    public ControlledTicketsResult synchronizeControlledTickets(
            final List<ControlEntry> controlEntries, final AxisConfiguration configuration) {
        final List<ControlledTicket> controltickets = generateControlTicket(controlEntries);

        WebMethodResult webMethodResult = new WebMethodResult();
        if (configuration != null) {
            generateAxisConfiguration(configuration);
        }
        checkWS(configuration);

        if (externalControlInterface != null) {
            try {
                // The request id comes from the new WebMethodResult built above.
                webMethodResult = externalControlInterface.importControlledTicket(webMethodResult.getRequestId(), controltickets.toArray(new ControlledTicket[controltickets.size()]));
            } catch (final RemoteException e) {
                LOGGER.info("Error synchronaizing the checked barcodes");
                LOGGER.error(e);
                // null makes checkWebResult report a failure.
                webMethodResult = null;
            }
        }

        // If no port was selected, the WebMethodResult built above reaches checkWebResult
        // unchanged.
        return checkWebResult(webMethodResult);
    }

    /**
     * A success status gives true. ERROR with a detail gives true plus the rejected barcodes, and
     * ERROR without a detail sets no result here. Any other status, a null status or a null
     * response gives false.
     */
    private ControlledTicketsResult checkWebResult(final WebMethodResult webMethodResult) {
        final ControlledTicketsResult result = new ControlledTicketsResult();
        if(null != webMethodResult ){
            if(null != webMethodResult.getStatusCode() && webMethodResult.getStatusCode().toUpperCase().equals(SUCCESS)){
                result.setResult(true);
            }else{
                if (null != webMethodResult.getStatusCode()
                        && webMethodResult.getStatusCode().toUpperCase().equals(ERROR)) {
                    if (null != webMethodResult.getStatusDetail()) {
                        result.setResult(true);
                        final List<String> errorBarcodes = new ArrayList<String>();
                        // The detail is split on commas without trimming: "A1,B2" gives A1 and B2,
                        // but "A1, B2" gives A1 and " B2".
                        final String[] splited = webMethodResult.getStatusDetail().split(",");
                        for (final String barcode : splited) {
                            errorBarcodes.add(barcode);
                        }
                        result.setSyncErrorBarcodes(errorBarcodes);
                    }
                } else {
                    result.setResult(false);
                }
            }
        }else{
            result.setResult(false);
        }
        return result;
    }

    /**
     * Skips entries with a null or empty barcode after logging their id. The remaining entries are
     * converted in order.
     */
    private List<ControlledTicket> generateControlTicket(
            final List<ControlEntry> controlEntries) {
        final List<ControlledTicket> controltickets = new ArrayList<ControlledTicket>();

        for (final ControlEntry entry : controlEntries) {
            if (StringUtils.isEmpty(entry.getBarcode())) {
                LOGGER.warn("Control history id: " + entry.getPk().getId() + "has empty barcode.");
                continue;
            }
            final ControlledTicket ctt = new ControlledTicket();
            ctt.setBarcode(entry.getBarcode());
            final Calendar calendar = new GregorianCalendar();
            // The control date is copied as milliseconds into a GregorianCalendar in the default
            // time zone.
            calendar.setTimeInMillis(entry.getControlDate().getTime());
            ctt.setControlDate(calendar);
            ctt.setControlResult(toControlResultEnum(entry.getControlStatus()));
            // toString is called on the fail reason, so every kept entry needs a non-null fail
            // reason.
            ctt.setFailureReason(entry.getFailReason().toString());
            ctt.setGateCode(entry.getGateCode());
            ctt.setSectorCode(entry.getSectorCode());
            // The ticket is added before the last fields are set; the list holds the same object,
            // so those fields still reach the request.
            controltickets.add(ctt);

            ctt.setAcIdentifier(String.valueOf(entry.getPk().getId()));
            ctt.setDeviceCode(entry.getDeviceCode());
            setProductInformation(ctt, entry);
        }
        return controltickets;
    }

    public void setProductService(ProductService productService) {
        this.productService = productService;
    }

    public void setOrganizerService(OrganizerService organizerService) {
        this.organizerService = organizerService;
    }

    /**
     * Builds the product key from the entry's organizer, event and product codes and its
     * institution code. A found product supplies its counter flag and multiplier, and a null
     * result leaves both unset.
     */
    private void setProductInformation(ControlledTicket ctt, ControlEntry entry) {
        Product.PK pk = new Product.PK(entry.getOrganizerCode(),
                entry.getEventCode(),
                entry.getProductCode(),
                entry.getPk().getInstitCode());
        try {
            Product product = productService.findByPK(pk);
            if (null != product) {
                ctt.setCountingProduct(product.getIsCounter());
                ctt.setMultiplier(product.getMultiplier());
            }
        } catch (Exception e) {
            // Any lookup exception falls back to a non-counting product with multiplier 1.
            ctt.setCountingProduct(false);
            ctt.setMultiplier(1);
        }
    }

    /**
     * Maps the four statuses by name. Any other value falls through to FAIL, and a null status
     * throws when switched on.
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
        }
        return ControlResultEnum.FAIL;
    }

    /**
     * Returns at most one SeasonData, holding one ProductData per catalog item in the remote
     * order, with no filtering by code.
     */
    private List<SeasonData> toSeasonDatas(final CatalogResult catalogResult, final String organizerCode) {
        final List<SeasonData> seasonDatas = new ArrayList<SeasonData>();
        if(null != catalogResult){
            final SeasonData seasonData = new SeasonData();
            seasonData.setBarcodeId(catalogResult.getBarcodeID());
            seasonData.setOrganizationCode(organizerCode);
            seasonData.setSeasonCode(catalogResult.getSeasonCode());
            seasonData.setSeasonName(catalogResult.getInternalName());
            for(final ItemControlData itemControlData : catalogResult.getItemControlDatas()){
                seasonData.getProductDatas().add(toProductData(itemControlData, catalogResult, organizerCode));
            }
            seasonDatas.add(seasonData);
        }
        return seasonDatas;
    }

    /**
     * Unlike the product-code overload, this copies a single item without matching. It also fills
     * the performance start time and the space.
     */
    private ProductData toProductData(final ItemControlData itemControlDatas, final CatalogResult catalogResult, final String organizerCode) {
        final ProductData productData = new ProductData();
        productData.setBarcodeId(itemControlDatas.getProductControlData().getBarcodeId());
        productData.setCode(itemControlDatas.getProductControlData().getCode());
        productData.setDuration(itemControlDatas.getProductControlData().getDuration());
        productData.setInternalName(itemControlDatas.getProductControlData().getInternalName());
        productData.setNumberValidDays(itemControlDatas.getProductControlData().getNumberValidDays());
        productData.setOrganizationCode(organizerCode);

        if(null != itemControlDatas.getPerformanceStartDateTime()){
            productData.setPerformanceStartDateTime(itemControlDatas.getPerformanceStartDateTime().getTime());
        }

        productData.setSeasonCode(catalogResult.getSeasonCode());
        if(itemControlDatas.getEntrancesControlData() != null
                && itemControlDatas.getEntrancesControlData().length != 0){
            // Only the first entrance's code is used as the space.
            productData.setSpace(itemControlDatas.getEntrancesControlData(0).getCode());
        }
        return productData;
    }

    /**
     * Converts the list and ticket enums to the newer service types by their string values, and
     * productCodes must not be null. A RemoteException is logged and rethrown, leaving
     * paginationEnd as it was. Without a port, paginationEnd is also left unchanged and the empty
     * result built here is converted.
     */
    @Override
    public List<ListEntry> importListsFromMimerel(
            final ListType listType, final TicketType ticketType, final String eventCode,
            final List<String> productCodes, final String lastPaginationDate,
            final Long maxTicketCount, final AxisConfiguration configuration, final String organizerCode, final String institutionCode) throws RemoteException {
        AccessControlListResult controlListResult = new AccessControlListResult();
        checkWS(configuration);
        if (externalControlInterface != null) {
            try {
                controlListResult =
                        externalControlInterface.exportList(controlListResult.getRequestId(),
                                com.mimerel.generated.wsdl2java.remote.tnci.v1_2.ListType.fromValue(listType.getValue()),
                                com.mimerel.generated.wsdl2java.remote.tnci.v1_2.TicketType.fromValue(ticketType.getValue()),
                                eventCode, productCodes.toArray(new String[productCodes.size()]), lastPaginationDate, maxTicketCount);
            } catch (final RemoteException e) {
                LOGGER.info("Error synchronaizing the List please review the excetion:" + institutionCode);
                LOGGER.error(e);
                throw e;
            }
            // The new pagination end is kept only on a success whose end is not earlier than the
            // requested start. Any other response clears it, so the caller's next request starts
            // without a pagination date.
            if (controlListResult != null
                    && controlListResult.getStatusCode().toUpperCase().equals(SUCCESS)
                    && controlListResult.getAccessControlListData() != null
                    && controlListResult.getAccessControlListData().getPaginationEnd() != null
                    && checkPaginantionDate(lastPaginationDate,
                    controlListResult.getAccessControlListData().getPaginationEnd())) {
                this.paginationEnd = controlListResult.getAccessControlListData().getPaginationEnd();
            } else {
                this.paginationEnd = null;
            }
        }
        return convertToListEntry(controlListResult, eventCode, organizerCode, institutionCode);
    }

    /**
     * Returns one ListEntry per item when the status is a success, and an empty list otherwise.
     * The event code comes from the argument, not the item, and a null validity date leaves the
     * start validity unset.
     */
    private List<ListEntry> convertToListEntry(final AccessControlListResult controlListResult, String eventCode, String organizerCode, String institutionCode) {
        final List<ListEntry> listEntries = new ArrayList<ListEntry>();
        if(null != controlListResult && null != controlListResult.getStatusCode() && controlListResult.getStatusCode().toUpperCase().equals(SUCCESS) && controlListResult.getAccessControlListData() != null && controlListResult.getAccessControlListData().getAccessControlListItems() != null){
            for(final AccessControlListItem acListItem : controlListResult.getAccessControlListData().getAccessControlListItems()){
                ListEntry listEntry = new ListEntry();
                if (acListItem.getValidityDate() != null) {
                    listEntry.setStartValidityDate(new Timestamp(acListItem.getValidityDate().getTimeInMillis()));
                }
                listEntry.setFkEventCode(eventCode);
                listEntry.setFkProductCode(acListItem.getProductCode());
                listEntry.setPriceCategory(acListItem.getAudienceSubCategoryCode());
                listEntry.setSeatName(acListItem.getSeatQualityCode());
                ListEntry.PK pk = new ListEntry.PK();
                pk.setBarcode(acListItem.getBarcode());
                pk.setBlacklistReason(BlacklistReason.parseBlacklistReason(
                        acListItem.getCancellationCause().getValue()));
                pk.setFkOrganizerCode(organizerCode);
                pk.setInstitutionCode(institutionCode);
                listEntry.setPk(pk);
                listEntry.setTag(acListItem.getContainerIdentifier());
                listEntries.add(listEntry);
            }
        }
        return listEntries;
    }

    /**
     * A null last date is accepted, as on a first request. Both strings are parsed with the
     * millisecond pattern; if either fails, both are parsed again at second precision. If that
     * also fails the method returns false.
     */
    private boolean checkPaginantionDate(final String lastPaginationDateStr, final String paginationEnd) {
        if (lastPaginationDateStr != null) {
            Timestamp start;
            Timestamp end;
            try {
                start = new Timestamp(paginationDateFormat.parse(lastPaginationDateStr).getTime());
                end = new Timestamp(paginationDateFormat.parse(paginationEnd).getTime());
            } catch (ParseException e) {
                try {
                    // Mixed input ends up here: a last date with milliseconds and an end without
                    // them are both read at second precision. The trailing digits are ignored, so
                    // 12:00:00.900 against 12:00:00 counts as equal.
                    start = new Timestamp(dateFormat.parse(lastPaginationDateStr).getTime());
                    end = new Timestamp(dateFormat.parse(paginationEnd).getTime());
                } catch (ParseException e1) {
                    LOGGER.error("Error when parsing pagination start date: " + lastPaginationDateStr + ", or pagination end date: " + paginationEnd, e);
                    return false;
                }
            }
            // Only a start strictly after the end is rejected; equal instants return true.
            if (start.after(end)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Holds the value from the last list import that reached a port; it is null before any import.
     */
    @Override
    public String getPaginationEnd() {
        return paginationEnd;
    }

    /**
     * Manual run. Registers a configuration under its user name, then synchronizes one season's
     * catalog and collects the product codes of the first season. It then pulls white-list pages,
     * feeding each stored pagination end into the next request.
     */
    public static void main(final String[] args) {
        final SynchronizationProcessV12Bean syncProcess = new SynchronizationProcessV12Bean();
        final AxisConfiguration configuration = new AxisConfiguration();
        final Credentials credentials = new Credentials();
        credentials.setPassword("PASSWORD_PLACEHOLDER");
        credentials.setUserName("ORGA_AC");
        configuration.setCredentials(credentials);
        configuration.setHost("sync-host.example");
        configuration.setPort("9000");
        configuration.setScheme("http");
        syncProcess.generateAxisConfiguration(configuration);
        CatalogExportResult result;
        System.out.println("Catalog synchro Starts: " + System.currentTimeMillis());
        try {
            result = syncProcess.synchronizeCatalog("ORGA", "C2013-14", null, null, null, false, configuration);
        } catch (final RemoteException e) {
            System.out.println("Catalog synchro Failed: " + e.getLocalizedMessage());
            return;
        }

        System.out.println("Catalog synchro Done: " + System.currentTimeMillis());
        final List<String> productCodes = new ArrayList<String>();
        for (final ProductData productData : result.getCatalogExportResultData().getSeasonDatas().get(0).getProductDatas()) {
            productCodes.add(productData.getCode());
        }
        List<ListEntry> list = null;
        System.out.println("List synchro Starts: " + System.currentTimeMillis());
        do {
            try {
                // The first pass sends a null pagination date, which checkPaginantionDate accepts;
                // later passes send the end stored by the previous call.
                list = syncProcess.importListsFromMimerel(ListType.WHITE, TicketType.THIRD_PARTY, "P2012-13", productCodes, syncProcess.getPaginationEnd(), 10000l, configuration, "VENUE", "ORGA");
            } catch (final RemoteException e) {
                LOGGER.info("Error synchronaizing the catalog please review the excetion:");
                LOGGER.error(e);
                list = null;
            }
            System.out.println(syncProcess.getPaginationEnd());
            if (list != null) {
                System.out.println("Size: " + list.size());
            }
        } while (list != null && list.size() > 0);
        System.out.println("List synchro Done: " + System.currentTimeMillis());
    }

    /**
     * Inverts the institution's stored disable flag; an unknown institution is logged and counts
     * as enabled.
     */
    private boolean isInstitutionEnableNewTheaterModeSync(String institutionCode) {
        boolean disableTheaterModeNewSync;
         try {
             disableTheaterModeNewSync = institutionService.findByPK(new
         Institution.PK(institutionCode)).getDisableTheaterModeNewSync();
         } catch (ObjectDoesNotExistException e) {
             LOGGER.warn("Institution not found: " + institutionCode, e);
             return true;
         }
         return !disableTheaterModeNewSync;
    }
    
    public MainHostParameters getMainHostParameters() {
        return mainHostParameters;
    }

    /**
     * Stored and returned only; no method in this class reads it.
     */
    public void setMainHostParameters(final MainHostParameters mainHostParameters) {
        this.mainHostParameters = mainHostParameters;
    }

    public InstitutionService getInstitutionService() {
        return institutionService;
    }

    /**
     * Used by useMainConfiguration and by the theater-mode lookup, so it must be set before either
     * runs.
     */
    public void setInstitutionService(InstitutionService institutionService) {
        this.institutionService = institutionService;
    }
    
}
