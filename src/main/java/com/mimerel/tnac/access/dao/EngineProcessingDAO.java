package com.mimerel.tnac.access.dao;

import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.capacity.CapacityMonitoringPDA;
import com.mimerel.tnac.object.decryptor.Decryptor;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlHistoryQuery;
import com.mimerel.tnac.object.engine.VerificationResult;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.externalInterface.ExternalInterface;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.infrastructure.LightMapping;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.ListEntries;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.object.ticketingProvider.TicketingProvider;
import com.mimerel.tnac.process.engine.ControlHistoryQueryRequest;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.sql.Timestamp;
import java.util.List;

/**
 * Lookups and writes used while processing control entries: records by primary key, event and
 * product codes and mappings, list entries, and control history.
 */
public interface EngineProcessingDAO {


    /**
     * @return the list of control entries
     */
    public List<ControlEntry> countingQuery(ControlHistoryQueryRequest request);

    /**
     * @return the list of active ticketing providers
     */
    public List<String> findActiveTicketingProvider(String organizerCode, String institutionCode);
    
    /**
     * @return the black list entry
     */
    public BlackListEntry findBlackListByPK(ListEntry.PK pk, String organizerCode, String institutionCode);

    /**
     * @return the control entry
     */
    public ControlEntry findControlHistoryByPK(int id, String institutionCode) throws ObjectDoesNotExistException;
    
    /**
     * @return the decryptor
     */
    public Decryptor findDecryptorByPK(Decryptor.PK pk) throws ObjectDoesNotExistException;

    /**
     * @return the list of external interfaces
     */
    public List<ExternalInterface> findExternalInterfaceByType(String institutionCode, String organizerCode, String interfaceType);

    /**
     * @return the light mapping
     */
    public LightMapping findLightMappingByPK(LightMapping.PK pk) throws ObjectDoesNotExistException;    
    
    
    /**
     * @return the list of ticketingProvider
     */
    public List<TicketingProvider> findTicketingProviderByOrganizerCode(String organizerCode,String institutionCode);
    
    /**
     * @return the ticketing provider
     */
    public TicketingProvider findTicketingProviderByPK(TicketingProvider.PK pk) throws ObjectDoesNotExistException;    
    
    /**
     * @return the list of white list entries
     */
    public List<WhiteListEntry> findWhiteListEntriesForTag(String tag, String institutionCode, String organizerCode);

    /**
     * @return the list of white list entries
     */
    public List<WhiteListEntry> findWhiteListEntriesForTagTheaterMode(String barcode, String institutionCode, String organizerCode);    
    

    /**
     * Returns an array rather than a List.
     */
    public AccessRight[] getAccessRights(String organizerCode, String eventCode, String productCode, String institutionCode);
    
    public Calendar getCalendarByPK(Calendar.PK calendarPk) throws ObjectDoesNotExistException;

    /**
     * @return the capacity Info
     */
    public CapacityMonitoringPDA getCountingHistoryResultByPK(GateSector.PK pk);

    /**
     * Returns Integer, not int, so unboxing a null result throws NullPointerException.
     */
    public Integer getEntranceBarcodeIdFromDevice(String organizerCode, String institutionCode, String gateCode);

    public Event getEventByPK(Event.PK eventPk) throws ObjectDoesNotExistException;
    
    public String getEventCode(String organizerCode, int eventId, String institutionCode);    
    
    /**
     * Here resellerEventId is an int, read from the barcode; the organizer code is a String, as in
     * the other methods of this interface.
     */
    public String getEventMapping(String resellerCode, int resellerEventId, String organizerCode, String institutionCode);

    public ListEntries getListEntries(String barcode, Integer entranceBarcodeId, String organizerCode, String institutionCode);
    
    Organizer getOrganizerByPk(Organizer.PK organizerPk) throws ObjectDoesNotExistException;

    public Product getProductByPK(Product.PK productPk) throws ObjectDoesNotExistException;
    
    public String getProductCode(String organizerCode, String eventCode, int productId, String institutionCode);

    /**
     * Like getEventMapping, takes resellerEventId as an int; resellerProductId is an int as well.
     */
    public String getProductMapping(String eventCode, int resellerEventId, String resellerCode, int resellerProductId, String organizerCode, String institutionCode);
    
    /**
     * Unlike the calendar, event, organizer and product lookups by key, this declares no
     * ObjectDoesNotExistException.
     */
    public GateSector getSectorByPK(GateSector.PK sectorPk);

    /**
     * Returns sector keys only; getSectorByPK loads a full sector from a key.
     */
    public List<GateSector.PK> getSectorList(Device device, String eventCode);    

    /**
     * Takes a VerificationResult.
     */
    public void insertControlHistory(VerificationResult result);
    
    /**
     * Returns a boxed Boolean, so unboxing a null result throws NullPointerException.
     */
    Boolean isActive();

    public Timestamp now();
    
    /**
     * Takes a ControlHistoryQuery, while countingQuery takes a ControlHistoryQueryRequest.
     */
    public List<ControlEntry> query(ControlHistoryQuery query);
    
    
}
