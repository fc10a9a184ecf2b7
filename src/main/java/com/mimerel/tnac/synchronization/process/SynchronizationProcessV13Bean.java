/*
 * Connects the local access-control data to a remote access control service, reached through an
 * Axis-generated version 1.3 SOAP port, and maps between the two models. Configuration calls build
 * a port, cache it in the services map under a key and record that key in usedKey. Each operation
 * then calls checkWS to load the port for that key into externalControlInterface, so a
 * configuration call must come before an operation. Catalog calls map the remote catalog to export
 * and product DTOs, control sync sends ControlEntry records as ControlledTicket objects, and list
 * import pages through exportList. The selected key, the active port, the pagination cursor and
 * both SimpleDateFormat instances are instance fields shared by every call.
 */
package com.mimerel.tnac.synchronization.process;

import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.ListType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.TicketType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_3.AccessControlListItem;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_3.AccessControlListResult;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_3.CatalogResult;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ControlResultEnum;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ControlledTicket;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ExternalAccessControlService_PortType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ExternalAccessControlService_ServiceLocator;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ItemControlData;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_3.PerformanceTreatedData;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ProductControlData;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_3.TimeZoneResult;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_3.WebMethodResult;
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

public class SynchronizationProcessV13Bean implements SynchronizationProcessV13 {

	/**
	 * Institution code that useMainConfiguration compares case-sensitively to set the CDA flag on
	 * the configuration.
	 */
	private final String CDA="CDA";
	/**
	 * Remote status that checkWebResult treats as a partial success, with the failing barcodes in
	 * the status detail.
	 */
	private static final String ERROR = "ERROR.IMPORT.TICKET.INVALID";

	/**
	 * Remote status codes are upper-cased before being compared with this value, so "success" and
	 * "Success" also match.
	 */
	private static final String SUCCESS = "SUCCESS";
	private InstitutionService institutionService;

	/**
	 * Pattern for PerformanceData.start: year-month-day, then a 24-hour time with seconds.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private MainHostParameters mainHostParameters;

	private OrganizerService organizerService;

	/**
	 * Cursor from the last successful exportList. It is set to null after an unsuccessful answer,
	 * read through getPaginationEnd, and passed back by the caller to fetch the next page.
	 */
	private String paginationEnd;

	private ProductService productService;

	/**
	 * Pattern for the performance code and internal name: day-month-year and hours:minutes. Two
	 * performances that start in the same minute therefore get the same code.
	 */
	SimpleDateFormat performanceCodeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");

	/**
	 * Port loaded by checkWS from the services map. It is null when no port is cached under
	 * usedKey, or when creating the port failed.
	 */
	private ExternalAccessControlService_PortType externalControlInterface = null;
	/** this hashmap will allow to save different generated axis configuration
	 * @see AxisConfiguration
	 * for different calls**/
	private final HashMap<String, ExternalAccessControlService_PortType> services = new HashMap<String, ExternalAccessControlService_PortType>();

	/**this key allows to retrieve the axis service linked to the service*/
	private String usedKey;

	private static Log LOGGER = LogFactory
			.getLog(SynchronizationProcessV13Bean.class);

	/**
	 * No configuration method here stores a port under "main" unless a user name equals it. Until
	 * a configuration call runs, checkWS therefore finds null and the operations skip the remote
	 * call.
	 */
	public SynchronizationProcessV13Bean() {
		usedKey = "main";
	}

	/**
	 * Builds a port from the institution's host, port and scheme and the organizer's stored
	 * credentials. It replaces any port cached under "main_" plus the organizer code (for "ORG1",
	 * the key "main_ORG1") and selects it. Unlike generateAxisConfiguration, it rebuilds the port
	 * on every call.
	 */
	@Override
	public void useMainConfiguration(String organizerCode, String institCode) {

		Institution institution = null;
		try {
			institution = institutionService.findByPK(new Institution.PK(institCode));
		} catch (ObjectDoesNotExistException e) {
			LOGGER.error("Institution not found: "+institCode, e);
			services.remove("main_"+organizerCode);
			usedKey = "main_"+organizerCode;
			return;
		}

		AxisConfiguration config = new AxisConfiguration();
		config.setHost(institution.getHost());
		config.setPort(institution.getPort());
		config.setScheme(institution.getScheme());
		if(institCode.equals(CDA)){
			config.setIsCDA(true);
		}else{
			config.setIsCDA(false);
		}
		// If the organizer lookup fails, the credentials stay empty, yet the port is still built
		// and cached.
		config.setCredentials(setCredentials(organizerCode, institCode));
		config.setMimerelCallsTimeout("240");
		services.put("main_"+organizerCode, createService(config));
		usedKey = "main_"+organizerCode;
	}

	/**
	 * Looks up the organizer by organizer and institution code and copies its username and
	 * password. Any exception is logged and swallowed, and an empty Credentials object is
	 * returned.
	 */
	private Credentials setCredentials(String organizerCode, String institCode) {
		Organizer.PK pk = new Organizer.PK(organizerCode,institCode);
		Credentials credentials = new Credentials();
		try {
			Organizer organizer = organizerService.findByPK(pk);
			if(organizer!=null){
				credentials.setPassword(organizer.getTncePassword());
				credentials.setUserName(organizer.getTnceUsername());
			}
		} catch (Exception e) {
			LOGGER.error("Doesn't find a organizer with code: "+organizerCode, e);
		}
		return credentials;
	}

	@Override
	public void generateAxisConfiguration(String userName, String password,
			String host, String port, String scheme) {
		// As in the other overload, the cache key is the user name; host, port, scheme and password of
		// later calls under an existing user name are discarded.
		if (services.get(userName) == null) {
			Credentials credentials = new Credentials();
			credentials.setUserName(userName);
			credentials.setPassword(password);
			AxisConfiguration config = new AxisConfiguration();
			config.setCredentials(credentials);
			config.setHost(host);
			config.setPort(port);
			config.setScheme(scheme);
			config.setMimerelCallsTimeout("240");
			services.put(userName, createService(config));
		} 
		// The key is selected whether the port was built now or reused from the cache.
		usedKey = userName;

	}

	/**
	 * Requires the configuration to carry non-null credentials. The port is only built when
	 * nothing is cached under the user name. synchronizeControlledTickets and main use this
	 * overload.
	 */
	public void generateAxisConfiguration(AxisConfiguration config) {
		// Ports are cached by user name, and the first configuration built under a name wins:
		// a later call with the same user name but another host or password reuses the old port.
		if (services.get(config.getCredentials().getUserName()) == null) {
			services.put(config.getCredentials().getUserName(),
					createService(config));
		} 
		usedKey = config.getCredentials().getUserName();

	}

	/**
	 * The service locator is created from the configuration's Axis settings. Its default endpoint
	 * is rewritten for the configured host, and the resulting port is also stored back into the
	 * configuration through setAxisPort.
	 */
	private ExternalAccessControlService_PortType createService(
			AxisConfiguration config) {
		ExternalAccessControlService_ServiceLocator service= null;
		service = new ExternalAccessControlService_ServiceLocator(
				config.getConfiguration());
		// getPortRelativeToHost receives the generated default address, so only the host part the
		// configuration controls changes, not the service path.
		service.setExternalAccessControlServicePortEndpointAddress(
				config.getPortRelativeToHost(
						service.getExternalAccessControlServicePortAddress()));
		ExternalAccessControlService_PortType port = null;

		// On ServiceException the port stays null and is cached by the caller; the next
		// configuration call under the same key retries the creation.
		try {
			port = service.getExternalAccessControlServicePort();
			config.setAxisPort(port);
		} catch (ServiceException e) {
			LOGGER
			.error("Error creating the configuration for the synchronization with mimerel please review it", e);
		}
		return port;
	}


	/**
	 * Ignores its argument's contents. The port always comes from the key chosen by the last
	 * configuration call on this instance.
	 */
	private void checkWS(AxisConfiguration config) {
		externalControlInterface = services.get(usedKey);

	}

	/**
	 * Returns null when no port is selected. Otherwise it first syncs the organizer time zone,
	 * whose failures are only logged, and then fetches the catalog for the season and event
	 * between the optional dates. A RemoteException from getCatalog reaches the caller. The
	 * institution code is the one LoggingHelper reports as current.
	 */
	@Override
	public CatalogExportResult synchronizeCatalog(String organiserCode,
			String seasonCode, String eventCode, Date fromDate,
			Date toDate, Boolean isByPerformance, AxisConfiguration config) throws RemoteException {

		checkWS(config);

		CatalogExportResult result = null;

		if(externalControlInterface!=null){
			syncTimeZone(LoggingHelper.getCurrentInstCode(), organiserCode);
			result =toCatalogExportResultData(externalControlInterface.getCatalog(null,
					seasonCode, eventCode,
					getCalendarFromDate(fromDate), getCalendarFromDate(toDate)), isByPerformance, organiserCode) ;
		}
		return result;
	}

	/**
	 * Asks the remote service for the organizer's time zone. On SUCCESS it loads the organizer and
	 * saves it only when the zone differs; ObjectUtils.equals treats two nulls as equal. The
	 * listed checked exceptions are logged and swallowed, so catalog sync goes on.
	 */
	private void syncTimeZone(String institCode, String organiserCode) {
		TimeZoneResult timeZoneResult = null;
		try {
			timeZoneResult = externalControlInterface.getTimeZone(null, institCode, organiserCode);
			if(timeZoneResult.getStatusCode().toUpperCase().equals(SUCCESS)){
				Organizer.PK pk = new Organizer.PK(organiserCode, institCode);
				Organizer organizer = organizerService.findByPK(pk);
				if(!ObjectUtils.equals(organizer.getTimeZone(), timeZoneResult.getTimeZone())){
					organizer.setTimeZone(timeZoneResult.getTimeZone());
					organizerService.save(organizer);
				}
			}
		} catch (RemoteException e) {
			LOGGER.error("Error when call service to retrieve timezone", e);
		} catch (DuplicatedObjectException e) {
			LOGGER.info("Time zone of organization "+institCode+">"+organiserCode +" is not updated", e);
		} catch (UserAlreadyExistsException e) {
			LOGGER.info("Time zone of organization "+institCode+">"+organiserCode + " is not updated", e);
		} catch (ExternalAccountAlreadyExistException e) {
			LOGGER.info("Time zone of organization "+institCode+">"+organiserCode + " is not updated", e);
		} catch (ObjectDoesNotExistException e) {
			LOGGER.info("Time zone of organization "+institCode+">"+organiserCode + " is not updated", e);
		}

	}


	/**
	 * Always rebuilds the main configuration for the organizer and institution, then requests the
	 * catalog with the product code in the event-code position and no date bounds. Any exception,
	 * including one from the mapping, becomes a RemoteException without a cause. It returns null
	 * when no port could be selected.
	 */
	@Override
	public ProductData getProductInformation(String organiserCode, String seasonCode, String productCode,
			AxisConfiguration config, String institutionCode) throws RemoteException{
		useMainConfiguration(organiserCode, institutionCode);
		// Loads the port that useMainConfiguration has just cached and selected.
		this.checkWS(null);


		try{
			if(externalControlInterface!=null){

				return toProductData(externalControlInterface.getCatalog(null, seasonCode, productCode, null, null), organiserCode, productCode);
			}
		}catch(Exception e){
			LOGGER.info("Error to get the information for the Product code:" + productCode, e);
			throw new RemoteException();
		}
		return null;
	}

	/**
	 * Returns the first item whose product code equals eventCode. It returns null for a null or
	 * empty catalog or when nothing matches. Each scanned item must have product control data with
	 * a non-null code.
	 */
	private ProductData toProductData(CatalogResult catalogResult, String organizerCode, String eventCode) {

		if(catalogResult != null && catalogResult.getItemControlDatas()!=null && catalogResult.getItemControlDatas().length>0){
			ProductControlData productControlData = null;
			for(ItemControlData item : catalogResult.getItemControlDatas()){

				if(item.getProductControlData().getCode().equals(eventCode)){
					productControlData = item.getProductControlData();
					break;
				}


			}
			if(productControlData != null){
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
		}else{
			return null;
		}

	}

	/**
	 * A null date stays null, so the remote call gets no bound on that side. Other dates become a
	 * default-zone Calendar.
	 */
	private Calendar getCalendarFromDate(Date date) {
		if(date==null){
			return null;
		}
		Calendar instance = Calendar.getInstance();
		instance.setTime(date);
		return instance;
	}


	/**
	 * Always returns a non-null result. For a null or unsuccessful catalog both parts stay unset.
	 * Otherwise exactly one part is filled, chosen by isByPerformance, which must not be null.
	 */
	private CatalogExportResult toCatalogExportResultData(CatalogResult result, Boolean isByPerformance, String organiserCode) {

		CatalogExportResult catalogExportResult = new CatalogExportResult();
		if (result != null && result.getStatusCode().toUpperCase().equals(SUCCESS)) {
			if (isByPerformance) {
				CatalogExportPerformanceResultData catalogExportPerformanceResultData = new CatalogExportPerformanceResultData();
				catalogExportPerformanceResultData.setEventDatas(toEventData(result, organiserCode));
				catalogExportResult
				.setCatalogExportPerformanceResultData(catalogExportPerformanceResultData);
			} else {
				CatalogExportResultData catalogExportResultData = new CatalogExportResultData();
				catalogExportResultData.setSeasonDatas(toSeasonDatas(result, organiserCode));
				catalogExportResult
				.setCatalogExportResultData(catalogExportResultData);
			}

		}
		return catalogExportResult;
	}

	/**
	 * Builds one EventData per catalog item. An item with event data gets one PerformanceData per
	 * performance, or none for an empty array. An item without event data gets a single
	 * placeholder performance that reuses the event's code and name.
	 */
	private List<EventData> toEventData(CatalogResult result,
			String organizerCode) {
		List<EventData> datas= new ArrayList<EventData>();
		// The flag is looked up once per call and then applied to every item's barcode id.
		boolean enableNewTheaterModeSync = isInstitutionEnableNewTheaterModeSync(LoggingHelper.getCurrentInstCode());
		for(ItemControlData itemData : result.getItemControlDatas()){
			EventData data = new EventData();
			data.setBarcodeId(SynchronizationProcessHelper.createBarcodeId(result.getBarcodeID(), itemData.getProductControlData().getBarcodeId(), enableNewTheaterModeSync));
			data.setEventCode(itemData.getProductControlData().getCode());
			data.setEventName(itemData.getProductControlData().getInternalName());
			data.setOrganizationCode(organizerCode);
			data.setSeasonCode(result.getSeasonCode());
			data.setSeasonName(result.getInternalName());

			if(itemData.getProductControlData().getEventData() !=null){

				if(itemData.getProductControlData().getEventData().getPerformances()!=null&&
						itemData.getProductControlData().getEventData().getPerformances().length!=0){
					for(PerformanceTreatedData perfTreated : itemData.getProductControlData().getEventData().getPerformances()){
						data.getPerformanceDatas().add(toPerformanceData(perfTreated));
					}


				}
			}else{
				// Placeholder performance with barcode id 0, so an event without performances
				// still carries one entry.
				PerformanceData performanceData = new PerformanceData();
				performanceData.setBarcodeId(0);
				performanceData.setCode(data.getEventCode());
				performanceData.setInternalName(data.getEventName());
				data.getPerformanceDatas().add(performanceData);
			}
			datas.add(data);

		}
		return datas;
	}

	/**
	 * The performance id must be non-null. The start time feeds three fields in two formats,
	 * opening time and duration are copied into new TimeSpan objects, and space and tolerance are
	 * copied as they are.
	 */
	private PerformanceData toPerformanceData(PerformanceTreatedData perfTreated) {
		PerformanceData perf = new PerformanceData();
		perf.setBarcodeId(perfTreated.getPerformanceId().intValue());
		if(perfTreated.getStart()!= null){
			perf.setCode(performanceCodeFormat.format(perfTreated.getStart().getTime()));
			perf.setInternalName(performanceCodeFormat.format(perfTreated.getStart().getTime()));
		}

		if(perfTreated.getOpeningTime()!=null){
			TimeSpan opening = new TimeSpan();
			opening.setTimeSpan(perfTreated.getOpeningTime().getTimeSpan());
			perf.setOpeningTime(opening);
		}
		if(perfTreated.getDuration()!=null){
			TimeSpan duration = new TimeSpan();
			duration.setTimeSpan(perfTreated.getDuration().getTimeSpan());
			perf.setDuration(duration);
		}
		perf.setSpace(perfTreated.getSpace());
		if(perfTreated.getStart()!=null){
			perf.setStart(dateFormat.format(perfTreated.getStart().getTime()));
		}

		perf.setTolerance(perfTreated.getTolerance());

		return perf;
	}

	/**
	 * Entries are converted, including product lookups, before any port is checked. With no port,
	 * resultWS stays a new WebMethodResult with no status, which checkWebResult reports as false.
	 * A RemoteException becomes null, which is also false.
	 */
	@Override
	public ControlledTicketsResult synchronizeControlledTickets(List<ControlEntry> entries, AxisConfiguration config) {
		List<ControlledTicket> ticketsToSend= generateControlTicket(entries);
		WebMethodResult resultWS = new WebMethodResult();

		// A non-null configuration switches to the port cached under its user name. With null, the
		// previously selected port is used.
		if(config != null){
			this.generateAxisConfiguration(config);
		}

		checkWS(config);
		if(externalControlInterface!=null){
			try {
				resultWS= externalControlInterface.importControlledTicket(resultWS.getRequestId(), ticketsToSend.toArray(new ControlledTicket[ticketsToSend.size()]));
			} catch (RemoteException e) {
				LOGGER
				.info("Error synchronaizing the checked barcodes");
				LOGGER.error(e);
				resultWS=null;
			}
		}

		return checkWebResult(resultWS);
	}

	/**
	 * SUCCESS maps to true. ERROR with a detail maps to true plus the failing barcodes: "A1,B2"
	 * gives ["A1","B2"]. ERROR without a detail leaves the result flag untouched. Any other
	 * status, a null status or a null answer maps to false.
	 */
	private ControlledTicketsResult checkWebResult(WebMethodResult resultWS) {
		ControlledTicketsResult result = new ControlledTicketsResult();
		if(resultWS!=null){

			if(resultWS.getStatusCode()!=null && resultWS.getStatusCode().toUpperCase().equals(SUCCESS)){
				result.setResult(true);
			}else if(resultWS.getStatusCode()!=null && resultWS.getStatusCode().toUpperCase().equals(ERROR)){
				if(resultWS.getStatusDetail()!=null ){
					result.setResult(true);
					List<String> errorBarcodes = new ArrayList<String>();
					// split keeps surrounding spaces, so "A1, B2" yields " B2". Trailing empty
					// pieces are dropped.
					for(String error : resultWS.getStatusDetail().split(",")){
						errorBarcodes.add(error);
					}

					result.setSyncErrorBarcodes(errorBarcodes);

				}
			}else{
				result.setResult(false);
			}

		}else{
			result.setResult(false);
		}
		return result;
	}

	/**
	 * Entries whose barcode is null or empty are skipped with a warning. Every other entry needs a
	 * non-null control date, fail reason and primary key. The entries list itself must not be
	 * null.
	 */
	private List<ControlledTicket> generateControlTicket(List<ControlEntry> entries) {
		List<ControlledTicket> controlledTickets = new ArrayList<ControlledTicket>();
		for(ControlEntry entry : entries){
			if(StringUtils.isEmpty(entry.getBarcode())){
				LOGGER.warn("Control history id: " + entry.getPk().getId() + "has empty barcode." );
				continue;
			}
			ControlledTicket controlTicket = new ControlledTicket();
			controlTicket.setBarcode(entry.getBarcode());
			Calendar date = new GregorianCalendar();
			date.setTimeInMillis(entry.getControlDate().getTime());
			controlTicket.setControlDate(date);
			controlTicket.setControlResult(toControlResultEnum(entry.getControlStatus()));
			controlTicket.setFailureReason(entry.getFailReason().toString());
			controlTicket.setGateCode(entry.getGateCode());
			controlTicket.setSectorCode(entry.getSectorCode());
			controlledTickets.add(controlTicket);
			// The ticket is already in the list, but the same object is filled in afterwards, so
			// the later setters still reach the sent data.
			controlTicket.setAcIdentifier(String.valueOf(entry.getPk().getId()));
			controlTicket.setDeviceCode(entry.getDeviceCode());
			setProductInformation(controlTicket, entry);
		}


		return controlledTickets;
	}

	/**
	 * Injected service used by setProductInformation; it must be set before controlled tickets are
	 * synchronized.
	 */
	public void setProductService(ProductService productService) {
		this.productService = productService;
	}

	/**
	 * Injected service used for credentials and time-zone updates.
	 */
	public void setOrganizerService(OrganizerService organizerService) {
		this.organizerService = organizerService;
	}

	/**
	 * Looks up the product by organizer, event, product and institution code and copies its
	 * counting flag and multiplier. Any exception falls back to not counting with multiplier 1. A
	 * null product leaves both fields unset.
	 */
	private void setProductInformation(ControlledTicket controlTicket,
			ControlEntry entry) {
		Product.PK pk= new Product.PK(entry.getOrganizerCode(), entry.getEventCode(), entry.getProductCode(), entry.getPk().getInstitCode());
		try {
			Product prodcut = productService.findByPK(pk);
			if(prodcut != null){
				controlTicket.setCountingProduct(prodcut.getIsCounter());
				controlTicket.setMultiplier(prodcut.getMultiplier());
			}
		} catch (Exception e) {
			controlTicket.setCountingProduct(false);
			controlTicket.setMultiplier(1);
		}

	}

	/**
	 * The four known statuses map by name, and any other value falls back to FAIL. A null status
	 * throws in the switch.
	 */
	private com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ControlResultEnum toControlResultEnum(ControlStatus controlStatus) {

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
	 * Produces at most one season, holding one ProductData per catalog item. The item array must
	 * not be null.
	 */
	private List<SeasonData> toSeasonDatas(CatalogResult result,
			String organiserCode) {
		List<SeasonData> seasonsData= new ArrayList<SeasonData>();
		if (result != null) {
			SeasonData season = new SeasonData();
			season.setBarcodeId(result.getBarcodeID());
			season.setOrganizationCode(organiserCode);
			season.setSeasonCode(result.getSeasonCode());
			season.setSeasonName(result.getInternalName());

			for(ItemControlData item : result.getItemControlDatas()){
				season.getProductDatas().add(toProductData(item, result, organiserCode));
			}
			seasonsData.add(season);
		}
		return seasonsData;
	}


	/**
	 * Copies the product fields, converts the performance start to a Date when present, and takes
	 * the space only from the first entrance's code.
	 */
	private ProductData toProductData(ItemControlData item,
			CatalogResult result, String organiserCode) {
		ProductData product = new ProductData();

		product.setBarcodeId(item.getProductControlData().getBarcodeId());
		product.setCode(item.getProductControlData().getCode());
		product.setDuration(item.getProductControlData().getDuration());
		product.setInternalName(item.getProductControlData().getInternalName());
		product.setNumberValidDays(item.getProductControlData().getNumberValidDays());
		product.setOrganizationCode(organiserCode);
		if(item.getPerformanceStartDateTime()!=null){
			product.setPerformanceStartDateTime(item.getPerformanceStartDateTime().getTime());
		}
		product.setSeasonCode(result.getSeasonCode());

		if(item.getEntrancesControlData()!=null && item.getEntrancesControlData().length!=0){

			product.setSpace(item.getEntrancesControlData(0).getCode());
		}
		return product;

	}

	/**
	 * Converts the version 1.1 list and ticket types, requests one page starting at paginationEnd,
	 * and records the next cursor. A RemoteException is logged and rethrown, leaving the previous
	 * cursor. With no port, it returns an empty list and the cursor is unchanged.
	 */
	@Override
	public List<ListEntry> importListsFromMimerel(ListType listType,
			TicketType ticketType, String eventCode, List<String> productCodes,
			String paginationEnd, Long fetchSize, AxisConfiguration config, String organiserCode, String institCode) throws RemoteException {
		AccessControlListResult acResult = new AccessControlListResult();
	
		checkWS(config);
		if(externalControlInterface!=null){
			try {
				// The version 1.1 list and ticket types are converted to the 1.3 types by value;
				// productCodes must not be null.
				acResult= externalControlInterface.exportList(acResult.getRequestId(), 
						com.mimerel.generated.wsdl2java.remote.tnci.v1_3.ListType.fromValue(listType.getValue()),
						com.mimerel.generated.wsdl2java.remote.tnci.v1_3.TicketType.fromValue(ticketType.getValue()),
						eventCode, productCodes.toArray(new String[productCodes.size()]), null, paginationEnd, fetchSize);
			} catch (RemoteException e) {
				LOGGER
				.info("Error synchronaizing the List please review the excetion:" + institCode);
				LOGGER.error(e);
				throw e;
			}

			// On a successful answer with data the new cursor is kept. Otherwise it is cleared, so
			// a caller that feeds it back starts without a cursor.
			if(acResult!=null && acResult.getStatusCode().toUpperCase().equals(SUCCESS) && acResult.getAccessControlListData() != null){
				this.paginationEnd = acResult.getAccessControlListData().getPaginationEnd();
			}else{
				this.paginationEnd = null;
			}
		}
		return convertToListEntry(acResult,eventCode, organiserCode, institCode);
	}

	/**
	 * Returns an empty list unless the answer is SUCCESS with list data and items. Each item
	 * becomes a ListEntry keyed by barcode, blacklist reason, organizer and institution.
	 */
	private List<ListEntry> convertToListEntry(
			AccessControlListResult acResult, String eventCode, String organiserCode, String institCode) {
		List<ListEntry> acItems = new ArrayList<ListEntry>();
		if(acResult!=null && acResult.getStatusCode()!=null && acResult.getStatusCode().toUpperCase().equals(SUCCESS) && acResult.getAccessControlListData() != null && acResult.getAccessControlListData().getAccessControlListItems()!=null){
			for(AccessControlListItem aclItemWS : acResult.getAccessControlListData().getAccessControlListItems()){
				ListEntry aclItem = new ListEntry();
				// A missing validity date leaves the start validity date unset.
				if(aclItemWS.getValidityDate()!=null){
					aclItem.setStartValidityDate(new Timestamp(aclItemWS.getValidityDate().getTimeInMillis()));
				}
				// The event code is the requested eventCode, while the product code comes from
				// each list item.
				aclItem.setFkEventCode(eventCode);
				aclItem.setFkProductCode(aclItemWS.getProductCode());
				aclItem.setPriceCategory(aclItemWS.getAudienceSubCategoryCode());
				aclItem.setSeatName(aclItemWS.getSeatQualityCode());
				aclItem.setResellerCode(aclItemWS.getReseller());
				aclItem.setTag(aclItemWS.getContainerIdentifier());
				ListEntry.PK key = new ListEntry.PK();
				key.setBarcode(aclItemWS.getBarcode());
				// The cancellation cause must be non-null, because its value is parsed into the
				// blacklist reason.
				key.setBlacklistReason(BlacklistReason.parseBlacklistReason(aclItemWS.getCancellationCause().getValue()));
				key.setFkOrganizerCode(organiserCode);
				key.setInstitutionCode(institCode);
				aclItem.setPk(key);
				acItems.add(aclItem);
			}
		}

		return acItems;
	}

	@Override
	public String getPaginationEnd() {
		return paginationEnd;
	}

	/**
	 * Manual run. It configures a port by user name, syncs the catalog by product, and collects
	 * the product codes of the first season. It then imports the white list page by page, printing
	 * each cursor and page size.
	 */
	public static void main(String[] args) {

		SynchronizationProcessV13Bean bean = new SynchronizationProcessV13Bean();
		AxisConfiguration config = new AxisConfiguration();
		Credentials cred = new Credentials();
		cred.setPassword("password");
		cred.setUserName("ORG1_AC");
		config.setCredentials(cred);
		config.setHost("sync-host.example");
		config.setPort("9000");
		config.setScheme("http");
		bean.generateAxisConfiguration(config);

		System.out.println("Catalog synchro Starts: "
				+ System.currentTimeMillis());
		CatalogExportResult catalog=null;
		try {
			catalog= bean.synchronizeCatalog("ORG1", "C2013-14", null, null, null, false, config);
		} catch (RemoteException e) {
			System.out.println("Catalog synchro Failed: "
					+ e.getLocalizedMessage());
			return;
		}
		System.out.println("Catalog synchro Done: "
				+ System.currentTimeMillis());
		List<String> list = new ArrayList<String>();
		for(ProductData event :catalog.getCatalogExportResultData().getSeasonDatas().get(0).getProductDatas()){
			list.add(event.getCode());
		}
		System.out.println("List synchro Starts: "
				+ System.currentTimeMillis());
		List<ListEntry> items= null;

		// Each round passes the cursor left by the previous call. The loop ends on an empty page
		// or on an error, which sets items to null.
		do  {

			try {
				items=bean.importListsFromMimerel(ListType.WHITE, TicketType.THIRD_PARTY, "P2012-13", list, bean.getPaginationEnd(),10000L, config, "VENUE1", "ORG1");
			} catch (RemoteException e) {
				LOGGER
				.info("Error synchronaizing the catalog please review the excetion:");
				LOGGER.error(e);
				items = null;
			}
			System.out.println(bean.getPaginationEnd());
			if(items != null){
				System.out.println("Size: "+items.size());
			}




		} while (items !=null && items.size()>0);

		System.out.println("List synchro Done: "
				+ System.currentTimeMillis());
	}

	/***
	 * Get the administration parameter which determine if the control configuration 
	 * has the new theater mode or the old mode enabled
	 */
	private boolean isInstitutionEnableNewTheaterModeSync(String institutionCode){
		// The institution stores a disable flag, which is inverted here, so a false flag means the
		// new theater mode is enabled.
		boolean disableNewTheaterModeSync;
		try {	
			Institution instance = institutionService.findByPK(new Institution.PK(institutionCode));
			disableNewTheaterModeSync = instance.getDisableTheaterModeNewSync();
		} catch (ObjectDoesNotExistException e) {
			LOGGER.warn("Institution not found: " + institutionCode, e);	
			// A missing institution is treated as having the new theater mode enabled.
			return true;
		}	
		return !disableNewTheaterModeSync;
	}

	/**
	 * @return the mainHostParameters
	 */
	public MainHostParameters getMainHostParameters() {
		return mainHostParameters;
	}

	/**
	 * @param mainHostParameters the mainHostParameters to set
	 */
	public void setMainHostParameters(MainHostParameters mainHostParameters) {
		this.mainHostParameters = mainHostParameters;
	}


	public InstitutionService getInstitutionService() {
		return institutionService;
	}

	/**
	 * Injected service read by useMainConfiguration and by the theater-mode lookup; it must be set
	 * before either runs.
	 */
	public void setInstitutionService(InstitutionService institutionService) {
		this.institutionService = institutionService;
	}
}
