package com.mimerel.tnac.util;

import com.mimerel.tnac.object.organizer.Organizer;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

/**
 * Helper class to support timezone modifications
 *
 */
public class TimeZoneHelper {

	/**
	 * Convert Date by its TimeZoneID. Different from Java Util Calendar timeZone dateTime conversion
	 * @param dateTime the dateTime
	 * @param timeZoneID The organizer default zone ID
	 * 
	 * @return timeZone adjusted dateTime
	 */
	public static Timestamp convertTimeByTimeZone(Timestamp dateTime, String timeZoneID) {
		
		// Convert timestamp primitive to calendar
		Calendar c = Calendar.getInstance();
	    c.setTime(dateTime);
	    // Change timeZone
	    Calendar newC = changeCalendarTimeZone(c, timeZoneID);
	    // Convert returning calendar to timestamp primitive
	    return new java.sql.Timestamp((newC.getTime()).getTime());
	}
	
	 /**
     * Copies the wall clock time of the source calendar, as seen in the target time zone,
     * into a new calendar of the default time zone.
     * 
     * @param sourceCalendar Calendar object
     * @param timeZoneID the target time zone of String type
     * @return a calendar in the default time zone holding the target zone's wall clock time
     */
    private static Calendar changeCalendarTimeZone(Calendar sourceCalendar, String timeZoneID) {

        String tmpTimeZone = timeZoneID;

        sourceCalendar.setTimeZone(TimeZone.getTimeZone(tmpTimeZone));

        Calendar tmpCalendar = Calendar.getInstance();
        tmpCalendar.set(sourceCalendar.get(Calendar.YEAR), sourceCalendar.get(Calendar.MONTH),
			        sourceCalendar.get(Calendar.DAY_OF_MONTH), sourceCalendar.get(Calendar.HOUR_OF_DAY),
			        sourceCalendar.get(Calendar.MINUTE), sourceCalendar.get(Calendar.SECOND));
        tmpCalendar.set(Calendar.MILLISECOND, sourceCalendar.get(Calendar.MILLISECOND));

        return tmpCalendar;
    }
    
    /*
     * Checks whether the given time zone has the same rules as the server's default time zone.
     * A blank time zone is considered the same as the server's.
     */
    public static boolean hasSameTimeZoneAsServer(String timeZone) {
		final TimeZone serverTimeZone = TimeZone.getDefault();
		return (StringUtils.isNotBlank(timeZone)) ? (serverTimeZone.hasSameRules(TimeZone.getTimeZone(timeZone))) : true;
	}
    
	/**
	 * Gets the current time in the given time zone.
	 *
	 * @param timeZone
	 *            the time zone to get the current time of
	 *
	 * @return The current time according to timezone
	 */
	public static Timestamp getCurrentTimeOfTimeZone(String timeZone) {
		
		Timestamp currentTime = new Timestamp(new Date().getTime());
		// If there is timeZone on the systems
		if (StringUtils.isNotBlank(timeZone) && !hasSameTimeZoneAsServer(timeZone)) {
			currentTime = TimeZoneHelper.convertTimeByTimeZone(currentTime, timeZone);
		}
		return currentTime;
	}
    
	/**
	 * This function return the date in organizer timeZone
	 * 
	 * @param organizer the organizer whose time zone is used, may be null
	 * @param controlDate is the date that the ticket was checked.
	 * @return The above controlDate in organizersZone timezone.
	 */
	public static Timestamp convertTimeToOrgTimezone(Organizer organizer, Timestamp controlDate) {
		
		final String timeZone = (organizer == null) ? null : organizer.getTimeZone(); 
		// If organizer has its own timezone and it is not the same as server timezone
		if ((StringUtils.isNotBlank(timeZone) && !hasSameTimeZoneAsServer(timeZone))) {
			// Changes our controlDate to organizersZone TimeZone.
			controlDate = TimeZoneHelper.convertTimeByTimeZone(controlDate, timeZone);
		}
		return controlDate;
	}
}
