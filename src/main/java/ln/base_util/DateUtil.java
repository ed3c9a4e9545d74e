/*
 * Converts between year/month/day numbers, Date values and calendar fields, and checks whether a
 * year, month and day form a real date. Every Date-based getter builds a fresh GregorianCalendar,
 * clears it and loads the instant. No calendar state is shared between calls, and results follow
 * the JVM default time zone unless a TimeZone overload is used. Months are 1-based in the
 * constants, toDate, getWeekOfYear, getOffsetInWeek, getMonthOfYear, getTimeInMillis and the
 * validation methods, while Calendar itself counts from 0. validateDateUnits collects every
 * failing field into a DateValidationResponse instead of stopping at the first.
 */
package ln.base_util;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * Utility class for dealing with all things date/time.
 *
 */
public final class DateUtil
{

    /**
     * January month.
     */
    public static final int JANUARY   = 1;
    /**
     * The remaining months follow the same 1-based numbering, each one above Calendar's zero-based
     * MONTH value.
     */
    public static final int FEBRUARY  = 2;
    public static final int MARCH     = 3;
    public static final int APRIL     = 4;
    public static final int MAY       = 5;
    public static final int JUNE      = 6;
    public static final int JULY      = 7;
    public static final int AUGUST    = 8;
    public static final int SEPTEMBER = 9;
    public static final int OCTOBER   = 10;
    public static final int NOVEMBER  = 11;
    public static final int DECEMBER  = 12;

    /**
     * ms in one second.
     */
    public static final long SECOND_IN_MS = 1000;

    /**
     * nanos in one second.
     */

    public static final long SECOND_IN_NANOS = 1000000000;

    /**
     * seconds in one minute.
     */
    public static final long MINUTE_IN_SECONDS = 60;

    /**
     * minutes in one hour.
     */
    public static final long HOUR_IN_MINUTES = 60;

    /**
     * hours in one day.
     */
    public static final long DAY_IN_HOURS = 24;

    /**
     * seconds in one hour.
     */
    public static final long HOUR_IN_SECONDS = HOUR_IN_MINUTES
            * MINUTE_IN_SECONDS;

    /**
     * seconds in one day.
     */
    public static final long DAY_IN_SECONDS = DAY_IN_HOURS * HOUR_IN_SECONDS;

    /**
     * ms in one minute
     */
    public static final long MINUTE_IN_MS = MINUTE_IN_SECONDS * SECOND_IN_MS;

    /**
     * ms in one hour
     */
    public static final long HOUR_IN_MS = HOUR_IN_SECONDS * SECOND_IN_MS;

    /**
     * ms in a day
     */
    public static final long DAY_IN_MS = DAY_IN_HOURS * HOUR_IN_MS;

    /**
     * Private and empty so this holder of static members cannot be instantiated from outside.
     */
    private DateUtil()
    {
    }

    /**
     * @param year  year
     * @param month month
     * @param day   day
     * @return date
     */
    @Deprecated
    public static Date toDate(final int year, final int month, final int day)
    {
        final GregorianCalendar calendar = new GregorianCalendar();
        // clear() resets every field, so the result is midnight with zero milliseconds in the
        // default time zone instead of carrying over the current time of day.
        calendar.clear();
        calendar.set(year, month - 1, day);

        return calendar.getTime();
    }

    /**
     * Builds the Date through toDate with the same arguments, then reads WEEK_OF_YEAR. Week
     * numbering follows the default locale's first day of week and minimal days in the first week.
     */
    public static int getWeekOfYear(final int year, final int month,
                                    final int day)
    {
        final Date date = toDate(year, month, day);

        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.setTime(date);

        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Gives back the offset to Monday as first day of the week.
     *
     * @param year  year
     * @param month month
     * @param day   day
     * @return offset
     */
    public static int getOffsetInWeek(final int year, final int month,
                                      final int day)
    {
        final Date date = DateUtil.toDate(year, month, day);

        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.setTime(date);

        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). The switch remaps it so Monday is 0
        // and Sunday is 6; for example, a Wednesday yields 2. The default branch is only reached
        // if Calendar returns a value outside that range.
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        switch (dayOfWeek)
        {
            case Calendar.MONDAY:
                return 0;
            case Calendar.TUESDAY:
                return 1;
            case Calendar.WEDNESDAY:
                return 2;
            case Calendar.THURSDAY:
                return 3;
            case Calendar.FRIDAY:
                return 4;
            case Calendar.SATURDAY:
                return 5;
            case Calendar.SUNDAY:
                return 6;
            default:
                throw new IllegalArgumentException("Illegal day in Week: "
                        + dayOfWeek);
        }
    }

    /**
     * Counts whole 86,400,000 ms blocks between the two instants. The division truncates toward
     * zero, so an end 36 hours after start gives 1, and 36 hours before start gives -1.
     */
    public static int getPeriodCount(final Date startDate, final Date endDate)
    {
        final long startDateInMS = startDate.getTime();
        final long endDateInMS = endDate.getTime();

        return (int)((endDateInMS - startDateInMS) / DAY_IN_MS);
    }

    public static Date addDays(final Date date, final int days)
    {
        // days is widened to long by the multiplication with DAY_IN_MS, so large counts do not
        // overflow int. Each step is a fixed 24 hours of milliseconds, not a calendar day.
        final long timeInMs = date.getTime() + days * DAY_IN_MS;
        return new Date(timeInMs);
    }

    public static int getMonthOfYear(final Date date)
    {
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.setTime(date);

        // Calendar.MONTH is 0-based, so adding 1 puts the result on the same 1 to 12 scale as
        // JANUARY to DECEMBER; a March date gives 2 + 1 = 3.
        return calendar.get(Calendar.MONTH) + 1;
    }

    // todo: why aren't daytime methods deprecated too?

    public static int getHours(final Date date)
    {
        // Fields are computed in the JVM default time zone. HOUR_OF_DAY is the 24-hour value 0 to
        // 23.
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinutes(final Date date)
    {
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    public static int getSeconds(final Date date)
    {
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.setTime(date);
        return calendar.get(Calendar.SECOND);
    }

    public static int getHours(final Date date, final TimeZone timeZone)
    {
        // Same as getHours(Date), but fields are computed in the given zone, so one instant can
        // give different hours for different zones.
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.setTimeZone(timeZone);
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinutes(final Date date, final TimeZone timeZone)
    {
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.setTimeZone(timeZone);
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    public static int getSeconds(final Date date, final TimeZone timeZone)
    {
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.setTimeZone(timeZone);
        calendar.setTime(date);
        return calendar.get(Calendar.SECOND);
    }

    public static int getDayOfMonth(final Date date)
    {
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.setTime(date);

        // Calendar.DATE is the 1-based day of the month.
        return calendar.get(Calendar.DATE);
    }

    public static int getYear(final Date date)
    {
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.setTime(date);

        return calendar.get(Calendar.YEAR);
    }

    public static int getWeekOfYear(final Date date)
    {
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.setTime(date);

        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Each check runs regardless of earlier failures, so one response can carry several causes.
     * Example: (2023, 2, 29) passes the year and month checks. getLastDayOfMonth then gives 28
     * because 2023 is not a leap year, so only DAY is recorded.
     */
    public static DateValidationResponse validateDateUnits(
            final int year, final int month, final int day)
    {
        final DateValidationResponse invalidDateResponse
                = new DateValidationResponse();

        // validate year
        if (year < 0 || year > 9999)
        {
            invalidDateResponse.addCause(
                    DateValidationResponse.INVALIDITY_CAUSE.YEAR);
        }

        // validate month
        if (month < JANUARY || month > DECEMBER)
        {
            invalidDateResponse.addCause(
                    DateValidationResponse.INVALIDITY_CAUSE.MONTH);
        }

        // Called even when the month failed. An out-of-range month falls into the default of 30,
        // so (2024, 13, 31) reports MONTH and DAY while (2024, 13, 30) reports only MONTH.
        final int lastDayOfMonth = getLastDayOfMonth(year, month);

        // validate day
        if (day < 1 || day > lastDayOfMonth)
        {
            invalidDateResponse.addCause(DateValidationResponse
                    .INVALIDITY_CAUSE.DAY);
        }

        return invalidDateResponse;
    }

    /**
     * Expects a 1-based month. Any value not listed, including 0, 13 or negatives, returns 30.
     */
    public static int getLastDayOfMonth(final int year, final int month)
    {
        switch (month)
        {
            case JANUARY:
            case MARCH:
            case MAY:
            case JULY:
            case AUGUST:
            case OCTOBER:
            case DECEMBER:
                return 31;
            case FEBRUARY:
                return isLeapYear(year) ? 29 : 28;
            default:
                return 30;
        }
    }

    public static long getTimeInMillis(final int year, final int month,
                                       final int day, final int hours,
                                       final int minutes,
                                       final int seconds)
    {
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.clear();
        // Calendar months are 0-based, hence month - 1. The earlier clear() leaves milliseconds at
        // 0. The calendar is lenient by default, so day 32 of January rolls over to 1 February.
        calendar.set(year, month - 1, day, hours, minutes, seconds);

        return calendar.getTimeInMillis();
    }

    /**
     * Gregorian rule: 2024 is leap through the first test, 1900 fails both tests, and 2000 passes
     * only through the % 400 test.
     */
    private static boolean isLeapYear(final int year)
    {
        if ((year % 4 == 0) && (year % 100 != 0))
        {
            return true;
        }

        if (year % 400 == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Result holder whose causes are added only through the private addCause, which the enclosing
     * DateUtil can call, so callers receive an already filled response.
     */
    public static final class DateValidationResponse implements Serializable
    {
        /**
         * A HashSet, so recording the same cause twice keeps a single entry.
         */
        Set<INVALIDITY_CAUSE> invalidityCauses
                = new HashSet<INVALIDITY_CAUSE>();

        public DateValidationResponse()
        {
        }

        public Set<INVALIDITY_CAUSE> getInvalidityCauses()
        {
            // Read-only view: callers cannot change the causes, but the view reflects later
            // additions.
            return Collections.unmodifiableSet(invalidityCauses);
        }

        private void addCause(final INVALIDITY_CAUSE invalidityCause)
        {
            invalidityCauses.add(invalidityCause);
        }

        /**
         * Valid means no cause was recorded, so a freshly constructed response counts as valid.
         */
        public boolean isValid()
        {
            return invalidityCauses.isEmpty();
        }

        public enum INVALIDITY_CAUSE
        {
            DAY, MONTH, YEAR
        }

    }
}
