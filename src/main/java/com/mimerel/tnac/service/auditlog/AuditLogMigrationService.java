package com.mimerel.tnac.service.auditlog;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.auditlog.AuditLogMigration;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * Service interface for audit log migration queries.
 */
public interface AuditLogMigrationService {

    /**
     * @param limit
     *            the number of rows to migrate
     * @return list of lines that should be checked for migration.
     */
    List<AuditLogMigration> findAllNotMigrated(int limit);

    /**
     * @param pk
     *            the primary key from which an audit log migration is expected.
     * @return an audit log migration for the given primary key.
     * @throws ObjectDoesNotExistException
     */
    AuditLogMigration findByPK(AuditLogMigration.PK pk) throws ObjectDoesNotExistException;

    /**
     * @param auditlogMigrationRow
     *            the audit log migration to perform.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    void migrate(AuditLogMigration auditlogMigrationRow);

    /**
     * @param pk
     *            the primary key from which we should update lines.
     * @return the update count
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class, OptimisticLockingFailureException.class })
    int updateDataRowToAlreadyMigrated(AuditLogMigration.PK pk);
}
