/*
 * Persists reseller event mappings through the reseller_mapping_event statements of the inherited
 * SQL map template. Reads are scoped by organizer and institution codes: findAll and
 * findByResellerCode take them from the current logging context, findByEvent takes them from the
 * caller, and deleteAll uses only the organizer code. Single lookups turn a null result into
 * ObjectDoesNotExistException. The single insert maps a DataIntegrityViolationException to
 * DuplicatedObjectException with the reseller code, and the list insert falls back to update for
 * rows that already exist. Updates that touch no row are passed to
 * ExceptionHelper.throwConcurrentUpdateException.
 */
package com.mimerel.tnac.access.mapping;

import com.mimerel.tnac.object.mapping.ResellerEventMapping;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * Implementation of ResellerMappingEventDAO.
 *
 */
public class ResellerMappingEventDAOBean extends GenericSqlMapDao implements ResellerMappingEventDAO {

    //
    // Members
    //

    /**
     * Logger.
     */
    private static Log LOGGER = LogFactory.getLog(ResellerMappingEventDAOBean.class);


    //
    // ResellerMappingEventDAO Interface implementation
    //

    /**
     * @see com.mimerel.tnac.access.mapping.ResellerMappingEventDAO#insert(ResellerEventMapping)
     */
    public void insert(final ResellerEventMapping resellerMappingEvent) throws DuplicatedObjectException {

        try {
            // A constraint violation is treated as an existing mapping and reported with only the
            // reseller code of its key.
            getConvenienceSqlMapClientTemplate().insert("reseller_mapping_event.insert", resellerMappingEvent);
        } catch (DataIntegrityViolationException constraintException) {
            throw new DuplicatedObjectException(resellerMappingEvent.getPk().getResellerCode(), constraintException);
        }
    }

    /**
     * @see com.mimerel.tnac.access.mapping.ResellerMappingEventDAO#update(ResellerEventMapping)
     */
    public int update(final ResellerEventMapping obj) {
        int nbTableUpdated = getConvenienceSqlMapClientTemplate().update("reseller_mapping_event.update", obj);

        // A zero count means no mapping matched the key, and it is passed with the key to the
        // exception helper; otherwise the count is returned.
        if (nbTableUpdated == 0) {
            ExceptionHelper.throwConcurrentUpdateException(this, obj.getPk());
        }

        return nbTableUpdated;
    }

    /**
     * @see com.mimerel.tnac.access.mapping.ResellerMappingEventDAO#findAll()
     */
    public List<ResellerEventMapping> findAll() {
        // Both scoping codes come from the current logging context, so callers cannot choose
        // another organizer or institution here.
        Map<String, String> resMapping = new HashMap<String, String>(2);
        resMapping.put("organizerCode", LoggingHelper.getCurrentOrgCode());
        resMapping.put("institutionCode", LoggingHelper.getCurrentInstCode());
        return getConvenienceSqlMapClientTemplate().queryForList("reseller_mapping_event.findAll", resMapping);
    }

    /**
     * @see com.mimerel.tnac.access.mapping.ResellerMappingEventDAO#findByPK(ResellerEventMapping.PK)
     */
    public ResellerEventMapping findByPK(final ResellerEventMapping.PK pk) throws ObjectDoesNotExistException {
        ResellerEventMapping resellerMappingEvent =
                (ResellerEventMapping) getConvenienceSqlMapClientTemplate().queryForObject("reseller_mapping_event.findByPK",
                                                                                           pk);

        if (resellerMappingEvent == null) {
            throw new ObjectDoesNotExistException("reseller_mapping_event.PK");
        }

        return resellerMappingEvent;
    }

    /**
     * @see com.mimerel.tnac.access.mapping.ResellerMappingEventDAO#findByMapping(ResellerEventMapping)
     */
    public ResellerEventMapping findByMapping(final ResellerEventMapping rem) throws ObjectDoesNotExistException {
        // The whole mapping object, not just its key, is the statement parameter; a missing match
        // raises the same ObjectDoesNotExistException message as findByPK.
        ResellerEventMapping resellerMappingEvent =
                (ResellerEventMapping) getConvenienceSqlMapClientTemplate().queryForObject("reseller_mapping_event.findByMapping",
                                                                                           rem);

        if (resellerMappingEvent == null) {
            throw new ObjectDoesNotExistException("reseller_mapping_event.PK");
        }

        return resellerMappingEvent;
    }

    /**
     * @see com.mimerel.tnac.access.mapping.ResellerMappingEventDAO#findByResellerCode(String)
     */
    public List<ResellerEventMapping> findByResellerCode(final String resellerCode) throws ObjectDoesNotExistException {
        // Builds a partial key from the caller's reseller code, a null event code, and the
        // organizer and institution codes of the current logging context.
        ResellerEventMapping.PK pk =
                new ResellerEventMapping.PK(resellerCode,
                                            null,
                                            LoggingHelper.getCurrentOrgCode(),
                                            LoggingHelper.getCurrentInstCode());

        List<ResellerEventMapping> resellerMappingEvent =
                getConvenienceSqlMapClientTemplate().queryForList("reseller_mapping_event.findByResellerCode", pk);

        if (resellerMappingEvent == null) {
            throw new ObjectDoesNotExistException("resellerCode");
        }

        return resellerMappingEvent;
    }

    /**
     * @see com.mimerel.tnac.access.mapping.ResellerMappingEventDAO#insert(java.util.List)
     */
    public void insert(final List resellersMapEvent) {

        // Insert-or-update: each mapping is inserted, and one that violates a constraint is
        // updated instead; the raw list is cast, so an element of another type fails with
        // ClassCastException.
        for (ResellerEventMapping obj : (List<ResellerEventMapping>) resellersMapEvent) {
            try {
                getConvenienceSqlMapClientTemplate().insert("reseller_mapping_event.insert", obj);
            } catch (DataIntegrityViolationException constraintException) {
                // The existing mapping is overwritten with the given values through update, which
                // also checks the updated row count.
                update(obj);
            }
        }
    }

    /**
     * @see com.mimerel.tnac.access.mapping.ResellerMappingEventDAO#getAllTable()
     */
    public List<ResellerEventMapping> getAllTable() {
        // Returns every row of the getAllTable statement, with no scoping parameter.
        return getConvenienceSqlMapClientTemplate().queryForList("reseller_mapping_event.getAllTable");
    }

    /**
     * @see com.mimerel.tnac.access.mapping.ResellerMappingEventDAO#delete(com.mimerel.tnac.object.mapping.ResellerEventMapping.PK)
     */
    public int delete(final ResellerEventMapping.PK resellerMappingEventPk) {

        // Like deleteAll, this returns the actual number of deleted rows; a null key returns 0.
        if (resellerMappingEventPk != null) {
            return getConvenienceSqlMapClientTemplate().delete("reseller_mapping_event.delete", resellerMappingEventPk);
        }

        return 0;
    }

    /**
     * @see com.mimerel.tnac.access.mapping.ResellerMappingEventDAO#deleteAll()
     */
    public int deleteAll() {
        // Scoped to the current organizer only, not the institution; the number of deleted rows
        // is returned.
        return getConvenienceSqlMapClientTemplate().delete("reseller_mapping_event.deleteAll",
                                                           LoggingHelper.getCurrentOrgCode());
    }

    /**
     * @see com.mimerel.tnac.access.mapping.ResellerMappingEventDAO#findByEvent(java.lang.String, java.lang.String,
     *      java.lang.String)
     */
    public List<ResellerEventMapping> findByEvent(final String eventCode,
                                                  final String orgCode,
                                                  final String instCode) {
        // The new key gets only the event, organizer and institution codes; no reseller code is
        // set on it.
        ResellerEventMapping.PK pk = new ResellerEventMapping.PK();
        pk.setEventCode(eventCode);
        // The organizer and institution codes are taken from the arguments only when the fresh key
        // holds null for them.
        if (pk.getOrganizerCode() == null) {
            pk.setOrganizerCode(orgCode);
        }

        if (pk.getInstitutionCode() == null) {
            pk.setInstitutionCode(instCode);
        }
        return getConvenienceSqlMapClientTemplate().queryForList("reseller_mapping_event.findByEvent", pk);
    }


}
