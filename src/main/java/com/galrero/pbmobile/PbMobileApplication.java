package com.galrero.pbmobile;

import android.app.Application;
import android.os.Handler;

import com.galrero.hqunit.PbHQServerStandIn;
import com.galrero.pbmobile.trade.eligibility.PbEligibilityManager;
import com.galrero.platform.PbPlatMainController;
import com.galrero.tradeModule.PbDemoSignIn;
import com.galrero.tradeModule.PbTradeServerStandIn;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.pbmobile.ytz.PbYTZDataPushManager;
import com.galrero.pbmobile.ytz.PbYTZSystemParamManager;
import com.galrero.yuntzmodule.PbYunTZModule;

/**
 * The program's application: it keeps itself as the app-wide context, registers the modules,
 * signs in the trade account, starts the account's eligibility flow and starts cloud push.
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
        Handler receiver = PbJYDataManager.getInstance().getModuleHandler();
        PbPlatMainController.getInstance().registerModule("PbModuleTrade", new PbTradeServerStandIn(receiver));
        PbPlatMainController.getInstance().registerModule("PbModuleHQ", new PbHQServerStandIn(receiver));
        PbPlatMainController.getInstance().registerModule("PbModuleYunTZ", new PbYunTZModule());
        int cid = signIn();
        PbJYDataManager.getInstance().addMsgPreProcessor(PbEligibilityManager.getInstance());
        PbEligibilityManager.getInstance().startProcessEligibility(cid);
        PbYTZDataPushManager.getInstance().startPush();
        PbYTZSystemParamManager.getInstance().modifyYuntzParams();
    }

    /**
     * Signs in the trade account as the trade login page (page 802002, not part of this program)
     * would: the stand-in's demo account, which becomes the current one. Returns its cid, negative
     * when the sign-in failed.
     */
    public int signIn() {
        return PbDemoSignIn.signIn();
    }
}
