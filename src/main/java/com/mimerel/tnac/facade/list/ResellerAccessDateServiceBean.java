/*
 * Stores and reads the last date a reseller accessed an event through ResellerAccessDateDAO, keyed
 * by reseller code plus event code. getAccessDate never reports a missing row: it returns a
 * placeholder dated at the epoch. setAccessDate performs an upsert, updating when the key exists
 * and inserting otherwise.
 */
package com.mimerel.tnac.facade.list;

import com.mimerel.tnac.access.list.ResellerAccessDateDAO;
import com.mimerel.tnac.object.list.ResellerAccessDate;
import com.mimerel.tnac.service.list.ResellerAccessDateService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResellerAccessDateServiceBean implements ResellerAccessDateService {

    private static final Log LOGGER = LogFactory.getLog(ResellerAccessDateServiceBean.class);

    private ResellerAccessDateDAO mResellerAccessDateDAO;

    /**
     * Setter of ResellerAccessDateDAO.
     *
     * @param resellerAccessDateDAO the resellerAccessDateDAO to set
     */
    public void setResellerAccessDateDAO(ResellerAccessDateDAO resellerAccessDateDAO) {
        mResellerAccessDateDAO = resellerAccessDateDAO;
    }

    /**
     * Getter of ResellerAccessDateDAO.
     *
     * @return the m_resellerAccessDateDAO
     */
    public ResellerAccessDateDAO getResellerAccessDateDAO() {
        return mResellerAccessDateDAO;
    }

    @Override
    public ResellerAccessDate getAccessDate(String resellerCode, String eventCode) {

        ResellerAccessDate.PK pk = new ResellerAccessDate.PK();
        pk.setResellerCode(resellerCode);
        pk.setResellerEventCode(eventCode);

        // The object is created up front so that the catch branch has something to fill when
        // findByPK throws instead of returning.
        ResellerAccessDate resDate = new ResellerAccessDate();

        try {
            resDate = mResellerAccessDateDAO.findByPK(pk);
        } catch (ObjectDoesNotExistException e) {
            // Timestamp(0) is the Unix epoch, so any real access date compares as later than this
            // default.
            resDate.setLastAccessDate(new Timestamp(0));
            resDate.setPk(pk);
            resDate.getPk().setResellerCode(resellerCode);
            resDate.getPk().setResellerEventCode(eventCode);
        }
        return resDate;
    }

    @Override
    public void setAccessDate(ResellerAccessDate resDate) {
        try {
            // The lookup is only an existence test and its result is discarded. A missing row
            // throws, and control moves to the insert branch.
            mResellerAccessDateDAO.findByPK(resDate.getPk());
            mResellerAccessDateDAO.update(resDate);
        } catch (ObjectDoesNotExistException e) {
            try {
                // A DuplicatedObjectException on insert is only logged as a warning, so the caller
                // gets no exception and no return value saying the date was not stored.
                mResellerAccessDateDAO.insert(resDate);
            } catch (DuplicatedObjectException e1) {
                LOGGER.warn("Warning: " + e1);
            }
        }

    }

    @Override
    public int deleteResellerDates(ResellerAccessDate.PK pk) {
        // The row count comes straight from the DAO, keyed by the given PK.
        return mResellerAccessDateDAO.deleteResellerDates(pk);
    }

}
