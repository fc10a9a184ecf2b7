/*
 * Declares a transactional insert of one reseller backup, rolled back when storing fails with one
 * of the listed Spring data access exceptions.
 */
package com.mimerel.extticket.service;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.extticket.object.ResellerBackupSerialization;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

public interface ResellerBackupService {

    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    public void insert(ResellerBackupSerialization serialize);

}
