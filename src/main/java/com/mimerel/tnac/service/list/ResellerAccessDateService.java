/*
 * Declares reads and writes of ResellerAccessDate records. The setter and the delete carry a
 * RollbackConstraint naming Spring data-access exceptions; the read does not.
 */
package com.mimerel.tnac.service.list;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.list.ResellerAccessDate;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

public interface ResellerAccessDateService {
    /**
     * Looks up a record by two codes: the organizer code and its TnCE organizer code.
     */
    ResellerAccessDate getAccessDate(String organizerCode, String organizerCodeTnCE);

    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void setAccessDate(ResellerAccessDate organizerAccessDate);

    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    int deleteResellerDates(ResellerAccessDate.PK pk);
}
