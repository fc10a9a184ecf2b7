package com.mimerel.tnac.access.device;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceType;
import com.mimerel.tnac.object.gts.TurnstileId;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.EnumSet;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * Device DAO.<br>
 * Contains utility method to find device according to parameters.<br>
 * <br>
 */
public interface DeviceDAO {

    /**
     * Insert in database the object in parameter
     * 
     * @param device
     * @throws DuplicatedObjectException
     */
    public void insert(Device device) throws DuplicatedObjectException;

    /**
     * Get all devices associated to an organizer.
     * 
     * @param navigationQuery
     *        navigation query contains parameter used by the SQL query.
     * @return List<Device>
     */
    public List<Device> findAllPerOrganizer(NavigationQuery navigationQuery);

    /**
     * Get all devices per institution.
     * 
     * @param navigationQuery
     *        navigation query contains parameter used by the SQL query.
     * @return List<Device>
     */
    public List<Device> findAllPerInstitution(NavigationQuery navigationQuery);
    
    /**
     * Get all devices in the system
     * @param navigationQuery
     */
    public List<Device> findAll(NavigationQuery navigationQuery);
    
    /**
     * @param organizerCode
     * @return the list of the code of every devices linked to this organizer
     */
    public List<String> findAllCode(String organizerCode, String institution);    
    
    /**
     * @param organizerCode
     * @param institution
     */
    public List<Device> findAllDevices(String organizerCode, String institution);
    
    /**
     * find all device associated each time to 1 pda
     * @param gateCode
     * @throws ObjectDoesNotExistException
     */
    public List<Device> findAssociatedDevices(String gateCode) throws ObjectDoesNotExistException;

    /**
     * @return the list of device that have the same calendar or product
     */
    public List<Device> findByCalendarOrProduct(String eventCode,
            String organizerCode, String productCode, String calendarCode, String institutionCode);
    
    /**
     * @param eventCode
     * @param sectorCode
     * @param organizerCode
     */
    public List<Device> findByEventOrSector(String eventCode,
            String organizerCode, String sectorCode, String gateCode, String institutionCode);

    /**
     * select Device with parameter IP
     * 
     * @param ip
     *        String
     * @param instCode
     *        String
     * @return Device - record
     * @exception ObjectDoesNotExistException
     */
    public Device findByIP(String ip, String instCode)
            throws ObjectDoesNotExistException;

    /**
     * select Device with parameter primaryKey
     * 
     * @param pk
     *        Device.PK
     * @return Device - record
     * @exception ObjectDoesNotExistException
     */
    public Device findByPK(Device.PK pk) throws ObjectDoesNotExistException;

    /**
     * select Device with parameter primaryKey, organizer code and institution code
     * 
     * @param pk
     *        Device.PK
     * @return Device - record
     * @exception ObjectDoesNotExistException
     */
    public Device findByPK(Device.PK pk, String organizerCode, String instCode) throws ObjectDoesNotExistException;



    /**
     * select Device with parameter turnstile id
     * 
     * @param id
     *        TurnstileId
     * @return Device - record
     * @exception ObjectDoesNotExistException
     */
    public Device findByTurnstileId(
        TurnstileId id, String currentInstitutionCode) throws ObjectDoesNotExistException;

    /**
     * @param sectorList
     * @param organizerCode
     * @return the list of device with this type and model among this sector
     */
    public List<Device> findByTypeAndModel(String type, String model,
            String[] sectorList, String organizerCode);

    /**
     * Search partner.
     * @param deviceCode
     * @param institutionCode
     */
    public Device findPartner(String deviceCode, String institutionCode) throws ObjectDoesNotExistException; 
    
 
    /**
     * Find the organizer code of a device with its pk.
     * @param pk the pk of the device.
     * @return the organizer code associated to a pk.
     */
    public String findOrganizerCode(Device.PK pk);

    /**
     * delete cab
     * 
     * @param device
     *        Device
     * @return number of affected rows
     */
    public int delete(Device device);

    /**
     * delete all cabs
     * 
     * @return number of affected rows
     */
    public int deleteAll();
    
    /**
     * update Device
     * 
     * @param device
     *        Device
     * @return number of affected rows
     */
    public int update(Device device) throws DataAccessException, DuplicatedIpException;
    
    /**
     * update the cab name of the device
     * 
     * @param device
     *        Device
     */
    public void updateCabName(Device device);    

    public int updateCabVersion(Device device);

    public int updateBatteryStatus(Device device);
    /**
     * 
     * @param deviceId
     * @param organizerCode
     * @param institutionCode
     */
    public String updateCheckFlow(String deviceId, String organizerCode, String institutionCode);

    /**
     * update device last synchronization
     * 
     * @param device
     *        Device
     * @return number of affected rows
     */
    public int updateDeviceLastSynchro(Device device);
    /**
     * update device timestamp
     *
     * @param device
     *        Device
     * @return number of affected rows
     */
    public int updateDeviceTimestamp(Device device);

    /**
     * update Device from GTS
     * 
     * @param device
     *        Device
     * @return number of affected rows
     */
    public int updateFromGTS(Device device) throws DataAccessException;
    
    /**
     * update gateCode from Device
     * 
     * @param device
     *        Device
     * @return number of affected rows
     */
    public int updateGateCode(Device device);
    
    /**
     * List overload of updateGateCode(Device); it returns one int for the whole list.
     */
    public int updateGateCode(List<Device> deviceList);

    /**
     * update offline queue size from Device
     * 
     * @param device
     *        Device
     * @return number of affected rows
     */
    public int updateOfflineQueueSize(Device device);

    /**
     * Update the organizer code
     * 
     * @param deviceList
     *        List
     */
    public void updateOrganizerCode(List<Device> deviceList);

    /**
     * update partner from Device
     * 
     * @param device
     *        Device
     * @return number of affected rows
     */
    public int updatePartner(Device device);

    /**
     * The final modifier on an interface parameter does not bind implementations. The response
     * time is passed separately from the device.
     */
    public int updateResponseTime(final Device device, int responseTime);

    /**
     * update send offline checks from Device
     * 
     * @param device
     *        Device
     * @return number of affected rows
     */
    public int updateSendOfflineChecks(Device device);

    /**
     * update server config timestamp
     * 
     * @param device
     *        Device
     */
    public void updateServerConfigTimestamp(Device device);
    
    /**
     * Updates the devices Waiting For Updates field to the given value
     * 
     * @param device
     * @param currentPartnerOrganizerCode
     *        partner organizer code
     * @param instCode
     *        server institution code
     * @return number of affected rows
     */
    @RollbackConstraint(rollbackFor={
       DataAccessException.class,
       DataIntegrityViolationException.class,
       OptimisticLockingFailureException.class })
    public int updateServerUpdate(List<Device> device, String currentPartnerOrganizerCode, String instCode);

    /**
     * Updates the Waiting For Updates field of all PDA to the given value
     * 
     * @param organizerCode
     *        organizer code
     * @param institutionCode
     *        institution code
     * @return number of affected rows
     */
    public int updateServerUpdateAllPDA(String organizerCode, String institutionCode);

    public int updateSoundLastUpdateTimestamp(Device device);

    public void updateStatus(Device device);

    public int updateStoreSpace(Device device);
    /**
     * update barcode_blist isOnline from PDA
     * 
     * @param device
     *        Device
     * @return number of affected rows
     */
    public int updatebarcode_blist(Device device);
    
    /**
     * update barcodeList last update timestamp as well as user who did the update
     * 
     * @param device
     *        Device
     * @return number of affected rows
     */
    @RollbackConstraint(rollbackFor={
       DataAccessException.class,
       DataIntegrityViolationException.class,
       OptimisticLockingFailureException.class })
    public int updatebarcode_list(Device device);
    
    /**
     * update barcode_wlist isOnline
     * 
     * @param device
     *        Device
     * @return number of affected rows
     */
    public int updatebarcode_wlist(Device device);
    
    /**
     * update last ping date in database
     * @param hostName
     */
    public void updateSkidataTurnstileLastPing(String hostName);
    
    /**
     * Synchronize device statistics.
     */
    public void sychronizeDeviceStats();
    
    /**
     * select all devices
     * 
     * @return List
     */
    public List<Device> getAllTable();
    
    /**
     * A flag set on the DAO itself, read back through isUpdateConfigUsed.
     */
    public void setUpdateConfigUsed(boolean value);
    
    public boolean isUpdateConfigUsed();
    
    /**
     * Paired with declareDeviceAsOffline below; both take the device to mark.
     */
    public void declareDeviceAsOnline(Device device);
    
    public void declareDeviceAsOffline(Device device);
    
    public void lockSkidataTurnstileConnection();
    
    /**
     * Declares ObjectDoesNotExistException even though it returns a list, so callers must handle
     * it.
     */
    public List<Device> findNotAssociatedDevices() throws ObjectDoesNotExistException;
    
    /**
     * Declares ObjectDoesNotExistException like findNotAssociatedDevices, here filtered by PDA
     * mode.
     */
    public List<Device> findNotAssociatedByType(String pdaMode) throws ObjectDoesNotExistException;
    
    /**
     * Check from the Skidata Turnstile connection table whether the connection is alive
     * @param currentHost
     * @param timeoutInSeconds
     */
    public Integer findSkidataTurnstileConnectionIsAlive(String currentHost, long timeoutInSeconds);
    

    
    /**
     * 
     * @param deviceTypeEnumSet
     * @param organizerCode
     * @param institutionCode
     */
    public List<Device> findByTypes(EnumSet<DeviceType> deviceTypeEnumSet,
            String organizerCode, String institutionCode);
    
}
