/*
 * Checks TimeMeter's compact and verbose formatting of positive, negative and whole-day
 * millisecond values, and its measurement of time across a short sleep.
 */
package com.st.stm32cube.ide.common.utils.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TimeMeterTest {

	@Test
	void formatsCompactAndVerbose() {
		// 90061001 ms is 1 day, 1 hour, 1 minute and 1.001 s; the -61001 and 5 cases show that
		// leading zero fields above seconds are left out.
		assertEquals("01:01:01:01.001", TimeMeter.formatTime(90061001));
		assertEquals("01:00:00:00.000", TimeMeter.formatTime(TimeMeter.MS_PER_DAY));
		assertEquals("-01:01.001", TimeMeter.formatTime(-61001));
		assertEquals("00.005", TimeMeter.formatTime(5));
		assertEquals("1 days 1 hours 1 minutes 1.001 seconds", TimeMeter.formatTime(90061001, true));
		assertEquals("-1 minutes 1.001 seconds", TimeMeter.formatTime(-61001, true));
	}

	@Test
	void measuresElapsedTime() throws InterruptedException {
		TimeMeter meter = TimeMeter.startTiming();
		Thread.sleep(20);
		meter.stop();
		long elapsed = meter.getElapsed();
		assertTrue(elapsed >= 20);
		// After stop, the elapsed value stays the same between reads.
		assertEquals(elapsed, meter.getElapsed());
		assertEquals(0, new TimeMeter(false).getElapsed());
	}
}
