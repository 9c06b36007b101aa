/*
 * Runs a background service that, when the debugMode meta-data flag is set, installs a
 * CrashHandler as the default uncaught-exception handler and starts a repeating round on a static
 * handler. In each round, if WebClient.getAPNType reports a value above zero, a
 * CrashHandler.PostErrorLogThread is started, and then the next round is posted; onDestroy ends
 * the cycle.
 */
package com.cy.light.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.cy.common.CrashHandler;
import com.cy.common.St;
import com.cy.common.WebClient;

public class LightService extends Service {
	private static Context _context;
	private static Handler handler ;

	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service runs only when started.
		return null;
	}

	public void onCreate() {
		_context = this;
		if (St.GetMetaData(_context, "debugMode")) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
			handler = new Handler() {
				@SuppressLint("HandlerLeak")
				public void handleMessage(Message msg) {
					if (msg.what == 0) {
						if (WebClient.getAPNType(LightService.this) > 0) {
							new CrashHandler.PostErrorLogThread(LightService.this).start();
						}
						// Posting again after each round makes it repeat every 60,000 ms (1 × 60 ×
						// 1000).
						handler.sendEmptyMessageDelayed(0, 1 * 60 * 1000);
					}
				}
			};

			handler.sendEmptyMessage(0);

			super.onCreate();
		}
	}

	public void onDestroy() {
		// Stops the one-minute round, which would otherwise post itself for ever.
		if (handler != null) {
			handler.removeMessages(0);
		}
		super.onDestroy();
	}
}
