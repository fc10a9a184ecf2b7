/*
 * Writes audit log entries out to the ELK trace logger in id ranges that are described by
 * migration rows. Callers can fetch rows through findAllNotMigrated with a row limit and hand each
 * one to migrate. For every audit log whose id lies in that row's inclusive range, migrate traces
 * the entry's Elasticsearch data map, then marks the row as already migrated through the same DAO
 * that serves findByPK.
 */
package com.mimerel.tnac.facade.auditlog;

import com.mimerel.tnac.access.auditlog.AuditLogDAO;
import com.mimerel.tnac.access.auditlog.AuditLogMigrationDAO;
import com.mimerel.tnac.object.auditlog.AuditLog;
import com.mimerel.tnac.object.auditlog.AuditLogMigration;
import com.mimerel.tnac.process.engine.utils.AuditLog2ELKLogger;
import com.mimerel.tnac.service.auditlog.AuditLogMigrationService;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.util.List;

public class AuditLogMigrationServiceBean implements AuditLogMigrationService {

	private AuditLogDAO auditLogDAO;

	private AuditLogMigrationDAO auditlogMigrationDAO;

	/**
	 * Set the auditLogDAO property.
	 *
	 * @param auditLogDAO a AuditLogDAO object
	 */
	public void setAuditLogDAO(AuditLogDAO auditLogDAO) {
		this.auditLogDAO = auditLogDAO;
	}

	/**
	 * Set the auditlogMigrationDAO property.
	 *
	 * @param auditlogMigrationDAO a AuditLogMigrationDAO object
	 */
	public void setAuditlogMigrationDAO(AuditLogMigrationDAO auditlogMigrationDAO) {
		this.auditlogMigrationDAO = auditlogMigrationDAO;
	}

	@Override
	public AuditLogMigration findByPK(AuditLogMigration.PK pk) throws ObjectDoesNotExistException {
		return auditlogMigrationDAO.findByPK(pk);
	}

	@Override
	public List<AuditLogMigration> findAllNotMigrated(final int limit) {
		return auditlogMigrationDAO.findAllNotMigrated(limit);
	}

	@Override
	public int updateDataRowToAlreadyMigrated(AuditLogMigration.PK pk) {
		return auditlogMigrationDAO.updateDataRowToAlreadyMigrated(pk);
	}

	@Override
	public void migrate(AuditLogMigration auditlogMigrationRow) {
		for (AuditLog al : auditLogDAO.findBetweenIds(auditlogMigrationRow.getIdFromIncluded(),
				auditlogMigrationRow.getIdToIncluded())) {
			AuditLog2ELKLogger.trace(al.toElasticSearchDataMap());
		}

		// The row is marked only after the whole range has been traced, so an exception while
		// reading or tracing leaves it unmarked, while entries already traced stay traced.
		updateDataRowToAlreadyMigrated(auditlogMigrationRow.getPk());
	}

}
