/*
 * Imports ticket sales from the Digitick access-control web service into the white list and black
 * list tables. The base importer first has initializeExternalTicketingService build the service
 * port and beforeResellerMappingLoop load every Digitick event into m_resellerEventMap. It then
 * calls handleEventData for each reseller event code, which runs handleTicketList.
 * handleTicketList pages through the event's dates and fetches tickets for the period since the
 * stored access date, cutting the period into slices. saveTickets turns each ticket, through its
 * reseller mapping, into a black list entry (cancelled) or a white list entry. Entries go to
 * inherited lists that are flushed in batches, then audit messages are written and the access date
 * is advanced.
 */
package com.mimerel.digitick;

import ch.elca.el4j.core.exceptions.BaseRTException;

import com.digitick.ssl.wssoap.SOAPDACdate;
import com.digitick.ssl.wssoap.SOAPDACdigitickAccessControlPortType;
import com.digitick.ssl.wssoap.SOAPDACdigitickAccessControlServiceLocator;
import com.digitick.ssl.wssoap.SOAPDACdigitickSeat;
import com.digitick.ssl.wssoap.SOAPDACdigitickTicket;
import com.digitick.ssl.wssoap.SOAPDACevent;
import com.mimerel.extticket.AbstractExtTicketImporterBean;
import com.mimerel.tnac.constant.ExternalResellerType;
import com.mimerel.tnac.object.auditlog.Criticity;
import com.mimerel.tnac.object.auditlog.IssueType;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.BlacklistReason;
import com.mimerel.tnac.object.list.ResellerAccessDate;
import com.mimerel.tnac.object.list.ResellerMapping;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.service.auditlog.AuditLogService;
import com.mimerel.tnac.service.institution.InstitutionService;
import com.mimerel.tnac.util.misc.FileHelper;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.ServiceException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Works only through the hooks the base importer calls; every web service call made here goes
 * through checkConnection, which lazily opens the session held in m_currentSessionId.
 */
public class DigitickImporterBean extends AbstractExtTicketImporterBean {

    /**
     * Passed as a message argument in every audit log entry written by this class.
     */
    private static final String INTERFACE_NAME = "DIGITICK";

    /**
     * Logger for this class.
     */
    private static Log LOGGER = LogFactory.getLog(DigitickImporterBean.class);

    /**
     * Web Service implementation to access the Digitick Ticketing service.
     */
    private SOAPDACdigitickAccessControlPortType m_accCtrlService = null;

    /** audit log service. */
    private AuditLogService auditLogService;

    /**
     * Current session id established with the Digitick Ticketing service.
     */
    private String m_currentSessionId;

    /**
     * Map (Digitick ID, Digitick EVent Object)
     * chua tat ca cac event cua Digitick
     * can luu 1 map event nay de biet thang nao co date.numberof > 1
     * Khi get digtick ticket, phai gui List dateid giong nhu bat VE
     * Gui 1 Dateid se khong ra ve o dateId khac
     */
    private Map<String, SOAPDACevent> m_resellerEventMap = new HashMap<String, SOAPDACevent>();

    /** Institution Service. */
    private InstitutionService m_institutionService;


    /**
     * If true, using dump service instead of digitick web service.
     */
    private boolean m_useDumpDigitickService = false;

    /**
     * Per-event counters reset at the start of handleTicketList; totals grow at each batch flush
     * in saveTickets and at the final insert, and total minus duplicates picks the audit message.
     */
    private int numOfTotalWhiteList = 0;

    private int numOfTotalBlackList = 0;

    /**
     * Duplicates are the entries the inherited insert methods hand back as already present.
     */
    private int numOfDuplicateWhiteList = 0;

    private int numOfDuplicateBlackList = 0;

    /**
     * Used both to format request period bounds and to parse date start strings, so a new pattern
     * set through the setter changes both directions.
     */
    private String m_digitickDateFormat = "yyyy-MM-dd HH-mm-ss";


    /**
     * Reseller event codes already imported for the current organizer; only the keys are read, the
     * value is always 1, and newOrganizerHandle clears it.
     */
    private final HashMap<String, Integer> m_resellerEventTicketCached = new HashMap<String, Integer>();

    /** Delay in milliseconds subtracted from the current time to get the end of the requested period. */
    private long m_delayDigitickAndAC = 300000;

    /** Path chua file du lieu gia lap cho Digitick. */
    private String m_dummyDataPath = "";
    
    /** Milliseconds before now used as the start of the period when there is no last access date. */
    private long m_initDateFromBack = 1471228928;
    
    /** Smallest period in milliseconds below which a failing request is no longer split. */
    private long m_minDetalForIncrement = 1 * 60 * 60 * 1000;

    public InstitutionService getInstitutionService() {
        return m_institutionService;
    }

    /**
     * Besides being exposed here, the service is used by connectDigitick to list the institutions
     * that get connection error audits.
     */
    public void setInstitutionService(InstitutionService p_institutionService) {
        m_institutionService = p_institutionService;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initializeExternalTicketingService() throws ServiceException, RemoteException {
        // Path and flag must be set before this runs; the dump bean receives m_dummyDataPath,
        // otherwise the SOAP port is bound to the inherited m_extTicketHost address.
        if (isUseDumpDigitickService()) {
            m_accCtrlService = new DumpDigitickServiceBean(m_dummyDataPath);
        } else {
            SOAPDACdigitickAccessControlServiceLocator l_locator = new SOAPDACdigitickAccessControlServiceLocator();
            l_locator.setSOAPDACdigitickAccessControlPortEndpointAddress(m_extTicketHost);
            m_accCtrlService = l_locator.getSOAPDACdigitickAccessControlPort();
        }
    }

    @Override
    protected boolean beforeResellerMappingLoop() throws RemoteException {
        // Must fill the event map before any handleEventData call, because that method treats
        // codes missing from the map as unknown; always returns true.
        getAllEvents();
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getResellerCode() {
        // This code is part of the generated file names and of the access date key, so changing it
        // splits the stored access dates.
        return ExternalResellerType.DIGITICK.name();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleEventData(String p_resellerEventCode, String p_organizerCode, String p_instCode)
            throws RemoteException {

        /** check xem lan truoc do da import hay chua. */
        if (m_resellerEventTicketCached.containsKey(p_resellerEventCode)) {
            // A code already in the cache returns before any web service call.
            return;
        }

        // Codes missing from the map were not returned by getAllEvents and are only logged at
        // debug level.
        SOAPDACevent m_digitickEven = m_resellerEventMap.get(p_resellerEventCode);
        if (m_digitickEven == null) {
            LOGGER.debug("Reseller event code '" + p_resellerEventCode + "' not found in digitick Web Service");
            return;
        }

        // Fresh lists per event; saveTickets appends to them and handleTicketList inserts whatever
        // remains after the last batch.
        m_whiteListEntries = new ArrayList<WhiteListEntry>();
        m_blackListEntries = new ArrayList<BlackListEntry>();

        // init whitelist File Name and blacklist File Name
        m_currentFileNameWhiteList = FileHelper.generateFileName(p_instCode, p_organizerCode, "WhiteList", getResellerCode(), "xml");
        m_currentFileNameBlackList = FileHelper.generateFileName(p_instCode, p_organizerCode, "BlackList", getResellerCode(), "xml");

        DigitickQueryData l_rqdata = new DigitickQueryData();
        l_rqdata.setOrgCode(p_organizerCode);
        l_rqdata.setInstitutionCode(p_instCode);
        l_rqdata.setResellerEventCode(m_digitickEven.getId());
        // An event with more than one date is flagged dated, which changes the mapping key built
        // in buildResellerMappingKeyForTicket.
        l_rqdata.setDated(m_digitickEven.getNumberOfDates() > 1 ? true : false);
        List<SOAPDACdigitickTicket> l_ticketList = handleTicketList(l_rqdata);
        // Marked only after handleTicketList returns, so an exception there leaves the code
        // unmarked and a later call for the same code tries again.
        m_resellerEventTicketCached.put(String.valueOf(p_resellerEventCode), 1);
        // The backup is written only when at least one ticket came back.
        if (CollectionUtils.isNotEmpty(l_ticketList)) {
            l_rqdata.setTickets(l_ticketList);
            saveBackup(l_rqdata, true);
        }
    }

    /**
     * Lay ve so mili second truoc time hien tai de phuc vu lan get date
     * @return  the time
     */
    private Timestamp getInitFromTime() {
        // Start of the first period when no access date is stored; a larger setting reaches
        // further back.
        return new Timestamp(new Date().getTime() - m_initDateFromBack);
    }

    /**
     * Fetches the tickets of all dates of the event and imports them into the white and black lists.
     * @param p_rqdata rqdata
     * @return ticket list
     * @throws RemoteException if the Digitick web service keeps failing
     */
    private List<SOAPDACdigitickTicket> handleTicketList(DigitickQueryData p_rqdata) throws RemoteException {
        List<SOAPDACdigitickTicket> l_ticketList = new ArrayList<SOAPDACdigitickTicket>();
        // The access date stored per reseller code and event id is where the next requested period
        // starts.
        ResellerAccessDate wk_resellerAccessDate = getResellerAccessDateService().getAccessDate(getResellerCode(), String.valueOf(p_rqdata.getResellerEventCode()));

        // A record created here carries a PK flagged as new so that setAccessDate at the end can
        // store it for the first time.
        if (wk_resellerAccessDate == null) {
            wk_resellerAccessDate = new ResellerAccessDate();
            ResellerAccessDate.PK l_pk = new ResellerAccessDate.PK();
            l_pk.setNew(Boolean.TRUE);
            l_pk.setResellerCode(getResellerCode());
            l_pk.setResellerEventCode(String.valueOf(p_rqdata.getResellerEventCode()));
            wk_resellerAccessDate.setPk(l_pk);
        }
        // A null or epoch-zero access date counts as never imported and falls back to
        // getInitFromTime.
        Timestamp l_receivedDateInTime = 
                wk_resellerAccessDate.getLastAccessDate() == null 
                || new Timestamp(0).compareTo(wk_resellerAccessDate.getLastAccessDate()) == 0 
                ? getInitFromTime() : wk_resellerAccessDate.getLastAccessDate();
        // The period ends a delay before now, e.g. the default 300000 ms turns 12:00:00 into
        // 11:55:00; it becomes the next start, so the lag is picked up on the next run.
        Timestamp l_receivedDateOutime = new Timestamp(new Date().getTime() - getDelayDigitickAndAC());
        numOfTotalWhiteList = 0;
        numOfTotalBlackList = 0;
        numOfDuplicateWhiteList = 0;
        numOfDuplicateBlackList = 0;
        boolean l_resendRequest = true;
        int l_firstResult = 0;
        // Dates are fetched in pages of 100, l_firstResult moving forward by the page size.
        int l_maxResultP = 100;
        
        do {
            SOAPDACdate[] l_soapDigitickDateList = getDateList(p_rqdata.getResellerEventCode(), l_maxResultP, l_firstResult);
            if (ArrayUtils.isEmpty(l_soapDigitickDateList)) {
                l_resendRequest = false;
            } else {
                // Despite its name this array holds the date ids of the current page, all sent in
                // one ticket request; the map lets saveTickets find a ticket's date start by id.
                int[] l_seatIdList = new int[l_soapDigitickDateList.length];
                HashMap<Integer, SOAPDACdate> l_dateMap = new HashMap<Integer, SOAPDACdate>(l_soapDigitickDateList.length);
                int l_i = 0;
                for (SOAPDACdate l_soapDigitickDate : l_soapDigitickDateList) {
                    l_seatIdList[l_i] = l_soapDigitickDate.getId();
                    l_dateMap.put(l_soapDigitickDate.getId(), l_soapDigitickDate);
                    l_i++;
                }

                // request the period in slices; a failing slice is halved until it gets too small
                Timestamp l_rqFromTime = new Timestamp(l_receivedDateInTime.getTime());
                Timestamp l_rqToTime = new Timestamp(l_receivedDateOutime.getTime());
                while (true) {
                    try {
                        // Both bounds are formatted with m_digitickDateFormat; the session comes
                        // from the checkConnection done in getDateList.
                        SOAPDACdigitickTicket[] l_soapDigitickTicketList = m_accCtrlService.getDigitickTicketListByDateList(m_currentSessionId, l_seatIdList, toDigitickTimeStampString(l_rqFromTime), toDigitickTimeStampString(l_rqToTime));
                        LOGGER.info("Get tickets from Digitick: " + l_soapDigitickTicketList.length + " dateList: " + Arrays.toString(l_seatIdList));
                        CollectionUtils.addAll(l_ticketList, l_soapDigitickTicketList);
                        // Tickets are saved per slice, so pending entries are flushed in batches
                        // while the period is still being read.
                        saveTickets(l_soapDigitickTicketList, p_rqdata, l_dateMap);
                        // The loop ends only once a slice reaches the period end.
                        if (l_rqToTime.compareTo(l_receivedDateOutime) >= 0) {
                            break;
                        }
                        // The next slice starts where this one ended with the same width; e.g. a
                        // 10:00-14:00 slice with an 18:00 end moves on to 14:00-18:00.
                        long oldTimeStamp = l_rqToTime.getTime() - l_rqFromTime.getTime();
                        l_rqFromTime.setTime(l_rqToTime.getTime());
                        // The slice keeps its width only if it still fits before the end and the
                        // last slice returned tickets; an empty slice jumps straight to the period
                        // end.
                        if (l_rqToTime.getTime() + oldTimeStamp <= l_receivedDateOutime.getTime()
                                && l_soapDigitickTicketList.length != 0) {
                            l_rqToTime.setTime(l_rqToTime.getTime() + oldTimeStamp);
                        } else {
                            l_rqToTime.setTime(l_receivedDateOutime.getTime());
                        }
                    } catch (RemoteException ex) {
                        LOGGER.info("Retrieve after recieve RemoteException: " + ex.getMessage());
                        // A failing slice narrower than m_minDetalForIncrement (one hour by
                        // default) writes error audits for both lists and rethrows, so the access
                        // date is not advanced and the next run starts over.
                        if (l_rqToTime.getTime() - l_rqFromTime.getTime() < m_minDetalForIncrement) {
                            auditLogService.insertUsingMessageCode(
                                    p_rqdata.getInstitutionCode(), Criticity.ERROR, IssueType.EXTERNAL_SALES, null, "Server", null,
                                    "messages.auditLog.externalErrorImportWhiteList", INTERFACE_NAME, mCurrentStxEventCode);
                            auditLogService.insertUsingMessageCode(
                                    p_rqdata.getInstitutionCode(), Criticity.ERROR, IssueType.EXTERNAL_SALES, null, "Server", null,
                                    "messages.auditLog.externalErrorImportBlackList", INTERFACE_NAME, mCurrentStxEventCode);
                            throw ex;
                        } else {
                            // A failing slice is halved: 10:00-18:00 becomes 10:00-14:00, then
                            // 10:00-12:00, until one succeeds or the width drops below the
                            // minimum.
                            l_rqToTime.setTime((l_rqToTime.getTime() + l_rqFromTime.getTime()) / 2);
                        }
                    }
                }
                // A short page is the last one; a full page of exactly 100 leads to one more
                // request, which returns nothing and ends the loop.
                if (l_soapDigitickDateList.length < l_maxResultP) {
                    l_resendRequest = false;
                } else {
                    l_firstResult = l_firstResult + l_maxResultP;
                }
            }    
        } while (l_resendRequest);
        
        // Insert data to database
        if (m_whiteListEntries.size() > 0) {
            numOfTotalWhiteList += m_whiteListEntries.size();
            List<WhiteListEntry> wk_duplicate = insertWhiteListEntries(p_rqdata.getOrgCode());
            numOfDuplicateWhiteList += wk_duplicate.size();
        }
        if (m_blackListEntries.size() > 0) {
            numOfTotalBlackList += m_blackListEntries.size();
            List<BlackListEntry> wk_duplicate = insertBlackListEntries(p_rqdata.getOrgCode());
            numOfDuplicateBlackList += wk_duplicate.size();
        }

        // Each event always gets one white list audit: a success with the count of new entries, or
        // the empty message when nothing new was added.
        if ((numOfTotalWhiteList - numOfDuplicateWhiteList) > 0) {
            auditLogService.insertUsingMessageCode(p_rqdata.getInstitutionCode(), Criticity.INFO, IssueType.EXTERNAL_SALES, null, "Server", null, 
                 "messages.auditLog.externalSuccessImportWhiteList", (numOfTotalWhiteList - numOfDuplicateWhiteList), INTERFACE_NAME, mCurrentStxEventCode);
        } else {
            auditLogService.insertUsingMessageCode(p_rqdata.getInstitutionCode(), Criticity.INFO, IssueType.EXTERNAL_SALES, null, "Server", null,
                "messages.auditLog.externalEmptyWhiteList", INTERFACE_NAME, mCurrentStxEventCode);
        }
        // Same choice for the black list, counted from the cancelled tickets.
        if ((numOfTotalBlackList - numOfDuplicateBlackList) > 0) {
            auditLogService.insertUsingMessageCode(p_rqdata.getInstitutionCode(), Criticity.INFO, IssueType.EXTERNAL_SALES, null, "Server", null, 
                "messages.auditLog.externalSuccessImportBlackList", (numOfTotalBlackList - numOfDuplicateBlackList), INTERFACE_NAME, mCurrentStxEventCode);
        } else {
            auditLogService.insertUsingMessageCode(p_rqdata.getInstitutionCode(), Criticity.INFO, IssueType.EXTERNAL_SALES, null, "Server", null,
                "messages.auditLog.externalEmptyBlackList", INTERFACE_NAME, mCurrentStxEventCode);
        }
        // Stored only after every page and slice succeeded, so a failed run leaves the previous
        // start in place.
        wk_resellerAccessDate.setLastAccessDate(l_receivedDateOutime);
        getResellerAccessDateService().setAccessDate(wk_resellerAccessDate);
        return l_ticketList;
    }

    /**
     * get the string format of time stamp.
     * @param p_time time.
     * @return String string.
     */
    private String toDigitickTimeStampString(Timestamp p_time) {
        // Lets DateFormatUtils apply the configured pattern to the timestamp.
        return DateFormatUtils.format(p_time, m_digitickDateFormat);
    }

    /**
     * Get date from.
     * @param p_timeStamp time stamp
     * @return Timestamp timestamp
     */
    private Timestamp fromDigitickTimeStamp(String p_timeStamp) {
        // An unparsable string yields null, which then becomes the white list entry's start
        // validity date.
        Timestamp l_result = null;
        try {
            l_result = new Timestamp(DateUtils.parseDate(p_timeStamp, new String[]{m_digitickDateFormat}).getTime());
        } catch (ParseException ex) {
            l_result = null;
        }
        return l_result;
    }

    /**
     * Mapping eachticket to reseller.
     * @param p_ticket ticket
     * @param p_rqdata rqdata
     * @return String string
     */
    private String buildResellerMappingKeyForTicket(SOAPDACdigitickTicket p_ticket, DigitickQueryData p_rqdata) {
        // A ticket without seats counts as one seat.
        int l_seatCount;
        if (ArrayUtils.isEmpty(p_ticket.getSeatList())) {
            l_seatCount = 1;
        } else {
            l_seatCount = p_ticket.getSeatList().length;
        }
        String result;
        // Example: event 42, date 7, two seats gives "42|7_2" when not dated and "42|42_2" when
        // dated, which must match the keys of the inherited mapping map.
        if (p_rqdata.isDated()) {
            result = p_rqdata.getResellerEventCode() + "|" + p_rqdata.getResellerEventCode() + "_" + l_seatCount;
        } else {
            result = p_rqdata.getResellerEventCode() + "|" + p_ticket.getDateId() + "_" + l_seatCount;
        }
        return result;
    }

    /**
     * save tickets.
     * @param p_data ticket data
     * @param p_rqdata rqdata
     * @param p_ticketList  dates by date id
     * @return result
     */
    private boolean saveTickets(SOAPDACdigitickTicket[] p_data, DigitickQueryData p_rqdata, HashMap<Integer, SOAPDACdate> p_ticketList) {
        // A null or empty array adds nothing and returns false.
        if (ArrayUtils.isEmpty(p_data)) {
            return false;
        } else {
            boolean isFoundDuplicate = false;
            for (SOAPDACdigitickTicket l_itemTicket : p_data) {
                // Reseller Mapping
                ResellerMapping l_resellerMapping = getResellerProductToMapping().get(buildResellerMappingKeyForTicket(l_itemTicket, p_rqdata));
                /// check control
                if (l_resellerMapping != null && isControlStatusTrue(l_resellerMapping.getFkMimerelEventCode())) {
                    // Cancelled tickets go to the black list with reason CANCELLED; all others go
                    // to the white list.
                    if (l_itemTicket.isIsCancelled()) {
                        // Cancel Ticket
                        BlackListEntry l_blackListEntry = new BlackListEntry();
                        l_blackListEntry.getPk().setFkOrganizerCode(p_rqdata.getOrgCode());
                        l_blackListEntry.getPk().setBarcode(l_itemTicket.getBarcode());
                        l_blackListEntry.getPk().setBlacklistReason(BlacklistReason.CANCELLED);
                        l_blackListEntry.setFkEventCode(l_resellerMapping.getFkMimerelEventCode());
                        l_blackListEntry.setFkProductCode(l_resellerMapping.getFkMimerelProductCode());
                        l_blackListEntry.setFkFileName(m_currentFileNameBlackList);
                        l_blackListEntry.setResellerCode(ExternalResellerType.DIGITICK.name());
                        m_blackListEntries.add(l_blackListEntry);
                        // The batch is inserted when the 101st entry is pending, and its size and
                        // duplicates are added to the counters.
                        if (m_blackListEntries.size() > 100) { // insert once more than 100 records are pending
                            List<BlackListEntry> wk_duplicate = insertBlackListEntries(p_rqdata.getOrgCode());
                            if (wk_duplicate.size() < m_blackListEntries.size()) {
                                isFoundDuplicate = true;
                            }
                            numOfTotalBlackList += m_blackListEntries.size();
                            numOfDuplicateBlackList += wk_duplicate.size();
                        }
                    } else {
                        // White List
                        SOAPDACdate soapDate = p_ticketList.get(l_itemTicket.getDateId());
                        if (soapDate == null) {
                            LOGGER.debug("Unable to import this ticket because Digitick did't send this SOAPACdate when getDate... DateId =  " +  l_itemTicket.getDateId());
                            continue;
                        }
                        
                        Timestamp l_dateStart = fromDigitickTimeStamp(soapDate.getStart());
                        WhiteListEntry l_whiteListEntry = new WhiteListEntry();
                        l_whiteListEntry.getPk().setFkOrganizerCode(p_rqdata.getOrgCode());
                        l_whiteListEntry.getPk().setBarcode(l_itemTicket.getBarcode());
                        l_whiteListEntry.setFkEventCode(l_resellerMapping.getFkMimerelEventCode());
                        l_whiteListEntry.setFkProductCode(l_resellerMapping.getFkMimerelProductCode());
                        l_whiteListEntry.setFkFileName(m_currentFileNameWhiteList);
                        l_whiteListEntry.setResellerCode(ExternalResellerType.DIGITICK.name());
                        l_whiteListEntry.setStartValidityDate(l_dateStart);
                        // The price category is the seat amounts in cents summed as a string, or
                        // null when there are no seats.
                        l_whiteListEntry.setPriceCategory(getPriceFromTicket(l_itemTicket));
                        m_whiteListEntries.add(l_whiteListEntry);
                        // Same batching as the black list: inserted once more than 100 entries are
                        // pending.
                        if (m_whiteListEntries.size() > 100) { // insert once more than 100 records are pending
                            List<WhiteListEntry> wk_duplicate = insertWhiteListEntries(p_rqdata.getOrgCode());
                            if (wk_duplicate.size() < m_whiteListEntries.size()) {
                                isFoundDuplicate = true;
                            }
                            numOfTotalWhiteList += m_whiteListEntries.size();
                            numOfDuplicateWhiteList += wk_duplicate.size();
                        }
                    }
                } else {
                    LOGGER.error("Digitick import error: Can not find reseller mapping " + buildResellerMappingKeyForTicket(l_itemTicket, p_rqdata) + " for barcode " +  l_itemTicket.getBarcode());
                }
            }
            return isFoundDuplicate;
        }
    }

    /**
     * get price from tickets.
     * @param p_ticket ticket
     * @return String string
     */
    private String getPriceFromTicket(SOAPDACdigitickTicket p_ticket) {
        // If the list of seats is empty then return null, but put an error message in the log file
        if(ArrayUtils.isEmpty(p_ticket.getSeatList())) {
            // A ticket with no seats gets a null price, and the problem goes to the error log.
            LOGGER.error("seatList is null");
            return null;
        }
        if (p_ticket.getSeatList().length > 1) {
            // More than one seat is logged as an error, yet every seat is still summed below.
            LOGGER.error("ERROR: One Digitick ticket has more than 1 seat. Barcode: " + p_ticket.getBarcode() + "dateId: " + p_ticket.getDateId());
        }
        SOAPDACdigitickSeat[] l_seatList = p_ticket.getSeatList();
        int l_totalPrice = 0;
        for (SOAPDACdigitickSeat l_seat : l_seatList) {
            // Example: seats of 1500 and 2000 cents give "3500".
            l_totalPrice += l_seat.getTotalAmountCents();
        }
        return String.valueOf(l_totalPrice);
    }

    /**
     * get all list.
     * @throws RemoteException exception
     */
    private void getAllEvents() throws RemoteException {
        // The map is rebuilt on each call, so events no longer returned disappear; keys are the id
        // as a string so they match p_resellerEventCode.
        m_resellerEventMap = new HashMap<String, SOAPDACevent>();
    	int l_firstResult = 0;
	    int l_maxResultP = 100;
	    boolean l_reSendRequest = true;	
        do {
            SOAPDACevent[] l_soapDigitickEventList = getEventList(l_maxResultP, l_firstResult);
            if (ArrayUtils.isEmpty(l_soapDigitickEventList)) {
                l_reSendRequest = false;
            } else {
                for (SOAPDACevent l_soapDigitickEvent : l_soapDigitickEventList) {
                    m_resellerEventMap.put(String.valueOf(l_soapDigitickEvent.getId()), l_soapDigitickEvent);
                }

                // Paging stops on a short or empty page, exactly as for dates in handleTicketList.
                if (l_soapDigitickEventList.length < l_maxResultP) {
                    l_reSendRequest = false;
                } else {
                    l_firstResult = l_firstResult + l_maxResultP;
                }
            }
        } while (l_reSendRequest);
    }

    /**
     * get date list.
     * @param p_eventId  event id
     * @param p_resultPerPage maximum number of results
     * @param p_page index of the first result
     * @return SOAPDACdate[] array field
     * @throws RemoteException  exception
     */
    private SOAPDACdate[] getDateList(int p_eventId, int p_resultPerPage, int p_page) throws RemoteException {
        // Ensures a live session before the call; the time spent here is added to the inherited
        // m_timeInHttp.
        checkConnection();
        Date l_now = new Date();
        try {
            SOAPDACdate[] l_soapDacDateList = m_accCtrlService.getDateList(m_currentSessionId, p_eventId,
                ActionPurposeType.EXPORT.getValue(), p_resultPerPage, p_page);
            String l_returnCode = m_accCtrlService.getLastResultCode(m_currentSessionId);
            // Success and no-result codes both count as fine; any other code throws the unchecked
            // BaseRTException, which the slice retry in handleTicketList does not catch.
            if (!ResultCodeDigitickType.GET_DATE_LIST_SUCCESS.getValue().equals(l_returnCode)
                && !ResultCodeDigitickType.GET_DATE_LIST_NO_RESULT.getValue().equals(l_returnCode)) {
                throw new BaseRTException("Can not getDateList from digitick. Error code: " + l_returnCode);
            }
            return l_soapDacDateList;
        } finally {
            // Done in finally so the time is counted even when the call fails.
            m_timeInHttp += (new Date().getTime() - l_now.getTime());
        }
    }
    
    /**
     * getEventList.
     * @param p_maxResultP maxResultP
     * @param p_firstResult firstResult
     * @return SOAPDACevent[] event
     * @throws RemoteException remoteException
     */
    private SOAPDACevent[] getEventList(int p_maxResultP, int p_firstResult) throws RemoteException {
        // Same session check and timing as getDateList, for the event pages used by getAllEvents.
        checkConnection();
        Date l_now = new Date();
        try {
            SOAPDACevent[] l_soapDacEventList = m_accCtrlService.getEventList(m_currentSessionId, ActionPurposeType.EXPORT.getValue(), p_maxResultP, p_firstResult);
            String l_returnCode = m_accCtrlService.getLastResultCode(m_currentSessionId);
            // Any code other than success or no result aborts with BaseRTException.
            if (!ResultCodeDigitickType.GET_EVENT_LIST_SUCCESS.getValue().equals(l_returnCode)
                && !ResultCodeDigitickType.GET_EVENT_LIST_NO_RESULT.getValue().equals(l_returnCode)) {
                throw new BaseRTException("Can not getEventList from digitick. Error code: " + l_returnCode);
            }
            return l_soapDacEventList;
        } finally {
            m_timeInHttp += (new Date().getTime() - l_now.getTime());
        }
    }

    /**
     * check the session connecttion.
     * @throws RemoteException remoteException
     */
    private void checkConnection() throws RemoteException {
        Date l_now = new Date();
        try {
            // Connects when no session exists yet or when the server reports the current one as
            // not connected.
            if (m_currentSessionId == null) {
                connectDigitick();
            } else {
                boolean l_isSessionConnected = m_accCtrlService.isSessionConnected(m_currentSessionId);
                if (!l_isSessionConnected) {
                    connectDigitick();
                }
            }
        } finally {
            m_timeInHttp += (new Date().getTime() - l_now.getTime());

        }
    }

    /**
     * connect to Digitick.
     * @throws RemoteException rex
     */
    private void connectDigitick() throws RemoteException {
        // Uses the inherited credentials; the result code is read with the session id just
        // returned.
        m_currentSessionId = m_accCtrlService.connect(m_extTicketUser, m_extTicketPassword);
        String l_returnCode = m_accCtrlService.getLastResultCode(m_currentSessionId);


        // write audit log for connection status
        List<String> l_instList = m_institutionService.findAllCodes();
        if (!ResultCodeDigitickType.CONNECT_SUCCESS.getValue().equals(l_returnCode)) {
            for (String l_instCode : l_instList) {
                auditLogService.insertUsingMessageCode(l_instCode, Criticity.ERROR, IssueType.EXTERNAL_SALES, null, "Server",
                    null, "messages.auditLog.externalConnectionError", INTERFACE_NAME);
            }
            throw new BaseRTException("Can not connect digitick. Please check username and password. Error code: " + l_returnCode);
        }
    }

    /**
     * get cron frequency from organizer.
     * @param p_organizer organizer
     * @return int cron frequency
     */
    @Override
    protected int getCronFrequency(Organizer p_organizer) {
        // Digitick-specific settings on the organizer and event feed the base class scheduling.
        return p_organizer.getDigitickCronFrequency();
    }

    @Override
    protected String getCronStatus(Organizer p_organizer) {
        return p_organizer.getDigitickCronStatus();
    }

    @Override
    protected String getCronStatus(Event p_event) {
        return p_event.getDigitickCronStatus();
    }

    @Override
    protected List<ResellerMapping> findAllResellerMapping() {
        // Only mappings of reseller type DIGITICK are loaded.
        return getListService().findResellerMappingByResellerType(ExternalResellerType.DIGITICK);
    }

    public void setDigitickDateFormat(String p_digitickDateFormat) {
        m_digitickDateFormat = p_digitickDateFormat;
    }

    public String getDigitickDateFormat() {
        return m_digitickDateFormat;
    }

    @Override
    protected Map<String, Event> findAllCtrlStatusTrueEvent(String p_instCode, String p_orgCode) {
        List<Event> l_events = getEventService().findAllByOrg(p_instCode, p_orgCode);
        Map<String, Event> l_eventMap = new HashMap<String, Event>();

        for (Event l_event : l_events) {
            // Only events whose Digitick cron status is "true", ignoring case, are kept, keyed by
            // event code.
            if ("true".equalsIgnoreCase(l_event.getDigitickCronStatus())) {
                l_eventMap.put(l_event.getPk().getEventCode(), l_event);
            }
        }
        return l_eventMap;

    }

    /**
     * Clears the cache of already imported reseller events for a new organizer.
     * @param p_organizerCode organizer code
     */
    @Override
    protected void newOrganizerHandle(String p_organizerCode) {
        // The base handling runs first, then the cache is cleared so that reseller events handled
        // for the previous organizer are imported again for this one.
        super.newOrganizerHandle(p_organizerCode);
        m_resellerEventTicketCached.clear();
    }

    public void setDelayDigitickAndAC(long p_delayDigitickAndAC) {
        m_delayDigitickAndAC = p_delayDigitickAndAC;
    }

    public long getDelayDigitickAndAC() {
        return m_delayDigitickAndAC;
    }

    public void setDummyDataPath(String dummyDataPath) {
        m_dummyDataPath = dummyDataPath;
    }

    public void setUseDumpDigitickService(boolean useDumpDigitickService) {
        m_useDumpDigitickService = useDumpDigitickService;
    }

    public boolean isUseDumpDigitickService() {
        return m_useDumpDigitickService;
    }

    public void setInitDateFromBack(long initDateFromBack) {
        m_initDateFromBack = initDateFromBack;
    }
    
    public long getInitDateFromBack() {
        return m_initDateFromBack;
    }

    public void setMinDetalForIncrement(long minDetalForIncrement) {
        m_minDetalForIncrement = minDetalForIncrement;
    }
    
    public long getMinDetalForIncrement() {
        return m_minDetalForIncrement;
    }

    public AuditLogService getAuditLogService() {
        return auditLogService;
    }

    public void setAuditLogService(AuditLogService p_auditLogService) {
        auditLogService = p_auditLogService;
    }

    @Override
    protected int getInitSleepSynchro() {
        // Fixed value handed to the base class; no setter changes it.
        return 220000;
    }


    /**
     * Result codes returned by the Digitick web service.
     */
    private enum ResultCodeDigitickType {
        // The connection was established properly.
        CONNECT_SUCCESS("CNN000"),
        // The connection attempt has failed, please check username and password
        CONNECT_FAIL("CNN001"),
        // This automation session is connected.
        SESSION_CONNECTED("ISC000"),
        // The events were sent successfully.
        GET_EVENT_LIST_SUCCESS("GEL000"),
        // No results were found for this request.
        GET_EVENT_LIST_NO_RESULT("GEL001"),
        // The dates were sent successfully.
        GET_DATE_LIST_SUCCESS("GDL000"),
        // No event dates were found for this request.
        GET_DATE_LIST_NO_RESULT("GDL001");

        /** Value of enum. */
        private final String m_value;

        /**
         * Constructor.
         * @param p_value type
         */
        ResultCodeDigitickType(String p_value) {
            // Only the code strings are compared, against getLastResultCode, using equals.
            m_value = p_value;
        }

        /**
         * get value.
         * @return String value
         */
        public String getValue() {
            return m_value;
        }

    }

    /**
     * Action purpose sent to Digitick, IMPORT = 1 or EXPORT = 2.
     */
    private enum ActionPurposeType {
        /**
         * EXPORT is the purpose sent with every event and date list request here.
         */
        IMPORT(1), EXPORT(2);

        /** Value of enum. */
        private final int m_value;

        /**
         * Constructor.
         * @param p_value type
         */
        ActionPurposeType(int p_value) {
            m_value = p_value;
        }

        /**
         * get value.
         * @return int value
         */
        public int getValue() {
            return m_value;
        }

    }
}
