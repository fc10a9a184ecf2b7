package com.mimerel.tnac.access.auditlog;

import com.mimerel.tnac.object.auditlog.AuditLogMigration;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

/**
 * DAO for the audit log migration
 */
public interface AuditLogMigrationDAO {


    /**
     * Update database to change migration status into TRUE without insert audit log in
     * ELK
     * @param auditLogMigrationPK id of audit log to change migration status
     * @return the number of element updated
     */
    int updateDataRowToAlreadyMigrated(AuditLogMigration.PK auditLogMigrationPK);



    /**
     * Retrieves audit log to migrate with PK
     * @param pk the primary key of the audit log to migrate
     * @return a AuditLogMigration corresponding to this key
     */
    AuditLogMigration findByPK(AuditLogMigration.PK pk) throws ObjectDoesNotExistException;


    /**
     * Retrieves the audit log not migrated
     * @param limit the max number of object that will be retrieved by the request
     * @return a list of AuditLogMigration not migrated yet
     */
    List<AuditLogMigration> findAllNotMigrated(int limit);

}
