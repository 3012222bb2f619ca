package com.galrero.pbmobile.trade.eligibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbIniFile;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.home.PbWebViewNoNativeTitleActivity;
import com.galrero.pbmobile.trade.PbZQTradeActivity;
import com.galrero.tradeModule.PbTradeServerStandIn;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;

import net.minidev.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The eligibility flow as the start joins it: registered with the data layer and started for the
 * signed-in demo account, answered by the stand-in trade server; other accounts of the stand-in
 * are signed in and their flow started the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class PbEligibilityManagerTest {
    /** What reached the page handler: "functionNO:return code". */
    private final List<String> replies = new ArrayList<>();
    private final PbJYDataManager jy = PbJYDataManager.getInstance();
    private PbZQTradeActivity page;
    /**
     * Count of shown dialogs already consumed by next. ShadowDialog's list keeps every dialog for
     * the whole test.
     */
    private int seen;

    /** Each test's start builds the flow afresh, on that test's stand-in; an earlier one is stopped. */
    @BeforeClass
    public static void fresh() {
        // Stops the running flag and the timeout timer before dropping the instance, so a timer
        // from an earlier test cannot act on the next one.
        if (PbEligibilityManager.instance != null) {
            PbEligibilityManager.instance.setRunning(false);
            PbEligibilityManager.instance.stopTimeoutTimer();
        }
        PbEligibilityManager.instance = null;
        // Drops any config a test installed, such as the privacy test's own PbGlobalConfig.ini.
        PbGlobalData.getInstance().setGlobalCfgIni(null);
    }

    @After
    public void tearDown() {
        // Runs the same reset after every test, since BeforeClass runs only once per class.
        fresh();
    }

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(PbZQTradeActivity.class).setup().get();
        // Each message to the page handler is logged as functionNO and the value of key "1" in its
        // jData, for example "20011:0".
        jy.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.getData().getInt("functionNO") + ":"
                        + ((JSONObject) msg.getData().getSerializable("jData")).getAsString("1"));
            }
        });
    }

    private static PbEligibilityManager flow() {
        return PbEligibilityManager.getInstance();
    }

    /**
     * Idles the main looper before each test of the condition so that replies posted there are
     * handled. Polls every 20 ms and fails after 8 seconds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    private int signIn(int i) {
        JSONObject a = (JSONObject) ((List<?>) PbTradeServerStandIn.demoAccounts().get("accounts")).get(i);
        return jy.signIn(a.getAsString("loginType"), a.getAsString("account"), a.getAsString("password"));
    }

    /** Once the start's flow has ended, signs in the stand-in's account number i and starts its flow, as the start does. */
    private int startFor(int i) throws InterruptedException {
        // Waiting for the start's own flow avoids starting a second run while the first is still
        // busy.
        await(() -> !flow().mbRunning);
        int cid = signIn(i);
        flow().startProcessEligibility(cid);
        return cid;
    }

    /** The next dialog to show, with its text. */
    private Dialog next(String text) throws InterruptedException {
        await(() -> ShadowDialog.getShownDialogs().size() > seen);
        Dialog d = ShadowDialog.getShownDialogs().get(seen++);
        // The message is compared in full, so the expected text must match exactly, line breaks
        // included.
        assertEquals(text, ((TextView) d.findViewById(R.id.pb_risk_dialog_msg)).getText().toString());
        return d;
    }

    private static String button(Dialog d, int id) {
        View b = d.findViewById(id);
        // Appends " (disabled)" for a disabled button, so one assertEquals covers both the label
        // and the state.
        return ((TextView) b).getText() + (b.isEnabled() ? "" : " (disabled)");
    }

    @Test
    public void accountWithNoRiskTestMustTakeItAndLeavingItLogsOut() throws Exception {
        // Account 2 has no risk test. Its dialog cannot be cancelled, and its confirm button opens
        // the test page for request code 1001.
        int cid = startFor(2);
        Dialog d = next("您尚未进行风险承受能力测评，\n请先完成测评再进行交易。");
        assertEquals("取消 (disabled)", button(d, R.id.pb_risk_dialog_neg));
        d.findViewById(R.id.pb_risk_dialog_pos).performClick();

        ShadowActivity.IntentForResult test = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1001, test.requestCode);
        ActivityController<PbWebViewNoNativeTitleActivity> web =
                Robolectric.buildActivity(PbWebViewNoNativeTitleActivity.class, test.intent).setup();
        // The web activity's first content child is the WebView, which loads the page from the
        // asset bundle with goback=0.
        WebView view = (WebView) ((ViewGroup) web.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/pbres/web0/modules/PbRiskEvaluatingPage/page.html?goback=0",
                shadowOf(view).getLastLoadedUrl());
        assertFalse(new PbFileService(page).readFileWithPath("pbres/web0/modules/PbRiskEvaluatingPage/page.html").isEmpty());
        // Backing out returns RESULT_CANCELED. Passing that result to the page logs the account
        // out.
        web.get().onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web.get()).getResultCode());
        web.pause().stop().destroy();

        shadowOf(page).receiveResult(test.intent, Activity.RESULT_CANCELED, null);
        // The account's cid is gone, and a connection with a larger cid is now current.
        assertNull(jy.getUserByCid(cid));
        assertTrue(jy.getCurrentCid() > cid);
        assertEquals("310000123456", jy.getCurrentUser().getZJZH());
    }

    @Test
    public void restrictedLowLevelAccountGoesThroughEachDialogInTurn() throws Exception {
        // Account 1 goes through every notice in turn: missing phone, conservative risk level, the
        // risk statement, warned securities, then an expired identity document.
        int cid = startFor(1);
        Dialog d = next("您的账户未留存有效的联系电话，部分业务将受限。");
        assertEquals("提示", ((TextView) d.findViewById(R.id.pb_risk_dialog_title)).getText().toString());
        assertEquals("我已知晓", button(d, R.id.pb_risk_dialog_pos));
        d.findViewById(R.id.pb_risk_dialog_pos).performClick();
        // Confirming the phone notice sends a request that is answered with 20011 and code 0
        // before the next dialog appears.
        await(() -> replies.contains("20011:0"));

        next("您的风险承受能力等级为保守型，\n交易高风险产品前须确认已知晓并愿意承担相应风险。")
                .findViewById(R.id.pb_risk_dialog_pos).performClick();
        await(() -> ShadowDialog.getShownDialogs().size() > seen);
        Dialog statement = ShadowDialog.getShownDialogs().get(seen++);
        // The statement is a RiskPromptDialog whose content names the conservative level 1.
        assertTrue(statement instanceof RiskPromptDialog);
        assertTrue(((RiskPromptDialog) statement).dialogContent.getText().toString().contains("保守型（1级）"));
        statement.findViewById(R.id.pb_risk_dialog_pos).performClick();

        next("您持有的部分证券被实施风险警示，请关注投资风险。").findViewById(R.id.pb_risk_dialog_pos).performClick();
        Dialog id = next("您的身份证件已于2020-01-01到期，请及时更新");
        assertEquals("确认", button(id, R.id.pb_risk_dialog_pos));
        // The regex keeps only these four function numbers, so other traffic on the handler cannot
        // break the expected order.
        assertEquals(List.of("20011:0", "20004:0", "20008:0", "9135:0"),
                replies.stream().filter(r -> r.matches("(20011|20004|20008|9135):.*")).collect(Collectors.toList()));
        id.findViewById(R.id.pb_risk_dialog_pos).performClick();

        // Confirmed and declared: the next run has no restriction and shows the low-level notice.
        flow().startProcessEligibility(cid);
        next("您的风险承受能力等级较低，\n交易较高风险的产品前请确认已知晓相关风险。");
    }

    @Test
    public void repliesToOtherRequestsOrConnectionsAreIgnored() throws Exception {
        // A second connection for the same account lets the test send identical requests on both
        // cids.
        int cid = startFor(1);
        int other = signIn(1);
        next("您的账户未留存有效的联系电话，部分业务将受限。");
        int asked = replies.size();
        jy.Request_ListQuery(20010, 0, 0, cid, "");
        jy.Request_ListQuery(20010, 0, 0, other, "");
        // After both 20010 replies arrive, no dialog has been added and neither recorded reply is
        // a 20001.
        await(() -> replies.size() == asked + 2);
        assertEquals(seen, ShadowDialog.getShownDialogs().size());
        assertFalse(replies.subList(asked, asked + 2).toString().contains("20001:"));
    }

    @Test
    public void privacyAgreementIsAskedUntilAgreed() throws Exception {
        await(() -> !flow().mbRunning);
        // Copies the shipped config into a temp file with ShowLocalNicked switched from 0 to 1 and
        // installs it, so the next run asks for the privacy agreement.
        File ini = File.createTempFile("PbGlobalConfig", ".ini");
        ini.deleteOnExit();
        String text = new PbFileService(page).readFileWithPath("pbres/conf/PbGlobalConfig.ini");
        Files.write(ini.toPath(), text.replace("ShowLocalNicked=0", "ShowLocalNicked=1").getBytes(StandardCharsets.UTF_8));
        PbIniFile file = new PbIniFile();
        file.setFilePathAndName(RuntimeEnvironment.getApplication(), ini.getAbsolutePath());
        PbGlobalData.getInstance().setGlobalCfgIni(file);

        flow().startProcessEligibility(jy.getCurrentCid());
        await(() -> !flow().mbRunning);
        // The flow ends with exactly one dialog, a web dialog that loads the privacy page from
        // assets.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertEquals("file:///android_asset/pbres/native/PbUserPrivacyAuthentiation.html",
                shadowOf((WebView) privacy.findViewById(R.id.pb_web_dialog_web)).getLastLoadedUrl());

        // A reply that does not come within the guard's time also ends the flow in the check.
        flow().startTimeout();
        // TIME is multiplied by 1000 to give Thread.sleep milliseconds, so the wait outlasts the
        // guard by half a second.
        Thread.sleep(PbEligibilityManager.TIME * 1000 + 500);
        await(() -> ShadowDialog.getShownDialogs().size() == 2);
        // Pressing btn2 on the privacy dialog after the second dialog appears means the next run
        // ends without adding any dialog.
        privacy.findViewById(R.id.pb_web_dialog_btn2).performClick();

        flow().startProcessEligibility(jy.getCurrentCid());
        await(() -> !flow().mbRunning);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
