/*
 * Checks DateUtil's date building, its field getters in the default and a given time zone, week
 * and day arithmetic, and date validation. DateUtil's own month constants are compared with
 * GregorianCalendar built from Calendar months to show the two line up. getMonthOfYear still
 * returns 3 for March.
 */
package ln.base_util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import ln.base_util.DateUtil.DateValidationResponse.INVALIDITY_CAUSE;

class DateUtilTest {

	@Test
	void readsFieldsAndDoesArithmetic() {
		long millis = DateUtil.getTimeInMillis(2024, DateUtil.MARCH, 13, 10, 20, 30);
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 13, 10, 20, 30).getTimeInMillis(), millis);
		Date date = new Date(millis);
		assertEquals(2024, DateUtil.getYear(date));
		assertEquals(3, DateUtil.getMonthOfYear(date));
		assertEquals(13, DateUtil.getDayOfMonth(date));
		assertEquals(10, DateUtil.getHours(date));
		assertEquals(20, DateUtil.getMinutes(date));
		assertEquals(30, DateUtil.getSeconds(date));
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 13).getTime(), DateUtil.toDate(2024, DateUtil.MARCH, 13));

		// The instant is 12:05:07 UTC on the epoch day; Asia/Kolkata is 5:30 ahead, so the same
		// instant reads 17:35:07 there.
		Date utcNoon = new Date(DateUtil.DAY_IN_MS / 2 + 5 * DateUtil.MINUTE_IN_MS + 7 * DateUtil.SECOND_IN_MS);
		TimeZone kolkata = TimeZone.getTimeZone("Asia/Kolkata");
		assertEquals(12, DateUtil.getHours(utcNoon, TimeZone.getTimeZone("UTC")));
		assertEquals(17, DateUtil.getHours(utcNoon, kolkata));
		assertEquals(35, DateUtil.getMinutes(utcNoon, kolkata));
		assertEquals(7, DateUtil.getSeconds(utcNoon, kolkata));

		// 13 March 2024 is a Wednesday and gives 2, and the 17th is a Sunday and gives 6, so the
		// offset counts Monday as 0.
		assertEquals(2, DateUtil.getOffsetInWeek(2024, DateUtil.MARCH, 13));
		assertEquals(6, DateUtil.getOffsetInWeek(2024, DateUtil.MARCH, 17));
		assertEquals(2, DateUtil.getWeekOfYear(2024, DateUtil.JANUARY, 10));
		assertEquals(2, DateUtil.getWeekOfYear(DateUtil.toDate(2024, DateUtil.JANUARY, 10)));

		assertEquals(millis + 2 * DateUtil.DAY_IN_MS, DateUtil.addDays(date, 2).getTime());
		// 36 hours is a day and a half; the count is 1 forward and -1 backward, so the fraction is
		// dropped toward zero in both directions.
		assertEquals(1, DateUtil.getPeriodCount(date, new Date(millis + 36 * DateUtil.HOUR_IN_MS)));
		assertEquals(-1, DateUtil.getPeriodCount(date, new Date(millis - 36 * DateUtil.HOUR_IN_MS)));
	}

	@Test
	void validationReportsEveryFailingFieldAndKnowsLeapYears() {
		// Leap years follow the century rule: 2000 and 2024 allow 29 February, while 1900 and 2023
		// do not.
		assertTrue(DateUtil.validateDateUnits(2024, 2, 29).isValid());
		assertTrue(DateUtil.validateDateUnits(2000, 2, 29).isValid());
		assertEquals(EnumSet.of(INVALIDITY_CAUSE.DAY), DateUtil.validateDateUnits(2023, 2, 29).getInvalidityCauses());
		assertEquals(EnumSet.of(INVALIDITY_CAUSE.DAY), DateUtil.validateDateUnits(1900, 2, 29).getInvalidityCauses());
		assertEquals(EnumSet.of(INVALIDITY_CAUSE.DAY), DateUtil.validateDateUnits(2024, 4, 31).getInvalidityCauses());
		// Every failing field is reported together, not just the first one found.
		assertEquals(EnumSet.allOf(INVALIDITY_CAUSE.class), DateUtil.validateDateUnits(10000, 13, 31).getInvalidityCauses());
		assertEquals(EnumSet.of(INVALIDITY_CAUSE.YEAR, INVALIDITY_CAUSE.MONTH), DateUtil.validateDateUnits(-1, 0, 30).getInvalidityCauses());
		assertEquals(EnumSet.of(INVALIDITY_CAUSE.DAY), DateUtil.validateDateUnits(2024, 1, 0).getInvalidityCauses());
		assertEquals(31, DateUtil.getLastDayOfMonth(2024, 12));
		assertEquals(28, DateUtil.getLastDayOfMonth(2100, 2));
	}
}
