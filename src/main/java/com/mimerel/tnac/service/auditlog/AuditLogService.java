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
     * @param institutionCode
     *            the institution code of the session.
     * @param organizerCode
     *            the organizer code of the session.
     * @return the number of updated objects.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    int acknowledgeAll(String institutionCode, String organizerCode);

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
     * @param institutionCode
     *            the institution code
     * @param configuredItem
     *            the configured item
     * @param objectDetails
     *            the object details
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void addConfigChangedAuditLog(String institutionCode, String configuredItem, Object objectDetails);

    /**
     * Deletes a given audit log.
     * 
     * @param entry
     *            the audit log to delete
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void delete(AuditLog entry);

    /**
     * Delete everything attached to the session.
     * 
     * @param institutionCode
     *            the institution code of the session.
     * @param organizerCode
     *            the organizer code of the session.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void deleteAll(String institutionCode, String organizerCode);

    /**
     * Deletes expired audit logs.
     * 
     * @param institutionCode
     *            the institution code of the session.
     * @param organizerCode
     *            the organizer code of the session.
     * @param timestamp
     *            the expiration date
     * @param batchSize
     *            the amount of audit log to delete
     * @return the number of deleted audit logs.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    int deleteExpiredAuditLog(Timestamp timestamp, String institutionCode, String organizerCode, int batchSize);

    /**
     * Extracts every logs for the given session.
     * 
     * @param institutionCode
     *            the institution code of the session.
     * @param organizerCode
     *            the organizer code of the session.
     * @param navigationQuery
     *            required.
     * @return the list of audit log found
     */
    List<AuditLog> findAll(String institutionCode, String organizerCode, NavigationQuery navigationQuery);

    /**
     * Finds every logs matching a given criteria and session attributes.
     * 
     * @param institutionCode
     *            the institution code of the session.
     * @param organizerCode
     *            the organizer code of the session.
     * @param criteria
     *            the criteria to limit the search with.
     * @param navigationQuery
     *            required.
     * @return the list of audit log found
     */
    List<AuditLog> findByCriteria(String institutionCode, String organizerCode, AuditLogCriteria criteria, NavigationQuery navigationQuery);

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
     * @param institutionCode
     *            the institution code.
     * @param organizerCode
     *            the organizer code.
     * @param criteria
     *            the criteria to limit the search with.
     * @return the list of issuers matching the criterias.
     */
    List<String> findIssuers(String institutionCode, String organizerCode, AuditLogCriteria criteria);

    /**
     * @param institutionCode
     *            the institution code.
     * @param organizerCode
     *            the organizer code.
     * @param criteria
     *            the criteria to limit the search with.
     * @param navQuery
     *            the navigation query.
     * @return the most recent log matching the criteria
     */
    AuditLog findLatestLog(String institutionCode, String organizerCode, AuditLogCriteria criteria, NavigationQuery navQuery);

    /**
     * Gets the last audit log status of a given issue type.
     * 
     * @param institutionCode
     *            the institution code.
     * @param organizerCode
     *            the organizer code.
     * @param issueType
     *            the type of problem to take care of.
     * @return the last audit log summaries of the devices.
     */
    List<DeviceAuditLogSummary> getLastDeviceAuditLogs(String institutionCode, String organizerCode, IssueType issueType);

    /**
     * Adds an audit log.
     * 
     * @param entry
     *            the log to save
     * @throws DuplicatedObjectException
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void insert(AuditLog entry) throws DuplicatedObjectException;

    /**
     * Adds an audit log with the basic parameters.
     * 
     * @param criticity
     *            the criticity to add
     * @param issueType
     *            the type of the issue
     * @param organizerCode
     *            the organizer code
     * @param message
     *            the message
     * @param details
     *            the details
     * @param institutionCode
     *            the institution code
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void insert(Criticity criticity, IssueType issueType, String organizerCode, String message, String details, String institutionCode)
            throws DuplicatedObjectException;

    /**
     * Adds an audit log with the basic parameters.
     * 
     * @param criticity
     *            the criticity to add
     * @param issueType
     *            the type of the issue
     * @param organizerCode
     *            the organizer code
     * @param message
     *            the message
     * @param details
     *            the details
     * @param userName
     *            the user name stored as the insert user
     * @param institutionCode
     *            the institution code
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void insert(Criticity criticity, IssueType issueType, String organizerCode, String message, String details, String userName,
            String institutionCode) throws DuplicatedObjectException;

    /**
     * Adds a connection delay log to the audit log.
     * 
     * @param institutionCode
     *            the institution to add the log into.
     * @param criticity
     *            the criticity of the audit log.
     * @param organizerCode
     *            the organizer code
     * @param deviceId
     *            the device id
     * @param messageCode
     *            the message code
     * @param args
     *            the arguments of the message.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void insertConnectionDelayAuditLog(String institutionCode, Criticity criticity, String organizerCode, String deviceId,
            String messageCode, Object... args);

    /**
     * Insert a log into the audit using a message code.
     * 
     * @param institutionCode
     *            the institution to add the log into.
     * @param criticity
     *            the criticity of the audit log.
     * @param issueType
     *            the type of issue
     * @param organizerCode
     *            the organizer code
     * @param userName
     *            the user that caused the problem
     * @param details
     *            the details.
     * @param messageCode
     *            the message code
     * @param messageArgs
     *            the arguments needed to build the real message.
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    public void insertUsingMessageCode(String institutionCode, Criticity criticity, IssueType issueType, String organizerCode, String userName,
            String details, String messageCode, Object... messageArgs);

    /**
     * Creates a new audit log notifying the offline check sync completion.
     * 
     * @param institutionCode
     *            the institution to add the log into.
     * @param organizerCode
     *            the organizer code
     * @param deviceId
     *            the device
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void notifyOfflineCheckSyncCompleted(String institutionCode, String organizerCode, String deviceId);

    /**
     * Updates an audit log.
     * 
     * @param object
     *            the log to save
     * @throws DuplicatedObjectException
     * @throws ObjectDoesNotExistException
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void update(AuditLog object) throws DuplicatedObjectException, ObjectDoesNotExistException;
}
