/*
 * Full-screen red and blue blinking screen with a MseekBar set up under the key "red", plus a
 * bright-screen wake lock while it is in front. The wake lock is created and acquired in each
 * onResume and released in onPause. The back key returns result 20, so MainActivity clears its
 * button highlight.
 */
package com.cy.light;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.cy.light.view.MseekBar;

public class RedBlueActivity extends BaseActivity {
	public MseekBar sBar;
	public PowerManager.WakeLock mWakeLock;
	/**
	 * Each message flips the background between red and blue and queues the next message 200 ms
	 * later. onCreate sends the first one; onDestroy removes the one still pending.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			isRed = !isRed;
			findViewById(R.id.redblue).setBackgroundColor(
					isRed ? Color.RED : Color.BLUE);
			myHandler.sendEmptyMessageDelayed(0, 200);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rb_activity);
		sBar = findViewById(R.id.mseekbar_red);
		sBar.setActivity(this, "red");
		sBar.state();
		myHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myHandler.removeMessages(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mWakeLock != null) {
			mWakeLock.release();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new lock is made on every resume, so the field always holds the lock that the next
		// onPause releases.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE
				| PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "test");
		mWakeLock.acquire();
	}

	private boolean isRed;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(20);
			finish();//要在setResult之后否则拿不到
		}
		return false;
	}
}
