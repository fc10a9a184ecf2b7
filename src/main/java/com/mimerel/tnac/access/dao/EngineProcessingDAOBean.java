package com.mimerel.tnac.access.dao;

import com.mimerel.tnac.access.accessright.AccessRightDAO;
import com.mimerel.tnac.access.calendar.CalendarDAO;
import com.mimerel.tnac.access.decryptor.DecryptorDAO;
import com.mimerel.tnac.access.event.EventDAO;
import com.mimerel.tnac.access.externalInterface.ExternalInterfaceDAO;
import com.mimerel.tnac.access.gate.GateDAO;
import com.mimerel.tnac.access.list.ListDAO;
import com.mimerel.tnac.access.mapping.LightMappingDAO;
import com.mimerel.tnac.access.mapping.ResellerMappingEventDAO;
import com.mimerel.tnac.access.mapping.ResellerMappingProductDAO;
import com.mimerel.tnac.access.organizer.OrganizerDAO;
import com.mimerel.tnac.access.product.ProductDAO;
import com.mimerel.tnac.access.sector.SectorDAO;
import com.mimerel.tnac.access.ticketingProvider.TicketingProviderDAO;
import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.capacity.CapacityMonitoringPDA;
import com.mimerel.tnac.object.decryptor.Decryptor;
import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.object.engine.ControlHistoryQuery;
import com.mimerel.tnac.object.engine.ControlStatus;
import com.mimerel.tnac.object.engine.VerificationResult;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.externalInterface.ExternalInterface;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.infrastructure.LightMapping;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.ListEntries;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.object.mapping.ResellerEventMapping;
import com.mimerel.tnac.object.mapping.ResellerProductMapping;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.object.ticketingProvider.TicketingProvider;
import com.mimerel.tnac.process.engine.ControlHistoryQueryRequest;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Server implementation of the engine's data access. The control history lives in the
 * control_history table and is read and written here through the "control_history" statements;
 * every other lookup goes to the server's DAO of that record. The argument order of each method
 * follows its callers (ExternalEngineProcessingBean, the decryptors, OtipassHelper and
 * BonattiHelper).
 */
public class EngineProcessingDAOBean extends GenericSqlMapDao implements EngineProcessingDAO {

    /**
     * Logger.
     */
    private static Log LOGGER = LogFactory.getLog(EngineProcessingDAOBean.class);

    private AccessRightDAO m_accessRightDAO;

    private CalendarDAO m_calendarDAO;

    private DecryptorDAO m_decryptorDAO;

    private EventDAO m_eventDAO;

    private ExternalInterfaceDAO m_externalInterfaceDAO;

    private GateDAO m_gateDAO;

    private LightMappingDAO m_lightMappingDAO;

    private ListDAO m_listDAO;

    private OrganizerDAO m_organizerDAO;

    private ProductDAO m_productDAO;

    private ResellerMappingEventDAO m_resellerMappingEventDAO;

    private ResellerMappingProductDAO m_resellerMappingProductDAO;

    private SectorDAO m_sectorDAO;

    private TicketingProviderDAO m_ticketingProviderDAO;

    /**
     * Successful controls of the barcode, newest first. The status values to count come with the
     * request (OK and OFFLINE_OK); sectors and days are sorted out by the caller.
     * 
     * @see EngineProcessingDAO#countingQuery(ControlHistoryQueryRequest)
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<ControlEntry> countingQuery(ControlHistoryQueryRequest request) {
        return getConvenienceSqlMapClientTemplate().queryForList("control_history.countingQuery", request);
    }

    /**
     * The codes of the ticketing providers active for the organizer.
     * 
     * @param organizerCode the organizer
     * @param institutionCode the institution (the caller passes it in second place)
     * @return the codes, empty when no provider is active
     */
    @Override
    public List<String> findActiveTicketingProvider(String organizerCode, String institutionCode) {
        List<String> codes = new ArrayList<String>();
        for (TicketingProvider provider : m_ticketingProviderDAO.findActiveTicketingProvider(organizerCode,
                institutionCode)) {
            codes.add(provider.getPk().getTicketingProviderCode());
        }
        return codes;
    }

    /**
     * @see EngineProcessingDAO#findBlackListByPK(ListEntry.PK, String, String)
     */
    @Override
    public BlackListEntry findBlackListByPK(ListEntry.PK pk, String organizerCode, String institutionCode) {
        return m_listDAO.findBlackListByPK(pk, organizerCode, institutionCode);
    }

    /**
     * The id is the key of the control history; the caller passes the institution code as the
     * second argument.
     * 
     * @see EngineProcessingDAO#findControlHistoryByPK(int, String)
     */
    @Override
    public ControlEntry findControlHistoryByPK(int id, String institutionCode) throws ObjectDoesNotExistException {
        ControlEntry entry = (ControlEntry) getConvenienceSqlMapClientTemplate().queryForObject(
                "control_history.findByPK", new ControlEntry.PK(id, institutionCode));
        if (entry == null) {
            ObjectDoesNotExistException e = new ObjectDoesNotExistException("control_history.PK");
            LOGGER.warn(LoggingHelper.log("FIND_CONTROL_HISTORY_BY_PK",
                    "findByPK throws ObjectDoesNotExistException", id, e));
            throw e;
        }
        return entry;
    }

    /**
     * @see EngineProcessingDAO#findDecryptorByPK(Decryptor.PK)
     */
    @Override
    public Decryptor findDecryptorByPK(Decryptor.PK pk) throws ObjectDoesNotExistException {
        return m_decryptorDAO.findByPK(pk);
    }

    /**
     * The external interfaces of a type for an organizer.
     * 
     * @param institutionCode the institution
     * @param organizerCode the organizer
     * @param interfaceType the type, such as OTIPASS or BONATTI
     * @return the interfaces found, possibly empty
     */
    @Override
    public List<ExternalInterface> findExternalInterfaceByType(String institutionCode, String organizerCode,
            String interfaceType) {
        return m_externalInterfaceDAO.findAllType(institutionCode, organizerCode, interfaceType);
    }

    /**
     * @see EngineProcessingDAO#findLightMappingByPK(LightMapping.PK)
     */
    @Override
    public LightMapping findLightMappingByPK(LightMapping.PK pk) throws ObjectDoesNotExistException {
        return m_lightMappingDAO.findByPK(pk);
    }

    /**
     * All the ticketing providers of an organizer, active or not.
     * 
     * @param organizerCode the organizer
     * @param institutionCode the institution
     * @return the ticketing providers
     */
    @Override
    public List<TicketingProvider> findTicketingProviderByOrganizerCode(String organizerCode, String institutionCode) {
        return m_ticketingProviderDAO.findByOrganizerCode(organizerCode, institutionCode);
    }

    /**
     * @see EngineProcessingDAO#findTicketingProviderByPK(TicketingProvider.PK)
     */
    @Override
    public TicketingProvider findTicketingProviderByPK(TicketingProvider.PK pk) throws ObjectDoesNotExistException {
        return m_ticketingProviderDAO.findByPK(pk);
    }

    /**
     * White list entries whose tag is the given one. The caller passes the institution before the
     * organizer.
     * 
     * @see EngineProcessingDAO#findWhiteListEntriesForTag(String, String, String)
     */
    @Override
    public List<WhiteListEntry> findWhiteListEntriesForTag(String tag, String institutionCode, String organizerCode) {
        return m_listDAO.findWhiteListEntriesForTag(tag, institutionCode, organizerCode);
    }

    /**
     * Theater mode variant of {@link #findWhiteListEntriesForTag(String, String, String)}.
     * 
     * @see EngineProcessingDAO#findWhiteListEntriesForTagTheaterMode(String, String, String)
     */
    @Override
    public List<WhiteListEntry> findWhiteListEntriesForTagTheaterMode(String barcode, String institutionCode,
            String organizerCode) {
        return m_listDAO.findWhiteListEntriesForTagTheaterMode(barcode, institutionCode, organizerCode);
    }

    /**
     * The access rights of a product, in priority order.
     * 
     * @param organizerCode the organizer
     * @param eventCode the event
     * @param productCode the product
     * @param institutionCode the institution
     * @return the access rights
     */
    @Override
    public AccessRight[] getAccessRights(String organizerCode, String eventCode, String productCode,
            String institutionCode) {
        return m_accessRightDAO.getAccessRights(organizerCode, eventCode, productCode, institutionCode);
    }

    /**
     * @see EngineProcessingDAO#getCalendarByPK(Calendar.PK)
     */
    @Override
    public Calendar getCalendarByPK(Calendar.PK calendarPk) throws ObjectDoesNotExistException {
        return m_calendarDAO.findByPK(calendarPk);
    }

    /**
     * Persons counted in and out of a sector by the successful controls since its counting point.
     * A key without institution or organizer takes the current ones.
     * 
     * @param pk the sector
     * @return the counts
     */
    @Override
    public CapacityMonitoringPDA getCountingHistoryResultByPK(GateSector.PK pk) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("sectorCode", pk.getCode());
        parameters.put("eventCode", pk.getEventCode());
        parameters.put("organizerCode", StringUtils.isEmpty(pk.getFkOrganizerCode())
                ? LoggingHelper.getCurrentOrgCode() : pk.getFkOrganizerCode());
        parameters.put("institutionCode", StringUtils.isEmpty(pk.getInstitutionCode())
                ? LoggingHelper.getCurrentInstCode() : pk.getInstitutionCode());
        parameters.put("ok", ControlStatus.OK.name());
        parameters.put("offlineOk", ControlStatus.OFFLINE_OK.name());
        parameters.put("checkFlowIn", CheckFlow.IN.name());
        parameters.put("checkFlowOut", CheckFlow.OUT.name());
        return (CapacityMonitoringPDA) getConvenienceSqlMapClientTemplate().queryForObject(
                "control_history.getCountingHistoryResultByPK", parameters);
    }

    /**
     * The entrance barcode id of the gate a device stands at.
     * 
     * @param organizerCode the organizer of the device
     * @param institutionCode the institution of the device
     * @param gateCode the gate of the device
     * @return the id, or <code>null</code> when the gate is unknown or has none
     */
    @Override
    public Integer getEntranceBarcodeIdFromDevice(String organizerCode, String institutionCode, String gateCode) {
        if (gateCode == null) {
            return null;
        }
        try {
            Gate gate = m_gateDAO.findByPK(new Gate.PK(organizerCode, gateCode, institutionCode));
            return gate.getEntranceBarcodeId();
        } catch (ObjectDoesNotExistException e) {
            return null;
        }
    }

    /**
     * @see EngineProcessingDAO#getEventByPK(Event.PK)
     */
    @Override
    public Event getEventByPK(Event.PK eventPk) throws ObjectDoesNotExistException {
        return m_eventDAO.findByPK(eventPk);
    }

    /**
     * The code of the event with the given id.
     * 
     * @param organizerCode the organizer
     * @param eventId the event id read from the barcode
     * @param institutionCode the institution
     * @return the event code, or <code>null</code> when no event has this id
     */
    @Override
    public String getEventCode(String organizerCode, int eventId, String institutionCode) {
        try {
            return m_eventDAO.getEventCode(organizerCode, eventId, institutionCode);
        } catch (ObjectDoesNotExistException e) {
            return null;
        }
    }

    /**
     * The event code that a reseller's event id is mapped to.
     * 
     * @param resellerCode the reseller
     * @param resellerEventId the reseller's event id read from the barcode
     * @param organizerCode the organizer
     * @param institutionCode the institution
     * @return the event code, or an empty string when there is no mapping
     */
    @Override
    public String getEventMapping(String resellerCode, int resellerEventId, String organizerCode,
            String institutionCode) {
        ResellerEventMapping mapping = new ResellerEventMapping();
        mapping.setPk(new ResellerEventMapping.PK());
        mapping.getPk().setResellerCode(resellerCode);
        mapping.getPk().setOrganizerCode(organizerCode);
        mapping.getPk().setInstitutionCode(institutionCode);
        mapping.setMappingId(resellerEventId);
        try {
            return m_resellerMappingEventDAO.findByMapping(mapping).getPk().getEventCode();
        } catch (ObjectDoesNotExistException e) {
            return "";
        }
    }

    /**
     * @see EngineProcessingDAO#getListEntries(String, Integer, String, String)
     */
    @Override
    public ListEntries getListEntries(String barcode, Integer entranceBarcodeId, String organizerCode,
            String institutionCode) {
        return m_listDAO.getListEntries(barcode, entranceBarcodeId, organizerCode, institutionCode);
    }

    /**
     * @see EngineProcessingDAO#getOrganizerByPk(Organizer.PK)
     */
    @Override
    public Organizer getOrganizerByPk(Organizer.PK organizerPk) throws ObjectDoesNotExistException {
        return m_organizerDAO.findByPK(organizerPk);
    }

    /**
     * @see EngineProcessingDAO#getProductByPK(Product.PK)
     */
    @Override
    public Product getProductByPK(Product.PK productPk) throws ObjectDoesNotExistException {
        return m_productDAO.findByPK(productPk);
    }

    /**
     * The code of the product with the given id in an event.
     * 
     * @param organizerCode the organizer
     * @param eventCode the event
     * @param productId the product id read from the barcode
     * @param institutionCode the institution
     * @return the product code, or <code>null</code> when the event is unknown or no product has
     *         this id
     */
    @Override
    public String getProductCode(String organizerCode, String eventCode, int productId, String institutionCode) {
        if (eventCode == null) {
            return null;
        }
        try {
            return m_productDAO.getProductCode(organizerCode, eventCode, productId, institutionCode);
        } catch (ObjectDoesNotExistException e) {
            return null;
        }
    }

    /**
     * The product code that a reseller's product id is mapped to, within a mapped event.
     * 
     * @param eventCode the event
     * @param resellerEventId the reseller's event id read from the barcode
     * @param resellerCode the reseller
     * @param resellerProductId the reseller's product id read from the barcode
     * @param organizerCode the organizer
     * @param institutionCode the institution
     * @return the product code, or an empty string when there is no mapping
     */
    @Override
    public String getProductMapping(String eventCode, int resellerEventId, String resellerCode, int resellerProductId,
            String organizerCode, String institutionCode) {
        if (eventCode == null) {
            return "";
        }
        for (ResellerProductMapping mapping : m_resellerMappingProductDAO.findByEvent(eventCode, organizerCode,
                institutionCode)) {
            if (StringUtils.equals(resellerCode, mapping.getPk().getResellerCode())
                    && mapping.getPk().getMappingEventId() == resellerEventId
                    && mapping.getPk().getMappingId() == resellerProductId) {
                return mapping.getProductCode();
            }
        }
        return "";
    }

    /**
     * A sector; a key without institution or organizer takes the current ones.
     * 
     * @param sectorPk the sector key
     * @return the sector, or <code>null</code> when there is none
     */
    @Override
    public GateSector getSectorByPK(GateSector.PK sectorPk) {
        if (sectorPk.getCode() == null) {
            return null;
        }
        if (StringUtils.isEmpty(sectorPk.getFkOrganizerCode())) {
            sectorPk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        }
        if (StringUtils.isEmpty(sectorPk.getInstitutionCode())) {
            sectorPk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
        }
        try {
            return m_sectorDAO.findByPK(sectorPk, false);
        } catch (ObjectDoesNotExistException e) {
            return null;
        }
    }

    /**
     * The sectors that the gate of a device opens for an event.
     * 
     * @param device the device
     * @param eventCode the event (the caller passes it in second place)
     * @return the sector keys
     */
    @Override
    public List<GateSector.PK> getSectorList(Device device, String eventCode) {
        return m_sectorDAO.getSectorList(device, eventCode);
    }

    /**
     * @see EngineProcessingDAO#insertControlHistory(VerificationResult)
     */
    @Override
    public void insertControlHistory(VerificationResult result) {
        getConvenienceSqlMapClientTemplate().insert("control_history.insert", result);
    }

    /**
     * @return whether the capacity of the sectors is monitored: always, on the server
     */
    @Override
    public Boolean isActive() {
        return Boolean.TRUE;
    }

    /**
     * @return the current timestamp of the database
     */
    @Override
    public Timestamp now() {
        return (Timestamp) getConvenienceSqlMapClientTemplate().queryForObject("control_history.now");
    }

    /**
     * The controls of a barcode for an organizer, newest first; controls recorded without
     * organizer are included.
     * 
     * @see EngineProcessingDAO#query(ControlHistoryQuery)
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<ControlEntry> query(ControlHistoryQuery query) {
        return getConvenienceSqlMapClientTemplate().queryForList("control_history.findByQuery", query);
    }

    /**
     * @param accessRightDAO the accessRightDAO to set
     */
    public void setAccessRightDAO(AccessRightDAO accessRightDAO) {
        m_accessRightDAO = accessRightDAO;
    }

    /**
     * @param calendarDAO the calendarDAO to set
     */
    public void setCalendarDAO(CalendarDAO calendarDAO) {
        m_calendarDAO = calendarDAO;
    }

    /**
     * @param decryptorDAO the decryptorDAO to set
     */
    public void setDecryptorDAO(DecryptorDAO decryptorDAO) {
        m_decryptorDAO = decryptorDAO;
    }

    /**
     * @param eventDAO the eventDAO to set
     */
    public void setEventDAO(EventDAO eventDAO) {
        m_eventDAO = eventDAO;
    }

    /**
     * @param externalInterfaceDAO the externalInterfaceDAO to set
     */
    public void setExternalInterfaceDAO(ExternalInterfaceDAO externalInterfaceDAO) {
        m_externalInterfaceDAO = externalInterfaceDAO;
    }

    /**
     * @param gateDAO the gateDAO to set
     */
    public void setGateDAO(GateDAO gateDAO) {
        m_gateDAO = gateDAO;
    }

    /**
     * @param lightMappingDAO the lightMappingDAO to set
     */
    public void setLightMappingDAO(LightMappingDAO lightMappingDAO) {
        m_lightMappingDAO = lightMappingDAO;
    }

    /**
     * @param listDAO the listDAO to set
     */
    public void setListDAO(ListDAO listDAO) {
        m_listDAO = listDAO;
    }

    /**
     * @param organizerDAO the organizerDAO to set
     */
    public void setOrganizerDAO(OrganizerDAO organizerDAO) {
        m_organizerDAO = organizerDAO;
    }

    /**
     * @param productDAO the productDAO to set
     */
    public void setProductDAO(ProductDAO productDAO) {
        m_productDAO = productDAO;
    }

    /**
     * @param resellerMappingEventDAO the resellerMappingEventDAO to set
     */
    public void setResellerMappingEventDAO(ResellerMappingEventDAO resellerMappingEventDAO) {
        m_resellerMappingEventDAO = resellerMappingEventDAO;
    }

    /**
     * @param resellerMappingProductDAO the resellerMappingProductDAO to set
     */
    public void setResellerMappingProductDAO(ResellerMappingProductDAO resellerMappingProductDAO) {
        m_resellerMappingProductDAO = resellerMappingProductDAO;
    }

    /**
     * @param sectorDAO the sectorDAO to set
     */
    public void setSectorDAO(SectorDAO sectorDAO) {
        m_sectorDAO = sectorDAO;
    }

    /**
     * @param ticketingProviderDAO the ticketingProviderDAO to set
     */
    public void setTicketingProviderDAO(TicketingProviderDAO ticketingProviderDAO) {
        m_ticketingProviderDAO = ticketingProviderDAO;
    }
}
