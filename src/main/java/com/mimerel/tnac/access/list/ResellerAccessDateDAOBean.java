/*
 * Stores and reads reseller access dates through the reseller_access_date statements of the SQL
 * map template inherited from GenericSqlMapDao. A lookup by key that returns null becomes
 * ObjectDoesNotExistException, and a DataIntegrityViolationException on insert becomes
 * DuplicatedObjectException. The list insert calls the single insert for each row, so it keeps
 * going past a duplicate and reports all duplicated reseller codes together in one exception at
 * the end. Bulk deletion takes its organizer code from the current logging context, while
 * deleteResellerDates deletes by the key it is given.
 */
package com.mimerel.tnac.access.list;

import com.mimerel.tnac.object.list.ResellerAccessDate;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.logging.LoggingTool;
import com.mimerel.tnac.util.misc.CollectionUtil;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * Implementation of ResellerAccessDateDAO.
 *
 */
public class ResellerAccessDateDAOBean extends GenericSqlMapDao implements ResellerAccessDateDAO {

    //
    // Members
    //

    /**
     * Logger.
     */
    private static Log LOGGER = LogFactory.getLog(ResellerAccessDateDAOBean.class);

    //
    // ResellerAccessDateDAO Interface implementation
    //

    /**
     * @see com.mimerel.tnac.access.list.ResellerAccessDateDAO#findByPK(ResellerAccessDate.PK)
     */
    public ResellerAccessDate findByPK(final ResellerAccessDate.PK pk) throws ObjectDoesNotExistException {
        // queryForObject returns null rather than throwing when no row matches, and the check
        // below turns that into an exception naming the key type.
        ResellerAccessDate resAccDate = (ResellerAccessDate) getConvenienceSqlMapClientTemplate().queryForObject(
                "reseller_access_date.findByPK", pk);
        if (resAccDate == null) {
            throw new ObjectDoesNotExistException("reseller_access_date.PK");
        }
        return resAccDate;
    }

    /**
     * @see com.mimerel.tnac.access.list.ResellerAccessDateDAO#insert(ResellerAccessDate)
     */
    public void insert(final ResellerAccessDate obj) throws DuplicatedObjectException {

        List<String> duplicated = new ArrayList<String>();

        try {
            // A DataIntegrityViolationException from this insert is caught here and reported as
            // a DuplicatedObjectException for a key that already exists.
            getConvenienceSqlMapClientTemplate().insert("reseller_access_date.insert", obj);
        } catch (DataIntegrityViolationException e) {
            // The duplicated key is written as the reseller code and the reseller event code
            // joined by a pipe, so R1 and E9 give R1|E9; the list holds only this one entry.
            duplicated.add(obj.getPk().getResellerCode() + "|" + obj.getPk().getResellerEventCode());
            throw new DuplicatedObjectException(CollectionUtil.toString(duplicated));
        }
    }

    /**
     * @see com.mimerel.tnac.access.list.ResellerAccessDateDAO#update(ResellerAccessDate)
     */
    public int update(ResellerAccessDate obj) {
        // A zero row count means no row matched the key, and it is passed with the key to
        // ExceptionHelper.throwConcurrentUpdateException; any other count is returned as is.
        int nbTableUpdated = getConvenienceSqlMapClientTemplate().update("reseller_access_date.update", obj);
        if (nbTableUpdated == 0) {
            ExceptionHelper.throwConcurrentUpdateException(this, obj.getPk());
        }
        return nbTableUpdated;
    }

    /**
     * @see com.mimerel.tnac.access.list.ResellerAccessDateDAO#insert(java.util.List)
     */
    public void insert(final List<ResellerAccessDate> listobj) throws DuplicatedObjectException {

        List<String> duplicated = new ArrayList<String>();
        DuplicatedObjectException e = null;

        /*
         * try to insert each row of the given list
         */
        for (ResellerAccessDate obj : listobj) {
            // Each row goes through the single insert, so a duplicate does not stop the loop: with
            // rows A, B and C where only A and C already exist, B is still inserted and the codes
            // of A and C are reported afterwards.
            try {
                insert(obj);
            } catch (DuplicatedObjectException constraintException) {

                /*
                 * if it already exists then just store the reseller
                 * code to return it to user later
                 */
                duplicated.add(obj.getPk().getResellerCode());
            }
        }

        // Only reseller codes are collected here, not the event codes that the single insert put
        // into the exception it threw and that was caught above; an empty list or a list with no
        // duplicates ends without an exception.
        if (duplicated.size() > 0) {
            e = new DuplicatedObjectException(CollectionUtil.toString(duplicated));
            LOGGER.warn(LoggingTool.log("INSERT_RESELLERMAPPING",
                                        CollectionUtil.toString(duplicated),
                                        "These resellers mapping already exist",
                                        duplicated,
                                        e));
            throw e;
        }
    }

    /**
     * @see com.mimerel.tnac.access.list.ResellerAccessDateDAO#getAllTable()
     */
    public List<ResellerAccessDate> getAllTable() {
        // Every row that the getAllTable statement returns, with no organizer code passed as a
        // parameter.
        return getConvenienceSqlMapClientTemplate().queryForList("reseller_access_date.getAllTable");
    }

    /**
     * @see com.mimerel.tnac.access.list.ResellerAccessDateDAO#deleteAll()
     */
    public void deleteAll() {
        // The organizer code of the current logging context is the only parameter passed to the
        // deleteAll statement.
        getConvenienceSqlMapClientTemplate().delete("reseller_access_date.deleteAll",
                                                    LoggingHelper.getCurrentOrgCode());
    }

    /**
     * @see com.mimerel.tnac.access.list.ResellerAccessDateDAO#deleteResellerDates(com.mimerel.tnac.object.list.ResellerAccessDate.PK)
     */
    public int deleteResellerDates(final ResellerAccessDate.PK resPk) {
        // A null key deletes nothing and returns 0; otherwise the number of deleted rows is
        // returned.
        if (resPk != null) {
            return getConvenienceSqlMapClientTemplate().delete("reseller_access_date.deleteAllResellerDates", resPk);
        }

        return 0;
    }
}
