/*
 * Declares the persistence operations for external interfaces, keyed by ExternalInterface.PK and
 * scoped by institution and organizer codes. In the implementation shown, insert fills a blank
 * last-update user, organizer or institution from the current login context and turns a data
 * integrity violation into DuplicatedObjectException.
 */
package com.mimerel.tnac.access.externalInterface;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.externalInterface.ExternalInterface;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

public interface ExternalInterfaceDAO {

	@RollbackConstraint(rollbackFor = { DataAccessException.class,
			DataIntegrityViolationException.class,
			OptimisticLockingFailureException.class })
	public void insert(ExternalInterface ei) throws DuplicatedObjectException;

	/**
	 * A null query disables paging; otherwise the row count is indexTo minus indexFrom, so 10 to
	 * 30 asks for 20 rows.
	 */
	public List<ExternalInterface> findAll(String institCode,
			String organizerCode, NavigationQuery query);

	public List<ExternalInterface> findAllType(String institCode,
			String organizerCode, String interfaceType);

	/**
	 * Throws ObjectDoesNotExistException rather than returning null when no row matches.
	 */
	public ExternalInterface findByPK(ExternalInterface.PK pk)
			throws ObjectDoesNotExistException;

	@RollbackConstraint(rollbackFor = { DataAccessException.class,
			DataIntegrityViolationException.class,
			OptimisticLockingFailureException.class })
	public int delete(ExternalInterface ei);

	public int delete(ExternalInterface.PK pk);

	/**
	 * Deletes each key in turn and returns the summed number of rows removed.
	 */
	@RollbackConstraint(rollbackFor = { DataAccessException.class,
			DataIntegrityViolationException.class,
			OptimisticLockingFailureException.class })
	public int delete(List<ExternalInterface.PK> externalInterfaces);

	/**
	 * Overwrites the last-update user with the current user before saving and returns the rows
	 * changed.
	 */
	@RollbackConstraint(rollbackFor = { DataAccessException.class,
			DataIntegrityViolationException.class,
			OptimisticLockingFailureException.class })
	public int update(ExternalInterface ei);

}
