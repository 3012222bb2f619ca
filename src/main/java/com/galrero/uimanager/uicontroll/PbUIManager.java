package com.galrero.uimanager.uicontroll;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.trade.PbTradeXgsgActivity;
import com.galrero.pbmobile.trade.PbZQTradeActivity;
import com.galrero.uimanager.uidefine.PbUIPageDef;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the pages this program holds, by page id. A page it does not hold opens nothing.
 */
public class PbUIManager {
    private static PbUIManager instance;
    private final Map<Integer, Class<? extends Activity>> pages = new HashMap<>();

    public static synchronized PbUIManager getInstance() {
        if (instance == null) {
            instance = new PbUIManager();
        }
        return instance;
    }

    private PbUIManager() {
        pages.put(PbUIPageDef.PBPAGE_ID_TRADE_STOCK_BUY, PbZQTradeActivity.class);
        pages.put(PbUIPageDef.PBPAGE_ID_TRADE_STOCK_XGSG, PbTradeXgsgActivity.class);
    }

    /**
     * Opens the command's page with the command's extras; false when this program has no such page.
     * The trade login page (802002) is not part of this program: it signs in again as the start
     * does, with no page.
     */
    public boolean execUICommand(PbUICommand command) {
        if (command.mPageId == PbUIPageDef.PBPAGE_ID_TRADE_LOGIN) {
            return PbMobileApplication.getInstance().signIn() > 0;
        }
        Class<? extends Activity> page = pages.get(command.mPageId);
        if (page == null) {
            return false;
        }
        Context context = command.mContext;
        Intent intent = new Intent(context, page);
        if (command.mIntent != null && command.mIntent.getExtras() != null) {
            intent.putExtras(command.mIntent.getExtras());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** The page id of the page on top, 0 when none of this program's pages is open. */
    public int getTopPageId() {
        Activity top = PbActivityStack.getInstance().currentActivity();
        if (top == null) {
            return 0;
        }
        for (Map.Entry<Integer, Class<? extends Activity>> entry : pages.entrySet()) {
            if (entry.getValue() == top.getClass()) {
                return entry.getKey();
            }
        }
        return 0;
    }
}
