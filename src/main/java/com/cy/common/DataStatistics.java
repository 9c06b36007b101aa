/*
 * Appends usage records to a single "statistics" file as JSON lines and reads the events back.
 * onActivityStart stores a start time per activity class name in starts, and onActivityStop
 * removes that time and writes a visit with the elapsed time. onEvent, reached through St.onEvent,
 * writes an event. Every write goes through record, which calls init first, so store is set before
 * any append. The entry points are synchronized on the class, which keeps concurrent writes from
 * interleaving inside a line.
 */
package com.cy.common;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records events and screen visits in the app's private storage, one JSON object a line: an
 * event has "type" event, "path" and "time"; a visit has "type" visit, "name", "start" and
 * "duration".
 */
public class DataStatistics {
	private static File store;
	/**
	 * Keyed by class name, so two live instances of one activity share an entry, and the later
	 * start replaces the earlier one.
	 */
	private static final Map<String, Long> starts = new HashMap<String, Long>();

	public static synchronized void init(Context context) {
		store = new File(context.getApplicationContext().getFilesDir(), "statistics");
	}

	public static synchronized void onActivityStart(Activity activity) {
		starts.put(activity.getClass().getName(), System.currentTimeMillis());
	}

	public static synchronized void onActivityStop(Activity activity) {
		String name = activity.getClass().getName();
		Long start = starts.remove(name);
		// A stop without a matching start, or a second stop, writes nothing.
		if (start != null) {
			// A start at 1000 and a stop at 4500 record start 1000 and duration 3500.
			record(activity, "visit", "name", name, "start", start, "duration",
					System.currentTimeMillis() - start);
		}
	}

	static synchronized void onEvent(Context context, String path) {
		record(context, "event", "path", path, "time", System.currentTimeMillis());
	}

	/** Every recorded event, oldest first. */
	public static synchronized Json[] getAllOnEvent() {
		List<Json> events = new ArrayList<Json>();
		// Before init, or before anything has been written, the result is empty.
		if (store != null && store.exists()) {
			try (BufferedReader reader = new BufferedReader(new FileReader(store))) {
				for (String line; (line = reader.readLine()) != null;) {
					JSONObject object = new JSONObject(line);
					if ("event".equals(object.optString("type"))) {
						events.add(new Json(object));
					}
				}
			} catch (IOException | JSONException e) {
				e.printStackTrace();
			}
		}
		return events.toArray(new Json[0]);
	}

	public static boolean getTestSwitch(Context context) {
		return St.GetMetaData(context, "debugMode");
	}

	/** Appends a record of the given type with the given name and value pairs. */
	private static void record(Context context, String type, Object... pairs) {
		init(context);
		try (FileWriter writer = new FileWriter(store, true)) {
			JSONObject object = new JSONObject().put("type", type);
			// Keys sit at even indexes with their values after them: ("path", p, "time", t) gives
			// {"type":"event","path":p,"time":t}.
			for (int i = 0; i < pairs.length; i += 2) {
				object.put((String) pairs[i], pairs[i + 1]);
			}
			// The newline ends the record, because getAllOnEvent reads the file back line by line.
			writer.write(object + "\n");
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
	}
}
