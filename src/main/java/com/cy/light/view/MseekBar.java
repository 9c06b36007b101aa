/*
 * Builds a brightness control view that inflates a layout holding a VerticalSeekBar and a finish
 * button, and maps seek progress 0–100 onto window brightness 0.3–1.0 of the host activity.
 * setActivity must be called before state(), any drag or a tap on finish, because all of these use
 * the activity and the preference key. state() restores the saved level, and each finished drag
 * stores the new level under that key in the "light" SharedPreferences. A touch-down on the view
 * shows or hides the look view.
 */
package com.cy.light.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.cy.common.St;
import com.cy.light.R;

/**
 * 带竖直亮度调节条的自定义view
 * */
public class MseekBar extends RelativeLayout {
	private VerticalSeekBar seekBar;
	private boolean see;
	public Activity activity;
	private String key;

	public MseekBar(Context context) {
		super(context);
		init(context);
	}

	public MseekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MseekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setActivity(Activity activity, String key) {
		this.activity = activity;
		this.key = key;
	}
	
	public VerticalSeekBar getSeekbar(){
		return seekBar;
	}

	public void state() {
		// A stored value of -1 means nothing has been saved yet; then brightness is full (1) and
		// the bar sits at 100. A saved level maps onto 0.3–1.0 as a drag does.
		setScreenBrightness(getVelue() == -1 ? 1 : 0.3f + (getVelue() / 100f) * 0.7f);
		seekBar.setProgress(getVelue() == -1 ? 100 : getVelue());
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View ll = inflater.inflate(R.layout.mseekbar, this);
		seekBar = ll.findViewById(R.id.vseek_bar);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		aq = new AQuery(this);
		aq.id(R.id.finish).clicked(this, "close");
	}

	public void close() {
		activity.setResult(20);
		activity.finish();
		St.onEvent(activity, "圆圈退出按钮");
	}

	private AQuery aq;
	private VerticalSeekBar.OnSeekBarChangeListener seekBarListener = new VerticalSeekBar.OnSeekBarChangeListener() {
		// Holds the last progress seen during a drag, so onStopTrackingTouch saves the final
		// position rather than the starting one.
		int cur;

		@Override
		public void onStopTrackingTouch(VerticalSeekBar seekBar) {
			setVelue(cur);
		}

		@Override
		public void onStartTrackingTouch(VerticalSeekBar seekBar) {}

		@Override
		public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
			cur = MseekBar.this.seekBar.getProgress();
			St.OutPutLog(cur+"");
			// Example: progress 50 gives 0.3 + 0.5 × 0.7 = 0.65, and progress 0 still leaves
			// brightness at 0.3.
			setScreenBrightness(0.3f + (cur / 100f) * 0.7f);
		}
	};

	private void setScreenBrightness(float num) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = num;
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Starts false, so the first touch-down shows the look view and the next one hides it.
			see = !see;
			aq.id(R.id.look).visibility(see ? View.VISIBLE : View.GONE);
			break;
		}
		return super.onTouchEvent(event);
	}

	private void setVelue(int cur) {
		SharedPreferences sp = activity.getSharedPreferences("light", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, cur);
		// commit writes synchronously, so the level is stored before the drag handler returns.
		editor.commit();
	}

	private int getVelue() {
		SharedPreferences sp = activity.getSharedPreferences("light", Context.MODE_PRIVATE);
		return sp.getInt(key, -1);
	}
}
