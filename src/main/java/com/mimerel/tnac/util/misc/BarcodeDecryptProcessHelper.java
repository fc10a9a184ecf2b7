/*
 * Turns a day slot number into a start timestamp by adding slot-length minutes to a base date. It
 * corrects for a change in the local clock offset between that base and midday. Two public entry
 * points fix the slot length at 30 or 5 minutes and share one computation.
 */
package com.mimerel.tnac.util.misc;

import java.sql.Timestamp;
import java.util.Date;


public class BarcodeDecryptProcessHelper {

	public static final long PERF_SLOT_30_MINUTES = 30;
	public static final long PERF_SLOT_5_MINUTES = 5;
	private static final long MS_IN_MIN = 60 * 1000;
	private static int MINUTES_PER_HOUR = 60;
	private static int NOON_HOUR = 12;
	private static int AFTER_NOON_ONE_HOUR = 13;
	private static int BEFORE_NOON_ONE_HOUR = 11;

	public static Timestamp getPerformanceStartTime( Date date, int daySlot ) {
		return getPerformanceStartTimeFollowPerfSlotMin( date, daySlot, PERF_SLOT_30_MINUTES );
	}

	public static Timestamp getPerformanceStartTimeForExtendedTimeBarcode( Date date, int daySlot ) {
		return getPerformanceStartTimeFollowPerfSlotMin( date, daySlot, PERF_SLOT_5_MINUTES );
	}

	private static Timestamp getPerformanceStartTimeFollowPerfSlotMin( Date date, int daySlot, long perfSlotMinute ) {
		int dayLightSavingTimeSlotOffset = checkDaylightSavingTime( date, perfSlotMinute );
		// Example with 30-minute slots: daySlot 20 with no offset change gives 20 * 30 = 600
		// minutes, ten hours after date. An offset result of 1 removes 60 / 30 = 2 slots, giving
		// 540 minutes.
		long ms = ( ( daySlot - dayLightSavingTimeSlotOffset ) * perfSlotMinute ) * MS_IN_MIN;
		return new Timestamp( date.getTime() + ms );
	}

	private static int checkDaylightSavingTime( Date date, long perfSlotMinute ) {
		return checkDaylightSaving( date ) * ( MINUTES_PER_HOUR / (int)perfSlotMinute );
	}
	
	/**
	 * Compares elapsed time with the local hour read back from it. If 11 hours after date already
	 * reads as hour 12, it returns 1; if 13 hours after reads as hour 12, it returns -1; otherwise
	 * 0. getHours reads the hour in the default time zone.
	 */
	public static int checkDaylightSaving( Date date ) {
		long afterNoonTimeMs = AFTER_NOON_ONE_HOUR * MINUTES_PER_HOUR * MS_IN_MIN;
		long beforeNoonTimeMs = BEFORE_NOON_ONE_HOUR * MINUTES_PER_HOUR * MS_IN_MIN;

		Timestamp beforeNoonDate = new Timestamp( date.getTime() + beforeNoonTimeMs );
		Timestamp afterNoonDate = new Timestamp( date.getTime() + afterNoonTimeMs );

		if ( beforeNoonDate.getHours() == NOON_HOUR ) {			
			return 1;
		} else if ( afterNoonDate.getHours() == NOON_HOUR ) {
			return -1;
		} else {
			return 0;
		}
	}


}
