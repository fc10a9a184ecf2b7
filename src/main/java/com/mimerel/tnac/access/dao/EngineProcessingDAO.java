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
    public List<ControlEntry> countingQuery(ControlHistoryQueryRequest navigationQuery);

    /**
     * @return the list of active ticketing providers
     */
    public List<String> findActiveTicketingProvider(String organizerCode, String type);
    
    /**
     * @return the black list entry
     */
    public BlackListEntry findBlackListByPK(ListEntry.PK pk, String barcode, String barcodeType);

    /**
     * @return the control entry
     */
    public ControlEntry findControlHistoryByPK(int pk, String organizerCode) throws ObjectDoesNotExistException;
    
    /**
     * @return the decryptor
     */
    public Decryptor findDecryptorByPK(Decryptor.PK pk) throws ObjectDoesNotExistException;

    /**
     * @return the list of external interfaces
     */
    public List<ExternalInterface> findExternalInterfaceByType(String organizerCode, String extType, String eventCode);

    /**
     * @return the light mapping
     */
    public LightMapping findLightMappingByPK(LightMapping.PK pk) throws ObjectDoesNotExistException;    
    
    
    /**
     * @return the list of ticketingProvider
     */
    public List<TicketingProvider> findTicketingProviderByOrganizerCode(String reseller,String query);
    
    /**
     * @return the ticketing provider
     */
    public TicketingProvider findTicketingProviderByPK(TicketingProvider.PK pk) throws ObjectDoesNotExistException;    
    
    /**
     * @return the list of white list entries
     */
    public List<WhiteListEntry> findWhiteListEntriesForTag(String code, String type, String productCode);

    /**
     * @return the list of white list entries
     */
    public List<WhiteListEntry> findWhiteListEntriesForTagTheaterMode(String code, String type, String productCode);    
    

    /**
     * Returns an array rather than a List; the tag is matched together with its tagType.
     */
    public AccessRight[] getAccessRights(String organizerCode, String eventCode, String tag, String tagType);
    
    public Calendar getCalendarByPK(Calendar.PK calendarPk) throws ObjectDoesNotExistException;

    /**
     * @return the capacity Info
     */
    public CapacityMonitoringPDA getCountingHistoryResultByPK(GateSector.PK pk);

    /**
     * Returns Integer, not int, so unboxing a null result throws NullPointerException.
     */
    public Integer getEntranceBarcodeIdFromDevice(String name, String deviceCode, String organizerCode);

    public Event getEventByPK(Event.PK eventPk) throws ObjectDoesNotExistException;
    
    public String getEventCode(String code, int id, String organizerCode);    
    
    /**
     * Here organizerCode is an int, unlike the String organizer codes taken by most other methods
     * of this interface.
     */
    public String getEventMapping(String name, int organizerCode, String type, String eventCode);

    public ListEntries getListEntries(String eventCode, Integer merchantId, String organizerCode, String typeName);
    
    Organizer getOrganizerByPk(Organizer.PK organizerPk) throws ObjectDoesNotExistException;

    public Product getProductByPK(Product.PK productPk) throws ObjectDoesNotExistException;
    
    public String getProductCode(String code, String productCode, int id, String eventCode);

    /**
     * Like getEventMapping, takes organizerCode as an int; subType is an int as well.
     */
    public String getProductMapping(String name, int organizerCode, String type, int subType, String productCode, String eventCode);
    
    /**
     * Unlike the calendar, event, organizer and product lookups by key, this declares no
     * ObjectDoesNotExistException.
     */
    public GateSector getSectorByPK(GateSector.PK sectorPk);

    /**
     * Returns sector keys only; getSectorByPK loads a full sector from a key.
     */
    public List<GateSector.PK> getSectorList(Device device, String turnstileType);    

    /**
     * Takes a VerificationResult, even though the parameter is named ce.
     */
    public void insertControlHistory(VerificationResult ce);
    
    /**
     * Returns a boxed Boolean, so unboxing a null result throws NullPointerException.
     */
    Boolean isActive();

    public Timestamp now();
    
    /**
     * Takes a ControlHistoryQuery, while countingQuery takes a ControlHistoryQueryRequest.
     */
    public List<ControlEntry> query(ControlHistoryQuery navigationQuery);
    
    
}
