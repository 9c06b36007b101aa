/*
 * Collects small static helpers used across screens. keepScreenLight and closeScreenLight share
 * one wake-lock field, and keepScreenLight releases the old lock before it takes a new one. The
 * onEvent overloads turn a screen and an event into a path for DataStatistics. metaData backs the
 * manifest settings read by CrashHandler, Update and DataStatistics, and switchLanguage reapplies
 * the saved language.
 */
package com.cy.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import java.util.Map;

/** Small helpers the screens share: flash check, screen wake lock, meta-data, events, language. */
public class St {
	private static PowerManager.WakeLock wakeLock;

	/** Applies the language chosen in the picker, if any, to this screen's resources. */
	public static void switchLanguage(Context context) {
		String code = LanguageControl.savedCode(context);
		if (code != null) {
			// With nothing saved, the resources keep the device locale.
			LanguageControl.apply(context, code);
		}
	}

	public static boolean isLight(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	public static void keepScreenLight(Context context) {
		// Releases a lock still held from an earlier call before the field is overwritten.
		closeScreenLight();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// ON_AFTER_RELEASE keeps the screen on for a short while after release.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, "St");
		wakeLock.acquire();
	}

	public static void closeScreenLight() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/** Records an event whose path is the screen's name and the event. */
	public static void onEvent(Context context, String event) {
		// Called from MainActivity with "flash", this records the path "MainActivity/flash".
		DataStatistics.onEvent(context, context.getClass().getSimpleName() + "/" + event);
	}

	/** Records an event named by the map's key=value pairs. */
	public static void onEvent(Context context, Map<String, String> map) {
		StringBuilder event = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (event.length() > 0) {
				event.append(',');
			}
			// The map {a=1, b=2} gives "a=1,b=2", in the map's iteration order.
			event.append(entry.getKey()).append('=').append(entry.getValue());
		}
		onEvent(context, event.toString());
	}

	/** A boolean from the application's manifest meta-data, false when absent. */
	public static boolean GetMetaData(Context context, String key) {
		return metaData(context).getBoolean(key);
	}

	/** The application's manifest meta-data, empty when there is none. */
	static Bundle metaData(Context context) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// The metaData field is null when the manifest has none; an empty Bundle lets callers
			// read keys without a check.
			return data == null ? new Bundle() : data;
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

	public static void OutPutLog(String log) {
		Log.d("St", log);
	}
}
