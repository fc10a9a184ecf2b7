/*
 * Declares persistence operations for ticketing providers: single and bulk inserts, updates, an
 * activation update, lookups and deletions by key or by organizer and institution code, and a
 * full-table read and delete. TicketingProviderDAOBean implements them over mapped SQL statements.
 */
package com.mimerel.tnac.access.ticketingProvider;

import com.mimerel.tnac.object.ticketingProvider.TicketingProvider;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.sql.SQLException;
import java.util.List;

public interface TicketingProviderDAO {

	void insert(TicketingProvider object)
			throws DuplicatedObjectException;

	/**
	 * In TicketingProviderDAOBean the items are inserted one by one, so a duplicate raises
	 * DuplicatedObjectException and the items after it are not attempted.
	 */
	void insert(List<TicketingProvider> objects)
			throws DuplicatedObjectException;

	void update(TicketingProvider object) throws ObjectDoesNotExistException,
			SQLException;

	/**
	 * active or deactive ticketingProvider by update datebase
	 */
	void activeTicketingProvider(TicketingProvider object)
			throws ObjectDoesNotExistException, SQLException;

	/**
	 * search TicketingProvider by organizer Code
	 * 
	 * @param organizerCode
	 * @param instCode
	 */
	List<TicketingProvider> findByOrganizerCode(String organizerCode,String instCode);

	List<TicketingProvider> getAllTable();

	void delete(TicketingProvider.PK pk) throws ObjectDoesNotExistException;

	void deleteByOrganizer(String organizerCode,String instCode);

	void deleteAll();

	TicketingProvider findByPK(TicketingProvider.PK pk)
			throws ObjectDoesNotExistException;

	List<TicketingProvider> findActiveTicketingProvider(String organizerCode,String instCode);
}
