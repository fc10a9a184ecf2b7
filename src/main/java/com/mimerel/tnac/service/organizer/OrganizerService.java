package com.mimerel.tnac.service.organizer;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.exception.user.ExternalAccountAlreadyExistException;
import com.mimerel.tnac.exception.user.UserAlreadyExistsException;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.Collection;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * Service used to manage the organizers.
 */
public interface OrganizerService {
    /**
     * Delete a list of organizers.
     * 
     * @param pkOrganizers the list of primary key of the organizers
     * @throw ObjectDoesNotExistException is the organizer is not found
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void delete(List pkOrganizers) throws ObjectDoesNotExistException;
    
    /**
     * Get all the organizers.
     * 
     * @param currentInstitution the current institution
     * @return the list of organizers
     */
    List<Organizer> findAll(String currentInstitution);
    
    /**
     * Get a subset of organizers for a query.
     * 
     * @param query the query detailing the requested interval
     * @param currentInstitution the current institution
     * @return the list of organizers.
     */
    List<Organizer> findAllByQuery(NavigationQuery query, String currentInstitution);

    /**
     * Search for organizers based on a query and on a selection of organizer codes.
     * 
     * @param query the query detailing the requested interval
     * @param organizerCodes the set of organizer codes
     * @param currentInstitution the current institution
     * @return the list of organizers.
     */
    List<Organizer> findAllByQuery(NavigationQuery query, Collection<String> organizerCodes, String currentInstitution);
    
    /**
     * Get all the organizer codes.
     * 
     * @param currentInstitution the current institution
     * @return the codes of all the organizers (sometimes used to filter other operations according to the set of
     * organizers).
     */
    List<String> findAllCodes(String currentInstitution);

    /**
     * Get the organizers belonging to an institution.
     * 
     * @param fkInstitutionCode the primary key of an organizer
     * @return the organizers
     */
    List<Organizer> findByInstitutionCode(String fkInstitutionCode);

    /**
     * Get the organizer with primary key pk.
     * 
     * @param pk the primary key.
     * @return the organizer
     * @throws ObjectDoesNotExistException is the organizer is not found
     */
    Organizer findByPK(Organizer.PK pk) throws ObjectDoesNotExistException;

    /**
     * Gets the backup entries (for the list).
     * 
     * @return the number of entries to display on a page.
     */
    int getBackupEntries();

    /**
     * Save a new organizer or update an existing one, depending on the primary key. If the login is not given, use the
     * organizer's email address instead.
     * <ul>
     * <li>if the primary key already exists, update the information</li>
     * <li>otherwise save a new object</li>
     * </ul>
     * Creates automatically an AccountService ExternalCode with the given organizer Email as UserID in order to track
     * people/group belonging to a specific organizer at the calendar level.
     * 
     * @param organizer the organizer to save
     * @throw DuplicatedObjectException is the organizer is already present
     * @throw UserAlreadyExistsException if an other organizer use the same login
     * @throw ExternalAccountAlreadyExistException if an other organizer use the same email address (Calendar ACL)
     * @throws ObjectDoesNotExistException
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void save(Organizer organizer) throws DuplicatedObjectException, UserAlreadyExistsException,
            ExternalAccountAlreadyExistException, ObjectDoesNotExistException;

    /**
     * Save synchro barcode bindings.
     * 
     * @param organizer an organizer
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void updateSynchroBarcode(Organizer organizer);    
}
