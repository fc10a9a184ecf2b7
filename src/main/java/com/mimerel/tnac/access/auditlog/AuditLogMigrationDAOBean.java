/*
 * Reads and flags audit log migration rows through audit_log_migration SQL map statements.
 * findAllNotMigrated fetches a capped batch of rows still to migrate, findByPK loads one row by
 * key, and updateDataRowToAlreadyMigrated marks a row as migrated.
 */
package com.mimerel.tnac.access.auditlog;

import com.google.common.collect.Maps;
import com.mimerel.tnac.object.auditlog.AuditLogMigration;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of the audit log migration DAO
 */
public class AuditLogMigrationDAOBean extends GenericSqlMapDao implements AuditLogMigrationDAO {


    // logger
    private static final Log LOGGER = LogFactory.getLog(AuditLogMigrationDAOBean.class);


    /**
     * Zero updated rows means the key matched nothing. It is logged with the row id and handed to
     * ExceptionHelper.throwConcurrentUpdateException.
     */
    @Override
    public int updateDataRowToAlreadyMigrated(AuditLogMigration.PK auditLogMigrationPK) {
        int nbrItemsUpdated =
                getConvenienceSqlMapClientTemplate().update("audit_log_migration.updateToAlreadyMigrated", auditLogMigrationPK);
        if (nbrItemsUpdated == 0) {
            LOGGER.warn(LoggingHelper.log("UPDATE_AUDIT_LOG", "Fail when updating migration auditlog with id", auditLogMigrationPK.getId(), null));
            ExceptionHelper.throwConcurrentUpdateException(this, auditLogMigrationPK);
        }
        return nbrItemsUpdated;
    }

    /**
     * Rows map straight to AuditLogMigration with no conversion step, and a null result becomes
     * ObjectDoesNotExistException.
     */
    @Override
    public AuditLogMigration findByPK(AuditLogMigration.PK pk) throws ObjectDoesNotExistException {
        AuditLogMigration auditLogMigration = (AuditLogMigration) getConvenienceSqlMapClientTemplate().queryForObject("audit_log_migration.findByPK", pk);
        if (auditLogMigration == null) {
            ObjectDoesNotExistException e = new ObjectDoesNotExistException("auditLogMigration.PK");
            LOGGER.warn("findByPK throws ObjectDoesNotExistException", e);

            throw e;
        } else {
            return auditLogMigration;
        }
    }

    /**
     * The limit reaches the statement under the key maxRows to bound the batch size.
     */
    @Override
    public List<AuditLogMigration> findAllNotMigrated(int limit) {
        Map<String, Object> paramsMap = Maps.newHashMap();
        paramsMap.put("maxRows", limit);

        return getConvenienceSqlMapClientTemplate().queryForList("audit_log_migration.findAllNotMigrated", paramsMap);
    }
}
