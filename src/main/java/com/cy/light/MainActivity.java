/*
 * Main flashlight screen: its buttons choose the camera LED as a steady torch or as a flicker, or
 * open full-screen colour activities, and at most one button is highlighted to mark the active
 * mode. A click changes the onLight and flickerOn flags and may switch the LED once. A background
 * thread started in initView reads those flags and drives the LED. The camera is opened lazily by
 * openLed and shared by the UI thread, that thread and the home-key receiver. Child screens that
 * return result 20 clear the highlight.
 */
package com.cy.light;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.cy.common.DataStatistics;
import com.cy.common.Debug;
import com.cy.common.ShortCat;
import com.cy.common.St;
import com.cy.common.Update;
import com.cy.light.service.LightService;
import com.cy.plugin.CyPluginAppWallView;
import com.cy.plugin.IClickListener;

import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Opened on first need by openLed and then reused; the home key and onDestroy set it back to
	 * null after release, so a later openLed opens it again.
	 */
	public Camera camera;
	/**
	 * Counts screen touches while DataStatistics.getTestSwitch is on; the tenth touch pushes it
	 * past 9, opens OnEventActivity and resets it to 0.
	 */
	int touchCount = 0;
	/**
	 * Polls every 200 ms. In flicker mode it alternates the LED on each pass. Otherwise it turns
	 * the LED off unless steady light is on, so clearing both flags is enough to switch the LED
	 * off. It ends once the activity is destroyed; each pass holds the activity's lock, as do the
	 * home key and onDestroy when they release the camera, so no pass reopens it after them.
	 */
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			while (true) {
				St.sleep(200);
				synchronized (MainActivity.this) {
					if (isDestroyed()) {
						return;
					}
					// isOpen flips before it is read, so a pass that makes it true closes the LED
					// and the next pass opens it; the LED changes state on every pass.
					if (flickerOn) {
						isOpen = !isOpen;
						if (isOpen) {
							closeLed();
						} else {
							openLed();
						}
					} else {
						if (!onLight) {
							closeLed();
						}
					}
				}
			}
		}
	};
	/**
	 * True while flicker mode runs; only openFlicker sets it, and closeFlicker clears it whenever
	 * steady light, another button, the app wall or the home key takes over.
	 */
	private boolean flickerOn;
	/**
	 * True while steady torch mode is on; the polling thread leaves the LED lit only while this is
	 * set.
	 */
	private boolean onLight;
	/**
	 * Flicker phase, toggled by the polling thread; true means the LED was just closed.
	 */
	private boolean isOpen;
	/**
	 * Read once in initView; when false, the flash and flicker buttons open screen-colour
	 * activities instead of using the camera.
	 */
	private boolean hasLight;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	long startTime = 0;// 退出程序

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		St.switchLanguage(this);
		setContentView(R.layout.activity_main);
		// setLanguage may start SetLightActivity; when it does, initView skips turning the torch
		// on.
		boolean isChangeLanguage = setLanguage();
		initView(isChangeLanguage);
		registerListener();
		StartService();
		new ShortCat(this, R.drawable.ic_launcher).addIfNotEexist();
		new Update(this, getParent());
	}

	private void registerListener() {
		try {
			// Close-system-dialogs broadcasts carry a reason extra, which the receiver checks to
			// detect the home key.
			registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		} catch (Exception e) {
		}
	}

	private void StartService() {
		startService(new Intent(this, LightService.class));
	}

	public void unregisterListener() {
		unregisterReceiver(mHomeKeyEventReceiver);
	}

	/**
	 * 设置语言
	 */
	private boolean setLanguage() {
		// Only the value "1" counts; a missing extra gives null and the method returns false.
		String isUpdataLanguage = getIntent().getStringExtra("setupL");
		if ("1".equals(isUpdataLanguage)) {
			overridePendingTransition(0, 0);
			startActivity(new Intent(this, SetLightActivity.class).putExtra("setupL", "1"));
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (DataStatistics.getTestSwitch(this)) {
			touchCount++;
			if (touchCount > 9) {
				touchCount = 0;
				startActivity(new Intent(this, OnEventActivity.class));
			}
		}
		return super.onTouchEvent(event);
	}

	private void initView(boolean isChangeLanguage) {
		findViewById(R.id.btn_flashes).setOnClickListener(this);
		findViewById(R.id.btn_screenwhite).setOnClickListener(this);
		findViewById(R.id.btn_flicker).setOnClickListener(this);
		findViewById(R.id.btn_yellow_gray).setOnClickListener(this);
		findViewById(R.id.btn_redblue).setOnClickListener(this);
		findViewById(R.id.set_btn).setOnClickListener(this);

		hasLight = St.isLight(this);
		if (!isChangeLanguage) {
			// Starts in steady torch mode by running the flash button's click path, which opens
			// the white screen instead when there is no LED.
			onClicked(findViewById(R.id.btn_flashes));
		}

		// The polling loop runs until the activity is destroyed, and one thread is started per
		// onCreate.
		new Thread(mRunnable).start();

		CyPluginAppWallView cyPluginAppWallView = findViewById(R.id.cyappwall);
		cyPluginAppWallView.setClickListener(new IClickListener() {

			@Override
			public void onClick() {
				// An app wall click turns off both LED modes and clears every highlight; the
				// polling thread then keeps the LED off.
				closeFlicker();
				closeLedLight();
				select(-1);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		St.keepScreenLight(this);
		DataStatistics.onActivityStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		St.closeScreenLight();
	}

	@Override
	public void onStop() {
		super.onStop();
		DataStatistics.onActivityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the camera under the lock makes any later closeLed a no-op.
		synchronized (this) {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		}

		unregisterListener();
		finish();
	}

	public void openLed() {
		// Does nothing without a flash; with one, the camera opened here stays open until the home
		// key, the back key or onDestroy releases it.
		if (hasLight) {
			if (camera == null) {
				camera = Camera.open();
			}
			if (camera != null) {
				try {
					Debug.recordStart("open");
					Camera.Parameters mParameters = camera.getParameters();
					camera.cancelAutoFocus();// 取消自动对焦
					List<String> values = mParameters.getSupportedFlashModes();
					// getSupportedFlashModes returns null when the camera has no flash modes; the
					// resulting exception is caught below and only logged. Torch mode is set only
					// when it is listed.
					if (values.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
						mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					}
					Debug.recordEnd("open");
					camera.setParameters(mParameters);
					// Preview starts after the parameters are applied; closeLed undoes both by
					// setting FLASH_MODE_OFF and stopping preview.
					camera.startPreview();
				} catch (Exception e) {
					Debug.outPutLog("error");
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Turns only the flash off and leaves the camera open, so the next openLed reuses it; with a
	 * null camera it does nothing.
	 */
	private void closeLed() {
		if (camera != null) {
			try {
				Camera.Parameters closepParameters = camera.getParameters();
				closepParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(closepParameters);
				camera.stopPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void onClicked(View v) {
		// Every click first clears all highlights and stops whichever LED mode the clicked button
		// does not own; the flash and flicker buttons then toggle their own mode, so a second tap
		// turns it off.
		select(-1);
		if (v.getId() != R.id.btn_flashes) {
			closeLedLight();
		}
		if (v.getId() != R.id.btn_flicker) {
			closeFlicker();
		}
		switch (v.getId()) {
		case R.id.set_btn:
			startActivity(new Intent(this, SetLightActivity.class));
			St.onEvent(this, "设置");
			break;
		case R.id.btn_flashes:
			clickFlash();
			St.onEvent(this, "闪光灯");
			break;
		case R.id.btn_flicker:
			clickFlicker();
			St.onEvent(this, "闪光灯闪烁");
			break;
		case R.id.btn_redblue:
			select(2);
			// Request code 100 is shared by the child screens; onActivityResult only checks
			// resultCode 20, which RedBlue, ScreenWhite and BlackWhite set on back.
			startActivityForResult(new Intent(this, RedBlueActivity.class), 100);
			St.onEvent(this, "红蓝整屏色调切换");
		break;
		case R.id.btn_yellow_gray:
			select(3);
			startActivityForResult(new Intent(this,
					YellowBlackAcitivity.class), 100);
			St.onEvent(this, "黄灰上下切换");
		
			break;
			
		case R.id.btn_screenwhite:
			select(4);
			startActivityForResult(
					new Intent(this, ScreenWhiteActivity.class), 100);
			St.onEvent(this, "白屏显示");
		
			break;

		default:
			break;
		}
	}

	private void clickFlicker() {
		if (hasLight) {
			if (!flickerOn) {
				openFlicker();

			} else {
				closeFlicker();
			}
			// flickerOn was just toggled, so index 1 is highlighted only if flicker is now on.
			select(flickerOn ? 1 : -1);
		} else {
			// Without a flash, the flicker button highlights itself and opens the black-and-white
			// blinking screen instead.
			findViewById(R.id.btn_flicker).setBackgroundResource(
					R.drawable.p33);
			startActivityForResult(new Intent(this, BlackWhiteActivity.class),
					100);
		}
	}

	private void clickFlash() {
		if (!hasLight) {
			// Without a flash, the flash button opens the white screen and highlights itself with
			// the same drawable that select(0) uses.
			startActivityForResult(new Intent(this, ScreenWhiteActivity.class),
					100);
			findViewById(R.id.btn_flashes).setBackgroundResource(R.drawable.p55);
		} else {
			if (!onLight) {
				openLedLight();
			} else {
				closeLedLight();
			}
			select(onLight ? 0 : -1);
		}
	}

	private void openFlicker() {
		// Flicker and steady light exclude each other: each opener clears the other's flag.
		closeLedLight();
		flickerOn = true;
	}

	private void closeFlicker() {
		flickerOn = false;
	}

	private void closeLedLight() {
		onLight = false;
		closeLed();
	}

	private void openLedLight() {
		onLight = true;
		closeFlicker();
		openLed();
	}

	/** 按两次才退出 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a first press shows the toast and records its time; a second press 1500 ms
			// later exits, while one 2500 ms later only shows the toast again.
			if ((System.currentTimeMillis() - startTime) > 2000L) {
				Toast.makeText(getApplicationContext(), R.string.exit_app,
						Toast.LENGTH_SHORT).show();
				startTime = System.currentTimeMillis();
			} else {
				super.onKeyDown(keyCode, event);
				if (camera != null) {
					camera.stopPreview();
					camera.release();
				}
				this.finish();
				// Killing the process after finish also ends the polling thread.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		return false;
	}

	/**
	 * The three arrays are parallel: index i gives a button, its highlighted background and its
	 * plain background, so select(0) marks flash and select(1) marks flicker.
	 */
	int[] menu = new int[] { R.id.btn_flashes, R.id.btn_flicker,
			R.id.btn_redblue, R.id.btn_yellow_gray, R.id.btn_screenwhite };
	int[] selected = new int[] { R.drawable.p55, R.drawable.p33,
			R.drawable.p11, R.drawable.p22, R.drawable.p44 };
	int[] unselected = new int[] { R.drawable.p5, R.drawable.p3,
			R.drawable.p1, R.drawable.p2, R.drawable.p4 };

	private void select(int index) {
		for (int i = 0; i < menu.length; i++) {
			findViewById(menu[i]).setBackgroundResource(unselected[i]);
		}
		// An index outside 0 to 4, such as -1, leaves every button plain.
		if (index > -1 && index < menu.length) {
			findViewById(menu[index]).setBackgroundResource(selected[index]);
		}
	}

	@Override
	public void onClick(View v) {
		onClicked(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than 20 keeps the current highlight.
		if (20 == resultCode) {
			select(-1);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				// Only the home-key reason releases the camera; other reasons, such as the
				// recent-apps key, are ignored.
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					synchronized (MainActivity.this) {
						if (camera != null) {
							camera.stopPreview();
							camera.release();
							camera = null;
						}

						// Clearing both flags in the same locked block means the next polling pass
						// sees both modes off and leaves the camera closed.
						closeLedLight();
						closeFlicker();
					}
					select(-1);
				}
			}
		}
	};
}
