/*
 * Base class for list adapters that pull attendee lists from TnS2 and store them as ListEntry
 * rows. importListFromTnS2 first configures the synchronization process for the organizer's TNCI
 * version and resolves the ticketing provider, institution and organism. It then works out product
 * codes and the last sync point, and calls the subclass's requestList and convertTnS2DTO. Finally
 * it saves the entries, writes an audit entry and lets the subclass store the new timestamp.
 * Subclasses supply the list type, insertion, conversion and timestamp storage. The theater flag
 * is instance state set by each import and read later during conversion.
 */
package com.mimerel.tnac.facade.list.adapters;

import com.mimerel.tnac.access.event.EventDAO;
import com.mimerel.tnac.access.list.ListDAO;
import com.mimerel.tnac.access.list.ListFileDAO;
import com.mimerel.tnac.access.product.ProductDAO;
import com.mimerel.tnac.access.serverconfig.ServerConfigDAO;
import com.mimerel.tnac.facade.list.ListServiceBean;
import com.mimerel.tnac.object.auditlog.Criticity;
import com.mimerel.tnac.object.auditlog.IssueType;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.list.ListFile;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.object.product.ProductQuery;
import com.mimerel.tnac.object.ticketingProvider.TicketingProvider;
import com.mimerel.tnac.object.visitor.Visitor;
import com.mimerel.tnac.service.auditlog.AuditLogService;
import com.mimerel.tnac.service.dto.ListEntryData;
import com.mimerel.tnac.service.dto.ListExportResultData;
import com.mimerel.tnac.service.dto.VisitorData;
import com.mimerel.tnac.service.ticketingProvider.TicketingProviderService;
import com.mimerel.tnac.synchronization.process.SynchronizationProcess;
import com.mimerel.tnac.synchronization.process.SynchronizationProcessV12;
import com.mimerel.tnac.synchronization.process.SynchronizationProcessV13;
import com.mimerel.tnac.synchronization.process.SynchronizationProcessV14;
import com.mimerel.tnac.synchronization.process.SynchronizationProcessV16;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.logging.LoggingHelper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.CollectionUtils;

public abstract class AbstractListAdapter<T extends ListEntry> implements ListAdapter<T> {

   /**
    * The logger uses ListServiceBean's category, so these messages appear under that class's name.
    */
   private static Log LOGGER = LogFactory.getLog(ListServiceBean.class);

   private static final String DUPLICATED_OBJECT_SEPARATOR = "; ";

   private static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

   private AuditLogService auditLogService;

   protected ListDAO m_listDAO;

   protected ListFileDAO m_listFileDAO;

   protected ServerConfigDAO m_serverConfigDAO;

   protected EventDAO m_eventDAO;

   protected TicketingProviderService m_ticketingProviderService;

   protected ProductDAO m_productDAO;
   /**
    * Synchronization process to manage synchronization.
    */
   private SynchronizationProcess synchronizationProcess;

   /**
    * Synchronization process to manage synchronization for TNCI v1.2.
    */
   private SynchronizationProcessV12 synchronizationProcessV12;

   /**
    * Synchronization process to manage synchronization for TNCI v1.3.
    */
   private SynchronizationProcessV13 synchronizationProcessV13;

   /**
    * Synchronization process to manage synchronization for TNCI v1.4.
    */
   private SynchronizationProcessV14 synchronizationProcessV14;

   /**
    * Synchronization process to manage synchronization for TNCI v1.6.
    */
   private SynchronizationProcessV16 synchronizationProcessV16;

   /**
    * This flag is overwritten at the start of every import and read by convertTnS2ListEntryDTO, so
    * all calls on one instance share it.
    */
   protected boolean m_isTheater;

   @Override
   public ListExportResultData importListFromTnS2(Event event, Organizer organizer, boolean replace,
           long maxNumberOfResults, boolean theaterApi) {
      // Configure Synchronization Process
      if (organizer.getTnciVersion() == 1) {// use the main config
         // For a TNCI version other than 1, 2, 3, 4 or 6, no synchronization process is configured
         // and the import continues anyway.
         synchronizationProcess.useMainConfiguration();
      } else if (organizer.getTnciVersion() == 2) {// use the main config with
         // TNCI v1.2
         synchronizationProcessV12.useMainConfiguration(organizer.getPk().getCode(),
               organizer.getPk().getInstitutionCode());
      } else if (organizer.getTnciVersion() == 3) {// use the main config with
         // TNCI v1.3
         synchronizationProcessV13.useMainConfiguration(organizer.getPk().getCode(),
               organizer.getPk().getInstitutionCode());
      } else if (organizer.getTnciVersion() == 4) {
         // use the main config with TNCI v1.4
         synchronizationProcessV14.useMainConfiguration(organizer.getPk().getCode(),
               organizer.getPk().getInstitutionCode());
      } else if (organizer.getTnciVersion() == 6) {
         synchronizationProcessV16.useMainConfiguration(organizer.getPk().getCode(), organizer.getPk().getInstitutionCode());
      }

      // The flag must be set before the provider loop and before conversion, because both branch
      // on it.
      m_isTheater = theaterApi;
      List<TicketingProvider> listTicketingProviderCode = m_ticketingProviderService.findByOrganizerCode(organizer.getPk().getCode(), organizer
            .getPk().getInstitutionCode());
      String institutionCode = StringUtils.EMPTY;
      String organismCode = StringUtils.EMPTY;
      String ticketingProvider = StringUtils.EMPTY;

      // Every provider whose code occurs in the event code overwrites the previous values, so the
      // last match wins. In theater mode the prefix is cut from the event in place: "ABC_E1" with
      // provider "ABC" becomes "E1".
      for (TicketingProvider provider : listTicketingProviderCode) {
         if (event.getPk().getEventCode().contains(provider.getPk().getTicketingProviderCode())) {
            if (m_isTheater) {
               String event_code = event.getPk().getEventCode().replace(provider.getPk().getTicketingProviderCode() + "_", StringUtils.EMPTY);
               event.getPk().setEventCode(event_code);
            }

            ticketingProvider = provider.getPk().getTicketingProviderCode();
            institutionCode = provider.getInstitutionCode();
            organismCode = provider.getOrganismCode();
         }
      }

      // When no provider matched, the institution and organism fall back to the organizer's
      // institution code and organizer code.
      if (institutionCode.equals(StringUtils.EMPTY)) {
         institutionCode = organizer.getInstitutionCode();
         organismCode = organizer.getPk().getCode();
      }

      // Read export file last synchronized timestamp from database
      Date lastSynchronizeTimestamp = getTnS2SynchronizeTimestamp(event);
      // The long timestamp stays 0 on the non-theater path, which uses the Date overload of
      // requestList instead.
      long lastSynchronizeLongTimestamp = 0;
      // A null stored timestamp means the event was never synchronized, so the fixed early date
      // below is used as the start point.
      if (lastSynchronizeTimestamp == null) {
         lastSynchronizeTimestamp = getInfintePastForImportList();
      }

      List<String> productCodes;
      if (!m_isTheater) {
         // Read product codes from database
         productCodes = getProductCodesOfEvent(event);
         // Product codes are looked up while the event still carries its provider prefix. Only
         // afterwards is the prefix stripped for the request; it is added back after saving.
         if (!ticketingProvider.equals(StringUtils.EMPTY)) {
            String event_code = event.getPk().getEventCode().replace(ticketingProvider + "_", StringUtils.EMPTY);
            event.getPk().setEventCode(event_code);
         }
      } else {
         // At least one product code is required here, since get(0) is read. The probe event key
         // follows the theater entry format, for example provider "ABC", first product "P1" and
         // event "E1" give "ABC_P1_E1". The long timestamp is read from that key.
         productCodes = getProductCodesOfSeason(event);
         Event testEvent = new Event();
         Event.PK testPK;
         if (ticketingProvider != null && !ticketingProvider.equals(StringUtils.EMPTY)) {
            testPK = new Event.PK(organizer.getPk().getCode(), ticketingProvider + "_" + productCodes.get(0) + "_"
                  + event.getPk().getEventCode());
         } else {
            testPK = new Event.PK(organizer.getPk().getCode(), productCodes.get(0) + "_" + event.getPk().getEventCode());
         }
         testEvent.setPk(testPK);

         lastSynchronizeLongTimestamp = getTnS2SynchronizeLongTimestamp(testEvent);
      }

      ListExportResultData resultData;

      // The overload is chosen by timestamp type: theater imports pass the long value, and all
      // others pass the Date.
      if (!m_isTheater) {
         // Request the attendee lists
         resultData = requestList(institutionCode, organismCode, organizer, event.getPk().getEventCode(), productCodes, lastSynchronizeTimestamp,
               maxNumberOfResults, theaterApi);
      } else {
         resultData = requestList(institutionCode, organismCode, organizer, event.getPk().getEventCode(), productCodes, lastSynchronizeLongTimestamp,
               maxNumberOfResults, theaterApi);
      }

      // Conversion sees the event code without its provider prefix. The converter rebuilds the
      // prefixed keys itself from ticketingProvider.
      List<T> entries = convertTnS2DTO(resultData, event, organizer, theaterApi, ticketingProvider);

      // Save result in the database
      try {
         // Duplicate barcodes are only logged, so the audit entry and the timestamp update still
         // run after a partial insert.
         saveListEntriesToDatabase(entries, replace);
      } catch (DuplicatedObjectException e) {
         LOGGER.warn(e.getMessage());
      }

      // This puts the provider prefix back on the caller's Event object, which was stripped
      // earlier. As a result, the log line and updateTnS2SynchronizeTimeStamp see the prefixed
      // code, for example "ABC_E1".
      if (ticketingProvider != null && !ticketingProvider.equals(StringUtils.EMPTY)) {
         String event_code = ticketingProvider + "_" + event.getPk().getEventCode();
         event.getPk().setEventCode(event_code);
      }

      // Log result
      LOGGER.info("imported " + entries.size() + " " + getListType() + " entries for event " + event.getPk().getEventCode() + "-"
            + event.getPk().getFkOrganizerCode() + "- from " + lastSynchronizeTimestamp + " to " + new Date().toString());

      // Four audit messages are possible: "synchronized" when nothing new arrived, or "incremental
      // succeed" with the entry count. Each comes in a white-list form for "WhiteList" and a
      // black-list form for every other list type.
      if ("WhiteList".equals(getListType())) {
         if (CollectionUtils.isEmpty(entries)) {
            auditLogService.insertUsingMessageCode(organizer.getPk().getInstitutionCode(), Criticity.INFO, IssueType.BLACK_AND_WHITE_LIST, organizer
                           .getPk().getCode(), null, null, "messages.auditLog.synchronizedWL");
         } else {
            auditLogService.insertUsingMessageCode(organizer.getPk().getInstitutionCode(), Criticity.INFO, IssueType.BLACK_AND_WHITE_LIST, organizer
                  .getPk().getCode(), null, null, "messages.auditLog.incrementalWLSucceed", entries.size());
         }
      } else {
         if (CollectionUtils.isEmpty(entries)) {
            auditLogService.insertUsingMessageCode(organizer.getPk().getInstitutionCode(), Criticity.INFO, IssueType.BLACK_AND_WHITE_LIST, organizer
                  .getPk().getCode(), null, null, "messages.auditLog.synchronizedBL");
         } else {
            auditLogService.insertUsingMessageCode(organizer.getPk().getInstitutionCode(), Criticity.INFO, IssueType.BLACK_AND_WHITE_LIST, organizer
                  .getPk().getCode(), null, null, "messages.auditLog.incrementalBLSucceed", entries.size());
         }
      }

      // Update last synchronized timestamp of the event into the database
      updateTnS2SynchronizeTimeStamp(event, resultData, ticketingProvider);

      return resultData;
   }

   /**
    * Null or empty input saves nothing and throws nothing. Otherwise the first entry's file name
    * is registered for the whole batch, the entries are inserted, and a list timestamp is
    * refreshed. Any duplicates that insertList reports are thrown only after all of that work is
    * done.
    */
   @Override
   public void saveListEntriesToDatabase(List<T> entries, boolean replace) throws DuplicatedObjectException {
      List<T> duplicated = null;
      if (!CollectionUtils.isEmpty(entries)) {
         // Add file name
         ListEntry entry = entries.get(0);
         saveListFile(entry);

         // Add entries in the list
         duplicated = insertList(entries, replace);

         // Update time stamp of last update of the file list
         if (isExecutedBySynchronizer() && "WhiteList".equals(getListType())) {
            // Synchronizer runs update the timestamp scoped to the first entry's organizer and
            // institution. User-driven runs use the unscoped overloads.
            m_serverConfigDAO.updateOlWlTimestamp(entries.get(0).getPk().getFkOrganizerCode(), entries.get(0).getPk().getInstitutionCode());
         } else if (isExecutedBySynchronizer()) {
            m_serverConfigDAO.updateOlBlTimestamp(entries.get(0).getPk().getFkOrganizerCode(), entries.get(0).getPk().getInstitutionCode());
         } else if ("WhiteList".equals(getListType())) {
            m_serverConfigDAO.updateOlWlTimestamp();
         } else {
            m_serverConfigDAO.updateOlBlTimestamp();
         }
      }
      // Duplicate barcodes are joined with "; ", so duplicates B1 and B2 produce the message "B1;
      // B2".
      if ((duplicated != null) && (duplicated.size() > 0)) {
         String duplicatedBarcodes = StringUtils.EMPTY;
         for (int i = 0, len = duplicated.size(); i < len; i++) {
            if (i > 0) {
               duplicatedBarcodes += DUPLICATED_OBJECT_SEPARATOR;
            }
            duplicatedBarcodes += duplicated.get(i).getPk().getBarcode();
         }
         throw new DuplicatedObjectException(duplicatedBarcodes);
      }
   }

   /**
    * Retrieves the list of products of the given season event.
    *
    * @param seasonEvent season event
    * @return the list of products of the given season event.
    */
   private List<String> getProductCodesOfSeason(Event seasonEvent) {
      // Loads the events of the season's ticketing provider; the list must be non-empty, since
      // get(0) is read. If the first event's code contains the season code, each product code is
      // derived by removing the season code, the provider code and every underscore. For example,
      // "ABC_P1_S1" with season "S1" and provider "ABC" becomes "P1". Otherwise the product table
      // is used, as for a single event.
      String seasonCodeWithoutInstitutionCode = seasonEvent.getPk().getEventCode();
      String ticketingProvider = seasonEvent.getTicketingProvider();
      List<String> seasonProductCodes;
      List<Event> listOfEvents = m_eventDAO.findAllByTicketingProvider(null, seasonEvent.getPk().getFkOrganizerCode(), seasonEvent.getTicketingProvider(),
            true, seasonEvent.getPk().getInstitutionCode());
      if (listOfEvents.get(0).getPk().getEventCode().contains(seasonCodeWithoutInstitutionCode)) {
         seasonProductCodes = new ArrayList<String>(listOfEvents.size());

         for (Event event : listOfEvents) {
            // String.replace removes every occurrence, so a product code that itself contains the
            // season or provider text loses that text as well.
            String event_code = event.getPk().getEventCode().replace(seasonCodeWithoutInstitutionCode, StringUtils.EMPTY);
            if (ticketingProvider != null) {
               event_code = event_code.replace(ticketingProvider, StringUtils.EMPTY);
            }
            try {
               event_code = event_code.replace("_", StringUtils.EMPTY);
            } catch (Exception e) {
               LOGGER.debug(e.getMessage());
            }
            seasonProductCodes.add(event_code);
         }
      } else {
         seasonProductCodes = getProductCodesOfEvent(seasonEvent);
      }
      return seasonProductCodes;
   }

   /**
    * Queries products for this single event code, within its organizer and institution. The codes
    * are returned in DAO order, and the list is empty when the event has no products.
    */
   private List<String> getProductCodesOfEvent(Event event) {
      List<String> productCodes;
      ProductQuery query = new ProductQuery(event.getPk().getFkOrganizerCode(), Arrays.asList(event.getPk().getEventCode()), event.getPk()
            .getInstitutionCode());
      List<Product> listEventProducts = m_productDAO.getProductCodeForEvents(query);
      productCodes = new ArrayList<String>(listEventProducts.size());
      for (Product product : listEventProducts) {
         productCodes.add(product.getPk().getProductCode());
      }
      return productCodes;
   }

   private Timestamp getInfintePastForImportList() {
      // Calendar months count from 0, so month 1 is February. The result is 1 February 1970 at
      // 00:00:00 in the default time zone, and the milliseconds field keeps its value from the
      // current time.
      Calendar ts = Calendar.getInstance();
      int year = 1970, month = 1, day = 1, hour = 0, minute = 0, second = 0;
      ts.set(year, month, day, hour, minute, second);

      return new Timestamp(ts.getTime().getTime());
   }

   /**
    * A run counts as the synchronizer whenever the current org code or user name is null or empty,
    * which means there is no user context.
    */
   private boolean isExecutedBySynchronizer() {
      return StringUtils.isEmpty(LoggingHelper.getCurrentOrgCode()) || StringUtils.isEmpty(LoggingHelper.getCurrentUserName());
   }

   /**
    * In synchronizer runs, both the lookup and the insert are scoped by the entry's organizer and
    * institution. An existing file is left untouched.
    */
   private void saveListFile(ListEntry entry) throws DuplicatedObjectException {
      ListFile.PK filePk = new ListFile.PK();
      filePk.setFileName(entry.getFkFileName());
      ListFile file = isExecutedBySynchronizer() ? m_listFileDAO.findByPK(filePk, entry.getPk().getFkOrganizerCode(), entry.getPk().getInstitutionCode())
            : m_listFileDAO.findByPK(filePk);
      if (file == null) {
         file = new ListFile();
         file.setPk(filePk);
         file.setSentToDevices(true); // All files from white and black
         // lists are always sent to devices.
         if (isExecutedBySynchronizer()) {
            m_listFileDAO.insert(file, entry.getPk().getFkOrganizerCode(), entry.getPk().getInstitutionCode());
         } else {
            m_listFileDAO.insert(file);
         }
      }
   }

   protected void convertTnS2ListEntryDTO(ListEntryData data, ListEntry entry, Event event, Organizer organizer, String ticketingProvider) {
      // A new formatter is created on each call rather than shared, because SimpleDateFormat keeps
      // mutable state.
      SimpleDateFormat dataFormat = new SimpleDateFormat(DATETIME_FORMAT);
      ListEntry.PK pk = new ListEntry.PK();
      pk.setBarcode(data.getBarcode());
      pk.setFkOrganizerCode(organizer.getPk().getCode());
      entry.setPk(pk);
      // In theater mode the event key becomes "<provider>_<product>_<event>", or
      // "<product>_<event>" without a provider. The product field holds the performance date-time
      // formatted with DATETIME_FORMAT when one is present.
      if (m_isTheater) {
         if (ticketingProvider != null && !ticketingProvider.equals(StringUtils.EMPTY)) {
            entry.setFkEventCode(ticketingProvider + "_" + data.getProductCode() + "_" + event.getPk().getEventCode());
         } else {
            entry.setFkEventCode(data.getProductCode() + "_" + event.getPk().getEventCode());
         }
         if (data.getPerformanceDateTime() != null) {
            entry.setFkProductCode(dataFormat.format(data.getPerformanceDateTime()));
         } else {
            entry.setFkProductCode(data.getProductCode());
         }
      } else {
         // For non-theater lists only the provider prefix is added back to the event key, and the
         // product code is stored as received.
         if (ticketingProvider != null && !ticketingProvider.equals(StringUtils.EMPTY)) {
            entry.setFkEventCode(ticketingProvider + "_" + event.getPk().getEventCode());
         } else {
            entry.setFkEventCode(event.getPk().getEventCode());
         }
         entry.setFkProductCode(data.getProductCode());
      }

      entry.setResellerCode(data.getReseller());
      entry.setResellerCode(data.getReseller());

      // The visitor is null when the data carries no visitor information.
      entry.setVisitor(toVisitor(data.getVisitorData(), organizer.getInstitutionCode()));
   }

   /**
    * Null visitor data yields null. The institution code comes from the organizer, not from the
    * exported data.
    */
   private Visitor toVisitor(VisitorData visitorData, String institutionCode) {
      if (visitorData != null) {
         Visitor visitor = new Visitor();
         visitor.setFirstName(visitorData.getFirstName());
         visitor.setLastName(visitorData.getLastName());
         visitor.setStxId(visitorData.getVisitorId());
         visitor.setStxInstitCode(institutionCode);
         visitor.setVersion(-1);

         return visitor;
      }
      return null;
   }

   /**
    * Returns the entries that could not be inserted because they already existed.
    * saveListEntriesToDatabase turns their barcodes into a DuplicatedObjectException, and forced
    * receives the import's replace flag.
    */
   protected abstract List<T> insertList(List<T> entryDTO, boolean forced);

   /**
    * Receives the event code without its provider prefix, and must rebuild keys from
    * ticketingProvider, for example through convertTnS2ListEntryDTO.
    */
   protected abstract List<T> convertTnS2DTO(ListExportResultData resultData, Event event, Organizer organizer, boolean theaterApi, String ticketingProvider);

   protected abstract long getTnS2SynchronizeLongTimestamp(Event event);

   /**
    * May return null for an event that was never synchronized; the import then uses the fixed 1970
    * fallback.
    */
   protected abstract Date getTnS2SynchronizeTimestamp(Event event);

   /**
    * The long-timestamp request is used only for theater imports.
    */
   protected abstract ListExportResultData requestList(String institutionCode, String organismCode, Organizer organizer, String eventCode,
         List<String> listProductCodes, long lastTimeStamp, long mMaxNumberOfResults, boolean isTheaterApiEvent);

   /**
    * The Date-timestamp request is used for every non-theater import.
    */
   protected abstract ListExportResultData requestList(String institutionCode, String organismCode, Organizer organizer, String eventCode,
         List<String> listProductCodes, Date lastSynchronizeTimestamp, long mMaxNumberOfResults, boolean isTheaterApiEvent);

   /**
    * Called last, after saving and auditing, with the event code carrying its provider prefix
    * again when a provider matched.
    */
   protected abstract void updateTnS2SynchronizeTimeStamp(Event event, ListExportResultData resultData, String ticketingProvider);

   /**
    * "WhiteList" selects the white-list timestamps and audit messages, and any other value is
    * handled as a black list.
    */
   protected abstract String getListType();

   public void setListDAO(ListDAO listDAO) {
      this.m_listDAO = listDAO;
   }

   public ListFileDAO getListFileDAO() {
      return m_listFileDAO;
   }

   public void setListFileDAO(ListFileDAO listFileDAO) {
      this.m_listFileDAO = listFileDAO;
   }

   public void setServerConfigDAO(ServerConfigDAO serverConfigDAO) {
      this.m_serverConfigDAO = serverConfigDAO;
   }

   public void setEventDAO(EventDAO eventDAO) {
      this.m_eventDAO = eventDAO;
   }

   /**
    * @param ticketingProviderService the ticketingProviderService to set
    */
   public void setTicketingProviderService(TicketingProviderService ticketingProviderService) {
      this.m_ticketingProviderService = ticketingProviderService;
   }

   /**
    * @param productDAO the productDAO to set
    */
   public void setProductDAO(ProductDAO productDAO) {
      this.m_productDAO = productDAO;
   }

   /**
    * Setter for {@link #auditLogService}.
    *
    * @param auditLogService the auditLogService to set
    */
   public void setAuditLogService(AuditLogService auditLogService) {
      this.auditLogService = auditLogService;
   }

   /**
    * Getter for {@link #synchronizationProcess}.
    *
    * @return the synchronizationProcess
    */
   public SynchronizationProcess getSynchronizationProcess() {
      return synchronizationProcess;
   }

   /**
    * Setter for {@link #synchronizationProcess}.
    *
    * @param synchronizationProcess the synchronizationProcess to set
    */
   public void setSynchronizationProcess(SynchronizationProcess synchronizationProcess) {
      this.synchronizationProcess = synchronizationProcess;
   }

   /**
    * Getter of SynchronizationProcessV12.
    *
    * @return the SynchronizationProcessV12
    */
   public SynchronizationProcessV12 getSynchronizationProcessV12() {
      return synchronizationProcessV12;
   }

   /**
    * Setter of SynchronizationProcessV12.
    *
    * @param synchronizationProcessV12 the SynchronizationProcessV12 to set
    */
   public void setSynchronizationProcessV12(SynchronizationProcessV12 synchronizationProcessV12) {
      this.synchronizationProcessV12 = synchronizationProcessV12;
   }

   /**
    * Getter of the SynchronizationProcessV13.
    *
    * @return the SynchronizationProcessV13
    */
   public SynchronizationProcessV13 getSynchronizationProcessV13() {
      return synchronizationProcessV13;
   }

   /**
    * Setter of the SynchronizationProcessV13.
    *
    * @param synchronizationProcessV13 the SynchronizationProcessV13 to set
    */
   public void setSynchronizationProcessV13(SynchronizationProcessV13 synchronizationProcessV13) {
      this.synchronizationProcessV13 = synchronizationProcessV13;
   }

   /**
    * Getter of SynchronizationProcessV14.
    *
    * @return the SynchronizationProcessV14
    */
   public SynchronizationProcessV14 getSynchronizationProcessV14() {
      return synchronizationProcessV14;
   }

   /**
    * Setter of SynchronizationProcessV14.
    *
    * @param synchronizationProcessV14 the synchronizationProcessV14 to set
    */
   public void setSynchronizationProcessV14(SynchronizationProcessV14 synchronizationProcessV14) {
      this.synchronizationProcessV14 = synchronizationProcessV14;
   }

   /**
    * Getter of SynchronizationProcessV16.
    *
    * @return the SynchronizationProcessV16
    */
   public SynchronizationProcessV16 getSynchronizationProcessV16() {
      return synchronizationProcessV16;
   }

   /**
    * Setter of SynchronizationProcessV16.
    *
    * @param synchronizationProcessV16 the SynchronizationProcessV16 to set
    */
   public void setSynchronizationProcessV16(SynchronizationProcessV16 synchronizationProcessV16) {
      this.synchronizationProcessV16 = synchronizationProcessV16;
   }

}
