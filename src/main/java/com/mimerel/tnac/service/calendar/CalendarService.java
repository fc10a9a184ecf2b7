package com.mimerel.tnac.service.calendar;

import ch.elca.el4j.core.transaction.annotations.RollbackConstraint;

import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * Calendar service to manage calendars.
 * 
 */
public interface CalendarService {

    /**
     * Copies a calendar into another.
     * 
     * @param fromPk         the PK of the calendar to copy.
     * @param toPk           the PK of the calendar where to paste.
     * @throws DuplicatedObjectException 
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class, 
            OptimisticLockingFailureException.class, DuplicatedObjectException.class })
    void copyCalendar(Calendar.PK fromPk, Calendar.PK toPk) throws DuplicatedObjectException;

    /**
     * Creates a list of calendar.
     * 
     * @param calendarList
     *            the calendars
     * @throws DuplicatedObjectException
     *             if a calendar has a duplicate key
     */
    void createCalendarList(List<Calendar> calendarList) throws DuplicatedObjectException, ObjectDoesNotExistException;

    /**
     * Deletes calendars.
     * 
     * @param pks
     *            the PKs of the calendars to delete.
     * @throws ObjectDoesNotExistException
     *             if a calendar does not exist
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void delete(List pks) throws ObjectDoesNotExistException;

    /**
     * Loads all calendar to be displayed.
     * 
     * @param organizerCode
     *            the organizer code
     * @param eventCode
     *            the event code
     * @param institutionCode
     *            the institution code.
     * @return the list of calendars.
     */
    List<Calendar> findAll(String organizerCode, String eventCode, String institutionCode);

    /**
     * Loads all the calendars to be paginated
     * 
     * @param navigationQuery
     *            required.
     * @param organizerCode
     *            the organizer code
     * @param eventCode
     *            the event code
     * @param institutionCode
     *            the institution code.
     * @return the list of calendars.
     */
    List<Calendar> findAllByNavQuery(NavigationQuery navigationQuery, String organizerCode, String eventCode, String institutionCode);

    /**
     * Extracts all PKs corresponding to existing calendars.
     * 
     * @param organizerCode
     *            the organizer code
     * @param eventCode
     *            the event code
     * @param institutionCode
     *            the institution code.
     * @return the list of PKs.
     */
    List<Calendar.PK> findAllPKs(String organizerCode, String eventCode, String institutionCode);

    /**
     * Loads calendar for a given PK.
     * 
     * @param pk
     *            the PK
     * @return the calendar
     * @throws ObjectDoesNotExistException
     *             if the calendar does not exist
     */
    Calendar findByPK(Calendar.PK pk) throws ObjectDoesNotExistException;

    /**
     * Verifies if a calendar PK violates foreign keys.
     * 
     * @param pk
     *            the PK to verify.
     * @return true (violation) or false otherwise.
     */
    boolean isForeignKeyViolated(Calendar.PK pk);

    /**
     * Saves a calendar.
     * 
     * @param calendar
     *            the calendar to save
     * @throws DuplicatedObjectException
     *             if the calendar is similar to another
     * @throws ObjectDoesNotExistException
     */
    @RollbackConstraint(rollbackFor = { DataAccessException.class, DataIntegrityViolationException.class,
            OptimisticLockingFailureException.class })
    void save(Calendar calendar) throws DuplicatedObjectException, ObjectDoesNotExistException;

}
