/*
 * Bright white screen with a MseekBar set up under the key "white", opened from the white-screen
 * button or by the flash button when there is no LED. It holds a bright-screen wake lock from each
 * onResume to the next onPause. On back it returns result 20, so MainActivity clears its
 * highlight.
 */
package com.cy.light;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.cy.light.view.MseekBar;

/**
 * 白屏显示
 */
public class ScreenWhiteActivity extends BaseActivity {
	public MseekBar sBar;
	public PowerManager.WakeLock mWakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screenwhite_activity);
		sBar = findViewById(R.id.mseekbar_white);
		sBar.setActivity(this, "white");
		sBar.state();
	}

	@Override
	public void onResume() {
		super.onResume();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE
				| PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "test");
		mWakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mWakeLock != null) {
			mWakeLock.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(20);
			finish();//要在setResult之后否则拿不到
		}
		return false;
	}
}
