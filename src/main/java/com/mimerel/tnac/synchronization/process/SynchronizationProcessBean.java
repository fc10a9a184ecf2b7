/*
 * Connects the application to the remote external access control SOAP service through Axis ports,
 * and converts between its messages and the application's data objects. Ports are built once per
 * key and cached. useMainConfiguration or generateAxisConfiguration selects the current key, and
 * each remote call first runs checkWS to copy the selected port into externalControlInterface, so
 * a key must be configured before the calls that rely on it. Catalog results become season/product
 * or event/performance data, control entries are sent as controlled tickets, and access lists are
 * pulled one page at a time. The selected key, the current port and the last pagination end are
 * instance state shared across calls.
 */
package com.mimerel.tnac.synchronization.process;

import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.AccessControlListItem;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.AccessControlListResult;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.CatalogResult;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.ControlResultEnum;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.ControlledTicket;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.ExternalAccessControlService_PortType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.ExternalAccessControlService_ServiceLocator;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.ItemControlData;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.ListType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.PerformanceTreatedData;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.ProductControlData;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.TicketType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.WebMethodResult;
import com.mimerel.model.type.TimeSpan;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.institution.Institution;
import com.mimerel.tnac.object.list.BlacklistReason;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.service.dto.CatalogExportPerformanceResultData;
import com.mimerel.tnac.service.dto.CatalogExportResult;
import com.mimerel.tnac.service.dto.CatalogExportResultData;
import com.mimerel.tnac.service.dto.EventData;
import com.mimerel.tnac.service.dto.PerformanceData;
import com.mimerel.tnac.service.dto.ProductData;
import com.mimerel.tnac.service.dto.SeasonData;
import com.mimerel.tnac.service.institution.InstitutionService;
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

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Synchronization Process implementation 
 *
 */
public class SynchronizationProcessBean implements SynchronizationProcess {

	/** The log. */
	private static Log LOGGER = LogFactory.getLog(SynchronizationProcessBean.class);
	
	/**
	 * Used only to read an institution's theater-mode flag when event barcode ids are built.
	 */
	private InstitutionService institutionService;

	/**
	 * Source of the host, port, scheme and credentials for the port cached under the "main" key.
	 */
	private MainHostParameters mainHostParameters;

	/**
	 * Pagination end of the last list page fetched by importListsFromMimerel. It is set to null
	 * when that response carried no list data, and left unchanged when no port is selected or the
	 * call throws.
	 */
	private String paginationEnd;

	// DateFormat
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Formats a performance start as day, month, four-digit year, hours and minutes; the same text
	 * becomes both the code and the display name of the performance.
	 */
	SimpleDateFormat performanceCodeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");

	// AXIS WebService Interface
	private ExternalAccessControlService_PortType externalControlInterface = null;

	/**
	 * Ports cached by service key: "main" for the main host, otherwise the credentials' user name.
	 * An entry is built once and replaced only while it is null, so later host or password changes
	 * for the same key are ignored.
	 */
	private final HashMap<String, ExternalAccessControlService_PortType> services = new HashMap<String, ExternalAccessControlService_PortType>();

	/**
	 * Key of the port that checkWS selects. It starts as "main", but no port exists under that key
	 * until useMainConfiguration has run, so calls made before any configuration find no port and
	 * skip the remote service.
	 */
	private String serviceKey="main";

	/**
	 * Builds the port for the main host only the first time, passing the timeout value "240" to
	 * the Axis configuration. It then makes "main" the current key even when the cached entry is
	 * null.
	 */
	@Override
	public void useMainConfiguration() {
		if (services.get("main") == null) {
			AxisConfiguration axisConfiguration = new AxisConfiguration();
			axisConfiguration.setHost(mainHostParameters.getHost());
			axisConfiguration.setPort(mainHostParameters.getPort());
			axisConfiguration.setScheme(mainHostParameters.getScheme());
			axisConfiguration.setCredentials(mainHostParameters.getCredentials());
			axisConfiguration.setMimerelCallsTimeout("240");
			services.put("main", createService(axisConfiguration));
		}
		serviceKey = "main";
	}

	public MainHostParameters getMainHostParameters() {
		return mainHostParameters;
	}

	public void setMainHostParameters(MainHostParameters mainHostParameters) {
		this.mainHostParameters = mainHostParameters;
	}

	/**
	 * Builds credentials whose user name is serviceKey itself and caches a port under that key if
	 * none is cached yet. It selects the key in either case.
	 */
	@Override
	public void generateAxisConfiguration(String serviceKey, String password,String host, String port, String scheme) {
		if (services.get(serviceKey) == null) {
			Credentials credentials = new Credentials();
			credentials.setUserName(serviceKey);
			credentials.setPassword(password);
			AxisConfiguration axisConfiguration = new AxisConfiguration();
			axisConfiguration.setCredentials(credentials);
			axisConfiguration.setHost(host);
			axisConfiguration.setPort(port);
			axisConfiguration.setScheme(scheme);
			axisConfiguration.setMimerelCallsTimeout("240");
			services.put(serviceKey, createService(axisConfiguration));
		}
		this.serviceKey = serviceKey;
	}

	/**
	 * Works like the string variant but takes a ready-made configuration. Its credentials' user
	 * name is the cache key, so the configuration must carry non-null credentials.
	 */
	public void generateAxisConfiguration(AxisConfiguration axisConfiguration) {
		if (services.get(axisConfiguration.getCredentials().getUserName()) == null) {
			services.put(axisConfiguration.getCredentials().getUserName(), createService(axisConfiguration));
		}
		this.serviceKey = axisConfiguration.getCredentials().getUserName();
	}

	/**
	 * On ServiceException only a log line is written and null is returned. The null is cached, so
	 * calls selecting that key skip the remote service until it is configured again.
	 */
	private ExternalAccessControlService_PortType createService(AxisConfiguration axisConfiguration) {
		// new Axis config
		ExternalAccessControlService_ServiceLocator locator = new ExternalAccessControlService_ServiceLocator(axisConfiguration.getConfiguration());
		// Replaces the locator's default endpoint with the address the configuration derives from
		// it, before the port is created, so the new port uses the derived address.
		locator.setExternalAccessControlServicePortEndpointAddress(axisConfiguration.getPortRelativeToHost(locator.getExternalAccessControlServicePortAddress()));
		ExternalAccessControlService_PortType port = null;
		try {
			port = locator.getExternalAccessControlServicePort();
			// The created port is also stored on the configuration object itself.
			axisConfiguration.setAxisPort(port);
		} catch (ServiceException e) {
			LOGGER.error("Error creating the configuration for the synchronization with mimerel please review it", e);
		}
		return port;
	}


	/**
	 * This method selects the WS port registered under the current service
	 * key. The given {@link AxisConfiguration} is not used.
	 * 
	 * @param axisConfiguration
	 *            the Axis configuration parameters
	 */
	private void checkWS(AxisConfiguration axisConfiguration)   {
		this.externalControlInterface = services.get(serviceKey);
	}

	/**
	 * This method allows to synchronize the Company Catalog from the server
	 * name in parameter
	 * 
	 * @param filterCode
	 * @param seasonCode
	 * @param eventCode
	 * @param fromDate
	 *            The Start Date possible in Format null or Date
	 * @param toDate
	 *            The End Date possible in Format null or Date
	 * @param performanceMode
	 *            True in order to have performances filters false otherwise
	 * @param axisConfiguration  the Axis configuration 
	 * @throws RemoteException
	 *             the {@link RemoteException}
	 */
	@Override
	public CatalogExportResult synchronizeCatalog(String filterCode, String seasonCode, String eventCode, Date fromDate, Date toDate,
			Boolean performanceMode, AxisConfiguration axisConfiguration) throws RemoteException{

		// The axisConfiguration argument plays no part here: the port comes from whichever key was
		// selected last.
		checkWS(axisConfiguration);
		CatalogResult result = null;
		if (externalControlInterface != null) {
			// The first argument is always sent as null, and filterCode is not sent at all; it
			// only labels the converted data. Null dates are sent as null calendars.
			result = externalControlInterface.getCatalog(null, seasonCode, eventCode, getCalendarFromDate(fromDate), getCalendarFromDate(toDate));
			return toCatalogExportResultData(result, performanceMode, filterCode);
		}
		// With no port under the selected key the result is null, not an empty export.
		return null;
	}

	/**
	 * This method allows to find productData with the specific Number
	 * 
	 * @param filterCode
	 * @param seasonCode
	 *            the season code
	 * @param productCode
	 *            the product code
	 * @param axisConfiguration
	 *            the AxisConfiguration
	 * @return the {@link ProductData}
	 * @throws RemoteException
	 *             the {@link RemoteException}
	 */
	@Override
	public ProductData getProductInformation(final String filterCode, final String seasonCode, final String productCode,
			final AxisConfiguration axisConfiguration) throws RemoteException {
		// Always switches the current key to "main", so a later call that brings no configuration
		// of its own also goes to the main host.
		useMainConfiguration();
		checkWS(null);
		CatalogResult result = null;
		// Any exception here, including one thrown by the conversion, is logged at info level and
		// replaced by a RemoteException with no message or cause.
		try {
			if (externalControlInterface != null) {
				result = externalControlInterface.getCatalog(null, seasonCode, productCode, null, null);
				return toProductData(result, filterCode, productCode);
			}
		} catch (Exception e) {
			LOGGER.info("Error to get the information for the Product code:" + productCode, e);
			throw new RemoteException();
		}
		return null;
	}

	/**
	 * Picks the first catalog item whose product code equals productNumber and copies its fields,
	 * tagging them with filterCode and the catalog's season code. Returns null when the result,
	 * its item array or a match is missing.
	 */
	private ProductData toProductData(final CatalogResult result, final String filterCode, String productNumber) {
		if (result != null && result.getItemControlDatas() != null) {
			if (result.getItemControlDatas().length > 0) {
				ProductControlData product = null;
				for (ItemControlData item : result.getItemControlDatas()) {
					if (item.getProductControlData().getCode().equals(productNumber)) {
						product = item.getProductControlData();
						break;
					}
				}
				if (product != null) {
					ProductData data = new ProductData();
					data.setBarcodeId(product.getBarcodeId());
					data.setCode(product.getCode());
					data.setInternalName(product.getInternalName());
					data.setOrganizationCode(filterCode);
					data.setSeasonCode(result.getSeasonCode());
					data.setDuration(product.getDuration());
					data.setNumberValidDays(product.getNumberValidDays());
					return data;
				}
			}
		}
		return null;
	}

	/**
	 * Uses Calendar.getInstance, so the calendar has the JVM's default time zone and locale; null
	 * maps to null.
	 */
	private Calendar getCalendarFromDate(Date date) {
		if (date == null) {
			return null;
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return calendar;
		}
	}

	/**
	 * Converts a Mimerel result to a information data
	 * 
	 * @param result
	 *            The Catalog result
	 * @param performanceMode
	 *            True in order to have performances false otherwise
	 * @param filterCode
	 *            The filter code
	 * @return The {@link CatalogExportResult}
	 */
	private CatalogExportResult toCatalogExportResultData(final CatalogResult result, final Boolean performanceMode,
			final String filterCode) {
		// performanceMode is unboxed, so it must not be null. This method sets one of the two
		// parts: event data in performance mode, season data otherwise.
		CatalogExportResult exportResult = new CatalogExportResult();
		if (performanceMode) {
			CatalogExportPerformanceResultData data = new CatalogExportPerformanceResultData();
			data.setEventDatas(toEventData(result, filterCode));
			exportResult.setCatalogExportPerformanceResultData(data);
		} else {
			CatalogExportResultData dataResult = new CatalogExportResultData();
			dataResult.setSeasonDatas(toSeasonDatas(result, filterCode));
			exportResult.setCatalogExportResultData(dataResult);
		}
		return exportResult;
	}


	/**
	 * Converts the catalog items to {@link EventData}, with their performances.
	 * 
	 * @param result
	 *            The Catalog result
	 * @param filterCode
	 *            The filter code
	 * @return The list of {@link EventData}
	 */
	private List<EventData> toEventData(final CatalogResult result, final String filterCode) {
		// Each catalog item becomes one EventData. Unlike toSeasonDatas, this method reads the
		// result and its item array without a null check.
		List<EventData> eventDatas = new ArrayList<EventData>();
		// The barcode scheme is chosen once per call, from the institution of the current logging
		// context.
		boolean newTheaterModeActive = isInstitutionEnableNewTheaterModeSync(LoggingHelper.getCurrentInstCode());
		for (ItemControlData item : result.getItemControlDatas()) {
			EventData eventData = new EventData();
			// For season id 12 and product id 345, the new mode gives 1200345 and the old mode
			// gives 12*512+345 = 6489.
			eventData.setBarcodeId(SynchronizationProcessHelper.createBarcodeId(result.getBarcodeID(), item.getProductControlData().getBarcodeId(), newTheaterModeActive));
			eventData.setEventCode(item.getProductControlData().getCode());
			eventData.setEventName(item.getProductControlData().getInternalName());
			eventData.setOrganizationCode(filterCode);
			eventData.setSeasonCode(result.getSeasonCode());
			eventData.setSeasonName(result.getInternalName());
			// An event without event control data still gets one performance, with barcode 0 and
			// the event's own code and name.
			if (item.getProductControlData().getEventControlData() == null || item.getProductControlData().getEventControlData().length == 0) {
				PerformanceData performanceData = new PerformanceData();
				performanceData.setBarcodeId(0);
				performanceData.setCode(eventData.getEventCode());
				performanceData.setInternalName(eventData.getEventName());
				eventData.getPerformanceDatas().add(performanceData);
			} else {
				// Only the first event control entry's performances are read. If it has none, the
				// event keeps an empty performance list.
				if (item.getProductControlData().getEventControlData()[0].getPerformances() != null
					&& item.getProductControlData().getEventControlData()[0].getPerformances().length != 0) {
					for (PerformanceTreatedData performanceTreatedData : item.getProductControlData()
							.getEventControlData()[0].getPerformances()) {
						eventData.getPerformanceDatas().add(toPerformanceData(performanceTreatedData));
					}
				}
			}
			eventDatas.add(eventData);
		}
		return eventDatas;
	}

	/**
	 * Converts a {@link PerformanceTreatedData} to data {@link PerformanceData}
	 * 
	 * @param performanceTreatedData
	 *            The performanceTreatedData
	 * @return The {@link PerformanceData}
	 */
	private PerformanceData toPerformanceData(final PerformanceTreatedData performanceTreatedData) {
		// The performance id becomes the barcode id.
		PerformanceData data = new PerformanceData();
		data.setBarcodeId(performanceTreatedData.getPerformanceId());
		// Code and internal name get the same minute-precision start text, so two performances
		// starting in the same minute get equal codes.
		if (performanceTreatedData.getStart() != null) {
			data.setCode(performanceCodeFormat.format(performanceTreatedData.getStart().getTime()));
			data.setInternalName(performanceCodeFormat.format(performanceTreatedData.getStart().getTime()));
		} if (performanceTreatedData.getOpeningTime() != null) {
			// Copies the span value into a new model TimeSpan instead of keeping the generated
			// type.
			TimeSpan timeSpan = new TimeSpan();
			timeSpan.setTimeSpan(performanceTreatedData.getOpeningTime().getTimeSpan());
			data.setOpeningTime(timeSpan);
		}
		if (performanceTreatedData.getDuration() != null) {
			TimeSpan timeSpan = new TimeSpan();
			timeSpan.setTimeSpan(performanceTreatedData.getDuration().getTimeSpan());
			data.setDuration(timeSpan);
		}
		data.setSpace(performanceTreatedData.getSpace());
		if (performanceTreatedData.getStart() != null) {
			// The full start uses the seconds-precision pattern. Without a start, code, name and
			// start all stay unset.
			data.setStart(dateFormat.format(performanceTreatedData.getStart().getTime()));
		}
		data.setTolerance(performanceTreatedData.getTolerance());
		return data;
	}

	/*
	 * It is in charge of sending Controlled Tickets to Mimerel.
	 * 
	 * @see
	 * com.mimerel.tnac.synchronization.process.SynchronizationProcess#synchronizeControlledTickets()
	 */
	@Override
	public boolean synchronizeControlledTickets(List<ControlEntry> controlEntries, AxisConfiguration axisConfiguration) {
		// Tickets are built before the port is chosen, so an entry with a null status or fail
		// reason throws here even when no remote call follows.
		List<ControlledTicket> controlledTickets = generateControlTicket(controlEntries);
		WebMethodResult webResult = new WebMethodResult();
		// A given configuration is registered under its user name key the first time and then
		// selected. With null, the previously selected key is used.
		if (axisConfiguration != null) {
			generateAxisConfiguration(axisConfiguration);
		}
		checkWS(axisConfiguration);
		if (externalControlInterface != null) {
			try {
				// The request id is read from the local placeholder result built above, not from
				// any earlier call.
				webResult = externalControlInterface.importControlledTicket(webResult.getRequestId(),
						controlledTickets.toArray(new ControlledTicket[controlledTickets.size()]));
			} catch (RemoteException e) {
				LOGGER.info("Error synchronaizing the checked barcodes");
				LOGGER.error(e);
				// A remote failure is reported as false through the null result, not thrown.
				webResult = null;
			}
		}
		// With no port, the untouched placeholder result is judged, so the outcome rests on its
		// default status code.
		return checkWebResult(webResult);
	}

	/**
	 * True only when the upper-cased status code equals "SUCCESS", so "Success" also passes. A
	 * null result or a null status gives false.
	 */
	private boolean checkWebResult(WebMethodResult webResult) {
		if (webResult != null) {
			return webResult.getStatusCode() != null && webResult.getStatusCode().toUpperCase().equals("SUCCESS");
		}
		return false;
	}

	/**
	 * Entries with a null or empty barcode are skipped with a warning, so the ticket list can be
	 * shorter than the input.
	 */
	private List<ControlledTicket> generateControlTicket(List<ControlEntry> controlEntries) {
		List<ControlledTicket> controlledTickets = new ArrayList<ControlledTicket>();
		for (ControlEntry controlEntry : controlEntries) {
			if (StringUtils.isEmpty(controlEntry.getBarcode())) {
				LOGGER.warn("Control history id: " + controlEntry.getPk().getId() + "has empty barcode.");
			} else {
				ControlledTicket ticket = new ControlledTicket();
				ticket.setBarcode(controlEntry.getBarcode());
				Calendar controlDate = new GregorianCalendar();
				// Copies the instant into a new GregorianCalendar in the default time zone.
				controlDate.setTimeInMillis(controlEntry.getControlDate().getTime());
				ticket.setControlDate(controlDate);
				ticket.setControlResult(toControlResultEnum(controlEntry.getControlStatus()));
				ticket.setFailureReason(controlEntry.getFailReason().toString());
				ticket.setGateCode(controlEntry.getGateCode());
				ticket.setSectorCode(controlEntry.getSectorCode());
				controlledTickets.add(ticket);
				// The entry's primary key id, as text, identifies the ticket. Setting it after the
				// add still reaches the listed object, because the list holds the same reference.
				ticket.setAcIdentifier(String.valueOf(controlEntry.getPk().getId()));
			}
		}
		return controlledTickets;
	}

	/**
	 * Maps the four known statuses one to one and sends any other status as FAIL. A null status
	 * throws from the switch.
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
			return ControlResultEnum.FAIL;
		}
	}

	/**
	 * Yields at most one season. A null result gives an empty list; otherwise the list holds a
	 * single SeasonData with one ProductData per catalog item.
	 */
	private List<SeasonData> toSeasonDatas(final CatalogResult result, final String filterCode) {
		List<SeasonData> seasonDatas = new ArrayList<SeasonData>();
		if (result != null) {
			SeasonData data = new SeasonData();
			data.setBarcodeId(result.getBarcodeID());
			data.setOrganizationCode(filterCode);
			data.setSeasonCode(result.getSeasonCode());
			data.setSeasonName(result.getInternalName());
			for (ItemControlData item : result.getItemControlDatas()) {
				data.getProductDatas().add(toProductData(item, result, filterCode));
			}
			seasonDatas.add(data);
		}
		return seasonDatas;
	}

	/**
	 * Copies the item's product fields and labels them with filterCode and the catalog's season
	 * code.
	 */
	private ProductData toProductData(final ItemControlData item, final CatalogResult result, final String filterCode) {
		ProductData productData = new ProductData();
		productData.setBarcodeId(item.getProductControlData().getBarcodeId());
		productData.setCode(item.getProductControlData().getCode());
		productData.setDuration(item.getProductControlData().getDuration());
		productData.setInternalName(item.getProductControlData().getInternalName());
		productData.setNumberValidDays(item.getProductControlData().getNumberValidDays());
		productData.setOrganizationCode(filterCode);
		if (item.getPerformanceStartDateTime() != null) {
			// The performance start is rebuilt by parsing its toString text with the Date(String)
			// constructor.
			productData.setPerformanceStartDateTime(new Date(item.getPerformanceStartDateTime().toString()));
		}
		productData.setSeasonCode(result.getSeasonCode());
		// Space is the code of the first entrance only; any further entrances are ignored.
		if (item.getEntrancesControlData() != null && item.getEntrancesControlData().length != 0) {
			productData.setSpace(item.getEntrancesControlData(0).getCode());
		}
		return productData;
	}

	/*
	 * Imports one page of access control list entries and stores the
	 * returned pagination end.
	 * 
	 * @see
	 * com.mimerel.tnac.synchronization.process.SynchronizationProcess#importListsFromMimerel
	 */
	@Override
	public List<ListEntry> importListsFromMimerel(ListType listType, TicketType ticketType, String eventNumber,
			List<String> productNumbers, String axisPaginationEnd, Long listPageSize, AxisConfiguration axisConfiguration, String filterCode) throws RemoteException {
		// This empty result supplies the request id, and it is also the value converted when no
		// port is selected.
		AccessControlListResult control = new AccessControlListResult();
		
		checkWS(axisConfiguration);
		if (externalControlInterface != null) {
			try {
				// Product codes go out as an array, so productNumbers must not be null.
				// axisPaginationEnd and listPageSize are passed through unchanged.
				control = externalControlInterface.exportList(control.getRequestId(), listType, ticketType, eventNumber,
						productNumbers.toArray(new String[productNumbers.size()]), axisPaginationEnd, listPageSize);
			} catch (RemoteException e) {
				LOGGER.info("Error synchronaizing the catalog please review the excetion:");
				LOGGER.error(e);
				// Logged and rethrown, so paginationEnd keeps its previous value.
				throw e;
			}
			// Check if the paginationEnd is provided
			if (control != null && control.getAccessControlListData() != null) {
				paginationEnd = control.getAccessControlListData().getPaginationEnd();
			} else {
				paginationEnd = null;
			}
		}
		return convertToListEntry(control, eventNumber, filterCode);
	}

	/**
	 * Each item becomes a ListEntry keyed by barcode, with the blacklist reason parsed from the
	 * cancellation cause value and filterCode as organizer. The event code is the requested
	 * eventNumber, not a value from the item.
	 */
	private List<ListEntry> convertToListEntry(AccessControlListResult control, String eventNumber, final String filterCode) {
		List<ListEntry> listEntries = new ArrayList<ListEntry>();
		if (control.getAccessControlListData() != null && control.getAccessControlListData().getAccessControlListItems() != null) {
			for (AccessControlListItem item : control.getAccessControlListData().getAccessControlListItems()) {
				ListEntry entry = new ListEntry();
				if (item.getValidityDate() != null) {
					// The validity date becomes a Timestamp of the same instant; without one, the
					// start validity stays unset.
					entry.setStartValidityDate(new Timestamp(item.getValidityDate().getTimeInMillis()));
				}
				entry.setFkEventCode(eventNumber);
				entry.setFkProductCode(item.getProductCode());
				entry.setPriceCategory(item.getAudienceSubCategoryCode());
				entry.setSeatName(item.getSeatQualityCode());
				ListEntry.PK pk = new ListEntry.PK();
				pk.setBarcode(item.getBarcode());
				pk.setBlacklistReason(BlacklistReason.parseBlacklistReason(item.getCancellationCause().getValue()));
				pk.setFkOrganizerCode(filterCode);
				entry.setPk(pk);
				listEntries.add(entry);
			}
		}
		return listEntries;
	}
	
	/*
	 * Simply returns the latest paginationEnd stored.
	 * 
	 * @see
	 * com.mimerel.tnac.synchronization.process.SynchronizationProcess#getPaginationEnd()
	 */
	@Override
	public String getPaginationEnd() {
		return paginationEnd;
	}

	/**
	 * Runs the catalog and list flow against a configured host. It registers a port under a
	 * user-name key, fetches one season's catalog and collects the product codes of its first
	 * season, then pulls white lists in pages of 1000.
	 */
	public static void main(String[] args) {
		SynchronizationProcessBean test = new SynchronizationProcessBean();
		AxisConfiguration configuration = new AxisConfiguration();
		Credentials credentials = new Credentials();
		credentials.setPassword("password");
		credentials.setUserName("DEMO_ORG_USER");
		configuration.setCredentials(credentials);
		configuration.setHost("localhost");
		configuration.setPort("9090");
		configuration.setScheme("http");
		test.generateAxisConfiguration(configuration);

		System.out.println("Catalog synchro Starts: " + System.currentTimeMillis());

		CatalogExportResult result;
		try {
			result = test.synchronizeCatalog("DEMO_ORG", "P2012-13", null, null, null, false, configuration);
		} catch (RemoteException e) {
			System.out.println("Catalog synchro Failed: " + e.getLocalizedMessage());
			return;
		}
		System.out.println("Catalog synchro Done: " + System.currentTimeMillis());

		List<String> products = new ArrayList<String>();
		// Reads the non-performance part and its first season, so that part must be present with
		// at least one season.
		for (final ProductData product : result.getCatalogExportResultData().getSeasonDatas().get(0).getProductDatas()) {
			products.add(product.getCode());
		}
		System.out.println("List synchro Starts: " + System.currentTimeMillis());
		List<ListEntry> allLists = null;
		do {
				try {
					// Each request passes back the pagination end stored by the previous one; the
					// first call passes null, the field's initial value.
					allLists = test.importListsFromMimerel(ListType.WHITE, TicketType.THIRD_PARTY, "P2012-13", products, test.getPaginationEnd(),
							(long) 1000, configuration, "DEMO_ORGANIZER");
				} catch (RemoteException e) {
					LOGGER.info("Error synchronaizing the catalog please review the excetion:");
					LOGGER.error(e);
					allLists = null;
				}
				System.out.println(test.getPaginationEnd());
				if (allLists != null) {
					System.out.println("Size: " + allLists.size());
				}
		} while (allLists != null && allLists.size() > 0);
		System.out.println("List synchro Done: " + System.currentTimeMillis());
	}

	/**
	 * Returns the inverse of the institution's disable flag. An unknown institution code falls
	 * back to the new mode.
	 */
	private boolean isInstitutionEnableNewTheaterModeSync(final String currentInstCode) {

		boolean newMode = true;
		try {
			newMode = !institutionService.findByPK(new Institution.PK(currentInstCode)).getDisableTheaterModeNewSync();
		} catch (ObjectDoesNotExistException e) {
			LOGGER.warn("Institution not found: " + currentInstCode, e);
		}

		return newMode;
	}
	
	public InstitutionService getInstitutionService() {
		return institutionService;
	}
	
	public void setInstitutionService(InstitutionService institutionService) {
		this.institutionService = institutionService;
	}
}
