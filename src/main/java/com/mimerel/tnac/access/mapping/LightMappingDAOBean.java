/*
 * Persists light mappings through the light_mapping statements of the inherited SQL map template.
 * Both insert methods replace a null or empty organizer code in the key with the one from the
 * current logging context before writing, which changes the caller's object. A
 * DataIntegrityViolationException is logged as a warning and then rethrown as
 * DuplicatedObjectException carrying the key's model. An update that touches no row logs a warning
 * and is passed to ExceptionHelper.throwConcurrentUpdateException, and findByPK turns a missing
 * row into ObjectDoesNotExistException.
 */
package com.mimerel.tnac.access.mapping;

import com.mimerel.tnac.object.infrastructure.LightMapping;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

public class LightMappingDAOBean extends GenericSqlMapDao implements LightMappingDAO {

    //
    // Attributes
    //

    private String m_dbName;

    /**
     * Logger.
     */
    private static Log LOGGER = LogFactory.getLog(LightMappingDAOBean.class);

    private final String DUMMY_TIMESTAMP = "2007-01-01 01:01:01";

    //
    // Properties
    //

    /**
     * Gets database name.
     *
     * @return the database name.
     */
    public String getDbName() {
        return m_dbName;
    }

    /**
     * Sets the database name.
     *
     * @param dbName the database name to set.
     */
    public void setDbName(final String dbName) {
        m_dbName = dbName;
    }

    //
    // CRUD Methods
    //

    /**
     * @see LightMappingDAO
     */
    public int delete(final LightMapping lightMapping) {
        // A null mapping deletes nothing and 0 is returned; otherwise the number of deleted rows
        // is returned.
        int nbDeleted = 0;
        if (lightMapping != null) {
            nbDeleted = getConvenienceSqlMapClientTemplate().delete("light_mapping.delete", lightMapping.getPk());
        }

        return nbDeleted;
    }

    /**
     * @see LightMappingDAO
     */
    public int deleteAll() {
        // deleteAll is scoped to the organizer code of the current logging context and returns the
        // number of rows deleted.
        String orgCode = LoggingHelper.getCurrentOrgCode();
        return getConvenienceSqlMapClientTemplate().delete("light_mapping.deleteAll", orgCode);
    }

    /**
     * @see LightMappingDAO
     */
    public void insert(final LightMapping lightMapping) throws DuplicatedObjectException {
        try {
            // A null or empty organizer code is replaced by the current one, so callers may leave
            // it unset; the change is made on the caller's own key object.
            if (lightMapping.getPk().getOrganizerCode() == null || lightMapping.getPk().getOrganizerCode().length() == 0) {
                lightMapping.getPk().setOrganizerCode(LoggingHelper.getCurrentOrgCode());
            }
            getConvenienceSqlMapClientTemplate().insert("light_mapping.insert", lightMapping);
        } catch (DataIntegrityViolationException constraintException) {
            DuplicatedObjectException e = new DuplicatedObjectException(lightMapping.getPk().getModel(),
                                                                        constraintException);
            LOGGER.warn(LoggingHelper.log("CREATE_LIGHT_MAPPING", "This control device already exist", lightMapping, e));
            throw e;
        }
    }

    /**
     * @see LightMappingDAO
     */
    public void insert(List<LightMapping> listLightMapping) throws DuplicatedObjectException {

        // Holds the one-based position of the mapping the loop is working on.
        int dupIndex = 0;

        try {
            // The loop stops at the first duplicate: with three mappings where the second fails,
            // dupIndex is 2 and the exception names the model of element 1, while the first
            // mapping has already gone to the insert statement and is not removed here.
            for (LightMapping lightMapping : listLightMapping) {
                dupIndex++;
                if (lightMapping.getPk().getOrganizerCode() == null || lightMapping.getPk().getOrganizerCode().length() == 0) {
                    lightMapping.getPk().setOrganizerCode(LoggingHelper.getCurrentOrgCode());
                }
                getConvenienceSqlMapClientTemplate().insert("light_mapping.insert", lightMapping);
            }
        } catch (DataIntegrityViolationException constraintException) {
            // dupIndex was incremented before the failing insert
            DuplicatedObjectException e =
                    new DuplicatedObjectException(listLightMapping.get(dupIndex - 1).getPk().getModel(), constraintException);
            // The log entry receives the whole list, not only the mapping that failed.
            LOGGER.warn(LoggingHelper.log("CREATE_LIGHT_MAPPING",
                                          "This control device already exist",
                                          listLightMapping,
                                          e));
            throw e;
        }

    }

    /**
     * @see LightMappingDAO
     */
    public int update(LightMapping obj) {
        int nbTableUpdated = getConvenienceSqlMapClientTemplate().update("light_mapping.update", obj);

        // Zero updated rows means no mapping matched the key; the warning is logged before the
        // exception helper is called.
        if (nbTableUpdated == 0) {
            LOGGER.warn(LoggingHelper.log("UPDATE_LIGHT_MAPPING",
                                          "update light mapping with code " + obj.getPk().getModel() + "failed",
                                          obj,
                                          null));
            ExceptionHelper.throwConcurrentUpdateException(this, obj.getPk());
        }
        return nbTableUpdated;
    }

    /**
     * queryForObject yields null when no row matches, and that null becomes
     * ObjectDoesNotExistException.
     */
    public LightMapping findByPK(final LightMapping.PK pk) throws ObjectDoesNotExistException {
        LightMapping light =
                (LightMapping) getConvenienceSqlMapClientTemplate().queryForObject("light_mapping.findByPK", pk);

        if (light == null) {
            throw new ObjectDoesNotExistException("lightMapping.PK ");
        }

        return light;
    }

    /**
     * @see LightMappingDAO
     */
    public List<LightMapping> getAllTable() {
        return getConvenienceSqlMapClientTemplate().queryForList("light_mapping.getAllTable");
    }

    public List<LightMapping> findAllByOrganizer(final String organizerCode) {
        // Unlike deleteAll, this method takes the organizer code from the caller and not from the
        // logging context.
        return getConvenienceSqlMapClientTemplate().queryForList("light_mapping.findAllByOrganizer", organizerCode);
    }
}
