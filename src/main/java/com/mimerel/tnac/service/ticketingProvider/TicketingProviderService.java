/*
 * Declares the ticketing-provider contract around an organizer and institution code pair: finding
 * providers or active provider names, finding one by key, saving or deleting lists, and activating
 * providers. Every write carries the same rollback constraint. activeTicketingProvider and save
 * also declare java.sql.SQLException, which is not a Spring DataAccessException and so is not
 * among the rollbackFor classes.
 */
package com.mimerel.tnac.service.ticketingProvider;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.ticketingProvider.TicketingProvider;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.sql.SQLException;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

public interface TicketingProviderService {
	/**
	 * Takes one string argument rather than the organizer and institution pair that the finders
	 * and deleteByOrganizer use.
	 */
	@RollbackConstraint(rollbackFor = { DataAccessException.class,
			DataIntegrityViolationException.class,
			OptimisticLockingFailureException.class })
	void activeTicketingProvider(String ticketingProviderActiveWithICS)
			throws ObjectDoesNotExistException, SQLException;

	/**
	 * Declares only ObjectDoesNotExistException, not the duplicate exception that save declares.
	 */
	@RollbackConstraint(rollbackFor = { DataAccessException.class,
			DataIntegrityViolationException.class,
			OptimisticLockingFailureException.class })
	void delete(List<TicketingProvider> providers)
			throws ObjectDoesNotExistException;

	/**
	 * Deletes by organizer and institution code, whereas delete takes provider objects.
	 */
	@RollbackConstraint(rollbackFor = { DataAccessException.class,
			DataIntegrityViolationException.class,
			OptimisticLockingFailureException.class })
	void deleteByOrganizer(String organizerCode, String institutionCode)
			throws ObjectDoesNotExistException;

	/**
	 * Returns plain strings, whereas findByOrganizerCode returns full TicketingProvider objects
	 * for the same code pair.
	 */
	List<String> findActiveTicketingProvider(String organizerCode, String institutionCode);

	List<TicketingProvider> findByOrganizerCode(String organizerCode,
			String institutionCode);

	/**
	 * Declares ObjectDoesNotExistException, whereas the two list finders declare no checked
	 * exception.
	 */
	TicketingProvider findByPK(TicketingProvider.PK pk)
			throws ObjectDoesNotExistException;

	/**
	 * Saves the whole list under one organizer and institution code. It declares duplicate and missing-object
	 * exceptions plus SQLException, and only the listed data-access exceptions trigger rollback.
	 */
	@RollbackConstraint(rollbackFor = { DataAccessException.class,
			DataIntegrityViolationException.class,
			OptimisticLockingFailureException.class })
	void save(List<TicketingProvider> providers, String organizerCode,
			String institutionCode) throws DuplicatedObjectException,
			ObjectDoesNotExistException, SQLException;
}
