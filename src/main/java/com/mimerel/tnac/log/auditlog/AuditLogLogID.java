package com.mimerel.tnac.log.auditlog;

import com.mimerel.tnac.util.logging.LogID;

/**
 * The audit log ID.
 */
public interface AuditLogLogID extends LogID {

    /** FIELD : the create audit code. */
    String CREATE_AUDIT = "CREATE_AUDIT";
    /** FIELD : the find by pk audit log code. */
    String FIND_AUDIT_LOG_BY_PK = "FIND_AUDIT_LOG_BY_PK";
    /** FIELD : the update audit log code. */
    String UPDATE_AUDIT_LOG = "UPDATE_AUDIT_LOG";
    
}
