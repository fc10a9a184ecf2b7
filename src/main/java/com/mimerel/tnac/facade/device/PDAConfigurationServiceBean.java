package com.mimerel.tnac.facade.device;

import com.mimerel.tnac.access.device.DeviceDAO;
import com.mimerel.tnac.access.device.PDAConfigurationDAO;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.PDAConfiguration;
import com.mimerel.tnac.service.device.PDAConfigurationService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;

/**
 *
 * Service methods for specific PDAConfiguration object.
 *
 */
public class PDAConfigurationServiceBean  implements PDAConfigurationService {

    /**
     * Defaults copied into every configuration built by setDefaultConfiguration. They are static
     * and non-final, so a change applies to all later defaults.
     */
    private static String REMOVED_ASSIGNED_GATE               = "T";
    private static int    connectionsCloseDelay               = 60;
    private static int    daysToKeepLog                       = 30;
    private static int    debugMode                           = 0;
    private static int    delayBetweenChecks                  = 0;
    private static int    initializeList                      = 0;
    private static int    isSimulator                         = 0;
    private static int    memoryThresholdToDeleteLog          = 5;
    private static int    offlinePacketSize                   = 10;
    private static int    simulatorDelay                      = 0;
    private static int    sleepSaveOfflineCheck               = 5000;
    private static int    timeBeforeSkeleton                  = 2000;
    private static int    timeBlockPdaAfterSuspend            = 4000;
    private static int    timeDoubleScanning                  = 5000;
    private static int    timeFrequencyIsalive                = 10000;
    private static int    timeoutHanldebarcode                = 2000;
    private static int    timeoutIsalive                      = 2000;
    private static int    useBackupFiles                      = 1;
    private static int    useRfid                             = 0;

    protected static final Log LOGGER = LogFactory.getLog(PDAConfigurationServiceBean.class);

    /** PDAConfiguration data access object */
    private PDAConfigurationDAO m_pdaConfigurationDAO        = null;
    /** Device data access object */
    private DeviceDAO m_deviceDAO        = null;


    /**
     * Method to inject dependency of type PDAConfigurationDAO.
     * @param t_pdaConfigurationDAO data access object
     */
    public void setPdaConfigurationDAO (final PDAConfigurationDAO t_pdaConfigurationDAO) {
        this.m_pdaConfigurationDAO = t_pdaConfigurationDAO;
    }
    /**
     * Return PDAConfigurationDAO object.
     * @return PDAConfigurationDAO Data access object.
     */
    public PDAConfigurationDAO getPdaConfigurationDAO () {
        return this.m_pdaConfigurationDAO;
    }
    /**
     * Method to inject dependency of type DeviceDAO.
     * @param t_deviceDAO data access object
     */
    public void setDeviceDAO (final DeviceDAO t_deviceDAO) {
        this.m_deviceDAO = t_deviceDAO;
    }
    /**
     * Return DeviceDAO object.
     * @return DeviceDAO Data access object.
     */
    public DeviceDAO getDeviceDAO () {
        return this.m_deviceDAO;
    }


    /**
     * Use findByPk() from DataAccessObject.
     * @param pdaConfigurationPK PK composed with all fields of PK entity
     * @return	Object PDAConfiguration selected
     * @throw ObjectDoesNotExistException if object is not present in database
     */
    @Override
    public PDAConfiguration findByPK(final PDAConfiguration.PK pdaConfigurationPK)
    throws ObjectDoesNotExistException {
        return this.m_pdaConfigurationDAO.findByPK(pdaConfigurationPK);
    }

    /**
     * Insert the given object in the database.
     * @param pdaConfiguration PDAConfiguration entity to be inserted in database.
     * @throws DuplicatedObjectException if object already exists in database
     */
    @Override
    public void insert(final PDAConfiguration pdaConfiguration)
    throws DuplicatedObjectException {
        this.m_pdaConfigurationDAO.insert(pdaConfiguration);
    }

    /**
     * Update the given object in the database.
     * @param  pdaConfiguration PDAConfiguration entity to be updated in database.
     * @return The number of updated objects
     * @throws DataAccessException upper level exception
     */
    @Override
    public int updateByDevice(final PDAConfiguration pdaConfiguration)throws DataAccessException, DuplicatedObjectException{
    	// The returned count comes from this update alone. The insert does not change it.
    	int r = m_pdaConfigurationDAO.updateByDevice(pdaConfiguration);
    	if (r == 0) {
    		// configuration does not exist ==> it has to be inserted
    		insert(pdaConfiguration);
    	}

    	// update device configuration info
    	try {
    		// The Device key is built from the configuration's device code and institution code.
    		Device d = m_deviceDAO.findByPK(new Device.PK(pdaConfiguration.getPk().getFkDeviceCode(),pdaConfiguration.getPk().getInstitutionCode()));
    		m_deviceDAO.updateServerConfigTimestamp(d);
    	} catch (ObjectDoesNotExistException e1) {
    		// device does not exist ==> no timestamp to update
    		LOGGER.warn("Device not found for configuration", e1);
    	}
    	return r;
    }

    /**
     * Update the given objects in the database.
     * @param pdaConfiguration PDAConfiguration entity to be updated in database.
     * @param devices list
     * @return The number of updated objects
     */
    @Override
    public int updateByOrganizer(final PDAConfiguration pdaConfiguration, final List<Device> devices)
    throws DataAccessException {
        // Server-config timestamps are refreshed for every given device, whatever count the update
        // returns. An empty list refreshes none.
        int r = m_pdaConfigurationDAO.updateByOrganizer(pdaConfiguration, devices);
        // update device configuration info
        for (Device d: devices) {
        	m_deviceDAO.updateServerConfigTimestamp(d);
        }
    	return r;
    }

    /**
     * Delete a PDAConfiguration entity from this pk.
     * @param pdaConfiguration PDAConfiguration entity to be deleted
     * @return The number of object deleted
     */
    @Override
    public int delete(final PDAConfiguration pdaConfiguration) {
        return this.m_pdaConfigurationDAO.delete(pdaConfiguration);
    }

    /**
     * Deletes all PDA configurations.
     */
    @Override
    public int deleteAll() {
        return this.m_pdaConfigurationDAO.deleteAll();
    }

    /**
     * Inserts a new PDA configuration entry with default settings.
     * @param devCode
     * @param instCode
     */
    @Override
    public void setDefaultConfiguration(String devCode, String instCode, String orgCode) {
    	// Every exception, a duplicate key included, is logged as a warning and swallowed. The
    	// caller cannot tell whether the row was inserted.
    	try {
	        PDAConfiguration pdac = new PDAConfiguration();
	        pdac.setPk(new PDAConfiguration.PK(devCode, orgCode, instCode));
	        setDefaultValues(pdac);
	        insert(pdac);
		} catch (Exception e) {
			LOGGER.warn("Error set default configuration", e);
		}
    }

	@Override
	public int updateListSynchro(Device device) throws DataAccessException {
		return m_pdaConfigurationDAO.updateListSynchro(device);
	}

    /**
     * Sets every field from the static defaults, including removed assigned gate "T".
     */
    private void setDefaultValues(PDAConfiguration p){
        p.setConnectionsCloseDelay(connectionsCloseDelay);
        p.setDebugMode(debugMode);
        p.setDelayBetweenChecks(delayBetweenChecks);
    	p.setInitializeList(initializeList);
        p.setDaysToKeepLog(daysToKeepLog);
        p.setMemoryThresholdToDeleteLog(memoryThresholdToDeleteLog);
        p.setIsSimulator(isSimulator);
        p.setOfflinePacketSize(offlinePacketSize);
        p.setSimulatorDelay(simulatorDelay);
        p.setSleepSaveOfflineCheck(sleepSaveOfflineCheck);
        p.setTimeBeforeSkeleton(timeBeforeSkeleton);
        p.setTimeBlockPdaAfterSuspend(timeBlockPdaAfterSuspend);
        p.setTimeDoubleScanning(timeDoubleScanning);
        p.setTimeFrequencyIsAlive(timeFrequencyIsalive);
        p.setTimeoutHanldebarcode(timeoutHanldebarcode);
        p.setTimeoutIsAlive(timeoutIsalive);
        p.setUseRfid(useRfid);
        p.setUseBackupFiles(useBackupFiles);
		p.setRemovedAssignedGate(REMOVED_ASSIGNED_GATE);
    }
}
