package com.mimerel.tnac.access.gate;

import com.mimerel.tnac.access.serverconfig.ServerConfigDAO;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.gate.Gate;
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
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * Gate DAO that also refreshes device server timestamps before bulk deletes.
 */
public class GateDAOBean extends GenericSqlMapDao implements GateDAO {

	private static Log LOGGER = LogFactory.getLog(GateDAOBean.class);

	/** The name of the database currently used */
	private String m_dbName;

	/** ServerConfigDAO */
	private com.mimerel.tnac.access.serverconfig.ServerConfigDAO m_serverConfigDAO;

	/** Reference to control device */
	private ControlDeviceService m_controlDevice = null;

	public ControlDeviceService getControlDevice() {
		return m_controlDevice;
	}

	public void setControlDevice(ControlDeviceService controlDevice) {
		m_controlDevice = controlDevice;
	}

	/**
	 * 
	 * @return DB name
	 */
	public String getDbName() {
		return this.m_dbName;
	}

	/**
	 * 
	 * @param dbName
	 */
	public void setDbName(String dbName) {
		this.m_dbName = dbName;
	}

	public ServerConfigDAO getServerConfigDAO() {
		return this.m_serverConfigDAO;
	}

	public void setServerConfigDAO(ServerConfigDAO serverConfigDAO) {
		this.m_serverConfigDAO = serverConfigDAO;
	}

	/**
	 * Delete the specified gate
	 * 
	 * @param pk
	 */
	public int delete(Gate.PK pk) {
		// The key's organizer and institution are always replaced by the session's, so only the
		// current tenant's gate can be deleted.
		pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
		pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		return getConvenienceSqlMapClientTemplate().delete("gate.delete", pk);
	}

	/**
	 * Delete a list of gates
	 * 
	 * @param gates
	 */
	public int delete(List<Gate.PK> gates) {
		int count = 0;
		if (gates != null) {
			for (int i = 0; i < gates.size(); i++) {
				count += delete(gates.get(i));
			}
		}
		return count;
	}

	/**
	 * Delete all gates
	 */
	public int deleteAll() {
		Map map = new HashMap();
		map.put("organizerCode", LoggingHelper.getCurrentOrgCode());
		map.put("institutionCode", LoggingHelper.getCurrentInstCode());
		// Timestamps are updated before the delete, while the gates can still be listed and their
		// devices found.
		List<Gate> gates = findAll(null);
		for (Gate gate : gates) {
			updateServerConfigTimestamp(gate.getPk());
		}
		return getConvenienceSqlMapClientTemplate().delete("gate.deleteAll",
				map);
	}

	/**
	 * Delete all gates from the gate table
	 */
	public int deleteAllFromTable() {
		// Every gate in the table is read, so the devices of all tenants get new timestamps
		// before the whole table is emptied.
		List<Gate> gates = getAllTable();

		for (Gate gate : gates) {
			updateServerConfigTimestamp(gate.getPk());
		}
		return getConvenienceSqlMapClientTemplate().delete(
				"gate.deleteAllFromTable");
	}

	/**
	 * Retrieves the gates selected by the NavigationQuery.
	 * 1. Retrieve the rows from the query's first index up to the row before
	 *    its last index
	 * 2. Retrieve one more row starting from there and add it to the list
	 * Without a query all gates are returned.
	 * 
	 * @param query
	 */
	public List<Gate> findAll(NavigationQuery query) {
		Map map = new HashMap();
		Integer indexFrom = null;
		Integer indexTo = null;
		Integer nbrRows = null;
		if (query != null) {
			indexFrom = query.getIndexFrom();
			// Worked example: a query from 10 to 30 first reads 19 rows starting at 10 (indexTo
			// 29), then one row from 29 to 30, for 20 rows in all.
			indexTo = query.getIndexTo() - 1;
			nbrRows = indexTo - indexFrom;
		}
		map.put("organizerCode", LoggingHelper.getCurrentOrgCode());
		map.put("institutionCode", LoggingHelper.getCurrentInstCode());
		map.put("indexFrom", indexFrom);
		map.put("indexTo", indexTo);
		map.put("nbrRows", nbrRows);
		List<Gate> gates = getConvenienceSqlMapClientTemplate().queryForList(
				"gate.findAll", map);
		if (query != null) {
			// The second read reuses the same map with only the index values replaced.
			map.put("indexFrom", indexTo);
			map.put("indexTo", indexTo + 1);
			map.put("nbrRows", 1);

			gates.addAll(getConvenienceSqlMapClientTemplate().queryForList(
					"gate.findAll", map));
		}
		return gates;
	}

	/**
	 * Find all gates from the gate table
	 */
	public List<Gate> getAllTable() {
		return getConvenienceSqlMapClientTemplate().queryForList(
				"gate.getAllTable");
	}

	/**
	 * Find all gate codes
	 */
	public List<String> findAllCode() {
		Map map = new HashMap();
		map.put("organizerCode", LoggingHelper.getCurrentOrgCode());
		map.put("institutionCode", LoggingHelper.getCurrentInstCode());
		return getConvenienceSqlMapClientTemplate().queryForList(
				"gate.findAllCode", map);
	}

	/**
	 * Get the gate specified by this pk
	 * 
	 * @param pk
	 * @throws ObjectDoesNotExistException
	 *             if the gate is not found
	 */
	public Gate findByPK(Gate.PK pk) throws ObjectDoesNotExistException {

		// Unlike the institution check below, a whitespace-only organizer code is also treated as
		// missing.
		if (StringUtils.isBlank(pk.getFkOrganizerCode())) {
			pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
		}
		if (pk.getInstitutionCode() == null
				|| pk.getInstitutionCode().length() == 0) {
			pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		}
		Gate gate = (Gate) getConvenienceSqlMapClientTemplate()
				.queryForObject("gate.findByPK", pk);
		if (gate == null) {
			ObjectDoesNotExistException e = new ObjectDoesNotExistException(
					"gate.PK");
			LOGGER.warn(LoggingTool.log("FIND_GATE_BY_PK", pk.getGateCode(),
					"findByPK throws ObjectDoesNotExistException", pk, e));
			throw e;
		}
		return gate;
	}

	/**
	 * Insert a gate
	 * 
	 * @param gate
	 * @throws DuplicatedObjectException
	 *             if the gate already exists
	 */
	public void insert(Gate gate) throws DuplicatedObjectException {

		try {

			// Missing keys are filled from the session; values the caller already set are kept.
			if (gate.getPk().getFkOrganizerCode() == null
					|| gate.getPk().getFkOrganizerCode().length() == 0) {
				gate.getPk()
						.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
			}
			if (gate.getPk().getLastUpdateUser() == null) {
				gate.getPk().setLastUpdateUser(
						LoggingHelper.getCurrentUserName());
			}
			if (gate.getPk().getInstitutionCode() == null
					|| gate.getPk().getInstitutionCode().length() == 0) {
				gate.getPk().setInstitutionCode(
						LoggingHelper.getCurrentInstCode());
			}
			// insert the gate
			getConvenienceSqlMapClientTemplate().insert("gate.insert", gate);
		} catch (DataIntegrityViolationException e) {
			DuplicatedObjectException e1 = new DuplicatedObjectException(gate
					.getPk().getGateCode(), e);
			LOGGER.warn(LoggingTool.log("CREATE_GATE", gate.getPk()
					.getGateCode(), "This gate already exist", gate, e1));
			throw e1;
		}
	}

	/**
	 * Insert a list of gate
	 * 
	 * @param gates
	 * @throws DuplicatedObjectException
	 *             at least one of the gates already exists
	 */
	public void insert(List<Gate> gates) throws DuplicatedObjectException {
		// Collects duplicate gate codes and keeps inserting the rest, so non-duplicates are stored
		// before the exception is thrown.
		List duplicatedGates = new ArrayList();
		for (Gate gate : gates) {
			try {
				// Unlike the single insert, the last update user is left as given here.
				if (gate.getPk().getFkOrganizerCode() == null
						|| gate.getPk().getFkOrganizerCode().length() == 0) {
					gate.getPk().setFkOrganizerCode(
							LoggingHelper.getCurrentOrgCode());
				}
				if (gate.getPk().getInstitutionCode() == null
						|| gate.getPk().getInstitutionCode().length() == 0) {
					gate.getPk().setInstitutionCode(
							LoggingHelper.getCurrentInstCode());
				}
				getConvenienceSqlMapClientTemplate().insert("gate.insert", gate);
			} catch (DataIntegrityViolationException e) {
				duplicatedGates.add(gate.getPk().getGateCode());
			}
		}
		if (duplicatedGates.size() > 0) {
			DuplicatedObjectException e = new DuplicatedObjectException(
					CollectionUtil.toString(duplicatedGates));
			LOGGER.warn(LoggingTool.log("CREATE_GATE", CollectionUtil
					.toString(duplicatedGates), "These gates already exist",
					gates, e));
			throw e;
		}
	}

	/**
	 * Update the gate
	 * 
	 * @param gate
	 */
	public int update(Gate gate) {
		// Unlike insert, organizer and institution are always overwritten with the session's
		// values, not just filled in when missing.
		gate.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
		gate.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
		gate.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
		int count = getConvenienceSqlMapClientTemplate().update("gate.update",
				gate);
		// Zero rows updated is treated as a concurrent update and raised through ExceptionHelper.
		if (count == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_GATE", "update gate with code " 
					+ gate.getPk().getGateCode() + "failed", gate, null));
			ExceptionHelper.throwConcurrentUpdateException(this, gate.getPk());
		}
		return count;
	}

	// Update the server_config table
	private void updateServerConfigTimestamp(Gate.PK pk) {
		// m_controlDevice must be set first, or this call fails with a NullPointerException.
		List<Device> devices = m_controlDevice.findByEventOrSector(null, pk
				.getFkOrganizerCode(), null, pk.getGateCode(), pk
				.getInstitutionCode());

		// Gates without devices need no server update.
		if (devices != null && devices.size() != 0) {
			try {

				m_controlDevice.updateServerUpdate(devices, pk
						.getFkOrganizerCode(), pk.getInstitutionCode());
			} catch (Exception e) {
				LOGGER
						.warn(LoggingTool.log(
								"FIND_SERVER_CONFIG_BY_PK",
								pk.getFkOrganizerCode(),
								"updateServerUpdate failed, devices were not marked for update",
								pk, e));
			}
		}
	}
}
