/*
 * Reads and writes device rows, and their per-device state rows, through named mapped statements
 * on the template from GenericSqlMapDao. Lookups and updates are scoped by organizer and
 * institution codes, which are taken either from the caller or from the current context in
 * LoggingHelper. Battery status, offline flag, queue size and response-time history live in
 * DeviceStatsMemoryDAO. Finders fill that data into the devices they return, and several update
 * methods write only to that memory. sychronizeDeviceStats moves state between memory and the
 * device_state table in one direction per call. Most row-changing methods also mark the device's
 * server configuration through updateServerConfigTimestamp.
 */
package com.mimerel.tnac.access.device;

import ch.elca.el4j.core.exceptions.BaseRTException;

import com.mimerel.resa.util.misc.TnacParameterService;
import com.mimerel.tnac.access.serverconfig.ServerConfigDAO;
import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceModelQuery;
import com.mimerel.tnac.object.device.DeviceState;
import com.mimerel.tnac.object.device.DeviceStateSerialization;
import com.mimerel.tnac.object.device.DeviceType;
import com.mimerel.tnac.object.gts.Side;
import com.mimerel.tnac.object.gts.TurnstileId;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.logging.LoggingTool;
import com.mimerel.tnac.util.misc.CollectionUtil;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;
import com.mimerel.tnac.util.persistence.SerializerException;
import com.mimerel.tnac.util.persistence.SerializerService;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

public class DeviceDAOBean extends GenericSqlMapDao implements DeviceDAO {

	/**
	 * Logger
	 */
	private static Log LOGGER = LogFactory.getLog(DeviceDAOBean.class);

	/**
	 * Device stats.
	 */
	private DeviceStatsMemoryDAO m_deviceStatsMemoryDAO;

	/**
	 * Bean de gestion de la serialisation;
	 */
	private SerializerService m_serializerService;

	/**
	 * Data access object for ServerConfig.
	 */
	private ServerConfigDAO m_serverConfigDAO;

	/**
	 * Source and sink of the IS_UPDATE_CONFIG_USED parameter, read when stats are loaded from the
	 * database and written when they are dumped.
	 */
	private TnacParameterService m_tnacParameterService;

	/**
	 * Database name.
	 */
	private String m_dbName;

	/**
	 * Stored parameter text for the update-config flag; any stored value other than this one is
	 * read back as false.
	 */
	private final String UPDATE_CONFIG_USED = "1";
	/**
	 * Written to IS_UPDATE_CONFIG_USED when the in-memory flag is false at dump time.
	 */
	private final String UPDATE_CONFIG_NOT_USED = "0";

	/**
	 * Get the current used database name.
	 * 
	 * @return the current used database name.
	 */
	public String getDbName() {
		return m_dbName;
	}

	/**
	 * Set the current used database name.
	 * 
	 * @param dbName the current used database name.
	 */
	public void setDbName(String dbName) {
		m_dbName = dbName;
	}

	/**
	 * @return the serverConfigDAO
	 */
	public ServerConfigDAO getServerConfigDAO() {
		return m_serverConfigDAO;
	}

	/**
	 * @param serverConfigDAO
	 *            the serverConfigDAO to set
	 */
	public void setServerConfigDAO(ServerConfigDAO serverConfigDAO) {
		m_serverConfigDAO = serverConfigDAO;
	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#delete(com.mimerel.tnac.object.device.Device)
	 */
	public int delete(Device device) {
		// A null device deletes nothing, skips the server-config marking and returns 0.
		if (device != null) {

			int deleteCount = getConvenienceSqlMapClientTemplate().delete("device.delete", device);

			// Runs even when no row was deleted, and any failure inside it is only logged, so the
			// delete result is never changed by it.
			updateServerConfigTimestamp(device);

			// The in-memory state is dropped only when a row really went away, so a delete of an
			// unknown device leaves memory as it was.
			if (deleteCount != 0) {

				m_deviceStatsMemoryDAO.deleteDeviceStateFromMemory(device);
			}

			return deleteCount;
		}

		return 0;
	}

	/**
	 * Removes every device of the organizer and institution in the current context; unlike delete
	 * it neither marks server configs nor clears in-memory states.
	 */
	public int deleteAll() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("organizerCode", LoggingHelper.getCurrentOrgCode());
		params.put("institutionCode", LoggingHelper.getCurrentInstCode());

		return getConvenienceSqlMapClientTemplate().delete("device.deleteAll", params);
	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#findAllPerOrganizer
	 */
	public List<Device> findAllPerOrganizer(NavigationQuery query) {
		// Filters by both the current institution and the current organizer, while
		// findAllPerInstitution and findAll filter by institution only.
		Map<String, Object> params = new HashMap<String, Object>();

		Integer from = null;
		Integer to = null;
		Integer nbr = null;
		if (query != null) {
			from = query.getIndexFrom();
			to = query.getIndexTo();
			// The page size is the width of the index window, for example from 20 and to 30 give
			// nbrRows 10; with a null query all three paging values stay null.
			nbr = to - from;
		}

		params.put("institutionCode", LoggingHelper.getCurrentInstCode());
		params.put("organizerCode", LoggingHelper.getCurrentOrgCode());
		params.put("indexFrom", from);
		params.put("indexTo", to);
		params.put("nbrRows", nbr);

		// Stats are then copied from memory into each returned device, so callers see live battery
		// and offline data rather than only column values.
		List<Device> devices = getConvenienceSqlMapClientTemplate().queryForList("device.findAllPerOrganizer", params);

		m_deviceStatsMemoryDAO.loadStatsData(devices);

		return devices;

	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#findAllPerInstitution
	 */
	public List<Device> findAllPerInstitution(NavigationQuery query) {
		Map<String, Object> params = new HashMap<String, Object>();

		Integer from = null;
		Integer to = null;
		Integer nbr = null;
		if (query != null) {
			from = query.getIndexFrom();
			to = query.getIndexTo();
			nbr = to - from;
		}

		params.put("institutionCode", LoggingHelper.getCurrentInstCode());
		params.put("indexFrom", from);
		params.put("indexTo", to);
		params.put("nbrRows", nbr);

		// Same paging rule as findAllPerOrganizer, but only the current institution code is sent.
		List<Device> devices = getConvenienceSqlMapClientTemplate().queryForList("device.findAllPerInstitution", params);

		m_deviceStatsMemoryDAO.loadStatsData(devices);

		return devices;

	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#findAll
	 */
	public List<Device> findAll(NavigationQuery query) {
		Map<String, Object> params = new HashMap<String, Object>();

		Integer from = null;
		Integer to = null;
		Integer nbr = null;
		if (query != null) {
			from = query.getIndexFrom();
			to = query.getIndexTo();
			nbr = to - from;
		}

		params.put("institutionCode", LoggingHelper.getCurrentInstCode());
		params.put("indexFrom", from);
		params.put("indexTo", to);
		params.put("nbrRows", nbr);

		// Uses its own statement with the same institution and paging parameters as
		// findAllPerInstitution.
		List<Device> devices = getConvenienceSqlMapClientTemplate().queryForList("device.findAll", params);

		m_deviceStatsMemoryDAO.loadStatsData(devices);

		return devices;

	}

	/**
	 * Codes come from the arguments, not the context; the result is plain device codes, so no
	 * stats are loaded.
	 */
	public List<String> findAllCode(String partnerOrgCode, String institutionCode) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("organizerCode", partnerOrgCode);
		params.put("institutionCode", institutionCode);

		return getConvenienceSqlMapClientTemplate().queryForList("device.findAllCode", params);
	}

	/**
	 * Like findAllCode with the same explicit codes, but returns full devices and fills their
	 * in-memory stats.
	 */
	public List<Device> findAllDevices(String partnerOrgCode, String institutionCode) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("organizerCode", partnerOrgCode);
		params.put("institutionCode", institutionCode);

		List<Device> devices = getConvenienceSqlMapClientTemplate().queryForList("device.findAllDevices", params);

		m_deviceStatsMemoryDAO.loadStatsData(devices);

		return devices;

	}

	/**
	 * Runs its statement with no parameters and returns the rows without loading stats.
	 */
	public List<Device> getAllTable() {
		return getConvenienceSqlMapClientTemplate().queryForList("device.getAllTable");
	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#findByPK(com.mimerel.tnac.object.device.Device.PK)
	 */
	public Device findByPK(Device.PK pk) throws ObjectDoesNotExistException {

		// The key is wrapped in a blank Device because the device.findByPK statement takes a
		// Device as its parameter; the three-argument overload uses the same statement.
		Device device = new Device();
		device.setPk(pk);

		Device result = (Device) getConvenienceSqlMapClientTemplate().queryForObject("device.findByPK", device);

		// A missing row throws without logging, unlike the other lookups in this class.
		if (result == null) {
			throw new ObjectDoesNotExistException("device.PK ");
		}

		m_deviceStatsMemoryDAO.loadStatsData(result);

		return result;
	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#findByIP(java.lang.String, java.lang.String)
	 */
	public Device findByIP(String ip, String instCode) throws ObjectDoesNotExistException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ip", ip);
		params.put("institutionCode", instCode);

		// The IP lookup is limited to the given institution; a miss is logged at debug level
		// before it is thrown.
		Device result = (Device) getConvenienceSqlMapClientTemplate().queryForObject("device.findByIP", params);
		if (result == null) {
			ObjectDoesNotExistException ex = new ObjectDoesNotExistException("device IP ");

			LOGGER.debug(LoggingHelper.log("FIND_CONTROL_DEVICE_BY_PK",
					"findByPK throws ObjectDoesNotExistException", ip, ex));

			throw ex;
		}

		m_deviceStatsMemoryDAO.loadStatsData(result);

		return result;

	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#findByPK(com.mimerel.tnac.object.device.Device.PK,
	 *      java.lang.String, java.lang.String)
	 */
	public Device findByPK(Device.PK pk, String organizerCode, String instCode) throws ObjectDoesNotExistException {

		// Besides the key, this variant also sets the organizer code and forces the key's
		// institution code to instCode before querying.
		Device device = new Device();
		device.setPk(pk);
		device.setFkOrganizerCode(organizerCode);
		device.getPk().setInstitutionCode(instCode);

		Device result = (Device) getConvenienceSqlMapClientTemplate().queryForObject("device.findByPK", device);

		if (result == null) {
			// A miss here is logged as a warning; updateCheckFlow relies on this exception to
			// report FAILS.
			ObjectDoesNotExistException ex = new ObjectDoesNotExistException("device.PK ");

			LOGGER.warn(LoggingHelper.log("FIND_CONTROL_DEVICE_BY_PK",
					"findByPK throws ObjectDoesNotExistException", pk, ex));

			throw ex;
		}

		m_deviceStatsMemoryDAO.loadStatsData(result);

		return result;
	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#findOrganizerCode(com.mimerel.tnac.object.device.Device.PK)
	 */
	public String findOrganizerCode(Device.PK pk) {
		// Returns whatever the statement yields, so an unknown key gives null rather than an
		// exception.
		return (String) getConvenienceSqlMapClientTemplate().queryForObject("device.findOrganizerCode", pk);
	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#insert(com.mimerel.tnac.object.device.Device)
	 */
	public void insert(Device device) throws DuplicatedObjectException {

		// The IP check runs before the organizer and institution defaults below are applied, and
		// it throws before anything is written.
		validateDuplicatedIp(device);

		try {
			// Empty and null organizer codes are both replaced by the current context's organizer
			// code.
			if (device.getFkOrganizerCode() == null || device.getFkOrganizerCode().length() == 0) {

				device.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());

			}

			if (device.getPk().getInstitutionCode() == null || device.getPk().getInstitutionCode().length() == 0) {
				device.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());

			}

			// The key carries the acting user name into the insert statement.
			device.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());

			getConvenienceSqlMapClientTemplate().insert("device.insert", device);

			// Every new device gets its device_state row in the same call, so later dumps that
			// update device_state find a row to change.
			insertDefaltDeviceState(device);
		} catch (DataIntegrityViolationException exception) {
			// A constraint violation from either insert is reported as a duplicate of this device
			// code, with the original exception kept as cause.
			DuplicatedObjectException ex = new DuplicatedObjectException(device.getPk().getDeviceCode(), exception);

			LOGGER.warn(LoggingHelper.log("CREATE_CONTROL_DEVICE", "This control device already exist", device, ex));
			throw ex;
		}

	}

	/**
	 * Seeds the state row with battery "?", offline true, queue size 0 and no serialized history,
	 * keyed by the device's code and institution.
	 */
	private void insertDefaltDeviceState(Device device) {
		DeviceStateSerialization state = new DeviceStateSerialization();
		state.setPk(new DeviceState.PK(device.getPk().getDeviceCode(), device.getPk().getInstitutionCode()));
		state.setBatteryStatus("?");
		state.setIsOffline(true);
		state.setOfflineQueueSize(0);

		getConvenienceSqlMapClientTemplate().insert("device_state.insert", state);
	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#insertBackup(java.util.List)
	 */
	public void insertBackup(List<Device> newDevice) throws DuplicatedObjectException {
		// Collects the codes of rejected devices so one duplicate does not stop the rest of the
		// list from being inserted.
		List<String> duplicatedObject = new ArrayList<String>();
		for (Device device : newDevice) {
			try {
				// Only the organizer code is defaulted here; institution code and last update user
				// are taken as given, unlike insert.
				if (device.getFkOrganizerCode() == null || device.getFkOrganizerCode().length() == 0) {

					device.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());

				}

				// Uses a separate insertBackup statement and skips the duplicate IP check done by
				// insert.
				getConvenienceSqlMapClientTemplate().insert("device.insertBackup", device);

				insertDefaltDeviceState(device);
			} catch (DataIntegrityViolationException exception) {

				LOGGER.warn(LoggingHelper.log("CREATE_CONTROL_DEVICE", "This control device already exist", device
						.getPk().getDeviceCode(), exception));

				duplicatedObject.add(device.getPk().getDeviceCode());
			}
		}

		// Devices inserted before or after a duplicate stay in the database; the thrown exception
		// names every rejected code, joined by CollectionUtil.toString.
		if (duplicatedObject.size() > 0) {

			DuplicatedObjectException ex = new DuplicatedObjectException(CollectionUtil.toString(duplicatedObject));

			LOGGER.warn(LoggingHelper.log("CREATE_CONTROL_DEVICE", "This control device already exist", newDevice, ex));
			throw ex;
		}

	}

	/**
	 * Blank or null IP addresses skip the check; otherwise any existing device code returned for
	 * that IP aborts, and only the first match is reported.
	 */
	private void validateDuplicatedIp(Device device) throws DuplicatedIpException {
		if (StringUtils.isNotBlank(device.getIpAddress())) {
			List<String> deviceCodes = getConvenienceSqlMapClientTemplate().queryForList(
					"device.getExistingIpDeviceCodes", device);

			if (!deviceCodes.isEmpty()) {
				throw new DuplicatedIpException(device.getIpAddress(), device.getPk().getDeviceCode(), deviceCodes
						.get(0));
			}
		}
	}

	/**
	 * Update serverUpdate.
	 * 
	 * @param device
	 *            Devices to update.
	 * @param currentPartnerOrganizerCode
	 *            partner organizer code.
	 * @param instCode
	 *            server institution code
	 */
	public int updateServerUpdate(List<Device> device, String currentPartnerOrganizerCode, String instCode) {
		// All given devices travel in one DeviceUpdateQuery, so one statement marks them together
		// rather than one update per device.
		DeviceUpdateQuery deviceUpdateQuery = new DeviceUpdateQuery();
		deviceUpdateQuery.setDeviceList(device);
		deviceUpdateQuery.setOrganizerCode(currentPartnerOrganizerCode);
		deviceUpdateQuery.setInstitutionCode(instCode);

		int rowCount = getConvenienceSqlMapClientTemplate().update("device.updateServerUpdate", deviceUpdateQuery);

		// Zero rows is treated as a concurrent change and is reported with the key of the first
		// device in the list.
		if (rowCount == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "update control device with code "
					+ deviceUpdateQuery.getOrganizerCode() + "failed", deviceUpdateQuery, null));

			ExceptionHelper.throwConcurrentUpdateException(this, device.get(0).getPk());
		}

		return rowCount;
	}

	/**
	 * Update update_server of all PDA devices.
	 * 
	 * @param organizerCode
	 *            organizer code.
	 * @param institutionCode
	 *            institution code
	 */
	public int updateServerUpdateAllPDA(String organizerCode, String institutionCode) {
		// Gathers every PDA device of the organizer and institution through findByTypes and marks
		// them with the same statement as updateServerUpdate.
		List<Device> device = findByTypes(EnumSet.of(DeviceType.PDA), organizerCode, institutionCode);
		DeviceUpdateQuery deviceUpdateQuery = new DeviceUpdateQuery();
		deviceUpdateQuery.setDeviceList(device);
		deviceUpdateQuery.setOrganizerCode(organizerCode);

		int rowCount = getConvenienceSqlMapClientTemplate().update("device.updateServerUpdate", deviceUpdateQuery);

		if (rowCount == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "update control device with code "
					+ deviceUpdateQuery.getOrganizerCode() + "failed", deviceUpdateQuery, null));

			ExceptionHelper.throwConcurrentUpdateException(this, device.get(0).getPk());
		}
		return rowCount;
	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#update(com.mimerel.tnac.object.device.Device)
	 */
	public int update(Device _device) throws DuplicatedIpException {
		validateDuplicatedIp(_device);

		// The last update user falls back to values from the device when no user is logged in; see
		// getLastUpdateUser.
		_device.getPk().setLastUpdateUser(getLastUpdateUser(_device));

		int rowCount = getConvenienceSqlMapClientTemplate().update("device.update", _device);
		// The server-config marking happens before the row count is checked, so it is attempted
		// even when the update matched nothing.
		updateServerConfigTimestamp(_device);

		if (rowCount == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "update control device with code "
					+ _device.getPk().getDeviceCode() + "failed", _device, null));

			ExceptionHelper.throwConcurrentUpdateException(this, _device.getPk());
		}

		// Memory stats are refreshed from the device only after the database update succeeded; a
		// null response time leaves the response-time history alone.
		m_deviceStatsMemoryDAO.saveStatsData(_device, null);

		return rowCount;
	}

	/**
	 * Picks the audit user: the context user when it is not blank; otherwise "-" when the device
	 * operator is exactly "-", else the device code. For example, no logged user and operator "-"
	 * gives "-", any other operator gives the device code.
	 */
	private String getLastUpdateUser(Device _device) {
		String user = LoggingHelper.getCurrentUserName();

		if (StringUtils.isBlank(user)) {
			if ("-".equals(_device.getOperator())) {
				return _device.getOperator();
			} else {
				return _device.getPk().getDeviceCode();
			}
		} else {
			return user;
		}
	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#updateFromGTS(com.mimerel.tnac.object.device.Device)
	 */
	public int updateFromGTS(Device _device) {
		// Same path as update, minus the duplicate IP check and without touching the last update
		// user.
		int rowCount = getConvenienceSqlMapClientTemplate().update("device.update", _device);
		updateServerConfigTimestamp(_device);

		if (rowCount == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "update control device with code "
					+ _device.getPk().getDeviceCode() + "failed", _device, null));

			ExceptionHelper.throwConcurrentUpdateException(this, _device.getPk());
		}
		m_deviceStatsMemoryDAO.saveStatsData(_device, null);

		return rowCount;
	}

	public List<Device> findByTypes(EnumSet<DeviceType> type, String organizerCode, String institutionCode) {
		// This constructor takes organizer code, institution code and the set of types, in that
		// order.
		DeviceModelQuery deviceModelQuery = new DeviceModelQuery(organizerCode, institutionCode, type);

		List<Device> devices = getConvenienceSqlMapClientTemplate().queryForList("device.findByType", deviceModelQuery);
		m_deviceStatsMemoryDAO.loadStatsData(devices);

		return devices;
	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#findByEventOrSector
	 */
	public List<Device> findByEventOrSector(String eventCode, String organizerCode, String sectorCode,
			String gateCode, String institutionCode) {
		// Organizer and institution codes are always sent, even when null; each of the other three
		// filters is added only when non-null and non-empty, so the statement can tell an absent
		// filter from a given one.
		Map<String, String> params = new HashMap<String, String>();

		params.put("organizerCode", organizerCode);
		params.put("institutionCode", institutionCode);

		if (eventCode != null && !eventCode.equals("")) {
			params.put("eventCode", eventCode);
		}
		if (sectorCode != null && !sectorCode.equals("")) {
			params.put("sectorCode", sectorCode);
		}
		if (gateCode != null && !gateCode.equals("")) {
			params.put("gateCode", gateCode);
		}

		// Returns rows without loading in-memory stats, unlike most other finders.
		return getConvenienceSqlMapClientTemplate().queryForList("device.findByEventOrSector", params);
	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#findByCalendarOrProduct
	 */
	public List<Device> findByCalendarOrProduct(String eventCode, String organizerCode, String productCode,
			String calendarCode, String institutionCode) {
		// Same optional-filter rule as findByEventOrSector, with product and calendar codes in
		// place of sector and gate codes.
		Map<String, String> params = new HashMap<String, String>();

		params.put("organizerCode", organizerCode);
		params.put("institutionCode", institutionCode);

		if (eventCode != null && !eventCode.equals("")) {
			params.put("eventCode", eventCode);
		}
		if (productCode != null && !productCode.equals("")) {
			params.put("productCode", productCode);
		}
		if (calendarCode != null && !calendarCode.equals("")) {
			params.put("calendarCode", calendarCode);
		}

		return getConvenienceSqlMapClientTemplate().queryForList("device.findByCalendarOrProduct", params);
	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#findByTypeAndModel
	 */
	public List<Device> findByTypeAndModel(String organizerCode, String currentInstitutionCode,
			String[] invalidModels, String deviceType) {
		// This constructor takes institution code first, then organizer code, then the model list
		// and type; it feeds the same device.findByType statement as findByTypes.
		DeviceModelQuery deviceModelQuery = new DeviceModelQuery(currentInstitutionCode, organizerCode, invalidModels,
				deviceType);

		List<Device> devices = getConvenienceSqlMapClientTemplate().queryForList("device.findByType", deviceModelQuery);
		m_deviceStatsMemoryDAO.loadStatsData(devices);

		return devices;
	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#findNotAssociatedByType
	 */
	@SuppressWarnings("unchecked")
	public List<Device> findNotAssociatedByType(String pdaMode) throws ObjectDoesNotExistException {

		Map<String, String> params = new HashMap<String, String>();

		// The device type is always PDA; only pdaMode varies with the caller, and both codes come
		// from the current context.
		params.put("deviceType", DeviceType.PDA.toString());
		params.put("fkOrganizerCode", LoggingHelper.getCurrentOrgCode());
		params.put("institutionCode", LoggingHelper.getCurrentInstCode());
		params.put("pdaMode", pdaMode);

		List<Device> list = getConvenienceSqlMapClientTemplate().queryForList("device.findNotAssociatedByType", params);

		m_deviceStatsMemoryDAO.loadStatsData(list);

		return list;
	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#findAssociatedDevices(java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	public List<Device> findAssociatedDevices(String gateCode) throws ObjectDoesNotExistException {
		Map<String, String> params = new HashMap<String, String>();

		// Devices are matched on the given gate within the context's organizer and institution.
		params.put("gateCode", gateCode);
		params.put("fkOrganizerCode", LoggingHelper.getCurrentOrgCode());
		params.put("institutionCode", LoggingHelper.getCurrentInstCode());

		List<Device> list = getConvenienceSqlMapClientTemplate().queryForList("device.findAssociatedDevices", params);

		m_deviceStatsMemoryDAO.loadStatsData(list);

		return list;
	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#findNotAssociatedDevices()
	 */
	@SuppressWarnings("unchecked")
	public List<Device> findNotAssociatedDevices() throws ObjectDoesNotExistException {

		Map<String, String> params = new HashMap<String, String>();

		params.put("fkOrganizerCode", LoggingHelper.getCurrentOrgCode());
		params.put("institutionCode", LoggingHelper.getCurrentInstCode());

		List<Device> list = getConvenienceSqlMapClientTemplate().queryForList("device.findNotAssociatedDevices",
				params);

		m_deviceStatsMemoryDAO.loadStatsData(list);

		return list;
	}

	/**
	 * Update the GateCode
	 * 
	 * @param device
	 *            the device.
	 */
	public int updateGateCode(Device device) {
		// The organizer and institution codes are overwritten from the current context, not taken
		// from the caller's device.
		device.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
		device.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
		device.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());

		int rows = getConvenienceSqlMapClientTemplate().update("device.updateGateCode", device);

		updateServerConfigTimestamp(device);

		// A zero row count here is only logged; no concurrent-update exception is raised, unlike
		// the other single-device updates.
		if (rows == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "update control device with code "
					+ device.getPk().getDeviceCode() + "failed", device, null));

		}
		return rows;
	}

	/**
	 * Update the device timestamp.
	 * 
	 * @param device
	 *            the device.
	 */
	public int updateDeviceTimestamp(Device device) {
		device.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());

		// Only the key is sent, so the statement can change nothing but the timestamp and the last
		// update user.
		int rows = getConvenienceSqlMapClientTemplate().update("device.updateDeviceTimestamp", device.getPk());

		if (rows == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "update control device with code "
					+ device.getPk().getDeviceCode() + "failed", device, null));

			ExceptionHelper.throwConcurrentUpdateException(this, device.getPk());
		}

		return rows;
	}

	/**
	 * Update the sound file timestamp.
	 * 
	 * @param device
	 *            the device.
	 */
	public int updateSoundLastUpdateTimestamp(Device device) {
		device.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());

		// Same pattern as updateDeviceTimestamp, with its own statement for the sound file
		// timestamp.
		int rows = getConvenienceSqlMapClientTemplate().update("device.updateSoundLastUpdateTimestamp",
				device.getPk());

		if (rows == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "update control device with code "
					+ device.getPk().getDeviceCode() + "failed", device, null));

			ExceptionHelper.throwConcurrentUpdateException(this, device.getPk());
		}

		return rows;
	}

	public int updatePartner(Device device) {
		device.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());

		int rows = getConvenienceSqlMapClientTemplate().update("device.updatePartner", device);

		// Server configs are marked only when the device names an organizer, and this happens
		// before the row count check.
		if (device.getFkOrganizerCode() != null) {
			updateServerConfigTimestamp(device);
		}

		if (rows == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE_PARTNER", "update control device with code "
					+ device.getPk().getDeviceCode() + "failed", device, null));

			ExceptionHelper.throwConcurrentUpdateException(this, device.getPk());
		}

		return rows;
	}

	/**
	 * Update the GateCode of linked Deviecs browsing the list of devices.
	 * 
	 * @param list
	 *            of device.
	 */
	public int updateGateCode(List<Device> device) {

		if (device != null) {
			// Each device goes through the single-device updateGateCode, so each gets context
			// codes and its own server-config marking; row counts are not summed and 0 is
			// returned.
			for (int i = 0; i < device.size(); i++) {
				updateGateCode(device.get(i));
			}
		}
		return 0;
	}

	/**
	 * Update the organizerCode of devices.
	 * 
	 * @param list
	 *            of device.
	 */
	public void updateOrganizerCode(List<Device> device) {

		// A null list is ignored; otherwise devices are updated one by one, so a failure midway
		// leaves earlier devices already changed.
		if (device != null) {
			for (int i = 0; i < device.size(); i++) {
				updateOrganizerCode(device.get(i));
			}
		}
	}

	/**
	 * Update the organizerCode of one device.
	 * 
	 * @param Device
	 *            device.
	 */
	private void updateOrganizerCode(Device device) {

		device.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());

		// The server-config marking after this update uses the device's organizer code as it
		// stands, which is the new value being written.
		int rowCount = getConvenienceSqlMapClientTemplate().update("device.updateOrganizerCode", device);

		updateServerConfigTimestamp(device);

		if (rowCount == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "update control device with code "
					+ device.getPk().getDeviceCode() + "failed", device, null));

			ExceptionHelper.throwConcurrentUpdateException(this, device.getPk());
		}

	}

	/**
	 * Find the partner device.
	 * 
	 * @param deviceCode
	 *            the device whose partner is looked up.
	 * @param institutionCode
	 *            its institution.
	 */

	public Device findPartner(String deviceCode, String institutionCode) throws ObjectDoesNotExistException {

		// The statement searches for a device whose partner column is deviceCode; an absent
		// partner comes back as null rather than an exception.
		Device result = null;
		Map<String, String> params = new HashMap<String, String>();

		params.put("partner", deviceCode);
		params.put("institutionCode", institutionCode);

		result = (Device) getConvenienceSqlMapClientTemplate().queryForObject("device.findPartner", params);
		m_deviceStatsMemoryDAO.loadStatsData(result);

		return result;
	}

	/**
	 * Update Server Update
	 * 
	 * @param device
	 */
	public void updateServerConfigTimestamp(Device device) {
		// Wraps the single device in a list to reuse updateServerUpdate with the device's own
		// organizer and institution codes.
		List<Device> deviceList = new ArrayList<Device>();
		deviceList.add(device);
		try {
			updateServerUpdate(deviceList, device.getFkOrganizerCode(), device.getPk().getInstitutionCode());
		} catch (Exception ex) {
			LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK", device.getFkOrganizerCode(),
					"updateServerUpdate failed, devices were not marked for update", device, ex));

		}
	}

	/**
	 * Toggles the check flow and returns the new value as text: "IN" or "OUT" on success, the new
	 * value followed by ";FAILS" when no row was updated, and just "FAILS" when the device is not
	 * found.
	 */
	public String updateCheckFlow(String deviceId, String organizerCode, String institutionCode) {
		StringBuilder checkFlow = new StringBuilder();

		Device.PK pk = new Device.PK(deviceId, institutionCode);
		try {
			Device device = findByPK(pk, organizerCode, institutionCode);

			// Values are compared as strings, so anything other than IN, including OUT, flips to
			// IN.
			if (device.getCheckflow().toString().equals(CheckFlow.IN.toString())) {
				device.setCheckflow(CheckFlow.OUT);
				checkFlow.append("OUT");
			} else {
				device.setCheckflow(CheckFlow.IN);
				checkFlow.append("IN");
			}

			int rows = getConvenienceSqlMapClientTemplate().update("device.updateCheckFlow", device);

			if (rows == 0) {
				checkFlow.append(";FAILS");

			}
		} catch (ObjectDoesNotExistException e) {
			checkFlow.append("FAILS");

		}
		return checkFlow.toString();
	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#updateBatteryStatus(Device)
	 */
	public int updateBatteryStatus(Device device) {
		// Battery status is kept only in memory here; it reaches the database on the next dump.
		// The fixed return value of 1 does not reflect any row count.
		m_deviceStatsMemoryDAO.saveStatsData(device, null);

		return 1;
	}

	public int updateCabVersion(Device device) {
		// Like the other single-field updates below, a zero row count is logged and then reported
		// to ExceptionHelper as a concurrent update.
		int rowCount = getConvenienceSqlMapClientTemplate().update("device.updateCabVersion", device);

		if (rowCount == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "update control device with code "
					+ device.getPk().getDeviceCode() + "failed", device, null));

			ExceptionHelper.throwConcurrentUpdateException(this, device.getPk());
		}

		return rowCount;

	}

	public int updateSendOfflineChecks(Device device) {
		int rowCount = getConvenienceSqlMapClientTemplate().update("device.updateSendOfflineChecks", device);

		if (rowCount == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "update control device with code "
					+ device.getPk().getDeviceCode() + "failed", device, null));

			ExceptionHelper.throwConcurrentUpdateException(this, device.getPk());
		}

		return rowCount;

	}

	public int updatebarcode_blist(Device device) {
		int rowCount = getConvenienceSqlMapClientTemplate().update("device.updatebarcode_blist", device);

		if (rowCount == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "update control device with code "
					+ device.getPk().getDeviceCode() + "failed", device, null));

			ExceptionHelper.throwConcurrentUpdateException(this, device.getPk());
		}

		return rowCount;

	}

	public int updatebarcode_wlist(Device device) {
		int rowCount = getConvenienceSqlMapClientTemplate().update("device.updatebarcode_wlist", device);

		if (rowCount == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "update control device with code "
					+ device.getPk().getDeviceCode() + "failed", device, null));

			ExceptionHelper.throwConcurrentUpdateException(this, device.getPk());
		}

		return rowCount;

	}

	public int updatebarcode_list(Device device) {
		int rowCount = getConvenienceSqlMapClientTemplate().update("device.updatebarcode_list", device);

		if (rowCount == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "update control device with code "
					+ device.getPk().getDeviceCode() + "failed", device, null));

			ExceptionHelper.throwConcurrentUpdateException(this, device.getPk());
		}

		return rowCount;

	}

	/**
	 * Update the timestamp of the last synchronisation of the device with the server;
	 * 
	 * @param device
	 *            the device.
	 */
	public int updateDeviceLastSynchro(Device device) {
		// Sends only the key, like updateDeviceTimestamp, but does not set the last update user
		// first.
		int rows = getConvenienceSqlMapClientTemplate().update("device.updateDeviceLastSynchro", device.getPk());

		if (rows == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "update control device with code "
					+ device.getPk().getDeviceCode() + "failed", device, null));

			ExceptionHelper.throwConcurrentUpdateException(this, device.getPk());
		}
		return rows;
	}

	/**
	 * @see com.mimerel.tnac.access.device.DeviceDAO#updateStoreSpace(Device)
	 */
	public int updateStoreSpace(Device device) {
		int rowCount = getConvenienceSqlMapClientTemplate().update("device.updateStoreSpace", device);

		if (rowCount == 0) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "update control device with code "
					+ device.getPk().getDeviceCode() + "failed", device, null));

			ExceptionHelper.throwConcurrentUpdateException(this, device.getPk());
		}

		return rowCount;

	}

	public void updateStatus(Device device) {
		// Writes through the updateCabStatus statement; the row-count check matches the other
		// single-field updates.
		int rowCount = getConvenienceSqlMapClientTemplate().update("device.updateCabStatus", device);

		if (0 == rowCount) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "update control device with code "
					+ device.getPk().getDeviceCode() + "failed", device, null));

			ExceptionHelper.throwConcurrentUpdateException(this, device.getPk());
		}

	}

	public void updateCabName(Device device) {
		int rowCount = getConvenienceSqlMapClientTemplate().update("device.updateCabName", device);

		if (0 == rowCount) {
			LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "update control device with code "
					+ device.getPk().getDeviceCode() + "failed", device, null));

			ExceptionHelper.throwConcurrentUpdateException(this, device.getPk());
		}

	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#declareDeviceAsOffline(Device)
	 */
	public void declareDeviceAsOffline(Device device) {
		// Only the in-memory flag changes; it reaches device_state on the next dump.
		m_deviceStatsMemoryDAO.updateOfflineStatus(device, true);

	}

	/**
	 * 
	 * @see com.mimerel.tnac.access.device.DeviceDAO#declareDeviceAsOnline(Device)
	 */
	public void declareDeviceAsOnline(Device device) {
		m_deviceStatsMemoryDAO.updateOfflineStatus(device, false);

	}

	public Device findByTurnstileId(TurnstileId turnstileId, String currentInstitutionCode)
			throws ObjectDoesNotExistException {

		Map<String, String> params = new HashMap<String, String>();
		// Gate, reader and side are sent as strings via String.valueOf, together with the
		// institution code.
		params.put("gate", String.valueOf(turnstileId.getGate()));
		params.put("reader", String.valueOf(turnstileId.getReader()));
		params.put("side", String.valueOf(turnstileId.getSide()));
		params.put("institutionCode", currentInstitutionCode);

		Device result = (Device) getConvenienceSqlMapClientTemplate().queryForObject(
				"device.findDeviceByTurnstileId", params);

		if (result == null) {

			// For gate 999, reader 1 and side L a missing row is only logged at info level, and
			// the method goes on with a null result instead of throwing.
			if ((turnstileId.getGate() == 999) && (turnstileId.getReader() == 1) && (turnstileId.getSide().equals(Side.L))) {
				LOGGER.info("Is the fake turnstile calling");

			} else {
				ObjectDoesNotExistException ex = new ObjectDoesNotExistException("turnstileId");

				LOGGER.warn(LoggingTool.log("FIND_CONTROL_DEVICE_BY_PK", turnstileId.getDeviceId(),
						"findByPK throws ObjectDoesNotExistException", turnstileId, ex));

				throw ex;
			}

		}

		m_deviceStatsMemoryDAO.loadStatsData(result);

		return result;

	}

	public void lockSkidataTurnstileConnection() {
		// Runs the statement only for its effect on the database; the returned rows are discarded.
		getConvenienceSqlMapClientTemplate().queryForList("device.lockSkidataTurnstileConnection");
	}

	public Integer findSkidataTurnstileConnectionIsAlive(String currentHost, long connectionExpiredTimeout) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentHost", currentHost);
		// The timeout is sent as text; the result is whatever Integer the statement yields, or
		// null when it returns no row.
		params.put("expiredThreshold", String.valueOf(connectionExpiredTimeout));

		return (Integer) getConvenienceSqlMapClientTemplate().queryForObject(
				"device.findSkidataTurnstileConnectionIsAlive", params);
	}

	public int updateResponseTime(Device device, int responseTimeInMillisecond) {
		// A value of -1 clears the stored stats, a positive value is recorded, and 0 or any other
		// negative value changes nothing; the result is always 1.
		if (responseTimeInMillisecond == -1) {
			m_deviceStatsMemoryDAO.clearStats(device);
		}

		if (responseTimeInMillisecond > 0) {
			m_deviceStatsMemoryDAO.saveStatsData(device, responseTimeInMillisecond);
		}

		return 1;
	}

	public int updateOfflineQueueSize(Device device) {
		// Like updateBatteryStatus, this only copies the device's values into memory for a later
		// dump.
		m_deviceStatsMemoryDAO.saveStatsData(device, null);

		return 1;
	}

	public void sychronizeDeviceStats() {
		// Each call moves data one way only: pending changes in memory are written out, and
		// otherwise memory is refreshed from the database, so unsaved changes are not overwritten
		// by a reload.
		if (m_deviceStatsMemoryDAO.hasNewStates()) {
			dumpDeviceStatsToDatabase();
		} else {
			loadDeviceStatsFromDatabase();
		}
	}

	public List<DeviceState> loadDeviceStatsFromDatabase() {
		// Every stored row is turned into a DeviceState and the whole list replaces the memory
		// contents in one reloadDeviceStatsFromDB call.
		List<DeviceStateSerialization> dbObjects = getConvenienceSqlMapClientTemplate().queryForList(
				"device_state.getAllDeviceState");

		List<DeviceState> objects = new ArrayList<DeviceState>();
		for (DeviceStateSerialization db : dbObjects) {
			DeviceState object = new DeviceState();
			object.setPk(db.getPk());
			object.setBatteryStatus(db.getBatteryStatus());
			object.setIsOffline(db.getIsOffline());
			object.setOfflineQueueSize(db.getOfflineQueueSize());

			// Rows without a blob, such as those seeded by insertDefaltDeviceState, keep no state
			// history; a blob that cannot be read aborts the reload with BaseRTException.
			if (db.getSerializedState() != null) {
				object.setStates(readObject(new ByteArrayInputStream(db.getSerializedState())));
			}
			objects.add(object);
		}

		m_deviceStatsMemoryDAO.reloadDeviceStatsFromDB(objects);

		// Only the stored text "1" turns the flag on; a missing parameter or any other value turns
		// it off.
		if (UPDATE_CONFIG_USED.equals(m_tnacParameterService.getValueParam("IS_UPDATE_CONFIG_USED"))) {
			m_deviceStatsMemoryDAO.setUpdateConfigUsed(true);
		} else {
			m_deviceStatsMemoryDAO.setUpdateConfigUsed(false);
		}

		return objects;
	}

	public void dumpDeviceStatsToDatabase() {
		// Only states flagged as changed in memory are written back, one update per state.
		for (DeviceState object : m_deviceStatsMemoryDAO.getUpdatedDeviceStatsFromMemory()) {
			DeviceStateSerialization db = getSerializedObject(object);
			int rowCount = getConvenienceSqlMapClientTemplate().update("device_state.update", db);

			// A state with no matching row is logged and skipped; no row is inserted for it.
			if (rowCount == 0) {
				LOGGER.warn(LoggingHelper.log("UPDATE_CONTROL_DEVICE", "dump control device state with code "
						+ object.getPk().getDeviceCode() + "to database failed", object, null));
			}
		}

		// The flag is written back on every dump, so memory stays the reference for this parameter
		// between reloads.
		if (m_deviceStatsMemoryDAO.isUpdateConfigUsed()) {
			m_tnacParameterService.updateValueParam("IS_UPDATE_CONFIG_USED", UPDATE_CONFIG_USED);
		} else {
			m_tnacParameterService.updateValueParam("IS_UPDATE_CONFIG_USED", UPDATE_CONFIG_NOT_USED);
		}

		// Clearing comes last, so if serialization throws inside the loop the pending list is kept
		// and the next call retries the dump.
		m_deviceStatsMemoryDAO.clearListDeviceToUpdate();
	}

	/**
	 * Copies the scalar fields, then serializes the state history into a byte array through
	 * writeObject.
	 */
	private DeviceStateSerialization getSerializedObject(DeviceState object) {
		DeviceStateSerialization db = new DeviceStateSerialization();
		db.setPk(object.getPk());
		db.setBatteryStatus(object.getBatteryStatus());
		db.setIsOffline(object.getIsOffline());
		db.setOfflineQueueSize(object.getOfflineQueueSize());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeObject(object.getStates(), out);
		db.setSerializedState(out.toByteArray());
		return db;
	}

	private CircularIntArray readObject(InputStream inputStream) {
		CircularIntArray obj = null;

		try {
			// Both serializer and I/O failures are logged and rethrown as BaseRTException, so
			// callers need no checked exception handling.
			obj = (CircularIntArray) this.getSerializerService().readObjectAsBinary(
					DeviceStateSerialization.class, inputStream);
		} catch (SerializerException e) {
			LOGGER.error("Error when loading device states", e);
			throw new BaseRTException(e);
		} catch (IOException e) {
			LOGGER.error("Error when loading device states", e);
			throw new BaseRTException(e);
		}
		return obj;
	}

	private void writeObject(CircularIntArray object, OutputStream out) {
		try {
			// Writes into the caller's stream; failures are wrapped like in readObject and abort
			// the current dump.
			this.getSerializerService().writeObjectAsBinary(object, out);
		} catch (SerializerException e) {
			LOGGER.error("Error when synchronize device states", e);
			throw new BaseRTException(e);
		} catch (IOException e) {
			LOGGER.error("Error when synchronize device states", e);
			throw new BaseRTException(e);
		}
	}

	public boolean isUpdateConfigUsed() {
		// Delegates to memory; the persisted value is only refreshed by
		// loadDeviceStatsFromDatabase and dumpDeviceStatsToDatabase.
		return m_deviceStatsMemoryDAO.isUpdateConfigUsed();
	}

	public void setUpdateConfigUsed(boolean value) {
		m_deviceStatsMemoryDAO.setUpdateConfigUsed(value);
	}

	/**
	 * Set the deviceStates.
	 * 
	 * @param deviceStatsMemoryDAO
	 */
	public void setDeviceStatsMemoryDAO(DeviceStatsMemoryDAO deviceStatsMemoryDAO) {
		m_deviceStatsMemoryDAO = deviceStatsMemoryDAO;
	}

	/**
	 * @return the deviceStatsMemoryDAO
	 */
	public DeviceStatsMemoryDAO getDeviceStatsMemoryDAO() {
		return m_deviceStatsMemoryDAO;
	}

	public void setSerializerService(SerializerService serializerService) {
		this.m_serializerService = serializerService;
	}

	public SerializerService getSerializerService() {
		return m_serializerService;
	}

	public void setTnacParameterService(TnacParameterService tnacParameterService) {
		m_tnacParameterService = tnacParameterService;
	}

	public TnacParameterService getTnacParameterService() {
		return m_tnacParameterService;
	}

	public void updateSkidataTurnstileLastPing(String hostName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentHost", hostName);

		// The update's row count is ignored, so a host with no matching row fails silently.
		getConvenienceSqlMapClientTemplate().update("device.updateSkidataTurnstileLastPing", params);
	}

	public void cleanDeviceStatsInDatabase() {
	}

}
