package com.galrero.pbmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;

import com.galrero.pbmobile.trade.eligibility.PbEligibilityManager;

/**
 * Base of the program's activities: onCreate calls onPreCreated(), where a subclass sets its
 * content.
 */
public class PbBaseActivity extends FragmentActivity {
    public Fragment mCurrentFragment;
    public SystemBarEngine mSystemBarEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PbActivityStack.getInstance().pushActivity(this);
        mSystemBarEngine = new SystemBarEngine();
        onPreCreated();
    }

    public void onPreCreated() {
    }

    /** A page's result also reaches the eligibility flow, which opens the risk test for one. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PbEligibilityManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        PbActivityStack.getInstance().popActivity(this);
        super.onDestroy();
    }

    /** Tints the status bar of this activity. */
    public class SystemBarEngine {
        /** Tints the status bar with the theme's colorPrimaryDark. */
        public void setDefaultStatusBarTint() {
            TypedValue value = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, value, true)) {
                getWindow().setStatusBarColor(value.data);
            }
        }
    }
}
