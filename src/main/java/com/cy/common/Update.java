/*
 * Checks for a newer release and tells the user. checkUpdate downloads the properties text on a
 * background thread, compares its versionCode with the installed one and posts the outcome to the
 * main looper. There, show builds one of three dialogs: a failure notice, an offer to open the
 * download url, or a message that the app is up to date.
 */
package com.cy.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cy.light.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Asks the update server, at the manifest meta-data "updateUrl", for the newest version. Its
 * answer is a properties text: versionCode, versionName and url, the download address.
 */
public class Update {
	private final Context context;
	private final Activity parent;

	public Update(Context context, Activity parent) {
		this.context = context;
		this.parent = parent;
	}

	/** Reads the description off the main thread, then tells the user in a dialog. */
	public void checkUpdate() {
		// Read on the calling thread; a missing key gives null, which makes the URL fail and leads
		// to the error dialog.
		final String address = St.metaData(context).getString("updateUrl");
		new Thread() {
			@Override
			public void run() {
				Properties description = new Properties();
				boolean newer;
				try (InputStream in = new URL(address).openStream()) {
					description.load(in);
					int installed = context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionCode;
					// Server 12 against installed 11 means newer, and equal codes do not; a
					// missing or non-numeric versionCode throws and is caught below.
					newer = Integer.parseInt(description.getProperty("versionCode").trim()) > installed;
				} catch (Exception e) {
					// Any failure, whether network, parsing or package lookup, becomes the null
					// description.
					description = null;
					newer = false;
				}
				final Properties answer = description;
				final boolean hasNewer = newer;
				// The dialog has to be built on the main thread, hence the post from the worker.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						show(answer, hasNewer);
					}
				});
			}
		}.start();
	}

	/** A null description means the server could not be reached or answered nonsense. */
	private void show(final Properties description, boolean newer) {
		// An AlertDialog needs an activity window, so parent is preferred whenever it is given.
		Context owner = parent != null ? parent : context;
		AlertDialog.Builder builder = new AlertDialog.Builder(owner);
		if (description == null) {
			builder.setTitle(R.string.update_dialog_newest_title)
					.setMessage(R.string.update_dialog_newest_error)
					.setPositiveButton(R.string.update_dialog_newest_ok, null);
		} else if (newer) {
			builder.setTitle(owner.getString(R.string.update_dialog_title,
					description.getProperty("versionName")))
					.setPositiveButton(R.string.update_dialog_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The url is read only when the button is pressed, and the system
							// picks the app that opens it.
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse(description.getProperty("url"))));
						}
					}).setNegativeButton(R.string.update_dialog_no, null);
		} else {
			builder.setTitle(R.string.update_dialog_newest_title)
					.setMessage(R.string.update_dialog_newest_message)
					.setPositiveButton(R.string.update_dialog_newest_ok, null);
		}
		builder.show();
	}
}
