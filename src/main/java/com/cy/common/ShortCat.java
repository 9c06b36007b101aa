/*
 * Sends the launcher's install-shortcut broadcast once per install and records in the "shortcut"
 * preferences that it was sent. The shortcut opens the class of the given context and shows the
 * app name with the icon resource passed in.
 */
package com.cy.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cy.light.R;

/** Puts a shortcut to the app on the home screen once. */
public class ShortCat {
	private final Context context;
	private final int icon;

	public ShortCat(Context context, int icon) {
		this.context = context;
		this.icon = icon;
	}

	/** Asks the launcher for the shortcut on the first call; later calls send nothing. */
	public void addIfNotEexist() {
		SharedPreferences sp = context.getSharedPreferences("shortcut", Context.MODE_PRIVATE);
		if (sp.getBoolean("added", false)) {
			return;
		}
		// Targets context.getClass(), so the context has to be the activity the shortcut should
		// open.
		Intent open = new Intent(context, context.getClass()).setAction(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER);
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, icon));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
		// Asks launchers that read this extra not to add a second copy.
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
		// The flag is set after sending whether or not the launcher added the shortcut, so a
		// refused request is never repeated.
		sp.edit().putBoolean("added", true).commit();
	}
}
