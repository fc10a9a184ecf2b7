package com.mimerel.tnac.facade.list.adapters;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.service.dto.ListExportResultData;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * Adapter interface to allow listing data exported by TnS to be converted to normalized format.
 */
public interface ListAdapter<T extends ListEntry> {

    /**
     * For a given event, and given manufacturer lists type (white, black), retrieves the lists from TnS.
     *
     * @param event
     *            the event, linked to lists
     * @param organizer
     *            the organizer, linked to the event
     * @param replace
     *            passed on to saveListEntriesToDatabase
     * @param maxTickets le maximum de tickets a retourner
     * @param theaterApi whether the organizer uses the theater API
     * @return the export result data
     */
	@RollbackConstraint(rollbackFor = {DataAccessException.class,
            DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class})
	public ListExportResultData importListFromTnS2(Event event, Organizer organizer,
			boolean replace, long maxTickets, boolean theaterApi);

	/**
	 * Saves the list into database.
	 * @param entries
	 */
	@RollbackConstraint(rollbackFor = {DataAccessException.class,
            DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class})
	public void saveListEntriesToDatabase(List<T> entries, boolean replace) 
			throws DuplicatedObjectException;
	
}
