package com.cy.light;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class BlackWhiteActivity extends BaseActivity {
	public PowerManager.WakeLock mWakeLock;
	/**
	 * Each message flips the background between white and black and queues the next message 200 ms
	 * later. onCreate sends the first one, so the screen blinks at that rate; onDestroy removes the
	 * one still pending.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			isWhite = !isWhite;
			findViewById(R.id.blackwhite).setBackgroundColor(
					isWhite ? Color.WHITE : Color.BLACK);
			myHandler.sendEmptyMessageDelayed(0, 200);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bw_acitvity);
		myHandler.sendEmptyMessage(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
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
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A new wake lock is acquired on every resume and released in onPause, so the screen is
		// held bright only while this activity is in front.
		mWakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE
				| PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "test");
		mWakeLock.acquire();
	}

	private boolean isWhite;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Result code 20 makes MainActivity clear its menu highlight.
			setResult(20);
			finish();//要在setResult之后否则拿不到
		}
		return false;
	}

}
