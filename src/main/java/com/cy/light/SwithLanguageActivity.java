/*
 * Language picker: the rows come from LanguageControl.getMapData, each showing a language name and
 * a non-clickable ToggleButton that is checked when its ischoose value is "1". Tapping a row logs
 * the choice, checks that row, applies the language code through LanguageControl and restarts the
 * program. Row positions index getLanguageList, so it and getMapData must list the languages in
 * the same order.
 */
package com.cy.light;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.ToggleButton;

import com.cy.common.LanguageBean;
import com.cy.common.LanguageControl;
import com.cy.common.St;
import com.cy.light.view.TopBar;
import com.cy.light.view.TopBarClickListener;

import java.util.HashMap;
import java.util.Map;

public class SwithLanguageActivity extends BaseActivity implements
		SimpleAdapter.ViewBinder, AdapterView.OnItemClickListener {
	private LanguageControl languageControl;
	private SimpleAdapter adapter;
	private TopBar topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swith_language);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置不自动旋转屏幕
		initView();
	}

	private void initView() {
		initTopBar();
		languageControl = new LanguageControl(this);
		ListView mListView = findViewById(R.id.switch_language_list);
		adapter = new SimpleAdapter(this, languageControl.getMapData(),
				R.layout.item_switch_language, new String[] { "language",
						"ischoose" }, new int[] { R.id.switch_language_tv,
						R.id.switch_language_rbtn });
		adapter.setViewBinder(this);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(adapter);
	}

	private void initTopBar() {
		topBar = findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {

			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		// Only the ToggleButton is bound here; returning false lets SimpleAdapter fill the text
		// view itself.
		if (view instanceof ToggleButton) {
			ToggleButton rBtn = (ToggleButton) view;
			if (textRepresentation.equals("1")) {
				rBtn.setChecked(true);
			} else {
				rBtn.setChecked(false);
			}
			// Made non-clickable so a tap reaches the list row and onItemClick instead of toggling
			// the button.
			rBtn.setClickable(false);
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LanguageBean bean = languageControl.getLanguageList().get(position);
		String l_code = bean.getL_code();
		Map<String, String> map = new HashMap<String, String>();
		map.put("language", languageControl.getLanguageName(l_code));
		St.onEvent(this, map);
		ToggleButton rbtn = view.findViewById(R.id.switch_language_rbtn);
		// Checks the tapped row at once, before the language update and the restart.
		rbtn.setChecked(true);
		adapter.notifyDataSetChanged();
		languageControl.updataSystemLanguage(l_code);
		languageControl.reStartProgram();
	}
}
