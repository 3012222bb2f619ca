package com.galrero.pbmobile;

import android.app.Application;

/**
 * The program's application: it keeps itself as the app-wide context.
 */
public class PbMobileApplication extends Application {
    private static PbMobileApplication instance;

    public static PbMobileApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
