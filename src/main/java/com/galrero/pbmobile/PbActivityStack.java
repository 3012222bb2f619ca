package com.galrero.pbmobile;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The open activities, newest last: PbBaseActivity adds itself when created and removes itself
 * when destroyed.
 */
public class PbActivityStack {
    private static final PbActivityStack instance = new PbActivityStack();
    private final ArrayList<Activity> activities = new ArrayList<>();

    public static PbActivityStack getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The activity on top, or null when none is open. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
