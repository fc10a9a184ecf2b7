/*
 * Declares one write operation for reseller mappings, with transaction rollback tied to Spring
 * data-access exceptions.
 */
package com.mimerel.tnac.service.resellerMapping;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.list.ResellerMapping;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

public interface ResellerMappingService {
	/**
	 * The checked DuplicatedObjectException is declared apart from the rollbackFor list, so
	 * callers must handle it.
	 */
	@RollbackConstraint(rollbackFor = { DataAccessException.class,
			DataIntegrityViolationException.class,
			OptimisticLockingFailureException.class })
	void insert(ResellerMapping resellerMapping)
			throws DuplicatedObjectException;
}
