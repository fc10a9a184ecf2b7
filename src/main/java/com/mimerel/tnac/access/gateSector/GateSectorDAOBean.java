package com.mimerel.tnac.access.gateSector;

import com.mimerel.tnac.access.serverconfig.ServerConfigDAO;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.gateSector.GateSectorEntry;
import com.mimerel.tnac.service.device.ControlDeviceService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.logging.LoggingTool;
import com.mimerel.tnac.util.misc.CollectionUtil;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * gate_sector | The table stores mapping between gate sectors and gates.
 */
public class GateSectorDAOBean extends GenericSqlMapDao implements GateSectorDAO {
	private static Log LOGGER = LogFactory.getLog(GateSectorDAOBean.class);
	private String m_dbName;
	private ServerConfigDAO m_serverConfigDAO;
	/*-- constants --*/
	private final String DUMMY_TIMESTAMP = "2007-01-01 01:01:01";
	/**
	 * Must be set before any delete or insert that refreshes server_config, since every
	 * updateServerConfigTimestamp overload calls it.
	 */
	private ControlDeviceService m_controlDevice = null;

	/*-- constructors --*/
	public GateSectorDAOBean() {
		super();
	}

	/*-- setters/getters --*/

	/**
	 * @return Returns the m_dbName.
	 */
	public String getDbName() {
		return m_dbName;
	}

	public void setDbName(String name) {
		m_dbName = name;
	}

	public ControlDeviceService getControlDevice() {
		return m_controlDevice;
	}

	/**
	 * @param controlDevice
	 *            The m_controlDevice to set.
	 */
	public void setControlDevice(ControlDeviceService controlDevice) {
		m_controlDevice = controlDevice;
	}

	/**
	 * @return Returns the m_serverConfigDAO.
	 */
	public ServerConfigDAO getServerConfigDAO() {
		return m_serverConfigDAO;
	}

	/**
	 * @param serverConfigDAO
	 *            The m_serverConfigDAO to set.
	 */
	public void setServerConfigDAO(ServerConfigDAO serverConfigDAO) {
		m_serverConfigDAO = serverConfigDAO;
	}

	/*-- derived from interfaces --*/

	/**
	 * delete the gate sector entries of the given key, optionally updating
	 * the server_config timestamps of the concerned devices
	 * 
	 * @param pk
	 * @param updateServerConfig
	 */
	public void delete(GateSector.PK pk, boolean updateServerConfig) {
		// Organizer and institution are overwritten in place from the session, so the caller's
		// values on pk are ignored. Devices are stamped before the rows are removed.
		if (pk != null) {
			pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
			pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
			if (updateServerConfig) {
				updateServerConfigTimestamp(pk);
			}
			getConvenienceSqlMapClientTemplate().delete("gate_sector.delete", pk);
		}
	}

	public void deleteAll() {
		getConvenienceSqlMapClientTemplate().delete("gate_sector.deleteAll");
	}

	/**
	 * delete the given gate sector entry and update the server_config
	 * timestamps of the concerned devices
	 * 
	 * @param gateSector
	 */
	public void deleteByEntry(GateSectorEntry gateSector) {
		// The entry's pk is overwritten in place with the session organizer and institution.
		if (gateSector != null) {
			gateSector.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
			gateSector.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
			getConvenienceSqlMapClientTemplate().delete("gate_sector.deleteByEntry", gateSector);
			// Stamped after the row is removed, the reverse of delete. The entry's gate is passed
			// to narrow the device lookup.
			updateServerConfigTimestamp(gateSector);
		}
	}

	/**
	 * Delete the gate sector entries of the given key, keeping its organizer
	 * 
	 * @param pk
	 */
	public void deleteFromOrganizer(GateSector.PK pk) {
		// Uses the organizer and institution already on pk and never touches server_config.
		if (pk != null) {
			getConvenienceSqlMapClientTemplate().delete("gate_sector.delete", pk);
		}
	}

	/**
	 * List all the gates from a given gate sector
	 */
	public List<Gate> findByPK(GateSector.PK pk) {
		// pk must not be null. Its organizer and institution are replaced by the session values.
		pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
		pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		List gsl = getConvenienceSqlMapClientTemplate().queryForList("gate_sector.findByPK", pk);
		List<Gate> gL = new ArrayList<Gate>();
		if (gsl != null) {
			for (Iterator i = gsl.iterator(); i.hasNext();) {
				Gate partialGate = (Gate) i.next();
				Gate storedGate = (Gate) getConvenienceSqlMapClientTemplate().queryForObject("gate.findByPK", partialGate.getPk());
				// When gate.findByPK finds nothing, the partial gate from the gate_sector row is
				// kept.
				if (storedGate != null) {
					partialGate = storedGate;
				}
				gL.add(partialGate);
			}
		}
		return gL;
	}

	/**
	 * List all the entries from the table
	 */
	public List<GateSectorEntry> getAllTable() {
		return getConvenienceSqlMapClientTemplate().queryForList("gate_sector.getAllTable");
	}

	/**
	 * List all the gates for a given GateSectorEntry
	 */
	public List<Gate> findAllByEntry(GateSectorEntry gsEntry) {
		// Only the organizer comes from the session; the entry's institution code is left as
		// passed.
		gsEntry.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
		// Retrieve the list of all gates to filter on
		List gsl = getConvenienceSqlMapClientTemplate().queryForList("gate_sector.findAllByEntry", gsEntry);
		List<Gate> gL = new ArrayList<Gate>();
		if (gsl != null) {
			for (Iterator i = gsl.iterator(); i.hasNext();) {
				Gate g = (Gate) i.next();
				// There is no fallback here, so a gate that gate.findByPK cannot find adds a null
				// element.
				gL.add((Gate) getConvenienceSqlMapClientTemplate().queryForObject("gate.findByPK", g.getPk()));
			}
		}
		return gL;
	}

	/**
	 * insert a gate sector and update server_config for the changed gates
	 * 
	 * @param gateSector
	 * @param oldGates
	 * @throws DuplicatedObjectException
	 */
	public void insert(GateSector gateSector, List<Gate> oldGates) throws DuplicatedObjectException {
		try {
			// Session values fill only blank codes, so organizer and institution set by the caller
			// are kept.
			if (gateSector.getPk().getFkOrganizerCode() == null || gateSector.getPk().getFkOrganizerCode().length() == 0) {
				gateSector.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
			}
			if (gateSector.getPk().getLastUpdateUser() == null) {
				gateSector.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
			}
			if (gateSector.getPk().getInstitutionCode() == null || gateSector.getPk().getInstitutionCode().length() == 0) {
				gateSector.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
			}
			for (int x = 0; x < gateSector.getGates().size(); x++) {
				GateSectorEntry gE = new GateSectorEntry();
				// Every entry shares gateSector's pk object, so the user set below also lands on
				// the caller's pk.
				gE.setPk(gateSector.getPk());
				gE.setGate(gateSector.getGates().get(x).getPk().getGateCode());
				gE.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
				getConvenienceSqlMapClientTemplate().insert("gate_sector.insert", gE);
			}
			// Reached only when every gate row was inserted; a violation skips the device refresh.
			updateServerConfigTimestamp(gateSector, oldGates);
		} catch (DataIntegrityViolationException dive) {
			String code = gateSector.getPk().getCode();
			DuplicatedObjectException doe = new DuplicatedObjectException(code, dive);
			String log = LoggingHelper.log("CREATE_SECTOR", "Another sector with code " + code + " existed", doe);
			LOGGER.warn(log);
			throw doe;
		}
	}

	/**
	 * Insert a gate sector by not updating server_config
	 * 
	 * @param gateSector
	 * @throws DuplicatedObjectException
	 */
	public void insert(GateSector gateSector) throws DuplicatedObjectException {
		try {
			// Unlike the two-argument insert, a blank institution code is not filled from the
			// session.
			if (gateSector.getPk().getFkOrganizerCode() == null || gateSector.getPk().getFkOrganizerCode().length() == 0) {
				gateSector.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
			}
			if (gateSector.getPk().getLastUpdateUser() == null) {
				gateSector.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
			}
			for (int x = 0; x < gateSector.getGates().size(); x++) {
				GateSectorEntry gE = new GateSectorEntry();
				gE.setPk(gateSector.getPk());
				gE.setGate(gateSector.getGates().get(x).getPk().getGateCode());
				gE.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
				getConvenienceSqlMapClientTemplate().insert("gate_sector.insert", gE);
			}
		} catch (DataIntegrityViolationException dive) {
			String code = gateSector.getPk().getCode();
			DuplicatedObjectException doe = new DuplicatedObjectException(code, dive);
			String log = LoggingHelper.log("CREATE_SECTOR", "Another sector with code " + code + " existed", doe);
			LOGGER.warn(log);
			throw doe;
		}
	}

	/**
	 * Insert a list of gate sectors by not updating server_config
	 * 
	 * @param gateSectors
	 * @throws DuplicatedObjectException
	 */
	public void insert(List<GateSector> gateSectors) throws DuplicatedObjectException {
		List failedCodes = new ArrayList();
		
		// A duplicate does not stop the loop. Later sectors are still tried and all failed codes
		// are thrown together. An empty list throws nothing.
		for (GateSector gateSector : gateSectors) {
			try {
				insert(gateSector);
			} catch (DuplicatedObjectException doe) {
				failedCodes.add(gateSector.getPk().getCode());
			}
		}

		if (failedCodes.size() > 0) {
			String str = CollectionUtil.toString(failedCodes);
			DuplicatedObjectException doe = new DuplicatedObjectException(str);
			LOGGER.warn(LoggingTool.log("CREATE_SECTOR", str, "These gate sectors already exist", gateSectors, doe));
			throw doe;
		}

	}

	/**
	 * Insert a list of gate sector entries into table gate_sector
	 * 
	 * @param gBeans
	 *            list of gate sector entries
	 * @throws DuplicatedObjectException
	 */

	public void insertGateSectorEntry(List<GateSectorEntry> gBeans) throws DuplicatedObjectException {
		// collects the codes of the entries that could not be inserted
		List failedCodes = new ArrayList();
		// Entries go in unchanged, with no session organizer, institution or user.
		for (GateSectorEntry entry : gBeans) {
			try {
				getConvenienceSqlMapClientTemplate().insert("gate_sector.insert", entry);
			} catch (DataIntegrityViolationException dive) {
				failedCodes.add(entry.getPk().getCode());
			}
		}
		if (failedCodes.size() > 0) {
			String str = CollectionUtil.toString(failedCodes);
			DuplicatedObjectException doe = new DuplicatedObjectException(str);
			LOGGER.warn(LoggingTool.log("CREATE_SECTOR", str, "These gate sectors entries already exist", gBeans, doe));
			throw doe;
		}

	}

	/**
	 * Function used to update server_config in case of changes on gate_sector
	 * table, on specific gates concerned.
	 * <p>
	 * Each time gate_sector records are created, deleted or updated, this
	 * function must be called with the GateSector PK.
	 * </p>
	 * 
	 * @param pk
	 */
	private void updateServerConfigTimestamp(GateSector.PK pk) {
		// No gate code is passed, unlike the entry overload.
		List<Device> devices = m_controlDevice.findByEventOrSector(pk.getEventCode(), pk.getFkOrganizerCode(), pk.getCode(), null, pk
				.getInstitutionCode());
		if (devices != null && devices.size() != 0) {
			// A failed refresh is only logged, so the caller's delete still runs. Exceptions from
			// the lookup itself are not caught.
			try {
				m_controlDevice.updateServerUpdate(devices, pk.getFkOrganizerCode(), pk.getInstitutionCode());
			} catch (Exception exp) {
				LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK", pk.getFkOrganizerCode(), "updateServerUpdate failed, devices were not marked for update",
						pk, exp));
			}
		}
	}

	/**
	 * Function used to update server_config in case of changes on gate_sector
	 * table, on specific gates concerned.
	 * <p>
	 * Each time gate_sector records are created, deleted or updated, this
	 * function must be called with the GateSectorEntry.
	 * </p>
	 * 
	 * @param entry
	 */
	private void updateServerConfigTimestamp(GateSectorEntry entry) {
		List<Device> devices = m_controlDevice.findByEventOrSector(entry.getEvent(), entry.getPk().getFkOrganizerCode(), entry.getPk().getCode(),
				entry.getGate(), entry.getPk().getInstitutionCode());
		if (devices != null && devices.size() != 0) {
			try {
				m_controlDevice.updateServerUpdate(devices, entry.getPk().getFkOrganizerCode(), entry.getPk().getInstitutionCode());
			} catch (Exception exp) {
				LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK", entry.getPk().getFkOrganizerCode(),
						"updateServerUpdate failed, devices were not marked for update", entry, exp));
			}
		}
	}

	/**
	 * Function used to update server_config in case of changes on gate_sector
	 * table.
	 * <p>
	 * Each time gate_sector records are created, deleted or updated, this
	 * function must be called with a GateSector.
	 * </p>
	 * <p>
	 * The devices of every gate added to or removed from the sector,
	 * compared to the old gates, are updated.
	 * </p>
	 * 
	 * @param gateSector
	 * @param oldGates
	 */
	private void updateServerConfigTimestamp(GateSector gateSector, List<Gate> oldGates) {
		// Collects gate codes found in exactly one of the new and old lists. For example, new A,B
		// and old B,C give A then C.
		List changedGateCodes = new ArrayList();
		if (gateSector.getGates() != null) {
			for (Gate newGate : gateSector.getGates()) {
				// With oldGates null, neither loop collects a code, so no device is refreshed.
				if (oldGates != null) {
					boolean gateFound = false;
					for (Gate oldGate : oldGates) {
						if (newGate.getPk().getGateCode().equals(oldGate.getPk().getGateCode())) {
							gateFound = true;
						}
					}
					if (!gateFound) {
						changedGateCodes.add(newGate.getPk().getGateCode());
					}
				}
			}
		}
		if (oldGates != null) {
			for (Gate oldGate : oldGates) {
				// With the new gate list null, removed gates are not collected either.
				if (gateSector.getGates() != null) {
					boolean gateFound = false;
					for (Gate newGate : gateSector.getGates()) {
						if (oldGate.getPk().getGateCode().equals(newGate.getPk().getGateCode())) {
							gateFound = true;
						}
					}
					if (!gateFound) {
						changedGateCodes.add(oldGate.getPk().getGateCode());
					}
				}
			}
		}
		if (changedGateCodes != null && changedGateCodes.size() != 0) {
			// A new list holding the same gate twice yields that code twice.
			for (Object changedGateCode : changedGateCodes) {
				String changedCodeStr = (String) changedGateCode;
				// Only the gate code, organizer and institution are passed.
				List<Device> sectorDevices = m_controlDevice.findByEventOrSector(null, gateSector.getPk().getFkOrganizerCode(), null, changedCodeStr,
						gateSector.getPk().getInstitutionCode());
				if (sectorDevices != null && sectorDevices.size() != 0) {
					try {
						m_controlDevice.updateServerUpdate(sectorDevices, gateSector.getPk().getFkOrganizerCode(), gateSector.getPk().getInstitutionCode());
					} catch (Exception exp) {
						LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK", gateSector.getPk().getFkOrganizerCode(),
								"updateServerUpdate failed, devices were not marked for update", gateSector.getPk(), exp));
					}
				}
			}
		}
	}

	/**
	 * Function used to update server_config in case of changes on gate_sector
	 * table, on the devices of the given event.
	 * <p>
	 * Each time gate_sector records of an event are deleted, this function
	 * must be called with the Event PK.
	 * </p>
	 * 
	 * @param pk
	 */
	private void updateServerConfigTimestamp(Event.PK pk) {
		// Event-wide lookup, since sector and gate are both null.
		List<Device> devices = m_controlDevice.findByEventOrSector(pk.getEventCode(), pk.getFkOrganizerCode(), null, null, pk.getInstitutionCode());
		if (devices != null && devices.size() != 0) {
			try {
				m_controlDevice.updateServerUpdate(devices, pk.getFkOrganizerCode(), pk.getInstitutionCode());
			} catch (Exception exp) {
				LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK", pk.getFkOrganizerCode(), "updateServerUpdate failed, devices were not marked for update", pk,
						exp));
			}
		}
	}

	/**
	 * @param pk
	 */
	public int deleteByEvent(Event.PK pk) {
		// pk is used as passed, without session organizer or institution. Devices are stamped
		// before the rows go. A null pk deletes nothing and returns 0.
		if (pk != null) {
			updateServerConfigTimestamp(pk);
			return getConvenienceSqlMapClientTemplate().delete("gate_sector.deleteByEvent", pk);
		}
		return 0;
	}

}
