/*
 * Persists audit logs through named SQL map statements in the audit_log namespace. Each AuditLog
 * is copied into an AuditLogSerialization before writing and copied back after reading, with the
 * details text held as a byte array. Insert and update stamp the acting user from LoggingHelper
 * before the statement runs. The finders build one parameter map of institution, organizer and
 * optional criteria keys through a shared helper, so filtering is the same in findByCriteria,
 * getLastestAuditLog and findIssuers. Acknowledgement and bulk deletion pass PK objects or small
 * maps straight to update and delete statements and return the affected row counts.
 */
package com.mimerel.tnac.access.auditlog;

import com.google.common.collect.Maps;
import com.mimerel.tnac.object.auditlog.AuditLog;
import com.mimerel.tnac.object.auditlog.AuditLogSerialization;
import com.mimerel.tnac.object.auditlog.DeviceAuditLogSummary;
import com.mimerel.tnac.object.auditlog.IssueType;
import com.mimerel.tnac.process.engine.utils.AuditLog2ELKLogger;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ExceptionHelper;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.logging.LoggingTool;
import com.mimerel.tnac.util.persistence.GenericSqlMapDao;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * Implementation of the audit log DAO
 *
 */
public class AuditLogDAOBean extends GenericSqlMapDao implements AuditLogDAO {

    // logger
    private static final Log LOGGER = LogFactory.getLog(AuditLogDAOBean.class);


    /**
     * {@inheritDoc}
     */
    public void insert(AuditLog auditLog) throws DuplicatedObjectException {
        // A DataIntegrityViolationException from the insert statement is taken to mean the key
        // already exists, and is rethrown below as DuplicatedObjectException.
        try {
            // The user is chosen in priority order: the logged-in user name when non-empty, else
            // the userInsert already on the log, else the literal Server. For example, a
            // background job with no session and no userInsert records Server.
            String user = "";
            if (StringUtils.isEmpty(LoggingHelper.getCurrentUserName())) {
                if (auditLog.getUserInsert() == null) {
                    user = "Server"; // created by server
                } else {
                    user = auditLog.getUserInsert();
                }
            } else {
                user = LoggingHelper.getCurrentUserName();
            }

            // A missing organizer code on the key is filled from the current session's organizer
            // before the row is written.
            if (StringUtils.isEmpty(auditLog.getPk().getOrganizerCode())) {
                auditLog.getPk().setOrganizerCode(LoggingHelper.getCurrentOrgCode());
            }
            // Only an empty userInsert is replaced, so a value set by the caller is kept even when
            // a user is logged in, while lastUpdateUser below always gets the resolved user.
            if (StringUtils.isEmpty(auditLog.getUserInsert())) {
                auditLog.setUserInsert(user);
            }

	        // New entries default to unacknowledged, using the same T/F encoding that
	        // AuditLogCriteria uses for its ack status filter.
	        if(auditLog.getAcknowledge() == null || auditLog.getAcknowledge().length() == 0) {
	            auditLog.setAcknowledge("F");
	        }

            auditLog.getPk().setLastUpdateUser(user);
            // The ELK trace after the insert statement is reached only when the insert did not
            // throw, so a duplicate is never sent to ELK.
            AuditLogSerialization auditLogSerial = getSerializedObject(auditLog);
            getConvenienceSqlMapClientTemplate().insert("audit_log.insert", auditLogSerial);

            // logs this event to ELK
            AuditLog2ELKLogger.trace(auditLog.toElasticSearchDataMap());

        } catch (DataIntegrityViolationException e) {

            // the audit log already exists
            DuplicatedObjectException ex = new DuplicatedObjectException(auditLog.getPk().toString(), e);
            // The warning carries the PK and the whole audit log, so the clashing entry can be
            // identified from the log.
            LOGGER.warn(LoggingTool.log("CREATE_AUDIT", auditLog.getPk().toString(),
                    "This audit log already exist", auditLog, ex));
            throw ex;
        }
    }


    /**
     * {@inheritDoc}
     */
    public AuditLog findByPK(AuditLog.PK pk) throws ObjectDoesNotExistException {
        // queryForObject gives null when no row matches, and that is turned into
        // ObjectDoesNotExistException instead of a null return.
        AuditLogSerialization auditLogSerial = (AuditLogSerialization)
                getConvenienceSqlMapClientTemplate().queryForObject("audit_log.findByPK", pk);
        if (auditLogSerial == null) {
            ObjectDoesNotExistException e = new ObjectDoesNotExistException("auditLog.PK");
            LOGGER.warn(LoggingTool.log("FIND_AUDIT_LOG_BY_PK", pk.toString(),
                    "findByPK throws ObjectDoesNotExistException", pk, e));
            throw e;
        } else {
            return getObject(auditLogSerial);
        }
    }


    /**
     * {@inheritDoc}
     */
    public int update(AuditLog auditLog) {
        // lastUpdateUser is overwritten with the session user on every update, whatever the caller
        // set on the key.
        auditLog.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
        AuditLogSerialization auditLogSerial = getSerializedObject(auditLog);
        int result = getConvenienceSqlMapClientTemplate().update("audit_log.update", auditLogSerial);
        // Zero updated rows is treated as a concurrent change or a vanished row: it is logged and
        // handed to ExceptionHelper.throwConcurrentUpdateException with the key.
        if (result == 0) {
            LOGGER.warn(LoggingHelper.log("UPDATE_AUDIT_LOG",
                    "update auditLog failed", auditLog, null));
            ExceptionHelper.throwConcurrentUpdateException(this, auditLog.getPk());
        }
        return result;
    }


    /**
     * {@inheritDoc}
     */
    public int delete(AuditLog auditLog) {
        return delete(auditLog.getPk());
    }


    /**
     * {@inheritDoc}
     */
    public int delete(AuditLog.PK pk) {
        return getConvenienceSqlMapClientTemplate().delete("audit_log.delete", pk);
    }


    /**
     * {@inheritDoc}
     */
    public int deleteAll(String institutionCode, String organizerCode) {
        // Only the institution and organizer codes are passed, so the statement gets no
        // acknowledgement, date or criticity filter.
        Map<String, Object> paramMap = new HashMap<String, Object>(2);
        paramMap.put("organizerCode", organizerCode);
        paramMap.put("institutionCode", institutionCode);
        return getConvenienceSqlMapClientTemplate().delete("audit_log.deleteAll", paramMap);
    }


    /**
     * {@inheritDoc}
     */
    public List<AuditLog> findAll(String institutionCode, String organizerCode, NavigationQuery queryData) {
        // Null criteria makes putCriteriaToParamMap add no filter keys, so only institution,
        // organizer and paging restrict the result.
        return findByCriteria(institutionCode, organizerCode, null, queryData);
    }

    /**
     * {@inheritDoc}
     */
    public List<AuditLog> findByCriteria(String institutionCode, String organizerCode, 
            AuditLogCriteria criteria, NavigationQuery queryData) {
        Map<String, Object> paramMap = new HashMap<String, Object>(10);
        Integer indexFrom = null;
        Integer indexTo = null;
        Integer nbrRows = null;

        // Without queryData, all three paging values stay null in the map. With it, nbrRows is the
        // window size: indexFrom 20 and indexTo 40 give nbrRows 20.
        if (queryData != null) {
            indexFrom = queryData.getIndexFrom();
            indexTo = queryData.getIndexTo();
            nbrRows = indexTo - indexFrom;
        }
        paramMap.put("organizerCode", organizerCode);
        paramMap.put("institutionCode", institutionCode);
        paramMap.put("indexFrom", indexFrom);
        paramMap.put("indexTo", indexTo);
        paramMap.put("nbrRows", nbrRows);
        // Criteria keys are added after the fixed keys. None of them shares a name with
        // organizerCode, institutionCode or the paging keys, so nothing is overwritten.
        putCriteriaToParamMap(criteria, paramMap);

        @SuppressWarnings("unchecked")
        List<AuditLogSerialization> results = (List<AuditLogSerialization>) getConvenienceSqlMapClientTemplate()
                .queryForList("audit_log.findByCriteria", paramMap);
        // Each row goes through getObject, keeping the order in which the statement returned the
        // rows.
        List<AuditLog> auditLogs = new ArrayList<AuditLog>(results.size());
        for (AuditLogSerialization auditLogSerial : results) {
            auditLogs.add(getObject(auditLogSerial));
        }
        return auditLogs;
    }


    /**
     * Does the same row-to-AuditLog conversion as findByCriteria and is used for the id range
     * reload.
     */
    private List<AuditLog> serializationToDTOAuditLog(List<AuditLogSerialization> logsSerialized) {
        List<AuditLog> auditLogs = new ArrayList<AuditLog>(logsSerialized.size());
        for (AuditLogSerialization auditLogSerial : logsSerialized) {
            auditLogs.add(getObject(auditLogSerial));
        }
        return auditLogs;
    }

    /**
     * {@inheritDoc}
     */
    public List<AuditLog> findBetweenIds(int idFrom, int idTo) {
        Map<String, Object> paramsMap = Maps.newHashMap();
        // The bounds are passed unchanged under the keys minId and maxId.
        paramsMap.put("minId", idFrom);
        paramsMap.put("maxId", idTo);
        @SuppressWarnings("unchecked")
        List<AuditLogSerialization> results = (List<AuditLogSerialization>) getConvenienceSqlMapClientTemplate()
                .queryForList("audit_log.findBetweenIds", paramsMap);
        return serializationToDTOAuditLog(results);
    }

    /**
     * {@inheritDoc}
     */
    public AuditLog getLastestAuditLog(String institutionCode, String organizerCode,
            AuditLogCriteria criteria, NavigationQuery queryData) {

        Map<String, Object> paramMap = new HashMap<String, Object>(10);

        paramMap.put("organizerCode", organizerCode);
        paramMap.put("institutionCode", institutionCode);
        // No paging keys are set here, so only the statement and the criteria decide which single
        // row comes back.
        putCriteriaToParamMap(criteria, paramMap);

        AuditLogSerialization res = (AuditLogSerialization) getConvenienceSqlMapClientTemplate()
                .queryForObject("audit_log.getLastestAuditLog", paramMap);

        // getObject returns null when no row matched, which gives the documented null result.
        return this.getObject(res);
    }


    /**
     * {@inheritDoc}
     */
    public List<DeviceAuditLogSummary> getLastDeviceAuditLogs(String institutionCode,
            String organizerCode, 
            IssueType issueType) {

        Map<String, Object> paramMap = Maps.newHashMapWithExpectedSize(3);

        paramMap.put("organizerCode", organizerCode);
        paramMap.put("institutionCode", institutionCode);
        // The issue type goes in as its string form. The rows come back as DeviceAuditLogSummary
        // objects directly, with no serialization step in between.
        paramMap.put("issueType", issueType.toString());

        @SuppressWarnings("unchecked")
        List<DeviceAuditLogSummary> results =
                getConvenienceSqlMapClientTemplate().queryForList("audit_log.getLastDeviceAuditLogs", paramMap);

        return results;
    }


    /**
     * {@inheritDoc}
     */
    public List<String> findIssuers(String institutionCode, String organizerCode, AuditLogCriteria criteria) {

        Map<String, Object> paramMap = new HashMap<String, Object>(6);
        paramMap.put("organizerCode", organizerCode);
        paramMap.put("institutionCode", institutionCode);
        // The same criteria keys as findByCriteria narrow the issuer list.
        putCriteriaToParamMap(criteria, paramMap);

        @SuppressWarnings("unchecked")
        List<String> issuers =
                getConvenienceSqlMapClientTemplate().queryForList("audit_log.findIssuers", paramMap);

        return issuers;
    }


    /**
     * Null criteria adds nothing. Otherwise ackStatus, criticity, issuer and issueType are always
     * put, even when their value is null, so a key that is present may still hold null. The date
     * is put only when it is set.
     */
    private void putCriteriaToParamMap(AuditLogCriteria criteria, Map<String, Object> paramMap) {
        if (criteria != null) {
            paramMap.put("ackStatus", criteria.getAckStatus());
            paramMap.put("criticity", criteria.getCriticity());
            paramMap.put("issuer", criteria.getIssuer());
            paramMap.put("issueType", criteria.getIssueType());
            // The date is passed as a java.sql.Date built from the millisecond value of the
            // criteria date.
            if (criteria.getDate() != null && criteria.getDate().isSet()) {
                java.sql.Date searchdate = new Date(criteria.getDate().getDate().getTime());
                paramMap.put("date", searchdate);
            }
        }
    }

    /**
     * Recompose an AuditLog object from serialized one.
     * @param auditLogSerial the serialized AuditLog
     * @return the deserialized AuditLog
     */
    private AuditLog getObject(AuditLogSerialization auditLogSerial) {
        // A null input gives null, which is how a missing row reaches the caller of
        // getLastestAuditLog.
        if (auditLogSerial == null) {
            return null;
        }
        AuditLog auditLog = new AuditLog();
        auditLog.setPk(auditLogSerial.getPk());
        auditLog.setAcknowledge(auditLogSerial.getAcknowledge());
        auditLog.setCriticity(auditLogSerial.getCriticity());
        auditLog.setDateInsert(auditLogSerial.getDateInsert());
        // Details are persisted as bytes. new String here and getBytes in getSerializedObject both
        // use the platform default charset.
        if (auditLogSerial.getDetails() != null) {
            auditLog.setDetails(new String(auditLogSerial.getDetails()));
        }
        auditLog.setIssueType(auditLogSerial.getIssueType());
        auditLog.setMessage(auditLogSerial.getMessage());
        auditLog.setUserInsert(auditLogSerial.getUserInsert());

        return auditLog;
    }


    /**
     * Transform an AuditLog Object into AuditLogSerialization object for persistence.
     * @param auditLog the AuditLog to serialize
     * @return the serialized AuditLog
     */
    private AuditLogSerialization getSerializedObject(AuditLog auditLog) {
        AuditLogSerialization auditLogSerial = new AuditLogSerialization();
        // Fields are copied one by one; the details string becomes a byte array, the reverse of
        // getObject.
        auditLogSerial.setPk(auditLog.getPk());
        auditLogSerial.setAcknowledge(auditLog.getAcknowledge());
        auditLogSerial.setCriticity(auditLog.getCriticity());
        auditLogSerial.setDateInsert(auditLog.getDateInsert());
        if (auditLog.getDetails() != null) {
            auditLogSerial.setDetails(auditLog.getDetails().getBytes());
        }
        auditLogSerial.setIssueType(auditLog.getIssueType());
        auditLogSerial.setMessage(auditLog.getMessage());
        auditLogSerial.setUserInsert(auditLog.getUserInsert());

        return auditLogSerial;
    }


    /**
     * {@inheritDoc}
     */
    public int acknowledgeSelected(List<AuditLog.PK> pks) {
        // Each PK lacking lastUpdateUser or institution code is completed in place from the
        // session before its own update, and the row counts are summed. An empty list returns 0,
        // and three PKs that each match one row return 3.
        int nbrItemsUpdated = 0;
        for (AuditLog.PK pk : pks) {
            if (pk.getLastUpdateUser() == null) {
                pk.setLastUpdateUser(LoggingHelper.getCurrentUserName());
            }
            if (pk.getInstitutionCode() == null) {
                pk.setInstitutionCode(LoggingHelper.getCurrentInstCode());
            }
            int nbRes = acknowledgeSelected(pk);
            nbrItemsUpdated += nbRes;
        }
        return nbrItemsUpdated;
    }

    /**
     * {@inheritDoc}
     */
    public int acknowledgeSelected(AuditLog.PK pk) {
        // The PK is the whole parameter object, so its lastUpdateUser and institution code are
        // available to the statement.
        return getConvenienceSqlMapClientTemplate().update("audit_log.updateAcknowledge", pk);
    }

    /**
     * {@inheritDoc}
     */
    public int acknowledgeAll(String institutionCode, String organizerCode) {
        // A partial PK is only the parameter carrier for the organizer-wide update, so no audit
        // log id is set on it.
        AuditLog.PK pk = new AuditLog.PK();
        pk.setOrganizerCode(organizerCode);
        pk.setInstitutionCode(institutionCode);
        pk.setLastUpdateUser(LoggingHelper.getCurrentUserName());

        return getConvenienceSqlMapClientTemplate().update("audit_log.updateAcknowledgeAll", pk);
    }


    /**
     * {@inheritDoc}
     */
    public int deleteBeforeTimestamp(Timestamp timestamp, String institutionCode,
            String organizationnCode, int maxRows) {

        // maxRows caps the number of rows one call deletes, and the organization code goes in
        // under the key organizerCode used by the other statements.
        Map<String, Object> namedParameterMap = new HashMap<String, Object>(4);

        namedParameterMap.put("organizerCode", organizationnCode);
        namedParameterMap.put("institutionCode", institutionCode);
        namedParameterMap.put("timestamp", timestamp);
        namedParameterMap.put("maxRows", maxRows);

        return getConvenienceSqlMapClientTemplate().delete("audit_log.deleteBeforeTimestamp", namedParameterMap);

    }

}
