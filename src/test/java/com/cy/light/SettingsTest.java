/*
 * Drives the settings screen SetLightActivity, the language picker SwithLanguageActivity and
 * AboutActivity under Robolectric. It checks the rows they show, which activity each row click
 * starts, and that the top-bar back button finishes each screen. It also checks that picking a
 * language restarts through MainActivity into settings shown in that language. Each test builds
 * its activities fresh with setup(). Started activities are not run; they are read back from
 * Robolectric's record of started intents.
 */
package com.cy.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.cy.common.DataStatistics;
import com.umeng.fb.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Reads one row from the settings list's adapter, whose items are Maps; the tests use the
	 * "name" and "state" keys. An adapter item that is not a Map would throw ClassCastException
	 * here.
	 */
	private static String row(Activity settings, int position, String key) {
		ListView list = (ListView) settings.findViewById(R.id.light_set_list);
		return (String) ((Map<?, ?>) list.getAdapter().getItem(position)).get(key);
	}

	/**
	 * Clicks the row as a user would, passing the row's child view and using the position also as
	 * the id. It returns the class name of the next intent Robolectric recorded as started.
	 * getNextStartedActivity removes that intent, so successive clicks in one test each see their
	 * own start. A click that starts nothing gives null and so a NullPointerException.
	 */
	private static String clickRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		list.performItemClick(list.getChildAt(position), position, position);
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void settingsListShowsLanguageFeedbackVersionAndAbout() {
		Activity settings = Robolectric.buildActivity(SetLightActivity.class).setup().get();
		// Four rows, in order: language, feedback, version and about. The version row's state
		// carries the version name followed by the update hint.
		assertEquals(4, ((ListView) settings.findViewById(R.id.light_set_list)).getCount());
		assertEquals("Language", row(settings, 0, "name"));
		assertEquals("English", row(settings, 0, "state"));
		assertEquals("Feedback", row(settings, 1, "name"));
		assertEquals("1.0 (check for updates)", row(settings, 2, "state"));
		assertEquals("About", row(settings, 3, "name"));
	}

	@Test
	public void rowsOpenThePickerTheFeedbackAndTheAboutScreen() {
		Activity settings = Robolectric.buildActivity(SetLightActivity.class).setup().get();
		// Row 2, the version row, is not clicked here; UpdateTest drives it.
		assertEquals(SwithLanguageActivity.class.getName(), clickRow(settings, R.id.light_set_list, 0));
		assertEquals(FeedbackActivity.class.getName(), clickRow(settings, R.id.light_set_list, 1));
		assertEquals(AboutActivity.class.getName(), clickRow(settings, R.id.light_set_list, 3));
	}

	@Test
	public void topBarBackClosesEachScreen() {
		// Each of the three screens has a view with id topBar whose first child must finish the
		// activity when clicked.
		Class<?>[] screens = { SetLightActivity.class, SwithLanguageActivity.class, AboutActivity.class };
		for (Class<?> screen : screens) {
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			((ViewGroup) activity.findViewById(R.id.topBar)).getChildAt(0).performClick();
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void aboutShowsTheVersion() {
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("1.0", ((android.widget.TextView) about.findViewById(R.id.version)).getText().toString());
	}

	@Test
	public void choosingALanguageRecordsItAndRestartsIntoTheSettingsInThatLanguage() {
		Activity picker = Robolectric.buildActivity(SwithLanguageActivity.class).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.switch_language_list);
		// The picker has at least four rows, each holding a toggle, and only row 2's toggle starts
		// checked.
		for (int i = 0; i < 4; i++) {
			ToggleButton toggle = (ToggleButton) list.getChildAt(i).findViewById(R.id.switch_language_rbtn);
			assertEquals(i == 2, toggle.isChecked());
		}

		// Picking row 3 must start MainActivity with the extra setupL set to "1" and record an
		// event whose path names the chosen language.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent restart = shadowOf(picker).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals("1", restart.getStringExtra("setupL"));
		assertEquals("SwithLanguageActivity/language=Bahasa Indonesia",
				DataStatistics.getAllOnEvent()[0].getString("path"));

		// Feeds the restart intent to a new MainActivity to follow the chain. MainActivity
		// forwards to SetLightActivity with setupL still "1". Settings built from that intent then
		// shows its language row in Bahasa Indonesia.
		Activity mainActivity = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		Intent next = shadowOf(mainActivity).getNextStartedActivity();
		assertEquals(SetLightActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("setupL"));
		Activity settings = Robolectric.buildActivity(SetLightActivity.class, next).setup().get();
		assertEquals("Bahasa", row(settings, 0, "name"));
		assertEquals("Bahasa Indonesia", row(settings, 0, "state"));
	}
}
