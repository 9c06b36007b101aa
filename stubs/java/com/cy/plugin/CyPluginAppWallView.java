// Stand-in for the app-wall plug-in's view (an ad service, not rebuilt here): it shows the word
// the layout gives it, and a click calls the listener.
package com.cy.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CyPluginAppWallView extends TextView {

	public CyPluginAppWallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClickListener(final IClickListener listener) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick();
			}
		});
	}
}
