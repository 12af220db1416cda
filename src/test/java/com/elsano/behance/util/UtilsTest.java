/*
 * Plain JUnit, without Robolectric, checks Utils.timeAgoInWords at the edges of each unit,
 * counting back from the current time.
 */
package com.elsano.behance.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class UtilsTest {
	private static final long MINUTE = 60 * 1000L;

	private static String ago(long millis) {
		return Utils.timeAgoInWords(System.currentTimeMillis() - millis);
	}

	@Test
	public void timeAgoInWordsNamesTheLargestWholeUnitUpToAMonth() {
		assertEquals("just now", ago(30 * 1000L));
		// Values sit a second inside each edge, so the time that passes before the call cannot
		// push them over it.
		assertEquals("1 minute ago", ago(MINUTE + 1000));
		assertEquals("59 minutes ago", ago(60 * MINUTE - 1000));
		assertEquals("1 hour ago", ago(60 * MINUTE));
		assertEquals("23 hours ago", ago(24 * 60 * MINUTE - 1000));
		assertEquals("2 days ago", ago(2 * 24 * 60 * MINUTE));
		assertEquals("29 days ago", ago(30 * 24 * 60 * MINUTE - 1000));
		long old = System.currentTimeMillis() - 30 * 24 * 60 * MINUTE;
		// From 30 days on, the wording gives way to the date formatted with
		// Constants.DATE_TIME_PATTERN.
		assertEquals(new SimpleDateFormat(Constants.DATE_TIME_PATTERN).format(new Date(old)),
				Utils.timeAgoInWords(old));
	}
}
