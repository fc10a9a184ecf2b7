/*
 * Declares transactional operations that register a list file for an organizer and store its white
 * list or black list entries. The rollback annotations name the Spring data access exceptions that
 * undo the transaction.
 */
package com.mimerel.extticket.service;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.WhiteListEntry;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

public interface ExternalListService {

    /**
     * Returns the entries as the list DAO gives them back; a listed failure undoes the list file
     * registration together with the entry inserts.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    public List<WhiteListEntry> insertWhiteListEntries(String organizerCode,
            List<WhiteListEntry> whiteListEntries, String lastUpdateUser);

    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    public List<BlackListEntry> insertBlackListEntries(String organizerCode,
            List<BlackListEntry> blackListEntries, String lastUpdateUser);

}
