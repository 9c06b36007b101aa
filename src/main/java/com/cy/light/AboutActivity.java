/*
 * Shows the about screen in the saved language, with a top bar whose left button closes it and the
 * installed versionName in the version field.
 */
package com.cy.light;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.cy.common.St;
import com.cy.light.view.TopBar;
import com.cy.light.view.TopBarClickListener;

/** The about screen: the app's name and version. */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before setContentView, so the inflated layout's strings use the chosen language.
		St.switchLanguage(this);
		setContentView(R.layout.about_activity);
		((TopBar) findViewById(R.id.topBar)).setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
		try {
			((TextView) findViewById(R.id.version)).setText(getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the field keeps the text from the layout.
			e.printStackTrace();
		}
	}
}
