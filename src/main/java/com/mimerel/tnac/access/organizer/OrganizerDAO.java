package com.mimerel.tnac.access.organizer;

import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.Collection;
import java.util.List;

/**
 * Persistence of the organizers, keyed by organizer code and institution code. The key sets of an
 * organizer are stored with it.
 */
public interface OrganizerDAO {

    /**
     * Get an organizer with its key sets.
     * 
     * @param pk the primary key (code and institution code)
     * @return the organizer
     * @throws ObjectDoesNotExistException if no organizer has this key
     */
    Organizer findByPK(Organizer.PK pk) throws ObjectDoesNotExistException;

    /**
     * Get organizers, without their key sets, ordered by institution and code.
     * 
     * @param query the requested interval, or <code>null</code> for all rows
     * @param organizerCodes the organizer codes to keep, or <code>null</code> for all
     * @param institutionCode the institution, or <code>null</code> for every institution
     * @return the organizers
     */
    List<Organizer> findAll(NavigationQuery query, Collection<String> organizerCodes, String institutionCode);

    /**
     * Insert an organizer and its key sets.
     * 
     * @param organizer the organizer
     * @throws DuplicatedObjectException if the key already exists
     */
    void insert(Organizer organizer) throws DuplicatedObjectException;

    /**
     * Update an organizer and its key sets.
     * 
     * @param organizer the organizer
     * @return the number of rows updated
     */
    int update(Organizer organizer);

    /**
     * Delete an organizer.
     * 
     * @param pk the primary key
     * @return the number of rows deleted
     */
    int delete(Organizer.PK pk);
}
