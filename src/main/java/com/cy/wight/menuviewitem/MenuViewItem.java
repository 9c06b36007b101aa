/*
 * A TextView with no behaviour of its own, built from layout XML through the two-argument
 * constructor.
 */
package com.cy.wight.menuviewitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A main-menu button: its word over its background. */
public class MenuViewItem extends TextView {

	public MenuViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
