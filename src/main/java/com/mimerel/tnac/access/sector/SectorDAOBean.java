/*
 * Stores gate sectors through named iBATIS statements, scoping keys to the current organizer and
 * institution codes from LoggingHelper. Writes such as inserts, updates, counting point changes
 * and deletes by event can then look up the devices tied to the affected event, sector or gate
 * through ControlDeviceService and ask it to mark them for a server update. Failures of that
 * marking step are logged and not thrown. Both insert paths turn integrity violations into
 * DuplicatedObjectException, and updateSector falls back to insert when the sector cannot be
 * found. The control device service must be set before any write that updates timestamps.
 */
package com.mimerel.tnac.access.sector;

import com.mimerel.tnac.access.serverconfig.ServerConfigDAO;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.gateSector.GateSector.PK;
import com.mimerel.tnac.object.gateSector.GateSectorEntry;
import com.mimerel.tnac.service.device.ControlDeviceService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.logging.LoggingTool;
import com.mimerel.tnac.util.misc.CollectionUtil;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.dao.OptimisticLockingFailureException;
import org.springframework.util.StopWatch;

/**
 * The iBATIS DAO for gate sectors
 */
public class SectorDAOBean extends GenericSqlMapDao implements SectorDAO {
    private static Log LOGGER = LogFactory.getLog(SectorDAOBean.class);
    private String m_dbName;
    private ServerConfigDAO m_serverConfigDAO;
    private final String DUMMY_TIMESTAMP = "2007-01-01 01:01:01"; //$NON-NLS-1$
    /**
     * Finds the devices for an event, sector or gate and marks them for a server update; it stays
     * null until injected, and every timestamp update dereferences it.
     */
    private ControlDeviceService m_controlDevice = null;
    
    public ControlDeviceService getControlDevice() {
        return m_controlDevice;
    }


    public void setControlDevice(ControlDeviceService controlDevice) {
        m_controlDevice = controlDevice;
    }


    public String getDbName() {
        return m_dbName;
    }
    

    public void setDbName(String dbName) {
        m_dbName = dbName;
    }
    

    public ServerConfigDAO getServerConfigDAO() {
        return m_serverConfigDAO;
    }


    public void setServerConfigDAO(ServerConfigDAO serverConfigDAO) {
        m_serverConfigDAO = serverConfigDAO;
    }


    @Override
    public void delete(GateSector.PK pk) {
        // A null key is ignored; otherwise the caller's key object is overwritten with the current
        // organizer and institution codes, so only sectors in the current scope can be deleted,
        // and no devices are marked.
        if (pk==null) {
            return;
        }
        pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
        getConvenienceSqlMapClientTemplate().delete("sector.delete",pk); //$NON-NLS-1$
    }


    @Override
    public void deleteAll() {
        // The statement receives no parameter, so no organizer or institution codes are passed to
        // it.
        getConvenienceSqlMapClientTemplate().delete("sector.deleteAll"); //$NON-NLS-1$
    }


    @SuppressWarnings("unchecked")
    @Override
    public List<GateSector> findAll(NavigationQuery query, String organizerCode, String eventCode, String institutionCode) {
    Map map = new HashMap(6);      
    Integer indexFrom = null;
    Integer indexTo = null;
    Integer nbrRows=null;
    // Paging values come from the query, and nbrRows is the window length: indexFrom 20 and
    // indexTo 50 give 30. With no query all three go into the map as null.
    if(query != null){ 
       indexFrom =query.getIndexFrom();
       indexTo = query.getIndexTo();
       nbrRows=indexTo-indexFrom;
    }      
    map.put("organizerCode",organizerCode); //$NON-NLS-1$
    map.put("institutionCode",institutionCode); //$NON-NLS-1$ 
    map.put("eventCode", eventCode); //$NON-NLS-1$
    map.put("indexFrom",indexFrom);  //$NON-NLS-1$
    map.put("indexTo",indexTo); //$NON-NLS-1$
    map.put("nbrRows",nbrRows);          //$NON-NLS-1$           
    return getConvenienceSqlMapClientTemplate().queryForList("sector.findAll", map); //$NON-NLS-1$ 
}

    @SuppressWarnings("unchecked")
    @Override
    public List<GateSector> getAllTable() {
        return getConvenienceSqlMapClientTemplate().queryForList("sector.getAllTable"); //$NON-NLS-1$
    }

    @Override
    public GateSector findByPK(GateSector.PK pk) {
        // The passed key is overwritten with the current organizer and institution codes. When
        // nothing matches, null is returned, which updateSector relies on to detect a missing
        // sector.
        pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
    	return (GateSector) getConvenienceSqlMapClientTemplate().queryForObject("sector.findByPK", pk); //$NON-NLS-1$
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public List<GateSector> findByPKWithConstraint(GateSector.PK pk) {
        // Only the organizer code is forced here; the institution code supplied by the caller is
        // kept.
        pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
    	return getConvenienceSqlMapClientTemplate().queryForList("sector.findByPKWithConstraint", pk); //$NON-NLS-1$
    }

    public void delete(Object obj) throws OptimisticLockingFailureException,
            DataAccessException {
        
    }

    public Object refresh(Object obj) throws DataAccessException,
            DataRetrievalFailureException {
        return null;
    }

    public Object saveOrUpdate(Object obj) throws DataAccessException,
            DataIntegrityViolationException, OptimisticLockingFailureException {
        return null;
    }
    
    @SuppressWarnings("unchecked")
	public List<Gate> findGateList(PK pk) {
        // Reads the gate links of the sector, then reloads each gate by its key. Where the reload
        // finds nothing, the link row's own Gate object is kept, so the result has one entry per
        // link in query order. A null link list yields an empty list.
        pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
    	pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
        List<Gate> gateList =  (List<Gate>) getConvenienceSqlMapClientTemplate().queryForList("gate_sector.findByPK", pk); //$NON-NLS-1$
     	List<Gate> ret = new ArrayList<Gate>();
     	if(gateList != null) {
     		for(Gate g : gateList) {
     			Gate targetGate = (Gate)getConvenienceSqlMapClientTemplate().queryForObject("gate.findByPK", g.getPk()); //$NON-NLS-1$
     			if(targetGate != null)
     				g = targetGate;
     			ret.add(g);
     		}
     	}
     	return ret;
    }

    @SuppressWarnings("unchecked")
	@Override
    public List<PK> getSectorList(Device device) {
    	// The statement receives the device's gate code plus a sector key carrying only the
    	// device's organizer and institution codes.
    	GateSectorEntry key = new GateSectorEntry();
    	key.setGate(device.getFkGateCode());
    	key.setPk(new GateSector.PK());
    	key.getPk().setFkOrganizerCode(device.getFkOrganizerCode());
    	key.getPk().setInstitutionCode(device.getPk().getInstitutionCode());
        return (List<PK>) getConvenienceSqlMapClientTemplate().queryForList("gate_sector.findAssociatedSectors", key); //$NON-NLS-1$
    }

	@SuppressWarnings("unchecked")
	@Override
	public List<PK> getSectorList(Device device, String eventCode) {
    	GateSectorEntry key = new GateSectorEntry();
    	key.setGate(device.getFkGateCode());
    	// This builds the same key as the one-argument version, with the event code added.
    	key.setEvent(eventCode);
    	key.setPk(new GateSector.PK());
    	key.getPk().setInstitutionCode(device.getPk().getInstitutionCode());
    	key.getPk().setFkOrganizerCode(device.getFkOrganizerCode());
    	key.getPk().setInstitutionCode(device.getPk().getInstitutionCode());
        return (List<PK>) getConvenienceSqlMapClientTemplate().queryForList("gate_sector.findAssociatedSectorsByEvent", key); //$NON-NLS-1$
	}

    @Override
    public void insert(GateSector obj) throws DuplicatedObjectException {
    	// By default, devices tied to the sector are marked for update.
    	insert(obj, true);
    }

    @Override
    public void insert(GateSector gateSector, boolean updateTimestamp) throws DuplicatedObjectException {
        try {
        	// Blank organizer or institution codes are filled from the current scope, but supplied
        	// ones are kept, unlike the lookups, which always overwrite them. The last update user
        	// is filled only when it is null.
        	if(gateSector.getPk().getFkOrganizerCode() == null || gateSector.getPk().getFkOrganizerCode().length() == 0) {
        		gateSector.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        	}
        	if(gateSector.getPk().getLastUpdateUser() == null) {
        	    gateSector.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
        	}
        	if(gateSector.getPk().getInstitutionCode() == null || gateSector.getPk().getInstitutionCode().length() == 0) {
        		gateSector.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
        	}
            getConvenienceSqlMapClientTemplate().insert("sector.insert",gateSector); //$NON-NLS-1$
            // Marking runs only after a successful insert, so a duplicate never triggers it.
            if(updateTimestamp)
                updateServerConfigTimestamp(gateSector.getPk());
        } catch (DataIntegrityViolationException e) {
            // Any integrity violation is taken as a duplicate code. It is logged under
            // CREATE_SECTOR and rethrown as DuplicatedObjectException carrying the sector code and
            // the cause.
            String actualID = gateSector.getPk().getCode();
            DuplicatedObjectException ex = new DuplicatedObjectException(actualID, e);
            String errorCode = LoggingHelper.log("CREATE_SECTOR", //$NON-NLS-1$
                    "Another sector with code " + actualID + " existed", ex); //$NON-NLS-1$ //$NON-NLS-2$ 
            LOGGER.warn(errorCode);
            throw ex;
        }
        
        return ;
    }
    
    @Override
    public void updateSector(GateSector gateSector, boolean updateTimestamp) {
    	boolean concurrentUpdate = false;
    	try {
			// Reloading the stored sector takes its key and forces the current codes. If no sector
			// exists, findByPK returns null and getPk throws NullPointerException, which the catch
			// below turns into an insert.
			gateSector.setPk(findByPK(gateSector.getPk()).getPk());
			int numOfRows = getConvenienceSqlMapClientTemplate().update("sector.update", gateSector); //$NON-NLS-1$
			// Marking happens before the row count is checked, so devices are marked even when no
			// row was updated.
			if(updateTimestamp)
				updateServerConfigTimestamp(gateSector.getPk());
			// Exactly one row counts as success. Zero or several rows are logged and reported
			// after the try block as a concurrent update.
			if (numOfRows == 1) {
	            return;// OK
	        }
			
			String errorCode = LoggingHelper.log("UPDATE_SECTOR", //$NON-NLS-1$
                    "update sector throws ConcurrentModificationException", gateSector.getPk()); //$NON-NLS-1$
	        LOGGER.warn(errorCode);
	
	        concurrentUpdate = true;
		} catch (NullPointerException  ex){
			// sector not found: insert it instead
			try {
				// Any NullPointerException raised in the try block reaches this insert, which
				// always marks devices. A duplicate here is only logged, so the caller gets no
				// exception.
				insert(gateSector);
			} catch (DuplicatedObjectException e) {
				LOGGER.warn("Error while trying to insert gateSector", e); //$NON-NLS-1$
			}
		} catch (Exception e) {
			// Other exceptions are logged and swallowed; concurrentUpdate stays false, so nothing
			// is thrown.
			LOGGER.error(e.getStackTrace());
		}
		// The throw sits outside the try so that the generic catch cannot swallow it.
		if (concurrentUpdate)
			ExceptionHelper.throwConcurrentUpdateException(this, gateSector.getPk());
    }


    @Override
    public void insert(List<GateSector> obj) throws DuplicatedObjectException {
    	insert(obj, true);
    }

    @Override
    public void insert(List<GateSector> gateSectors, boolean updateTimestamp)
            throws DuplicatedObjectException {
        // Duplicate codes are collected instead of stopping at the first, so every sector is
        // attempted and the non-duplicates are still written.
        List<String> duplicateCodes = new ArrayList<String>();
        for (Iterator iterator = gateSectors.iterator(); iterator.hasNext();) {
            GateSector gateSector = (GateSector) iterator.next();
            try {
            	// Unlike the single insert, the last update user is not filled here.
            	if(gateSector.getPk().getFkOrganizerCode() == null || gateSector.getPk().getFkOrganizerCode().length() == 0) {
            		gateSector.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
            	}
            	if(gateSector.getPk().getInstitutionCode() == null || gateSector.getPk().getInstitutionCode().length() == 0) {
            		gateSector.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
            	}
                getConvenienceSqlMapClientTemplate().insert("sector.insert",gateSector); //$NON-NLS-1$
            }catch (DataIntegrityViolationException e) {
                duplicateCodes.add(gateSector.getPk().getCode());
            }
            // The timestamp update runs for each sector whether or not its insert failed.
            if(updateTimestamp)
                updateServerConfigTimestamp(gateSector.getPk());
        }
        // One exception lists all duplicate codes: if A and C fail out of A, B and C, B is still
        // inserted and the exception names A and C.
        if (duplicateCodes.size() > 0) {
            String codes = CollectionUtil.toString(duplicateCodes);
            DuplicatedObjectException ex = new DuplicatedObjectException(codes);
            LOGGER.warn(LoggingTool.log("CREATE_SECTOR", codes, //$NON-NLS-1$
                    "This sector already exist", gateSectors, ex)); //$NON-NLS-1$
            throw ex;
        }        
    }        

    /**
     * Finds the devices by the sector's event, organizer, sector code and institution, with the
     * gate left null, and marks them. A failed marking is logged, while a failed lookup
     * propagates. Both steps are timed, and the StopWatch summary is logged at info level.
     */
    private void updateServerConfigTimestamp(GateSector.PK pk) {
        StopWatch spw = new StopWatch("SectorDAOBean::updateServerConfigTimestamp stopWatch");
        spw.start("findByEventOrSector");
        
        List<Device> devices = m_controlDevice.findByEventOrSector(pk.getEventCode(), pk.getFkOrganizerCode(), pk.getCode(), null, pk.getInstitutionCode());
        spw.stop();
        if(devices != null && devices.size() != 0) {
        	spw.start("updateServerUpdate");
        	try {
				m_controlDevice.updateServerUpdate(devices, pk.getFkOrganizerCode(), pk.getInstitutionCode());
			} catch (Exception e) {
				LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK", pk.getFkOrganizerCode(), //$NON-NLS-1$
						"updateServerUpdate failed, devices were not marked for update", pk, e)); //$NON-NLS-1$
			}
        	spw.stop();
        }
        LOGGER.info(spw.prettyPrint());
    }    

    private void updateServerConfigTimestamp(List<Gate> list, String orgCode) {
    	for(Gate g : list) {
    	    // Each gate is looked up by gate code and institution only, and a marking failure for
    	    // one gate is logged without stopping the rest.
    	    List<Device> devices = m_controlDevice.findByEventOrSector(null,  orgCode, null, g.getPk().getGateCode(), g.getPk().getInstitutionCode());
        	if(devices == null || devices.size() == 0)
        		continue;
    	    try {
    			m_controlDevice.updateServerUpdate(devices, orgCode, g.getPk().getInstitutionCode());
    		} catch (Exception e) {
    			LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK", g.getPk().getFkOrganizerCode(), //$NON-NLS-1$
    					"updateServerUpdate failed, devices were not marked for update", g, e)); //$NON-NLS-1$
    		}
    		
    	}
    }
    
    private void updateServerConfigTimestamp(Event.PK pk) {
    	// Every device found for the event is marked, with no sector or gate filter; an empty or
    	// null result skips the marking.
    	List<Device> devices = m_controlDevice.findByEventOrSector(pk.getEventCode(), pk.getFkOrganizerCode(), null, null, pk.getInstitutionCode());
    	if(devices == null || devices.size() == 0)
    		return;
	    try {
			m_controlDevice.updateServerUpdate(devices, pk.getFkOrganizerCode(), pk.getInstitutionCode());
		} catch (Exception e) {
			LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK", pk.getFkOrganizerCode(), //$NON-NLS-1$
					"updateServerUpdate failed, devices were not marked for update", pk, e)); //$NON-NLS-1$
		}
    }


	@Override
	public int deleteByEvent(Event.PK pk) {
		// A null key does nothing and returns 0. Otherwise marking precedes the delete, and the
		// deleted row count is returned.
		if(pk == null)
			return 0;
		updateServerConfigTimestamp(pk);
        return getConvenienceSqlMapClientTemplate().delete("sector.deleteByEvent",pk); //$NON-NLS-1$
	}

	@Override
	public void setCountingPoint(List<PK> sectors, boolean clearCountingPoint) {
		// For each key, true runs the clear statement and false the reset statement, then that
		// sector's devices are marked. Keys are used as given, without current scope codes, and an
		// empty list does nothing.
		for(PK pk : sectors) {
    		if(clearCountingPoint)
    			getConvenienceSqlMapClientTemplate().update("sector.clearCountingPoint",pk);
    		else
    			getConvenienceSqlMapClientTemplate().update("sector.resetCountingPoint",pk);
			updateServerConfigTimestamp(pk);	
		}
	}
	

	@SuppressWarnings("unchecked")
	@Override
	public List<GateSector> findByEvents(NavigationQuery query,
			String organizerCode, List<String> eventCodes, String institutionCode) {
		  Map map = new HashMap(6);      
		    Integer indexFrom = null;
		    Integer indexTo = null;
		    Integer nbrRows=null;
		    // Paging is derived the same way as in findAll, but the whole event code list goes to
		    // the statement.
		    if(query != null){ 
		       indexFrom =query.getIndexFrom();
		       indexTo = query.getIndexTo();
		       nbrRows=indexTo-indexFrom;
		    }      
		    map.put("organizerCode",organizerCode); //$NON-NLS-1$
		    map.put("institutionCode",institutionCode); //$NON-NLS-1$ 
		    map.put("eventCodes", eventCodes); //$NON-NLS-1$
		    map.put("indexFrom",indexFrom);  //$NON-NLS-1$
		    map.put("indexTo",indexTo); //$NON-NLS-1$
		    map.put("nbrRows",nbrRows);                //$NON-NLS-1$
		    return getConvenienceSqlMapClientTemplate().queryForList("sector.findByEvents", map); //$NON-NLS-1$ 
	}


	@SuppressWarnings("unchecked")
	@Override
	public List<GateSector> findByDevice(com.mimerel.tnac.object.device.Device.PK devicePk) {
		 // This uses the same statement name as getSectorList(Device) but passes the device key
		 // itself as the parameter.
		 return getConvenienceSqlMapClientTemplate().queryForList("sector.findAssociatedSectors", devicePk); //$NON-NLS-1$
	}


	@Override
	public GateSector findByPK(PK pk, boolean useCurrentCodes) throws ObjectDoesNotExistException {
		// With the flag false, the caller's organizer and institution codes are used unchanged.
		if(useCurrentCodes) {
            pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
            pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		}
		GateSector gateSector = (GateSector) getConvenienceSqlMapClientTemplate().queryForObject("sector.findByPK", pk); //$NON-NLS-1$
		// A missing sector logs a warning naming the organizer and event codes, then throws
		// instead of returning null as the one-argument lookup does.
		if(gateSector == null) {
			ObjectDoesNotExistException e = new ObjectDoesNotExistException("sector.PK");
			LOGGER.warn("Warning: Not found sector " + (pk == null ? "null" : (pk.getFkOrganizerCode() + " " + pk.getEventCode())));
			throw e;
		}
		return gateSector;
	}

}
