/*
 * Builds a title bar from three child views made in code. Two buttons, styled by the left and
 * right attribute groups, are pinned to the parent's edges, and a title sits in the centre. Clicks
 * on either button go to the single TopBarClickListener set later; until one is set, clicks do
 * nothing. All attributes come from one TypedArray, which is recycled once every value has been
 * taken.
 */
package com.cy.light.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.light.R;

/** Title bar: a left (back) button, a title and a right button, styled by the TopBar attributes. */
public class TopBar extends RelativeLayout {
	private final Button leftButton;
	private final Button rightButton;
	private TopBarClickListener listener;

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
		leftButton = button(context, ta, R.styleable.TopBar_leftText,
				R.styleable.TopBar_leftTextColor, R.styleable.TopBar_leftBackground);
		rightButton = button(context, ta, R.styleable.TopBar_rightText,
				R.styleable.TopBar_rightTextColor, R.styleable.TopBar_rightBackground);
		TextView title = new TextView(context);
		title.setText(ta.getString(R.styleable.TopBar_title));
		// Black when titleTextColor is absent.
		title.setTextColor(ta.getColor(R.styleable.TopBar_titleTextColor, 0xff000000));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ta.getDimension(R.styleable.TopBar_titleTextSize, title.getTextSize()));
		title.setGravity(Gravity.CENTER);
		// Recycled only after both buttons and the title have read from it.
		ta.recycle();

		LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		leftParams.addRule(ALIGN_PARENT_LEFT);
		addView(leftButton, leftParams);
		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		addView(rightButton, rightParams);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		titleParams.addRule(CENTER_IN_PARENT);
		// Added after the buttons, so it is drawn above them where they overlap.
		addView(title, titleParams);

		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked at click time, so a listener set after construction is still used.
				if (listener != null) {
					listener.leftBtnClick();
				}
			}
		});
		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.rightBtnClick();
				}
			}
		});
	}

	private static Button button(Context context, TypedArray ta, int text, int textColor, int background) {
		Button button = new Button(context);
		button.setText(ta.getString(text));
		button.setTextColor(ta.getColor(textColor, 0xff000000));
		// An absent background attribute gives null, which leaves the button without a background.
		button.setBackground(ta.getDrawable(background));
		return button;
	}

	public void setTopBarClickListener(TopBarClickListener listener) {
		this.listener = listener;
	}
}
