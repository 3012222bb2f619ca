/*
 * Launches the new-share page through Robolectric and checks its three tabs, 申购, 中签 and 配号, its
 * back arrow, and its purchase tip. Each tab swaps fragments and recolours the tab texts, back
 * finishes the page, and the tip dialog follows the global settings file. The UI manager opens the
 * page by its page id. Fragments are added once and then shown or hidden, so the page keeps one
 * instance per tab and records the visible one in mCurrentFragment. Settings and theme live on
 * singletons shared between starts, so the settings ini a test installs is cleared after every
 * test.
 */
package com.galrero.pbmobile.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbIniFile;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import com.galrero.uimanager.uidefine.PbUIPageDef;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The new-share page as Android starts it: its tabs, their colours, back, and the purchase tip. */
@RunWith(RobolectricTestRunner.class)
public class PbTradeXgsgActivityTest {

    @After
    public void shippedSettings() {
        // The ini installed by the purchase-tip test sits on the PbGlobalData singleton. Without
        // this reset, later tests in the same run would start with the tip turned on.
        PbGlobalData.getInstance().setGlobalCfgIni(null);
    }

    private static PbTradeXgsgActivity start() {
        // setup takes the activity through create, start and resume, so its first fragment is
        // already shown on return.
        return Robolectric.buildActivity(PbTradeXgsgActivity.class).setup().get();
    }

    private static void check(RadioButton tab) {
        // The click changes the checked tab. Idling the main looper lets the fragment transaction
        // it posts commit before the caller checks.
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertShown(PbTradeXgsgActivity a, Fragment shown, Fragment... hidden) {
        // For fragments switched by show and hide, visible means added and not hidden; the hidden
        // ones stay added.
        assertTrue(shown.isAdded());
        assertFalse(shown.isHidden());
        assertSame(shown, a.mCurrentFragment);
        for (Fragment f : hidden) {
            assertTrue(f.isHidden());
        }
    }

    /** Text colours of tabs 申购, 中签, 配号 as colour resource ids. */
    private static void assertTabColours(PbTradeXgsgActivity a, int sg, int zq, int ph) {
        assertEquals(a.getResources().getColor(sg), a.mXgsgSg.getCurrentTextColor());
        assertEquals(a.getResources().getColor(zq), a.mXgsgZq.getCurrentTextColor());
        assertEquals(a.getResources().getColor(ph), a.mXgsgPh.getCurrentTextColor());
    }

    @Test
    public void tabsSwitchPagesAndRecolourInTheLightTheme() {
        PbTradeXgsgActivity a = start();
        // The first tab's fragment is shown at start and registered with its class name as tag.
        Fragment first = a.xgsgFragment;
        assertShown(a, first);
        assertSame(first, a.getSupportFragmentManager().findFragmentByTag(PbXgsgFragment.class.getName()));
        // In this theme the checked tab uses pb_color1 and the others pb_color15.
        assertTabColours(a, R.color.pb_color1, R.color.pb_color15, R.color.pb_color15);

        check(a.mXgsgZq);
        assertShown(a, a.xgsgZqFragment, first);
        assertTabColours(a, R.color.pb_color15, R.color.pb_color1, R.color.pb_color15);

        check(a.mXgsgPh);
        assertShown(a, a.xgsgPhFragment, first, a.xgsgZqFragment);
        assertTabColours(a, R.color.pb_color15, R.color.pb_color15, R.color.pb_color1);

        check(a.mXgsgSg);
        // Returning to the first tab reuses the same fragment. The manager holds three in all, one
        // per tab, rather than a new one per visit.
        assertSame(first, a.xgsgFragment);
        assertShown(a, first, a.xgsgZqFragment, a.xgsgPhFragment);
        assertEquals(3, a.getSupportFragmentManager().getFragments().size());
        assertTabColours(a, R.color.pb_color1, R.color.pb_color15, R.color.pb_color15);
    }

    @Test
    public void blackThemeKeepsTheTabColours() {
        // Under theme id 1 every tab stays pb_color15, whichever one is checked.
        PbThemeManager.getInstance().setCurrentThemeId("1");
        PbTradeXgsgActivity a = start();
        assertTabColours(a, R.color.pb_color15, R.color.pb_color15, R.color.pb_color15);
        check(a.mXgsgZq);
        assertShown(a, a.xgsgZqFragment, a.xgsgFragment);
        assertTabColours(a, R.color.pb_color15, R.color.pb_color15, R.color.pb_color15);
    }

    @Test
    public void backArrowFinishes() {
        PbTradeXgsgActivity a = start();
        assertFalse(a.isFinishing());
        a.headBackView.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void purchaseTipShowsOnlyWhenTheSettingAsks() throws Exception {
        start();
        // With the shipped settings no dialog appears at start.
        assertNull(ShadowDialog.getLatestDialog());

        // The shipped settings with the tip turned on.
        Application app = RuntimeEnvironment.getApplication();
        // The settings are read from the asset path and rewritten into the app's files directory
        // with the tip flag switched on. If the shipped text lacks that exact string, the copy
        // stays unchanged and the dialog check below fails.
        String text = new PbFileService(app).readFileWithPath("pbres/conf/PbGlobalConfig.ini");
        File file = new File(app.getFilesDir(), "PbGlobalConfig.ini");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.replace("ShowPurchaseTip=0", "ShowPurchaseTip=1").getBytes(StandardCharsets.UTF_8));
        }
        PbIniFile ini = new PbIniFile();
        ini.setFilePathAndName(app, file.getAbsolutePath());
        // Installed on the global data so the next start reads this file.
        PbGlobalData.getInstance().setGlobalCfgIni(ini);

        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Only the button can close the tip: neither back nor a touch outside dismisses it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        WebView web = dialog.findViewById(R.id.pb_web_dialog_web);
        // The dialog's WebView loads the tip page from the app assets.
        assertEquals("file:///android_asset/pbres/native/PbPurchaseTip.html", shadowOf(web).getLastLoadedUrl());
        Button button = dialog.findViewById(R.id.pb_web_dialog_btn1);
        assertEquals("我知道了", button.getText().toString());
        button.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void uiManagerOpensPage802150() {
        Application app = RuntimeEnvironment.getApplication();
        // The command carries only the page id and the application context; the manager resolves
        // it to this activity and starts it, which Robolectric records instead of launching.
        assertTrue(PbUIManager.getInstance().execUICommand(
                new PbUICommand(PbUIPageDef.PBPAGE_ID_TRADE_STOCK_XGSG, app, null, false)));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PbTradeXgsgActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the recorded intent, and after its setup the manager reports
        // this page id as the top page.
        Robolectric.buildActivity(PbTradeXgsgActivity.class, intent).setup();
        assertEquals(PbUIPageDef.PBPAGE_ID_TRADE_STOCK_XGSG, PbUIManager.getInstance().getTopPageId());
    }
}
