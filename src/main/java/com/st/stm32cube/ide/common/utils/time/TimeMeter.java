/*
 * Stopwatch built on System.currentTimeMillis that uses -1 to mark an unset start or stop time,
 * plus static formatting of millisecond spans. Elapsed time is measured live while the meter runs
 * and is frozen at stop. Calling start after stop keeps the original start mark, so the paused gap
 * is still counted; only reset clears the marks.
 */
package com.st.stm32cube.ide.common.utils.time;

/* 
 * Utility class to count execution time
 */

public class TimeMeter {

	public static final int MS_PER_SECOND = 1000;
	public static final int MS_PER_MINUTE = MS_PER_SECOND * 60;
	public static final int MS_PER_HOUR = MS_PER_MINUTE * 60;
	public static final int MS_PER_DAY = MS_PER_HOUR * 24;

	protected long msStart = -1;
	protected long msStop = -1;

	public static TimeMeter startTiming() {
		return new TimeMeter();
	}

	public TimeMeter() {
		this(true);
	}

	public TimeMeter(boolean start) {
		if (start) {
			start();
		}
	}

	public void start() {
		if (!isRunning()) {
			if (msStart == -1) {
				msStart = System.currentTimeMillis();
			}
			msStop = -1;
		}
	}

	public void reset(boolean start) {
		msStart = -1;
		msStop = -1;
		if (start) {
			start();
		}
	}

	public void restart() {
		reset(true);
	}

	public void stop() {
		if (msStart == -1) {
			// Stopping a meter that never started marks it as stopped with 0 elapsed.
			msStart = 0;
			msStop = 0;
		} else {
			msStop = System.currentTimeMillis();
		}
	}

	public boolean isStopped() {
		// A meter that never started (msStart is -1) counts as stopped, as does one that has a
		// stop mark.
		if (msStart == -1 || msStop != -1) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isRunning() {
		return !isStopped();
	}

	public long getElapsed() {
		if (isStopped()) {
			return msStop - msStart;
		} else {
			return System.currentTimeMillis() - msStart;
		}
	}

	public String getFormatedElapsed() {
		return formatTime(getElapsed());
	}

	public void logElapsed() {
		System.out.println(String.format("Time meter --> Elapsed time : %s", getFormatedElapsed()));
	}

	public void logElapsed(String comment) {
		System.out.println(String.format("Time meter --> Elapsed time for step \"%s\" : %s", comment, getFormatedElapsed()));
	}

	public static String formatTime(long millis) {
		return formatTime(millis, false);
	}

	public static String formatTime(long millis, boolean verbose) {

		boolean neg = millis < 0;
		// The size is formatted and '-' is added at the end; e.g. -1500 gives "-01.500".
		millis = Math.abs(millis);

		// Takes off whole units from largest to smallest; e.g. 3723004 ms gives 0 days, 1 hour, 2
		// minutes, 3 seconds and 4 ms.
		long days = millis / MS_PER_DAY;
		millis -= days * MS_PER_DAY;
		long hours = millis / MS_PER_HOUR;
		millis -= hours * MS_PER_HOUR;
		long mins = millis / MS_PER_MINUTE;
		millis -= mins * MS_PER_MINUTE;
		long secs = millis / MS_PER_SECOND;
		millis -= secs * MS_PER_SECOND;

		String time = "";

		if (verbose) {

			if (days > 0) {
				time += String.format(" %d days", days);
			}
			if (time.length() > 0 || hours > 0) {
				time += String.format(" %d hours", hours);
			}
			if (time.length() > 0 || mins > 0) {
				time += String.format(" %d minutes", mins);
			}
			// E.g. 3723004 ms gives "1 hours 2 minutes 3.004 seconds"; the leading space is
			// trimmed below.
			time += String.format(" %01d.%03d seconds", secs, millis);
			time = time.trim();

		} else {

			if (days > 0) {
				time += String.format("%02d:", days);
			}
			// Once a larger unit is printed, every smaller one follows, even when it is zero; e.g.
			// 3723004 ms gives "01:02:03.004", while 1500 ms gives just "01.500".
			if (time.length() > 0 || hours > 0) {
				time += String.format("%02d:", hours);
			}
			if (time.length() > 0 || mins > 0) {
				time += String.format("%02d:", mins);
			}
			time += String.format("%02d.%03d", secs, millis);
		}

		if (neg) {
			time = String.format("-%s", time);
		}

		return time;
	}

}
