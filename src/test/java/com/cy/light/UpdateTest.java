package com.cy.light;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cy.common.St;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import stubs.server.StandInServer;

/** Settings row 2 against the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by checkUpdate so a test can read the intents the settings screen starts after the
	 * dialog.
	 */
	private Activity settings;

	/** Clicks the version row and waits for the dialog that answers it. */
	private AlertDialog checkUpdate(String description) throws Exception {
		HttpServer server = null;
		// A null description starts no server, so the check finds nothing listening on the port
		// and the error path is taken.
		if (description != null) {
			Files.write(new File(folder.getRoot(), "update.txt").toPath(), description.getBytes());
			server = StandInServer.start(folder.getRoot());
		}
		try {
			settings = Robolectric.buildActivity(SetLightActivity.class).setup().get();
			ListView list = (ListView) settings.findViewById(R.id.light_set_list);
			list.performItemClick(list.getChildAt(2), 2, 2);
			// Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time so
			// that anything posted to it, such as the dialog, can run. If no dialog appears, null
			// is returned and the caller's assertions fail.
			for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
				St.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			return ShadowAlertDialog.getLatestAlertDialog();
		} finally {
			// Stopping the server in finally frees port 8765 for the next test even when a step
			// throws.
			if (server != null) {
				server.stop(0);
			}
		}
	}

	@Test
	public void newerVersionOffersItsDownload() throws Exception {
		AlertDialog dialog = checkUpdate("versionCode=2\nversionName=2.0\nurl=http://127.0.0.1:8765/light.apk\n");
		assertEquals("New version 2.0", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1:8765/light.apk", download.getDataString());
	}

	@Test
	public void sameVersionIsTheNewest() throws Exception {
		AlertDialog dialog = checkUpdate("versionCode=1\nversionName=1.0\nurl=http://127.0.0.1:8765/light.apk\n");
		assertEquals("You have the newest version.", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void noServerGivesTheErrorMessage() throws Exception {
		AlertDialog dialog = checkUpdate(null);
		assertEquals("Could not check for updates. Try again later.", shadowOf(dialog).getMessage().toString());
	}
}
