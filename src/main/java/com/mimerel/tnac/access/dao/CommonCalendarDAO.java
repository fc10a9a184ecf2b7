/*
 * Declares a calendar lookup keyed by a control entry, declared to throw
 * ObjectDoesNotExistException.
 */
package com.mimerel.tnac.access.dao;

import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.engine.ControlEntry;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

public interface CommonCalendarDAO {

	Calendar findCalendar(ControlEntry queryRequest)
			throws ObjectDoesNotExistException;

}
