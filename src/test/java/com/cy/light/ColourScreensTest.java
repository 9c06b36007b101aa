/*
 * Robolectric tests of the colour screens, driven by advancing the main looper's clock. idleFor
 * steps the screens' colour timers, and drag feeds synthetic touches to the seek bar and checks
 * that moving alone saves nothing. Preferences in the "light" file persist across activities
 * within one test, which eachScreenRestoresItsOwnLevel relies on. Other tests cover cancelled
 * timers on destroy, the controls' tap toggle, result code 20 on leaving, and the wake lock's
 * lifetime.
 */
package com.cy.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.cy.light.view.MseekBar;
import com.cy.light.view.VerticalSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ColourScreensTest {

	private static int colour(Activity activity, int id) {
		// Each background is expected to be a ColorDrawable; any other kind fails the cast.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	private static void idleFor(long millis) {
		// Advances the main looper's clock and runs every message due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static MotionEvent event(int action, float y) {
		// x is fixed at 10 because only y matters to the bar.
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
	}

	private static float brightness(Activity activity) {
		return activity.getWindow().getAttributes().screenBrightness;
	}

	/** Shows the controls with a tap, then drags the bar to the given progress. */
	private static VerticalSeekBar drag(Activity activity, int barId, int progress) {
		MseekBar bar = (MseekBar) activity.findViewById(barId);
		// The tap on the outer bar shows the controls, as tapTogglesTheControls checks.
		bar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5));
		// Lets the main looper run what is due within 100 ms before the bar's height is read.
		idleFor(100);
		VerticalSeekBar seekBar = bar.getSeekbar();
		float height = seekBar.getHeight();
		// A snapshot taken before the drag, so any write during the move can be detected.
		Object saved = activity.getSharedPreferences("light", Context.MODE_PRIVATE).getAll();
		seekBar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, height / 2));
		// For progress 50 on height h, y is h/2 and the bar computes 100 - 50 = 50; for progress
		// 0, y is h and the result is 0.
		seekBar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, height * (100 - progress) / 100f));
		// Moving changes the value but must not write the preference yet.
		assertEquals(saved, activity.getSharedPreferences("light", Context.MODE_PRIVATE).getAll());
		// The release is what saves the level.
		seekBar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, height * (100 - progress) / 100f));
		return seekBar;
	}

	@Test
	public void screensAlternateTheirColours() {
		Activity redBlue = Robolectric.buildActivity(RedBlueActivity.class).setup().get();
		Activity blackWhite = Robolectric.buildActivity(BlackWhiteActivity.class).setup().get();
		Activity yellowBlack = Robolectric.buildActivity(YellowBlackAcitivity.class).setup().get();
		assertEquals(Color.RED, colour(redBlue, R.id.redblue));
		assertEquals(Color.WHITE, colour(blackWhite, R.id.blackwhite));
		assertEquals(Color.YELLOW, colour(yellowBlack, R.id.yellow));
		assertEquals(Color.BLACK, colour(yellowBlack, R.id.gray));
		// After 200 ms, red-blue is blue and black-white is black, while yellow-black has not
		// changed yet.
		idleFor(200);
		assertEquals(Color.BLUE, colour(redBlue, R.id.redblue));
		assertEquals(Color.BLACK, colour(blackWhite, R.id.blackwhite));
		assertEquals(Color.YELLOW, colour(yellowBlack, R.id.yellow));
		idleFor(200);
		assertEquals(Color.RED, colour(redBlue, R.id.redblue));
		// By one second in total, the yellow screen's two views have swapped colours.
		idleFor(600);
		assertEquals(Color.BLACK, colour(yellowBlack, R.id.yellow));
		assertEquals(Color.YELLOW, colour(yellowBlack, R.id.gray));
	}

	@Test
	public void destroyedScreensStopTheirColourLoop() {
		ActivityController<RedBlueActivity> redBlue = Robolectric.buildActivity(RedBlueActivity.class).setup();
		ActivityController<YellowBlackAcitivity> yellowBlack = Robolectric.buildActivity(YellowBlackAcitivity.class).setup();
		ActivityController<BlackWhiteActivity> blackWhite = Robolectric.buildActivity(BlackWhiteActivity.class).setup();
		redBlue.pause().stop().destroy();
		yellowBlack.pause().stop().destroy();
		blackWhite.pause().stop().destroy();
		// No pending message 0 means the colour loop will not fire again.
		assertFalse(redBlue.get().myHandler.hasMessages(0));
		assertFalse(yellowBlack.get().myHandler.hasMessages(0));
		assertFalse(blackWhite.get().myHandler.hasMessages(0));
	}

	@Test
	public void dragSetsTheBrightnessAndSavesTheLevelWhenItEnds() {
		Activity red = Robolectric.buildActivity(RedBlueActivity.class).setup().get();
		// Before any drag, the window is at full brightness 1.
		assertEquals(1f, brightness(red), 0.001f);
		VerticalSeekBar seekBar = drag(red, R.id.mseekbar_red, 50);
		assertEquals(50, seekBar.getProgress());
		// 50 gives 0.65, while 0 gives 0.3 and 100 gives 1 in the next test, so brightness runs
		// linearly from 0.3 to 1.
		assertEquals(0.65f, brightness(red), 0.01f);
		// The level is stored in "light" under the colour's key, and -1 marks a missing key.
		assertEquals(50, red.getSharedPreferences("light", Context.MODE_PRIVATE).getInt("red", -1));
	}

	@Test
	public void eachScreenRestoresItsOwnLevel() {
		// The dragged screens stay alive; only the saved preferences carry over to the new
		// instances.
		drag(Robolectric.buildActivity(RedBlueActivity.class).setup().get(), R.id.mseekbar_red, 0);
		drag(Robolectric.buildActivity(ScreenWhiteActivity.class).setup().get(), R.id.mseekbar_white, 50);

		Activity red = Robolectric.buildActivity(RedBlueActivity.class).setup().get();
		assertEquals(0, ((MseekBar) red.findViewById(R.id.mseekbar_red)).getSeekbar().getProgress());
		assertEquals(0.3f, brightness(red), 0.01f);
		Activity white = Robolectric.buildActivity(ScreenWhiteActivity.class).setup().get();
		assertEquals(50, ((MseekBar) white.findViewById(R.id.mseekbar_white)).getSeekbar().getProgress());
		assertEquals(0.65f, brightness(white), 0.01f);
		// Never dragged in this test, so it shows the default, full level.
		Activity yellow = Robolectric.buildActivity(YellowBlackAcitivity.class).setup().get();
		assertEquals(100, ((MseekBar) yellow.findViewById(R.id.mseekbar_yellow)).getSeekbar().getProgress());
		assertEquals(1f, brightness(yellow), 0.001f);
	}

	@Test
	public void tapTogglesTheControls() {
		Activity white = Robolectric.buildActivity(ScreenWhiteActivity.class).setup().get();
		View bar = white.findViewById(R.id.mseekbar_white);
		// The controls start hidden.
		assertEquals(View.GONE, white.findViewById(R.id.look).getVisibility());
		bar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5));
		assertEquals(View.VISIBLE, white.findViewById(R.id.look).getVisibility());
		bar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5));
		assertEquals(View.GONE, white.findViewById(R.id.look).getVisibility());
	}

	@Test
	public void closeButtonAndBackEndTheScreenWithResultTwenty() {
		Class<?>[] screens = { RedBlueActivity.class, YellowBlackAcitivity.class,
				ScreenWhiteActivity.class, BlackWhiteActivity.class };
		for (Class<?> screen : screens) {
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(activity.isFinishing());
			assertEquals(20, shadowOf(activity).getResultCode());
			// BlackWhiteActivity is checked only with back; the close button is checked on the
			// other three screens.
			if (screen != BlackWhiteActivity.class) {
				activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
				activity.findViewById(R.id.finish).performClick();
				assertTrue(activity.isFinishing());
				assertEquals(20, shadowOf(activity).getResultCode());
			}
		}
	}

	@Test
	public void wakeLockIsHeldOnlyWhileTheScreenIsInFront() {
		ActivityController<ScreenWhiteActivity> controller = Robolectric.buildActivity(ScreenWhiteActivity.class).setup();
		// The most recent lock is the screen's own, since setup is what created it.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// Pausing alone has to release the lock, with no stop or destroy needed.
		controller.pause();
		assertFalse(lock.isHeld());
	}
}
