package com.mimerel.tnac.service.device;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceType;
import com.mimerel.tnac.object.gts.TurnstileId;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.sql.SQLException;
import java.util.EnumSet;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * Service to manage the control device i.e. PDA, Saturn and Mobile
 */
public interface ControlDeviceService {

  /**
   * Create a control device or update if it already exist.
   * @param device {@link Device} to save.
   * @throws DuplicatedObjectException If a device with the same code and eventLine already exist in the DB.
   * @throws ObjectDoesNotExistException If the event line or the event does not exist.
   * @throws SQLException
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void save(Device device) throws DuplicatedObjectException, ObjectDoesNotExistException, SQLException;

  /**
   * Create a control device or update if it already exist and delete old puse.
   * @param device {@link Device} to save.
   * @param isSoundFilesUpdate update the sound last-update timestamp or not
   * @throws DuplicatedObjectException If a device with the same code and eventLine already exist in the DB.
   * @throws ObjectDoesNotExistException If the event line or the event does not exist.
   * @throws SQLException
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void save(Device device, boolean isSoundFilesUpdate) throws DuplicatedObjectException, ObjectDoesNotExistException, SQLException;

  /**
   * Update last synchronization timestamp
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void updateDeviceLastSynchro(Device device);

  /**
   * Update timestamp of the command for updating the registry of a device.
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void updateDeviceTimestamp(Device device);

  /**
   * Update store space of a device
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void updateStoreSpace(Device device);

  /**
   * Update offline queue size of a device
   * @param device
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void updateOfflineQueueSize(Device device);

  /**
   * Update battery level of a device
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void updateBatteryStatus(Device device);

  /**
   * Returns all the full device according to an institution and organizer.
   * @param institutionCode Institution to match.
   * @param organizerCode Organizer to match.
   * @return a list of full device.
   */
  public List<Device> findAllDevices(String institutionCode, String organizerCode);

  /**
   * Returns all the control devices.
   * @return a list of control device.
   */
  public List<Device> findAll();

  /**
   * Returns all the control device according to a calendar or product.
   * @return a list of control device.
   */
  public List<Device> findByCalendarOrProduct(String eventCode, String organizerCode, String productCode,
      String calendarCode, String institutionCode);

  /**
   * Returns an instance of {@link Device} with the PK passed in parameter.
   * @param devicePK the devicePK to find
   * @param organizerCode the code of the organizer
   * @param institutionCode the code of the institution
   * @return the device found.
   */
  public Device findByPK(Device.PK devicePK, String organizerCode, String institutionCode) throws ObjectDoesNotExistException;

  /**
   * Return an instance of {@link Device} with the PK passed in parameter.
   * @param devicePK the delivery PDA to find
   * @return the device found.
   */
  public Device findByPK(Device.PK devicePK) throws ObjectDoesNotExistException;

  /**
   * Update the latest card reading in the registry of the control device
   * @param deviceId the code of the device
   * @param organizerCode the organizer
   * @param institutionCode the institution
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public String updateCheckFlow(String deviceId, String organizerCode, String institutionCode);

  /**
   * Update the version of the control device
   * @param device the device to update
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void updateCabVersion(Device device);

  /**
   * Update the name of the Cab
   * @param device the device to update
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void updateCabName(Device device);

  /**
   * Delete all the device according to there pk passed in parameter
   * @param devicePkList List of devicePK to delete.
   * @throws ObjectDoesNotExistException if one of the Device does not exist.
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void delete(List devicePkList) throws ObjectDoesNotExistException;

  /**
   * Returns all device according to an event and sector.
   * @param eventCode Event to match.
   * @param sectorCode Sector to match.
   * @return a list of pda device.
   */
  public List<Device> findByEventOrSector(String eventCode, String organizerCode, String sectorCode, String gateCode, String institutionCode);

  /**
   * Returns all device of the type passed in parameter.
   * @param type the type of the object to find
   * @param organizerCode the organizer
   * @param institutionCode the institution
   * @return a list of device.
   */
  public List<Device> findByType(String type, String organizerCode, String institutionCode);

  /**
   * Returns all device of the type and models passed in parameter.
   * @return a list of device.
   */
  public List<Device> findByTypeAndModel(String type, String event, String[] models, String sector);

  /**
   * Returns all device of the type passed in parameter.
   * @param types the type of the object to find
   * @param organizerCode the organizer
   * @param institutionCode the institution
   * @return a list of device.
   */
  public List<Device> findByTypes(EnumSet<DeviceType> types, String organizerCode, String institutionCode);

  /**
   * Returns all device not associated of the type, event and sector passed in parameter.
   * @param pdaMode the PDA mode of the devices to find
   * @param institutionCode the institution
   * @return a list of not associated device.
   */
  public List<Device> findNotAssociatedByType(String pdaMode, String institutionCode) throws ObjectDoesNotExistException;

  /**
   * Find all controller device filtered by the user event and sector configuration
   * @param navQuery Navigation query.
   * @param allOrganizers
   * @return Paginated list of all the delivery PDA devices.
   */
  public List<Device> findAllByNavQuery(NavigationQuery navQuery, boolean allOrganizers, boolean allInstitutions);

  /**
   * Find all the devices associated to the institution and organizer passed parameter.
   * @param institutionCode - code of the institution
   * @param organizerCode - code of the organizer
   * @return a list of code devices
   */
  public List<String> findAllCode(String institutionCode, String organizerCode);

  /**
   * Get devices by IP address and institution
   * @param ip
   * @param instCode
   * @return a unique device
   * @throws ObjectDoesNotExistException
   */
  public Device findByIP(String ip, String instCode) throws ObjectDoesNotExistException;

  /**
   * Find a device by its turnstile id.
   * @return the device found.
   * @throws ObjectDoesNotExistException
   */
  public Device findByTurnstileId(TurnstileId turnstileId, String institutionCode) throws ObjectDoesNotExistException;

  /**
   * Create a list of device from a list of device.
   * @param deviceList list of device to save.
   * @return A wrapper containing the List of device with duplicated ip,
   * if there are any and a list containing the devices that now are active.
   * @throws ObjectDoesNotExistException
   */
  public DeviceListCreationResult createDeviceList(List<Device> deviceList) throws ObjectDoesNotExistException;

  /**
   * Update the organizer code for a list of devices
   * @param updatedDevices
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void updateOrganizerCode(List<Device> updatedDevices);

  /**
   * Find the organizer code for a device using the pk.
   * @param devicePK
   * @return the code of the organizer.
   */
  public String findOrganizerCode(Device.PK devicePK);

  /**
   * Update the status using the elink.
   * @param device, the device to update
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void updateStatus(Device device);

  /**
   * Update the response time (over the week)
   * @param device, the corresponding device
   * @param responseTime, the average response time (in seconds)
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void updateResponseTime(Device device, int responseTime);

  /**
   * Generate a report which contains information about lines and sector,
   * organizerCode and type for a device.
   * @param device the device.
   * @return return a report to the device passed in parameter.
   */
  public String exportToRegistryFile(Device device) throws ObjectDoesNotExistException;

  /**
   * @param devicePK
   * @return the string containing the information of the device to export
   */
  public String exportToRegistryString(Device.PK devicePK) throws ObjectDoesNotExistException;

  /**
   * Retrieve the flag UpdateConfig
   * @return  boolean true if the update security config is used
   */
  public boolean isUpdateConfigUsed();

  /**
   * Set the flag UpdateConfig
   * @param updateSecurityConfigOnAuthent true if the security config is reset on the next authentication
   */
  public void setUpdateConfigUsed(boolean updateSecurityConfigOnAuthent);

  /**
   * Update the synchronization of the sound
   * @param device
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public void updateSoundLastUpdateTimestamp(Device device);

  /**
   * Update the server update value of the given devices.
   * @param deviceList, the devices to update
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public int updateServerUpdate(List<Device> deviceList, String organizerCode, String institutionCode);

  /**
   * Update the serverupdate value of all PDA
   * @param organizerCode
   * @param institutionCode
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public int updateServerUpdateAllPDA(String organizerCode, String institutionCode);

  /**
   * Check the status of all the devices not updated for 2 times during the specified delay (acces through the mbean)
   */
  public String Ping(List<Device.PK> listToPing);

  /**
   * Get the synchronization delay between the list of each device.
   * @return  the synchronization delay
   */
  public int getListSynchronizationDelay();

  /**
   * Return the number of offline packets which can be consume by the engine.
   * @return number of offline packets which can be consume by the engine.
   */
  public Integer getOfflinePacketsSize();

  /**
   * Update the table for the control device which the option SendOfflineCheck is true.
   * @param device the PDA device to update.
   * @return number of rows significant.
   */
  @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
      OptimisticLockingFailureException.class })
  public int updateSendOfflineChecks(Device device);

  /**
   * Check if there is new pdaStat to synchronize.
   * @return true of false if there is any changes.
   */
  public boolean sychronizeDeviceStats();
}
