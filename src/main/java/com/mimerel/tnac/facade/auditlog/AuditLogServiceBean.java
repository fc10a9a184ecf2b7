/*
 * Records and queries audit log entries, handing reads, deletes and acknowledgements straight to
 * the audit log DAO. Each insert path ends in insert(AuditLog), and the paths ask the institution
 * service whether the institution keeps audit logs in the database, returning silently when it
 * does not or is unknown. Inserts fill the primary key from explicit codes or, when those are
 * null, from the current logging context, default the acknowledge flag, and hand the write to a
 * new minimum-priority thread. Message-code inserts resolve text per organizer, and network
 * entries for a device are skipped when they repeat the last recorded state.
 */
package com.mimerel.tnac.facade.auditlog;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.access.auditlog.AuditLogCriteria;
import com.mimerel.tnac.access.auditlog.AuditLogDAO;
import com.mimerel.tnac.common.util.LocaleHelper;
import com.mimerel.tnac.common.util.ObjectDumper;
import com.mimerel.tnac.object.auditlog.AuditLog;
import com.mimerel.tnac.object.auditlog.Criticity;
import com.mimerel.tnac.object.auditlog.DeviceAuditLogSummary;
import com.mimerel.tnac.object.auditlog.IssueType;
import com.mimerel.tnac.object.institution.Institution;
import com.mimerel.tnac.service.auditlog.AuditLogService;
import com.mimerel.tnac.service.institution.InstitutionService;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.logging.LoggingHelper;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;
import org.springframework.util.CollectionUtils;

/**
 * Implementation of the AuditLogService interface.
 * 
 *  
 */
public class AuditLogServiceBean implements AuditLogService {

	private static Log LOGGER = LogFactory.getLog(AuditLogServiceBean.class);

	public static final Locale DEFAULT_LOCALE = new Locale("");

	/**
	 * The audit log DAO.
	 */
	private AuditLogDAO m_auditLogDAO;

	/**
	 * Resolves message keys for an institution and organizer and lists an institution's
	 * organizers; used by the message-code and network inserts.
	 */
	private LocaleHelper localeHelper;

	/**
	 * Set the auditLogDAO property.
	 * 
	 * @param auditLogDAO
	 *            a AuditLogDAO object.
	 */
	public void setAuditLogDAO(AuditLogDAO auditLogDAO) {
		m_auditLogDAO = auditLogDAO;
	}

	public void setLocaleHelper(LocaleHelper localeHelper) {
		this.localeHelper = localeHelper;
	}

	/**
	 * Turns a changed configuration object into the details text in addConfigChangedAuditLog.
	 */
	private ObjectDumper objectDumper;

	public void setObjectDumper(ObjectDumper objectDumper) {
		this.objectDumper = objectDumper;
	}

	// Interface implementation

	@Override
	public AuditLog findByPK(AuditLog.PK pk) throws ObjectDoesNotExistException {
		return m_auditLogDAO.findByPK(pk);
	}

	public List<AuditLog> findAll(final String institutionCode, final String organizerCode,
	                              final NavigationQuery navigationQuery) {
		return m_auditLogDAO.findAll(institutionCode, organizerCode, navigationQuery);
	}

	/**
	 * {@inheritDoc}
	 */
	public List<AuditLog> findByCriteria(String institutionCode, String organizerCode, AuditLogCriteria criteria,
			NavigationQuery navigationQuery) {
		return m_auditLogDAO.findByCriteria(institutionCode, organizerCode, criteria, navigationQuery);
	}

	@Override
	public AuditLog findLatestLog(String institutionCode, String organizerCode, AuditLogCriteria criteria, NavigationQuery query) {
		return m_auditLogDAO.getLastestAuditLog(institutionCode, organizerCode, criteria, query);
	}

	/**
	 * {@inheritDoc}
	 */
	public List<DeviceAuditLogSummary> getLastDeviceAuditLogs(final String institutionCode, final String organizerCode,
	        final IssueType issueType) {
		return m_auditLogDAO.getLastDeviceAuditLogs(institutionCode, organizerCode, issueType);
	}

	/**
	 * {@inheritDoc}
	 */
	public List<String> findIssuers(final String institutionCode, final String organizerCode,
	        final AuditLogCriteria criteria) {
		return m_auditLogDAO.findIssuers(institutionCode, organizerCode, criteria);
	}

	public void delete(AuditLog entry) {
		m_auditLogDAO.delete(entry);
	}

	public void deleteAll(String institutionCode, String organizerCode) {
		m_auditLogDAO.deleteAll(institutionCode, organizerCode);
	}

	/**
	 * The batch size is passed through unchanged, and the result is whatever count the DAO
	 * returns.
	 */
	@Override
	public int deleteExpiredAuditLog(final Timestamp timestamp, final String institutionCode,
	        final String organizerCode, final int batchSize) {

		return m_auditLogDAO.deleteBeforeTimestamp(timestamp, institutionCode, organizerCode, batchSize);
	}

	public void update(AuditLog object) throws DuplicatedObjectException, ObjectDoesNotExistException {
		m_auditLogDAO.update(object);
	}

	/**
	 * {@inheritDoc}
	 */
	public int acknowledgeSelected(List<AuditLog.PK> pks) {
		return m_auditLogDAO.acknowledgeSelected(pks);
	}

	/**
	 * {@inheritDoc}
	 */
	public int acknowledgeAll(final String institutionCode, final String organizerCode) {
		return m_auditLogDAO.acknowledgeAll(institutionCode, organizerCode);
	}

	/**
	 * {@inheritDoc}
	 */
	public void insert(final Criticity criticity, final IssueType issueType, final String organizerCode,
	        final String message, final String details, final String institutionCode)
	        throws DuplicatedObjectException {
		// The current user name is only looked up once the institution is known to keep audit
		// logs; the overload called next repeats the check.
		if (isAuditLogDisableForInsitution(institutionCode == null ? LoggingHelper.getCurrentInstCode() : institutionCode)) {
			return;
		}
		// The current user becomes userInsert here, and the overload also sets it as
		// lastUpdateUser.
		this.insert(criticity, issueType, organizerCode, message, details, LoggingHelper.getCurrentUserName(), institutionCode);
	}

	public void insert(final Criticity criticity, final IssueType issueType, final String organizerCode,
	        final String message, final String details, final String userName, final String institutionCode)
	        throws DuplicatedObjectException {
		// The check uses the institution code after the same null fallback as below resolves
		// it from the current context.
		if (isAuditLogDisableForInsitution(institutionCode == null ? LoggingHelper.getCurrentInstCode() : institutionCode)) {
			return;
		}

		final AuditLog log = new AuditLog();
		log.setPk(new AuditLog.PK());
		// Each null code falls back to the current context, e.g. institutionCode null with context
		// institution X gives a key with X. lastUpdateUser is always the current user, while
		// userInsert takes userName, so it can hold a device id or "Server".
		log.getPk().setOrganizerCode(organizerCode == null ? LoggingHelper.getCurrentOrgCode() : organizerCode);
		log.getPk().setInstitutionCode(institutionCode == null ? LoggingHelper.getCurrentInstCode() : institutionCode);
		log.getPk().setLastUpdateUser(LoggingHelper.getCurrentUserName());
		log.setCriticity(criticity);
		log.setIssueType(issueType);
		log.setUserInsert(userName);
		log.setMessage(message);
		log.setDetails(details);

		insert(log);
	}

	/**
	 * {@inheritDoc}
	 */
	public void insert(final AuditLog entry) throws DuplicatedObjectException {
		// Entries built by callers arrive here with their own institution code and get no null
		// fallback.
		if (isAuditLogDisableForInsitution(entry.getPk().getInstitutionCode())) {
			return;
		}

		// Only a null flag is defaulted; a flag the caller already set is kept.
		if (entry.getAcknowledge() == null) {
			entry.setAcknowledge("F");
		}

		// The log is inserted in an asynchronous task with a low priority.
		final InsertAuditLogRunable runable = new InsertAuditLogRunable(entry);
		// Each call starts its own thread and returns before the row is written; a
		// DuplicatedObjectException from the DAO is logged on that thread and never reaches the
		// caller.
		final Thread thread = new Thread(runable);
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	/**
	 * {@inheritDoc}
	 */
	public void insertUsingMessageCode(final String institutionCode,
	        final Criticity criticity, final IssueType issueType, final String organizerCode,
	        final String userName, final String details, final String messageCode, final Object... args) {
		// Unlike the plain insert overloads, a null institution code is checked as given, without
		// falling back to the context.
		if (isAuditLogDisableForInsitution(institutionCode)) {
			return;
		}

		try {
			// A blank organizer code expands to every organizer the locale helper lists for the
			// institution, each getting its own entry with a message resolved for that organizer;
			// a null userName is recorded as "Server".
			for (final String currentOrganizerCode : (StringUtils.isBlank(organizerCode)
                    ? localeHelper.getAllOrganizers(institutionCode) : Arrays.asList(organizerCode))) {
				this.insert(criticity, issueType, currentOrganizerCode,
				        localeHelper.getMessage(institutionCode, currentOrganizerCode, messageCode, args), details,
                        userName == null ? "Server" : userName, institutionCode);
			}
		} catch (final DuplicatedObjectException e) {
			// The catch sits outside the loop, so a failure for one organizer skips the remaining
			// ones.
			LOGGER.error("Audit log insertion failed.", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
	        OptimisticLockingFailureException.class })
	public void insertConnectionDelayAuditLog(final String institutionCode, final Criticity criticity, final String organizerCode,
	        final String deviceId, final String messageKey, final Object... args) {
		if (isAuditLogDisableForInsitution(institutionCode)) {
			return;
		}

		final String message = localeHelper.getMessage(institutionCode, organizerCode, messageKey, args);

		// Fetches NETWORK entries issued by this device in the index slice 0 to 1; only the first
		// returned element is compared below.
		final AuditLogCriteria criteria = new AuditLogCriteria();
		criteria.setIssueType(IssueType.NETWORK);
		criteria.setIssuer(deviceId);
		final NavigationQuery navigationQuery = new NavigationQuery();
		navigationQuery.setIndexFrom(0);
		navigationQuery.setIndexTo(1);
		final List<AuditLog> lastAuditLogs = findByCriteria(institutionCode, organizerCode, criteria, navigationQuery);

		boolean shouldInsert = true;
		// With no earlier entry the new one is always inserted. Otherwise both criticity and
		// message must differ from the last entry, e.g. last INFO with an online message and new
		// WARN with an offline message inserts, but a second WARN after a WARN is dropped.
		if (!CollectionUtils.isEmpty(lastAuditLogs)) {
			final AuditLog lastAuditLog = lastAuditLogs.get(0);
			shouldInsert = lastAuditLog.getCriticity() != criticity && !lastAuditLog.getMessage().equals(message);
			// After a WARN, the new entry must be INFO, and its message must equal the back-online
			// text.
			if (shouldInsert && Criticity.WARN == lastAuditLog.getCriticity()) {
				// if last audit log is 'warn' level, insert it only if the current message is 'info' and if it corresponds
				// to the 'device is connected' message
				shouldInsert = Criticity.INFO == criticity
				        && message.equals(getDeviceConnectedMessage(institutionCode, organizerCode, deviceId));
			}
		}

		if (shouldInsert) {
			try {
				// The resolved message is stored both as message and as details, and the device id
				// becomes userInsert.
				this.insert(criticity, IssueType.NETWORK, organizerCode, message,
                        message, deviceId, institutionCode);
			} catch (final DuplicatedObjectException e) {
				LOGGER.error("Audit log insertion failed.", e);
			}
		}
	}

	private String getDeviceConnectedMessage(final String institutionCode, final String organizerCode, final String deviceId) {
		return localeHelper.getMessage(institutionCode, organizerCode, "messages.auditLog.backToOnline", deviceId);
	}

	/**
	 * {@inheritDoc}
	 */
	@RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
	        OptimisticLockingFailureException.class })
	public void notifyOfflineCheckSyncCompleted(final String institutionCode,
            final String organizerCode, final String deviceId) {
		// Records the completion entry with the device id as user and no details; a blank
		// organizer code expands to all organizers.
		insertUsingMessageCode(institutionCode, Criticity.INFO, IssueType.OFFLINE_CHECKS,
		        organizerCode, deviceId, null, "messages.auditLog.synchronizedOCAllDone");

		final AuditLogCriteria criteria = new AuditLogCriteria();
		criteria.setIssuer(deviceId);
        criteria.setIssueType(IssueType.NETWORK);
		// Passes no navigation query, so the DAO decides how many NETWORK entries of this device
		// come back.
		final List<AuditLog> auditLogs = findByCriteria(institutionCode, organizerCode, criteria, null);

		// acknowledged all logs but "device is connected" message
		final String deviceConnectedMessage = getDeviceConnectedMessage(institutionCode, organizerCode, deviceId);
		final List<AuditLog.PK> pksToAcknowledge = new ArrayList<AuditLog.PK>();
		// Every entry whose message is not the back-online text is collected, so back-online
		// entries keep their acknowledge state; a null result collects nothing.
		if (auditLogs != null) {
    		for (final AuditLog auditLog : auditLogs) {
    			if (!deviceConnectedMessage.equals(auditLog.getMessage())) {
    				pksToAcknowledge.add(auditLog.getPk());
    			}
    		}
		}
		// The DAO is only called when at least one entry was collected.
		if (!CollectionUtils.isEmpty(pksToAcknowledge)) {
			acknowledgeSelected(pksToAcknowledge);
		}
	}

	/**
	 * Uses the context organizer and user, the dumped object as details, and the configured item
	 * plus the object's simple class name as message arguments; object must be non-null because
	 * getClass is called on it.
	 */
	public void addConfigChangedAuditLog(final String institutionCode, final String configuredItem, final Object object) {
		insertUsingMessageCode(institutionCode, Criticity.INFO, IssueType.CONFIGURATION,
				LoggingHelper.getCurrentOrgCode(), LoggingHelper.getCurrentUserName(), objectDumper.dumpObject(object),
				"messages.auditLog.configurationChanged", configuredItem, object.getClass().getSimpleName());
	}

	/**
	 * Holds the same entry object the caller passed, not a copy, and writes it through the
	 * enclosing bean's DAO on the worker thread.
	 */
	private class InsertAuditLogRunable implements Runnable {

		private final AuditLog auditLog;

		InsertAuditLogRunable(final AuditLog auditLog) {
			this.auditLog = auditLog;
		}

		public void run() {
			try {
				m_auditLogDAO.insert(auditLog);
			} catch (final DuplicatedObjectException e) {
				LOGGER.error("Audit log insertion failed.", e);
			}
		}

	}

	/**
	 * Consulted on every insert path to read the institution's keep-in-database flag.
	 */
	private InstitutionService institutionService;

	public InstitutionService getInstitutionService() {
		return institutionService;
	}

	public void setInstitutionService(InstitutionService institutionService) {
		this.institutionService = institutionService;
	}

	/**
	 * Returns true when the institution's keepAuditLogAlsoInDb flag is false, and also when the
	 * institution is not found, after logging a warning, so unknown institutions never get audit
	 * entries.
	 */
	private boolean isAuditLogDisableForInsitution(String institutionCode) {
		try {
			return ! institutionService.findByPK(new Institution.PK(institutionCode)).getKeepAuditLogAlsoInDb();
		} catch (ObjectDoesNotExistException e) {
			LOGGER.warn("Institution not found: "+institutionCode, e);
			return true;
		}
	}
}
