/*
 * Measures the time between recordStart and recordEnd calls that share a tag and logs it to logcat
 * under "Debug".
 */
package com.cy.common;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Timing and log output for debugging. */
public class Debug {
	private static final Map<String, Long> starts = new HashMap<String, Long>();

	public static synchronized void recordStart(String tag) {
		starts.put(tag, System.currentTimeMillis());
	}

	/** Logs the time since recordStart of the same tag. */
	public static synchronized void recordEnd(String tag) {
		// An end without a start, or a second end, logs nothing; a repeated start restarts the
		// clock.
		Long start = starts.remove(tag);
		if (start != null) {
			outPutLog(tag + ": " + (System.currentTimeMillis() - start) + " ms");
		}
	}

	public static void outPutLog(String log) {
		Log.d("Debug", log);
	}
}
