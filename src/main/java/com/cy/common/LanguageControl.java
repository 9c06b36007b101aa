/*
 * Offers four languages, decides which one is current and switches to another. The chosen code is
 * kept in the "language" preferences under "l_code". getCurrentCode reads it, or falls back to
 * matching the device locale against the list, and getMapData marks that code in its rows.
 * updataSystemLanguage saves a code and updates the resources' locale. reStartProgram then
 * relaunches MainActivity in a fresh task, and St.switchLanguage reapplies the saved code when
 * later screens start.
 */
package com.cy.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.cy.light.MainActivity;
import com.cy.light.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The languages the app offers, the one chosen, and switching between them. */
public class LanguageControl {
	private static final String PREFS = "language";
	private static final String KEY = "l_code";
	private final Context context;
	private final List<LanguageBean> languages = new ArrayList<LanguageBean>();

	public LanguageControl(Context context) {
		this.context = context;
		// Names come from string resources, so they follow the locale in force when this object is
		// built; the order of adds sets the list order.
		languages.add(new LanguageBean("zh_CN", context.getString(R.string.setup_name_language_china)));
		languages.add(new LanguageBean("zh_TW", context.getString(R.string.setup_name_language_china_tw)));
		languages.add(new LanguageBean("en", context.getString(R.string.setup_name_language_English)));
		languages.add(new LanguageBean("in", context.getString(R.string.setup_name_language_id)));
	}

	/** The languages, in the same order as getMapData. */
	public List<LanguageBean> getLanguageList() {
		return languages;
	}

	/** A row a language: "language" its name, "ischoose" "1" for the current one, else "0". */
	public List<Map<String, String>> getMapData() {
		// Read once, so every row is compared with the same code.
		String current = getCurrentCode();
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (LanguageBean bean : languages) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("language", bean.getName());
			// A saved code that is not in the list leaves every row at "0".
			row.put("ischoose", bean.getL_code().equals(current) ? "1" : "0");
			data.add(row);
		}
		return data;
	}

	public String getCurrentLanguage() {
		return getLanguageName(getCurrentCode());
	}

	/** The saved choice, else the device's language when it is listed, else English. */
	private String getCurrentCode() {
		String saved = savedCode(context);
		if (saved != null) {
			return saved;
		}
		Locale device = Locale.getDefault();
		for (LanguageBean bean : languages) {
			Locale locale = toLocale(bean.getL_code());
			// A device in zh_TW fails zh_CN on the country and matches zh_TW; en_US matches "en"
			// because its empty country accepts any country; fr_FR matches nothing and falls
			// through to "en".
			if (locale.getLanguage().equals(device.getLanguage())
					&& (locale.getCountry().isEmpty() || locale.getCountry().equals(device.getCountry()))) {
				return bean.getL_code();
			}
		}
		return "en";
	}

	public String getLanguageName(String code) {
		for (LanguageBean bean : languages) {
			if (bean.getL_code().equals(code)) {
				return bean.getName();
			}
		}
		// Gives null for a code that is not in the list.
		return null;
	}

	/** Saves the choice and applies it to the app's resources. */
	public void updataSystemLanguage(String code) {
		// commit writes synchronously, so the choice is on disk before a restart reads it.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, code).commit();
		apply(context, code);
	}

	/** Starts the app anew, asking MainActivity to reopen the settings. */
	public void reStartProgram() {
		Intent intent = new Intent(context, MainActivity.class);
		// NEW_TASK allows starting from a context that is not an activity, and CLEAR_TASK removes
		// the old screens so each one is rebuilt in the new language.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("setupL", "1");
		context.startActivity(intent);
	}

	static String savedCode(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
	}

	static void apply(Context context, String code) {
		Locale locale = toLocale(code);
		// Both the given context's resources and the application's are updated, since they can be
		// separate objects.
		for (Resources res : new Resources[] { context.getResources(),
				context.getApplicationContext().getResources() }) {
			Configuration config = new Configuration(res.getConfiguration());
			config.setLocale(locale);
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}

	private static Locale toLocale(String code) {
		String[] parts = code.split("_");
		// "zh_CN" gives language zh and country CN, and "en" gives a language only; parts after
		// the second are ignored.
		return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
	}
}
