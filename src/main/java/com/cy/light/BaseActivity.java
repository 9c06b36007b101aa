/*
 * Reports each screen's resume and stop to DataStatistics, so every subclass gets both calls just
 * by extending this activity.
 */
package com.cy.light;

import android.app.Activity;

import com.cy.common.DataStatistics;

public class BaseActivity extends Activity {
    @Override
    public void onResume() {
        super.onResume();
        DataStatistics.onActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DataStatistics.onActivityStop(this);
    }
}
