/*
 * Manages events and their products, calendars, sectors, gates and access rights through DAOs and
 * services that Spring injects by setter, and moves event data in and out of the system. A
 * semicolon-separated product definition is parsed into one Event and a list of Products,
 * validated, then stored through saveEventProducts, which chains insertEvent and insertProducts.
 * Whole configurations travel as a binary-serialized EventConfig written to or read from the
 * export folder, and resolveExportFile keeps file names inside that folder. Remote catalogs arrive
 * either as a CSV downloaded through a Hessian proxy and fed back into the definition parser, or
 * through the synchronization process picked by the organizer's TNCI version, looping over the
 * organizer and then each of its ticketing providers. Outcomes reach callers as small integer
 * codes, with negative values for failures or partial imports.
 */
package com.mimerel.tnac.facade.event;

import com.caucho.hessian.client.HessianProxyFactory;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.mimerel.resa.object.core.CatalogQuery;
import com.mimerel.resa.service.barcode.ExternalAccessControlService;
import com.mimerel.tnac.access.accessright.AccessRightDAO;
import com.mimerel.tnac.access.calendar.CalendarDAO;
import com.mimerel.tnac.access.event.EventDAO;
import com.mimerel.tnac.access.gate.GateDAO;
import com.mimerel.tnac.access.gateSector.GateSectorDAO;
import com.mimerel.tnac.access.product.ProductDAO;
import com.mimerel.tnac.access.sector.SectorDAO;
import com.mimerel.tnac.common.util.MimerelStoreHelper;
import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.auditlog.Criticity;
import com.mimerel.tnac.object.auditlog.IssueType;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.calendar.ValidityPeriod;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.event.EventConfig;
import com.mimerel.tnac.object.event.EventProduct;
import com.mimerel.tnac.object.event.EventRTException;
import com.mimerel.tnac.object.event.ProductDefinition;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.object.ticketingProvider.TicketingProvider;
import com.mimerel.tnac.object.tns.Account;
import com.mimerel.tnac.service.auditlog.AuditLogService;
import com.mimerel.tnac.service.dto.CatalogExportPerformanceResultData;
import com.mimerel.tnac.service.dto.CatalogExportResultData;
import com.mimerel.tnac.service.dto.EventData;
import com.mimerel.tnac.service.dto.ExportCatalogWarning;
import com.mimerel.tnac.service.dto.PerformanceData;
import com.mimerel.tnac.service.dto.ProductData;
import com.mimerel.tnac.service.dto.SeasonData;
import com.mimerel.tnac.service.event.EventService;
import com.mimerel.tnac.service.list.ListService;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.service.ticketingProvider.TicketingProviderService;
import com.mimerel.tnac.synchronization.process.SynchronizationProcess;
import com.mimerel.tnac.synchronization.process.SynchronizationProcessV12;
import com.mimerel.tnac.synchronization.process.SynchronizationProcessV13;
import com.mimerel.tnac.synchronization.process.SynchronizationProcessV14;
import com.mimerel.tnac.synchronization.process.SynchronizationProcessV16;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.resa.util.exception.IllegalArgumentRTException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.logging.LoggingTool;
import com.mimerel.tnac.util.misc.CollectionUtil;
import com.mimerel.tnac.util.misc.FileHelper;
import com.mimerel.tnac.util.misc.StringUtil;
import com.mimerel.tnac.util.persistence.SerializerException;
import com.mimerel.tnac.util.persistence.SerializerService;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.RemoteConnectFailureException;

public class EventServiceBean implements EventService, BeanFactoryAware {

	/**
	 * Shared by every method of the bean; most messages are built through LoggingHelper or
	 * LoggingTool so they carry an operation tag such as IMPORT_EVENT.
	 */
	private static Log LOGGER = LogFactory.getLog(EventServiceBean.class);

	public static final int MAX_CODE_LEN = 50;
	/**
	 * Splits each line of an imported product definition; StringTokenizer treats it as a delimiter
	 * set and drops empty tokens.
	 */
	public static final String EXPORT_SEPERATOR = ";";
	/**
	 * Used to glue description tokens back together, so a name that held semicolons in the file
	 * keeps them after parsing.
	 */
	public static final String EVENT_SEPERATOR = ";";
	public static final String CODE_PATTERN = "^[A-Z0-9_]*$";
	public static final String PRODUCT_CODE_PATTERN = "^[A-Z0-9@_\\-]*$";

	/**
	 * Joins the names of the objects rejected as duplicates during importEventList into the single
	 * message of the exception it finally throws.
	 */
	private static final String DUPLICATED_OBJECT_SEPARATOR = "; ";
	/**
	 * Intended name for a product whose description comes out empty while parsing a definition
	 * line.
	 */
	private static final String DUMMY_PRODUCT_NAME = "DUMMY";
	/**
	 * Text looked for in the root cause message of a remote Hessian failure, turning it into a
	 * local ObjectDoesNotExistException.
	 */
	private static final String OBJECT_DOES_NOT_EXIST_EXCEPTION = "ObjectDoesNotExistException";

	/** the serializer service */
	private SerializerService m_serializerService;

	/** the event DAO */
	private EventDAO m_eventDAO;

	/**
	 * Gives the ticketing providers of an organizer; each provider adds one extra pass to the
	 * remote season imports.
	 */
	private TicketingProviderService m_ticketingProviderService;

	/** the gate DAO */
	private GateDAO m_gateDAO;
	/**
	 * Together with the other DAOs below, used by delete for cascading removal, by exportEvents
	 * and importEventList, and by createAccessRights to build gates, sectors, calendars and access
	 * rights.
	 */
	private GateSectorDAO m_gateSectorDAO;
	private SectorDAO m_sectorDAO;
	private CalendarDAO m_calendarDAO;
	private AccessRightDAO m_accessRightDAO;

	/** the product DAO */
	private ProductDAO m_productDAO;

	/** spring bean factory */
	private BeanFactory m_beanfactory;

	/** export path */
	private String m_exportPath;

	/** number of minutes of entry margin */
	private int m_entryMargin;

	/**
	 * Receives one audit entry per imported event, written with a message code rather than free
	 * text.
	 */
	private AuditLogService auditLogService;

	/**
	 * Asked whether products should be sent to devices, and used to move list entries to a new
	 * product code when a performance code changes.
	 */
	private ListService listService;

	/** the URL for event export */
	private String m_serviceUrl;
	/**
	 * Appended to m_url plus the account slot to reach the conversion endpoint; the downloaded
	 * file name and an export type parameter are added after it.
	 */
	private String m_convertUrl;
	/**
	 * Common prefix of both remote URLs; the account slot comes directly after it.
	 */
	private String m_url;

	/**
	 * Looks up each accessible organizer when a special organizer triggers a season import for all
	 * of them.
	 */
	private OrganizerService m_organizerService;

	/**
	 * This and the four versioned processes below hold one synchronization client each; the
	 * organizer's TNCI version 1, 2, 3, 4 or 6 selects which one is configured and called.
	 */
	private SynchronizationProcess synchronizationProcess;

	private SynchronizationProcessV12 synchronizationProcessV12;

	private SynchronizationProcessV13 synchronizationProcessV13;

	private SynchronizationProcessV14 synchronizationProcessV14;

	private SynchronizationProcessV16 synchronizationProcessV16;

	/**
	 * @return the listService
	 */
	public ListService getListService() {
		return listService;
	}

	/**
	 * @param listService
	 *            the listService to set
	 */
	public void setListService(final ListService listService) {
		this.listService = listService;
	}

	@Override
	public void setBeanFactory(final BeanFactory beanFactory) throws BeansException {
		// Kept so importTnCEEvent can fetch the bean named "factory" at call time.
		this.m_beanfactory = beanFactory;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getExportPath() {
		return m_exportPath;
	}

	/**
	 * @param exportPath
	 *            set the exportPath of the service
	 */
	public void setExportPath(final String exportPath) {
		this.m_exportPath = exportPath;
	}

	public SerializerService getSerializerService() {
		return m_serializerService;
	}

	public void setSerializerService(final SerializerService serializerService) {
		this.m_serializerService = serializerService;
	}

	public void setEntryMargin(final int entryMargin) {
		m_entryMargin = entryMargin;
	}

	/**
	 * @return the ticketingProviderService
	 */
	public TicketingProviderService getTicketingProviderService() {
		return m_ticketingProviderService;
	}

	/**
	 * @param ticketingProviderService
	 *            the ticketingProviderService to set
	 */
	public void setTicketingProviderService(
			final TicketingProviderService ticketingProviderService) {
		this.m_ticketingProviderService = ticketingProviderService;
	}

	/**
	 * @return the eventDAO
	 */
	public EventDAO getEventDAO() {
		return m_eventDAO;
	}

	/**
	 * @param eventDAO
	 *            the eventDAO to set
	 */
	public void setEventDAO(final EventDAO eventDAO) {
		this.m_eventDAO = eventDAO;
	}

	/**
	 * @return the m_gateDAO
	 */
	public GateDAO getGateDAO() {
		return m_gateDAO;
	}

	/**
	 * @param gateDAO
	 *            the m_gateDAO to set
	 */
	public void setGateDAO(final GateDAO gateDAO) {
		this.m_gateDAO = gateDAO;
	}

	public String getServiceUrl() {
		return m_serviceUrl;
	}

	public void setServiceUrl(final String serviceUrl) {
		this.m_serviceUrl = serviceUrl;
	}

	public ProductDAO getProductDAO() {
		return m_productDAO;
	}

	public void setProductDAO(final ProductDAO productDAO) {
		this.m_productDAO = productDAO;
	}

	public void setAuditLogService(final AuditLogService auditLogService) {
		this.auditLogService = auditLogService;
	}

	@Override
	public ProductDefinition importProductDefinition(InputStream inputStream, String fileName,
			final boolean isTnciCall) {
		// The log message built here is also used as the operation identifier returned by
		// LoggingHelper.
		final String logMsg = LoggingHelper.log("IMPORT_EVENT",
				"Event service start: import file " + fileName);
		LOGGER.info(logMsg);

		// Returned to the caller; result -1 marks any read or parse failure, otherwise the result
		// comes from saveEventProducts.
		ProductDefinition prodDef = new ProductDefinition();

		// flag indicates if the first character (byte order mark) must be skipped
		boolean skipFirstString = false;

		// Event skeleton filled by the first line; its code is later copied into every product
		// key, so the event line has to come before the product lines.
		final Event event = new Event();
		final Event.PK pk = new Event.PK();
		event.setPk(pk);
		event.setDayTimeEndOffset(0);
		List<Product> products = new ArrayList<Product>();

		// For the four Unicode encodings tested here the first line starts with a byte order mark
		// character, which is removed before tokenizing so it does not stick to the event id.
		String encoding = FileHelper.getEncoding(inputStream);
		if (("UTF-8".equals(encoding))
				|| ("UTF-16".equals(encoding))
				|| ("UTF-16LE".equals(encoding))
				|| ("UTF-16BE".equals(encoding))) {
			skipFirstString = true;
		}

		// Falls back to UTF-8 when the helper cannot tell the encoding.
		if ("UNKNOWN_ENCODING".equals(encoding)) {
			encoding = "UTF-8";
		}

		InputStreamReader isr = null;
		// For a TNCI call the caller's stream is closed and the file of the same name is reopened
		// from the export folder; a name that resolves outside that folder makes resolveExportFile
		// throw, which is reported as result -1.
		try {
			// if is tnci import, the parameter of input stream won't be used.
			if (isTnciCall) {
				inputStream.close();
				inputStream = new FileInputStream(resolveExportFile(fileName));
			}
			isr = new InputStreamReader(inputStream, encoding);
		} catch (final UnsupportedEncodingException e) {
			// An encoding name the JVM does not support falls back to the platform default charset
			// instead of failing the import.
			isr = new InputStreamReader(inputStream);
		} catch (final IOException e) {
			// Reached when the file cannot be opened; no parsing happens and the error message
			// goes back in the result.
			isr = null;
			LOGGER.warn(LoggingTool.log("CREATE_EVENT", event.getPk()
					.getEventCode(), "Can't open the product definition file", event, e));
			prodDef.setResult(-1);
			prodDef.setMessage("[ERROR] " + e.getMessage());
			return prodDef;
		}
		final BufferedReader br = new BufferedReader(isr);
		String line;
		StringTokenizer st = null;
		// nLine counts lines read so far, nToken is the position inside the current line and
		// nTotalToken the number of tokens on it.
		int nLine = 0, nToken = 0, nTotalToken = 0;
		try {

			while ((line = br.readLine()) != null) {

				// Drops the byte order mark from the first line only; if that first line is empty,
				// substring throws and the generic catch below turns it into result -1.
				if (skipFirstString && nLine == 0) {
					line = line.substring(1);
				}

				++nLine;

				// Because empty tokens are skipped, "10;;A;CODE" counts three tokens, not four,
				// which shifts which token is read as the code.
				st = new StringTokenizer(line, EXPORT_SEPERATOR);

				nTotalToken = st.countTokens();
				// first line to get event details
				if (nLine == 1) {
					nToken = 0;
					String desc = null;

					while (nToken < nTotalToken && st.hasMoreTokens()) {

						++nToken;
						// import event id
						if (nToken == 1) {
							// A non-numeric id throws NumberFormatException, caught below as
							// result -1.
							final int eventId = Integer.parseInt(st.nextToken().trim());
							event.setEventId(eventId);
						} else if (nToken > 1 && nToken < nTotalToken) {
							// event description
							if (desc == null) {
								desc = st.nextToken().trim();
							} else {
								final String nextDesc = st.nextToken().trim();
								desc = desc + EVENT_SEPERATOR + nextDesc;
							}

							if (nToken == (nTotalToken - 1)) {
								// The name is only set once the last description token has been
								// appended, so the joined text is complete.
								event.setName(StringUtil.replaceQuote(desc));
							}
						} else if (nToken == nTotalToken) {
							// event code
							final String eventCode = st.nextToken().trim();
							event.getPk().setEventCode(StringUtil.replaceQuote(eventCode));
							// The code is the last token, so leaving the loop here ends the line.
							break;
						}
					}
					// next line: for unique product definition
				} else {
					// Each later line becomes one product of the parsed event, created disabled,
					// not a counter, valid one day and flagged to be sent to devices.
					final Product product = new Product();
					final Product.PK productPK = new Product.PK();
					product.setPk(productPK);
					product.getPk().setFkEventCode(event.getPk().getEventCode());
					product.setIsEnabled(false);
					product.setIsCounter(false);
					product.setNbValidityDays(1);
					product.setIsSentToDevices(true);

					nToken = 0;
					String productDesc = null;

					while (nToken < nTotalToken && st.hasMoreTokens()) {

						++nToken;

						// import product id
						if (nToken == 1) {
							// Unlike the event line, product tokens are not trimmed, so an id with
							// surrounding spaces fails to parse and the whole import returns -1.
							final int productId = Integer.parseInt(st.nextToken());
							product.setProductId(productId);
						} else if (nToken > 1 && nToken < nTotalToken) {
							// product description
							if (productDesc == null) {
								productDesc = st.nextToken();
							} else {
								final String nextDesc = st.nextToken();
								productDesc = productDesc + EVENT_SEPERATOR + nextDesc;
							}

							// As with the event name, the product name is only assigned after the
							// last description token; a line "5;CODE" gives a product with id 5
							// and code CODE but no name.
							if (nToken == nTotalToken - 1) {
								if (productDesc == null || productDesc.length() == 0) {
									productDesc = DUMMY_PRODUCT_NAME;
								}
								product.setName(StringUtil.replaceQuote(productDesc));
							}
						} else if (nToken == nTotalToken) {
							// product code
							final String productCode = st.nextToken();
							product.getPk().setProductCode(StringUtil.replaceQuote(productCode));
						}
					}

					// Added whatever fields the line supplied; missing values are only caught
					// later by the code checks or the DAO.
					products.add(product);
				}
			} // end of while

			// check codes(event code and product code)
			if (!checkEventCode(event.getPk().getEventCode())
					|| checkProductCode(products).size() != 0) {
				prodDef.setResult(-1);
				prodDef.setMessage("[ERROR]");
				LOGGER.warn(LoggingTool.log("CREATE_EVENT", event.getPk()
						.getEventCode(), "Exception while parsing the product definition file",
						event, null));
				auditLogService.insertUsingMessageCode(event.getPk().getInstitutionCode(),
						Criticity.INFO, IssueType.CONFIGURATION, event.getPk()
								.getFkOrganizerCode(), LoggingHelper.getCurrentUserName(), null,
						"messages.auditLog.eventImportedFailed", event.getPk().getEventCode());
			} else {
				// The ProductDefinition built by saveEventProducts replaces the local one, so its
				// result 1, 0 or 2 reaches the caller.
				prodDef = saveEventProducts(event, products, false, false);
				LOGGER.info(LoggingHelper.log("IMPORT_EVENT",
						"Event service done: imported and stored successfully"));
				auditLogService.insertUsingMessageCode(event.getPk().getInstitutionCode(),
						Criticity.INFO, IssueType.CONFIGURATION, event.getPk()
								.getFkOrganizerCode(), LoggingHelper.getCurrentUserName(), null,
						"messages.auditLog.eventImportedSucceed", event.getPk().getEventCode());
			}

		} catch (final FileNotFoundException e) {
			LOGGER.warn(LoggingTool.log("CREATE_EVENT", event.getPk()
					.getEventCode(), "File not found", event, e));
			prodDef.setResult(-1);
			prodDef.setMessage("[ERROR] " + e.getMessage());
			return prodDef;
		} catch (final Exception e) {
			LOGGER.warn(LoggingTool.log("CREATE_EVENT", event.getPk()
					.getEventCode(), "Exception while parsing the product definition file", event,
					e));
			prodDef.setResult(-1);
			prodDef.setMessage("[ERROR] " + e.getMessage());
			return prodDef;
		} finally {
			// A return inside finally replaces whatever the try or catch blocks returned, so a
			// failure to close the reader reports -1 even after a successful save.
			try {
				if (br != null) {
					br.close();
				}

			} catch (final IOException e) {
				prodDef.setResult(-1);
				prodDef.setMessage("[ERROR] " + e.getMessage());
				return prodDef;
			}
		}
		LOGGER.info(LoggingHelper.log("IMPORT_EVENT",
				"Event service : import file done " + fileName));
		return prodDef;
	}

	@Override
	public boolean insertEvent(final Event newEvent, final boolean mustNotExist) {
		// Loads every event the DAO returns for a null query to compare against the new one.
		final List<Event> currentEvents = m_eventDAO.findAll(null);

		// prepare
		List<Integer> currentEventIds = new ArrayList<Integer>();
		// Stamps the caller's organizer and institution and clears the last-update fields on both
		// the new and the loaded events, so the contains checks below compare them on equal terms;
		// the loaded events are only changed in memory.
		newEvent.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
		newEvent.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
		newEvent.getPk().setLastUpdateDate(null);
		newEvent.getPk().setLastUpdateUser(null);
		for (Event e : currentEvents) {
			e.getPk().setLastUpdateDate(null);
			e.getPk().setLastUpdateUser(null);
			currentEventIds.add(e.getEventId());
		}
		// True when any loaded event already uses the same numeric id, whatever its code.
		boolean eventIdExists = currentEventIds.contains(newEvent.getEventId());

		// A new event is refused when its id belongs to another event. An existing one is refused
		// when mustNotExist is set or when its id would change to one already taken; e.g. CODE1
		// with id 10 re-imported with id 12 while CODE2 holds 12 returns false. Otherwise the
		// stored event gets the new id and name.
		if (!currentEvents.contains(newEvent)) {

			if (eventIdExists) {
				return false;
			}
			try {
				m_eventDAO.insert(newEvent);
			} catch (final DuplicatedObjectException e) {
				LOGGER.warn(LoggingTool.log("CREATE_EVENT", newEvent.getPk()
						.getEventCode(), "Duplicated Event", newEvent, null));
				return false;
			}
		} else {

			try {
				final Event existingEvent = m_eventDAO.findByPK(newEvent.getPk());
				// set event name
				existingEvent.setName(newEvent.getName());

				if ((existingEvent.getEventId() != newEvent.getEventId() && eventIdExists)
						|| mustNotExist) {
					return false;
				} else {
					existingEvent.setEventId(newEvent.getEventId());
					m_eventDAO.update(existingEvent);
				}

			} catch (final ObjectDoesNotExistException e) {
				LOGGER.warn(LoggingTool.log("CREATE_EVENT", newEvent.getPk()
						.getEventCode(), "Event does not exist", newEvent, null));
				return false;
			}
		}
		return true;
	}

	@Override
	public List<String> insertProducts(final String eventCode, final List<Product> newProducts,
			final boolean deleteMissing) {
		// Collects the codes of products that could not be inserted or updated; an empty list
		// means the whole set was stored.
		List<String> processedProductCodes = new ArrayList<String>();
		// Key narrowed to this event under the caller's organizer and institution; it is reused
		// further down for single lookups.
		final Product.PK pk = new Product.PK();
		pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
		pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		pk.setFkEventCode(eventCode);

		final List<Product> currentProducts = m_productDAO.findAllByPK(pk);
		List<Integer> currentProductIds = new ArrayList<Integer>();

		// set pk properties for easy compare
		for (Product product : newProducts) {
			product.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
			product.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
			product.getPk().setLastUpdateDate(null);
			product.getPk().setLastUpdateUser(null);
		}
		// Records every stored id first; with deleteMissing, products absent from the new list are
		// deleted and their ids released so a new product may take them.
		for (Product product : currentProducts) {
			currentProductIds.add(product.getProductId());
			product.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
			product.getPk().setLastUpdateDate(null);
			product.getPk().setLastUpdateUser(null);

			// Remove product if product is not in new import definition
			if (deleteMissing && !newProducts.contains(product)) {
				m_productDAO.delete(product.getPk());
				// The Integer cast selects List.remove(Object); without it remove(int) would treat
				// the id as a list index.
				currentProductIds.remove((Integer) product.getProductId());
			}
		}

		// Example: stored P1 has id 5 and P2 has id 6; a new P1 with id 6 is found by key, 6 is in
		// use and differs from 5, so "P1" is reported and nothing changes for it.
		for (Product newProduct : newProducts) {
			boolean productIdExists = currentProductIds.contains(newProduct.getProductId());

			if (!currentProducts.contains(newProduct)) {
				// A new code whose id is already used by another product is reported rather than
				// inserted.
				if (productIdExists) {
					processedProductCodes.add(newProduct.getPk().getProductCode());
					continue;
				}
				try {

					m_productDAO.insert(newProduct);
					// Recording the id makes a later new product in the same list with this id
					// count as a collision.
					currentProductIds.add(newProduct.getProductId());
				} catch (final DuplicatedObjectException e) {
					LOGGER.warn(LoggingTool.log("CREATE_EVENT", newProduct
							.getPk().getProductCode(), "Product already exist", newProduct, null));
					processedProductCodes.add(newProduct.getPk().getProductCode());
				}
			} else {

				try {
					// Mutating the shared key is enough for the lookup because organizer and event
					// code are already set on it.
					pk.setProductCode(newProduct.getPk().getProductCode());
					pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
					final Product existingProduct = m_productDAO.findByPK(pk);

					if (productIdExists
							&& (existingProduct.getProductId() != newProduct.getProductId())) {
						processedProductCodes.add(existingProduct.getPk().getProductCode());
					} else {

						// Only id and name are updated on a matching product; other settings of
						// the stored product are kept.
						existingProduct.setProductId(newProduct.getProductId());
						existingProduct.setName(newProduct.getName());
						m_productDAO.updateImportProduct(existingProduct);
						currentProductIds.add(newProduct.getProductId());
					}
				} catch (final ObjectDoesNotExistException e) {
					LOGGER.warn(LoggingTool.log("CREATE_EVENT", newProduct
							.getPk().getProductCode(), "Product does not exist", newProduct, null));
					processedProductCodes.add(newProduct.getPk().getProductCode());
				}
			}
		}
		return processedProductCodes;
	}

	@Override
	public List<Event> findAllByOrg(final String organizerCode, final String institutionCode) {
		return m_eventDAO.findAllByOrg(organizerCode, institutionCode);
	}

	@Override
	public List<Event> findAll() {
		return m_eventDAO.findAll(null);
	}

	@Override
	public List<Event> findAllByNavQuery(final NavigationQuery query) {
		return m_eventDAO.findAll(query);
	}

	@Override
	public List<Event> findAllByticketingProvider(final String organizerCode,
			final String institutionCode, final NavigationQuery query,
			final String ticketingProviderCode) {
		// Note the DAO parameter order: query first, then organizer, provider, a false flag and
		// institution last.
		return m_eventDAO.findAllByTicketingProvider(query, organizerCode, ticketingProviderCode, false,
				institutionCode);
	}

	@Override
	public List<String> findAllCode() {
		return m_eventDAO.findAllCode();
	}

	/**
	 * Deletes dependents before the event row itself: access rights, products, gate-sector links,
	 * sectors and calendars. If an event is missing, the exception stops the loop after its
	 * dependents have gone, and earlier keys in the list are already deleted.
	 */
	@Override
	public void delete(final List<Event.PK> pks) throws ObjectDoesNotExistException {
		for (Event.PK pk : pks) {
			m_accessRightDAO.deleteByEvent(pk);
			m_productDAO.deleteProductsPerEvent(pk);
			m_gateSectorDAO.deleteByEvent(pk);
			m_sectorDAO.deleteByEvent(pk);
			m_calendarDAO.deleteByEvent(pk);
			m_eventDAO.delete(pk);
		}
	}

	@Override
	public String findDayTimeEndOffset(final Event.PK eventPK) throws ObjectDoesNotExistException {
		return m_eventDAO.findDayTimeEndOffset(eventPK);
	}

	@Override
	public Event findByPK(final Event.PK pk) throws ObjectDoesNotExistException {
		String opId = LoggingHelper.log("FIND_EVENT_BY_PK", pk.getEventCode(),
				"find by pk: event");
		LOGGER.info(opId);
		return m_eventDAO.findByPK(pk);
	}

	@Override
	public void update(final Event event) throws DuplicatedObjectException,
			ObjectDoesNotExistException {

		final String uniqueId = LoggingHelper.log("UPDATE_EVENT", event.getPk()
				.getEventCode(), "event updated started");
		LOGGER.info(uniqueId);
		m_eventDAO.update(event);
		final String logMsg = LoggingHelper.log("UPDATE_EVENT", event.getPk()
				.getEventCode(), "event updated done");
		LOGGER.info(logMsg);
	}

	@Override
	public void updatecronStatus(final List<Event> listEvent) {
		m_eventDAO.updatecronStatus(listEvent);
	}

	@Override
	public void updateblackListCronStatus(final List<Event> listEvent) {
		m_eventDAO.updateblackListCronStatus(listEvent);
	}

	@Override
	public void updateFnacCronStatus(final List<Event> listEvent) {
		m_eventDAO.updateFnacCronStatus(listEvent);
	}

	@Override
	public void updateDigitickCronStatus(final List<Event> listEvent) {
		m_eventDAO.updateDigitickCronStatus(listEvent);
	}

	@Override
	public String exportEvents(final List<Event.PK> pks) {
		// Each exported event becomes an EventProduct pairing the event with its products;
		// calendars, sectors and access rights of all events are pooled in flat lists.
		final List<EventProduct> eventProducts = new ArrayList<EventProduct>(pks.size());
		final List<Calendar> calendars = new ArrayList<Calendar>();
		List<GateSector> sectors = new ArrayList<GateSector>();
		List<AccessRight> accessRights = new ArrayList<AccessRight>();
		for (Event.PK pk : pks) {
			Event event = null;
			try {
				// A missing event aborts the whole export through EventRTException before any file
				// is written.
				event = m_eventDAO.findByPK(pk);
				final String orgCode = pk.getFkOrganizerCode();
				final String eventCode = pk.getEventCode();
				// The product lookup key holds organizer and event code; the institution code is
				// not set on it.
				final Product.PK domainPK = new Product.PK();
				domainPK.setFkOrganizerCode(orgCode);
				domainPK.setFkEventCode(eventCode);
				final List<Product> products = m_productDAO.findAllByPK(domainPK);

				final EventProduct eventprod = new EventProduct();
				eventprod.setEvent(event);
				eventprod.setProducts(products);

				eventProducts.add(eventprod);
				calendars.addAll(m_calendarDAO.findAll(null, orgCode, eventCode,
						pk.getInstitutionCode()));
				List<GateSector> currentSectors = m_sectorDAO.findAll(null, orgCode, eventCode,
						pk.getInstitutionCode());
				sectors.addAll(currentSectors);

				accessRights.addAll(m_accessRightDAO.findAllByEvent(orgCode, eventCode,
						pk.getInstitutionCode()));
			} catch (final ObjectDoesNotExistException doesNotExistEx) {
				LOGGER.warn(LoggingHelper.log("EXPORT_EVENT", "event "
						+ pk.getEventCode() + " does not exist ", doesNotExistEx));
				throw new EventRTException(doesNotExistEx);
			}
		}

		// Sectors come back without their gates, so the gate list is attached here from the
		// gate-sector mapping before serialization.
		for (GateSector ss : sectors) {
			List<Gate> gates = m_gateSectorDAO.findByPK(ss.getPk());
			ss.setGates(gates);
		}
		final EventConfig eventConfig = new EventConfig();
		eventConfig.setEventProducts(eventProducts);
		eventConfig.setCalendars(calendars);
		eventConfig.setSectors(sectors);
		eventConfig.setAccessRights(accessRights);
		// create config file if there is at least one event or calendar or
		// sector
		String fileName = null;
		// With an empty key list nothing is written and the method returns null; access rights
		// alone never trigger a file.
		if (eventProducts.size() > 0 || calendars.size() > 0 || sectors.size() > 0) {

			// generate a unique file name
			final String orgCode = LoggingHelper.getCurrentOrgCode();
			// The current time in milliseconds goes into the name so repeated exports by the same
			// organizer get distinct files.
			fileName = FileHelper.generateFileName(LoggingHelper.getCurrentInstCode(), orgCode,
					"EventExport", Long.toString(System.currentTimeMillis()), "xml");
			final String fullFileName = m_exportPath + File.separator + fileName;

			final File eventFile = new File(fullFileName);
			FileOutputStream fileOutput = null;
			try {
				fileOutput = new FileOutputStream(eventFile);
				// Serialized in binary form by the serializer service; importEventList reads this
				// same format back.
				writeObject(eventConfig, fileOutput);
			} catch (final IOException e) {
				LOGGER.warn(LoggingHelper.log("EXPORT_EVENT", e.getMessage(), e));
				throw new EventRTException("Can't create new file", e);
			} finally {
				// A failure while closing also throws, so the caller never receives a name for a
				// file that may be incomplete.
				if (fileOutput != null) {
					try {
						fileOutput.close();
					} catch (final IOException e) {
						LOGGER.warn(LoggingHelper.log("EXPORT_EVENT",
								e.getMessage(), e));
						throw new EventRTException("Can't close file", e);
					}
				}
			}
		}
		return fileName;
	}

	// import events from file
	@Override
	public void importEventList(final InputStream in) throws DuplicatedObjectException {
		// read events, calendars and sector from the given file
		final EventConfig eventConfig = readObject(in);
		// All four lists must be present; a config missing any of them is rejected before anything
		// is inserted.
		final List<EventProduct> eventProductList = eventConfig.getEventProducts();
		final List<Calendar> calendarList = eventConfig.getCalendars();
		List<GateSector> sectorList = eventConfig.getSectors();
		List<AccessRight> arList = eventConfig.getAccessRights();

		// something is missing
		if ((eventProductList == null) || (calendarList == null) || (sectorList == null)
				|| (arList == null)) {
			final IllegalArgumentRTException e = new IllegalArgumentRTException(
					"Event or calendar or sector or accessright is missing");
			LOGGER.warn(LoggingHelper.log("IMPORT_EVENT_LIST", e.getMessage(), e));
			throw e;
		}

		// import events, products
		String duplicatedObjects = null;
		// Events are handled one by one; a duplicate event skips its calendars, products and audit
		// entry, but the loop continues with the next event and the names are collected for one
		// final exception.
		for (EventProduct eventProduct : eventProductList) {

			final Event currentEvent = eventProduct.getEvent();

			try {
				// insert event
				m_eventDAO.insert(currentEvent);

				// insert linked calendar(s)
				for (Calendar calendar : calendarList) {
					// Calendars are attached by event code ignoring case, and each duplicate
					// calendar is recorded without stopping the event.
					if (calendar.getPk().getEventCode()
							.equalsIgnoreCase(currentEvent.getPk().getEventCode())) {
						try {
							m_calendarDAO.insert(calendar);
						} catch (final DuplicatedObjectException e) {
							if (duplicatedObjects != null) {
								duplicatedObjects += DUPLICATED_OBJECT_SEPARATOR + e.getObjectName();
							} else {
								duplicatedObjects = e.getObjectName();
							}

						}
					}
				}

				// insert linked product(s)
				final List<Product> products = eventProduct.getProducts();
				m_productDAO.insert(products);

				// auditlog
				auditLogService.insertUsingMessageCode(currentEvent.getPk().getInstitutionCode(),
						Criticity.INFO, IssueType.CONFIGURATION, currentEvent.getPk()
								.getFkOrganizerCode(), LoggingHelper.getCurrentUserName(), null,
						"messages.auditLog.eventImportedSucceed", currentEvent.getPk()
								.getEventCode());
			} catch (final DuplicatedObjectException e) {
				if (duplicatedObjects != null) {
					duplicatedObjects += DUPLICATED_OBJECT_SEPARATOR + e.getObjectName();
				} else {
					duplicatedObjects = e.getObjectName();
				}
			}
		}// end import event

		// import sectors and their gates
		try {
			// Sectors and their gate links are inserted for the whole file at once; a duplicate
			// sector also skips the gate links.
			m_sectorDAO.insert(sectorList);
			m_gateSectorDAO.insert(sectorList);
		} catch (final DuplicatedObjectException e) {
			if (duplicatedObjects != null) {
				duplicatedObjects += DUPLICATED_OBJECT_SEPARATOR + e.getObjectName();
			} else {
				duplicatedObjects = e.getObjectName();
			}
		}

		try {
			// insert access rights
			m_accessRightDAO.insert(arList);
		} catch (final DuplicatedObjectException e) {
			if (duplicatedObjects != null) {
				duplicatedObjects += DUPLICATED_OBJECT_SEPARATOR + e.getObjectName();
			} else {
				duplicatedObjects = e.getObjectName();
			}
		}
		// throw DuplicatedObjectException(duplicated object)
		if (duplicatedObjects != null) {
			final DuplicatedObjectException e = new DuplicatedObjectException(duplicatedObjects);
			LOGGER.warn(LoggingHelper.log("IMPORT_EVENT_LIST", e.getMessage(), e));
			throw e;
		}
	}

	@Override
	public int importTnCEEvent(final String eventCode, final String organizerCode, final String institutionCode)
			throws DuplicatedObjectException, ObjectDoesNotExistException {
		final String logMsg = LoggingHelper.log("IMPORT_EVENT",
				"Event service : Start import event from TnCE. ID : " + eventCode);
		LOGGER.info(logMsg);

		// The query uses the organizer of the current user, not the organizerCode argument.
		final CatalogQuery catalogQuery = new CatalogQuery();
		catalogQuery.setEventCode(eventCode);
		catalogQuery.setOrganizerCode(LoggingHelper.getCurrentOrgCode());

		// get TnCE account information
		final Account account = m_eventDAO.findTnsConfiguration();

		// Without a TnCE slot no remote call is made and -1 is returned.
		if (account.getTnceSlot() == null || account.getTnceSlot().length() == 0) {
			return -1;

		}

		String filename = "";
		try {

			// Credentials of the stored account are set on the proxy factory fetched from Spring
			// before the proxy is created.
			final HessianProxyFactory factory = (HessianProxyFactory) m_beanfactory
					.getBean("factory");

			factory.setUser(account.getTnceUsername());
			factory.setPassword(account.getTncePassword());
			// Both URLs are the common prefix, then the account slot, then the service or
			// conversion path.
			String url = m_url + account.getTnceSlot() + m_serviceUrl;
			String convertUrl = m_url + account.getTnceSlot() + m_convertUrl;
			ExternalAccessControlService acs = null;

			try {
				acs = (ExternalAccessControlService) factory.create(
						ExternalAccessControlService.class, url);
			} catch (MalformedURLException e2) {
				LOGGER.error("event error", e2);
				throw new EventRTException(e2);
			}

			// export from TnCE to XML
			filename = acs.exportCatalogConfiguration(catalogQuery);

			// convert from XML to csv
			try {
				URL nurl;
				try {
					// The file name and "&exportType=CSV" are appended directly, so the configured
					// conversion path has to end where a file name value belongs.
					nurl = new URL(convertUrl + filename + "&exportType=CSV");
				} catch (final MalformedURLException e2) {
					LOGGER.error("event error", e2);
					throw new EventRTException(e2);
				}
				BufferedInputStream in = null;
				BufferedOutputStream out = null;
				FileOutputStream fos = null;
				File exportFile = null;

				try {
					// The local target is checked against the export folder before any byte is
					// downloaded; a failure here lands in the IOException catch below.
					exportFile = resolveExportFile(filename);
					in = new BufferedInputStream(nurl.openStream());
					fos = new FileOutputStream(exportFile);
					out = new BufferedOutputStream(fos);

					// Copies the converted CSV byte by byte; the buffered streams keep this from
					// being one system call per byte.
					int i = in.read();
					while (i != -1) {
						out.write(i);
						i = in.read();
					}
				} catch (final IOException e) {
					LOGGER.error("event error", e);
					throw new EventRTException("Impossible to read URL " + nurl.toString(), e);
				} finally {
					// The buffered output is closed first so its buffer is flushed to fos before
					// fos is closed.
					if (out != null) {
						try {
							out.close();
						} catch (final IOException e) {
							LOGGER.error("Error when close input stream from URL "
									+ nurl.toString(), e);
						}
					}

					if (fos != null) {
						try {
							fos.close();
						} catch (final IOException e) {
							LOGGER.error("Error when close stream from file " + filename, e);
						}
					}

					if (in != null) {
						try {
							in.close();
						} catch (final IOException e) {
							LOGGER.error("Error when close output stream from URL" + nurl.toString(), e);
						}
					}
				}

				// Feeds the downloaded CSV to the definition parser as a TNCI call, which closes
				// this stream and reopens the file by name; the returned ProductDefinition is not
				// inspected, so a parse failure still ends in 0.
				importProductDefinition(
						new FileInputStream(exportFile), filename,
						true);

			} catch (final FileNotFoundException e1) {
				// Covers the FileInputStream opened for the parser; download errors were already
				// wrapped above.
				LOGGER.error("event error", e1);
				throw new EventRTException("Impossible to access file " + m_exportPath
						+ File.separator + filename, e1);
			}

		} catch (final RemoteAccessException remoteException) {
			LOGGER.error("event error", remoteException);
			// A remote ObjectDoesNotExistException arrives only as message text, so it is matched
			// by name and rethrown as the checked local exception; other remote failures pass
			// through unchanged.
			final Throwable rootThr = remoteException.getRootCause();
			if (rootThr != null
					&& rootThr.getMessage().indexOf(
							EventServiceBean.OBJECT_DOES_NOT_EXIST_EXCEPTION) >= 0) {
				throw new ObjectDoesNotExistException(rootThr.getMessage());
			} else {
				throw remoteException;
			}
		}
		final String logMsg2 = LoggingHelper.log("IMPORT_EVENT",
				"Event service : Start import event from TnCE. ID : " + eventCode);
		LOGGER.info(logMsg2);
		// Zero means the remote export, download and parse call went through without an exception.
		return 0;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. With export path exp,
	 * "a.csv" is accepted while "../b.csv" lands outside and is refused; a name resolving to the
	 * folder itself is refused too. Path.startsWith compares whole name elements, so a sibling
	 * folder "exp2" does not pass as inside "exp".
	 */
	private File resolveExportFile(final String fileName) throws IOException {
		final File baseDir = new File(m_exportPath + File.separator).getCanonicalFile();
		final File file = new File(m_exportPath + File.separator + fileName).getCanonicalFile();
		if (file.equals(baseDir) || !file.toPath().startsWith(baseDir.toPath())) {
			throw new FileNotFoundException("File is outside the export folder: " + fileName);
		}
		return file;
	}

	/**
	 * These four lookups turn ObjectDoesNotExistException into a null return so callers can branch
	 * on existence.
	 */
	private Event getEventIdIfExisted(final int barcodeId, final String orgCode,
			final String instCode) {
		Event event = null;
		try {
			event = m_eventDAO.findByID(barcodeId, orgCode, instCode);
		} catch (final ObjectDoesNotExistException e) {
		}
		return event;
	}

	private Product getProductIdIfExisted(final int barcodeId, final String eventCode,
			final String orgCode, final String instCode) {
		Product product = null;
		try {
			product = m_productDAO.findByID(barcodeId, eventCode, orgCode, instCode);
		} catch (final ObjectDoesNotExistException e) {
		}
		return product;
	}

	private Event getEventIfExisted(final Event.PK eventPK) {
		Event event = null;
		try {
			event = m_eventDAO.findByPK(eventPK);
		} catch (final ObjectDoesNotExistException e) {
		}
		return event;
	}

	private Product getProductIfExisted(final Product.PK productPK) {
		Product product = null;
		try {
			product = m_productDAO.findByPK(productPK);
		} catch (final ObjectDoesNotExistException e) {
		}
		return product;
	}

	@Override
	public int importEventFromTnS2(final String seasonCode, final Organizer organizer,
			final boolean isSeasonImport) throws DuplicatedObjectException,
			ObjectDoesNotExistException {
		int result = 0;
		// A season import by a special organizer runs for every organizer the user may access
		// except the institution's special code, each as theater or non-theater; only the result
		// for the code equal to the given organizer is kept, otherwise 0 is returned.
		if (isSeasonImport && MimerelStoreHelper.isSpecialOrganizer(organizer)) {
			for (final String orgCode : LoggingHelper.getPossibleAccessOrgCodeList()) {
				Organizer orgz;
				if (orgCode != null
						&& !orgCode.equals(MimerelStoreHelper.getSpecialOrgCodeOfInstitution())) {
					// Throws ObjectDoesNotExistException to the caller if an accessible code has
					// no organizer record.
					orgz = m_organizerService.findByPK(new Organizer.PK(orgCode, organizer.getPk()
							.getInstitutionCode()));
					if (orgz.getIsTheater()) {
						int tempResult = importEventFromTnS2ForOneOrgWithPerformance(seasonCode,
								orgz, isSeasonImport);
						if (orgCode.equals(organizer.getPk().getCode())) {
							result = tempResult;
						}
					} else {
						int tempResult = importEventFromTnS2ForOneOrg(seasonCode, orgz,
								isSeasonImport);
						if (orgCode.equals(organizer.getPk().getCode())) {
							result = tempResult;
						}
					}
				}
			}
		} else {
			// Theater organizers import events with performances; others import seasons with
			// products.
			if (organizer.getIsTheater()) {
				result = importEventFromTnS2ForOneOrgWithPerformance(seasonCode, organizer,
						isSeasonImport);
			} else {
				result = importEventFromTnS2ForOneOrg(seasonCode, organizer, isSeasonImport);
			}
		}
		return result;
	}

	private int importEventFromTnS2ForOneOrgWithPerformance(final String seasonCode,
			final Organizer organizer, final boolean isSeasonImport) throws DuplicatedObjectException {

		// Pass 0 imports with the organizer's own configuration; pass i imports through provider
		// i-1 of this list.
		List<TicketingProvider> tProviders = m_ticketingProviderService.findByOrganizerCode(
				organizer.getPk().getCode(), organizer.getPk().getInstitutionCode());

		boolean batchTProvider = false;
		int result = 0;
		int resultToReturn = 0;
		int indexTicketingProvider = 0;
		// With n providers the body runs n+1 times; two providers give passes 0, 1 and 2, an empty
		// list one pass.
		do {
			String organizerCodeInCurrentTP = null;
			String insitutionCodeInCurrentTP = null;
			if (indexTicketingProvider != 0) {

				organizerCodeInCurrentTP = tProviders.get(indexTicketingProvider - 1)
						.getOrganismCode();
				insitutionCodeInCurrentTP = tProviders.get(indexTicketingProvider - 1)
						.getInstitutionCode();
				// skip the provider matching the current organizer
				if (insitutionCodeInCurrentTP.equals(organizer.getInstitutionCode())
						&& organizerCodeInCurrentTP.equals(organizer.getPk().getCode())) {
					// continue in a do-while jumps to the loop condition, so the index still
					// advances; the provider that is the organizer itself is skipped because pass
					// 0 already covered it.
					continue;
				}
				// then update the web service configuration for this ticketing
				// provider
				updateSoapConfiguration(tProviders.get(indexTicketingProvider - 1),
						organizer.getTnciVersion(), insitutionCodeInCurrentTP);
			} else {
				organizerCodeInCurrentTP = organizer.getPk().getCode();
				insitutionCodeInCurrentTP = organizer.getInstitutionCode();
				// Selects the main configuration of the client matching the version; a version
				// outside 1, 2, 3, 4 and 6 configures nothing and makes no catalog call below.
				if (organizer.getTnciVersion() == 1) {
					synchronizationProcess.useMainConfiguration();
				} else if (organizer.getTnciVersion() == 2) {
					synchronizationProcessV12
							.useMainConfiguration(organizer.getPk().getCode(), organizer.getPk()
									.getInstitutionCode());
				} else if (organizer.getTnciVersion() == 3) {
					synchronizationProcessV13
							.useMainConfiguration(organizer.getPk().getCode(), organizer.getPk()
									.getInstitutionCode());
				} else if (organizer.getTnciVersion() == 4) {
					synchronizationProcessV14
							.useMainConfiguration(organizer.getPk().getCode(), organizer.getPk()
									.getInstitutionCode());
				} else if (organizer.getTnciVersion() == 6) {
					synchronizationProcessV16
							.useMainConfiguration(organizer.getPk().getCode(), organizer.getPk()
									.getInstitutionCode());
				}
			}

			CatalogExportPerformanceResultData catalogPerformanceResultData = null;
			// Stays -3 only when the chosen warning is INVALID_ACCESS_CONTROL_TYPE or
			// MAIN_SEASON_NOT_FOUND; every other path overwrites it.
			int currentResult = -3;
			try {
				if (organizer.getTnciVersion() == 1) {
					catalogPerformanceResultData = synchronizationProcess.synchronizeCatalog(
							organizerCodeInCurrentTP, seasonCode, null, new Date(
									System.currentTimeMillis()), null, organizer.getIsTheater(),
							null).getCatalogExportPerformanceResultData();
				} else if (organizer.getTnciVersion() == 2) {
					catalogPerformanceResultData = synchronizationProcessV12.synchronizeCatalog(
							organizerCodeInCurrentTP, seasonCode, null, new Date(
									System.currentTimeMillis()), null, organizer.getIsTheater(),
							null).getCatalogExportPerformanceResultData();
				} else if (organizer.getTnciVersion() == 3) {
					catalogPerformanceResultData = synchronizationProcessV13.synchronizeCatalog(
							organizerCodeInCurrentTP, seasonCode, null, new Date(
									System.currentTimeMillis()), null, organizer.getIsTheater(),
							null).getCatalogExportPerformanceResultData();
				} else if (organizer.getTnciVersion() == 4) {
					catalogPerformanceResultData = synchronizationProcessV14.synchronizeCatalog(
							organizerCodeInCurrentTP, seasonCode, null, new Date(
									System.currentTimeMillis()), null, organizer.getIsTheater(),
							null).getCatalogExportPerformanceResultData();
				} else if (organizer.getTnciVersion() == 6) {
					catalogPerformanceResultData = synchronizationProcessV16.synchronizeCatalog(
							organizerCodeInCurrentTP, seasonCode, null, new Date(
									System.currentTimeMillis()), null, organizer.getIsTheater(),
							null).getCatalogExportPerformanceResultData();
				}

			} catch (RemoteConnectFailureException remoteException) {
				LOGGER.error(remoteException.getMessage());
				LOGGER.error(remoteException.getStackTrace());
				result = -3;
				catalogPerformanceResultData = null;
			} catch (Exception e) {
				LOGGER.error(e.getMessage());
				LOGGER.error(e.getStackTrace());
				result = -3;
				catalogPerformanceResultData = null;
			}

			// check for a warning that indicates that not all events are
			// imported
			ExportCatalogWarning warning = null;
			// The first of the three blocking warnings wins; without one, the first warning in the
			// list is used. MAIN_SEASON_NOT_RUNNING maps to -4 and other warnings keep the
			// previous result.
			if (catalogPerformanceResultData != null
					&& CollectionUtils.isNotEmpty(catalogPerformanceResultData
							.getExportCatalogWarnings())) {
				for (ExportCatalogWarning wrg : catalogPerformanceResultData
						.getExportCatalogWarnings()) {
					if (wrg == ExportCatalogWarning.INVALID_ACCESS_CONTROL_TYPE
							|| wrg == ExportCatalogWarning.MAIN_SEASON_NOT_FOUND
							|| wrg == ExportCatalogWarning.MAIN_SEASON_NOT_RUNNING) {
						warning = wrg;
						break;
					}
				}

				if (warning == null
						&& !CollectionUtils.isEmpty(catalogPerformanceResultData
								.getExportCatalogWarnings())) {
					warning = catalogPerformanceResultData.getExportCatalogWarnings().get(0);
				}

				if (warning != null) {
					switch (warning) {
					case INVALID_ACCESS_CONTROL_TYPE:
					case MAIN_SEASON_NOT_FOUND:
						break;
					case MAIN_SEASON_NOT_RUNNING:
						currentResult = -4;
						break;
					default:
						currentResult = result;
					}
				} else {
					currentResult = result;
				}
			} else {
				currentResult = result;
			}

			// Falls back to the current user's institution when the provider or organizer has
			// none.
			if (Strings.isNullOrEmpty(insitutionCodeInCurrentTP)) {
				insitutionCodeInCurrentTP = LoggingHelper.getCurrentInstCode();
			}

			// save imported season data
			if (catalogPerformanceResultData != null) {
				// The save result is adopted only while currentResult is 0; e.g. if the first
				// event returns -2, later events still get saved but no longer change the code.
				for (EventData eventData : catalogPerformanceResultData.getEventDatas()) {
					int tempResult = 0;
					if (indexTicketingProvider != 0) {
						tempResult = saveImportedPerformanceSeason(
								currentResult,
								organizer.getPk().getCode(),
								eventData,
								tProviders.get(indexTicketingProvider - 1).getPk()
										.getTicketingProviderCode(), insitutionCodeInCurrentTP);
					} else {
						tempResult = saveImportedPerformanceSeason(currentResult, organizer.getPk()
								.getCode(), eventData, null, insitutionCodeInCurrentTP);
					}
					if (currentResult == 0) {
						currentResult = tempResult;
						// Marks that at least one event was saved while the pass was still
						// successful, which later forces 0 as the overall result.
						batchTProvider = true;
					}
				}
			}
			result = currentResult;

		} while (++indexTicketingProvider <= tProviders.size() && tProviders != null
				&& tProviders.size() > 0);

		// Otherwise the result of the last pass is returned, e.g. -3 if the last provider could
		// not be reached.
		if (batchTProvider) {
			// at least one event was saved from a successful request
			resultToReturn = 0;
		} else {
			resultToReturn = result;
		}
		return resultToReturn;
	}

	/**
	 * Rebuilds the client configuration of the selected version with the provider's credentials,
	 * host, port and scheme; only version 2 also receives the institution code, and other versions
	 * change nothing.
	 */
	private void updateSoapConfiguration(final TicketingProvider ticketingProvider,
			int tnciVersion, String tndbCode) {
		if (tnciVersion == 1) {

			synchronizationProcess.generateAxisConfiguration(ticketingProvider.getUsername(),
					ticketingProvider.getPassword(), ticketingProvider.getTicketingProviderHost(),
					ticketingProvider.getTicketingProviderPort(),
					ticketingProvider.getTicketingProviderScheme());

		} else if (tnciVersion == 2) {

			synchronizationProcessV12.generateAxisConfiguration(ticketingProvider.getUsername(),
					ticketingProvider.getPassword(), ticketingProvider.getTicketingProviderHost(),
					ticketingProvider.getTicketingProviderPort(),
					ticketingProvider.getTicketingProviderScheme(), tndbCode);

		} else if (tnciVersion == 3) {

			synchronizationProcessV13.generateAxisConfiguration(ticketingProvider.getUsername(),
					ticketingProvider.getPassword(), ticketingProvider.getTicketingProviderHost(),
					ticketingProvider.getTicketingProviderPort(),
					ticketingProvider.getTicketingProviderScheme());
		} else if (tnciVersion == 4) {
			synchronizationProcessV14.generateAxisConfiguration(ticketingProvider.getUsername(),
					ticketingProvider.getPassword(), ticketingProvider.getTicketingProviderHost(),
					ticketingProvider.getTicketingProviderPort(),
					ticketingProvider.getTicketingProviderScheme());
		} else if (tnciVersion == 6) {
			synchronizationProcessV16.generateAxisConfiguration(ticketingProvider.getUsername(),
					ticketingProvider.getPassword(), ticketingProvider.getTicketingProviderHost(),
					ticketingProvider.getTicketingProviderPort(),
					ticketingProvider.getTicketingProviderScheme());
		}
	}

	public SynchronizationProcess getSynchronizationProcess() {
		return synchronizationProcess;
	}

	public void setSynchronizationProcess(final SynchronizationProcess synchronizationProcess) {
		this.synchronizationProcess = synchronizationProcess;
	}

	public SynchronizationProcessV12 getSynchronizationProcessV12() {
		return synchronizationProcessV12;
	}

	public void setSynchronizationProcessV12(
			final SynchronizationProcessV12 synchronizationProcessV12) {
		this.synchronizationProcessV12 = synchronizationProcessV12;
	}

	/**
	 * Same pass structure as the theater variant, but it stores seasons with products, maps a
	 * RemoteException to -6, logs each warning, and returns the last pass result without the batch
	 * flag.
	 */
	private int importEventFromTnS2ForOneOrg(final String seasonCode, final Organizer organizer,
			final boolean isSeasonImport) throws DuplicatedObjectException {

		List<TicketingProvider> tProviders = m_ticketingProviderService.findByOrganizerCode(
				organizer.getPk().getCode(), organizer.getPk().getInstitutionCode());

		int result = 0;
		int indexTicketingProvider = 0;
		do {
			String organizerCodeInCurrentTP = null;
			String insitutionCodeInCurrentTP = null;
			if (indexTicketingProvider != 0) {

				organizerCodeInCurrentTP = tProviders.get(indexTicketingProvider - 1)
						.getOrganismCode();
				insitutionCodeInCurrentTP = tProviders.get(indexTicketingProvider - 1)
						.getInstitutionCode();
				// skip the provider matching the current organizer
				if (insitutionCodeInCurrentTP.equals(organizer.getInstitutionCode())
						&& organizerCodeInCurrentTP.equals(organizer.getPk().getCode())) {
					continue;
				}
				// then update the web service configuration for this ticketing
				// provider
				updateSoapConfiguration(tProviders.get(indexTicketingProvider - 1),
						organizer.getTnciVersion(), insitutionCodeInCurrentTP);
			} else {
				organizerCodeInCurrentTP = organizer.getPk().getCode();
				insitutionCodeInCurrentTP = organizer.getInstitutionCode();
				if (organizer.getTnciVersion() == 1) {
					synchronizationProcess.useMainConfiguration();
				} else if (organizer.getTnciVersion() == 2) {
					synchronizationProcessV12
							.useMainConfiguration(organizer.getPk().getCode(), organizer.getPk()
									.getInstitutionCode());
				} else if (organizer.getTnciVersion() == 3) {
					synchronizationProcessV13
							.useMainConfiguration(organizer.getPk().getCode(), organizer.getPk()
									.getInstitutionCode());
				} else if (organizer.getTnciVersion() == 4) {
					synchronizationProcessV14
							.useMainConfiguration(organizer.getPk().getCode(), organizer.getPk()
									.getInstitutionCode());
				} else if (organizer.getTnciVersion() == 6) {
					synchronizationProcessV16
							.useMainConfiguration(organizer.getPk().getCode(), organizer.getPk()
									.getInstitutionCode());
				}
			}

			// Stays -3 only for the two blocking warnings that do not set a code; the other
			// outcomes overwrite it.
			int currentResult = -3;
			ExportCatalogWarning warning = null;
			CatalogExportResultData catalogResultData = null;
			try {
				if (organizer.getTnciVersion() == 1) {
					catalogResultData = synchronizationProcess.synchronizeCatalog(
							organizerCodeInCurrentTP, seasonCode, null, new Date(
									System.currentTimeMillis()), null, organizer.getIsTheater(),
							null).getCatalogExportResultData();
				} else if (organizer.getTnciVersion() == 2) {
					catalogResultData = synchronizationProcessV12.synchronizeCatalog(
							organizerCodeInCurrentTP, seasonCode, null, new Date(
									System.currentTimeMillis()), null, organizer.getIsTheater(),
							null).getCatalogExportResultData();
				} else if (organizer.getTnciVersion() == 3) {
					catalogResultData = synchronizationProcessV13.synchronizeCatalog(
							organizerCodeInCurrentTP, seasonCode, null, new Date(
									System.currentTimeMillis()), null, organizer.getIsTheater(),
							null).getCatalogExportResultData();
				} else if (organizer.getTnciVersion() == 4) {
					catalogResultData = synchronizationProcessV14.synchronizeCatalog(
							organizerCodeInCurrentTP, seasonCode, null, new Date(
									System.currentTimeMillis()), null, organizer.getIsTheater(),
							null).getCatalogExportResultData();
				} else if (organizer.getTnciVersion() == 6) {
					catalogResultData = synchronizationProcessV16.synchronizeCatalog(
							organizerCodeInCurrentTP, seasonCode, null, new Date(
									System.currentTimeMillis()), null, organizer.getIsTheater(),
							null).getCatalogExportResultData();
				}

			} catch (RemoteConnectFailureException remoteException) {
				LOGGER.error(remoteException.getMessage());
				LOGGER.error(remoteException.getStackTrace());
				result = -3;
				catalogResultData = null;
			} catch (RemoteException remoteException) {
				LOGGER.error(remoteException.getMessage());
				LOGGER.error(remoteException.getStackTrace());
				result = -6;
				catalogResultData = null;
			} catch (Exception e) {
				LOGGER.error(e.getMessage());
				LOGGER.error(e.getStackTrace());
				result = -3;
				catalogResultData = null;
			}

			// check for a warning that indicates that not all events are
			// imported
			if (catalogResultData != null
					&& CollectionUtils.isNotEmpty(catalogResultData.getExportCatalogWarnings())) {
				for (ExportCatalogWarning wrg : catalogResultData.getExportCatalogWarnings()) {
					LOGGER.warn("Got this warning from the server during catalog request: " + wrg);
					if (wrg == ExportCatalogWarning.INVALID_ACCESS_CONTROL_TYPE
							|| wrg == ExportCatalogWarning.MAIN_SEASON_NOT_FOUND
							|| wrg == ExportCatalogWarning.MAIN_SEASON_NOT_RUNNING) {
						warning = wrg;
						break;
					}
				}

				// Without one of the three blocking warnings the first reported warning decides
				// the code.
				if (warning == null) {
					if (!CollectionUtils.isEmpty(catalogResultData.getExportCatalogWarnings())) {
						warning = catalogResultData.getExportCatalogWarnings().get(0);
					}
				}

				if (warning != null) {
					switch (warning) {
					case INVALID_ACCESS_CONTROL_TYPE:
					case MAIN_SEASON_NOT_FOUND:
						break;
					case MAIN_SEASON_NOT_RUNNING:
						currentResult = -4;
						break;
					default:
						currentResult = result;
					}
				} else {
					currentResult = result;
				}
			} else {
				currentResult = result;
			}

			// save imported season data
			if (catalogResultData != null) {
				// Provider passes pass the provider's own key institution; pass 0 passes the
				// organizer's institution.
				for (SeasonData sdata : catalogResultData.getSeasonDatas()) {
					int rtn = 0;
					if (indexTicketingProvider != 0) {
						rtn = saveImportedSeason(currentResult, organizer.getPk().getCode(), sdata,
								tProviders.get(indexTicketingProvider - 1).getPk()
										.getTicketingProviderCode(),
								tProviders.get(indexTicketingProvider - 1).getPk()
										.getInstitutionCode());
					} else {
						rtn = saveImportedSeason(currentResult, organizer.getPk().getCode(), sdata,
								null, insitutionCodeInCurrentTP);
					}
					// Only the first non-zero save result replaces a successful request code;
					// later ones are ignored.
					if (currentResult == 0) {
						currentResult = rtn;
					}
				}
			}
			result = currentResult;

		} while (tProviders != null && ++indexTicketingProvider <= tProviders.size()
				&& tProviders.size() > 0);
		return result;
	}

	/**
	 * -1 stands in the event id when the season carries no barcode id, and the gap is logged.
	 */
	int getEventBarcodeId(final SeasonData sdata) {
		int barcodeId = -1;
		if (sdata.getBarcodeId() != null) {
			barcodeId = sdata.getBarcodeId().intValue();
		} else {
			LOGGER.warn("Barcode id of season " + sdata.getSeasonCode() + "/"
					+ sdata.getSeasonName() + " is null. This season can not be controlled");
		}
		return barcodeId;
	}

	int getEventBarcodeId(final EventData edata) {
		int barcodeId = -1;
		if (edata.getBarcodeId() != null) {
			barcodeId = edata.getBarcodeId().intValue();
		} else {
			LOGGER.warn("Barcode id of season " + edata.getSeasonCode() + "/"
					+ edata.getSeasonName() + " is null. This season can not be controlled");
		}
		return barcodeId;
	}

	/**
	 * Same rule for products: -1 when the barcode id is missing.
	 */
	int getProductBarcodeId(final ProductData pdata) {
		int barcodeId = -1;
		if (pdata.getBarcodeId() != null) {
			barcodeId = pdata.getBarcodeId().intValue();
		} else {
			LOGGER.warn("Barcode id of season " + pdata.getCode() + "/" + pdata.getInternalName()
					+ " is null. This season can not be controlled");
		}
		return barcodeId;
	}

	int getProductBarcodeId(final PerformanceData pdata) {
		int barcodeId = -1;
		if (pdata.getBarcodeId() != null) {
			barcodeId = pdata.getBarcodeId().intValue();
		} else {
			LOGGER.warn("Barcode id of season " + pdata.getCode() + "/" + pdata.getInternalName()
					+ " is null. This season can not be controlled");
		}
		return barcodeId;
	}

	/**
	 * Performance products use the performance code unchanged as product code.
	 */
	private String generatePerformanceCode(final PerformanceData pdata) {
		return pdata.getCode();
	}

	private int saveImportedPerformanceSeason(final int resultFromTnSRequest, final String orgCode,
			final EventData edata, final String tProviderCode, final String instCode)
			throws DuplicatedObjectException {
		// Starts from the request code; it becomes -2 when the event already existed and -5 when a
		// product code had to be extended with its space.
		int result = resultFromTnSRequest;
		Event event = null;
		final Event.PK eventPK = new Event.PK();
		eventPK.setFkOrganizerCode(orgCode);
		eventPK.setInstitutionCode(instCode);
		// With provider "TP1", event "E7" and season "S24" the code is "TP1_E7_S24"; without a
		// provider it is "E7_S24".
		if (tProviderCode != null) {
			eventPK.setEventCode(tProviderCode + "_" + edata.getEventCode() + "_"
					+ edata.getSeasonCode());
		} else {
			eventPK.setEventCode(edata.getEventCode() + "_" + edata.getSeasonCode());
		}
		eventPK.setSeasonCode(edata.getSeasonCode());

		int edataId = getEventBarcodeId(edata);
		// Events are matched by barcode id, not by code, so an event whose id now maps to a new
		// code is deleted with all its dependents through delete and rebuilt as new.
		event = getEventIdIfExisted(edataId, orgCode, instCode);
		if (event != null && !event.getPk().getEventCode().equals(eventPK.getEventCode())) {
			List<Event.PK> listDelete = new ArrayList<Event.PK>();
			listDelete.add(event.getPk());
			try {
				this.delete(listDelete);
			} catch (final ObjectDoesNotExistException e) {
			}
			event = null;
		}
		if (event != null) {
			LOGGER.info("import existed event: " + event.getPk().getEventCode() + "-"
					+ event.getName());

			if (!Strings.isNullOrEmpty(tProviderCode)) {
				event.setName(tProviderCode + "_" + edata.getEventName() + "_"
						+ edata.getSeasonName());
			} else {
				event.setName(edata.getEventName() + "_" + edata.getSeasonName());
			}

			event.setTicketingProvider(tProviderCode);
			// Replaces the key with the one built above, which also carries the season code.
			event.setPk(eventPK);
			m_eventDAO.updateSynchroWithSpecificOrganizer(event);

			result = -2;

			for (PerformanceData pdata : edata.getPerformanceDatas()) {
				Product product = null;
				Product.PK productPK = new Product.PK();
				productPK.setFkOrganizerCode(orgCode);
				productPK.setFkEventCode(event.getPk().getEventCode());
				String pdataCode = generatePerformanceCode(pdata);
				productPK.setProductCode(pdataCode);
				productPK.setInstitutionCode(instCode);

				int pdataId = getProductBarcodeId(pdata);
				// Products are matched by barcode id inside the event; a changed code first moves
				// the list entries to the new code, using the performance start as timestamp, then
				// deletes the old product so it is recreated below.
				product = getProductIdIfExisted(pdataId, event.getPk().getEventCode(), orgCode, instCode);
				if (product != null && !product.getPk().getProductCode().equals(productPK.getProductCode())) {
					// Update product code in list entry
					listService.updateListEntriesWithNewProductCode(orgCode,
							event.getPk().getEventCode(), product.getPk().getProductCode(),
							productPK.getProductCode(), Timestamp.valueOf(pdata.getStart()),
							instCode);

					m_productDAO.delete(product.getPk());
					product = null;
				}
				// A product whose code is unchanged only gets name and id refreshed; its access
				// rights are left as they were.
				if (product != null) {
					product.setName(pdata.getInternalName());
					product.setProductId(getProductBarcodeId(pdata));
					product.setPk(productPK);
					m_productDAO.updateSynchroWithSpecificOrganizer(product);
				} else {
					product = new Product();
					product.setPk(productPK);
					product.setName(pdata.getInternalName());
					product.setProductId(getProductBarcodeId(pdata));
					product.setIsSentToDevices(listService.shouldServerSynchronizeLists());
					try {
						m_productDAO.insert(product);
					} catch (final DuplicatedObjectException e) {
						productPK.setProductCode(pdataCode + "_" + pdata.getSpace());
						productPK.setInstitutionCode(instCode);
						product.setPk(productPK);
						m_productDAO.insert(product);
						result = -5;
					}

					// Gate, sector, calendar and access right are only built for products created
					// here and only when the performance names a space.
					if (pdata.getSpace() != null) {
						// add gate, sector, calendar and access right
						createAccessRights(productPK, pdata, orgCode, instCode);
					}
				}
			}
		} else {
			event = new Event();
			if (tProviderCode != null) {
				event.setName(tProviderCode + "_" + edata.getEventName() + "_"
						+ edata.getSeasonName());
			} else {
				event.setName(edata.getEventName() + "_" + edata.getSeasonName());
			}
			edataId = getEventBarcodeId(edata);
			event.setEventId(edataId);
			event.setTicketingProvider(tProviderCode);
			event.setPk(eventPK);
			// A brand-new event starts with last control synchronization 0.
			event.setLastCtrlSynchroTnci(NumberUtils.INTEGER_ZERO);
			// insert event
			try {
				// A failed insert is only logged; the products below are still inserted under this
				// event code.
				m_eventDAO.insert(event);
			} catch (final Exception e) {
				LOGGER.error(e);
			}

			for (PerformanceData pdata : edata.getPerformanceDatas()) {
				Product product = null;
				Product.PK productPK = new Product.PK();
				productPK.setFkOrganizerCode(orgCode);
				productPK.setFkEventCode(event.getPk().getEventCode());
				String pdataCode = generatePerformanceCode(pdata);
				productPK.setProductCode(pdataCode);
				productPK.setInstitutionCode(instCode);
				product = new Product();
				product.setPk(productPK);
				product.setName(pdata.getInternalName());
				int dataId = getProductBarcodeId(pdata);
				product.setProductId(dataId);
				product.setIsSentToDevices(listService.shouldServerSynchronizeLists());
				product.setIsMultiEntry(pdata.isMultiEntry());
				// A missing number of entries is stored as 0.
				product.setNumOfEntries(pdata.getNumOfEntries() == null ? 0 : pdata.getNumOfEntries());

				try {
					m_productDAO.insert(product);
				} catch (final DuplicatedObjectException pdtExistEx) {
					productPK.setProductCode(pdataCode + "_" + pdata.getSpace());
					product.setPk(productPK);
					try {
						m_productDAO.insert(product);
						result = -5;
					} catch (final DuplicatedObjectException e) {
						LOGGER.error("Duplicate exception when insert product" + product.getPk().getProductCode());
						throw e;
					}
				}

				if (pdata.getSpace() != null) {
					// add gate, sector, calendar and access right
					createAccessRights(productPK, pdata, orgCode, instCode);
				}
			}
		}
		return result;
	}

	/**
	 * Builds the control setup of one performance product: gate named after the space, sector for
	 * space and event, calendar named after the performance code, access right linking them, then
	 * switches the product to calendar validity and enables it.
	 */
	private void createAccessRights(final Product.PK productPK, final PerformanceData pdata,
			final String orgCode, final String instCode) {

		// Performance start strings are expected in this form; a mismatch raises ParseException,
		// caught below.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// gate
		Gate gate = new Gate();
		Gate.PK gatePK = new Gate.PK(orgCode, pdata.getSpace(), instCode);
		gate.setPk(gatePK);
		// The gate is only inserted when the lookup reports it missing, so products sharing a
		// space share one gate.
		try {
			m_gateDAO.findByPK(gatePK);
		} catch (final ObjectDoesNotExistException e) {
			try {
				m_gateDAO.insert(gate);
			} catch (final DuplicatedObjectException dupEx) {
				// It is already inserted should not be possible
			}
		}

		// sector
		GateSector sector = new GateSector();
		GateSector.PK sectorPK = new GateSector.PK(orgCode, pdata.getSpace(), productPK.getFkEventCode(), instCode);
		// This DAO signals absence with null rather than an exception; the sector and its gate
		// link are created only once per space and event.
		if (m_sectorDAO.findByPK(sectorPK) == null) {
			sector.setPk(sectorPK);
			List<Gate> gates = new ArrayList<Gate>();
			gates.add(gate);
			sector.setGates(gates);
			try {
				m_sectorDAO.insert(sector);
			} catch (final DuplicatedObjectException dupEx) {
				// It is already inserted should not be possible
			}

			try {
				GateSector mapper = new GateSector();
				GateSector.PK mapperPK = new GateSector.PK(orgCode, pdata.getSpace(), productPK.getFkEventCode(), instCode);
				mapper.setPk(mapperPK);
				mapper.setGates(gates);
				m_gateSectorDAO.insert(mapper, gates);
			} catch (final DuplicatedObjectException dupEx) {
				// It is already inserted should not be possible
			}
		}

		// calendar
		Calendar calendar = new Calendar();
		// The calendar code equals the performance code, so each performance gets its own calendar
		// inside the event.
		Calendar.PK calendarPK = new Calendar.PK(orgCode, pdata.getCode(),
				productPK.getFkEventCode(), instCode);

		// validity period
		ValidityPeriod[] validityPeriods = new ValidityPeriod[1];
		ValidityPeriod validityPeriod = new ValidityPeriod();
		ValidityPeriod.PK validityPeriodPK = new ValidityPeriod.PK();
		validityPeriodPK.setCalendarCode(pdata.getCode());
		validityPeriodPK.setOrganizerCode(orgCode);
		validityPeriod.setPk(validityPeriodPK);

		try {
			// Set validity period
			if (pdata.getOpeningTime() == null) {
				long validityBegin = sdf.parse(pdata.getStart()).getTime() - this.m_entryMargin
						* 60 * 1000L;
				validityPeriod.setValidityBegin(new Timestamp(validityBegin));
			} else {
				long validityBegin = sdf.parse(pdata.getStart()).getTime()
						- (pdata.getOpeningTime().getTimeSpan() * 1000L);
				validityPeriod.setValidityBegin(new Timestamp(validityBegin));
			}

			// Tolerance and duration are seconds; start 20:00:00, tolerance 900 and duration 7200
			// end validity at 22:15:00. With neither, validity ends the entry margin after the
			// start.
			if (pdata.getTolerance() != 0l) {
				if (pdata.getDuration() != null) {
					long validityEnd = sdf.parse(pdata.getStart()).getTime() + pdata.getTolerance()
							* 1000L + pdata.getDuration().getTimeSpan() * 1000L;
					validityPeriod.setValidityEnd(new Timestamp(validityEnd));
				} else {
					long validityEnd = sdf.parse(pdata.getStart()).getTime() + pdata.getTolerance()
							* 1000L;
					validityPeriod.setValidityEnd(new Timestamp(validityEnd));
				}
			} else {
				if (pdata.getDuration() != null) {
					long validityEnd = sdf.parse(pdata.getStart()).getTime()
							+ pdata.getDuration().getTimeSpan() * 1000L;
					validityPeriod.setValidityEnd(new Timestamp(validityEnd));
				} else {
					long validityEnd = sdf.parse(pdata.getStart()).getTime() + this.m_entryMargin
							* 60 * 1000L;
					validityPeriod.setValidityEnd(new Timestamp(validityEnd));
				}
			}
		} catch (final ParseException e) {
			LOGGER.warn("Could not parse calendar", e);
		}
		validityPeriods[0] = validityPeriod;

		calendar.setValidityPeriods(validityPeriods);

		try {
			// The calendar is only inserted when the theater-mode lookup reports it missing.
			m_calendarDAO.findByPKWithTheaterMode(calendarPK);
		} catch (final ObjectDoesNotExistException e) {
			try {
				calendar.setPk(calendarPK);
				m_calendarDAO.insert(calendar);
			} catch (final DuplicatedObjectException ed) {
				LOGGER.error("Could not create calendar", ed);
			}
		}

		// access right
		AccessRight access = new AccessRight();
		// One access per ticket through the sector, limited to the calendar period and without
		// checkout.
		AccessRight.PK accessPK = new AccessRight.PK(orgCode, productPK.getFkEventCode(),
				productPK.getProductCode(), sectorPK.getCode());
		access.setCalendarCode(calendarPK.getCalendarCode());
		access.setIllimittedAccess(false);
		access.setIllimittedPeriod(false);
		access.setIsCheckoutAllowed(false);
		access.setNbAccess(1);
		access.setPk(accessPK);

		try {
			m_accessRightDAO.insertWithTheaterMode(access);
		} catch (final DuplicatedObjectException ed) {
			LOGGER.warn("Could not create access right with product code : "
					+ accessPK.getFkProductCode());
		}

		try {
			// Re-reads the product so the update starts from the stored row, then turns it into a
			// calendar-driven, enabled product with -1 validity days.
			Product product = m_productDAO.findByPK(productPK);

			// update Product
			product.setConsecutiveDays(0);
			product.setCalendarCode(calendarPK.getCalendarCode());
			product.setExpirationDelayFirstEntry(0);
			product.setIsCounter(false);
			product.setIsEnabled(true);
			product.setIsSentToDevices(true);
			product.setLightFrecuency(0);
			product.setNbValidityDays(-1);
			product.setUseCalendarValidity(true);

			m_productDAO.update(product);

			// enable product
			List<Product.PK> pks = new ArrayList<Product.PK>();
			pks.add(productPK);
			// Enabling goes through a separate DAO call taking a key list.
			m_productDAO.enable(pks);

		} catch (final ObjectDoesNotExistException e) {
			LOGGER.error("Just created product does not exist: " + productPK.toString(), e);
		}
	}

	/**
	 * Season events are found by key, not by barcode id; the code is provider_season, or the
	 * season code alone when no provider is given.
	 */
	private int saveImportedSeason(final int resultFromTnSRequest, final String orgCode,
			final SeasonData sdata, final String tProviderCode, final String instCode)
			throws DuplicatedObjectException {
		int result = resultFromTnSRequest;
		Event event = null;
		final Event.PK eventPK = new Event.PK();
		eventPK.setFkOrganizerCode(orgCode);
		eventPK.setInstitutionCode(instCode);
		if (tProviderCode != null && !tProviderCode.equals("")) {
			eventPK.setEventCode(tProviderCode + "_" + sdata.getSeasonCode());
		} else {
			eventPK.setEventCode(sdata.getSeasonCode());
		}

		event = getEventIfExisted(eventPK);
		if (event != null) {
			// An existing season reports -2 and gets its name and barcode id refreshed.
			result = -2;
			LOGGER.info("import existed event: " + event.getPk().getEventCode() + "-"
					+ event.getName());

			if (tProviderCode != null && !tProviderCode.equals("")) {
				event.setName(tProviderCode + "_" + sdata.getSeasonName());
			} else {
				event.setName(sdata.getSeasonName());
			}
			event.setEventId(getEventBarcodeId(sdata));
			m_eventDAO.updateWithSpecificOrganizer(event);

			for (ProductData pdata : sdata.getProductDatas()) {
				Product product = null;
				Product.PK productPK = new Product.PK();
				productPK.setFkOrganizerCode(orgCode);
				productPK.setFkEventCode(event.getPk().getEventCode());
				productPK.setProductCode(pdata.getCode());
				// Only this branch falls back to the current institution when none was passed.
				if (instCode != null) {
					productPK.setInstitutionCode(instCode);
				} else {
					productPK.setInstitutionCode(LoggingHelper.getCurrentInstCode());
				}
				product = getProductIfExisted(productPK);
				// Existing products keep their settings apart from name and id; new ones also get
				// multi-entry data, with a missing entry count stored as 0.
				if (product != null) {
					product.setName(pdata.getInternalName());
					product.setProductId(getProductBarcodeId(pdata));
					m_productDAO.updateWithSpecificOrganizer(product);
				} else {
					product = new Product();
					product.setPk(productPK);
					product.setName(pdata.getInternalName());
					product.setProductId(getProductBarcodeId(pdata));
					product.setIsSentToDevices(listService.shouldServerSynchronizeLists());
					product.setIsMultiEntry(pdata.isMultiEntry());
					product.setNumOfEntries(pdata.getNumOfEntries() == null ? 0 : pdata
							.getNumOfEntries());
					m_productDAO.insert(product);
				}
			}
		} else {
			event = new Event();
			if (tProviderCode != null && !tProviderCode.equals("")) {
				event.setName(tProviderCode + "_" + sdata.getSeasonName());
			} else {
				event.setName(sdata.getSeasonName());
			}
			event.setEventId(getEventBarcodeId(sdata));
			event.setTicketingProvider(tProviderCode);
			event.setPk(eventPK);
			event.setLastCtrlSynchroTnci(NumberUtils.INTEGER_ZERO);
			// A duplicate on insert propagates to the caller and ends the pass.
			m_eventDAO.insert(event);

			for (ProductData pdata : sdata.getProductDatas()) {
				Product product = null;
				Product.PK productPK = new Product.PK();
				productPK.setFkOrganizerCode(orgCode);
				productPK.setFkEventCode(event.getPk().getEventCode());
				productPK.setProductCode(pdata.getCode());
				productPK.setInstitutionCode(instCode);
				product = new Product();
				product.setPk(productPK);
				product.setName(pdata.getInternalName());
				product.setProductId(getProductBarcodeId(pdata));
				product.setIsSentToDevices(listService.shouldServerSynchronizeLists());
				m_productDAO.insert(product);
			}
		}
		return result;
	}

	@Override
	public ProductDefinition saveEventProducts(final Event event, final List<Product> products,
			final boolean eventMustNotExist, final boolean deleteMissing)
			throws DuplicatedObjectException {
		// Result 1 with event and products means everything was stored, 0 carries the rejected
		// product codes as text, 2 carries the event code when insertEvent refused it.
		ProductDefinition prodDef = new ProductDefinition();
		// save event
		boolean saveEvent = insertEvent(event, eventMustNotExist);

		// save products
		if (saveEvent) {
			List<String> processedProductCodes = insertProducts(event.getPk().getEventCode(),
					products, deleteMissing);
			if (processedProductCodes.size() == 0) {
				prodDef.setEvent(event);
				prodDef.setProducts(products);
				prodDef.setResult(1);
				prodDef.setMessage("[OK]");
			} else {
				LOGGER.warn(LoggingTool.log("CREATE_EVENT", event.getPk()
						.getEventCode(), "Can't insert or update product(s)", event, null));
				prodDef.setResult(0);
				prodDef.setMessage(CollectionUtil.toString(processedProductCodes));
			}
		} else {
			LOGGER.warn(LoggingTool.log("CREATE_EVENT", event.getPk()
					.getEventCode(), "Can't insert or update event", event, null));
			prodDef.setResult(2);
			prodDef.setMessage(event.getPk().getEventCode());
		}
		return prodDef;
	}

	public CalendarDAO getCalendarDAO() {
		return m_calendarDAO;
	}

	public void setCalendarDAO(final CalendarDAO calendarDao) {
		this.m_calendarDAO = calendarDao;
	}

	/**
	 * Reads the binary EventConfig that exportEvents writes; serializer and read errors both
	 * surface as EventRTException.
	 */
	private EventConfig readObject(final InputStream inputStream) {

		EventConfig eventConfigInner = null;
		try {
			LOGGER.info("inputStream: " + inputStream.toString());
			eventConfigInner = (EventConfig) m_serializerService.readObjectAsBinary(
					EventConfig.class, inputStream);
		} catch (final SerializerException e) {
			LOGGER.warn(LoggingHelper.log("IMPORT_EVENT_LIST",
					"SerializerException was thrown", e));
			throw new EventRTException(e);
		} catch (final IOException e) {
			LOGGER.warn(LoggingHelper.log("IMPORT_EVENT_LIST",
					"Can't read data from  file", e));
			throw new EventRTException(e);
		}
		return eventConfigInner;
	}

	/**
	 * Counterpart of readObject; a failure aborts the export with EventRTException.
	 */
	private void writeObject(final EventConfig eventConfig, final OutputStream outputStream) {
		try {
			m_serializerService.writeObjectAsBinary(eventConfig, outputStream);
		} catch (final SerializerException e) {
			LOGGER.warn(LoggingHelper.log("EXPORT_EVENT",
					"SerializerException was thrown", e));
			throw new EventRTException(e);
		} catch (final IOException e) {
			LOGGER.warn(LoggingHelper.log("EXPORT_EVENT",
					"Can't write data to file", e));
			throw new EventRTException(e);
		}
	}

	/**
	 * Accepts at most one block of whitespace between two runs of visible characters, up to 100
	 * characters: "ROCK 2024" and "A  B" pass, "A B C" fails.
	 */
	private boolean checkEventCode(final String eventCode) {
		return eventCode.matches("[^\\x00-\\x1F\\x7F\\s]*[\\s]*[^\\x00-\\x1F\\x7F\\s]*")
				&& eventCode.length() <= 100;
	}

	/**
	 * Codes over 100 characters are cut in place before the first '@' and checked again, so a
	 * 120-character "ABC@..." becomes "ABC". Long codes without '@' and codes breaking the pattern
	 * are returned as errors, and any error rejects the whole import.
	 */
	private List<String> checkProductCode(final List<Product> products) {
		List<String> errorProductCodes = new ArrayList<String>();
		for (final Product product : products) {
			if (product.getPk().getProductCode().length() > 100) {
				if (product.getPk().getProductCode().contains("@")) {
					product.getPk().setProductCode(
							product.getPk()
									.getProductCode()
									.substring(0, product.getPk().getProductCode().indexOf("@")));
					if (!product.getPk().getProductCode()
							.matches("[^\\x00-\\x1F\\x7F\\s]*[\\s]*[^\\x00-\\x1F\\x7F\\s]*")
							|| product.getPk().getProductCode().length() > 100) {
						LOGGER.info("An error occurs for product : "
								+ product.getPk().getProductCode());
						errorProductCodes.add(product.getPk().getProductCode());
					}
				} else {
					LOGGER.info("An error occurs for product : " + product.getPk().getProductCode());
					errorProductCodes.add(product.getPk().getProductCode());
				}
			} else if (!product.getPk()
					.getProductCode()
					.matches("[^\\x00-\\x1F\\x7F\\s]*[\\s]*[^\\x00-\\x1F\\x7F\\s]*")) {
				LOGGER.info("An error occurs for product : " + product.getPk().getProductCode());
				errorProductCodes.add(product.getPk().getProductCode());
			}
		}
		return errorProductCodes;
	}

	@Override
	public void updateVisitorCronStatus(String[] eventCodes, String organizerCode, String institutionCode) {
		m_eventDAO.updateVisitorCronStatus(eventCodes, organizerCode, institutionCode);
	}

	public SectorDAO getSectorDAO() {
		return m_sectorDAO;
	}

	public void setSectorDAO(SectorDAO sectorDAO) {
		this.m_sectorDAO = sectorDAO;
	}

	public GateSectorDAO getGateSectorDAO() {
		return m_gateSectorDAO;
	}

	public void setGateSectorDAO(GateSectorDAO gateSectorDAO) {
		this.m_gateSectorDAO = gateSectorDAO;
	}

	public AccessRightDAO getAccessRightDAO() {
		return m_accessRightDAO;
	}

	public void setAccessRightDAO(AccessRightDAO accessRightDAO) {
		this.m_accessRightDAO = accessRightDAO;
	}

	public String getUrl() {
		return m_url;
	}

	public void setUrl(String url) {
		this.m_url = url;
	}

	public String getConvertUrl() {
		return m_convertUrl;
	}

	public void setConvertUrl(String convertUrl) {
		this.m_convertUrl = convertUrl;
	}

	public void setOrganizerService(OrganizerService organizerService) {
		this.m_organizerService = organizerService;
	}

	public OrganizerService getOrganizerService() {
		return m_organizerService;
	}

	public SynchronizationProcessV13 getSynchronizationProcessV13() {
		return synchronizationProcessV13;
	}

	public void setSynchronizationProcessV13(
			SynchronizationProcessV13 synchronizationProcessV13) {
		this.synchronizationProcessV13 = synchronizationProcessV13;
	}

	@Override
    public List<Event.PK> findAllEventPK(final String organizerCode, final String institutionCode,
            final List<String> eventCodes) {
        // Keeps the organizer's events whose code is listed; listed codes without a stored event
        // are ignored, and the order follows the DAO result.
        List<Event.PK> pks = Lists.newArrayListWithCapacity(eventCodes.size());
        List<Event> events = m_eventDAO.findAllByOrg(organizerCode, institutionCode);
        for (Event event : events) {
            if (eventCodes.contains(event.getPk().getEventCode())) {
                pks.add(event.getPk());
            }
        }
        return pks;
    }

    public SynchronizationProcessV14 getSynchronizationProcessV14() {
		return synchronizationProcessV14;
	}

	public void setSynchronizationProcessV14(
			SynchronizationProcessV14 synchronizationProcessV14) {
		this.synchronizationProcessV14 = synchronizationProcessV14;
	}

	public SynchronizationProcessV16 getSynchronizationProcessV16() {
		return synchronizationProcessV16;
	}

	public void setSynchronizationProcessV16(
			SynchronizationProcessV16 synchronizationProcessV16) {
		this.synchronizationProcessV16 = synchronizationProcessV16;
	}

}
