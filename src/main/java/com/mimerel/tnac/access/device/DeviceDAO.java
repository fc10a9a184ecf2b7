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
     * @param pdaId
     * @throws ObjectDoesNotExistException
     */
    public List<Device> findAssociatedDevices(String pdaId) throws ObjectDoesNotExistException;

    /**
     * @return the list of device that have the same calendar or product
     */
    public List<Device> findByCalendarOrProduct(String calendarCode,
            String productCode, String organizerCode, String type, String code);
    
    /**
     * @param eventCode
     * @param sectorCode
     * @param organizerCode
     */
    public List<Device> findByEventOrSector(String eventCode,
            String sectorCode, String organizerCode, String type, String code);

    /**
     * select Device with parameter IP
     * 
     * @param ip
     *        String
     * @param organizerCode
     *        String
     * @return Device - record
     * @exception ObjectDoesNotExistException
     */
    public Device findByIP(String ip, String organizerCode)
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
     * select Device with parameter primaryKey, organizer code and type
     * 
     * @param pk
     *        Device.PK
     * @return Device - record
     * @exception ObjectDoesNotExistException
     */
    public Device findByPK(Device.PK pk, String organizerCode, String type) throws ObjectDoesNotExistException;



    /**
     * select Device with parameter turnstile id
     * 
     * @param id
     *        TurnstileId
     * @return Device - record
     * @exception ObjectDoesNotExistException
     */
    public Device findByTurnstileId(
        TurnstileId id, String type) throws ObjectDoesNotExistException;

    /**
     * @param sectorList
     * @param organizerCode
     * @return the list of device with this type and model among this sector
     */
    public List<Device> findByTypeAndModel(String type, String model,
            String[] sectorList, String organizerCode);

    /**
     * Search partner.
     * @param organizerCode
     * @param type
     */
    public Device findPartner(String organizerCode, String type) throws ObjectDoesNotExistException; 
    
 
    /**
     * Find the organizer code of a device with its pk.
     * @param organizerCodePK the pk of the device.
     * @return the organizer code associated to a pk.
     */
    public String findOrganizerCode(Device.PK organizerCodePK);

    /**
     * delete cab
     * 
     * @param cab
     *        CAB
     * @return number of affected rows
     */
    public int delete(Device cab);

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
     * @param organizerCode
     * @param code
     * @param checkflow
     */
    public String updateCheckFlow(String organizerCode, String code, String checkflow);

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
     * @param testList
     * @param field
     *        Waiting for update field name
     * @param value
     *        value of waiting for update field
     * @return number of affected rows
     */
    @RollbackConstraint(rollbackFor={
       DataAccessException.class,
       DataIntegrityViolationException.class,
       OptimisticLockingFailureException.class })
    public int updateServerUpdate(List<Device> testList, String field, String value);

    /**
     * Updates the Waiting For Updates field of all PDA to the given value
     * 
     * @param field
     *        Waiting for update field name
     * @param value
     *        value of waiting for update field
     * @return number of affected rows
     */
    public int updateServerUpdateAllPDA(String field, String value);

    public int updateSoundLastUpdateTimestamp(Device cab);

    public void updateStatus(Device device);

    public int updateStoreSpace(Device device);
    /**
     * update barcode_blist isOnline from PDA
     * 
     * @param pda
     *        Device
     * @return number of affected rows
     */
    public int updatebarcode_blist(Device pda);
    
    /**
     * update barcodeList last update timestamp as well as user who did the update
     * 
     * @param cab
     *        Device
     * @return number of affected rows
     */
    @RollbackConstraint(rollbackFor={
       DataAccessException.class,
       DataIntegrityViolationException.class,
       OptimisticLockingFailureException.class })
    public int updatebarcode_list(Device cab);
    
    /**
     * update barcode_wlist isOnline
     * 
     * @param pda
     *        Device
     * @return number of affected rows
     */
    public int updatebarcode_wlist(Device pda);
    
    /**
     * update last ping date in database
     * @param gateSectorCode
     */
    public void updateSkidataTurnstileLastPing(String gateSectorCode);
    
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
    public void setUpdateConfigUsed(boolean updateConfigUsed);
    
    public boolean isUpdateConfigUsed();
    
    /**
     * Paired with declareDeviceAsOffline below; both take the device to mark.
     */
    public void declareDeviceAsOnline(Device gs);
    
    public void declareDeviceAsOffline(Device gs);
    
    public void lockSkidataTurnstileConnection();
    
    /**
     * Declares ObjectDoesNotExistException even though it returns a list, so callers must handle
     * it.
     */
    public List<Device> findNotAssociatedDevices() throws ObjectDoesNotExistException;
    
    /**
     * Declares ObjectDoesNotExistException like findNotAssociatedDevices, here filtered by device
     * type.
     */
    public List<Device> findNotAssociatedByType(String type) throws ObjectDoesNotExistException;
    
    /**
     * Check from the Skidata Turnstile connection table whether the connection is alive
     * @param turnstileType
     * @param timeoutInSeconds
     */
    public Integer findSkidataTurnstileConnectionIsAlive(String turnstileType, long timeoutInSeconds);
    

    
    /**
     * 
     * @param deviceTypeEnumSet
     * @param organizerCode
     * @param isCab
     */
    public List<Device> findByTypes(EnumSet<DeviceType> deviceTypeEnumSet,
            String organizerCode, String isCab);
    
}
