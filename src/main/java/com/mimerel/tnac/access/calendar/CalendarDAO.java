package com.mimerel.tnac.access.calendar;

import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.util.exception.DuplicatedObjectException;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.query.NavigationQuery;

import java.util.List;

/**
 * CalendarDAO interface
 * 
 * @see Calendar
 */
public interface CalendarDAO {

    /**
     * Inserts a new calendar
     * 
     * @param calendar the calendar object to insert
     */
    public void insert(Calendar calendar) throws DuplicatedObjectException;
    /**
     * Inserts a new calendar
     * 
     * @param calendar calendar to insert
     * @param updateServerCounter determines if server infos have to be updated
     */
    void insert(Calendar calendar, boolean updateServerCounter) throws DuplicatedObjectException;

    /**
     * Inserts a list of calendars
     * 
     * @param calendars the list of calendars to insert
     */
    public void insert(List<Calendar> calendars) throws DuplicatedObjectException;
    
    /**
     * Inserts a list of calendars
     * @param calendars the list of calendars to insert
     * @param updateServerCounter determines if server infos have to be updated
     * @throws DuplicatedObjectException if some calendars already exist
     */
    void insert(List<Calendar> calendars, boolean updateServerCounter) throws DuplicatedObjectException;
    /**
     * Copies an existing calendar
     * 
     * @param destPK the destination primary key
     * @param srcPK the source primary key to copy from
     */
    public void copy(Calendar.PK destPK, Calendar.PK srcPK) throws DuplicatedObjectException;

    /**
     * Updates an existing calendar
     * 
     * @param calendar the calendar object to update
	 * @return the number of updated rows
     */
    public int update(Calendar calendar);

    /**
     * Deletes an existing calendar
     * 
     * @param pk the primary key of the calendar to delete
	 * @return the number of deleted rows
     */
    public int delete(Calendar.PK pk);
    
	/**
     * Deletes a list of Calendar
     * 
     * @param pks the primary keys of the calendars to delete
     */
	int delete(List<Calendar.PK> pks);

    /**
     * Finds a calendar
     * 
     * @param pk the primary key of the calendar to find
	 * @throws ObjectDoesNotExistException the object does not exist exception
     * @return the found calendar
     */
    public Calendar findByPK(Calendar.PK pk) throws ObjectDoesNotExistException;
    
    /**
     * Finds calendars
     * 
     * @param pk the primary key of the calendar to find with the constraint
	 * @throws ObjectDoesNotExistException the object does not exist exception
     * @return the found calendars
     */
    public List<Calendar> findByPKWithConstraint(Calendar.PK pk) throws ObjectDoesNotExistException;
    

    /**
     * Finds the one calendar with this code for the given organizer and institution. The
     * implementation sends organizerId to the statement as the organizer code. The codes are used
     * exactly as passed and are not filled from the current login context, unlike findByPK. If no
     * row matches, it throws ObjectDoesNotExistException rather than returning null. As with
     * findByPK, the returned calendar gets its key and validity periods but not the constraint
     * flag.
     */
    public Calendar findByOrganizerAndCode(String organizerId, String calendarCode, String institutionCode)
            throws ObjectDoesNotExistException;

    /**
     * Finds all calendars for a given event.
     * 
     * @param organizerCode the organizer code
     * @param eventCode the event code
	 * @param navigationQuery query used for navigation in server response
     * @return the list of calendars found for a given event.
     */
    public List<Calendar> findAll(NavigationQuery navigationQuery, String organizerCode, String eventCode,
            String institutionCode);

    /**
     * Deletes all calendars.
     * 
     * @return the number of deleted rows
     */
	public int deleteAll();

	/**
	 * gets all the table
	 * @return the table
	 */
	List<Calendar> getAllTable();

    /**
     * Delete an existing calendar attached to a given event.
     * 
     * @param pk the pk of the associated event.
     * @return the number of deleted rows
     */
    public int deleteByEvent(Event.PK pk);


    /**
     * Finds a calendar (in theater mode)
     *
     * @param pk the primary key of the calendar to find
	 * @throws ObjectDoesNotExistException the object does not exist exception
     * @return the found calendar
     */
    public Calendar findByPKWithTheaterMode(Calendar.PK pk) throws ObjectDoesNotExistException;

    /**
     * Finds all calendar PK for a given event.
     * 
     * @param organizerCode the organizer code
     * @param eventCode the event code
     * @return the list of calendars found for a given event.
     */
    List<Calendar.PK> findAllPKs(String organizerCode, String eventCode, String institutionCode);
    
    /**
     * Finds all calendars for a given list of organizers.
     * 
     * @param list the orgnaizer code of the calendar to find
     * @return the found calendar for the given orgnaizer code
     */
    List<Calendar> findAllByOrganizerCodes(List<String> list, String institutionCode);
}
