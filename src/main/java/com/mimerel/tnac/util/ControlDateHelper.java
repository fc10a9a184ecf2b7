package com.mimerel.tnac.util;

import com.mimerel.tnac.object.calendar.Calendar;

import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Helper class that provides date calculation and checking on tickets.
 *
 */
public class ControlDateHelper {

  /**
   * Number of milliseconds in a day.
   */
  public static final int MS_IN_DAY = 86400000;
  /**
   * Constant value to define all the days of a given calendar.
   */
  public static int NB_VALIDITY_DAYS_ALL_DAYS_OF_CALENDAR = -1;

  private ControlDateHelper() {
    // Empty constructor.
  }

  /**
   * Calculate the day until the end of validity.
   *
   * @param calendar the calendar to use to calculate the end of validity
   * @param indexPeriod the index period to start searching from
   * @param controlDate the date of control
   * @param nbValidityDays the number of days
   * @param forTicket when the request is invoked for a ticket control
   * @param retentionPeriodInMin the retention period in minutes
   * @return the number of days between first entry and the end of validity
   */
  public static long getDaysUntilEndOfValidity(Calendar calendar, int indexPeriod,
      long controlDate, int nbValidityDays, boolean forTicket,
      int retentionPeriodInMin) {
    int duration;
    if (forTicket) {
      // For a ticket, the entry day itself is day one. With 3 validity days the duration is 2 more
      // days.
      duration = nbValidityDays - 1;
    } else {
      duration = nbValidityDays;
    }
    long controlBegin = getStartOfDateInMS(calendar.getValidityPeriods()[indexPeriod].getValidityBegin(),
    		retentionPeriodInMin);
    long controlEnd = getStartOfDateInMS(calendar.getValidityPeriods()[indexPeriod].getValidityEnd(),
    		retentionPeriodInMin);
    // Whole days from the start day to the last day of the current period. For example, start on
    // the 10th and a period ending on the 14th gives 4.
    long nbDays = (controlEnd - controlDate) / MS_IN_DAY;

    // When the current period alone covers the duration, later periods are never read. With
    // duration 2 and nbDays 4, the result is 2.
    if (nbDays > duration) {
      return duration;
    }
    
    long daysBetweenPeriods = 0;
    // Later periods are walked in array order, each taken to follow the previous one in time,
    // until the accumulated days reach the duration or the array ends.
    while (nbDays < duration && indexPeriod + 1 < calendar.getValidityPeriods().length) {
      indexPeriod++;
      System.out.println("In loop " + nbDays + "; " + daysBetweenPeriods);
      long previousControlEnd = getStartOfDateInMS(calendar.getValidityPeriods()[indexPeriod - 1].getValidityEnd(),
    		  retentionPeriodInMin);
      controlBegin = getStartOfDateInMS(calendar.getValidityPeriods()[indexPeriod].getValidityBegin(),
    		  retentionPeriodInMin);
      controlEnd = getStartOfDateInMS(calendar.getValidityPeriods()[indexPeriod].getValidityEnd(),
        		  retentionPeriodInMin);

      long diffConsecutive = controlBegin - previousControlEnd;
      if (diffConsecutive > 0) {
        // A period that begins and ends on the same day still counts as one day. The days between
        // the two periods are not valid days and push the end further. Example: duration 2, start
        // on the 10th, first period ends on the 11th, next runs from the 14th to the 20th. nbDays
        // goes 1→8, daysBetweenPeriods goes 0→2 (the 12th and the 13th), and the result is 2+2 = 4.
        nbDays += (controlEnd - controlBegin) == 0?1: (controlEnd - controlBegin) / MS_IN_DAY + 1;
        daysBetweenPeriods += diffConsecutive / MS_IN_DAY - 1;
      } else {
        // The next period starts before the previous one ends, so only the part beyond the
        // previous end is counted.
        long diffStraight = controlEnd - previousControlEnd;
        if (diffStraight >= 0) {
          nbDays += diffStraight / MS_IN_DAY;
        }
      }
    }
    System.out.println("2 In loop " + nbDays + "; " + daysBetweenPeriods);

    return daysBetweenPeriods + duration;
  }

  /**
   * Check if the difference between the date of the entry and the date of the
   * control is in the consecutive days range defined by the number of days.
   * If the validity is <code>NB_VALIDITY_DAYS_ALL_DAYS_OF_CALENDAR</code>, then
   * the check returns true.
   *
   * @param entryDate the date of the entry
   * @param controlDate the date of the control
   * @param calendar the calendar to check
   * @param nbValidityDays the number of consecutive days, or <code>NB_VALIDITY_DAYS_ALL_DAYS_OF_CALENDAR</code>
   * @param retentionPeriodInMin the retention period in minutes
   * @param timeZone the time zone id used for the entry day
   * @return true if the days between the entry and the control are within the
   * given number of days, false otherwise
   */
  public static boolean checkConsecutiveDay(Timestamp entryDate, Timestamp controlDate,
	      Calendar calendar, int nbValidityDays, int retentionPeriodInMin, String timeZone) {
    // A duration of "all days of the calendar" is valid on any day.
    if (nbValidityDays == NB_VALIDITY_DAYS_ALL_DAYS_OF_CALENDAR) {
      return true;
    }
    // With no entry recorded yet, there is nothing to compare, so the control is accepted.
    if (entryDate == null) {
      return true;
    }
    // The entry's year, month and day are read in timeZone, and its midnight is placed in the JVM
    // default zone, like the control day and period days.
    TimeZone tz = TimeZone.getTimeZone(timeZone);
    GregorianCalendar entryCal = new GregorianCalendar(tz);
    entryCal.setTimeInMillis(entryDate.getTime());
    GregorianCalendar controlCal = new GregorianCalendar();
    controlCal.setTimeInMillis(controlDate.getTime());
    GregorianCalendar controlDayCal = new GregorianCalendar();
    // clear() zeroes the milliseconds, so day starts compare exactly with ==, <= and >=.
    controlDayCal.clear();
    controlDayCal.set(controlCal.get(GregorianCalendar.YEAR), controlCal.get(GregorianCalendar.MONTH),
        	controlCal.get(GregorianCalendar.DATE), 0, 0, 0);
    
    GregorianCalendar entryDayCal = new GregorianCalendar();
    entryDayCal.clear();
    entryDayCal.set(entryCal.get(GregorianCalendar.YEAR), entryCal.get(GregorianCalendar.MONTH),
        	entryCal.get(GregorianCalendar.DATE), 0, 0, 0);

    // Only the first period that contains the entry day is used. Despite their names,
    // maxControlDateCal holds that period's first day and minControlDateCal its last.
    for (int indexPeriod = 0; indexPeriod < calendar.getValidityPeriods().length; indexPeriod++) {
      GregorianCalendar validityBeginCal = new GregorianCalendar();
      validityBeginCal.setTimeInMillis(calendar.getValidityPeriods()[indexPeriod].getValidityBegin().getTime());
      GregorianCalendar validityEndCal = new GregorianCalendar();
      validityEndCal.setTimeInMillis(calendar.getValidityPeriods()[indexPeriod].getValidityEnd().getTime());
      GregorianCalendar maxControlDateCal = new GregorianCalendar();
      maxControlDateCal.clear();
      maxControlDateCal.set(validityBeginCal.get(GregorianCalendar.YEAR), validityBeginCal.get(GregorianCalendar.MONTH),
            validityBeginCal.get(GregorianCalendar.DATE), 0, 0, 0);
      GregorianCalendar minControlDateCal = new GregorianCalendar();
      minControlDateCal.clear();
      minControlDateCal.set(validityEndCal.get(GregorianCalendar.YEAR), validityEndCal.get(GregorianCalendar.MONTH),
        		  validityEndCal.get(GregorianCalendar.DATE), 0, 0, 0);

      if (maxControlDateCal.getTimeInMillis() <= entryDayCal.getTimeInMillis()
                           && entryDayCal.getTimeInMillis() <= minControlDateCal.getTimeInMillis()) {
        long nbDaysDifference = getDaysUntilEndOfValidity(calendar, indexPeriod, entryDayCal.getTimeInMillis(),
        		nbValidityDays, true, retentionPeriodInMin);
        GregorianCalendar toDateCal = new GregorianCalendar();
        // entryDayCal is moved forward in place. From here on it is the last valid day, not the
        // entry day.
        entryDayCal.add(GregorianCalendar.DAY_OF_MONTH, (int) nbDaysDifference);
        toDateCal.setTimeInMillis(entryDayCal.getTimeInMillis());
        GregorianCalendar toDateDayCal = new GregorianCalendar();
        toDateDayCal.clear();
        toDateDayCal.set(toDateCal.get(GregorianCalendar.YEAR), toDateCal.get(GregorianCalendar.MONTH),
        		toDateCal.get(GregorianCalendar.DATE), 0, 0, 0);

        // The control test runs before the last-day test, so a control on the last valid day
        // inside its period is accepted. Once the period holding the last valid day has been
        // passed, the control is rejected.
        for (int currentIndexPeriod = indexPeriod; currentIndexPeriod < calendar.getValidityPeriods().length;
                						currentIndexPeriod++) {
          validityBeginCal.setTimeInMillis(calendar.getValidityPeriods()[currentIndexPeriod].getValidityBegin().getTime());
          validityEndCal.setTimeInMillis(calendar.getValidityPeriods()[currentIndexPeriod].getValidityEnd().getTime());
          maxControlDateCal.set(validityBeginCal.get(GregorianCalendar.YEAR), validityBeginCal.get(GregorianCalendar.MONTH),
                	  validityBeginCal.get(GregorianCalendar.DATE), 0, 0, 0);
          minControlDateCal.set(validityEndCal.get(GregorianCalendar.YEAR), validityEndCal.get(GregorianCalendar.MONTH),
                	  validityEndCal.get(GregorianCalendar.DATE), 0, 0, 0);
          if (maxControlDateCal.getTimeInMillis() <= controlDayCal.getTimeInMillis()
                              && controlDayCal.getTimeInMillis() <= minControlDateCal.getTimeInMillis() 
                              && controlDayCal.getTimeInMillis() <= toDateDayCal.getTimeInMillis()) {
        	  return true;
          }
          if (maxControlDateCal.getTimeInMillis() <= toDateDayCal.getTimeInMillis()
                              && toDateDayCal.getTimeInMillis() <= minControlDateCal.getTimeInMillis()) {
        	  return false;
          }
        }
        return false;
      }
    }
    // An entry day outside every period cannot be checked, so the control is accepted.
    return true;
  }

  /**
   * Use to check consecutive days.
   *
   * @param entryDate1 date of the first entry
   * @param entryDate2 date of the second entry
   * @param calendar the calendar to use to calculate the valid days
   * @param nbValidityDays the nb validity days
   * @return <code>true</code> or <code>false</code>
   */
  public static boolean checkNonConsecutiveDay(Timestamp entryDate1,
      Timestamp entryDate2, Calendar calendar, int nbValidityDays) {
    // Only the "all days" value of nbValidityDays matters here; otherwise the number is not used.
    // entryDate2 must be non-null.
    if (nbValidityDays == NB_VALIDITY_DAYS_ALL_DAYS_OF_CALENDAR) {
      return true;
    }
    // Unlike checkConsecutiveDay, a missing first entry rejects the check.
    if (entryDate1 == null) {
      return false;
    }
    GregorianCalendar entryCal1 = new GregorianCalendar();
    entryCal1.setTimeInMillis(entryDate1.getTime());
    GregorianCalendar entryCal2 = new GregorianCalendar();
    entryCal2.setTimeInMillis(entryDate2.getTime());
    GregorianCalendar entryDayCal1 = new GregorianCalendar();
    entryDayCal1.clear();
    entryDayCal1.set(entryCal1.get(GregorianCalendar.YEAR), entryCal1.get(GregorianCalendar.MONTH),
        entryCal1.get(GregorianCalendar.DATE), 0, 0, 0);
    GregorianCalendar entryDayCal2 = new GregorianCalendar();
    entryDayCal2.clear();
    entryDayCal2.set(entryCal2.get(GregorianCalendar.YEAR), entryCal2.get(GregorianCalendar.MONTH),
        entryCal2.get(GregorianCalendar.DATE), 0, 0, 0);

    for (int indexPeriod = 0; indexPeriod < calendar.getValidityPeriods().length; indexPeriod++) {
      GregorianCalendar validityBeginCal = new GregorianCalendar();
      validityBeginCal.setTimeInMillis(calendar.getValidityPeriods()[indexPeriod].getValidityBegin().getTime());
      GregorianCalendar validityEndCal = new GregorianCalendar();
      validityEndCal.setTimeInMillis(calendar.getValidityPeriods()[indexPeriod].getValidityEnd().getTime());
      GregorianCalendar validityEndDayCal = new GregorianCalendar();
      validityEndDayCal.clear();
      validityEndDayCal.set(validityEndCal.get(GregorianCalendar.YEAR), validityEndCal.get(GregorianCalendar.MONTH),
          validityEndCal.get(GregorianCalendar.DATE), 0, 0, 0);
      GregorianCalendar validityBeginDayCal = new GregorianCalendar();
      validityBeginDayCal.clear();
      validityBeginDayCal.set(validityBeginCal.get(GregorianCalendar.YEAR), validityBeginCal.get(GregorianCalendar.MONTH),
                  validityBeginCal.get(GregorianCalendar.DATE), 0, 0, 0);

      if (validityBeginDayCal.getTimeInMillis() <= entryDayCal1.getTimeInMillis()
        && entryDayCal1.getTimeInMillis() <= validityEndDayCal.getTimeInMillis()) {
        if (entryDayCal1.getTimeInMillis() != validityEndDayCal.getTimeInMillis()) {
          GregorianCalendar nextEntryDateCal = new GregorianCalendar();
          // The next day is the entry day plus one calendar day, truncated back to midnight.
          nextEntryDateCal.setTimeInMillis(entryDayCal1.getTimeInMillis());
          nextEntryDateCal.add(GregorianCalendar.DAY_OF_MONTH, 1);
          GregorianCalendar nextEntryDateDayCal = new GregorianCalendar();
          nextEntryDateDayCal.clear();
          nextEntryDateDayCal.set(nextEntryDateCal.get(GregorianCalendar.YEAR), nextEntryDateCal.get(GregorianCalendar.MONTH),
        		  nextEntryDateCal.get(GregorianCalendar.DATE), 0, 0, 0);
          return nextEntryDateDayCal.getTimeInMillis() == entryDayCal2.getTimeInMillis();
        } else {
          // On the last day of a period, the second entry must fall on the first day of the next
          // period in the array. On the last period, the search continues and ends false.
          if (indexPeriod + 1 < calendar.getValidityPeriods().length) {
            GregorianCalendar nextValidityBeginCal = new GregorianCalendar();
            nextValidityBeginCal.setTimeInMillis(calendar.getValidityPeriods()[indexPeriod + 1].getValidityBegin()
                .getTime());
            GregorianCalendar nextValidityBeginDayCal = new GregorianCalendar();
            nextValidityBeginDayCal.clear();
            nextValidityBeginDayCal.set(nextValidityBeginCal.get(GregorianCalendar.YEAR), nextValidityBeginCal
                .get(GregorianCalendar.MONTH), nextValidityBeginCal.get(GregorianCalendar.DATE), 0, 0, 0);
            return nextValidityBeginDayCal.getTimeInMillis() == entryDayCal2.getTimeInMillis();
          }
        }
      }
    }
    return false;
  }

  /**
   * Check the control of the expiration of the first entry of the ticket.
   *
   *
   * @param firstEntryDate the date of the first entry
   * @param nbValidityDays the duration of the validity
   * @param calendar the calendar to check
   * @param controlDate the date at which we try to control the ticket
   * @param retentionPeriodInMin the retention period in minutes
   * @return true if the entry is expired, false otherwise
   */
  public static boolean checkExpirationDelayFirstEntry(Timestamp firstEntryDate, int nbValidityDays,
      Calendar calendar, Timestamp controlDate, int retentionPeriodInMin) {
    // No first entry date, we cannot check
    if (null == firstEntryDate) {
      return false;
    }

    // Both dates are shifted back by the retention before truncation. With a 30-minute retention,
    // a control at 00:20 on the 15th counts as the 14th.
    long firstEntryDateMs = getStartOfDateInMS(firstEntryDate, retentionPeriodInMin);
    long controlDateMs = getStartOfDateInMS(controlDate, retentionPeriodInMin);

    for (int indexPeriod = 0; indexPeriod < calendar.getValidityPeriods().length; indexPeriod++) {

      //First entry outside this period, go next one
      long validityBeginOfCurrentPeriod = getStartOfDateInMS(calendar.getValidityPeriods()[indexPeriod].getValidityBegin()
    		  , retentionPeriodInMin);
      long validityEndOfCurrentPeriod = getStartOfDateInMS(calendar.getValidityPeriods()[indexPeriod].getValidityEnd(),
    		  retentionPeriodInMin);
      if (!(validityBeginOfCurrentPeriod <= firstEntryDateMs
              && firstEntryDateMs <= validityEndOfCurrentPeriod)) {
        continue;
      }

      // Here the full nbValidityDays is added, not nbValidityDays - 1. A first entry on the 10th
      // with 2 days in one long period gives the 12th.
      long daysUntilEndOfValidity = getDaysUntilEndOfValidity(calendar, indexPeriod, firstEntryDateMs, nbValidityDays,
    		  false, retentionPeriodInMin);
      final Timestamp firstEntryDateAddDuration = new Timestamp(firstEntryDateMs + daysUntilEndOfValidity * MS_IN_DAY);

      // getStartOfDateInMS subtracts the retention again. With any positive retention, the 12th at
      // 00:00 minus 30 minutes becomes the 11th.
      final long endDateOfValidity = getStartOfDateInMS(firstEntryDateAddDuration, retentionPeriodInMin);
      
      for (int j = indexPeriod; j < calendar.getValidityPeriods().length; j++) {

    	  final long validityBeginOfCurrentPeriod2 = getStartOfDateInMS(calendar.getValidityPeriods()[j]
    	          .getValidityBegin(), retentionPeriodInMin);
    	  final long validityEndOfCurrentPeriod2 = getStartOfDateInMS(calendar.getValidityPeriods()[j].getValidityEnd(),
    			  retentionPeriodInMin);
    	  // Not expired while the control day lies in a period and is not after the end day. Once
    	  // the period containing the end day is reached, the ticket is expired.
    	  if (validityBeginOfCurrentPeriod2 <= controlDateMs
    			  && controlDateMs <= validityEndOfCurrentPeriod2
    			  && controlDateMs <= endDateOfValidity) {
    		  return false;
    	  }
    	  if (validityBeginOfCurrentPeriod2 <= endDateOfValidity
    			  && endDateOfValidity <= validityEndOfCurrentPeriod2) {
    		  return true;
    	  }

      }
      // No later period contains the end day, so the ticket counts as expired.
      return true;

    }

    // A first entry outside every period is never reported as expired.
    return false;
  }

  /**
   * Add 'nbDays' to the given date and returns the result.
   *
   * @param date the date to which the days will be added
   * @param nbDays the number of days to add
   * @return the date plus the days
   */
  public static Date getDateFrom(Date date, int nbDays) {
    final GregorianCalendar calendar = new GregorianCalendar();
    calendar.setTime(date);
    // add carries into month and year, so 31 December plus 1 gives 1 January. A negative nbDays
    // moves backwards.
    calendar.add(GregorianCalendar.DAY_OF_YEAR, nbDays);
    return calendar.getTime();
  }
  
  /**
   * Add 'minutes' to the given date and returns the result.
   *
   * @param date the date to which the minutes will be added
   * @param minutes the number of minutes to add
   * @return the date plus the minutes
   */
  public static Date addMinutes(Date date, int minutes) {
    final GregorianCalendar calendar = new GregorianCalendar();
    calendar.setTime(date);
    calendar.add(GregorianCalendar.MINUTE, minutes);
    return calendar.getTime();
  }

  /**
   * The milliseconds at 00:00 of the given date.
   *
   * @param date the date
   * @param retentionPeriodInMin the retention period in minutes
   * @return the milliseconds
   */
  public static long getStartOfDateInMS(Timestamp date, int retentionPeriodInMin) {
    return getEffectiveControlDate(date, retentionPeriodInMin).getTime();
  }

  /**
   * The date at 00:00 of the given date.
   *
   * @param date the date
   * @param retentionPeriodInMin the retention period in minutes
   * @return the date at 00:00
   */
  public static Date getEffectiveControlDate(Timestamp date, int retentionPeriodInMin) {
    final GregorianCalendar calendar = new GregorianCalendar();
    calendar.setTimeInMillis(date.getTime());
    // we remove the retention period so we can still control tickets in the retention time after end of validity.
    calendar.add(GregorianCalendar.MINUTE, (-1) * retentionPeriodInMin);
    final int year = calendar.get(GregorianCalendar.YEAR);
    final int month = calendar.get(GregorianCalendar.MONTH);
    final int day = calendar.get(GregorianCalendar.DATE);
    // clear() also zeroes hours, minutes, seconds and milliseconds. The result is midnight in the
    // JVM default zone. With a 120-minute retention, 01:30 on the 5th becomes the 4th at 00:00.
    calendar.clear();
    calendar.set(year, month, day);
    return calendar.getTime();
  }

  /**
   * The effective control date with no retention time (ie 00:00 of the control day).
   * @param date the date of the control in the Timestamp type
   * @return date of the effective control.
   */
  public static Date getEffectiveControlDate(Timestamp date) {
    // A retention of 0 gives midnight of the same day.
    return getEffectiveControlDate(date, 0);
  }
}
