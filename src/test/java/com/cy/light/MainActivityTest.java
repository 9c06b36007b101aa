/*
 * Robolectric tests of MainActivity's flash and menu behaviour. withFlash makes the shadow device
 * report a camera flash with torch mode before the activity starts; without it, the activity has
 * no camera and the buttons open screen-based modes instead. Flicker runs on a real background
 * thread, so those tests wait in real time with St.sleep and sample the flash mode rather than
 * advance the looper. highlighted reads which menu button shows its selected image, which ties the
 * menu's state to each action.
 */
package com.cy.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;

import com.cy.common.St;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** A device with a camera flash whose camera offers torch mode. */
	static void withFlash() {
		Application app = RuntimeEnvironment.getApplication();
		// Without this feature, the activity takes the no-flash path.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		Camera camera = Camera.open();
		shadowOf(camera.getParameters()).setSupportedFlashModes("auto", "on", "off", "torch");
		// Released at once so the activity can open the camera itself.
		camera.release();
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The index of the highlighted menu button, or -1. */
	static int highlighted(MainActivity main) {
		int found = -1;
		for (int i = 0; i < main.menu.length; i++) {
			// getCreatedFromResId gives the drawable's resource id, which is compared with the
			// selected image for that slot.
			int shown = shadowOf(main.findViewById(main.menu[i]).getBackground()).getCreatedFromResId();
			if (shown == main.selected[i]) {
				// More than one highlighted button fails the test.
				assertEquals(-1, found);
				found = i;
			}
		}
		return found;
	}

	private static String flashMode(MainActivity main) {
		return main.camera.getParameters().getFlashMode();
	}

	/** The flash modes the polling thread sets over about a second. */
	private static Set<String> modesOverASecond(MainActivity main) {
		Set<String> modes = new HashSet<String>();
		// Twenty samples 50 ms apart cover about a second, enough for a blink to show both modes.
		for (int i = 0; i < 20; i++) {
			St.sleep(50);
			modes.add(flashMode(main));
		}
		return modes;
	}

	@Test
	public void startTurnsTheTorchOnAndTheFlashButtonTurnsItOff() {
		withFlash();
		MainActivity main = start();
		assertEquals("torch", flashMode(main));
		// The preview runs while the torch is on and stops together with it.
		assertTrue(shadowOf(main.camera).isPreviewing());
		assertEquals(0, highlighted(main));
		// A steady torch means the polling thread never turns it off while flicker is not chosen.
		assertEquals(Set.of("torch"), modesOverASecond(main));

		main.findViewById(R.id.btn_flashes).performClick();
		assertEquals("off", flashMode(main));
		assertFalse(shadowOf(main.camera).isPreviewing());
		assertEquals(-1, highlighted(main));
	}

	@Test
	public void flickerButtonMakesThePollingThreadBlinkTheLedUntilPressedAgain() {
		withFlash();
		MainActivity main = start();
		main.findViewById(R.id.btn_flicker).performClick();
		assertEquals(1, highlighted(main));
		// Seeing both modes within a second shows that the LED is blinking.
		assertEquals(Set.of("torch", "off"), modesOverASecond(main));

		main.findViewById(R.id.btn_flicker).performClick();
		assertEquals(-1, highlighted(main));
		// Gives the polling thread time to notice the change before sampling.
		St.sleep(300);
		assertEquals(Set.of("off"), modesOverASecond(main));
	}

	@Test
	public void withoutAFlashTheButtonsOpenTheScreenModes() {
		MainActivity main = start();
		// With no flash, no camera is opened.
		assertNull(main.camera);
		// With no flash, start opens the white screen at once and highlights the first button.
		assertEquals(ScreenWhiteActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, highlighted(main));

		main.findViewById(R.id.btn_flicker).performClick();
		assertEquals(BlackWhiteActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, highlighted(main));
	}

	@Test
	public void destroyingTheScreenEndsThePollingThreadWithTheCameraReleased() {
		withFlash();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		Camera camera = main.camera;
		main.findViewById(R.id.btn_flicker).performClick();
		controller.pause().stop().destroy();
		assertTrue(shadowOf(camera).isReleased());
		// The polling thread clears camera only when it ends, so the test waits for it.
		St.sleep(600);
		assertNull(main.camera);
	}

	@Test
	public void resultTwentyFromAColourScreenClearsTheHighlight() {
		withFlash();
		MainActivity main = start();
		main.findViewById(R.id.btn_redblue).performClick();
		assertEquals(2, highlighted(main));
		// Opening a colour screen turns the torch off.
		assertEquals("off", flashMode(main));
		// Feeds back the result code 20 that the colour screens set when they close.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 20, null);
		assertEquals(-1, highlighted(main));
	}

	@Test
	public void backOnceWarnsAndBackTwiceLeaves() {
		MainActivity main = start();
		// The first back press only shows the exit toast, and a second press finishes the
		// activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeKeyReleasesTheCameraAndStopsFlicker() {
		withFlash();
		MainActivity main = start();
		Camera camera = main.camera;
		main.findViewById(R.id.btn_flicker).performClick();
		// The "homekey" reason is what marks a home press in this broadcast.
		main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		// Delivers the broadcast to the activity's receiver before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(-1, highlighted(main));
		St.sleep(600);
		assertNull(main.camera);
	}

	@Test
	public void appWallClickTurnsBothModesOff() {
		withFlash();
		MainActivity main = start();
		main.findViewById(R.id.cyappwall).performClick();
		assertEquals(-1, highlighted(main));
		assertEquals("off", flashMode(main));

		main.findViewById(R.id.btn_flicker).performClick();
		// The app-wall click also stops flicker, so after a wait only "off" remains.
		main.findViewById(R.id.cyappwall).performClick();
		assertEquals(-1, highlighted(main));
		St.sleep(300);
		assertEquals(Set.of("off"), modesOverASecond(main));
	}

	@Test
	public void shortcutIsAddedOnTheFirstStartOnly() {
		Application app = RuntimeEnvironment.getApplication();
		start();
		// Throws if no install-shortcut broadcast was sent at all.
		Intent shortcut = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
				.findFirst().get();
		assertEquals(app.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// Cleared so the second start is judged only on its own broadcasts.
		shadowOf(app).clearBroadcastIntents();
		// The shortcut preference persists between the two starts, so nothing is sent again.
		start();
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.noneMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));
	}
}
