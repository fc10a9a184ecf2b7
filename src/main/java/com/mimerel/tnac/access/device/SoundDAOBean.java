/*
 * Stores and reads sounds through the sound statements of the inherited SQL map template, scoping
 * most work to the session's organizer and institution taken from LoggingHelper. findByPK, delete
 * and update overwrite those two key fields on the caller's PK, while inserts fill them only when
 * they are empty. Duplicate keys become DuplicatedObjectException; for the list insert this
 * happens only after every sound has been tried. After an update, updateServerUpdateAllPDA is
 * called on the injected ControlDeviceService for that organizer and institution, and a failure
 * there is logged and swallowed.
 */
package com.mimerel.tnac.access.device;

import com.mimerel.tnac.access.serverconfig.ServerConfigDAO;
import com.mimerel.tnac.object.device.Sound;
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
 * DAO bean for SoundBean.
 *
 */
public class SoundDAOBean  extends GenericSqlMapDao implements SoundDAO {

    /**
     * LOGGER.
     */
    private static Log LOGGER = LogFactory.getLog(SoundDAOBean.class);

    /**
     * Database name.
     */
    private String m_dbName;

    /** {@link ServerConfigDAO}. */
    private ServerConfigDAO m_serverConfigDAO;

    /** dummy TS. */
    private final String DUMMY_TIMESTAMP = "2007-01-01 01:01:01";

    /** ControlDeviceService . */
    private ControlDeviceService m_controlDevice = null;

    /**
     * Gets database name.
     * @return dbName
     */
    public String getDbName() {
        return m_dbName;
    }

    /**
     * Sets database name.
     * @param dbName Name
     */
    public void setDbName(String dbName) {
        m_dbName = dbName;
    }


    /**
     * Gets {@link ControlDeviceService}.
     * @return {@link ControlDeviceService}
     */
    public ControlDeviceService getControlDevice() {
        return m_controlDevice;
    }

    /**
     * Sets {@link ControlDeviceService}.
     * @param controlDevice controlDevice
     */
    public void setControlDevice(ControlDeviceService controlDevice) {
        // update relies on this service for the PDA notification; if it is left unset, each
        // notification attempt fails and is only logged.
        this.m_controlDevice = controlDevice;
    }

    /**
     * {@inheritDoc}
     * @see SoundDAO#getAllTable()
     */
    @SuppressWarnings("unchecked")
    public List<Sound> getAllTable() {
        // No parameter is passed, so the statement receives no organizer or institution to filter
        // on.
        return getConvenienceSqlMapClientTemplate().queryForList("sound.getAllTable");
    }

    /**
     * {@inheritDoc}
     * @see SoundDAO#findAll(NavigationQuery, String, String)
     */
    @SuppressWarnings("unchecked")
    public List<Sound> findAll(NavigationQuery query, String organizerCode, String instCode) {
        // The map carries five named parameters for sound.findAll: three paging values and the
        // organizer and institution codes.
        Map<String, Object> param = new HashMap<String, Object>(5);

        Integer indexFrom = null;
        Integer indexTo = null;
        Integer nbrRows = null;
        // Without a query, all three paging values stay null and are still put in the map. With
        // one, nbrRows is the span between the bounds, so indexFrom 20 and indexTo 30 give 10.
        if (query != null) {
            indexFrom = query.getIndexFrom();
            indexTo = query.getIndexTo();
            nbrRows = indexTo - indexFrom;
        }


        param.put("indexFrom",indexFrom);
        param.put("indexTo", indexTo);
        param.put("nbrRows", nbrRows);
        param.put("organizerCode", organizerCode);
        param.put("institutionCode", instCode);

        return getConvenienceSqlMapClientTemplate().queryForList("sound.findAll", param);
    }

    /**
     * {@inheritDoc}
     * @see SoundDAO#findAllCode(String, String)
     */
    @SuppressWarnings("unchecked")
    public List<String> findAllCode(String organizerCode, String instCode) {
        // The organizer and institution arguments are used as given, with no fallback to the
        // session values.
        Map<String, Object> param = new HashMap<String, Object>(2);
        param.put("organizerCode", organizerCode);
        param.put("institutionCode", instCode);

        return getConvenienceSqlMapClientTemplate().queryForList("sound.findAllCode", param);
    }


    /**
     * {@inheritDoc}
     * @see SoundDAO#findByPK(Sound.PK)
     */
    public Sound findByPK(Sound.PK pk) throws ObjectDoesNotExistException {
        // Any organizer or institution already in the caller's key is replaced by the session's,
        // which keeps the lookup inside the current scope and changes the caller's PK object.
        pk.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
        Sound sound = (Sound) getConvenienceSqlMapClientTemplate().queryForObject("sound.findByPK", pk);
        // A missing row is never returned as null here; it becomes ObjectDoesNotExistException
        // after a warning.
        if (sound == null) {
            ObjectDoesNotExistException nodae = new ObjectDoesNotExistException("sound.PK ");
            LOGGER.warn(LoggingHelper
                    .log("FIND_SOUND_BY_PK", "findByPK throws ObjectDoesNotExistException",
                    pk, nodae));
            throw nodae;
        }
        return sound;
    }


    /**
     * {@inheritDoc}
     * @see SoundDAO#delete(List<Sound.PK>)
     */
    public int delete(List<Sound.PK> soundPKList) {
        // A null list is ignored. Each key goes through delete(Sound.PK), which skips null entries
        // and rescopes the others, and the result is 0 however many rows were removed.
        if (soundPKList != null) {
            for (int i = 0; i < soundPKList.size(); i++) {
                Sound.PK entry = soundPKList.get(i);
                delete(entry);
            }
        }
        return 0;
    }


    /**
     * {@inheritDoc}
     * @see SoundDAO#delete(Sound.PK)
     */
    public int delete(Sound.PK soundPK) {
        if (soundPK != null) {
            // The organizer and the institution are forced to the current ones.
            soundPK.setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
            soundPK.setInstitutionCode(LoggingHelper.getCurrentInstCode());
            getConvenienceSqlMapClientTemplate().delete("sound.delete", soundPK);
        }
        return 0;
    }

    /**
     * {@inheritDoc}
     * @see SoundDAO#deleteAll()
     */
    public int deleteAll() {
        // The count from the template is discarded and 0 is returned.
        getConvenienceSqlMapClientTemplate().delete("sound.deleteAll");
        return 0;
    }

    /**
     * {@inheritDoc}
     * @see SoundDAO#insert(Sound)
     */
    public void insert(Sound sound) throws DuplicatedObjectException {
        try {
            // Defaults apply only to missing values: organizer and institution are filled when
            // null or empty, and lastUpdateUser only when null, so an empty user string is kept.
            if (sound.getPk().getFkOrganizerCode() == null
                    || sound.getPk().getFkOrganizerCode().length() == 0) {
                sound.getPk().setFkOrganizerCode(
                        LoggingHelper.getCurrentOrgCode());
            }
            if (StringUtils.isEmpty(sound.getPk().getInstitutionCode())) {
                sound.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
            }
            if (sound.getPk().getLastUpdateUser() == null) {
                sound.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
            }
            getConvenienceSqlMapClientTemplate().insert("sound.insert", sound);
        } catch (DataIntegrityViolationException dive) {
            // The exception is keyed on the sound code and keeps the violation as its cause.
            DuplicatedObjectException el = new DuplicatedObjectException(sound.getPk().getSoundCode(), dive);
            LOGGER.warn(LoggingHelper.log("CREATE_SOUND",
                            "This sound already exist", sound, el));
            throw el;
        }
    }

    /**
     * {@inheritDoc}
     * @see SoundDAO#insert(List<Sound>)
     */
    public void insert(List<Sound> soundList) throws DuplicatedObjectException {
        // The codes of sounds that failed are gathered here so that a single exception can report
        // all of them.
        List<String> duplicatedCodes = new ArrayList<String>();
        for (Sound sound : soundList) {
            // Each sound has its own try, so a duplicate does not stop the loop. Inserting A, B
            // and C where B already exists leaves A and C inserted and throws with B's code. Only
            // institution and organizer are defaulted here; lastUpdateUser is sent as the caller
            // set it.
            try {
                if (StringUtils.isEmpty(sound.getPk().getInstitutionCode())) {
                    sound.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
                }
                if (StringUtils.isEmpty(sound.getPk().getFkOrganizerCode())) {
                    sound.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
                }
                getConvenienceSqlMapClientTemplate().insert("sound.insert", sound);
            } catch (DataIntegrityViolationException dive) {
                LOGGER.warn(LoggingHelper.log("CREATE_SOUND",
                        "This sound already exist", sound.getPk().getSoundCode(), dive));
                duplicatedCodes.add(sound.getPk().getSoundCode());
            }
        }
        // The exception is raised only after the loop and carries no cause, since several
        // violations may have occurred.
        if (duplicatedCodes.size() > 0) {
            DuplicatedObjectException el = new DuplicatedObjectException(CollectionUtil.toString(duplicatedCodes));
            LOGGER.warn(LoggingHelper.log("CREATE_SOUND",
                    "This sound already exist", soundList, el));
            throw el;
        }

    }

    /**
     * {@inheritDoc}
     * @see SoundDAO#update(Sound)
     */
    public int update(Sound sound) {
        // All three fields are overwritten unconditionally, unlike insert, so an update always
        // runs as the current user within the current organizer and institution.
        sound.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
        sound.getPk().setFkOrganizerCode(LoggingHelper.getCurrentOrgCode());
        sound.getPk().setInstitutionCode(LoggingHelper.getCurrentInstCode());
        int countUpdated = getConvenienceSqlMapClientTemplate().
        update("sound.update", sound);

        // A result of zero updated rows is logged and passed to ExceptionHelper with this DAO and
        // the key. If that call returns, the PDA notification and the return of 0 still follow.
        if (countUpdated == 0) {
            LOGGER.warn(LoggingHelper
                    .log("UPDATE_SOUND", "update sound with code "
                            + sound.getPk().getSoundCode() + "failed", sound, null));
            ExceptionHelper.throwConcurrentUpdateException(this, sound.getPk());
        }
        // The notification uses the organizer and institution just written into the key, after the
        // row update.
        updateServerConfigTimestamp(sound.getPk());
        return countUpdated;
    }


    /**
     * Notify all PDAs of the organizer and institution of the given sound
     * that the server was updated.
     * @param pk the sound PK.
     */
    private void updateServerConfigTimestamp(Sound.PK pk) {
        // Any exception, including a NullPointerException from an unset service, is caught and
        // logged, so a failed notification never fails the update that triggered it.
        try {
            m_controlDevice.updateServerUpdateAllPDA(pk.getFkOrganizerCode(), pk.getInstitutionCode());
        } catch (Exception e) {
            LOGGER.warn(LoggingTool.log("FIND_SERVER_CONFIG_BY_PK",
                    pk.getFkOrganizerCode(), "updateServerUpdateAllPDA failed, PDAs were not marked for update",
                    pk, e));
        }
    }


    /**
     * Gets {@link ServerConfigDAO}.
     * @return {@link ServerConfigDAO}
     */
    public ServerConfigDAO getServerConfigDAO() {
        return m_serverConfigDAO;
    }

    /**
     * Sets {@link ServerConfigDAO}.
     * @param serverConfigDAO {@link ServerConfigDAO}
     */
    public void setServerConfigDAO(ServerConfigDAO serverConfigDAO) {
        this.m_serverConfigDAO = serverConfigDAO;
    }

}
