package com.mimerel.tnac.access.accessright;

import com.mimerel.tnac.access.serverconfig.ServerConfigDAO;
import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.service.device.ControlDeviceService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.logging.LoggingTool;
import com.mimerel.tnac.util.misc.CollectionUtil;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * DAO which manages accessRights in the database.
 */
public class AccessRightDAOBean extends GenericSqlMapDao implements AccessRightDAO {

	private static Log LOGGER = LogFactory.getLog(AccessRightDAOBean.class);

	private final String DUMMY_TIMESTAMP = "2007-01-01 01:01:01";

	/**
	 *  The ResaDB this DAO is using
	 */
	private String m_dbName;

	/**
	 * Get the ResaDB this DAO is using
	 */
	public String getDbName() {
		return m_dbName;
	}

	public void setDbName(String dbName) {
		m_dbName = dbName;
	}

	/**
	 * Must be injected before any insert, update or delete, because each of them looks up devices
	 * through it.
	 */
	private ControlDeviceService m_controlDevice = null;

	public ControlDeviceService getControlDevice() {
		return m_controlDevice;
	}

	public void setControlDevice(ControlDeviceService controlDevice) {
		m_controlDevice = controlDevice;
	}

	public ServerConfigDAO getServerConfigDAO() {
		return m_serverConfigDAO;
	}

	public void setServerConfigDAO(ServerConfigDAO serverConfigDAO) {
		m_serverConfigDAO = serverConfigDAO;
	}

	/** @see #setServerConfigDAO */
	private ServerConfigDAO m_serverConfigDAO;

	/**
	 * This delete is used to delete AccessRight products which was deleted by
	 * update configuration
	 */
	public int delete(List<AccessRight.PK> accessRightsPKList) {
		// A null list does nothing, and the result is always 0 whatever was deleted. Devices are
		// marked here with the organizer and institution as passed in. delete(pk) then overwrites
		// both codes with the current ones and marks devices again.
		if (accessRightsPKList != null) {
			for (int i = 0; i < accessRightsPKList.size(); i++) {
				AccessRight.PK pk = accessRightsPKList.get(i);
				updateServerConfigTimestamp(pk);
				delete(pk);
			}
		}
		return 0;
	}

	/**
	 * Deletes all records.
	 * 
	 * @return always 0
	 */
	public int deleteAll() {
		// The row count is dropped. No organizer or institution filter is set and no device is
		// marked, unlike the other deletes.
		getConvenienceSqlMapClientTemplate().delete("access_right.deleteAll");
		return 0;
	}

	/**
	 * Delete an accessRight.
	 * 
	 * @param pk
	 *            the identifier of the accessRight to delete
	 * @return success or failure
	 */
	public int delete(com.mimerel.tnac.object.accessright.AccessRight.PK pk) {
		// The organizer and institution on the key are always replaced by those of the current
		// context. The caller's key object is changed in place.
		pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
		pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		// Devices are marked before the delete runs, so they stay marked even if the delete
		// removes nothing or fails.
		updateServerConfigTimestamp(pk);
		return getConvenienceSqlMapClientTemplate().delete("access_right.delete", pk);
		
	}

	/**
	 * Delete an accessRight by Product.
	 * 
	 * @param pk
	 *            the identifier of the product
	 * @return success or failure
	 */
	public int deleteByProduct(Product.PK pk) {
		// Same rules as delete(AccessRight.PK): the codes are taken from the current context and
		// devices are marked before the delete.
		pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
		pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		updateServerConfigTimestamp(pk);
		return getConvenienceSqlMapClientTemplate().delete("access_right.deleteByProduct", pk);
	}

	/**
	 * Delete an accessRight by Event.
	 * 
	 * @param pk
	 *            the identifier of the event
	 * @return success or failure
	 */
	public int deleteByEvent(Event.PK pk) {
		// Devices are found through the event here, not through a product, so all devices of the
		// event are marked.
		pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
		pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		updateServerConfigTimestamp(pk);
		return getConvenienceSqlMapClientTemplate().delete("access_right.deleteByEvent", pk);
	}

	/**
	 * Find all the accessRights.
	 * 
	 * @return a List containing all query results
	 */
	public List<AccessRight> findAll() {
		Map<String, String> filter = new HashMap<String, String>();
		filter.put("organizerCode", LoggingHelper.getCurrentOrgCode());
		filter.put("institutionCode", LoggingHelper.getCurrentInstCode());
		// Limited to the current organizer and institution.
		return getConvenienceSqlMapClientTemplate().queryForList("access_right.findAll", filter);
	}

	/**
	 * @see com.mimerel.tnac.access.accessright.AccessRightDAO#findAllByEvent(String,
	 *      String, String)
	 */
	public List<AccessRight> findAllByEvent(String organizerCode, String eventCode, String institutionCode) {
		// The codes are used as given; nothing is taken from the current context.
		Map<String, String> params = new HashMap<String, String>(3);
		params.put("organizerCode", organizerCode);
		params.put("eventCode", eventCode);
		params.put("institutionCode", institutionCode);
		return getConvenienceSqlMapClientTemplate().queryForList("access_right.findAllByEvent", params);
	}

	/**
	 * @see com.mimerel.tnac.access.accessright.AccessRightDAO#getAllTable()
	 */
	public List<AccessRight> getAllTable() {
		// No organizer or institution filter: returns every row of the table.
		return getConvenienceSqlMapClientTemplate().queryForList("access_right.getAllTable");
	}

	/**
	 * Find all the accessRights given a calendar
	 * 
	 * @param pk
	 *            identifies the calendar
	 * @return a List containing all found accessRights
	 */
	@SuppressWarnings("unchecked")
	public List<AccessRight> findByCalendar(Calendar.PK pk) {
		pk.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
		pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		return getConvenienceSqlMapClientTemplate().queryForList("access_right.findByCalendar", pk);
	}

	/**
	 * Find all the attributed sectors.
	 * 
	 * @return a List of attributed sectors
	 */
	@SuppressWarnings("unchecked")
	public List<String> findAllAttributedSectors() {
		Map<String, String> filter = new HashMap<String, String>();
		filter.put("organizerCode", LoggingHelper.getCurrentOrgCode());
		filter.put("institutionCode", LoggingHelper.getCurrentInstCode());
		return getConvenienceSqlMapClientTemplate().queryForList("access_right.findAttributedSector", filter);
	}

	/**
	 * Find an accessRight by its primary key.
	 * 
	 * @param pk
	 *            the primary key
	 * @return the found accessRight
	 * @throws ObjectDoesNotExistException
	 *             if this product does not exist
	 */
	public AccessRight findByPK(com.mimerel.tnac.object.product.Product.PK pk) throws ObjectDoesNotExistException {
		pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
		pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
		AccessRight ar = (AccessRight) getConvenienceSqlMapClientTemplate()
				.queryForObject("access_right.findByPK", pk);
		// A missing row is logged as a warning and then thrown, never returned as null.
		if (ar == null) {
			ObjectDoesNotExistException e = new ObjectDoesNotExistException("accessRight.PK");
			LOGGER.warn(LoggingHelper.log("FIND_ACCESS_RIGHT_BY_PK", "findByPK throws ObjectDoesNotExistException", pk,
					e));
			throw e;
		}
		return ar;
	}

	/**
	 * Find all the AccessRights by a PK.
	 * 
	 * @param pk
	 *            the primary key
	 * @return a List of found AccessRights
	 */
	public List<AccessRight> findAllByPK(com.mimerel.tnac.object.product.Product.PK pk) {
		// Unlike findByPK, codes already on the key are kept, and only null or empty ones fall
		// back to the current context. The same statement is used, but every row is returned.
		if (pk.getFkOrganizerCode() == null || pk.getFkOrganizerCode().length() == 0)
			pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());

		if (pk.getInstitutionCode() == null || pk.getInstitutionCode().length() == 0)
			pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());

		return getConvenienceSqlMapClientTemplate().queryForList("access_right.findByPK", pk);
	}

	/**
	 * Insert an accessRight.
	 * 
	 * @param accessRight
	 *            the accessRight to insert
	 * @throws DuplicatedObjectException
	 *             if an accessRight with the same primary key exists already
	 */
	public void insert(AccessRight accessRight) throws DuplicatedObjectException {
		// Defaults: devices are marked after the insert, and a duplicate is logged.
		insert(accessRight, true, false);
	}

	/**
	 * Insert an accessRight in theater mode: a duplicate accessRight is not
	 * logged.
	 * 
	 * @param accessRight
	 *            the accessRight to insert
	 * @throws DuplicatedObjectException
	 *             if an accessRight with the same primary key exists already
	 */
	public void insertWithTheaterMode(AccessRight accessRight) throws DuplicatedObjectException {
		// Devices are still marked. A duplicate is not logged but is still thrown.
		insert(accessRight, true, true);
	}

	/**
	 * Insert an accessRight.
	 * 
	 * @param accessRight
	 *            the accessRight to insert
	 * @param updateConfig
	 * @throws DuplicatedObjectException
	 *             if an accessRight with the same primary key exists already
	 */
	public void insert(AccessRight accessRight, boolean updateConfig, boolean theaterModeInsertion)
			throws DuplicatedObjectException {
		try {
			// The last-update user is always the current one, while organizer and institution are
			// only filled in when missing.
			accessRight.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());

			if (accessRight.getPk().getFkOrganizerCode() == null
					|| accessRight.getPk().getFkOrganizerCode().length() == 0)
				accessRight.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());

			if (accessRight.getPk().getInstitutionCode() == null
					|| accessRight.getPk().getInstitutionCode().length() == 0)
				accessRight.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());

			getConvenienceSqlMapClientTemplate().insert("access_right.insert", accessRight);
			// Marking happens only after a successful insert, so a rejected row never marks
			// devices.
			if (updateConfig) {
				updateServerConfigTimestamp(accessRight.getPk());
			}
		} catch (DataIntegrityViolationException e) {
			// Any DataIntegrityViolationException is reported as a duplicate. The message joins
			// the event, organizer and product codes, e.g. "EV1 ORG1 P1".
			DuplicatedObjectException duplicateException = new DuplicatedObjectException(
					accessRight.getPk().getFkEventCode() + " " + accessRight.getPk().getFkOrganizerCode() + " "
							+ accessRight.getPk().getFkProductCode(), e);

			// In theater mode the duplicate is not logged, but the exception is thrown all the
			// same.
			if (!theaterModeInsertion) {
				LOGGER.warn(LoggingTool.log("CREATE_ACCESS_RIGHT", accessRight.getPk().getFkEventCode() + " "
						+ accessRight.getPk().getFkOrganizerCode() + " " + accessRight.getPk().getFkProductCode(),
						"This accessRight already exist", accessRight, duplicateException));
			}
			throw duplicateException;
		}
	}

	public void insert(List<AccessRight> accessRights) throws DuplicatedObjectException {
		insert(accessRights, true);		
	}
	
	/**
	 * Insert accessRights.
	 * 
	 * @param accessRights
	 * @throws DuplicatedObjectException
	 */
	public void insert(List<AccessRight> accessRights, boolean updateConfig) throws DuplicatedObjectException {
		List<String> duplicateProducts = new ArrayList<String>();
		// A null list throws NullPointerException. A duplicate does not stop the loop, so the
		// remaining rows are still inserted. Each duplicate is logged individually here, and again
		// together in the summary below.
		for (AccessRight ac : accessRights) {
			try {
				insert(ac, updateConfig, false);
			} catch (DuplicatedObjectException e) {
				duplicateProducts.add(ac.getPk().getFkProductCode());
			}
		}
		// One exception lists every duplicate product code, e.g. duplicates P1 and P3 among four
		// rows give a single exception naming both, while the other two rows stay inserted.
		if (duplicateProducts.size() > 0) {
			String duplicate = CollectionUtil.toString(duplicateProducts);
			DuplicatedObjectException e = new DuplicatedObjectException(duplicate);
			LOGGER.warn(LoggingTool.log("CREATE_ACCESS_RIGHT", duplicate, "These accessRights already exist",
					accessRights, e));
			throw e;
		}
	}
	
	/**
	 * Update an accessRight.
	 * 
	 * @param accessRight
	 *            an accessRight to update
	 * @return number of updated rows
	 */
	public int update(AccessRight accessRight) {
		// Unlike insert, organizer and institution are always overwritten with the current ones,
		// even when already set.
		accessRight.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
		accessRight.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
		accessRight.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
		int result = getConvenienceSqlMapClientTemplate().update("access_right.update", accessRight);
		// Devices are marked whether or not a row was updated.
		updateServerConfigTimestamp(accessRight.getPk());
		if (result == 1) {
			return 1;
		} else if (result == 0) { // update throws ConcurrentModificationException
			LOGGER.warn(LoggingHelper.log("UPDATE_ACCESS_RIGHT",
					"update accessRight throws ConcurrentModificationException", accessRight));
			ExceptionHelper.throwConcurrentUpdateException(this, accessRight.getPk());
		}
		return 0;
	}

	@Override
	public AccessRight[] getAccessRights(String organizerCode, String eventCode, String productCode, String institutionCode) {
		// Codes given as null or empty fall back to the current organizer and institution inside
		// findAllByPK.
		Product.PK pk = new Product.PK();
		pk.setFkEventCode(eventCode);
		pk.setFkOrganizerCode(organizerCode);
		pk.setProductCode(productCode);
		pk.setInstitutionCode(institutionCode);
		List<AccessRight> rights = findAllByPK(pk);
		if (rights != null) {
			return rights.toArray(new AccessRight[rights.size()]);
		} else {
			return null;
		}
	}

	/***
	 * In device settings page each device has the field "need update configuration".
	 * Every time one of the following action is done : update access right ;
	 * delete access right ; insert access right : the field of
	 * "need update configuration" should be updated.
	 * 
	 * @param pk
	 *            getFkEventCode, getFkOrganizerCode, getFkProductCode,
	 *            getInstitutionCode
	 */
	private void updateServerConfigTimestamp(AccessRight.PK pk) {
		// The device lookup is outside the try, so its exceptions reach the caller. A failure
		// while marking the found devices is only logged, so the access right change still goes
		// through. An empty or null list marks nothing.
		List<Device> dl = m_controlDevice.findByCalendarOrProduct(pk.getFkEventCode(), pk.getFkOrganizerCode(), pk
				.getFkProductCode(), null, pk.getInstitutionCode());
		
		if (dl != null && dl.size() != 0) {
			try {
				m_controlDevice.updateServerUpdate(dl, pk.getFkOrganizerCode(), pk.getInstitutionCode());
			} catch (Exception dneException) {
				LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK", pk.getFkOrganizerCode(),
						"updateServerUpdate failed, devices were not marked for update", pk, dneException));
			}
		}
	}

	/***
	 * In device settings page each device has the field "need update configuration".
	 * Every time one of the following action is done : update access right ;
	 * delete access right ; insert access right : the field of
	 * "need update configuration" should be updated.
	 */
	private void updateServerConfigTimestamp(Event.PK pk) {
		// Devices are found by the event code alone; sector and the other filter are left null.
		List<Device> dl = m_controlDevice.findByEventOrSector(pk.getEventCode(), pk.getFkOrganizerCode(), null, null,
				pk.getInstitutionCode());
		if (dl != null && dl.size() != 0) {
			try {
				m_controlDevice.updateServerUpdate(dl, pk.getFkOrganizerCode(), pk.getInstitutionCode());
			} catch (Exception dneException) {
				LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK", pk.getFkOrganizerCode(),
						"updateServerUpdate failed, devices were not marked for update", pk, dneException));
			}
		}
	}

	/***
	 * In device settings page each device has the field "need update configuration".
	 * Every time one of the following action is done : update access right ;
	 * delete access right ; insert access right : the field of
	 * "need update configuration" should be updated.
	 */
	private void updateServerConfigTimestamp(Product.PK pk) {
		// Uses getProductCode of the product key, where the AccessRight variant uses
		// getFkProductCode.
		List<Device> dl = m_controlDevice.findByCalendarOrProduct(pk.getFkEventCode(), pk.getFkOrganizerCode(), pk
				.getProductCode(), null, pk.getInstitutionCode());
		if (dl != null && dl.size() != 0) {
			try {
				m_controlDevice.updateServerUpdate(dl, pk.getFkOrganizerCode(), pk.getInstitutionCode());
			} catch (Exception dneException) {
				LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK", pk.getFkOrganizerCode(),
						"updateServerUpdate failed, devices were not marked for update", pk, dneException));
			}
		}
	}
}
