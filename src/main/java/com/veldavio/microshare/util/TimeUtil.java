package com.veldavio.microshare.util;

import java.util.Locale;

public class TimeUtil {

	/** Seconds as "mm:ss"; minutes keep counting past 59. */
	public static String getTimeDesc(int seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
