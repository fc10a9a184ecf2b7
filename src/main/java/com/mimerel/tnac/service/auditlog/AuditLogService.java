package com.mimerel.tnac.service.auditlog;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.access.auditlog.AuditLogCriteria;
import com.mimerel.tnac.object.auditlog.AuditLog;
import com.mimerel.tnac.object.auditlog.Criticity;
import com.mimerel.tnac.object.auditlog.DeviceAuditLogSummary;
import com.mimerel.tnac.object.auditlog.IssueType;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * Service that deals with audit log data.
 * 
 */
public interface AuditLogService {

    /**
     * Acknowledges every unacknowledged logs.
     * 
     * @param companyId
     *            the company id of the session.
     * @param mode
     *            the mode of the session.
     * @return the number of updated objects.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    int acknowledgeAll(String companyId, String mode);

    /**
     * Acknowledges a list of logs.
     * 
     * @param pks
     *            the list of acknowledged logs.
     * @return the number of updated objects.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    int acknowledgeSelected(List<AuditLog.PK> pks);

    /**
     * Adds a configuration changed message code into the audit log.
     * 
     * @param companyId
     *            the company
     * @param mode
     *            the mode
     * @param objectDetails
     *            the object details
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void addConfigChangedAuditLog(String companyId, String mode, Object objectDetails);

    /**
     * Deletes a given audit log.
     * 
     * @param auditLog
     *            the audit log to delete
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void delete(AuditLog auditLog);

    /**
     * Delete everything attached to the session.
     * 
     * @param companyId
     *            the company id of the session.
     * @param mode
     *            the mode of the session.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void deleteAll(String companyId, String mode);

    /**
     * Deletes expired audit logs.
     * 
     * @param companyId
     *            the company id of the session.
     * @param mode
     *            the mode of the session.
     * @param expirationDate
     *            the expiration date
     * @param amount
     *            the amount of audit log to delete
     * @return the number of deleted audit logs.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    int deleteExpiredAuditLog(Timestamp expirationDate, String companyId, String mode, int amount);

    /**
     * Extracts every logs for the given session.
     * 
     * @param companyId
     *            the company id of the session.
     * @param mode
     *            the mode of the session.
     * @param navigationQuery
     *            required.
     * @return the list of audit log found
     */
    List<AuditLog> findAll(String companyId, String mode, NavigationQuery navigationQuery);

    /**
     * Finds every logs matching a given criteria and session attributes.
     * 
     * @param companyId
     *            the company id of the session.
     * @param mode
     *            the mode of the session.
     * @param criteria
     *            the criteria to limit the search with.
     * @param navigationQuery
     *            required.
     * @return the list of audit log found
     */
    List<AuditLog> findByCriteria(String companyId, String mode, AuditLogCriteria criteria, NavigationQuery navigationQuery);

    /**
     * Finds the unique log that corresponds to the pk given.
     * 
     * @param pk
     *            the primary key.
     * @return the audit log that has to be found.
     * @throws ObjectDoesNotExistException
     */
    AuditLog findByPK(AuditLog.PK pk) throws ObjectDoesNotExistException;

    /**
     * Loads the list of issuers matching the given criteria.
     * 
     * @param companyId
     *            the company id.
     * @param mode
     *            the mode.
     * @param criteria
     *            the criteria to limit the search with.
     * @return the list of issuers matching the criterias.
     */
    List<String> findIssuers(String companyId, String mode, AuditLogCriteria criteria);

    /**
     * @param companyId
     *            the company id.
     * @param mode
     *            the mode.
     * @param criteria
     *            the criteria to limit the search with.
     * @param navQuery
     *            the navigation query.
     * @return the most recent log matching the criteria
     */
    AuditLog findLatestLog(String companyId, String mode, AuditLogCriteria criteria, NavigationQuery navQuery);

    /**
     * Gets the last audit log status of a given issue type.
     * 
     * @param companyId
     *            the company id.
     * @param mode
     *            the mode.
     * @param issueType
     *            the type of problem to take care of.
     * @return the last audit log summaries of the devices.
     */
    List<DeviceAuditLogSummary> getLastDeviceAuditLogs(String companyId, String mode, IssueType issueType);

    /**
     * Adds an audit log.
     * 
     * @param auditLog
     *            the log to save
     * @throws DuplicatedObjectException
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void insert(AuditLog auditLog) throws DuplicatedObjectException;

    /**
     * Adds an audit log with the basic parameters.
     * 
     * @param criticity
     *            the criticity to add
     * @param issueType
     *            the type of the issue
     * @param companyId
     *            the company
     * @param mode
     *            the mode
     * @param userId
     *            the user id
     * @param message
     *            the message
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void insert(Criticity criticity, IssueType issueType, String companyId, String mode, String userId, String message)
            throws DuplicatedObjectException;

    /**
     * Adds an audit log with the basic parameters.
     * 
     * @param criticity
     *            the criticity to add
     * @param issueType
     *            the type of the issue
     * @param companyId
     *            the company
     * @param mode
     *            the mode
     * @param deviceId
     *            the device id
     * @param deviceName
     *            the device name
     * @param message
     *            the message
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void insert(Criticity criticity, IssueType issueType, String companyId, String mode, String deviceId, String deviceName,
            String message) throws DuplicatedObjectException;

    /**
     * Adds a connection delay log to the audit log.
     * 
     * @param companyId
     *            the company to add the log into.
     * @param criticity
     *            the criticity of the audit log.
     * @param userId
     *            the user id
     * @param deviceId
     *            the device id
     * @param messageCode
     *            the message code
     * @param objectDetails
     *            the arguments of the message.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void insertConnectionDelayAuditLog(String companyId, Criticity criticity, String userId, String deviceId,
            String messageCode, Object... objectDetails);

    /**
     * Insert a log into the audit using a message code.
     * 
     * @param companyId
     *            the company to add the log into.
     * @param criticity
     *            the criticity of the audit log.
     * @param issueType
     *            the type of issue
     * @param userId
     *            the user that caused the problem
     * @param deviceId
     *            the device associated to the problem
     * @param messageCode
     *            the message code.
     * @param deviceName
     *            the device name
     * @param messageArgs
     *            the arguments needed to build the real message.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    public void insertUsingMessageCode(String companyId, Criticity criticity, IssueType issueType, String userId, String deviceId,
            String messageCode, String deviceName, Object... messageArgs);

    /**
     * Creates a new audit log notifying the offline check sync completion.
     * 
     * @param companyId
     *            the company to add the log into.
     * @param userId
     *            the user
     * @param deviceId
     *            the device
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void notifyOfflineCheckSyncCompleted(String companyId, String userId, String deviceId);

    /**
     * Updates an audit log.
     * 
     * @param auditLog
     *            the log to save
     * @throws DuplicatedObjectException
     * @throws ObjectDoesNotExistException
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void update(AuditLog auditLog) throws DuplicatedObjectException, ObjectDoesNotExistException;
}
