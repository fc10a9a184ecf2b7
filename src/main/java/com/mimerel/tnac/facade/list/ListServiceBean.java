/*
 * Manages white-list and black-list entries. It imports them page by page from remote
 * synchronization services, parses uploaded delimited files and fixed-width or tab-separated
 * reseller files, stores entries and their list-file rows through the DAOs, and exports, counts
 * and deletes them. Remote imports run from importListFromTnS2 through importPagingAllList, which
 * repeats importPagingList until a page reports no more; importPagingList picks the
 * synchronization process by the organizer's TnCI version and moves per-event last-update
 * timestamps. Reseller files are translated to local event and product codes through
 * ResellerMapping lookups. The date formatters and listEntryNotValid are instance state shared by
 * every call on the bean, and every collaborator is injected through a setter.
 */
package com.mimerel.tnac.facade.list;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.ListType;
import com.mimerel.generated.wsdl2java.remote.tnci.v1_1.TicketType;
import com.mimerel.resa.object.core.CatalogQuery;
import com.mimerel.tnac.access.event.EventDAO;
import com.mimerel.tnac.access.list.ListDAO;
import com.mimerel.tnac.access.list.ListFileDAO;
import com.mimerel.tnac.access.product.ProductDAO;
import com.mimerel.tnac.access.resellerMapping.ResellerMappingDAO;
import com.mimerel.tnac.access.serverconfig.ServerConfigDAO;
import com.mimerel.tnac.constant.ExternalResellerType;
import com.mimerel.tnac.desk.InsertOrUpdateResultEnum;
import com.mimerel.tnac.exception.MissingResellerConfigException;
import com.mimerel.tnac.facade.list.adapters.ListAdapterFactory;
import com.mimerel.tnac.object.auditlog.Criticity;
import com.mimerel.tnac.object.auditlog.IssueType;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.calendar.ValidityPeriod;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.BlacklistReason;
import com.mimerel.tnac.object.list.CountByEvent;
import com.mimerel.tnac.object.list.CountByFileName;
import com.mimerel.tnac.object.list.CountEntriesByEvent;
import com.mimerel.tnac.object.list.CountEntriesByFilename;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.list.ListExportQuery;
import com.mimerel.tnac.object.list.ListFile;
import com.mimerel.tnac.object.list.ListProductsCriteria;
import com.mimerel.tnac.object.list.ResellerMapping;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.object.product.ProductCalendar;
import com.mimerel.tnac.object.product.ProductQuery;
import com.mimerel.tnac.object.ticketingProvider.TicketingProvider;
import com.mimerel.tnac.object.tns.Account;
import com.mimerel.tnac.service.auditlog.AuditLogService;
import com.mimerel.tnac.service.calendar.CalendarService;
import com.mimerel.tnac.service.dto.ListExportResultData;
import com.mimerel.tnac.service.list.ListService;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.service.ticketingProvider.TicketingProviderService;
import com.mimerel.tnac.synchronization.process.SynchronizationProcess;
import com.mimerel.tnac.synchronization.process.SynchronizationProcessV12;
import com.mimerel.tnac.synchronization.process.SynchronizationProcessV13;
import com.mimerel.tnac.synchronization.process.SynchronizationProcessV14;
import com.mimerel.tnac.synchronization.process.SynchronizationProcessV16;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ForeignKeyViolationException;
import com.mimerel.resa.util.exception.IllegalArgumentRTException;
import com.mimerel.tnac.util.exception.InvalidArgumentRTException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.misc.FileHelper;
import com.mimerel.tnac.util.misc.StringUtil;
import com.mimerel.tnac.util.persistence.KeyUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.CollectionUtils;

public class ListServiceBean implements ListService {
	private static final Log LOGGER = LogFactory.getLog(ListServiceBean.class);
	/**
	 * One synchronization process per TnCI version of the organizer: the unsuffixed field serves
	 * version 1, V12 serves version 2, V13 version 3, V14 version 4 and V16 version 6.
	 * importPagingList dispatches on that number in four separate places: main configuration,
	 * fetch, pagination end and error logging. A new version therefore needs a branch in each of
	 * them, and updateSoapConfiguration needs one as well for provider-specific configuration.
	 */
	private SynchronizationProcess		synchronizationProcess;
	private SynchronizationProcessV12	synchronizationProcessV12;
	private SynchronizationProcessV13	synchronizationProcessV13;
	private SynchronizationProcessV14	synchronizationProcessV14;
	private SynchronizationProcessV16	synchronizationProcessV16;
	private EventDAO					m_eventDAO;
	private ProductDAO					m_productDAO;
	protected TicketingProviderService	m_ticketingProviderService;
	private ListDAO						m_listDAO;
	private ListFileDAO					m_listFileDAO;
	/**
	 * Hands out the adapter for an entry class, BlackListEntry or WhiteListEntry.
	 * importPagingListForEvent uses it for remote paging, and the black-list and white-list save
	 * paths use it to write parsed entries together with the server synchronize flag.
	 */
	private ListAdapterFactory			m_listAdapterFactory;
	private CalendarService				m_calendarService;

	/** Park mode: product codes are cut at the '@' character when parsing lists */
	private boolean						m_isPark			= false;

	private AuditLogService				auditLogService;

	/**
	 * Translates a reseller's event and product codes into local event and product codes. The
	 * three reseller-file parsers look up every data line here, keyed by reseller type, reseller
	 * event, reseller product, organizer and institution.
	 */
	private ResellerMappingDAO			m_resellerMappingDAO;

	/** The URL for converting the file. */
	private String						m_convertUrl;

	/**
	 * Holds the black-list and white-list refresh timestamps. The delete methods and
	 * saveListEntriesToDatabase bump these, either scoped to an explicit organizer and institution
	 * or through the argument-less variants.
	 */
	private ServerConfigDAO				m_serverConfigDAO;

	/** The server is synchronized or not. */
	private String						m_isListSynchronized;

	public TicketingProviderService getTicketingProviderService() {
		return m_ticketingProviderService;
	}

	public void setTicketingProviderService(TicketingProviderService ticketingProviderService) {
		this.m_ticketingProviderService = ticketingProviderService;
	}

	public SynchronizationProcess getSynchronizationProcess() {
		return synchronizationProcess;
	}

	public void setSynchronizationProcess(SynchronizationProcess synchronizationProcess) {
		this.synchronizationProcess = synchronizationProcess;
	}

	public SynchronizationProcessV12 getSynchronizationProcessV12() {
		return synchronizationProcessV12;
	}

	public void setSynchronizationProcessV12(SynchronizationProcessV12 synchronizationProcessV12) {
		this.synchronizationProcessV12 = synchronizationProcessV12;
	}

	public boolean getIsPark() {
		return m_isPark;
	}

	public void setIsPark(boolean isPark) {
		this.m_isPark = isPark;
	}

	/**
	 * Reads the injected string: "true" in any letter case, with surrounding spaces allowed, gives
	 * true, and any other text gives false. If setIsListSynchronized was never called, the field
	 * is null and trim throws a NullPointerException, so that setter must run before any list
	 * operation. The result is passed to the DAO inserts and deletes as their synchronize flag.
	 */
	@Override
	public boolean shouldServerSynchronizeLists() {
		return m_isListSynchronized.trim().compareToIgnoreCase("true") == 0;
	}

	public void setListDAO(ListDAO listDAO) {
		m_listDAO = listDAO;
	}

	@Override
	public ListDAO getListDAO() {
		return m_listDAO;
	}

	public void setListFileDAO(ListFileDAO listFileDAO) {
		m_listFileDAO = listFileDAO;
	}

	public void setServerConfigDAO(ServerConfigDAO serverConfigDAO) {
		this.m_serverConfigDAO = serverConfigDAO;
	}

	public void setProductDAO(ProductDAO productDAO) {
		m_productDAO = productDAO;
	}

	public void setAuditLogService(AuditLogService auditLogService) {
		this.auditLogService = auditLogService;
	}

	public void setCalendarService(CalendarService calendarService) {
		this.m_calendarService = calendarService;
	}

	/**
	 * Wipes every entry and list file of the organizer and institution taken from the logging
	 * context, entries first and files second. It then calls updateAllLastUpdateFiled on events
	 * and bumps both server refresh timestamps, so any consumer comparing timestamps sees a change
	 * for both list kinds.
	 */
	@Override
	public void delete() {
		m_listDAO.deleteAll(LoggingHelper.getCurrentOrgCode(), shouldServerSynchronizeLists(), LoggingHelper.getCurrentInstCode());
		m_listFileDAO.deleteAll(LoggingHelper.getCurrentOrgCode(), LoggingHelper.getCurrentInstCode());
		m_eventDAO.updateAllLastUpdateFiled();
		m_serverConfigDAO.updateOlBlTimestamp();
		m_serverConfigDAO.updateOlWlTimestamp();
	}

	/**
	 * Does nothing for a null or empty list. Entries are deleted by the collected file keys before
	 * the file rows that they reference by file name. After that the event last-update fields and
	 * both refresh timestamps are updated, as in delete.
	 */
	@Override
	public void deleteByListFile(List<ListFile> listfiles) {
		if (listfiles != null && listfiles.size() > 0) {
			// On commence par supprimer les listes d'entree
			List<ListFile.PK> filePks = new ArrayList<ListFile.PK>();
			for (ListFile list : listfiles)
				filePks.add(list.getPk());

			m_listDAO.deleteByListFile(filePks, shouldServerSynchronizeLists());
			// On supprime les fichier de liste
			m_listFileDAO.delete(filePks);
			// On met a jour toutes les LAST UPDATE de tous les evements
			m_eventDAO.updateAllLastUpdateFiled();
			// On met a jour les black et white list de server config
			m_serverConfigDAO.updateOlBlTimestamp();
			m_serverConfigDAO.updateOlWlTimestamp();
		}
	}

	/**
	 * Does nothing for a null or empty list. Files are not deleted by key here. Instead,
	 * deleteAlone runs after the entry delete, so it must stay after it in order to see the files
	 * that this delete has just emptied. Files still holding entries of other events are therefore
	 * kept.
	 */
	@Override
	public void deleteByEvent(List<String> eventCodes) {
		if (eventCodes != null && eventCodes.size() > 0) {
			// On cummence par supprimer les list d'entree
			m_listDAO.deleteByEvent(eventCodes, LoggingHelper.getCurrentOrgCode(), shouldServerSynchronizeLists(), LoggingHelper.getCurrentInstCode());
			// On supprime les fichiers de listes qui ne contienne pas de liste
			// d'entree
			m_listFileDAO.deleteAlone();
			// On met a jour toutes les LAST UPDATE de tous les evements
			m_eventDAO.updateAllLastUpdateFiled();
			// On met a jour les black et white list de server config
			m_serverConfigDAO.updateOlBlTimestamp();
			m_serverConfigDAO.updateOlWlTimestamp();
		}
	}

	/**
	 * Pages through the adapter's importListFromTnS2. The first call passes 0 as the last ticket
	 * id, and each later call passes the previous page's lastTicketId, until a page reports isMore
	 * false, which is the only way to return true. Any exception ends the loop as a failure. A
	 * failure writes one audit entry with the incremental black-list or white-list failed message
	 * code for the event.
	 */
	private <T extends ListEntry> boolean importPagingListForEvent(Event event, Organizer organizer, Class<T> clazz) {
		LOGGER.info("Start import " + clazz.getSimpleName() + " for event (org, event): " + LoggingHelper.logParamString(event.getPk().getFkOrganizerCode(), event.getPk().getEventCode()));
		boolean isSucceeded = false;
		ListExportResultData resultData = null;
		while (true) {
			try {
				resultData = m_listAdapterFactory.getListAdapter(clazz).importListFromTnS2(event, organizer, shouldServerSynchronizeLists(),
						resultData == null ? 0 : Long.valueOf(resultData.getLastTicketId()).longValue(), organizer.getIsTheater());

				LOGGER.info("Is more: " + resultData.isMore());
				if (!resultData.isMore()) {
					isSucceeded = true;
					break;
				}
			} catch (Exception ex) {
				LOGGER.error(LoggingHelper.log("IMPORT_TNCE", "Import eror"), ex);
				break;
			}
		}
		if (!isSucceeded) {
			String messageCode;
			// The list kind is recognised by comparing simple class names. Any entry class other
			// than BlackListEntry is therefore reported with the white-list failure code.
			if (BlackListEntry.class.getSimpleName().equals(clazz.getSimpleName())) {
				messageCode = "messages.auditLog.incrementalBLFailed";
			} else {
				messageCode = "messages.auditLog.incrementalWLFailed";
			}
			insertAuditLog(organizer.getPk().getInstitutionCode(), organizer.getPk().getCode(), messageCode, event.getPk().getEventCode());
		}
		return isSucceeded;
	}

	/**
	 * Fetches one page of entries for an event from the service of the organizer's TnCI version,
	 * saves it, and returns the new last-list date, the more flag and, for institution CDA on
	 * version 2, the last ticket id. The passed Event is mutated: the "<provider>_" prefix is
	 * stripped from its code for the remote call and put back before returning on the normal
	 * paths. Example: with provider P1, event P1_E7 is queried as E7 and ends as P1_E7 again.
	 */
	private ListExportResultData importPagingList(ListType listType, Event event, Organizer organizer, boolean shouldSynchronizeWebService, boolean isPark,
			long lastTicketId) throws RemoteException {
		LOGGER.info("Start import  list for event (org, event): " + LoggingHelper.logParamString(event.getPk().getFkOrganizerCode(), event.getPk().getEventCode()));
		String providerCode = "";
		// Every provider whose code prefixes the event code is applied in turn, so with several
		// matches the last one decides providerCode and the SOAP configuration. Theater organizers
		// lose the prefix right here. Other organizers keep it until their product codes have been
		// looked up with the full event code below.
		boolean ticketingProviderFound = false;
		List<TicketingProvider> listProvider = m_ticketingProviderService.findByOrganizerCode(organizer.getPk().getCode(), organizer.getPk().getInstitutionCode());
		for (TicketingProvider provider : listProvider) {
			if (event.getPk().getEventCode().startsWith(provider.getPk().getTicketingProviderCode())) {
				if (organizer.getIsTheater()) {
					String eventCode = event.getPk().getEventCode().replace(provider.getPk().getTicketingProviderCode() + "_", "");
					event.getPk().setEventCode(eventCode);
				}
				updateSoapConfiguration(provider, organizer.getTnciVersion());
				providerCode = provider.getPk().getTicketingProviderCode();
				ticketingProviderFound = true;
			}
		}
		List<String> productCodes = null;

		// The stored timestamp is read with the event code as it stands at this point. For theater
		// organizers this value is replaced below by the timestamp of an event built from the
		// season's first product.
		Date lastTimeStamp = getTnS2SynchronizeTimestamp(event, listType);
		if (!organizer.getIsTheater()) {
			productCodes = getProductCodesOfEvent(event);
			if (!providerCode.equals("")) {
				String eventCode = event.getPk().getEventCode().replace(providerCode + "_", "");
				event.getPk().setEventCode(eventCode);
			}
		} else {
			// For theater organizers the event represents a season, and its product codes come
			// from the events of that season. When none are found, the prefix is restored and a
			// fresh result is returned without calling the remote service or touching any
			// timestamp.
			productCodes = getProductCodesOfSeason(event);
			if (CollectionUtils.isEmpty(productCodes)) {
				if (!providerCode.equals("")) {
					event.getPk().setEventCode(providerCode + "_" + event.getPk().getEventCode());
				}
				return new ListExportResultData();
			}
			// The timestamp key is provider_firstProduct_season, or firstProduct_season without a
			// provider. Example: provider P1, products [PC1, PC2] and season S24 read the
			// timestamp of event P1_PC1_S24. Only the first product code is used.
			Event secondEvent = new Event();
			Event.PK pk = null;
			if (providerCode != null && !providerCode.equals(""))
				pk = new Event.PK(organizer.getPk().getCode(), providerCode + "_" + productCodes.get(0) + "_" + event.getPk().getEventCode(), organizer.getPk()
						.getInstitutionCode());
			else
				pk = new Event.PK(organizer.getPk().getCode(), productCodes.get(0) + "_" + event.getPk().getEventCode(), organizer.getPk().getInstitutionCode());
			secondEvent.setPk(pk);
			lastTimeStamp = getTnS2SynchronizeTimestamp(secondEvent, listType);
		}
		// White-list imports request only THIRD_PARTY tickets, while black-list imports request
		// ALL ticket types.
		TicketType ticketTypeFilter = ListType.WHITE.equals(listType) ? TicketType.THIRD_PARTY : TicketType.ALL;
		ListExportResultData resultData = null;

		// The stored timestamp is sent as yyyy-MM-dd HH:mm:ss.SSS text. When no timestamp is
		// stored, or formatting fails, null is passed to the process as the from-date.
		String lastDataImport = null;
		try {
			if (lastTimeStamp != null) {
				lastDataImport = dateFormat.format(lastTimeStamp);
			}
		} catch (Exception ex) {
			lastDataImport = null;
		}
		// A found provider already got its configuration from updateSoapConfiguration. Otherwise
		// the version's main configuration is selected. Versions other than 1, 2, 3, 4 and 6
		// select nothing here.
		if (ticketingProviderFound == false) {
			if (organizer.getTnciVersion() == 1) {
				synchronizationProcess.useMainConfiguration();
			} else if (organizer.getTnciVersion() == 2) {
				synchronizationProcessV12.useMainConfiguration(organizer.getPk().getCode(), organizer.getPk().getInstitutionCode());
			} else if (organizer.getTnciVersion() == 3) {
				synchronizationProcessV13.useMainConfiguration(organizer.getPk().getCode(), organizer.getPk().getInstitutionCode());
			} else if (organizer.getTnciVersion() == 4) {
				synchronizationProcessV14.useMainConfiguration(organizer.getPk().getCode(), organizer.getPk().getInstitutionCode());
			} else if (organizer.getTnciVersion() == 6) {
				synchronizationProcessV16.useMainConfiguration(organizer.getPk().getCode(), organizer.getPk().getInstitutionCode());
			}
		}

		List<ListEntry> list = null;
		// Limit argument for the remote call. Version 1 always gets a literal 2000. Versions 2 to
		// 6 get 2000, except institution CDA on version 2, which gets the lastTicketId argument
		// instead (0 on the first page).
		long ticketLimit = 2000;
		// For any version outside 1, 2, 3, 4 and 6, list stays null. Nothing is then saved,
		// resultData is never built from a pagination end, and the method returns a result with
		// more set to false.
		if (organizer.getTnciVersion() == 1) {
			list = synchronizationProcess.importListsFromMimerel(listType, ticketTypeFilter, event.getPk().getEventCode(), productCodes, lastDataImport, 2000L, null,
					organizer.getPk().getCode());
		} else if (organizer.getTnciVersion() == 2) {
			if (organizer.getPk().getInstitutionCode().equals("CDA")) {
				ticketLimit = lastTicketId;
			}
			list = synchronizationProcessV12.importListsFromMimerel(listType, ticketTypeFilter, event.getPk().getEventCode(), productCodes, lastDataImport, ticketLimit,
					null, organizer.getPk().getCode(), organizer.getPk().getInstitutionCode());
		} else if (organizer.getTnciVersion() == 3) {
			list = synchronizationProcessV13.importListsFromMimerel(listType, ticketTypeFilter, event.getPk().getEventCode(), productCodes, lastDataImport, ticketLimit,
					null, organizer.getPk().getCode(), organizer.getPk().getInstitutionCode());
		} else if (organizer.getTnciVersion() == 4) {
			list = synchronizationProcessV14.importListsFromMimerel(listType, ticketTypeFilter, event.getPk().getEventCode(), productCodes, lastDataImport, ticketLimit,
					null, organizer.getPk().getCode(), organizer.getPk().getInstitutionCode());
		} else if (organizer.getTnciVersion() == 6) {
			list = synchronizationProcessV16.importListsFromMimerel(listType, ticketTypeFilter, event.getPk().getEventCode(), productCodes, lastDataImport, ticketLimit,
					null, organizer.getPk().getCode(), organizer.getPk().getInstitutionCode());
		}
		// Entries arrive with the stripped event code. Each one gets the provider prefix back so
		// the stored entries carry the local event code, for example E7 becomes P1_E7.
		if (ticketingProviderFound == true) {
			setTicketingPorviderCode(list, providerCode);
		}

		// entryCount is the number of entries the DAO accepted. A DuplicatedObjectException,
		// raised while creating the list-file row, is logged and counts as zero, which also makes
		// this page report no more pages.
		int entryCount;
		try {
			entryCount = saveListEntriesToDatabase(listType, list, shouldSynchronizeWebService, organizer.getPk().getCode(), organizer.getPk().getInstitutionCode(),
					organizer.getBlockchainEnabled());
		} catch (DuplicatedObjectException ex) {
			LOGGER.warn(ex.getMessage());
			entryCount = 0;
		}

		// The prefix is put back on the event code before the timestamps are written and before
		// the event is returned to the caller's loop. The next page therefore strips it again in
		// the same way.
		if (providerCode != null && !providerCode.equals("")) {
			String eventCode = providerCode + "_" + event.getPk().getEventCode();
			event.getPk().setEventCode(eventCode);
		}
		// listSize holds the page size only when at least one entry was accepted, and 0 otherwise.
		// The more flag below depends on that, so a fully rejected page ends paging.
		int listSize = 0;
		if (list != null && entryCount > 0) {
			listSize = list.size();
		}
		LOGGER.info("imported " + listSize + " List entries for event " + event.getPk().getEventCode() + "-" + event.getPk().getFkOrganizerCode() + "- from "
				+ lastTimeStamp + " to " + new Date().toString());
		// The process keeps the end marker of the page it just returned. That marker becomes the
		// new last-list date: it is parsed with milliseconds first, then without them, and the
		// current time is used when the process reports no marker.
		String paginationEnd = null;
		long lastTkId = 0;
		try {
			if (list != null) {
				if (organizer.getTnciVersion() == 1 && synchronizationProcess.getPaginationEnd() != null) {
					paginationEnd = synchronizationProcess.getPaginationEnd();
				} else if (organizer.getTnciVersion() == 2 && synchronizationProcessV12.getPaginationEnd() != null) {
					
					paginationEnd = synchronizationProcessV12.getPaginationEnd();
					if (organizer.getPk().getInstitutionCode().equals("CDA")) {
						// CDA pagination end is "<date>;<last ticket id>"
						String[] pageEnd = paginationEnd.split(";");
						// A marker ending in ";8812" sets lastTkId to 8812 and keeps the part
						// before ';' as the date. Without a ';', the whole marker stays the date
						// and the id stays 0. A non-numeric id makes parseLong throw into the
						// catch below before resultData exists.
						if (pageEnd.length > 1) {
							lastTkId = Long.parseLong(pageEnd[1]);
							paginationEnd = pageEnd[0];
						} else {
							lastTkId = 0;
							
						}
					}
				} else if (organizer.getTnciVersion() == 3 && synchronizationProcessV13.getPaginationEnd() != null) {
					paginationEnd = synchronizationProcessV13.getPaginationEnd();
				} else if (organizer.getTnciVersion() == 4 && synchronizationProcessV14.getPaginationEnd() != null) {
					paginationEnd = synchronizationProcessV14.getPaginationEnd();
				} else if (organizer.getTnciVersion() == 6 && synchronizationProcessV16.getPaginationEnd() != null) {
					paginationEnd = synchronizationProcessV16.getPaginationEnd();
				}
				resultData = new ListExportResultData();
				// resultData is created just before date parsing. If both date formats fail, the
				// catch below leaves a result with no last-list date, and the timestamp update
				// methods then skip the write.
				if (paginationEnd != null) {
					try {
						resultData.setLastListDate(dateFormat.parse(paginationEnd));
					} catch (ParseException ex) {
						resultData.setLastListDate(dateFormatSimple.parse(paginationEnd));
					}
				} else {
					resultData.setLastListDate(new Date());
				}
			}
		} catch (Exception e) {
			
			// The error is only logged. If it came from the ticket id, resultData is still null,
			// so the page ends paging and no timestamp moves. If it came from the date parsing,
			// paging can still continue but the timestamp is not moved.
			if (organizer.getTnciVersion() == 1) {
				LOGGER.error("Problems with the paginationDate: " + synchronizationProcess.getPaginationEnd(), e);
			} else if (organizer.getTnciVersion() == 2) {
				LOGGER.error("Problems with the paginationDate: " + synchronizationProcessV12.getPaginationEnd(), e);
			} else if (organizer.getTnciVersion() == 3) {
				LOGGER.error("Problems with the paginationDate: " + synchronizationProcessV13.getPaginationEnd(), e);
			} else if (organizer.getTnciVersion() == 4) {
				LOGGER.error("Problems with the paginationDate: " + synchronizationProcessV14.getPaginationEnd(), e);
			} else if (organizer.getTnciVersion() == 6) {
				LOGGER.error("Problems with the paginationDate: " + synchronizationProcessV16.getPaginationEnd(), e);
			}
		}

		// Timestamps move only after the page has been saved, so a failure during saving or
		// fetching leaves the previous timestamp in place and the next run asks for the same range
		// again.
		if (resultData != null) {
			if (ListType.WHITE.equals(listType)) {
				updateTnS2SynchronizeTimeStampWhiteList(event, resultData, providerCode);
			} else {
				updateTnS2SynchronizeTimeStampBlackList(event, resultData, providerCode);
			}
		}

		// More pages are assumed whenever this page returned entries and at least one was
		// accepted. Example: 2000 fetched and 1990 accepted continues; 0 fetched, or all rejected
		// as duplicates, stops the loop in importPagingAllList.
		if (resultData != null) {
			if (list != null && list.size() > 0 && listSize != 0) {
				resultData.setMore(true);
				resultData.setLastTicketId(lastTkId);
			} else {
				resultData.setMore(false);
			}
		} else {
			resultData = new ListExportResultData();
			resultData.setMore(false);
		}
		return resultData;
	}

	/**
	 * Prefixes each entry's event code with "<provider>_", so E7 with provider P1 becomes P1_E7. A
	 * null list is left alone.
	 */
	private void setTicketingPorviderCode(List<ListEntry> list, String providerCode) {
		if (list != null) {
			for (ListEntry entry : list) {
				entry.setFkEventCode(providerCode + "_" + entry.getFkEventCode());
			}
		}

	}

	/**
	 * Stamps one generated file name on every entry, makes sure the list-file row exists, converts
	 * the entries and inserts them. The DAO returns the entries it did not insert, so the result
	 * is the accepted count: for example, 50 fetched with 3 rejected gives 47. setFileName must
	 * run before saveListFile, which reads the file name from the first entry. A null or empty
	 * list returns 0 without touching the server timestamps.
	 */
	private int saveListEntriesToDatabase(ListType type, List<ListEntry> list, boolean updateTimestamp, String organizerCode, String institutionCode,
			boolean blockchainEnabled) throws DuplicatedObjectException {
		int entryCount;
		if (!CollectionUtils.isEmpty(list)) {
			setFileName(list, type);
			saveListFile(list.get(0));
			if (ListType.WHITE.equals(type)) {
				List<WhiteListEntry> whiteList = convertToWhiteList(list, organizerCode, institutionCode);
				entryCount = list.size() - insertWhiteList(whiteList, updateTimestamp, blockchainEnabled).size();
			} else {
				List<BlackListEntry> blackList = convertToBlackList(list, organizerCode, institutionCode);
				entryCount = list.size() - insertBlackList(blackList, updateTimestamp).size();
			}
			// Synchronizer runs pass the first entry's organizer and the institution explicitly.
			// Runs with a user in the logging context use the argument-less timestamp updates.
			if (isExecutedBySynchronizer() && ListType.WHITE.equals(type)) {
				m_serverConfigDAO.updateOlWlTimestamp(list.get(0).getPk().getFkOrganizerCode(), institutionCode);
			} else if (isExecutedBySynchronizer()) {
				m_serverConfigDAO.updateOlBlTimestamp(list.get(0).getPk().getFkOrganizerCode(), institutionCode);
			} else if (ListType.WHITE.equals(type)) {
				m_serverConfigDAO.updateOlWlTimestamp();
			} else {
				m_serverConfigDAO.updateOlBlTimestamp();
			}
		} else {
			entryCount = 0;
		}
		return entryCount;
	}

	/**
	 * One file name per page, generated from the first entry's institution and organizer plus the
	 * list kind. Callers must pass a non-empty list, which saveListEntriesToDatabase checks before
	 * calling.
	 */
	private void setFileName(List<ListEntry> list, ListType type) {
		String fileName;
		if (type.equals(ListType.BLACK)) {
			fileName = FileHelper.generateFileName(list.get(0).getPk().getInstitutionCode(), list.get(0).getPk().getFkOrganizerCode(), "BlackList", "MIMEREL", "xml");
		} else {
			fileName = FileHelper.generateFileName(list.get(0).getPk().getInstitutionCode(), list.get(0).getPk().getFkOrganizerCode(), "WhiteList", "MIMEREL", "xml");
		}
		for (ListEntry entry : list) {
			entry.setFkFileName(fileName);
		}
	}

	/**
	 * Copies each fetched entry into a WhiteListEntry. For theater organizers the event code
	 * becomes product_event, and the product code becomes the start validity date in dd-MM-yyyy
	 * HH:mm form when that date is present. Example: product PC1 on event S24 gives event PC1_S24.
	 * Price category, seat, file name, start date, tag and entrance barcode id are carried over as
	 * they are.
	 */
	private List<WhiteListEntry> convertToWhiteList(List<ListEntry> list, String organizerCode, String institutionCode) {
		List<WhiteListEntry> whiteList = new ArrayList<WhiteListEntry>();
		for (ListEntry entry : list) {
			WhiteListEntry wlEntry = new WhiteListEntry();
			// checkIfIstheater looks the organizer up again for every entry, so a page of N
			// entries costs N organizer lookups.
			if (!checkIfIstheater(organizerCode, institutionCode)) {
				wlEntry.setFkEventCode(entry.getFkEventCode());
				wlEntry.setFkProductCode(entry.getFkProductCode());
			} else {
				wlEntry.setFkEventCode(entry.getFkProductCode() + "_" + entry.getFkEventCode());
				if (entry.getStartValidityDate() != null) {
					String generatedProductCode = performanceCodeFormat.format(entry.getStartValidityDate());
					wlEntry.setFkProductCode(generatedProductCode);
				} else {
					wlEntry.setFkProductCode(entry.getFkProductCode());
				}
			}
			wlEntry.setPriceCategory(entry.getPriceCategory());
			wlEntry.setSeatName(entry.getSeatName());
			wlEntry.setFkFileName(entry.getFkFileName());
			wlEntry.setStartValidityDate(entry.getStartValidityDate());
			wlEntry.setTag(entry.getTag());
			// The organizer and institution passed by the caller overwrite those on the source
			// entry's key before that key is set on the new entry.
			entry.getPk().setFkOrganizerCode(organizerCode);
			entry.getPk().setInstitutionCode(institutionCode);
			wlEntry.setPk(entry.getPk());
			wlEntry.setEntranceBarcodeId(entry.getEntranceBarcodeId());
			whiteList.add(wlEntry);
		}
		return whiteList;
	}

	/**
	 * Any exception from the lookup, including a null organizer that makes getIsTheater throw,
	 * yields false. An unknown organizer is therefore treated as not a theater.
	 */
	private boolean checkIfIstheater(String organizerCode, String institutionCode) {
		boolean isTheater = false;
		try {
			Organizer org = m_organizerService.findByPK(new Organizer.PK(organizerCode, institutionCode));
			isTheater = org.getIsTheater();
		} catch (Exception ex) {
			// Problem happen
		}
		return isTheater;
	}

	/**
	 * Applies the same theater rules for event and product codes as convertToWhiteList. Apart from
	 * the key, only the blacklisted date, when present, and the file name are carried over.
	 */
	private List<BlackListEntry> convertToBlackList(List<ListEntry> list, String organizerCode, String institutionCode) {
		List<BlackListEntry> blackList = new ArrayList<BlackListEntry>();
		for (ListEntry entry : list) {
			BlackListEntry blEntry = new BlackListEntry();
			if (!checkIfIstheater(organizerCode, institutionCode)) {
				blEntry.setFkEventCode(entry.getFkEventCode());
				blEntry.setFkProductCode(entry.getFkProductCode());
			} else {
				blEntry.setFkEventCode(entry.getFkProductCode() + "_" + entry.getFkEventCode());
				if (entry.getStartValidityDate() != null) {
					String generatedProductCode = performanceCodeFormat.format(entry.getStartValidityDate());
					blEntry.setFkProductCode(generatedProductCode);
				} else {
					blEntry.setFkProductCode(entry.getFkProductCode());
				}
			}
			if (entry.getBlacklistedDate() != null) {
				blEntry.setBlacklistedDate(entry.getBlacklistedDate());
			}
			entry.getPk().setFkOrganizerCode(organizerCode);
			entry.getPk().setInstitutionCode(institutionCode);
			blEntry.setFkFileName(entry.getFkFileName());
			blEntry.setPk(entry.getPk());
			blackList.add(blEntry);
		}
		return blackList;
	}

	private List<BlackListEntry> insertBlackList(List<BlackListEntry> blackList, boolean updateTimestamp) {
		// return new List non inserted
		return m_listDAO.insertBlackList(blackList, updateTimestamp);
	}

	/**
	 * The caller's blockchain flag reaches the DAO as its updateExisting argument.
	 */
	private List<WhiteListEntry> insertWhiteList(List<WhiteListEntry> whiteList, boolean updateTimestamp, boolean updateExisting) {
		return m_listDAO.insertWhiteList(whiteList, updateTimestamp, updateExisting);
	}

	/**
	 * A call counts as run by the synchronizer when the logging context has an empty organizer
	 * code or an empty user name. Those callers cannot rely on the context, so the DAO variants
	 * taking an explicit organizer and institution are used instead.
	 */
	private boolean isExecutedBySynchronizer() {
		return StringUtils.isEmpty(LoggingHelper.getCurrentOrgCode()) || StringUtils.isEmpty(LoggingHelper.getCurrentUserName());
	}

	/**
	 * Creates the list-file row for the entry's file name, organizer and institution only if none
	 * exists, marking it as sent to devices. An existing row is left unchanged. Synchronizer runs
	 * use the DAO lookup and insert variants that take explicit organizer and institution.
	 */
	private void saveListFile(ListEntry entry) throws DuplicatedObjectException {
		ListFile.PK pk = new ListFile.PK();
		pk.setFileName(entry.getFkFileName());
		pk.setFkOrganizerCode(entry.getPk().getFkOrganizerCode());
		pk.setInstitutionCode(entry.getPk().getInstitutionCode());
		ListFile oldListFile = null;
		if (isExecutedBySynchronizer()) {
			oldListFile = m_listFileDAO.findByPK(pk, entry.getPk().getFkOrganizerCode(), entry.getPk().getInstitutionCode());
		} else {
			oldListFile = m_listFileDAO.findByPK(pk);
		}
		if (oldListFile == null) {
			ListFile listFile = new ListFile();
			listFile.setPk(pk);
			listFile.setSentToDevices(true);
			if (isExecutedBySynchronizer()) {
				m_listFileDAO.insert(listFile, entry.getPk().getFkOrganizerCode(), entry.getPk().getInstitutionCode());
			} else {

				m_listFileDAO.insert(listFile);
			}
		}
	}

	/**
	 * Only versions 1 and 2 get a provider-specific configuration. For versions 3, 4 and 6 nothing
	 * is generated here, and because a provider was found, importPagingList also skips
	 * useMainConfiguration for them.
	 */
	private void updateSoapConfiguration(TicketingProvider provider, int version) {
		if (version == 1) {
			synchronizationProcess.generateAxisConfiguration(provider.getUsername(), provider.getPassword(), provider.getTicketingProviderHost(),
					provider.getTicketingProviderPort(), provider.getTicketingProviderScheme());
		} else if (version == 2) {
			synchronizationProcessV12.generateAxisConfiguration(provider.getUsername(), provider.getPassword(), provider.getTicketingProviderHost(),
					provider.getTicketingProviderPort(), provider.getTicketingProviderScheme(), provider.getInstitutionCode());
		}
	}

	/**
	 * Lists the events of the season's ticketing provider. If the first one's code contains the
	 * season code, every event code containing it is turned into a product code by removing
	 * "_<season>" and then "<provider>_". Example: season S24, provider P1 and event P1_PC1_S24
	 * give PC1. Otherwise the event's own products are used. At least one provider event is
	 * expected, since get(0) throws on an empty list.
	 */
	private List<String> getProductCodesOfSeason(Event event) {
		List<String> productCodes;
		String eventCode = event.getPk().getEventCode();
		String ticketingProviderCode = event.getTicketingProvider();
		List<Event> listEvents = m_eventDAO.findAllByTicketingProvider(null, event.getPk().getFkOrganizerCode(), event.getTicketingProvider(), true, event
				.getPk().getInstitutionCode());
		if (listEvents.get(0).getPk().getEventCode().contains(eventCode)) {
			productCodes = new ArrayList<String>(listEvents.size());
			for (Event tempEvent : listEvents) {
				if (tempEvent.getPk().getEventCode().contains(eventCode)) {
					String productCode = tempEvent.getPk().getEventCode().replace("_" + eventCode, "");
					// remove the TicketingProvider prefix
					if (ticketingProviderCode != null) {
						productCode = productCode.replace(ticketingProviderCode + "_", "");
					}
					productCodes.add(productCode);
				}
			}
		} else {
			productCodes = getProductCodesOfEvent(event);
		}
		return productCodes;
	}

	/**
	 * Reads the event's stored last black-list or white-list update timestamp by its key.
	 * importPagingList copes with a null result.
	 */
	private Date getTnS2SynchronizeTimestamp(Event e, ListType listType) {
		Date dateTime;
		if (listType.equals(ListType.BLACK)) {
			dateTime = m_eventDAO.findLastUpdateBlackListTimestamp(e.getPk());
		} else {
			dateTime = m_eventDAO.findLastUpdateWhiteListTimestamp(e.getPk());
		}
		return dateTime;
	}

	/**
	 * Non-theater organizer: the last-list date is written on this event only. Theater organizer:
	 * it is written on every event of the provider, so all their seasons move together. A null
	 * last-list date writes nothing.
	 */
	private void updateTnS2SynchronizeTimeStampBlackList(Event e, ListExportResultData resultData, String providerCode) {
		if (!checkIfIstheater(e.getPk().getFkOrganizerCode(), e.getPk().getInstitutionCode())) {
			if (resultData.getLastListDate() != null) {
				e.setTnceLastUpdateBlackListTimestamp(new Timestamp(resultData.getLastListDate().getTime()));
				m_eventDAO.updateLastUpdateBlackListTimestamp(e);
			}
		} else {
			List<Event> events = m_eventDAO.findAllByTicketingProvider(null, e.getPk().getFkOrganizerCode(), providerCode, true, e.getPk().getInstitutionCode());
			for (Event event : events) {
				if (resultData.getLastListDate() != null) {
					event.setTnceLastUpdateBlackListTimestamp(new Timestamp(resultData.getLastListDate().getTime()));
					m_eventDAO.updateLastUpdateBlackListTimestamp(event);
				}
			}
		}
	}

	/**
	 * Same rules as the black-list variant, applied to the white-list timestamp.
	 */
	private void updateTnS2SynchronizeTimeStampWhiteList(Event e, ListExportResultData resultData, String providerCode) {
		if (!checkIfIstheater(e.getPk().getFkOrganizerCode(), e.getPk().getInstitutionCode())) {
			if (resultData.getLastListDate() != null) {
				e.setTnceLastUpdateWhiteListTimestamp(new Timestamp(resultData.getLastListDate().getTime()));
				m_eventDAO.updateLastUpdateWhiteListTimestamp(e);
			}
		} else {
			List<Event> events = m_eventDAO.findAllByTicketingProvider(null, e.getPk().getFkOrganizerCode(), providerCode, true, e.getPk().getInstitutionCode());
			for (Event event : events) {
				if (resultData.getLastListDate() != null) {
					event.setTnceLastUpdateWhiteListTimestamp(new Timestamp(resultData.getLastListDate().getTime()));
					m_eventDAO.updateLastUpdateWhiteListTimestamp(event);
				}
			}
		}
	}

	/**
	 * Product codes of the event's products, fetched through a one-event ProductQuery. The list is
	 * empty when the event has no products.
	 */
	private List<String> getProductCodesOfEvent(Event event) {
		ProductQuery productQuery = new ProductQuery(event.getPk().getFkOrganizerCode(), Arrays.asList(new String[] { event.getPk().getEventCode() }),
				event.getPk().getInstitutionCode());
		List<Product> productsList = m_productDAO.getProductCodeForEvents(productQuery);
		List<String> productCodes = new ArrayList<String>(productsList.size());
		for (Product tempProduct : productsList) {
			productCodes.add(tempProduct.getPk().getProductCode());
		}
		return productCodes;
	}

	/**
	 * Repeats importPagingList until a page says there is no more. The last ticket id is carried
	 * forward, and a page returning 0 keeps the previous id. Any exception stops the loop and
	 * returns false without an audit entry; pages already saved are not undone here.
	 */
	private boolean importPagingAllList(Event event, Organizer organizer, ListType listType) {
		LOGGER.info("Start import List for event (org, event): " + LoggingHelper.logParamString(event.getPk().getFkOrganizerCode(), event.getPk().getEventCode()));

		boolean isSucceeded = false;
		long lastTicketId = 0;
		try {
			boolean isMore;
			do {
				ListExportResultData resultData = importPagingList(listType, event, organizer, shouldServerSynchronizeLists(), organizer.getIsTheater(), lastTicketId);
				isMore = resultData.isMore();
				if (resultData.getLastTicketId() != 0) {
					lastTicketId = resultData.getLastTicketId();
				}
			} while (isMore);
			isSucceeded = true;
		} catch (Exception ex) {
			LOGGER.error(LoggingHelper.log("IMPORT_TNCE", "Import eror"), ex);
		}
		return isSucceeded;
	}

	/**
	 * For ordinary organizers, imports the white list and then the black list for every event due
	 * for synchronization. The black-list call sits before the && so it runs even when the white
	 * list failed. Returns true only if every import succeeded.
	 */
	@Override
	public boolean importListFromTnS2(Organizer organizer) {
		List<Event> eventList = m_eventDAO.findAllEventForSynchro(organizer.getPk().getCode(), organizer.getPk().getInstitutionCode());
		boolean isComplete = true;
		boolean isListComplete;
		if (!organizer.getIsTheater()) {
			for (Event event : eventList) {
				isListComplete = importPagingAllList(event, organizer, ListType.WHITE);
				isListComplete = importPagingAllList(event, organizer, ListType.BLACK) && isListComplete;
				isComplete = isComplete && isListComplete;
			}
		} else {
			// Theater organizers are imported once per season instead of once per event. Events
			// without a season are skipped, and the season is prefixed with the provider when set.
			// Example: three events of season S24 from provider P1 collapse into one event P1_S24
			// carrying provider P1.
			List<Event> eventsWithoutSeason = new ArrayList<Event>();
			List<String> templist = new ArrayList<String>();
			for (Event event : eventList) {
				String season = event.getPk().getSeasonCode();
				if (season == null) {
					continue;
				}
				if (event.getTicketingProvider() != null) {
					season = event.getTicketingProvider() + "_" + season;
				}
				if (!templist.contains(season)) {
					templist.add(season);
					Event generatedEvent = new Event();
					Event.PK eventPk = new Event.PK(organizer.getPk().getCode(), season, organizer.getPk().getInstitutionCode());
					if (event.getTicketingProvider() != null) {
						generatedEvent.setTicketingProvider(event.getTicketingProvider());
					}
					generatedEvent.setPk(eventPk);
					eventsWithoutSeason.add(generatedEvent);
				}
			}
			for (Event event : eventsWithoutSeason) {
				isListComplete = importPagingAllList(event, organizer, ListType.WHITE);
				isListComplete = importPagingAllList(event, organizer, ListType.BLACK) && isListComplete;
				isComplete = isComplete && isListComplete;
			}
		}
		return isComplete;
	}

	/**
	 * Writes an INFO audit entry of type BLACK_AND_WHITE_LIST for the organizer, with the event
	 * code as the message argument.
	 */
	private void insertAuditLog(String institutionCode, String organizerCode, String messageCode, String eventCode) {
		auditLogService.insertUsingMessageCode(institutionCode, Criticity.INFO, IssueType.BLACK_AND_WHITE_LIST, organizerCode, null, null, messageCode, eventCode);
	}

	/**
	 * For each event code, asks the DAO for a black-list export since the event's last update. The
	 * DAO returns an array whose first element is a file name and whose second is a conversion
	 * URL. The CSV is downloaded from URL?fileName=<name>&exportType=csv and saved through
	 * saveBlackList with encoding detection on. A null DAO result marks the code as failed.
	 */
	@Override
	public boolean importListFromTnCE(String[] eventCodes, String organizerCode, String institutionCode) {
		boolean importList = true;
		for (String code : eventCodes) {
			// get last synchro
			Timestamp timestamp = m_eventDAO.findLastUpdate(code, organizerCode, institutionCode);
			CatalogQuery catalogQuery = new CatalogQuery();
			catalogQuery.setEventCode(code);
			catalogQuery.setOrganizerCode(organizerCode);
			catalogQuery.setFrom(timestamp);
			LOGGER.info(LoggingHelper.log("IMPORT_TNCE", "Importing blacklist from TnCE for " + organizerCode + ";" + code + ";" + timestamp));
			Account tnsConfig = m_eventDAO.findTnsConfiguration(organizerCode, institutionCode);
			// A missing or empty slot returns false at once. Later event codes in the array are
			// then not processed, and no failure audit entry is written for this code.
			if (tnsConfig.getTnceSlot() == null || tnsConfig.getTnceSlot().length() == 0)
				return false;
			String[] blackList = m_listDAO.getListFileFromTnCE(catalogQuery,tnsConfig);
			boolean isSuccess = true;
			int count = 0;
			if (blackList == null) {
				isSuccess = false;
			} else {
				try {
					// The same download URL is passed on, so parseBlackList can reopen it after
					// detecting the encoding. The event's last update is recorded in the finally
					// block, even after a duplicate. An empty file name skips the download:
					// isSuccess stays true but count stays 0.
					m_convertUrl = blackList[1];
					if ((blackList[0] != null) && (blackList[0].length() != 0)) {
						InputStream stream = new URL(m_convertUrl + "?fileName=" + blackList[0] + "&exportType=csv").openStream();
						try {
							saveBlackList(institutionCode, stream, blackList[0], true, organizerCode, m_convertUrl + "?fileName=" + blackList[0] + "&exportType=csv");
							count++;
						} catch (DuplicatedObjectException ex) {
							LOGGER.warn(LoggingHelper.log("IMPORT_TNCE", "Duplicated Exception on TnCE"));
						} finally {
							m_eventDAO.updateLastUpdateFiled(code,organizerCode,institutionCode);
						}
					}
				} catch (FileNotFoundException ex) {
					LOGGER.warn(LoggingHelper.log("IMPORT_TNCE", "File not found exception on TnCE"));
					isSuccess = false;
				} catch (IOException ex) {
					LOGGER.warn(LoggingHelper.log("IMPORT_TNCE", "IO Exception on TnCE"));
					isSuccess = false;
				} catch (InvalidArgumentRTException ex) {
					LOGGER.warn(LoggingHelper.log("IMPORT_TNCE", "Invalid Argument on TnCE"));
					isSuccess = false;
				} catch (ForeignKeyViolationException ex) {
					LOGGER.warn(LoggingHelper.log("IMPORT_TNCE", "Foreign Key Violation on TnCE"));
					isSuccess = false;
					
				}
			}
			// count is 0 whenever nothing was saved for this code: a null DAO result, an empty
			// file name, a duplicate or any caught failure. Each of these writes a failed-import
			// audit entry.
			if (count == 0) {
				insertAuditLog(institutionCode, organizerCode, "messages.auditLog.incrementalBLFailed", code);
			}

			// One failed code makes the overall result false, but the loop still processes the
			// remaining codes.
			importList = importList && isSuccess;
		}
		return importList;
	}

	// ---------------------------------------------------------------------
	/**
	 * save the black list file to database
	 * 
	 * @param inputStream
	 *            : the black list file input stream
	 * @throws DuplicatedObjectException
	 * @throws InvalidArgumentRTException
	 */

	@Override
	public List<BlackListEntry> saveBlackList(String institutionCode, InputStream inputStream, String blackListFileName, boolean detectEncoding, String organizerCode,
			String fileURL) throws InvalidArgumentRTException, DuplicatedObjectException, ForeignKeyViolationException {
		// The whole stream is parsed before anything is saved, so a single invalid line stops the
		// import before any entry of the file reaches the database. fileURL is only used when
		// detectEncoding is true.
		String msg = LoggingHelper.log("CREATE_BLACK_LIST", "List service start: save Black list");
		LOGGER.info(msg);
		List<BlackListEntry> blackList = parseBlackList(inputStream, blackListFileName, detectEncoding, fileURL);
		saveBlackList(institutionCode, organizerCode, blackList);
		return blackList;
	}

	/**
	 * Saves through the black-list adapter with the server synchronize flag, then writes the audit
	 * entries.
	 */
	private void saveBlackList(String institutionCode, String organizerCode, List<BlackListEntry> blackList) throws DuplicatedObjectException,
			ForeignKeyViolationException {
		List<ListEntry> missingEvents = new ArrayList<ListEntry>();
		List<ListEntry> missingProducts = new ArrayList<ListEntry>();

		if (CollectionUtils.isEmpty(missingEvents) && CollectionUtils.isEmpty(missingProducts)) {
			m_listAdapterFactory.getListAdapter(BlackListEntry.class).saveListEntriesToDatabase(blackList, shouldServerSynchronizeLists());
		} else {
			handleMissingConfigurationListImporting("IMPORT_BL_LIST", missingEvents, missingProducts);
		}

		String message = LoggingHelper.log("CREATE_BLACK_LIST", "List service done: saved Black list");
		LOGGER.info(message);
		// An empty list additionally records a synchronized entry. A succeeded entry carrying the
		// entry count, 0 in that case, is written every time.
		if (CollectionUtils.isEmpty(blackList)) {
			auditLogService.insertUsingMessageCode(institutionCode, Criticity.INFO, IssueType.BLACK_AND_WHITE_LIST, organizerCode, null, null,
					"messages.auditLog.synchronizedBL");
		}
		auditLogService.insertUsingMessageCode(institutionCode, Criticity.INFO, IssueType.BLACK_AND_WHITE_LIST, organizerCode, null, null,
				"messages.auditLog.incrementalBLSucceed", blackList.size());
	}

	/**
	 * save the white list file to database: RSI format TXT
	 * 
	 * @param inputstream
	 *            : the white list file input stream
	 * @throws DuplicatedObjectException
	 * @throws InvalidArgumentRTException
	 */
	@Override
	public void saveWhiteListTxt(InputStream inputstream, String filename) throws InvalidArgumentRTException, DuplicatedObjectException,
			ForeignKeyViolationException, ObjectDoesNotExistException {
		String msg = LoggingHelper.log("CREATE_WHITE_LIST", "List service start: save White list txt");
		LOGGER.info(msg);
		// Parsing and inserting both happen inside parseWhiteListFileRSI, which also creates the
		// list-file row for filename.
		parseWhiteListFileRSI(inputstream, filename);
	}

	@Override
	public List<BlackListEntry> saveBlackListTxt(InputStream inputstream, String filename) throws InvalidArgumentRTException, DuplicatedObjectException,
			ForeignKeyViolationException, ObjectDoesNotExistException {
		String msg = LoggingHelper.log("CREATE_BLACK_LIST", "List service start: save Black list txt");
		LOGGER.info(msg);
		// Returns the black-list entries parsed from the file. The result is null when reading the
		// stream failed with an IOException.
		return parseBlackListFileRSI(inputstream, filename);
	}

	// A first line with more than 8 tab separated columns is not a Mimerel file
	@Override
	public boolean isMimerelTxtFile(InputStream stream, String fileName) {
		InputStreamReader sr = new InputStreamReader(stream);
		BufferedReader br = new BufferedReader(sr);
		boolean isMimerel = true;
		try {
			stream.mark(Integer.MAX_VALUE);
			String line = br.readLine();
			// Rewinds the underlying stream so the caller can parse it again. The BufferedReader
			// may have read past the first line, so the stream is marked before reading and must
			// support mark and reset. An IOException is only logged and the file counts as matching.
			stream.reset();
			// An empty stream gives no line and counts as matching. Example: a first line with 9
			// tab-separated fields fails, while one with 8 passes.
			String[] listString = line == null ? new String[0] : line.split("\t");
			if (listString.length > 8) {
				isMimerel = false;
			}
		} catch (IOException ex) {
			LOGGER.warn("Warning: " + ex);
		}
		return isMimerel;
	}

	/**
	 * 
	 * import black list file content into the DB.
	 * 
	 * @param blackListFile
	 *            : the file content
	 */
	@Override
	public List<BlackListEntry> saveBlackList(InputStream blackListFile, String fileName, boolean detectEncoding, String institutionCode) throws InvalidArgumentRTException,
			DuplicatedObjectException, ForeignKeyViolationException {

		// The institutionCode argument is the institution, the organizer comes from the current
		// context, and an empty URL is passed.
		return saveBlackList(institutionCode, blackListFile, fileName, detectEncoding, LoggingHelper.getCurrentOrgCode(), "");
	}

	/**
	 * Each missing event is logged and gets a failed audit entry; each missing product is only
	 * logged. The exception is thrown on every call, so nothing is saved on this path.
	 */
	private void handleMissingConfigurationListImporting(String type, List<ListEntry> missingEvents, List<ListEntry> missingProducts)
			throws ForeignKeyViolationException {
		for (ListEntry entry : missingEvents) {
			LOGGER.warn(LoggingHelper.log(type, "Miss event configuration for importing list: " + entry.getPk().getFkOrganizerCode() + entry.getFkEventCode()));
			String messageCode;
			if ("IMPORT_BL_LIST".equals(type)) {
				messageCode = "messages.auditLog.incrementalBLFailed";
			} else {
				messageCode = "messages.auditLog.incrementalWLFailed";
			}
			insertAuditLog(entry.getPk().getInstitutionCode(), entry.getPk().getFkOrganizerCode(), messageCode, entry.getFkEventCode());
		}
		for (ListEntry entry : missingProducts) {
			LOGGER.warn(LoggingHelper.log(type, "Miss product configuration for importing list: " + entry.getPk().getFkOrganizerCode() + entry.getFkEventCode())
					+ entry.getFkProductCode());
		}
		// The tag carries the two lists, missing events first and missing products second.
		ForeignKeyViolationException ex = new ForeignKeyViolationException("Event;Product");
		ex.setTag(new Object[] { missingEvents, missingProducts });
		throw ex;
	}

	/**
	 * Only key presence is read from this map. Its values are empty strings.
	 */
	private Map<String, String> buildEventMap(String organizerCode, String institutionCode) {
		List<Event> events = m_eventDAO.findAllByOrg(organizerCode, institutionCode);
		Map<String, String> map = new HashMap<String, String>(events.size());
		for (Event event : events) {
			map.put(event.getPk().getEventCode(), "");
		}
		return map;
	}

	/**
	 * Keyed by KeyUtils.buildKey of the event code and product code. saveWhiteList builds its
	 * lookup key with the same argument order, and both must keep matching.
	 */
	private Map<String, String> buildProductMap(String organizerCode, String institutionCode) {
		List<Product> products = m_productDAO.findAllByOrg(organizerCode, institutionCode);
		Map<String, String> map = new HashMap<String, String>(products.size());
		for (Product product : products) {
			map.put(KeyUtils.buildKey(product.getPk().getFkEventCode(), product.getPk().getProductCode()), "");
		}
		return map;
	}

	/**
	 * save the white list file to database: Mimerel format.
	 * 
	 * @param whiteListFile
	 *            : the white list file input stream
	 * @throws DuplicatedObjectException
	 * @throws InvalidArgumentRTException
	 */
	@Override
	public void saveWhiteList(InputStream whiteListFile, String fileName) throws InvalidArgumentRTException, DuplicatedObjectException, ForeignKeyViolationException {
		String msg = LoggingHelper.log("CREATE_WHITE_LIST", "List service start: save White list");
		LOGGER.info(msg);

		List<WhiteListEntry> whiteList;
		try {
			whiteList = parseWhiteList(whiteListFile, fileName);
		} catch (IllegalArgumentRTException ex) {
			msg = LoggingHelper.log("CREATE_WHITE_LIST", "List service done: saved White list has wrong input");
			LOGGER.warn(msg);
			throw ex;
		}

		// Each event code missing from the organizer is reported once, and its products are not
		// checked. Each unknown product of a known event is reported once. Example: entries
		// (E1,P1), (E1,P2), (E9,P1), with E1 known and only E1/P1 existing, report E9 as a missing
		// event and E1/P2 as a missing product.
		List<ListEntry> missingEvents = new ArrayList<ListEntry>();
		Map seenEvents = new HashMap();
		List<ListEntry> missingProducts = new ArrayList<ListEntry>();
		Map seenProduct = new HashMap();
		Map<String, String> eventMap = buildEventMap(LoggingHelper.getCurrentOrgCode(), LoggingHelper.getCurrentInstCode());
		Map<String, String> productMap = buildProductMap(LoggingHelper.getCurrentOrgCode(), LoggingHelper.getCurrentInstCode());
		for (WhiteListEntry whiteEntry : whiteList) {
			String compiled;
			if (!seenEvents.containsKey(whiteEntry.getFkEventCode())) {
				if (!eventMap.containsKey(whiteEntry.getFkEventCode())) {
					seenEvents.put(whiteEntry.getFkEventCode(), "");
					missingEvents.add(whiteEntry);
				} else {
					compiled = KeyUtils.buildKey(whiteEntry.getFkEventCode(), whiteEntry.getFkProductCode());
					if (!seenProduct.containsKey(compiled) && !productMap.containsKey(compiled)) {
						seenProduct.put(compiled, "");
						missingProducts.add(whiteEntry);
					}
				}
			}
		}
		// Any missing reference rejects the whole file through
		// handleMissingConfigurationListImporting, which always throws. The audit entries below
		// are therefore written only after a successful save.
		if (CollectionUtils.isEmpty(missingEvents) && CollectionUtils.isEmpty(missingProducts)) {
			saveWhiteListEntrieToDataBase(whiteList);
		} else {
			handleMissingConfigurationListImporting("IMPORT_WL_LIST", missingEvents, missingProducts);
		}
		msg = LoggingHelper.log("CREATE_WHITE_LIST", "List service done: saved White list");
		LOGGER.info(msg);
		String organizerCode = LoggingHelper.getCurrentOrgCode();
		// An empty file records a synchronized audit entry. A non-empty one records a succeeded
		// entry carrying the entry count.
		if (CollectionUtils.isEmpty(whiteList)) {
			auditLogService.insertUsingMessageCode(LoggingHelper.getCurrentInstCode(), Criticity.INFO, IssueType.BLACK_AND_WHITE_LIST, organizerCode, null, null,
					"messages.auditLog.synchronizedWL");
		} else {
			auditLogService.insertUsingMessageCode(LoggingHelper.getCurrentInstCode(), Criticity.INFO, IssueType.BLACK_AND_WHITE_LIST, organizerCode, null, null,
					"messages.auditLog.incrementalWLSucceed", whiteList.size());
		}
	}

	private void saveWhiteListEntrieToDataBase(List<WhiteListEntry> whiteList) throws DuplicatedObjectException {
		m_listAdapterFactory.getListAdapter(WhiteListEntry.class).saveListEntriesToDatabase(whiteList, shouldServerSynchronizeLists());
	}

	/**
	 * Optional columns count as absent when they are empty or hold the exact text NULL. Example:
	 * "NULL" is skipped, but "null" is kept as a value.
	 */
	private boolean isEmptyOrHasDefaultValue(String value) {
		return Strings.isNullOrEmpty(value) || DEFAULT_VALUE_OPTIONAL.equals(value);
	}

	/**
	 * parse the black list file.
	 * 
	 * @param inputStream
	 *            : the black list file input stream
	 * @throws InvalidArgumentRTException
	 */

	private List<BlackListEntry> parseBlackList(InputStream inputStream, String fileName, boolean detectEncoding, String url) throws InvalidArgumentRTException {
		List<BlackListEntry> list = new ArrayList<BlackListEntry>();
		String encoding = DEFAULT_ENCODING;
		boolean unicode = false;
		// With detection on, the encoding is detected first; the stream is then closed and the
		// same content reopened from url, and an unrecognised encoding becomes UTF-8. A caller
		// passing an empty url, such as the four-argument saveBlackList, must pass detectEncoding
		// false, because otherwise opening fails with invalidFormat.
		if (detectEncoding) {
			encoding = FileHelper.getEncoding(inputStream);
			unicode = "UTF-8".equals(encoding) || "UTF-16".equals(encoding) || "UTF-16LE".equals(encoding) || "UTF-16BE".equals(encoding);
			if (DEFAULT_ENCODING.equals(encoding)) {
				encoding = "UTF-8";
			}
		}

		InputStreamReader sr = null;
		try {
			// If the encoding name is not supported, the reader falls back to the platform default
			// charset instead of failing.
			if (detectEncoding) {
				inputStream.close(); // force to reset the end position.
				inputStream = (new URL(url)).openStream();
			}
			sr = new InputStreamReader(inputStream, encoding);
		} catch (UnsupportedEncodingException ex) {
			sr = new InputStreamReader(inputStream);
		} catch (IOException ex) {
			LOGGER.warn("Error when opening black list " + ex.getMessage(), ex);
			throw new InvalidArgumentRTException("admin.errorMsg.list.invalidFormat", (Object[]) null);
		}
		BufferedReader br = new BufferedReader(sr);
		int lineCount = 0;
		String line;
		String delimiter = null;
		try {
			while ((line = br.readLine()) != null) {
				if (unicode && lineCount == 0) {
					// just skip the first char as it is the UTF key
					line = line.substring(1);
				}
				lineCount++;
				// the first line could be the encoding definition line
				boolean isEncodeLine = false;
				// Only the first line is trimmed here. An ASCII or HEXADECIMAL marker line is
				// dropped, and any other first line is parsed as data.
				if (lineCount == 1) {
					line = line.trim();
					isEncodeLine = "ASCII".equalsIgnoreCase(line) || "HEXADECIMAL".equalsIgnoreCase(line);
				}
				if (isEncodeLine) {
					continue;
				}

				if (delimiter == null) { // Use Tab character as delimiter while reading the first line. If there is no Tab, then use ';' character.
					// indexOf must be greater than 0, so a tab at position 0 does not count and
					// such a line selects ';'. The delimiter chosen from the first data line is
					// used for every later line.
					delimiter = line.indexOf('\t') > 0 ? "\t" : ";";
				}

				// splitPreserveAllTokens keeps empty fields, so "B1;R;;P1" yields four fields with
				// an empty event code. A blank line yields no fields and fails the row check.
				String[] entries = StringUtils.splitPreserveAllTokens(line.trim(), delimiter);
				checkBlackListElements(entries);
				BlackListEntry entry = new BlackListEntry();

				// Organizer and institution come from the logging context, not from the method
				// arguments.
				entry.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
				entry.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
				entry.setFkFileName(fileName);
				// line is defined as following
				// 0 : BARCODE
				// 1 : BLACK LIST REASON
				// 2 : FK EVENT CODE
				// 3 : FK PRODUCT CODE
				// 4 : BLACKLISTED DATE
				entry.getPk().setBarcode(entries[0]);
				// The reason cannot be empty here, because checkBlackListElements has already
				// rejected that. It must match a BlacklistReason constant name exactly, letter
				// case included, or the whole file fails.
				String reason = entries[1];
				if (reason != null) {
					try {
						entry.getPk().setBlacklistReason(BlacklistReason.valueOf(reason));
					} catch (IllegalArgumentException e) {
						LOGGER.error("Wrong format of black list reason", e);
						throw new InvalidArgumentRTException("admin.errorMsg.list.IllegalArgumentException.Enum", new String[] { reason });
					}
				}
				// Event, product and date are optional trailing columns. A missing, empty or NULL
				// value leaves the field unset.
				String eventCode = entries.length > 2 ? entries[2] : null;
				if (entries.length > 2 && !isEmptyOrHasDefaultValue(eventCode)) {
					entry.setFkEventCode(eventCode);
					if (eventCode != null) {
						entry.setFkEventCode(eventCode);
					}
				}
				String productCode = entries.length > 3 ? entries[3] : null;
				if (entries.length > 3 && !isEmptyOrHasDefaultValue(productCode)) {
					entry.setFkProductCode(productCode);
					if (productCode != null) {
						// In park mode only the text before the first '@' is kept, so P1@X becomes
						// P1 and P1 stays P1.
						if (m_isPark) {
							int index = productCode.indexOf('@');
							if (index > -1) {
								entry.setFkProductCode(productCode.substring(0, index));
							} else {
								entry.setFkProductCode(productCode);
							}
						} else {
							entry.setFkProductCode(productCode);
						}
					}
				}
				// Timestamp.valueOf requires yyyy-[m]m-[d]d hh:mm:ss[.f...]. Any other text fails
				// the whole file with the DateTime message.
				String dateStr = entries.length > 4 ? entries[4] : null;
				if (entries.length > 4 && !isEmptyOrHasDefaultValue(dateStr)) {
					try {
						entry.setBlacklistedDate(Timestamp.valueOf(dateStr));
					} catch (IllegalArgumentException e) {
						LOGGER.error("Wrong format of date", e);
						throw new InvalidArgumentRTException("admin.errorMsg.list.IllegalArgumentException.DateTime", new String[] { dateStr });
					}
				}
				// Tags the entry with a reseller code when the file name matches the rule in
				// setDigitickResellerInfo.
				setDigitickResellerInfo(fileName, entry);
				list.add(entry);
			}
		} catch (InvalidArgumentRTException ex) {
			throw ex;
		} catch (Exception ex) {
			LOGGER.warn("Error when inserting black list " + ex.getMessage(), ex);
			throw new InvalidArgumentRTException("admin.errorMsg.list.invalidFormat", (Object[]) null);
		} finally {
			// The reader is closed only when it wraps the stream reopened from the URL. With
			// detection off, the caller's stream stays open.
			if (detectEncoding) {
				try {
					br.close();
				} catch (IOException ex) {
					LOGGER.warn("Warning: " + ex);
				}
			}
		}
		return list;
	}

	/**
	 * parse the white list file.
	 * 
	 * @param inputStream
	 *            : the white list file input stream
	 * @throws InvalidArgumentRTException
	 */

	private List<WhiteListEntry> parseWhiteList(InputStream inputStream, String fileName) throws InvalidArgumentRTException {
		// Unlike parseBlackList, the encoding is always detected, on the same stream and with no
		// reopen. An unrecognised result uses the platform default charset, and the stream is not
		// closed here.
		String encoding = FileHelper.getEncoding(inputStream);
		boolean unicode = "UTF-8".equals(encoding) || "UTF-16".equals(encoding) || "UTF-16LE".equals(encoding) || "UTF-16BE".equals(encoding);

		InputStreamReader sr;
		try {
			sr = encoding.equals(DEFAULT_ENCODING) ? new InputStreamReader(inputStream) : new InputStreamReader(inputStream, encoding);
		} catch (UnsupportedEncodingException ex) {
			sr = new InputStreamReader(inputStream);
		}
		BufferedReader br = new BufferedReader(sr);
		String line;
		int lineCount = 0;
		List<WhiteListEntry> list = new ArrayList<WhiteListEntry>();
		String delimiter = null;
		try {
			while ((line = br.readLine()) != null) {
				if (unicode && lineCount == 0) {
					// just skip the first char as it is the UTF key
					line = line.substring(1);
				}
				lineCount++;
				// the first line could be the encoding definition line
				boolean isEncodeLine = false;
				if (lineCount == 1) {
					line = line.trim();
					isEncodeLine = "ASCII".equalsIgnoreCase(line) || "HEXADECIMAL".equalsIgnoreCase(line);
				}
				if (isEncodeLine) {
					continue;
				}

				if (delimiter == null) { // Use Tab character as delimiter while reading the first line. If there is no Tab, then use ';' character.
					delimiter = line.indexOf('\t') > 0 ? "\t" : ";";
				}

				// Barcode, event and product are required, as enforced by checkWhiteListElements.
				// Later columns are optional and read by position.
				String[] entries = StringUtils.splitPreserveAllTokens(line.trim(), delimiter);
				checkWhiteListElements(entries);
				WhiteListEntry entry = new WhiteListEntry();

				entry.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
				entry.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
				entry.setFkFileName(fileName);
				// line is defined as following
				// 0 : BARCODE
				// 1 : FK EVENT CODE
				// 2 : FK PRODUCT CODE
				// 3 : PRICE CATEGORY
				// 4 : REDUCED_PRICE
				// 5 : SPECIMEN
				// 6 : VALIDITY DATE START
				// 7 : TAG
				// 8 : ENTRANCE BARCODE ID
				entry.getPk().setBarcode(entries[0]);
				entry.setFkEventCode(entries[1]);
				String productCode = entries[2];
				// Same park-mode cut as in parseBlackList: P1@X becomes P1.
				if (m_isPark) {
					int index = productCode.indexOf('@');
					if (index > -1) {
						entry.setFkProductCode(productCode.substring(0, index));
					} else {
						entry.setFkProductCode(productCode);
					}
				} else {
					entry.setFkProductCode(productCode);
				}

				// The category must parse as an int. Example: "3" is stored, while "3a" fails the
				// whole file with the numberFormat message.
				if ((entries.length > 3) && !isEmptyOrHasDefaultValue(entries[3])) {
					String categoryId = entries[3];
					try {
						entry.setCategoryId(Integer.parseInt(categoryId));
					} catch (NumberFormatException e) {
						LOGGER.error("Wrong format of white list category index", e);
						throw new InvalidArgumentRTException("admin.errorMsg.list.IllegalArgumentException.numberFormat", new String[] { categoryId });
					}
				}
				// Reduced price and specimen become 1 only for "true" in any letter case. Any
				// other present value gives 0, and an absent one leaves the field untouched.
				if ((entries.length > 4) && !isEmptyOrHasDefaultValue(entries[4])) {
					if (entries[4].compareToIgnoreCase("true") == 0) {
						entry.setIsReducedPrice(1);
					} else {
						entry.setIsReducedPrice(0);
					}
				}
				if ((entries.length > 5) && !isEmptyOrHasDefaultValue(entries[5])) {
					if (entries[5].compareToIgnoreCase("true") == 0) {
						entry.setSpecimen(1);
					} else {
						entry.setSpecimen(0);
					}
				}
				// Uses the same Timestamp.valueOf format as the black-list date. A malformed value
				// fails the whole file.
				if ((entries.length > 6) && !isEmptyOrHasDefaultValue(entries[6])) {
					String startDate = entries[6];
					try {
						entry.setStartValidityDate(Timestamp.valueOf(startDate));
					} catch (IllegalArgumentException e) {
						LOGGER.error("Wrong format of date", e);
						throw new InvalidArgumentRTException("admin.errorMsg.list.IllegalArgumentException.DateTime", new String[] { startDate });
					}
				}
				if ((entries.length > 7) && !isEmptyOrHasDefaultValue(entries[7])) {
					entry.setTag(entries[7]);
				}
				// The entrance barcode id must be all digits and within 1 to 255, otherwise 0 is
				// stored: 300 or "A1" both give 0. A digit string too long for an int makes
				// Integer.valueOf throw, and the file fails as invalidFormat.
				if ((entries.length > 8) && !isEmptyOrHasDefaultValue(entries[8])) {
					Integer entranceBarcodeId = StringUtils.isNumeric(entries[8]) ? Integer.valueOf(entries[8]) : 0;
					entry.setEntranceBarcodeId(entranceBarcodeId > 0 && entranceBarcodeId < 256 ? entranceBarcodeId : 0);
				}
				setDigitickResellerInfo(fileName, entry);
				list.add(entry);
			}
		} catch (InvalidArgumentRTException ex) {
			throw ex;
		} catch (Exception ex) {
			LOGGER.warn("Error when inserting white list " + ex.getMessage(), ex);
			throw new InvalidArgumentRTException("admin.errorMsg.list.invalidFormat", (Object[]) null);
		}
		return list;
	}

	/**
	 * The file name is matched anywhere and ignoring letter case. A null name does not match. On a
	 * match, the enum constant's name is stored as the entry's reseller code.
	 */
	private void setDigitickResellerInfo(String fileName, ListEntry entry) {
		if (isFromDigitickReseller(fileName)) {
			entry.setResellerCode(ExternalResellerType.DIGITICK.name());
		}
	}

	private boolean isFromDigitickReseller(String fileName) {
		return StringUtils.containsIgnoreCase(fileName, "digitick");
	}

	/**
	 * A row needs at least barcode and reason. Checks run in column order, so only the first
	 * problem is reported, and a blank line fails with the row-format message.
	 */
	private void checkBlackListElements(String[] entries) throws InvalidArgumentRTException {
		if (entries.length < 2) {
			throw new InvalidArgumentRTException("admin.errorMsg.list.importBlList.InvalidArgument.rowFormat", (Object[]) null);
		}
		if ((entries[0] == null) || entries[0].equals("")) {
			throw new InvalidArgumentRTException("admin.errorMsg.list.InvalidArgument.barcode", (Object[]) null);
		} else if ((entries[1] == null) || entries[1].equals("")) {
			throw new InvalidArgumentRTException("admin.errorMsg.list.InvalidArgument.reason", (Object[]) null);
		} else {
			return;
		}
	}

	/**
	 * A row needs barcode, event and product. Only the first missing one is reported, and blank
	 * lines fail the row check.
	 */
	private void checkWhiteListElements(String[] entries) throws InvalidArgumentRTException {
		if (entries.length < 3) {
			throw new InvalidArgumentRTException("admin.errorMsg.list.importWlList.InvalidArgument.rowFormat", (Object[]) null);
		}
		if ((entries[0] == null) || entries[0].equals("")) {
			throw new InvalidArgumentRTException("admin.errorMsg.list.InvalidArgument.barcode", (Object[]) null);
		} else if ((entries[1] == null) || entries[1].equals("")) {
			throw new InvalidArgumentRTException("admin.errorMsg.list.importWlList.InvalidArgument.eventCode", (Object[]) null);
		} else if ((entries[2] == null) || entries[2].equals("")) {
			throw new InvalidArgumentRTException("admin.errorMsg.list.importWlList.InvalidArgument.productCode", (Object[]) null);
		} else {
			return;
		}
	}

	/**
	 * @see com.mimerel.tnac.service.list.ListService#findNotSentToDevices()
	 */
	@Override
	public List<ListFile> findNotSentToDevices() {
		return m_listFileDAO.findNotSentToDevices();
	}

	/**
	 * @see com.mimerel.tnac.service.list.ListService#findSentToDevices()
	 */
	@Override
	public List<ListFile> findSentToDevices() {
		return m_listFileDAO.findSentToDevices();
	}

	/**
	 * @see com.mimerel.tnac.service.list.ListService#updateFilter(java.util.List, java.util.List)
	 */
	@Override
	public void updateFilter(List<ListFile> listfiles, List<Product> products) {
		if (listfiles != null) {
			for (int i = 0; i < listfiles.size(); i++) {
				m_listFileDAO.update(listfiles.get(i));
			}
		}

		if (products != null) {
			for (int i = 0; i < products.size(); i++) {
				m_productDAO.updateSentToDevices(products.get(i));
			}
		}
	}

	/**
	 * @see com.mimerel.tnac.service.list.ListService#exportWhiteListByEvent(java.util.List)
	 */
	@Override
	public String exportWhiteListByEvent(List<String> eventCodes) {
		ListExportQuery listExportQuery = new ListExportQuery();
		listExportQuery.setEventCodes(eventCodes);
		listExportQuery.setFilenames(null);
		listExportQuery.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
		listExportQuery.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		return generateListFile(false, listExportQuery);
	}

	/**
	 * @see com.mimerel.tnac.service.list.ListService#exportWhiteListByFilename(java.util.List)
	 */
	@Override
	public String exportWhiteListByFilename(List<String> filenames) {
		ListExportQuery listExportQuery = new ListExportQuery();
		listExportQuery.setFilenames(filenames);
		listExportQuery.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
		listExportQuery.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		listExportQuery.setEventCodes(null);
		return generateListFile(false, listExportQuery);
	}

	/**
	 * @see com.mimerel.tnac.service.list.ListService#exportBlackListByEvent(java.util.List)
	 */
	@Override
	public String exportBlackListByEvent(List<String> eventCodes) {
		ListExportQuery listExportQuery = new ListExportQuery();
		listExportQuery.setEventCodes(eventCodes);
		listExportQuery.setFilenames(null);
		listExportQuery.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
		listExportQuery.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		return generateListFile(true, listExportQuery);
	}

	/**
	 * @see com.mimerel.tnac.service.list.ListService#exportBlackListByFilename(java.util.List)
	 */
	@Override
	public String exportBlackListByFilename(List<String> filenames) {
		ListExportQuery listExportQuery = new ListExportQuery();
		listExportQuery.setEventCodes(null);
		listExportQuery.setFilenames(filenames);
		listExportQuery.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
		listExportQuery.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		return generateListFile(true, listExportQuery);

	}

	/**
	 * @see com.mimerel.tnac.service.list.ListService#exportWhiteList()
	 */
	@Override
	public String exportWhiteList() {
		ListExportQuery listExportQuery = new ListExportQuery();
		listExportQuery.setEventCodes(null);
		listExportQuery.setFilenames(null);
		listExportQuery.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
		listExportQuery.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		return generateListFile(false, listExportQuery);
	}

	/**
	 * @see com.mimerel.tnac.service.list.ListService#exportBlackList()
	 */
	@Override
	public String exportBlackList() {
		ListExportQuery listExportQuery = new ListExportQuery();
		listExportQuery.setEventCodes(null);
		listExportQuery.setFilenames(null);
		listExportQuery.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
		listExportQuery.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		return generateListFile(true, listExportQuery);
	}

	/**
	 * All six export methods build their query from the logging context, setting either event
	 * codes or file names and leaving the other null, with both null for a full export. The DAO
	 * returns the file content as a string.
	 */
	private String generateListFile(boolean isBlackList, ListExportQuery listExportQuery) {
		String csvString;
		if (isBlackList) {
			csvString = m_listDAO.exportBl(listExportQuery);
		} else {
			csvString = m_listDAO.exportWl(listExportQuery);
		}
		return csvString;
	}

	/**
	 * @see com.mimerel.tnac.service.list.ListService#findWhiteListAfterDeviceTimestamp
	 */
	@Override
	public List<WhiteListEntry> findWhiteListAfterDeviceTimestamp(Timestamp timestamp, String organizerCode, String lastWhiteListBarcode, boolean unlimited, String institutionCode, String gateCode) {
		// The DAO flag is the negation of unlimited.
		return m_listDAO.findWhiteListAfterDeviceTimestamp(timestamp, organizerCode, lastWhiteListBarcode, !unlimited, institutionCode, gateCode);

	}

	/**
	 * @see com.mimerel.tnac.service.list.ListService#findBlackListAfterDeviceTimestamp
	 */
	@Override
	public List<BlackListEntry> findBlackListAfterDeviceTimestamp(Timestamp timestamp, String organizerCode, String lastBlackListBarcode, boolean unlimited, String institutionCode) {
		// The DAO flag is the negation of unlimited.
		return m_listDAO.findBlackListAfterDeviceTimestamp(timestamp, organizerCode, lastBlackListBarcode, !unlimited, institutionCode);
	}

	/**
	 * @see com.mimerel.tnac.service.list.ListService#findBlackList
	 */
	@Override
	public BlackListEntry findBlackList(int packets, String organizerCode, Timestamp timestamp, String institutionCode) {

		// Returns the first row found. An empty result makes get(0) throw, so callers expect at
		// least one matching row.
		return m_listDAO.findBlackList(packets, organizerCode, timestamp, institutionCode).get(0);
	}


	/**
	 * @see com.mimerel.tnac.service.list.ListService#findWhiteList
	 */
	@Override
	public WhiteListEntry findWhiteList(int packets, String organizerCode, Timestamp timestamp, String institutionCode) {
		// Returns the first row found, and get(0) throws on an empty result, as in findBlackList.
		return m_listDAO.findWhiteList(packets, organizerCode, timestamp, institutionCode).get(0);
	}
	

	@Override
	public List<CountEntriesByFilename> countEntriesForListFile() {

		// Merges per-file counts. Names containing '&' are escaped as "&amp;", and files with an
		// empty name are skipped. A file present in only one list gets 0 for the other.
		List<CountByFileName> listWlFiles = m_listDAO.countWlEntriesForListFile(LoggingHelper.getCurrentOrgCode(), LoggingHelper.getCurrentInstCode());
		List<CountByFileName> listBlFiles = m_listDAO.countBlEntriesForListFile(LoggingHelper.getCurrentOrgCode(), LoggingHelper.getCurrentInstCode());
		List<CountEntriesByFilename> listCountEntriesByFileName = new ArrayList<CountEntriesByFilename>();
		List<String> listFileName = new ArrayList<String>();
		for (CountByFileName file : listWlFiles) {
			if (file.getFileName() != null && file.getFileName().length() > 0) {
				CountEntriesByFilename cntFile = new CountEntriesByFilename();
				cntFile.setBlCount(0);
				cntFile.setWlCount(file.getCount());
				if (file.getFileName().contains("&")) {
					cntFile.setFilename(file.getFileName().replace("&", "&amp;"));
				} else {
					cntFile.setFilename(file.getFileName());
				}
				listCountEntriesByFileName.add(cntFile);
				listFileName.add(cntFile.getFilename());
			} else {
				continue;
			}
		}

		// A black-list file merges into an existing row only when its escaped name is already
		// listed exactly. Example: white-list a&b with 5 entries and black-list a&b with 2 give
		// one row a&amp;b with white-list count 5 and black-list count 2.
		for (CountByFileName file : listBlFiles) {
			if (file.getFileName() != null && file.getFileName().length() > 0) {
				String escapedFileName = file.getFileName().replace("&", "&amp;");
				if (listFileName.contains(escapedFileName)) {
					for (CountEntriesByFilename countByFilename : listCountEntriesByFileName) {
						if (countByFilename.getFilename().equalsIgnoreCase(escapedFileName)) {
							countByFilename.setBlCount(file.getCount());
							break;
						}
					}
				} else {
					CountEntriesByFilename cntFile = new CountEntriesByFilename();
					cntFile.setBlCount(file.getCount());
					cntFile.setWlCount(0);
					if (file.getFileName().contains("&")) {
						cntFile.setFilename(file.getFileName().replace("&", "&amp;"));
					} else {
						cntFile.setFilename(file.getFileName());
					}
					listCountEntriesByFileName.add(cntFile);
				}
			} else {
				continue;
			}
		}
		return listCountEntriesByFileName;
	}

	/**
	 * Builds one row per event. White-list counts come first, and black-list counts are merged
	 * into those rows or added as new ones. Example: white {E1:4}, black {E1:1, E2:3} and all
	 * codes {E1, E2, E3} give E1 4/1, E2 0/3 and E3 0/0. Events with an empty code from either
	 * list are skipped.
	 */
	@Override
	public List<CountEntriesByEvent> countEntriesForEvent() {

		List<CountByEvent> listWlEvents = m_listDAO.countWlEntriesForEvent(LoggingHelper.getCurrentOrgCode(), LoggingHelper.getCurrentInstCode());
		List<CountByEvent> listBlEvents = m_listDAO.countBlEntriesForEvent(LoggingHelper.getCurrentOrgCode(), LoggingHelper.getCurrentInstCode());
		List<CountEntriesByEvent> listCountEntries = new ArrayList<CountEntriesByEvent>();
		List<String> listEvents = new ArrayList<String>();
		for (CountByEvent event : listWlEvents) {
			if (event.getEventCode() != null && event.getEventCode().length() > 0) {
				CountEntriesByEvent entry = new CountEntriesByEvent();
				entry.setEventCode(event.getEventCode());
				entry.setWlCount(event.getCount());
				entry.setBlCount(0);
				listCountEntries.add(entry);
				listEvents.add(event.getEventCode());
			}
		}
		List<String> blEvents = new ArrayList<String>();
		for (CountByEvent event : listBlEvents) {
			if (listEvents.contains(event.getEventCode())) {
				for (CountEntriesByEvent entries : listCountEntries) {
					if (entries.getEventCode().compareToIgnoreCase(event.getEventCode()) == 0) {
						entries.setBlCount(event.getCount());
						break;
					}

				}

			}

			else {
				if (event.getEventCode() != null && event.getEventCode().length() > 0) {
					CountEntriesByEvent entry = new CountEntriesByEvent();
					entry.setEventCode(event.getEventCode());
					entry.setBlCount(event.getCount());
					entry.setWlCount(0);
					listCountEntries.add(entry);
					blEvents.add(event.getEventCode());
				}
			}
			CountEntriesByEvent entry = new CountEntriesByEvent();
			entry.setEventCode(event.getEventCode());
			entry.setWlCount(event.getCount());

		}

		// Every code from findAllCode that has no row yet is added with zero counts, so events
		// without entries still appear in the result.
		List<String> lsEvents = m_eventDAO.findAllCode();
		for (String event : lsEvents) {
			if (blEvents.contains(event) || listEvents.contains(event)) {
				continue;
			} else {
				CountEntriesByEvent e = new CountEntriesByEvent();
				e.setEventCode(event);
				e.setBlCount(0);
				e.setWlCount(0);
				listCountEntries.add(e);
			}
		}

		return listCountEntries;
	}

	/**
	 * @see com.mimerel.tnac.service.list.ListService#insertOrUpdateBlackListEntryFromInterface(java.lang.String,
	 *      com.mimerel.tnac.object.list.BlackListEntry)
	 */
	@Override
	public InsertOrUpdateResultEnum insertOrUpdateBlackListEntryFromInterface(String currentOrganizerCode, BlackListEntry blackListEntry) {
		LOGGER.info(LoggingHelper.log("CREATE_BLACK_LIST", "Start to insert a new black list entry from interface : " + blackListEntry.getPk().getBarcode()));
		// Every entry coming from the interface shares one list file whose name the DAO supplies.
		// The row is created on first use with the given organizer, or the context organizer when
		// blank, and the current user. A duplicate on that insert returns INSERT_FAIL without
		// touching the entry.
		ListFile listFile = new ListFile();
		listFile.setPk(new ListFile.PK());
		listFile.setSentToDevices(true);
		listFile.getPk().setFileName(m_listDAO.getBlBarcodesFromInterfaceFileName());
		listFile.getPk().setFkOrganizerCode(getOrganizerCode(currentOrganizerCode));
		listFile.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
		listFile.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
		ListFile oldListFile = m_listFileDAO.findByPK(listFile.getPk());
		if (oldListFile == null) {
			try {
				m_listFileDAO.insert(listFile);
			} catch (DuplicatedObjectException e) {
				LOGGER.warn("Error when inserting list file : " + m_listDAO.getBlBarcodesFromInterfaceFileName() + ".\n" + e.getMessage());
				return InsertOrUpdateResultEnum.INSERT_FAIL;
			}
		}
		// The DAO decides between insert and update. Results other than the two success values are
		// returned without a log line.
		InsertOrUpdateResultEnum res = m_listDAO.insertOrUpdateBlackListEntryFromInterface(blackListEntry, shouldServerSynchronizeLists());

		if (InsertOrUpdateResultEnum.INSERT_SUCCESS == res) {
			LOGGER.info(LoggingHelper.log("CREATE_BLACK_LIST", "insert a new black list entry from interface done!"));
		} else if (InsertOrUpdateResultEnum.UPDATE_SUCESS == res) {
			LOGGER.info(LoggingHelper.log("UPDATE_BLACK_LIST", "update a existed black list entry from interface done!"));
		}

		return res;
	}

	/**
	 * @see com.mimerel.tnac.service.list.ListService#checkExistBlacklistEntry(com.mimerel.tnac.object.list.BlackListEntry)
	 */
	@Override
	public boolean checkExistBlacklistEntry(BlackListEntry blackListEntry) {
		return m_listDAO.existBlacklistEntry(blackListEntry);
	}

	/**
	 * 
	 * @param organizerCode
	 *            : the organizer code which is received from interface
	 * @return the given code, or the current organizer code when it is blank
	 */
	private String getOrganizerCode(String organizerCode) {
		return !StringUtils.isNotBlank(organizerCode) ? LoggingHelper.getCurrentOrgCode() : organizerCode;
	}

	public EventDAO getEventDAO() {
		return m_eventDAO;
	}

	public void setEventDAO(EventDAO eventDAO) {
		m_eventDAO = eventDAO;
	}

	public String getIsListSynchronized() {
		return m_isListSynchronized;
	}

	public void setIsListSynchronized(String isListSynchronized) {
		this.m_isListSynchronized = isListSynchronized;
	}

	@Override
	public List<ListFile> findAllListFile(String organizerCode, String institutionCode) {
		return m_listFileDAO.findAll(organizerCode, institutionCode);
	}

	// External source
	@Override
	public void loadFileExternList(InputStream inputStream, String originalFilename) throws InvalidArgumentRTException, DuplicatedObjectException,
			ForeignKeyViolationException, ObjectDoesNotExistException {
		String msg = LoggingHelper.log("CREATE_WHITE_LIST", "List service start: save White list from extern source");
		LOGGER.info(msg);
		// Dispatches on the extension after the last dot, ignoring letter case: .dat goes to
		// parseFileTN and .mjb to parseFileBF. Any other extension is ignored without an error. A
		// name with no dot makes substring throw StringIndexOutOfBoundsException.
		String extension = originalFilename.substring(originalFilename.lastIndexOf("."), originalFilename.length());
		try {
			if (extension.equalsIgnoreCase(".dat")) {
				parseFileTN(inputStream, originalFilename);
			} else if (extension.equalsIgnoreCase(".mjb")) {
				parseFileBF(inputStream, originalFilename);
			}
		} catch (IllegalArgumentRTException ex) {
			msg = LoggingHelper.log("CREATE_WHITE_LIST", "List service done: saved White list has wrong input");
			LOGGER.warn(msg);
			throw ex;
		}

	}

	@Override
	public Integer getPackets() {
		return m_listDAO.getPackets();
	}

	@Override
	public void parseFileTN(InputStream inputStream, String originalFilename) throws InvalidArgumentRTException, DuplicatedObjectException,
			ForeignKeyViolationException, ObjectDoesNotExistException {

		// Parses a fixed-width reseller file into white-list and black-list entries mapped to
		// local codes. Inserts happen only after every line has been read and mapped.
		try {
			InputStreamReader sr = new InputStreamReader(inputStream);
			BufferedReader br = new BufferedReader(sr);
			String line;

			listEntryNotValid.clear();
			line = br.readLine();
			// the file may start with a "VENTES" header line
			boolean isHeader;
			if (line != null) {
				if (StringUtil.getTokens(line, " ")[0].trim().equalsIgnoreCase("VENTES")) {
					isHeader = true;
				} else {
					isHeader = false;
				}
			} else {
				isHeader = false;
			}
			// The list-file row for the file name is ensured before any data line is parsed. An
			// existing row is kept.
			insertOrganizer(originalFilename);
			List<WhiteListEntry> whiteList = new ArrayList<WhiteListEntry>();
			whiteList.clear();
			List<BlackListEntry> blackList = new ArrayList<BlackListEntry>();
			blackList.clear();

			List<ResellerMapping.PK> reselers = new ArrayList<ResellerMapping.PK>();

			// The first line is always consumed. When its first token is VENTES, the next line is
			// skipped as well, so data starts on the second or third line, and a file without data
			// is rejected.
			line = br.readLine();
			if (isHeader) {
				line = br.readLine();
			}
			if (line == null) {
				String msg = LoggingHelper.log("PARSE_FILE_TN", "No file to import?");
				LOGGER.warn(msg);
				throw new InvalidArgumentRTException("invalid format", "Invalid format for TN white list entries ");
			}

			while (line != null) {
				// Blank lines are skipped, and so is any line whose text reads ###FIN. once all
				// whitespace is removed. "### FIN." matches as well.
				StringTokenizer st = new StringTokenizer(line);
				String Test = "";
				while (st.hasMoreElements()) {
					Test += st.nextElement();
				}
				if (line.trim().equalsIgnoreCase("") || Test.trim().equalsIgnoreCase("###FIN.")) {
					line = br.readLine();
					continue;
				}
				String action = "";
				// Fixed columns: event code at 0-9, first product part at 10-25, action letter at
				// 26, second product part at 29-38 and barcode at 74-89. The product code is the
				// two trimmed parts joined. A line shorter than 39 characters, or shorter than 90
				// once its mapping is found, throws and fails the file as invalid format.
				String eventCode = line.substring(0, 10).toUpperCase().trim();
				action = line.substring(26, 27).toUpperCase().trim();
				String productCode;
				productCode = line.substring(10, 26).toUpperCase().trim();
				productCode = productCode + line.substring(29, 39).toUpperCase().trim();
				boolean existResellerM = true;
				ResellerMapping RM = new ResellerMapping();
				// ========= Check if exist Reseller==========
				ResellerMapping.PK pkReseller = new ResellerMapping.PK();
				pkReseller.setResellerCode(ExternalResellerType.TICKETNET.name());
				pkReseller.setResellerEventCode(eventCode.trim());
				pkReseller.setResellerProductCode(productCode.trim());
				pkReseller.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
				pkReseller.setInstitutionCode(LoggingHelper.getCurrentInstCode());
				// ===========End==========

				try {
					// A missing mapping is recorded on every line where it occurs, so a key can
					// appear several times in the list.
					RM = m_resellerMappingDAO.findByPK(pkReseller);

				} catch (ObjectDoesNotExistException e) {
					reselers.add(pkReseller);
					existResellerM = false;
					LOGGER.warn("Cannot find reseller mapping for TN Event : " + eventCode + " and TN Product : " + productCode);

				}
				// Once any mapping is missing, no later line becomes an entry. Lookups continue,
				// though, so every missing key in the file gets collected.
				if (existResellerM && reselers.isEmpty()) {
					String barcode = line.substring(74, 90).trim();

					// Actions V, R and D become white-list entries. Every other action becomes a
					// black-list entry: reason CANCELLED for A or Z, TECHNICAL for E, and no
					// reason set for any other letter.
					if (action.equalsIgnoreCase("V") || action.equalsIgnoreCase("R") || action.equalsIgnoreCase("D")) {
						WhiteListEntry wl = new WhiteListEntry();
						wl.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
						wl.setFkFileName(originalFilename);
						wl.getPk().setBarcode(barcode);
						wl.setFkEventCode(RM.getFkMimerelEventCode());
						wl.setFkProductCode(RM.getFkMimerelProductCode());
						wl.setResellerCode(ExternalResellerType.TICKETNET.name());
						whiteList.add(wl);
					} else {
						BlackListEntry bl = new BlackListEntry();
						bl.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
						bl.getPk().setBarcode(barcode);
						if (action.equalsIgnoreCase("A") || action.equalsIgnoreCase("Z")) {
							bl.getPk().setBlacklistReason(BlacklistReason.CANCELLED);
						} else if (action.equalsIgnoreCase("E")) {
							bl.getPk().setBlacklistReason(BlacklistReason.TECHNICAL);
						}

						bl.setFkFileName(originalFilename);
						bl.setFkEventCode(RM.getFkMimerelEventCode());
						bl.setFkProductCode(RM.getFkMimerelProductCode());
						bl.setResellerCode(ExternalResellerType.TICKETNET.name());
						blackList.add(bl);
					}
				}

				line = br.readLine();
			}
			// Thrown only after the whole file has been read, listing every missing key. No entry
			// of the file is inserted in that case.
			if (!CollectionUtils.isEmpty(reselers)) {

				MissingResellerConfigException ex = new MissingResellerConfigException("ResellerMappingDoesnotExisted");
				ex.setListReseller(reselers);
				throw ex;
			}
			// A duplicate on the white-list insert is logged, and the black-list insert still
			// runs. A duplicate on the black-list insert is logged by the outer catch.
			try {
				if (whiteList.size() > 0) {
					insertWhiteList(whiteList);
				}
			} catch (DuplicatedObjectException e) {
				LOGGER.info("Duplicated entry : " + e.getMessage());
			}
			if (blackList.size() > 0) {
				insertBlackList(blackList);
			}
		} catch (IOException ex) {
			LOGGER.warn(LoggingHelper.log("IMPORT_TNCE", "File not found exception on TnCE : " + ex.getMessage()));
		} catch (DuplicatedObjectException ex) {

			LOGGER.info("Duplicated entry : " + ex.getMessage());
		} catch (ObjectDoesNotExistException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new InvalidArgumentRTException("invalid format", "Invalid format for TN white list entries " + ex.getMessage());
		}
	}

	/**
	 * Inserts the list and turns the entries the DAO returns as not inserted into one
	 * DuplicatedObjectException. Its message joins their barcodes with "; ", for example B1; B7.
	 */
	private void insertBlackList(List<BlackListEntry> BlackList) throws DuplicatedObjectException {

		List<BlackListEntry> idBL = m_listDAO.insertBlackList(BlackList);
		if (idBL != null && idBL.size() > 0) {
			String error = "";
			for (int i = 0; i < idBL.size(); i++) {
				if (i > 0) {
					error += "; ";
				}
				error += idBL.get(i).getPk().getBarcode();
			}
			DuplicatedObjectException ex = new DuplicatedObjectException(error);
			LOGGER.warn(LoggingHelper.log("CREATE_BLACK_LIST", ex.getMessage(), ex));
			throw ex;

		}
	}

	/**
	 * Works like insertBlackList for white-list entries. The completion line is logged only when
	 * the DAO reported no rejected entries.
	 */
	private void insertWhiteList(List<WhiteListEntry> whiteList) throws DuplicatedObjectException {
		List<WhiteListEntry> idWL = m_listDAO.insertWhiteList(whiteList);
		if (idWL != null && idWL.size() > 0) {
			String error = "";
			for (int i = 0; i < idWL.size(); i++) {
				if (i > 0) {
					error += "; ";
				}
				error += idWL.get(i).getPk().getBarcode();
			}
			DuplicatedObjectException ex = new DuplicatedObjectException(error);
			LOGGER.warn(LoggingHelper.log("CREATE_WHITE_LIST", ex.getMessage(), ex));
			throw ex;

		}

		String msg = LoggingHelper.log("CREATE_WHITE_LIST", "List service done: saved White list");
		LOGGER.info(msg);
	}

	/**
	 * Ensures a list-file row keyed only by file name exists, marked as sent to devices. An
	 * existing row is only logged.
	 */
	private void insertOrganizer(String originalFilename) throws DuplicatedObjectException {
		ListFile.PK pkListFile = new ListFile.PK();
		pkListFile.setFileName(originalFilename);

		ListFile oldListFile = m_listFileDAO.findByPK(pkListFile);
		if (oldListFile == null) {

			ListFile listFile = new ListFile();
			listFile.setPk(pkListFile);
			listFile.setSentToDevices(true);
			m_listFileDAO.insert(listFile);

		} else {
			String msg = LoggingHelper.log("insert Organizer", "Organizar already exists");
			LOGGER.info(msg);
			return;
		}

	}

	/**
	 * Same flow as parseFileTN, with a different fixed layout and no header: the first line is
	 * already data. Columns: event at 0-4, first product part at 5-14, action at 15, second
	 * product part at 16-17, and the barcode from 52 to the end of the line. Actions V and P
	 * become white-list entries; any other action becomes a CANCELLED black-list entry.
	 */
	public void parseFileBF(InputStream inputStream, String originalFilename) throws InvalidArgumentRTException, DuplicatedObjectException,
			ForeignKeyViolationException, ObjectDoesNotExistException {

		try {
			InputStreamReader sr = new InputStreamReader(inputStream);
			BufferedReader br = new BufferedReader(sr);
			String line;
			line = br.readLine();
			insertOrganizer(originalFilename);
			List<WhiteListEntry> whiteList = new ArrayList<WhiteListEntry>();
			whiteList.clear();
			List<BlackListEntry> blackList = new ArrayList<BlackListEntry>();
			blackList.clear();

			List<ResellerMapping.PK> reselers = new ArrayList<ResellerMapping.PK>();

			listEntryNotValid.clear();
			if (line == null) {
				String msg = LoggingHelper.log("PARSE_FILE_FB", "No file to import?");
				LOGGER.warn(msg);
				throw new InvalidArgumentRTException("invalid format", "Invalid format for FB white list entries ");
			}
			while (line != null) {
				if (line.trim().equalsIgnoreCase("")) {
					line = br.readLine();
					continue;
				}
				String eventCode = "";
				String productCode = "";
				String action = "";
				action = line.substring(15, 16).toUpperCase().trim();
				eventCode = line.substring(0, 5).toUpperCase().trim();
				productCode = line.substring(5, 15).toUpperCase().trim();
				productCode = productCode + line.substring(16, 18).toUpperCase().trim();
				boolean existResellerM = true;
				ResellerMapping RM = new ResellerMapping();
				ResellerMapping.PK pkReseller = new ResellerMapping.PK();
				pkReseller.setResellerCode(ExternalResellerType.FNAC.name());
				pkReseller.setResellerEventCode(eventCode.trim());
				pkReseller.setResellerProductCode(productCode.trim());
				pkReseller.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
				pkReseller.setInstitutionCode(LoggingHelper.getCurrentInstCode());

				try {
					RM = m_resellerMappingDAO.findByPK(pkReseller);
				} catch (ObjectDoesNotExistException e) {
					existResellerM = false;
					reselers.add(pkReseller);
					LOGGER.warn("Cannot find reseller mapping for FB Event : " + eventCode + " and FB Product : " + productCode);

				}
				if (existResellerM && reselers.isEmpty()) {
					String barcode = line.substring(52, line.length()).trim();
					if (action.equalsIgnoreCase("V") || action.equalsIgnoreCase("P")) {
						WhiteListEntry wl = new WhiteListEntry();
						wl.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
						wl.setFkFileName(originalFilename);
						wl.getPk().setBarcode(barcode);
						wl.setFkEventCode(RM.getFkMimerelEventCode());
						wl.setFkProductCode(RM.getFkMimerelProductCode());
						wl.setResellerCode(ExternalResellerType.FNAC.name());
						whiteList.add(wl);
					} else {

						BlackListEntry bl = new BlackListEntry();
						bl.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
						bl.getPk().setBarcode(barcode);
						bl.getPk().setBlacklistReason(BlacklistReason.CANCELLED);
						bl.setFkFileName(originalFilename);
						bl.setFkEventCode(RM.getFkMimerelEventCode());
						bl.setFkProductCode(RM.getFkMimerelProductCode());
						bl.setResellerCode(ExternalResellerType.FNAC.name());
						blackList.add(bl);
					}
				} else {
					// Pairs are stored as event.product, such as E1.PC1, each kept once ignoring
					// letter case. Once any mapping is missing, every later line lands here too,
					// even if its own mapping exists.
					String productevent = eventCode.trim() + "." + productCode.trim();
					boolean stop = false;
					Iterator<String> it = listEntryNotValid.iterator();
					while (it.hasNext() && !stop) {
						String eventname = it.next();
						if (eventname.equalsIgnoreCase(productevent)) {
							stop = true;
						}
					}
					if (!stop) {
						listEntryNotValid.add(productevent);
					}
				}

				line = br.readLine();
			}
			if (!CollectionUtils.isEmpty(reselers)) {

				MissingResellerConfigException ex = new MissingResellerConfigException("ResellerMappingDoesnotExisted");
				ex.setListReseller(reselers);
				throw ex;
			}
			try {
				if (whiteList.size() > 0) {
					insertWhiteList(whiteList);
				}
			} catch (DuplicatedObjectException e) {
				LOGGER.info("Duplicated entry : " + e.getMessage());
			}
			if (blackList.size() > 0) {
				insertBlackList(blackList);
			}

		} catch (IOException ex) {
			LOGGER.warn(LoggingHelper.log("IMPORT_TNCE", "File not found exception on TnCE : " + ex.getMessage()));
		} catch (ObjectDoesNotExistException ex) {

			throw ex;
		} catch (DuplicatedObjectException ex) {
			LOGGER.info("Duplicated entry : " + ex.getMessage());
		} catch (Exception ex) {
			throw new InvalidArgumentRTException("invalid format", "Invalid format for FB white list entries " + ex.getMessage());
		}
	}

	public ResellerMappingDAO getResellerMappingDAO() {
		return m_resellerMappingDAO;
	}

	public void setResellerMappingDAO(ResellerMappingDAO m_resellerMappingDAO) {
		this.m_resellerMappingDAO = m_resellerMappingDAO;
	}

	@Override
	public List<ResellerMapping> findForCurrentOrganizer() {
		return m_resellerMappingDAO.findForCurrentOrganizer();
	}

	@Override
	public List<ResellerMapping> findAllResellerMapping() {
		return m_resellerMappingDAO.findAll();
	}

	@Override
	public List<ResellerMapping> findResellerMappingByResellerType(ExternalResellerType type) {
		return m_resellerMappingDAO.findResellerMappingByResellerType(type);
	}

	@Override
	public void deleteAllentryMapping() {
		m_resellerMappingDAO.deleteAll();

	}

	@Override
	public void newEntryMappingTable(ResellerMapping reseller) throws DuplicatedObjectException {
		m_resellerMappingDAO.insert(reseller);

	}

	/**
	 * Returns the shared field itself, not a copy. Its content reflects the most recent
	 * reseller-file parse run on this bean.
	 */
	@Override
	public List<String> getListEntryNotValid() {
		return listEntryNotValid;
	}

	@Override
	public void emptyListEntryNotValid() {
		listEntryNotValid.clear();

	}

	/**
	 * Parses a tab-separated reseller file into white-list entries, skipping the first line.
	 * Columns: barcode at 0, event at 1, date as dd/MM/yy at 3, time at 4 and tariff at 13. A row
	 * with fewer than 14 fields fails the file as invalid format.
	 */
	private void parseWhiteListFileRSI(InputStream inputStream, String originalFilename) throws InvalidArgumentRTException, DuplicatedObjectException,
			ForeignKeyViolationException, ObjectDoesNotExistException {

		try {
			InputStreamReader sr = new InputStreamReader(inputStream);
			BufferedReader br = new BufferedReader(sr);
			String line;
			insertOrganizer(originalFilename);
			List<WhiteListEntry> whiteList = new ArrayList<WhiteListEntry>();
			whiteList.clear();
			listEntryNotValid.clear();
			line = br.readLine();
			if (line == null) {
				String msg = LoggingHelper.log("PARSE_FILE_RSI", "No file to import?");
				LOGGER.warn(msg);
				throw new InvalidArgumentRTException("invalid format", "Invalid format for RSI white list entries ");
			}

			line = br.readLine();
			while (line != null) {

				// The reseller product code is yyyy-MM-dd, then "T", then the time, then ":000",
				// then the tariff. Example: time 20:30 and tariff T1 give <date as
				// yyyy-MM-dd>T20:30:000T1.
				String[] columns = line.split("\t");
				String eventCode = columns[1].toUpperCase();
				Date date = new SimpleDateFormat("dd/MM/yy").parse(columns[3].toUpperCase());
				String dateF = new SimpleDateFormat("yyyy-MM-dd").format(date);
				String heure = columns[4].toUpperCase().trim() + ":000";
				String productCode = String.format("%sT%s", dateF, heure);
				productCode = productCode + columns[13].toUpperCase();

				ResellerMapping RM = new ResellerMapping();
				ResellerMapping.PK pkReseller = new ResellerMapping.PK();
				pkReseller.setResellerCode(ExternalResellerType.RSI.name());
				pkReseller.setResellerEventCode(eventCode.trim());
				pkReseller.setResellerProductCode(productCode.trim());
				pkReseller.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
				pkReseller.setInstitutionCode(LoggingHelper.getCurrentInstCode());
				// A missing mapping is rethrown at once and ends the parse. Lines after it are not
				// read, and nothing of the file is inserted.
				try {
					RM = m_resellerMappingDAO.findByPK(pkReseller);
				} catch (ObjectDoesNotExistException e) {
					LOGGER.warn("Cannot find reseller mapping for RSI Event : " + eventCode + " and RSI Product : " + productCode);
					throw e;
				}

				// Only a null returned by the DAO reaches the else branch, which records the
				// event.product pair once in listEntryNotValid.
				if (RM != null) {
					String barcode = columns[0].trim();

					WhiteListEntry wl = new WhiteListEntry();
					wl.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
					wl.setFkFileName(originalFilename);
					wl.getPk().setBarcode(barcode);
					wl.setFkEventCode(RM.getFkMimerelEventCode());
					wl.setFkProductCode(RM.getFkMimerelProductCode());
					wl.setResellerCode(ExternalResellerType.RSI.name());
					whiteList.add(wl);

				} else {
					String productEvent = eventCode.trim() + "." + productCode.trim();
					boolean stop = false;
					Iterator<String> it = listEntryNotValid.iterator();
					while (it.hasNext() && !stop) {
						String eventname = it.next();
						if (eventname.equalsIgnoreCase(productEvent)) {
							stop = true;
						}
					}
					if (!stop) {
						listEntryNotValid.add(productEvent);
					}
				}

				line = br.readLine();
			}

			// A duplicate reported by the insert is logged, and the method returns normally.
			try {
				if (whiteList.size() > 0) {
					insertWhiteList(whiteList);
				}
			} catch (DuplicatedObjectException e) {
				LOGGER.info("Duplicated entry : " + e.getMessage());
			}

		} catch (IOException ex) {
			LOGGER.warn(LoggingHelper.log("IMPORT_TNCE", "File not found exception on TnCE : " + ex.getMessage()));
		} catch (DuplicatedObjectException ex) {

			LOGGER.info("Duplicated entry : " + ex.getMessage());
		} catch (Exception ex) {
			throw new InvalidArgumentRTException("invalid format", "Invalid format for RSI white list entries " + ex.getMessage());
		}
	}

	/**
	 * Same layout, product-code rule and mapping rules as parseWhiteListFileRSI, producing
	 * black-list entries with reason CANCELLED. Returns the parsed list even when the insert
	 * reported duplicates, and returns null after a read failure.
	 */
	private List<BlackListEntry> parseBlackListFileRSI(InputStream inputStream, String originalFilename) throws InvalidArgumentRTException,
			DuplicatedObjectException, ForeignKeyViolationException, ObjectDoesNotExistException {

		List<BlackListEntry> blackList = null;
		try {
			InputStreamReader sr = new InputStreamReader(inputStream);
			BufferedReader br = new BufferedReader(sr);
			String line;

			insertOrganizer(originalFilename);
			blackList = new ArrayList<BlackListEntry>();
			blackList.clear();

			listEntryNotValid.clear();
			line = br.readLine();
			if (line == null) {
				String msg = LoggingHelper.log("PARSE_FILE_RSI", "No file to import?");
				LOGGER.warn(msg);
				throw new InvalidArgumentRTException("invalid format", "Invalid format for RSI black list entries ");
			}
			line = br.readLine();
			while (line != null) {

				String[] columns = line.split("\t");
				String eventCode = columns[1].toUpperCase();

				Date date = new SimpleDateFormat("dd/MM/yy").parse(columns[3].toUpperCase());
				String dateF = new SimpleDateFormat("yyyy-MM-dd").format(date);
				String heure = columns[4].toUpperCase().trim() + ":000";
				String productCode = String.format("%sT%s", dateF, heure);
				productCode = productCode + columns[13].toUpperCase();
				ResellerMapping RM = new ResellerMapping();
				ResellerMapping.PK pkReseller = new ResellerMapping.PK();
				pkReseller.setResellerCode(ExternalResellerType.RSI.name());
				pkReseller.setResellerEventCode(eventCode.trim());
				pkReseller.setResellerProductCode(productCode.trim());
				pkReseller.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
				pkReseller.setInstitutionCode(LoggingHelper.getCurrentInstCode());
				try {
					RM = m_resellerMappingDAO.findByPK(pkReseller);
				} catch (ObjectDoesNotExistException e) {
					LOGGER.warn("Cannot find reseller mapping for RSI Event : " + eventCode + " and RSI Product : " + productCode);
					throw e;
				}

				if (RM != null) {
					String barcode = columns[0].trim();
					BlackListEntry bl = new BlackListEntry();
					bl.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
					bl.getPk().setBarcode(barcode);
					bl.getPk().setBlacklistReason(BlacklistReason.CANCELLED);
					bl.setFkFileName(originalFilename);
					bl.setFkEventCode(RM.getFkMimerelEventCode());
					bl.setFkProductCode(RM.getFkMimerelProductCode());
					bl.setResellerCode(ExternalResellerType.RSI.name());
					blackList.add(bl);

				} else {

					String productEvent = eventCode.trim() + "." + productCode.trim();
					boolean stop = false;
					Iterator<String> it = listEntryNotValid.iterator();
					while (it.hasNext() && !stop) {
						String eventname = it.next();
						if (eventname.equalsIgnoreCase(productEvent)) {
							stop = true;
						}
					}
					if (!stop) {
						listEntryNotValid.add(productEvent);
					}
				}

				line = br.readLine();
			}

			if (blackList.size() > 0) {
				insertBlackList(blackList);
			}

		} catch (IOException ex) {
			LOGGER.warn(LoggingHelper.log("IMPORT_TNCE", "File not found exception on TnCE : " + ex.getMessage()));
			return null;
		} catch (DuplicatedObjectException ex) {

			LOGGER.info("Duplicated entry : " + ex.getMessage());
		} catch (Exception ex) {
			throw new InvalidArgumentRTException("invalid format", "Invalid format for RSI white list entries " + ex.getMessage());
		}

		return blackList;
	}

	public void setListAdapterFactory(ListAdapterFactory listAdapterFactory) {
		m_listAdapterFactory = listAdapterFactory;
	}

	public SynchronizationProcessV13 getSynchronizationProcessV13() {
		return synchronizationProcessV13;
	}

	public void setSynchronizationProcessV13(SynchronizationProcessV13 synchronizationProcessV13) {
		this.synchronizationProcessV13 = synchronizationProcessV13;
	}

	private OrganizerService	m_organizerService;

	public OrganizerService getOrganizerService() {
		return m_organizerService;
	}

	public void setOrganizerService(OrganizerService organizerService) {
		this.m_organizerService = organizerService;
	}

	// Latest validity end of each calendar, keyed by calendar
	private Map<Calendar.PK, Timestamp> getCalendarMaxEndDay(String organizerCode, String institutionCode) {
		List<Calendar> calendars = m_calendarService.findAll(organizerCode, null, institutionCode);
		Map<Calendar.PK, Timestamp> calendarMaxEndDays = new HashMap<Calendar.PK, Timestamp>();
		for (Calendar calendar : calendars) {
			// Used when the first period has no end, and for any later period without an end.
			Timestamp maxEndDay = new Timestamp(new Date().getTime());
			// A calendar with no validity periods gets no entry. When the first period has an end,
			// the result is the latest end across all periods, with any open end counted as now.
			// When the first period is open, the result is now. Example: ends T1 then an open
			// period, with T1 before now, give now.
			if (calendar.getValidityPeriods().length > 0) {
				Timestamp validityEnd = calendar.getValidityPeriods()[0].getValidityEnd();
				if (validityEnd != null) {
					for (ValidityPeriod period : calendar.getValidityPeriods()) {
						Timestamp periodEnd = period.getValidityEnd() == null ? maxEndDay : period.getValidityEnd();
						if (validityEnd.compareTo(periodEnd) < 0) {
							validityEnd = periodEnd;
						}
					}
					maxEndDay = validityEnd;
				}
				calendarMaxEndDays.put(new Calendar.PK(calendar.getPk().getOrganizerCode(), calendar.getPk().getCalendarCode(), calendar.getPk().getEventCode(),
						calendar.getPk().getInstitutionCode()), maxEndDay);
			}
		}
		return calendarMaxEndDays;
	}

	// Latest calendar end day of each product
	private Map<Product.PK, Timestamp> getProductMaxEndDay(List<ProductCalendar> productCalendars, Map<Calendar.PK, Timestamp> calendarMaxEndDays) {
		Map<Product.PK, Timestamp> productMaxEndDays = Maps.newHashMapWithExpectedSize(productCalendars.size());
		for (ProductCalendar productCalendar : productCalendars) {
			Product.PK productPk = productCalendar.getPk();
			// Rows whose calendar has no entry in the map are skipped. Products with only
			// period-less or unknown calendars therefore never count as expired.
			Timestamp calendarEndDay = calendarMaxEndDays.get(new Calendar.PK(productCalendar.getPk().getFkOrganizerCode(), productCalendar.getCalendarCode(),
					productCalendar.getPk().getFkEventCode(), productCalendar.getPk().getInstitutionCode()));
			if (calendarEndDay == null) {
				continue;
			}
			if (!productMaxEndDays.containsKey(productPk)) {
				productMaxEndDays.put(productPk, calendarEndDay);
			} else if (productMaxEndDays.get(productPk).compareTo(calendarEndDay) < 0) {
				productMaxEndDays.put(productPk, calendarEndDay);
			}
		}
		return productMaxEndDays;
	}

	/**
	 * Collects the products whose latest calendar end day is strictly before expirationDate and
	 * returns them as criteria keyed by product and event code.
	 */
	private ListProductsCriteria buildExpiredCalendarProductCriteria(Timestamp expirationDate, String organizerCode, String institutionCode) {
		LOGGER.debug("Get products with (organizer, institution): " + LoggingHelper.logParamString(organizerCode, institutionCode));
		List<ProductCalendar> productCalendars = m_productDAO.getProductCalendar(organizerCode, institutionCode);
		LOGGER.debug("Get calendar with (organizer, institution): " + LoggingHelper.logParamString(organizerCode, institutionCode));
		Map<Calendar.PK, Timestamp> calendarMaxEndDays = getCalendarMaxEndDay(organizerCode, institutionCode);
		LOGGER.debug("Get product max end day with (organizer, institution): " + LoggingHelper.logParamString(organizerCode, institutionCode));
		Map<Product.PK, Timestamp> productMaxEndDays = getProductMaxEndDay(productCalendars, calendarMaxEndDays);
		List<ListProductsCriteria.PK> expiredProducts = Lists.newArrayList();
		for (Map.Entry<Product.PK, Timestamp> productEndDay : productMaxEndDays.entrySet()) {
			// Example: a product with calendar ends T5 and T9, checked against expiration T7, is
			// kept because T9 is later.
			if (productEndDay.getValue().compareTo(expirationDate) < 0) {
				expiredProducts.add(new ListProductsCriteria.PK(productEndDay.getKey().getProductCode(), productEndDay.getKey().getFkEventCode()));
			}
		}
		return new ListProductsCriteria(institutionCode, organizerCode, expiredProducts);
	}

	/**
	 * Runs two passes: first the entries whose start validity date has expired, then the entries
	 * of products whose calendars all ended before expirationDate. The second delete is skipped
	 * when no product qualifies.
	 */
	@Override
	public void deleteExpiredListEntries(Timestamp expirationDate, String organizerCode, String institutionCode) {
		m_listDAO.deleteExpiredByComparingValidityDate(expirationDate, organizerCode, institutionCode);
		LOGGER.info("Deleted lists that had start validity date exprired, with (organizer, institution): "
				+ LoggingHelper.logParamString(organizerCode, institutionCode));
		ListProductsCriteria criteria = buildExpiredCalendarProductCriteria(expirationDate, organizerCode, institutionCode);
		if (!criteria.getCode().isEmpty()) {
			m_listDAO.deleteListEntriesByProduct(criteria);
			LOGGER.info("Deleted lists that had calendar exprired, with (organizer, institution): " + LoggingHelper.logParamString(organizerCode, institutionCode));
		} else {
			LOGGER.info("Did not find the lists have calender expired, with (organizer, institution): "
					+ LoggingHelper.logParamString(organizerCode, institutionCode));
		}
	}

	@Override
	public void updateListEntriesWithNewProductCode(String organizerCode, String eventCode, String productCodeToMatch, String newProductCode, Timestamp newStartValidityDate, String institutionCode) {
		m_listDAO.updateListEntriesWithNewProductCode(organizerCode, eventCode, productCodeToMatch, newProductCode, newStartValidityDate, institutionCode);
	}

	public SynchronizationProcessV14 getSynchronizationProcessV14() {
		return synchronizationProcessV14;
	}

	public void setSynchronizationProcessV14(SynchronizationProcessV14 synchronizationProcessV14) {
		this.synchronizationProcessV14 = synchronizationProcessV14;
	}

	public SynchronizationProcessV16 getSynchronizationProcessV16() {
		return synchronizationProcessV16;
	}

	public void setSynchronizationProcessV16(SynchronizationProcessV16 synchronizationProcessV16) {
		this.synchronizationProcessV16 = synchronizationProcessV16;
	}

	/**
	 * Formats the stored sync timestamp sent to the remote service and parses pagination markers.
	 * dateFormatSimple is the fallback for markers without milliseconds, and both are instance
	 * fields shared by all calls on this bean.
	 */
	SimpleDateFormat									dateFormat					= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	SimpleDateFormat									dateFormatSimple			= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Builds theater product codes from a start validity date in convertToWhiteList and
	 * convertToBlackList.
	 */
	SimpleDateFormat									performanceCodeFormat		= new SimpleDateFormat("dd-MM-yyyy HH:mm");

	/**
	 * Text that marks an optional delimited-file column as absent. It is matched exactly by
	 * isEmptyOrHasDefaultValue.
	 */
	private final static String							DEFAULT_VALUE_OPTIONAL		= "NULL";

	/**
	 * Compared with the FileHelper.getEncoding result. parseBlackList replaces it with UTF-8 when
	 * detection is on, and parseWhiteList opens the reader with the platform default charset
	 * instead.
	 */
	private static final String							DEFAULT_ENCODING			= "UNKNOWN_ENCODING";
	private final int									BLACK_LIST_BARCODE_INDEX	= 0;
	private final int									BLACK_LIST_REASON_INDEX		= 1;
	private final int									BLACK_LIST_EVENT_INDEX		= 2;
	private final int									BLACK_LIST_PRODUCT_INDEX	= 3;
	private final int									BLACK_LIST_DATE_INDEX		= 4;

	private final int									WHITE_LIST_BARCODE_INDEX	= 0;
	private final int									WHITE_LIST_EVENT_INDEX				= 1;
	private final int									WHITE_LIST_PRODUCT_INDEX			= 2;
	private final int									WHITE_LIST_CATEGORY_INDEX			= 3;
	private final int									WHITE_LIST_REDUCED_PRICE_INDEX		= 4;
	private final int									WHITE_LIST_IS_SPECIMEN_INDEX		= 5;
	private final int									WHITE_LIST_VALIDITY_DATE_INDEX		= 6;
	private final int									WHITE_LIST_TAG_INDEX				= 7;
	private final int									WHITE_LIST_ENTRANCE_BARCODE_INDEX	= 8;
	// TN id
	private final int									TICKNET_LIST_ID_EVENT				= 0;
	private final int									TICKNET_LIST_ID_DATE				= 10;
	private final int									TICKNET_LIST_ID_MOUVEMNT			= 26;
	private final int									TICKNET_LIST_ID_TARIF				= 29;
	private final int									TICKNET_LIST_ID_NBILLET				= 39;
	private final int									TICKNET_LIST_ID_BARCODE				= 74;

	// RSI : The indexes of the RSI file
	private final int									RSI_LIST_ID_BARCODE					= 0;
	private final int									RSI_LIST_ID_EVENT					= 1;
	private final int									RSI_LIST_ID_DATE					= 3;
	private final int									RSI_LIST_ID_HOUR					= 4;
	private final int									RSI_LIST_ID_TARIF					= 13;
	// END RSI

	private final int									BF_LIST_ID_EVENT					= 0;
	private final int									BF_LIST_ID_DATE_HEURE				= 5;
	private final int									BF_LIST_ID_TYPE_MOUVEMNT			= 15;
	private final int									BF_LIST_ID_TARIF					= 16;
	private final int									BF_LIST_ID_CATEGORY					= 18;

	private final int									BF_LIST_ID_BARCODE					= 52;
	/**
	 * Event.product pairs without a mapping from the last reseller-file parse, each kept once
	 * ignoring letter case. Every reseller-file parser clears the list first. Only parseFileBF and
	 * the two tab-separated reseller parsers add to it, and getListEntryNotValid hands it out.
	 */
	private final List<String>							listEntryNotValid					= new ArrayList<String>();

}
