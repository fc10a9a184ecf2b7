/*
 * Declares transactional inserts of white list and black list entries for an organizer, each
 * returning a count. The listed Spring exceptions name the failures that roll the transaction
 * back.
 */
package com.mimerel.fnac;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.WhiteListEntry;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

public interface FnacService {

    /**
     * Unlike the list file update user in other callers, no user is passed in here; the
     * implementation supplies it.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    public int insertWhiteListEntries(String organizerCode,
            List<WhiteListEntry> whiteListEntries);

    @RollbackConstraint(rollbackFor = { DataAccessException.class,
            DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    public int insertBlackListEntries(String organizerCode,
            List<BlackListEntry> blackListEntries);

}
