package com.galrero.pbmobile;

import android.app.Application;

import com.galrero.pbmobile.ytz.PbYTZDataPushManager;
import com.galrero.pbmobile.ytz.PbYTZSystemParamManager;
import com.galrero.platform.PbPlatMainController;
import com.galrero.yuntzmodule.PbYunTZModule;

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
        PbPlatMainController.getInstance().registerModule("PbModuleYunTZ", new PbYunTZModule());
        PbYTZDataPushManager.getInstance().startPush();
        PbYTZSystemParamManager.getInstance().modifyYuntzParams();
    }
}
