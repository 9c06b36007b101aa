package com.cy.light;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.cy.light.view.MseekBar;

/**
 * Flashes two areas in alternating yellow and black and keeps the screen on while visible.
 */
public class YellowBlackAcitivity extends BaseActivity {
	private boolean isYellow;
	public PowerManager.WakeLock mWakeLock;
	public MseekBar sBar;

	// swaps the yellow/black colors of the two areas every second
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			isYellow = !isYellow;

			findViewById(R.id.yellow).setBackgroundColor(isYellow ? Color.YELLOW : Color.BLACK);
			findViewById(R.id.gray).setBackgroundColor(!isYellow ? Color.YELLOW : Color.BLACK);
			// Re-posting from inside the handler keeps the one-second cycle going until onDestroy
			// removes the pending message.
			myHandler.sendEmptyMessageDelayed(0, 1000);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yg_activity);

		sBar = findViewById(R.id.mseekbar_yellow);
		sBar.setActivity(this, "yellow");
		sBar.state();

		// Shows the first swap right away; every handled message then schedules the next one.
		myHandler.sendEmptyMessage(0);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myHandler.removeMessages(0);
	}

	protected void onPause() {
		super.onPause();
		if (mWakeLock != null) {
			mWakeLock.release();
		}
	}

	public void onResume() {
		super.onResume();
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// keep the screen on while the activity is visible
		mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "test");
		// onPause releases this lock, so each resume takes a fresh one.
		mWakeLock.acquire();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same result code 20 as MseekBar.close, so both exits look alike to the caller.
			setResult(20);
			finish();
		}
		return false;
	}
}
