/*
 * Reads and writes institution rows through the named statements of the institution namespace,
 * each call standing alone with no state kept between calls. Lookups by key turn a missing row
 * into a logged ObjectDoesNotExistException, while findAll hands its paging bounds and optional
 * code filter to the statement in one parameter map. Insert and update stamp the last update user
 * on the key before writing, and report a constraint violation or an update that touched no row
 * through the module's own exceptions.
 */
package com.mimerel.tnac.access.institution;

import com.mimerel.tnac.object.institution.Institution;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * Institution access through the statements of the institution namespace.
 */
public class InstitutionDAOBean extends GenericSqlMapDao implements InstitutionDAO {

    /**
     * Logger.
     */
    private static Log LOGGER = LogFactory.getLog(InstitutionDAOBean.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public Institution findByPK(Institution.PK pk) throws ObjectDoesNotExistException {
        // queryForObject yields null when no row has this code, which the next check turns into
        // the exception.
        Institution institution =
                (Institution) getConvenienceSqlMapClientTemplate().queryForObject("institution.findByPK", pk);
        if (institution == null) {
            ObjectDoesNotExistException e = new ObjectDoesNotExistException("institution.PK");
            LOGGER.warn(LoggingHelper.log("FIND_INSTITUTION_BY_PK", "findByPK throws ObjectDoesNotExistException", pk, e));
            throw e;
        }
        return institution;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Institution> findAll(NavigationQuery query, Collection<String> codes) {
        // An empty selection of codes selects nothing; the statement is not run with an empty list.
        if (codes != null && codes.isEmpty()) {
            return new ArrayList<Institution>();
        }
        Integer indexFrom = null;
        Integer indexTo = null;
        Integer nbrRows = null;
        if (query != null) {
            indexFrom = query.getIndexFrom();
            indexTo = query.getIndexTo();
            // When a query is given, both indexes must be set or unboxing fails; for example,
            // indexFrom 20 and indexTo 30 give nbrRows 10.
            nbrRows = indexTo.intValue() - indexFrom.intValue();
        }
        // All four keys are put even when their value is null, so the statement can test each one
        // for a filter or a bound.
        Map map = new HashMap(4);
        // The codes are copied into a list for the statement; null leaves the rows unfiltered by
        // code.
        map.put("codes", codes == null ? null : new ArrayList<String>(codes));
        map.put("indexFrom", indexFrom);
        map.put("indexTo", indexTo);
        map.put("nbrRows", nbrRows);
        return getConvenienceSqlMapClientTemplate().queryForList("institution.findAll", map);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insert(Institution institution) throws DuplicatedObjectException {
        // A user already set by the caller is kept; only a missing one is filled with the current
        // user.
        if (institution.getPk().getLastUpdateUser() == null) {
            institution.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
        }
        try {
            getConvenienceSqlMapClientTemplate().insert("institution.insert", institution);
        } catch (DataIntegrityViolationException e) {
            String code = institution.getPk().getCode();
            DuplicatedObjectException ex = new DuplicatedObjectException(code, e);
            LOGGER.warn(LoggingHelper.log("CREATE_INSTITUTION", "Another institution with code " + code + " existed", ex));
            throw ex;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int update(Institution institution) {
        // Unlike insert, update always overwrites the last update user with the current one.
        institution.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
        int rows = getConvenienceSqlMapClientTemplate().update("institution.update", institution);
        // No updated row means the institution was deleted since it was read.
        if (rows == 0) {
            LOGGER.warn(LoggingHelper.log("SAVE_INSTITUTION",
                    "update institution throws ConcurrentModificationException", institution.getPk()));
            ExceptionHelper.throwConcurrentUpdateException(this, institution.getPk());
        }
        return rows;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int delete(Institution.PK pk) {
        // Returns 0 when no row had this key; no exception is raised here, unlike update.
        return getConvenienceSqlMapClientTemplate().delete("institution.delete", pk);
    }
}
