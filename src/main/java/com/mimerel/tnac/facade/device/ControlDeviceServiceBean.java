/*
 * Service layer for control devices that mostly forwards calls to a DeviceDAO, with its own logic
 * in four places. It keeps the partner link between cooperative PDAs consistent when devices are
 * created, saved or deleted. It builds registry values for a device, where device fields override
 * server configuration values, and writes them to a file or returns them as a string. It also
 * pings a list of devices and writes a fixed-width status report under the export path. All
 * collaborators and settings arrive through setters, so each one must be set before any method
 * that uses it runs.
 */
package com.mimerel.tnac.facade.device;

import com.mimerel.tnac.access.device.DeviceDAO;
import com.mimerel.tnac.access.device.DuplicatedIpException;
import com.mimerel.tnac.access.device.PDAConfigurationDAO;
import com.mimerel.tnac.access.serverconfig.ServerConfigDAO;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceRTException;
import com.mimerel.tnac.object.device.DeviceType;
import com.mimerel.tnac.object.device.DummyDeviceRegistryValues;
import com.mimerel.tnac.object.device.PDAConfiguration;
import com.mimerel.tnac.object.device.PDAMode;
import com.mimerel.tnac.object.gts.TurnstileId;
import com.mimerel.tnac.object.serverconfig.ServerConfig;
import com.mimerel.tnac.service.device.ControlDeviceService;
import com.mimerel.tnac.service.device.DeviceListCreationResult;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.resa.util.exception.IllegalArgumentRTException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.misc.FileConstants;
import com.mimerel.tnac.util.misc.FileHelper;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.sql.SQLException;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;

/**
 * Holds no per-call state apart from the injected DAOs and settings, so every method reads or
 * writes through the DAOs.
 */
public class ControlDeviceServiceBean implements ControlDeviceService
{
	
	private static Log LOGGER = LogFactory.getLog(ControlDeviceServiceBean.class);
	/**
	 * Data Access Object used to read and write persistent control devices
	 */
	private DeviceDAO m_deviceDAO;
	
	/**
	 * Base directory for generated files, used by both Ping and exportToRegistryFile; it stays
	 * null until setExportPath is called.
	 */
	private String m_exportPath=null;

	/**
	 * Control device synchronization delay.
	 */
	private int m_listSynchronizationDelay;

	/**
	 * Offline packets size.
	 */
	private Integer m_offlinePacketsSize;
	
	/**
	 * DAO of PDAConfiguration
	 */
	private PDAConfigurationDAO m_pdaConfigurationDAO = null;
	
	/**
	 * Only getRegistryValues uses this DAO, to read the server configuration that supplies
	 * fallback registry values.
	 */
	private ServerConfigDAO m_serverConfigDAO=null;

	/**
	 * @param pdaConfigurationDAO The pdaConfigurationDAO to set.
	 */
	public void setPdaConfigurationDAO(PDAConfigurationDAO pdaConfigurationDAO)
	{
		m_pdaConfigurationDAO = pdaConfigurationDAO;
	}

	/**
	 * @return Returns the pdaConfigurationDAO.
	 */
	public PDAConfigurationDAO getPdaConfigurationDAO()
	{
		return m_pdaConfigurationDAO;
	}

	public DeviceDAO getDeviceDAO()
	{
		return m_deviceDAO;
	}
	
	public void setDeviceDAO(DeviceDAO deviceDAO)
	{
		m_deviceDAO = deviceDAO;
	}
	
	public void setOfflinePacketsSize(Integer offlinePacketsSize)
	{
		// Stored as an Integer, so getOfflinePacketsSize returns null until this setter has run.
		m_offlinePacketsSize = offlinePacketsSize;
	}
	
	
	/*
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#getOfflinePacketsSize()
	 */
	public Integer getOfflinePacketsSize()
	{
		return m_offlinePacketsSize;
	}
	
	/*
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#getListSynchronizationDelay()
	 */
	public int getListSynchronizationDelay()
	{
		return m_listSynchronizationDelay;
	}
	
	/**
	 * @param listSynchronizationDelay List synchronization delay to set.
	 */
	public void setListSynchronizationDelay(int listSynchronizationDelay)
	{
		// The delay is only stored here and handed back by the getter; nothing in this class acts
		// on it.
		m_listSynchronizationDelay = listSynchronizationDelay;
	}
	
    /**
     * 
     * If the device is a PDA, the linked partner is also selected or
     * unselected
     * 
     * @param device device which was updated or created
     * @throws ObjectDoesNotExistException 
     */
    private void updatePartnerOfDevice(Device device) throws ObjectDoesNotExistException{
        // Non-PDA devices are left alone. For a PDA, any device still pointing at it is unlinked
        // first, and only then is the new partner linked. Because of this order, switching a PDA
        // from Cooperative to Standalone, or to another partner, never leaves a stale back-link.
        if(device.getDeviceType()==DeviceType.PDA) {
            // Unselect old partner if still exists
            Device oldPartner = m_deviceDAO.findPartner(device.getPk().getDeviceCode(), device.getPk().getInstitutionCode());
            // findPartner looks for the device whose partner field names this device code in the
            // same institution; null means no device currently links to it.
            if(oldPartner!=null) {
                // Old partner found, change corresponding fields.
                oldPartner.setPartner("");
                // Unselect linked pda.
                oldPartner.setPdaMode(PDAMode.Standalone);
                // udpate change
                m_deviceDAO.updatePartner(oldPartner);
            }

            // Select new partner if applicable
            if(device.getPdaMode() == PDAMode.Cooperative) {
                // New partner found, create objetc and change corresponding fields.
                
                Device.PK pk = new Device.PK();
                // The partner is looked up in the PDA's own institution, so a cooperative pair
                // must share an institution code.
                pk.setDeviceCode(device.getPartner());
                pk.setInstitutionCode(device.getPk().getInstitutionCode());

                // select parner value
                Device partner = m_deviceDAO.findByPK(pk);
                // Writes the back-link so the two PDAs name each other. If the partner code does
                // not exist, findByPK throws ObjectDoesNotExistException and this link is never
                // written.
                partner.setPartner(device.getPk().getDeviceCode());
                // Select linked pda.
                partner.setPdaMode(PDAMode.Cooperative);
                // udpate change
                m_deviceDAO.updatePartner(partner);
            }
        }
    }
    
    /**
     * Create devices defined in the list deviceList
     * 
     * @throws ObjectDoesNotExistException
     * 			If the partner of a cooperative PDA does not exist
     */
	public DeviceListCreationResult createDeviceList(List<Device> deviceList) throws ObjectDoesNotExistException
	{

	    String msg = LoggingHelper.log("CREATE_CONTROL_DEVICE", "Control device service start: createDeviceList");
        LOGGER.info(msg);
	    
		DeviceListCreationResult result = new DeviceListCreationResult();
	    
		// Each device is handled on its own. Duplicate IP and duplicate code failures are recorded
		// in the result and the loop goes on, but an ObjectDoesNotExistException from the partner
		// update leaves the method and no later device is processed.
		for (int i = 0; i < deviceList.size(); i++)
		{
			Device device = deviceList.get(i);
		    	try
		    	{
			    	m_deviceDAO.insert(device);
			    	// Runs only after a successful insert, so a device rejected as a duplicate
			    	// never changes any partner links.
			    	updatePartnerOfDevice(device);
		    	}
			catch (DuplicatedIpException e)
	    		{
	    			msg = "Duplicated ip error when creating device "+device.getPk().getDeviceCode()+", ip = "+device.getIpAddress();
	    			LOGGER.warn(msg,e);
	    			// The exception itself is kept, so callers can read which IP clashed from it
	    			// instead of from a device code.
	    			result.getDuplicatedIpExceptions().add(e);
	    		} 
	    		catch (DuplicatedObjectException e)
	    		{
	    		    msg = "Duplicated device error when creating device " + device.getPk().getDeviceCode();
	    			LOGGER.warn(msg,e);
	    			// Only the device code is recorded for duplicate codes, unlike the IP case,
	    			// which keeps the whole exception.
	    			result.getDuplicatedCodes().add(device.getPk().getDeviceCode());
	    		}		
		}
		
		msg = LoggingHelper.log("CREATE_CONTROL_DEVICE", "Control device service done: devices are created");
        LOGGER.info(msg);
		
		// An empty input list gives a result with both collections as the constructor left them.
		return result;
		
	}

	/**
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#save(Device, boolean)
	 */
	public void save(Device device, boolean isSoundFilesUpdate) throws DuplicatedObjectException,
			ObjectDoesNotExistException, SQLException
	{	
		// The device is persisted and its partner links updated before the sound timestamp is
		// touched. If save throws, the timestamp stays as it was.
		save(device);
		if (isSoundFilesUpdate)
		{
			updateSoundLastUpdateTimestamp(device);
		}
	}
	
	/**
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#save(com.mimerel.tnac.object.device.Device)
	 */
	public void save(Device device) throws DuplicatedObjectException,
			ObjectDoesNotExistException, SQLException
	{
	    String msg = LoggingHelper.log("CREATE_CONTROL_DEVICE", "Control device service start: save");
        LOGGER.info(msg);
	    
		// The key decides insert or update. Duplicate codes are only reported for new devices, and
		// update failures surface as SQLException.
		if (device.getPk().isNew())
		{				
			try
			{
				m_deviceDAO.insert(device);
			}
			catch (DuplicatedObjectException e)
			{
				throw e;
			}
		}
		
		else
		{
			try
			{
				m_deviceDAO.update(device);
			}
			catch (DataAccessException dae)
			{
				// A DataAccessException from the update becomes a checked SQLException with no
				// message, and the partner update below is skipped.
				throw new SQLException();
			}
		}		
		// Update the pda partner if device is a PDA :
		updatePartnerOfDevice(device);
		
		msg = LoggingHelper.log("CREATE_CONTROL_DEVICE", "Control device service done: saved");
        LOGGER.info(msg);
	}

	/**
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#updateServerUpdate
	 * 			(List<Device> deviceList, String organizerCode, String institutionCode)
	 */
	public int updateServerUpdate(List<Device> deviceList, String organizerCode, String institutionCode)
	{
		// Forwards the list with its organizer and institution scope; the int returned is whatever
		// the DAO reports.
		return m_deviceDAO.updateServerUpdate(deviceList, organizerCode, institutionCode);
	}
	
	/**
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#updateServerUpdateAllPDA
	 * 			(String organizerCode, String institutionCode)
	 */
	public int updateServerUpdateAllPDA(String organizerCode, String institutionCode)
	{
		return m_deviceDAO.updateServerUpdateAllPDA(organizerCode, institutionCode);
	}

	/**
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#findAll()
	 */
	public List<Device> findAll()
	{
		// A null navigation query is passed to the DAO, which is how this method asks for every
		// device.
		return m_deviceDAO.findAll(null);
	}

	/**
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#findAllByNavQuery(NavigationQuery, boolean, boolean)
	 */
	public List<Device> findAllByNavQuery(NavigationQuery navQuery, boolean allOrganizers, boolean allInstitutions)
	{
		// allOrganizers takes priority. If it is true, the organizer-wide query runs whatever
		// allInstitutions is. The institution-wide query runs only for allInstitutions true with
		// allOrganizers false, and with both false the plain findAll runs with the query.
		if (allInstitutions && !allOrganizers)
		{
			return m_deviceDAO.findAllPerInstitution(navQuery);
		}
		
		else if (allOrganizers)
		{
			return m_deviceDAO.findAllPerOrganizer(navQuery);
		}
		
		else
		{
			return m_deviceDAO.findAll(navQuery);
		}
		
	}

	/*
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#findAllCode(java.lang.String, java.lang.String)
	 */
	public List<String> findAllCode(String institutionCode, String organizerCode)
	{
		// The parameters arrive as institution then organizer but go to the DAO as organizer then
		// institution; keep this order when changing either signature.
		return m_deviceDAO.findAllCode(organizerCode, institutionCode);
	}

	/*
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#findAllDevices(java.lang.String, java.lang.String)
	 */
	public List<Device> findAllDevices(String institutionCode, String organizerCode)
	{
		// The same argument swap as findAllCode is applied here.
		return m_deviceDAO.findAllDevices(organizerCode, institutionCode);
	}
	
	public Device findByTurnstileId(TurnstileId turnstileId, String institutionCode)
	throws ObjectDoesNotExistException
	{
		return m_deviceDAO.findByTurnstileId(turnstileId, institutionCode);
	}
	

	/**
     * @see com.mimerel.tnac.service.device.ControlDeviceService#delete(List)
     */
	public void delete(List listPk) throws ObjectDoesNotExistException
	{
	    for(Object obj : listPk){
	        // Every element must be a Device.PK; any other type throws ClassCastException and
	        // stops the loop partway through.
	        Device.PK pk = (Device.PK)obj;
	        // Unselect selected partner.
	        Device oldPartner = m_deviceDAO.findPartner(pk.getDeviceCode(), pk.getInstitutionCode());
	        if(oldPartner!=null){
	            oldPartner.setPartner("");
	            // Change the type of old partner in standalone.
	            oldPartner.setPdaMode(PDAMode.Standalone);
	            m_deviceDAO.updatePartner(oldPartner);
	        }
	         
	        // Partner links are cleared before the lookup, so a missing device still unlinks its
	        // partner before findByPK throws ObjectDoesNotExistException.
	        Device device = m_deviceDAO.findByPK(pk);
	        // The PDA configuration key needs the organizer code, which only the loaded device
	        // carries, so this step has to come after findByPK.
	        if(DeviceType.PDA.equals(device.getDeviceType())) {
	        	// Delete pda configuration also
	        	PDAConfiguration.PK pdaPK = new PDAConfiguration.PK(
	        			pk.getDeviceCode(), 
	        			device.getFkOrganizerCode(),
	        			pk.getInstitutionCode());
	        	PDAConfiguration pdaConfiguration = new PDAConfiguration();
	        	pdaConfiguration.setPk(pdaPK);
	        	m_pdaConfigurationDAO.delete(pdaConfiguration);
	        }
	        // The device row is deleted last, after its partner link and PDA configuration are
	        // gone.
	        m_deviceDAO.delete(device);
	    }
	}
	
	/**
     * @see com.mimerel.tnac.service.device.ControlDeviceService#findByPK(Device.PK)
     */
    public Device findByPK(Device.PK deviceId) throws ObjectDoesNotExistException
    {
        return m_deviceDAO.findByPK(deviceId);
    }
    
    /*
     * @see com.mimerel.tnac.service.device.ControlDeviceService#findByPK(com.mimerel.tnac.object.device.Device.PK, java.lang.String, java.lang.String)
     */
    public Device findByPK(Device.PK deviceId, java.lang.String organizerCode, java.lang.String institutionCode) throws ObjectDoesNotExistException
    {
        return m_deviceDAO.findByPK(deviceId, organizerCode, institutionCode);
    }
    
    /**
     * @see com.mimerel.tnac.service.device.ControlDeviceService#findByIP(String,String)
     */
    public Device findByIP(String ip, String instCode) throws ObjectDoesNotExistException
    {
    	return m_deviceDAO.findByIP(ip, instCode);
    }

    
  	/*
     * @see com.mimerel.tnac.service.device.ControlDeviceService#findOrganizerCode(com.mimerel.tnac.object.device.Device.PK)
     */
    public String findOrganizerCode(Device.PK devicePK)
    {
        return m_deviceDAO.findOrganizerCode(devicePK);
    }    
    
    /**
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#updateDeviceTimestamp(Device)
	 */
	public void updateDeviceTimestamp(Device device)
	{
		m_deviceDAO.updateDeviceTimestamp(device);
	}
	
    /**
     * @see com.mimerel.tnac.service.device.ControlDeviceService#updateSoundLastUpdateTimestamp(Device)
     */
	public void updateSoundLastUpdateTimestamp(Device device)
	{
		m_deviceDAO.updateSoundLastUpdateTimestamp(device);
	}
	
	/**
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#updateCabVersion(Device)
	 */
	public void updateCabVersion(Device device)
	{
		m_deviceDAO.updateCabVersion(device);
	}
	
	/**
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#updateDeviceLastSynchro(Device)
	 */
	public void updateDeviceLastSynchro(Device device)
	{		
		m_deviceDAO.updateDeviceLastSynchro(device);
	}
	
	
	/**
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#updateStoreSpace(Device)
	 */
	public void updateStoreSpace(Device device)
	{
		m_deviceDAO.updateStoreSpace(device);
	}
	
	/**
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#findByType
	 * 			(String deviceType, String organizerCode, String institutionCode)
	 */
	public List<Device> findByType(String deviceType, String organizerCode, String institutionCode)
	{
		// Enum.valueOf needs the exact constant name; an unknown string throws
		// IllegalArgumentException and null throws NullPointerException. The single type is
		// wrapped in an EnumSet so the multi-type DAO query can be reused.
		EnumSet<DeviceType> types = EnumSet.of(DeviceType.valueOf(deviceType));
		
		return m_deviceDAO.findByTypes(types, organizerCode, institutionCode);
	}
	
	/*
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#findByTypes(java.util.EnumSet, java.lang.String, java.lang.String)
	 */
	public List<Device> findByTypes(EnumSet<DeviceType> deviceTypes, String organizerCode, String institutionCode)
    {
        return m_deviceDAO.findByTypes(deviceTypes, organizerCode, institutionCode);
    }
	
	public List<Device> findByTypeAndModel(String org, String inst, String[] deviceTypes, String deviceModel)
	{
		return m_deviceDAO.findByTypeAndModel(org, inst, deviceTypes, deviceModel);
	}
	
	/**
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#findNotAssociatedByType
	 * 			(java.lang.String, java.lang.String)
	 * Find all the unassociated PDAs in the given PDA mode.
	 */
	public List<Device> findNotAssociatedByType(String pdaMode, String institutionCode) throws ObjectDoesNotExistException
	{
		return m_deviceDAO.findNotAssociatedByType(pdaMode);
	}

	public void updateBatteryStatus(Device device) {
		m_deviceDAO.updateBatteryStatus(device);
	}

    private DummyDeviceRegistryValues getRegistryValues(Device.PK pk) throws ObjectDoesNotExistException {
    	// Loads the device, throwing ObjectDoesNotExistException if it is missing, and the server
    	// configuration for its institution. Each registry value is then resolved field by field.
    	Device device = m_deviceDAO.findByPK(pk);
    	ServerConfig.PK pk2 = new ServerConfig.PK(pk.getInstitutionCode());
    	// The organizer comes from the current logging context, not from the device, so the server
    	// configuration used depends on who is calling.
    	pk2.setOrganizerCode(LoggingHelper.getCurrentOrgCode());
    	ServerConfig serverConfig = m_serverConfigDAO.findByPK(pk2);
    	String essid;
    	String country;
    	String wepkey;
    	String ip;
    	String netmask;
    	String channel;
    	String network_mode;
    	
		// essid, country, wepkey and network mode each use the device value when it is non-null
		// and otherwise fall back to the server configuration. For example, a device with a null
		// essid gets the server essid.
		if (device.getEssid() == null) {
			essid = serverConfig.getEssid();
		} else {
			essid = device.getEssid();
		}
		
		if (device.getCountry() == null) {
			country = serverConfig.getCountry().toString();
		} else {
			country = device.getCountry().toString();
		}
		
		if (device.getWepKey() == null) {
			wepkey = serverConfig.getWepkey().toString();
		} else {
			wepkey = device.getWepKey().toString();
		}
		
		// IP and netmask have no server config fallback,
		// they are taken from the device as they are.
		ip = (device.getIpAddress()!=null) ? device.getIpAddress() : null;
		
		netmask = (device.getNetmask());
		
		// same as IP and netmask
		channel = (device.getChannel()!=null) ? device.getChannel().toString() : null;
		
		// Network mode is the one value that must be found somewhere. When both the device and the
		// server configuration lack it, the problem is logged and a DeviceRTException is thrown.
		if (device.getNetworkMode() == null) {
			if(serverConfig.getNetworkMode()==null){
				IllegalArgumentRTException ex = new IllegalArgumentRTException("Initial server_config has missing network mode when inserting organizer");
				String msgLog = LoggingHelper.log("EXPORT_CONTROL_DEVICE", ex.getMessage(), ex);
				LOGGER.warn(msgLog);
				throw new DeviceRTException("Initial server_config has missing network mode when inserting organizer", ex);
			}
			network_mode = serverConfig.getNetworkMode().toString();
		} else {
			network_mode = device.getNetworkMode().toString();
		}
		
		PDAMode pdamode=device.getPdaMode();
		
		DummyDeviceRegistryValues values = new DummyDeviceRegistryValues();
		// Init takes its arguments in this fixed order, where network_mode comes before netmask
		// and channel; keep the order if fields are added.
		values.Init(essid, country, wepkey, ip, network_mode, netmask, channel, pdamode);
		return values;
	}   
    
	/*
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#findByCalendarOrProduct(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public List<Device> findByCalendarOrProduct(
			String eventCode, 
			String organizerCode, 
			String productCode, 
			String calendarCode, 
			String institutionCode)
	{
		return m_deviceDAO.findByCalendarOrProduct(eventCode, organizerCode, productCode, calendarCode, institutionCode);
	}
	
	/*
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#findByEventOrSector(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public List<Device> findByEventOrSector(
			String eventCode, 
			String organizerCode, 
			String sectorCode, 
			String gateCode, 
			String institutionCode)
	{
		return m_deviceDAO.findByEventOrSector(eventCode, organizerCode, sectorCode, gateCode, institutionCode);
	
	}
	
	/**
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#Ping(List<Device.PK>)
	 */
	public String Ping(List<Device.PK> listToPing){
		// path is both the result and the failure signal: it is set once the file name is known
		// and reset to null by the outer catch.
		String path = null;

		try {
			Device device;
			// One slot per requested key. Slots are filled in order only for devices that are
			// found, so any trailing slots left by missing devices stay null.
			String[] parsedStringList = new String[listToPing.size()];
			
			FileOutputStream fichier = null;
			OutputStreamWriter osw = null;
			// The file name combines the current institution and organizer codes with the current
			// time in milliseconds, so each report goes to a new file.
			String filename = FileHelper.generateFileName(LoggingHelper.getCurrentInstCode(), LoggingHelper.getCurrentOrgCode(), "PDA_Status", Long.toString(System.currentTimeMillis()), "txt");
			// This uses a literal slash, while exportToRegistryFile uses
			// FileConstants.FILE_SEPARATOR.
			path = getExportPath() + "/" + filename;
			FileHelper.createDirectoryOfFile(path);
			File f = new File(path);

			int i = 0;
			for (Iterator iter = listToPing.iterator(); iter.hasNext();) {
				Device.PK pk = (Device.PK) iter.next();
				try {
					device = this.findByPK(pk);
				} catch (ObjectDoesNotExistException e1) {
					LOGGER.warn(LoggingHelper.log("PING_CONTROL_DEVICE", "Device " + pk.getDeviceCode() + " not found. " +e1.getMessage()));
					continue;
				}
				// The address is resolved from the stored IP string. An UnknownHostException is
				// not caught here, so it ends the whole report at the outer catch.
				InetAddress ia = InetAddress.getByName(device.getIpAddress());
				String connectionStatus="False";
				String time = "0";
				// tic is a double, so the difference is a double and the time text looks like
				// "12.0" rather than "12".
				double tic = System.currentTimeMillis();
				// Waits up to 5000 ms for each device in turn, so a list of unreachable devices
				// takes about five seconds per entry.
				if (ia.isReachable(5000)) {
					time  = String.valueOf(System.currentTimeMillis() - tic);
					if(!time.equals("0.0")) {
						// A measured time of zero is reported as not connected.
						connectionStatus="True";
					}
				}
				String parsedDevice = ParsePing(device.getPk().getDeviceCode(), device.getDeviceType().toString(), connectionStatus, time);
				// i grows only for devices that were found, which keeps the filled slots
				// contiguous.
				parsedStringList[i] = parsedDevice;
				i++;
			}

			// Parse the output to display it in a file
			
			try {
				fichier = new FileOutputStream(f);
				osw = new OutputStreamWriter(fichier, "UTF-8");
				// The header words are spaced to match the column widths that ParsePing pads to.
				osw.write("Name          Type          Connected          Time");
				// Write every line in file, skipping devices that were not found.
				
				for (String string : parsedStringList) {
					if (string == null) {
						continue;
					}
					osw.write("\n\r");
					osw.write(string);
				}

			} catch (IOException ioe) {
				LOGGER.warn(LoggingHelper.log("PING_CONTROL_DEVICE", ioe.getMessage(), ioe));
				throw new DeviceRTException("Can't create new file", ioe);
			} finally {
				// The writer is closed before the stream it wraps. A close failure is turned into
				// a DeviceRTException, which the outer catch turns into a null return.
				try {
					if (osw != null)
						osw.close();
					if (fichier != null)
						fichier.close();
				} catch (IOException e) {
					LOGGER.warn(LoggingHelper.log("PING_CONTROL_DEVICE", e.getMessage(), e));
					throw new DeviceRTException("Can't close file", e);
				}

			}
		} catch(Exception e){
			// This catch logs and swallows every failure, including the DeviceRTException thrown
			// from the write block. Callers therefore get null back whenever the report failed.
			LOGGER.warn(LoggingHelper.log("PING_CONTROL_DEVICE", "Problems when writing the Ping Report. "+e.getMessage(), e));
			path = null;
		}
		return path;

	}
	/**
	 * Allow to parse the String that should be displayed, it's a way to 1/give name to column
	 * 2/Nice display wihout capture display.
	 * 
	 * @param name Name of the device
	 * @param type Type of the device
	 * @param connected If the device was connected to the server.
	 * @param time Time before the server responded true, else "0"
	 * @return One line of the file.
	 */
	private String ParsePing(String name, String type, String connected, String time){
		// Pads name and type to 14 characters and connected to 19, then appends time without
		// padding. For example, name "PDA1" (4 chars) gets 10 spaces and "True" gets 15. A value
		// at or over its width gets no padding, so later columns shift.
		String tempName = name;
		// Sized of columns are hardcoded. 
		// Padding every column to a fixed width keeps the display aligned.

		// Parse name size
		for(int i=0; i<14-name.length(); i++){
			tempName += " ";
		}
		// Parse type size
		tempName += type;
		for(int i=0 ; i<14-type.length(); i++){
			tempName += " ";
		}
		// Parse connected size
		tempName += connected;
		for(int i=0 ; i<19-connected.length(); i++){
			tempName += " ";
		}
		// Parse time size/
		tempName += time;
		return tempName;
	}
		
    /**
     * @see com.mimerel.tnac.service.device.ControlDeviceService#exportToRegistryFile(Device)
     */	
    public String exportToRegistryFile(Device device) 
    	throws ObjectDoesNotExistException 
    {
    	LOGGER.info(LoggingHelper.log("EXPORT_CONTROL_DEVICE", "Start to export control device"));
    	// Resolved before any file is opened, so a missing device or network mode fails without
    	// creating the file.
    	DummyDeviceRegistryValues values = getRegistryValues(device.getPk());
    	FileOutputStream fichier = null;
    	OutputStreamWriter osw = null;
    	String filename = generateRegistryFilename(device.getFkOrganizerCode(), device.getPk().getDeviceCode());
    	// The full path is built from m_exportPath, but only the bare file name is returned to the
    	// caller.
    	String path = m_exportPath + FileConstants.FILE_SEPARATOR + filename;
    	FileHelper.createDirectoryOfFile(path);    	
		File f = new File(path);

    	try
    	{
    		fichier = new FileOutputStream(f);   
    		osw = new OutputStreamWriter(fichier, "UTF-8");    		
    		 
    		// Each key string is written as-is in index order, with no separator added, so any
    		// line breaks must come from getKeyString itself.
    		for (int i = 0; i < values.getLength(); i++)
    		{
    			osw.write(values.getKeyString(i));
    		}
    	}    	
    	catch (IOException ioe)
        {
    		LOGGER.warn(LoggingHelper.log("EXPORT_CONTROL_DEVICE", ioe.getMessage(), ioe));
    		throw new DeviceRTException("Can't create new file", ioe);
        }
        finally
        {
          	// An exception thrown from this finally block replaces any exception already leaving
          	// the try block.
          	try
	        {
          		if (osw != null)
	        		osw.close();
	        	
	        	if (fichier != null)
	        		fichier.close();
	        }
        	catch (IOException e)
    		{	
        		LOGGER.warn(LoggingHelper.log("EXPORT_CONTROL_DEVICE", e.getMessage(), e));
        		throw new DeviceRTException("Can't close file", e);
    		} 
        }
    	
    	LOGGER.info(LoggingHelper.log("EXPORT_CONTROL_DEVICE", "Export control device successful"));
    	// The caller receives the file name only and must join it with the export path to locate
    	// the file.
    	return filename;
    } 
    
    /**
     * @see com.mimerel.tnac.service.device.ControlDeviceService#exportToRegistryString(Device.PK)
     */	
    public String exportToRegistryString(Device.PK deviceId) throws ObjectDoesNotExistException
    {
    	StringBuffer sb = new StringBuffer();    	  
    	// Uses the same getRegistryValues and the same key order as exportToRegistryFile, so the
    	// string matches the file contents for the same device.
    	DummyDeviceRegistryValues values = getRegistryValues(deviceId);
    	
    	for (int i = 0; i < values.getLength(); i++)
		{   
    		sb.append(values.getKeyString(i));
		}  	
    	
    	return sb.toString();
    } 
    
	public String getExportPath() {
		return m_exportPath;
	}
	
	public void setExportPath(String exportPath) {
		m_exportPath = exportPath;
	}

	public ServerConfigDAO getServerConfigDAO() {
		return m_serverConfigDAO;
	}

	public void setServerConfigDAO(ServerConfigDAO serverConfigDAO) {
		m_serverConfigDAO = serverConfigDAO;
	}
    
    /**
     * 
     * @param organizerCode organizer where the device has been created
     * @param deviceCode device code
     * @return Proposal of the registry file name.
     */
    public String generateRegistryFilename(String organizerCode, String deviceCode){
    	// For organizer "ORG" and device "D1" this gives "tnac_ORG_D1.reg". Null codes become the
    	// text "null" in the name.
    	return "tnac_"+organizerCode+"_"+deviceCode+".reg";
    }

	/*
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#updateSendOfflineChecks(com.mimerel.tnac.object.device.Device)
	 */
	public int updateSendOfflineChecks(Device device)
	{
		// Returns the DAO's int result unchanged.
		return m_deviceDAO.updateSendOfflineChecks(device);
	}
	
	/*
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#updateResponseTime(com.mimerel.tnac.object.device.Device, int)
	 */
	public void updateResponseTime(Device deviceID, int responseTime)
	{
		m_deviceDAO.updateResponseTime(deviceID, responseTime);
	}
	
	/*
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#updateOfflineQueueSize(com.mimerel.tnac.object.device.Device)
	 */
	public void updateOfflineQueueSize(Device deviceID)
	{
		m_deviceDAO.updateOfflineQueueSize(deviceID);
	}
	
	/*
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#updateOrganizerCode(java.util.List)
	 */
	public void updateOrganizerCode(List<Device> devices)
	{
		m_deviceDAO.updateOrganizerCode(devices);
	}
	
	/*
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#setUpdateConfigUsed(boolean)
	 */
	public void setUpdateConfigUsed(boolean installedOrMoved)
	{
		m_deviceDAO.setUpdateConfigUsed(installedOrMoved);
	}
	
	/*
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#isUpdateConfigUsed()
	 */
	public boolean isUpdateConfigUsed()
	{
		return m_deviceDAO.isUpdateConfigUsed();
	}
	
	/*
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#sychronizeDeviceStats()
	 */
	public boolean sychronizeDeviceStats()
	{
		boolean checkWorked;
		
		try
		{
			// Any exception from the DAO, checked or runtime, is caught below and reported only as
			// false; the exception itself is neither logged nor rethrown.
			m_deviceDAO.sychronizeDeviceStats();
			checkWorked = true;
		}
		
		catch (Exception e)
		{
			checkWorked = false;
		}
		
		return checkWorked;
		
	}
	
	/*
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#updateCheckFlow(java.lang.String, java.lang.String, java.lang.String)
	 */
	public String updateCheckFlow(
			String deviceId, 
			String organizerCode, 
			String institutionCode)
	{
		// Returns the DAO's string unchanged; this class does not interpret it.
		return m_deviceDAO.updateCheckFlow(deviceId, organizerCode, institutionCode);
	}

	/*
	 * @see com.mimerel.tnac.service.device.ControlDeviceService#updateStatus(com.mimerel.tnac.object.device.Device)
	 */
	public void updateStatus(Device device) 
	{
		m_deviceDAO.updateStatus(device);
	}

	public void updateCabName(Device device) {
		m_deviceDAO.updateCabName(device);
	}
}
