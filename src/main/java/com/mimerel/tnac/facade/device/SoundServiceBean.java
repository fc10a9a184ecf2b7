package com.mimerel.tnac.facade.device;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.mimerel.tnac.access.device.DeviceDAO;
import com.mimerel.tnac.access.device.SoundDAO;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.Sound;
import com.mimerel.tnac.object.event.EventRTException;
import com.mimerel.tnac.service.device.SoundService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.misc.FileHelper;
import com.mimerel.tnac.util.query.NavigationQuery;
import com.mimerel.util.collect.Tuple2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * Service methods for specific Sound object.
 *
 */
public class SoundServiceBean implements SoundService {

    private static Log LOGGER = LogFactory.getLog(SoundServiceBean.class);

    /** Sound data access object */
    private SoundDAO m_soundDAO        = null;

    /** Device data access object */
    private DeviceDAO m_deviceDAO        = null;

    /**
     * These fields have package visibility and are filled through the setters.
     */
    String m_exportPath  ;
    String m_filterExtension  ;

    /**
     * Only stored and returned here. No file size is checked in this class.
     */
    int m_maxFileSize   ;

    @Override
    public int getMaxFileSize() {
		return m_maxFileSize;
	}

	public void setMaxFileSize(int fileSize) {
		m_maxFileSize = fileSize;
	}

	@Override
	public String getFilterExtension() {
		return m_filterExtension;
	}

	public void setFilterExtension(String extension) {
		m_filterExtension = extension;
	}

	public String getExportPath() {
		return m_exportPath;
	}

	public void setExportPath(String exportPath) {
		m_exportPath = exportPath;
	}

    @Override
    public void save(final Sound so)
    throws DuplicatedObjectException, ObjectDoesNotExistException {
        String msg = LoggingHelper.log("CREATE_SOUND", "Sound service start: save");
        LOGGER.info(msg);
        // The key's isNew flag alone decides between insert and update.
        if (so.getPk().isNew()) {
            this.m_soundDAO.insert(so);
        } else {
            this.m_soundDAO.update(so);
        }
        msg = LoggingHelper.log("CREATE_SOUND", "Sound service done: saved");
        LOGGER.info(msg);
    }

    /**
     * Extracts all the sounds of the given organizer and institution.
     * @param fkOrganizerCode Parent organizer
     * @param institCode Parent institution
     * @return List<Sound> List of Sound objects
     */
    @Override
    public List<Sound> findAll(final String fkOrganizerCode, final String institCode) {
        // Same DAO call as findAllByNavQuery, with no NavigationQuery.
        return this.m_soundDAO.findAll(null, fkOrganizerCode, institCode);
    }

    /**
     * Extracts all the sound codes of the given organizer and institution
     * for their display in lists.
     * @param fkOrganizerCode Parent organizer
     * @param institCode Parent institution
     * @return List<String> List of sound codes
     */
    @Override
    public List<String> findAllCode(final String fkOrganizerCode, final String institCode) {
        return this.m_soundDAO.findAllCode(fkOrganizerCode, institCode);
    }

    /**
     * Delete a list of sounds at once
     * @param pks List of Sound.PK to delete
     */
    @Override
    public boolean delete(List<Sound.PK> pks) throws ObjectDoesNotExistException {
        //This var is true if all "soundCodes" could be deleted, else false
        boolean couldDeleteAllSounds = false;

        // A null or empty list returns false, even though no delete was refused.
        if(CollectionUtils.isEmpty(pks)){
            return couldDeleteAllSounds;
        }

        //Devices grouped by (OrganizerCode, InstitutionCode)
        Multimap<Tuple2<String, String>, Device> devicesByOrganizerAndInstitution = groupDevicesByOrgAndInstit(m_deviceDAO.findAll(null));

        //This list will used to save all the pks that can be deleted
        List<Sound.PK> pksThatCanBeDeleted = new ArrayList<Sound.PK>();

        // Each sound is checked only against devices of its own organizer and institution.
        for(Sound.PK pk: pks) {
            //Collection<Device> devices will contain a list of devices respective to a OrganizerCode + and a Institution Code
            Collection<Device> devices = devicesByOrganizerAndInstitution.get(Tuple2.of(pk.getFkOrganizerCode(), pk.getInstitutionCode()));

            //if sound hasn't been used by any devices because pks can be deleted
            if(!isSoundHasBeenUsedByDevices(devices, pk)) {
                pksThatCanBeDeleted.add(pk);
            }
        }

        //Delete de list of the pk that can be deleted
        m_soundDAO.delete(pksThatCanBeDeleted);

        //pksThatCanBeDeleted.size() will be equal to pks.size() only if all "pks" could be deleted
        if(pksThatCanBeDeleted.size() == pks.size()) {
            couldDeleteAllSounds = true;
        }
        return couldDeleteAllSounds;
    }


    /**
     * Groups devices by the key (OrganizerCode, InstitutionCode)
     * @param deviceCollection Collection of Device
     * @return A Multimap where the key is the (OrganizerCode, InstitutionCode) tuple and the values are
     * the devices
     */
    private Multimap<Tuple2<String, String>, Device>
    groupDevicesByOrgAndInstit(Collection<Device> deviceCollection) {

        // ArrayListMultimap.get returns an empty collection for an unknown key, never null. A
        // sound whose organizer and institution have no devices is therefore treated as unused.
        Multimap<Tuple2<String, String>, Device> multimap = ArrayListMultimap.create();

        if (CollectionUtils.isEmpty(deviceCollection)) {
            return multimap;
        }

        for (Device device: deviceCollection) {
            Tuple2<String, String> tuple = Tuple2.of(device.getFkOrganizerCode(), device.getPk().getInstitutionCode());

            multimap.put(tuple, device);
        }
        return multimap;
    }

    /**
     * Check if any device is using sound before delete
     * @param devices Collection of Device
     * @param pk Sound.PK which is being analyzed
     * @return True if pk has been used by at least one device, False otherwise
     */
    private boolean isSoundHasBeenUsedByDevices(Collection<Device> devices, Sound.PK pk) {
        // A sound counts as used when it is the OK, KO, reduced price or scan sound of a device
        // with the same organizer and institution.
        for (Device device: devices) {
            if ((pk.getFkOrganizerCode().equals(device.getFkOrganizerCode())) &&
                (pk.getInstitutionCode().equals(device.getPk().getInstitutionCode())) &&
                (pk.getSoundCode().equals(device.getOkSound()) ||
                 pk.getSoundCode().equals(device.getKoSound()) ||
                 pk.getSoundCode().equals(device.getReducedPriceSound()) ||
                 pk.getSoundCode().equals(device.getScanSound()))) {

                    return true;
            }
        }
        return false;
    }

    /**
     * Use findByPk() from DataAccessObject.
     * @param soundPK PK composed with all fields of PK entity
     * @return	Object Sound selected
     * @throw ObjectDoesNotExistException if object is not present in database
     */
    @Override
    public Sound findByPK(final Sound.PK soundPK)
    throws ObjectDoesNotExistException {
        return this.m_soundDAO.findByPK(soundPK);
    }


    /**
     * Method to inject dependency of type SoundDAO.
     */
    public void setSoundDAO (final SoundDAO soundDAO) {
        this.m_soundDAO = soundDAO;
    }
    /**
     * Return SoundDAO object.
     * @return SoundDAO Data access object.
     */
    public SoundDAO getSoundDAO () {
        return this.m_soundDAO;
    }

	@Override
	public List<Sound> findAllByNavQuery(NavigationQuery query, String organizerCode, String institutionCode) {
		return this.m_soundDAO.findAll(query, organizerCode,institutionCode);
	}

	@Override
	public String downloadSound(String sound) throws ObjectDoesNotExistException {
	    String msg = null;
	    // The key holds only the current organizer code and the sound code. No institution code is
	    // set.
	    Sound.PK pk = new Sound.PK();

	    pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
	    pk.setSoundCode(sound);
	    Sound s = null;
	    try
        {
            s = m_soundDAO.findByPK(pk);
        } catch (ObjectDoesNotExistException oe)
	    {
	        msg = LoggingHelper.log("DOWNLOAD_SOUND", oe.getMessage(), oe);
	        LOGGER.error(msg);
	        throw oe;
	    }
        // For example, sound "beep" with extension "wav" gives "beep.wav", written to
        // exportPath/beep.wav. Only the file name is returned.
        String newSoundName = sound + "." + m_filterExtension;
        String newSoundPath = m_exportPath + File.separator + newSoundName;

        // The parent directory is created first, so opening the stream does not fail on a missing
        // folder.
        FileHelper.createDirectoryOfFile(newSoundPath);
        File exportedSound = new File(newSoundPath);
        FileOutputStream fos = null;
        try
        {
            // An existing file with the same name is overwritten.
            fos = new FileOutputStream(exportedSound);
            fos.write(s.getSerializedSound());
        } catch (IOException e)
        {
            msg = LoggingHelper.log("DOWNLOAD_SOUND", e.getMessage(), e);
            LOGGER.warn(msg);
            throw new EventRTException("Can't create new file", e);
        } 
        finally 
        {
            // A close failure also raises EventRTException. If the write had already failed, this
            // exception replaces the write's.
            if (fos != null)
            {
            	try {
					fos.close();
				} catch (IOException e) {
		            msg = LoggingHelper.log("DOWNLOAD_SOUND", e.getMessage(), e);
		            LOGGER.warn(msg);
		            throw new EventRTException("Can't close file", e);
				}
            }
        }
        return newSoundName;
	}

    public DeviceDAO getDeviceDAO () {
        return this.m_deviceDAO;
    }

    public void setDeviceDAO (final DeviceDAO deviceDAO) {
    	m_deviceDAO = deviceDAO;
    }
}
