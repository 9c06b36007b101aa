/*
 * Lists the path value of every record returned by DataStatistics.getAllOnEvent, one row per
 * record, after calling DataStatistics.init with this activity.
 */
package com.cy.light;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cy.common.DataStatistics;
import com.cy.common.Json;

import java.util.ArrayList;
import java.util.List;

/** 显示 OnEvent 统计内容 */
public class OnEventActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_on_event);
		DataStatistics.init(this);
		ListView listView = findViewById(R.id.onevent_list);
		List<String> list = new ArrayList<String>();
		Json[] json = DataStatistics.getAllOnEvent();
		// An empty array gives an empty list.
		for (int i = 0; i < json.length; i++) {
			list.add(json[i].getString("path"));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.onevent_layout, list);
		listView.setAdapter(adapter);
	}

}
