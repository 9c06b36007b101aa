/*
 * Checks that DataStatistics records button presses, touches and screen visits, and that
 * OnEventActivity lists what was recorded. pressButtons and touchTenTimes start MainActivity
 * through MainActivityTest and drive it. The tests read the results back through
 * DataStatistics.getAllOnEvent, the event list's adapter, or the file "statistics" in the app's
 * files folder.
 */
package com.cy.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cy.common.DataStatistics;
import com.cy.common.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	/**
	 * The three paths in the order pressButtons produces them, compared as exact strings.
	 */
	private static final String[] PATHS = { "MainActivity/闪光灯", "MainActivity/闪光灯闪烁",
			"MainActivity/设置" };

	private static MainActivity pressButtons() {
		MainActivityTest.withFlash();
		MainActivity main = MainActivityTest.start();
		main.findViewById(R.id.btn_flicker).performClick();
		main.findViewById(R.id.set_btn).performClick();
		return main;
	}

	/**
	 * Puts debugMode into the package's meta-data before MainActivity starts. It then clears any
	 * starts that MainActivityTest.start left, so only what the touches open remains. Nine
	 * touch-downs at (10,10) must start nothing; the tenth is sent and the caller checks what it
	 * started.
	 */
	private static MainActivity touchTenTimes(boolean debugMode) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putBoolean("debugMode", debugMode);
		MainActivity main = MainActivityTest.start();
		shadowOf(main).clearNextStartedActivities();
		for (int i = 0; i < 9; i++) {
			main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		}
		assertNull(shadowOf(main).getNextStartedActivity());
		main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		return main;
	}

	@Test
	public void mainScreenButtonsRecordTheirEventsInOrder() {
		pressButtons();
		Json[] events = DataStatistics.getAllOnEvent();
		String[] paths = new String[events.length];
		for (int i = 0; i < events.length; i++) {
			paths[i] = events[i].getString("path");
		}
		assertEquals(Arrays.asList(PATHS), Arrays.asList(paths));
	}

	@Test
	public void eventListShowsEveryRecordedPath() {
		pressButtons();
		Activity list = Robolectric.buildActivity(OnEventActivity.class).setup().get();
		ListAdapter adapter = ((ListView) list.findViewById(R.id.onevent_list)).getAdapter();
		// The event list's items are the path strings themselves, in recording order.
		assertEquals(PATHS.length, adapter.getCount());
		for (int i = 0; i < PATHS.length; i++) {
			assertEquals(PATHS[i], adapter.getItem(i));
		}
	}

	@Test
	public void tenthTouchOpensTheEventListOnlyInDebugMode() {
		assertEquals(OnEventActivity.class.getName(),
				shadowOf(touchTenTimes(true)).getNextStartedActivity().getComponent().getClassName());
		// A second MainActivity is started in the same test; with debugMode false, its tenth touch
		// must start nothing.
		assertNull(shadowOf(touchTenTimes(false)).getNextStartedActivity());
	}

	@Test
	public void visitingAScreenRecordsItsVisit() throws Exception {
		// The activity is paused and stopped before the file is read, so the visit has ended
		// before its record is checked.
		Robolectric.buildActivity(AboutActivity.class).setup().pause().stop();
		File store = new File(RuntimeEnvironment.getApplication().getFilesDir(), "statistics");
		String records = new String(Files.readAllBytes(store.toPath()), "UTF-8");
		// (?s) lets .* cross line breaks. The pattern needs a visit record naming AboutActivity,
		// with numeric start and duration in that field order. The whole file text serves as the
		// failure message.
		assertTrue(records, records.matches(
				"(?s).*\"type\":\"visit\".*\"name\":\"com.cy.light.AboutActivity\",\"start\":\\d+,\"duration\":\\d+.*"));
	}
}
