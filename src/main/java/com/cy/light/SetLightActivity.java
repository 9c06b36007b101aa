/*
 * Settings screen with a fixed list of four rows: language, feedback, version and about. Row
 * positions 0 to 3 map directly to the actions in onItemClick, so reordering getSimpleData needs
 * the same change there. onCreate locks portrait, slides in when opened with setupL "1", builds
 * the list and then creates the feedback agent. Umeng analytics page timing brackets each resume
 * and pause, and activity results go to the matching social sign-in handler.
 */
package com.cy.light;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cy.common.LanguageControl;
import com.cy.common.St;
import com.cy.common.Update;
import com.cy.light.view.TopBar;
import com.cy.light.view.TopBarClickListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetLightActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Created before initView because getSimpleData reads the current language name from it.
	 */
	private LanguageControl languageControl;
	SharedPreferences shared;
	private TopBar topBar;
	private FeedbackAgent agent;

	/**
	 * Used only to look up a sign-in handler for activity results.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		St.switchLanguage(this);
		setContentView(R.layout.setlight_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置不自动旋转屏幕
		if (getIntent().getStringExtra("setupL") != null
				&& "1".equals(getIntent().getStringExtra("setupL"))) {
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		languageControl = new LanguageControl(this);
		initView();
		initUM();
	}

	/** 友盟初始化 */
	private void initUM() {
		agent = new FeedbackAgent(this);
		agent.sync();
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

	private void initView() {
		initTopBar();
		ListView mListView = findViewById(R.id.light_set_list);
		// The keys name and state fill the two text views of each item_settings row.
		SimpleAdapter adapter = new SimpleAdapter(this, getSimpleData(),
				R.layout.item_settings, new String[] { "name", "state" },
				new int[] { R.id.item_settings_name_tv,
						R.id.item_settings_state_tv });
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	public static void writeLog(String log) {
		Log.e("DWtest", log);
	}

	/** auth callback interface 使用ssoHandler */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null handler means no social sign-in matches this request code, and the result is
		// ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 获得版本
	 * 
	 * @return
	 */
	private String getVersion() {
		PackageManager manager = getPackageManager();
		String vername = "";
		try {
			// Flag 0 requests no extra package details; only versionName is read.
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			vername = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			vername = getString(R.string.setup_name_version_value);
		}
		// The text is versionName, or setup_name_version_value when the package is not found,
		// followed by setup_name_version_value.
		return vername + getString(R.string.setup_name_version_value);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the row order in getSimpleData: 0 language, 1 feedback, 2 version
		// (checks for an update), 3 about.
		switch (position) {
		case 0:
			startActivity(new Intent(this, SwithLanguageActivity.class));
			break;
		case 1:
			// agent is set in initUM during onCreate, so it exists before any row can be clicked.
			agent.startFeedbackActivity();
			break;
		case 2:
			new Update(this, getParent()).checkUpdate();
			break;
		case 3:
			startActivity(new Intent(SetLightActivity.this, AboutActivity.class));
			break;
		default:
			break;
		}
	}

	private List<Map<String, Object>> getSimpleData() {
		List<Map<String, Object>> mylist = new ArrayList<Map<String, Object>>();
		Map<String, Object> mmap1 = new HashMap<String, Object>();
		mmap1.put("name", getString(R.string.setup_name_language));
		// The language row shows the current language name; the feedback and about rows show an
		// empty state.
		mmap1.put("state", languageControl.getCurrentLanguage());
		mylist.add(mmap1);

		Map<String, Object> mmap2 = new HashMap<String, Object>();
		mmap2.put("name", getString(R.string.setup_name_idea));
		mmap2.put("state", "");
		mylist.add(mmap2);
		
		Map<String, Object> mmap3 = new HashMap<String, Object>();
		mmap3.put("name", getString(R.string.setup_name_version));
		mmap3.put("state", this.getVersion());
		mylist.add(mmap3);
		
		Map<String, Object> mmap4 = new HashMap<String, Object>();
		mmap4.put("name", getString(R.string.setup_name_about));
		mmap4.put("state", "");
		mylist.add(mmap4);
		return mylist;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause let the analytics record the time spent on this
		// screen.
		MobclickAgent.onPageStart("UM_setupActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UM_setupActivity");
		MobclickAgent.onPause(this);
	}
}
