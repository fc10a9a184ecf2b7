package com.mimerel.tnac.access.auditlog;

import com.mimerel.tnac.object.auditlog.AuditLog;
import com.mimerel.tnac.object.auditlog.DeviceAuditLogSummary;
import com.mimerel.tnac.object.auditlog.IssueType;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.sql.Timestamp;
import java.util.List;

/**
 * DAO for the audit log
 *
 */
public interface AuditLogDAO {

    /**
     * Inserts the given audit log into the database
     * @param auditLog the audit log to insert
     * @throws DuplicatedObjectException if the audit log already exists in the database
     */
    public void insert(AuditLog auditLog) throws DuplicatedObjectException;


    /**
     * Loads the audit log with the given primary key from the database
     * @param pk primary key of the audit log to load
     * @return the audit log
     * @throws ObjectDoesNotExistException if the object does not exist in the database
     */
    public AuditLog findByPK(AuditLog.PK pk) throws ObjectDoesNotExistException;


    /**
     * Updates the audit log in the database
     * @param auditLog the audit log to update
     * @return the number of rows updated
     */
    public int update(AuditLog auditLog);


    /**
     * Deletes the given audit log from the database
     * @param auditLog the audit log to delete
     * @return the number of rows deleted
     */
    public int delete(AuditLog auditLog);


    /**
     * Deletes the audit log identified by its primary key
     * @param pk the primary key of the audit log to delete
     * @return the number of rows deleted
     */
    public int delete(AuditLog.PK pk);


    /**
     * Deletes all audit logs of the organizer
     * @param institutionCode the institution code
     * @param organizerCode the organization code
     * @return the number of items removed
     */
    public int deleteAll(String institutionCode, String organizerCode);


    /**
     * Finds all audit logs
     * @param institutionCode the institution code
     * @param organizerCode the organization code
     * @param queryData the navigation query data
     * @return the list of audit logs
     */
    public List<AuditLog> findAll(String institutionCode,
            String organizerCode,
            NavigationQuery queryData);


    /**
     * Reloads a list of audit logs within a range of ids
     * @param idFrom the minimum id
     * @param idTo the maximum id
     * @return a list of audit logs
     */
    List<AuditLog> findBetweenIds(int idFrom, int idTo);


    /**
     * Finds all audit logs that meet the search criteria
     * @param institutionCode the institution code
     * @param organizerCode the organization code
     * @param criteria the search criteria
     * @param queryData the navigation query data
     * @return the list of audit logs
     */
    public List<AuditLog> findByCriteria(String institutionCode,
            String organizerCode,
            AuditLogCriteria criteria,
            NavigationQuery queryData);


    /**
     * Finds the latest audit log that meets the search criteria
     * @param institutionCode the institution code
     * @param organizerCode the organization code
     * @param criteria the search criteria
     * @param queryData the navigation query data
     * @return the latest audit log or null if none is found
     */
    public AuditLog getLastestAuditLog(String institutionCode,
            String organizerCode,
            AuditLogCriteria criteria,
            NavigationQuery queryData);


    /**
     * Returns the last audit logs of the devices for the given issue type
     * @param institutionCode the institution code
     * @param organizerCode the organization code
     * @param issueType the issue type
     * @return a list of device audit log summaries
     */
    public List<DeviceAuditLogSummary> getLastDeviceAuditLogs(String institutionCode,
            String organizerCode,
            IssueType issueType);


    /**
     * Finds the list of issuers registered in the audit log
     * @param institutionCode the institution code
     * @param organizerCode the organization code
     * @param criteria the audit log criteria
     * @return the list of issuers
     */
    public List<String> findIssuers(String institutionCode,
            String organizerCode,
            AuditLogCriteria criteria);


    /**
     * Performs the acknowledge to a list of audit logs
     * @param pks list of PK to ack
     * @return update result (number of item updated)
     */
    int acknowledgeSelected(List<AuditLog.PK> pks);


    /**
     * Performs the acknowledge to the audit log corresponding to the given PK
     * @param pk the PK of the audit log to ack
     * @return update result (number of item updated)
     */
    int acknowledgeSelected(AuditLog.PK pk);


    /**
     * Acknowledges all audit logs of the given institution and organizer
     * @param institutionCode the institution code
     * @param organizerCode the organizer code
     * @return update result (number of item updated)
     */
    int acknowledgeAll(String institutionCode, String organizerCode);


    /**
     * Deletes up to maxRow audit logs older than timestamp
     * @param timestamp Date in timestamp format for audit logs to be deleted
     * @param institutionCode Institution code
     * @param organizationnCode Organization code
     * @param maxRows Max audit logs to delete (limit)
     * @return Total audit log deleted
     */
    int deleteBeforeTimestamp(Timestamp timestamp, String institutionCode, String organizationnCode, int maxRows);
}
