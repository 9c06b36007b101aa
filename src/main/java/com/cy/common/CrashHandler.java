/*
 * Keeps crash reports on disk until they can be sent. An installed CrashHandler writes each
 * uncaught exception to its own file in the "crash" folder under the files directory, then passes
 * the crash on to the handler it replaced. PostErrorLogThread later uploads every file in that
 * folder and deletes each one answered with 200. The two parts share only the folder, which both
 * reach through logDir.
 */
package com.cy.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;

/**
 * Saves each uncaught exception (time and stack trace) as a file in the app's private storage,
 * then hands it on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Context context;
	private final Thread.UncaughtExceptionHandler previous;

	public CrashHandler(Context context) {
		this.context = context.getApplicationContext();
		// Captured at construction, so the handler that is default at that moment receives every
		// crash after the file is written.
		this.previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The millisecond time in the name gives each crash its own file in the folder.
		File file = new File(logDir(context), "crash-" + System.currentTimeMillis() + ".log");
		try (PrintWriter writer = new PrintWriter(new FileOutputStream(file))) {
			writer.println(new Date());
			ex.printStackTrace(writer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs even when writing the file failed, so the earlier crash behaviour still takes
		// place.
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}

	private static File logDir(Context context) {
		File dir = new File(context.getFilesDir(), "crash");
		// The result of mkdirs is ignored because it is also false when the folder already exists.
		dir.mkdirs();
		return dir;
	}

	/**
	 * Posts each saved crash file to the manifest meta-data "errorLogUrl" and deletes the files
	 * the server accepted; the others stay for the next round.
	 */
	public static class PostErrorLogThread extends Thread {
		private final Context context;

		public PostErrorLogThread(Context context) {
			this.context = context.getApplicationContext();
		}

		@Override
		public void run() {
			// Bundle.getString gives null when the key is absent; new URL then throws
			// MalformedURLException, an IOException, so every file is kept.
			String address = St.metaData(context).getString("errorLogUrl");
			// Each file gets its own request, and a failure with one file does not stop the rest.
			for (File file : logDir(context).listFiles()) {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(Files.readAllBytes(file.toPath()));
					}
					// Only 200 counts as accepted; any other status keeps the file for a later
					// run.
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						file.delete();
					}
					connection.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
