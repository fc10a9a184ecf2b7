/*
 * Static date and time helpers built on Calendar, SimpleDateFormat and Timestamp, working in the
 * default time zone. They convert between Date, Calendar, Timestamp and strings, offset dates by
 * tenths of seconds, seconds, days and weeks, count days and weeks, and extract single fields. The
 * int constants form two code sets: one selects a field in getDayElementInFormat, the other acts
 * as bit flags for convert. No method keeps state between calls, and each formatting method builds
 * its own formatter.
 */
package com.mimerel.tnac.util.misc;

import com.thoughtworks.xstream.converters.extended.ISO8601DateConverter;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class DateUtil {
	/**
	 * Field codes for getDayElementInFormat. DATE shares the value 0 with DAY_MONTH_YEAR, which is
	 * the case label that yields the day of month.
	 */
	public static final int DATE = 0x0000;

	public static final int MONTH = 0x0001;

	public static final int YEAR = 0x0002;

	public static final int HOUR = 0x0003;

	public static final int MINUTE = 0x0004;

	public static final int SECOND = 0x0005;

	public static final int MILISECOND = 0x0006;

	/**
	 * Bit flags for convert: bit 0 asks for the time part, and bit 1 selects month-first order.
	 * DATE_ONLY and DAY_MONTH_YEAR are both 0, meaning the defaults.
	 */
	public static final int DATE_TIME = 0x0001;

	public static final int DATE_ONLY = 0x0000;

	public static final int DAY_MONTH_YEAR = 0x0000;

	public static final int MONTH_DAY_YEAR = 0x0002;

	/**
	 * Fixed when the class loads, not when it is read; getCurrentDate gives the present moment.
	 */
	public static final Date CURRENT_DATE = new Date();

	public static final String JAVA_DATE_TIME_FORMAT = "dd.MM.yyyy HH:mm";

	public static final String JAVA_DATE_FORMAT = "dd.MM.yyyy";

	public static final String XPF_DATE_FORMAT = "yyyy-MM-dd HH:mm";

	public static final String ORACLE_DATE_TIME_FORMAT = "yyyyMMddHHmmss";

	public static final String EXPORT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String EXPORT_DATE_TIME_MILI_SECONS_FORMAT = "yyyy-MM-dd HH:mm:ss.S";

	public static final String TIME_FORMAT = "HH:mm";

	public static final String ISO_8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	
	public static final String CHECKED_BARCODES_DATE_TIME_FORMAT =  "yyyy-MM-dd'T'HH:mm:ss";
	
	public static final int MILLISECOND_PER_SECOND = 1000;

	public static Timestamp convertDateToTimestamp( final Date date ) {
		Timestamp result = null;
		if( date != null ) {
			result = new Timestamp( date.getTime() );
		}
		return result;
	}
	public static Timestamp getTimestampFromCalendar(final Calendar date){
		Timestamp res = null;
		if (date != null){
			res = new Timestamp(date.getTimeInMillis());
		}
		return res;
	}

	public static Timestamp getCurrentTimestamp() {
		return DateUtil.convertDateToTimestamp( new Date() );
	}

	/**
	 * One tenth of a second is 100 ms, so 25 tenths move the date 2.5 seconds; a null date gives
	 * null.
	 */
	public static Date getDateFromTenthSec( final Date date, final int tenthOfSeconds ) {
		Date dateFrom = null;
		final long offset = 100L * tenthOfSeconds;
		if( date != null ) {
			dateFrom = new Date();
			dateFrom.setTime( date.getTime() + offset );
		}
		return dateFrom;
	}

	/**
	 * Adds nbDays times exactly 24 hours of elapsed time. Across a clock offset change, the local
	 * time of day therefore shifts by that change.
	 */
	public static Date getDateFrom( final Date date, final int nbDays ) {
		Date dateFrom = null;
		final long offset = 1000L * 60 * 60 * 24 * nbDays;
		if( date != null ) {
			dateFrom = new Date();
			dateFrom.setTime( date.getTime() + offset );
		}
		return dateFrom;
	}

	/**
	 * Maps Calendar's day of week to 1 for Sunday through 7 for Saturday.
	 */
	public static int getDayNumber( final Date theDate ) {

		final Map daysTable = new HashMap();
		daysTable.put( new Integer( Calendar.SUNDAY    ), new Integer( 1 ) );
		daysTable.put( new Integer( Calendar.MONDAY    ), new Integer( 2 ) );
		daysTable.put( new Integer( Calendar.TUESDAY   ), new Integer( 3 ) );
		daysTable.put( new Integer( Calendar.WEDNESDAY ), new Integer( 4 ) );
		daysTable.put( new Integer( Calendar.THURSDAY  ), new Integer( 5 ) );
		daysTable.put( new Integer( Calendar.FRIDAY    ), new Integer( 6 ) );
		daysTable.put( new Integer( Calendar.SATURDAY  ), new Integer( 7 ) );

		final Calendar calendar = Calendar.getInstance();
		calendar.setTime( theDate );
		final Integer key = new Integer( calendar.get( Calendar.DAY_OF_WEEK ) );
		return ( ( Integer )daysTable.get( key ) ).intValue();
	}

	/**
	 * A null date formats as an empty string.
	 */
	public static String convertDateToString( final Date aDate, final String pattern ) {

		String result;
		if( aDate == null ) {
			result = "";
		} else {
			final DateFormat dateFormat = new SimpleDateFormat( pattern );
			dateFormat.setTimeZone( TimeZone.getDefault() );
			result = dateFormat.format( aDate );
		}

		return result;

	}

	/**
	 * A null date gives defaultValue, or an empty string when that is null too.
	 */
	public static String convertDateToString( final Date aDate, final String pattern, final String defaultValue ) {
		if( aDate == null ) {
			return ( defaultValue != null ) ? defaultValue : "";
		}
		final DateFormat dateFormat = new SimpleDateFormat( pattern );
		dateFormat.setTimeZone( TimeZone.getDefault() );
		return dateFormat.format( aDate );
	}

	/**
	 * Splits input on a space, the time separator and the decimal separator. Only 3 tokens (date)
	 * or 5 tokens (date, hour, minute) are accepted; any other count gives null. A non-numeric
	 * token throws NumberFormatException.
	 */
	public static Date convert( final String input, final int flag, final char timeSeparator, final char decimalSeparator ) {

		final String delimiters = " " + timeSeparator + decimalSeparator;
		final StringTokenizer tokenizer = new StringTokenizer( input, delimiters );
		int month, day, year, hours, minutes;

		day = month = year = hours = minutes = 0;

		final int nbTokens = tokenizer.countTokens();
		if( nbTokens == 3 || nbTokens == 5 ) {

			if( ( flag & MONTH_DAY_YEAR ) == MONTH_DAY_YEAR ) {
				month = Integer.parseInt( tokenizer.nextToken() ) + 0;
				// Calendar months are zero-based, so a month token of 3 becomes 2.
				month--;
				day = Integer.parseInt( tokenizer.nextToken() );
				year = Integer.parseInt( tokenizer.nextToken() );
			} else {
				day = Integer.parseInt( tokenizer.nextToken() );
				month = Integer.parseInt( tokenizer.nextToken() ) + 0;
				month--;
				year = Integer.parseInt( tokenizer.nextToken() );
			}

			// Hours and minutes are read only when the DATE_TIME bit is set and five tokens are
			// present; otherwise the result is at midnight.
			if( ( flag & DATE_TIME ) == DATE_TIME && nbTokens == 5 ) {
				hours = Integer.parseInt( tokenizer.nextToken() );
				minutes = Integer.parseInt( tokenizer.nextToken() );
			}

			final Calendar calendar = Calendar.getInstance();
			// Clearing first zeroes seconds and milliseconds. With lenient mode off, an impossible
			// field such as month 13 makes getTime throw instead of rolling over.
			calendar.clear();
			calendar.setLenient( false );
			calendar.set( year, month, day, hours, minutes );
			return calendar.getTime();
		}
		return null;
	}

	/**
	 * Rewinds one day at a time to the first day of the week (Monday or Sunday per isMonday), then
	 * goes back period - 1 further weeks. Period 1 gives the start of date's own week, and period
	 * 2 the week before; the time of day is kept.
	 */
	public static Date getDateFromWeeks( final Date date, final int period, final boolean isMonday ) {
		if( period == 0 ) {
			return date;
		}

		final Calendar calendar = new GregorianCalendar();
		calendar.setTime( date );

		calendar.setFirstDayOfWeek( isMonday ? Calendar.MONDAY : Calendar.SUNDAY );

		int dayOfWeek = calendar.get( Calendar.DAY_OF_WEEK );
		if( dayOfWeek != calendar.getFirstDayOfWeek() ) {
			while( dayOfWeek != calendar.getFirstDayOfWeek() ) {
				calendar.add( Calendar.DATE, -1 );
				dayOfWeek = calendar.get( Calendar.DAY_OF_WEEK );
			}
		}

		calendar.add( Calendar.WEEK_OF_MONTH, -( period - 1 ) );

		return calendar.getTime();

	}

	/**
	 * If startDate falls mid-week, it advances to the next first day of the week and counts that
	 * partial week as one. It then adds one per week step until it passes endDate. A start on the
	 * first day of the week equal to endDate gives 1.
	 */
	public static int getNumberOfWeeks( final Date startDate, final Date endDate, final boolean isMonday ) {

		final Calendar calendarStartDate = new GregorianCalendar();
		calendarStartDate.setTime( startDate );
		final Calendar calendarEndDate = new GregorianCalendar();
		calendarEndDate.setTime( endDate );

		calendarStartDate
				.setFirstDayOfWeek( isMonday ? Calendar.MONDAY : Calendar.SUNDAY );
		calendarEndDate
				.setFirstDayOfWeek( isMonday ? Calendar.MONDAY : Calendar.SUNDAY );

		int dayOfWeek = calendarStartDate.get( Calendar.DAY_OF_WEEK );
		int numberOfWeeks = 0;
		if( dayOfWeek != calendarStartDate.getFirstDayOfWeek() ) {
			while( dayOfWeek != calendarStartDate.getFirstDayOfWeek() ) {
				calendarStartDate.add( Calendar.DATE, 1 );
				dayOfWeek = calendarStartDate.get( Calendar.DAY_OF_WEEK );
			}
			numberOfWeeks++;
		}
		while( !calendarStartDate.after( calendarEndDate ) ) {
			calendarStartDate.add( Calendar.WEEK_OF_MONTH, 1 );
			numberOfWeeks++;
		}
		return numberOfWeeks;
	}

	public static boolean isDateBetween( final Date dateToTest, final Date from, final Date to ) {
		return !dateToTest.before( from ) && !dateToTest.after( to );
	}

	/**
	 * A null date means now, and negative seconds move backwards.
	 */
	public static Date getDateFromSeconds( final Date date, final long nbSecondes ) {
		final Date reference = ( date == null ? DateUtil.getCurrentDate() : date );
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime( reference );
		calendar.setTimeInMillis( calendar.getTimeInMillis() + ( nbSecondes * MILLISECOND_PER_SECOND ) );
		return calendar.getTime();
	}

	/**
	 * Gives whole seconds from from to to, negative when to is earlier. The division truncates
	 * toward zero, and the int cast only holds differences up to about 68 years.
	 */
	public static int getSeconds( final Date from, final Date to ) {
		if( ( from == null ) || ( to == null ) ) {
			return 0;
		}
		long fromMillis = 0;
		final Calendar calendarFrom = Calendar.getInstance();
		calendarFrom.setTime( from );
		fromMillis = calendarFrom.getTimeInMillis();
		long toMillis = 0;
		final Calendar calendarTo = Calendar.getInstance();
		calendarTo.setTime( to );
		toMillis = calendarTo.getTimeInMillis();
		return ( int )( ( toMillis - fromMillis ) / MILLISECOND_PER_SECOND );
	}

	public static Date getCurrentDate() {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis( System.currentTimeMillis() );
		return calendar.getTime();
	}

	/**
	 * A null on either side gives false, so after is also false when either date is null.
	 */
	public static boolean before( final Date date1, final Date date2 ) {
		if( ( date1 == null ) || ( date2 == null ) ) {
			return false;
		}
		final Calendar calendar1 = Calendar.getInstance();
		final Calendar calendar2 = Calendar.getInstance();
		calendar1.setTime( date1 );
		calendar2.setTime( date2 );
		return calendar1.before( calendar2 );
	}


	public static boolean after( final Date date1, final Date date2 ) {
		return before( date2, date1 );
	}

	/**
	 * A null left is never later; a null right with a non-null left throws.
	 */
	public static boolean laterThan( final Timestamp left, final Timestamp right ) {
		return left == null ? false : left.compareTo( right ) > 0;
	}

	public static Date trimDate( final Date theInputDate ) {
     final Calendar calendar = Calendar.getInstance();
     calendar.setTime( theInputDate );
     calendar.set( Calendar.YEAR, 0 );
     calendar.set( Calendar.MONTH, 0 );
     calendar.set( Calendar.DAY_OF_MONTH, 0 );
     return calendar.getTime();
	}

	/**
	 * Keeps year, month and day and zeroes hours, minutes, seconds and milliseconds, giving local
	 * midnight.
	 */
	public static Date trimTime( final Date theInputDate ) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime( theInputDate );
		final int dayOfMonth = calendar.get( Calendar.DAY_OF_MONTH );
		final int month = calendar.get( Calendar.MONTH );
		calendar.set( calendar.get( Calendar.YEAR ), month,
				dayOfMonth, 0, 0, 0 );
		calendar.set( Calendar.MILLISECOND, 0 );
		return calendar.getTime();
	}

	public static Date removeDays( final Date theInputDate, final int nbDays ) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime( theInputDate );
		calendar.add( Calendar.DAY_OF_MONTH, -nbDays );
		return calendar.getTime();
	}

	/**
	 * Returns the day difference regardless of argument order, or -1 when the years differ by more
	 * than 11. It starts from the day-of-year difference and adds the length of each year crossed,
	 * advancing the earlier calendar's year as it goes, so that argument is modified. Example:
	 * from day 360 of a 365-day year to day 5 of the next gives 5 - 360 + 365 = 10.
	 */
	public static int getDaysDifferent( final Calendar calendar1,
			final Calendar calendar2 ) {
		int daysDifferent = 0;
		Calendar earlier = null;
		Calendar later = null;
		if( calendar1.before( calendar2 ) ) {
			earlier = calendar1;
			later = calendar2;
		} else {
			earlier = calendar2;
			later = calendar1;
		}
		int differentOfYears = later.get( Calendar.YEAR )
				- earlier.get( Calendar.YEAR );
		if( differentOfYears > 11 ) {
			daysDifferent = -1;
		} else {
			daysDifferent = ( later.get( Calendar.DAY_OF_YEAR ) - earlier
					.get( Calendar.DAY_OF_YEAR ) );
			int checkDate = earlier.get( Calendar.YEAR );
			while( checkDate != later.get( Calendar.YEAR ) ) {
				checkDate++;
				daysDifferent += earlier.getActualMaximum( Calendar.DAY_OF_YEAR );
				earlier.set( Calendar.YEAR, checkDate );
			}
		}
		return daysDifferent;
	}

	/**
	 * Day, month, hour, minute and second are zero-padded to two digits, with the month shifted to
	 * 1-based. Year and milliseconds are unpadded, and any unknown code falls through to
	 * milliseconds.
	 */
	public static String getDayElementInFormat( final Date date, int precision ) {

		final Calendar calendar = Calendar.getInstance();
		calendar.setTime( date );

		String result = null;
		int value = 0;
		switch( precision ) {

		case DAY_MONTH_YEAR: {
			value = calendar.get( Calendar.DAY_OF_MONTH );
			result = String.valueOf( value );
			if( value < 10 ) {
				result = "0" + result;
			}
			break;
		}
		case MONTH: {
			value = calendar.get( Calendar.MONTH ) + 1;
			result = String.valueOf( value );
			if( value < 10 ) {
				result = "0" + result;
			}
			break;
		}
		case YEAR: {
			value = calendar.get( Calendar.YEAR );
			result = String.valueOf( value );
			break;
		}
		case HOUR: {
			value = calendar.get( Calendar.HOUR_OF_DAY );
			result = String.valueOf( value );
			if( value < 10 ) {
				result = "0" + result;
			}
			break;
		}
		case MINUTE: {
			value = calendar.get( Calendar.MINUTE );
			result = String.valueOf( value );
			if( value < 10 ) {
				result = "0" + result;
			}
			break;
		}
		case SECOND: {
			value = calendar.get( Calendar.SECOND );
			result = String.valueOf( value );
			if( value < 10 ) {
				result = "0" + result;
			}
			break;
		}
		case MILISECOND:
		default: {
			value = calendar.get( Calendar.MILLISECOND );
			result = String.valueOf( value );
		}
		}
		return result;
	}

	/**
	 * Sets the hour of day to hour and clears the smaller fields. The calendar is lenient, so an
	 * hour of 24 rolls into the next day.
	 */
	public static Date truncateTimeFromDate( final Date date, final int hour ) {

		if( date == null )
			return null;

		final Calendar calendar = Calendar.getInstance();
		calendar.setTime( date );

		calendar.set( Calendar.HOUR_OF_DAY, hour );
		calendar.set( Calendar.MINUTE, 0 );
		calendar.set( Calendar.SECOND, 0 );
		calendar.set( Calendar.MILLISECOND, 0 );

		return calendar.getTime();
	}

	/**
	 * A null string or one that fails to parse gives null rather than throwing.
	 */
	public static Date getDate( final String strDate, final String format ) {
		final DateFormat dateFormat = new SimpleDateFormat( format );
		Date date = null;
		if( strDate != null ) {
			try {
				date = dateFormat.parse( strDate );
			} catch( final Exception e ) {
				date = null;
			}
		}
		return date;
	}
	
	

    /**
     * Parsing is delegated to XStream's ISO8601DateConverter, and its result is cast to Date.
     */
    public static Date getDateFromISOFormat(String iso8601String) {
        ISO8601DateConverter dateTransformer = new ISO8601DateConverter();
        return (Date) dateTransformer.fromString(iso8601String);
    }
	
}
