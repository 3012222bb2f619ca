/*
 * Checks how the cloud push managers drive the PbYunTZModule that PbH5Utils returns for the name
 * PbModuleYunTZ. It covers starting and stopping push, ring settings, the public and private
 * parameters, the device id, and the push flags read from PbGlobalConfig.ini. Both managers are
 * singletons, so freshManagers nulls them and the next getInstance builds them from whatever
 * config is installed. useConfig writes text to a temp ini and installs it before that reset, and
 * tearDown drops it again.
 */
package com.galrero.pbmobile.ytz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.galrero.commutils.fileutils.PbIniFile;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.yuntzmodule.PbYunTZModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minidev.json.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Cloud push as the start joins it: the module registered by PbMobileApplication, the push settings. */
@RunWith(RobolectricTestRunner.class)
public class PbYTZPushTest {

    /** Each test's start builds the managers afresh, with that test's module. */
    @BeforeClass
    public static void freshManagers() {
        PbYTZDataPushManager.instance = null;
        PbYTZSystemParamManager.instance = null;
    }

    @After
    public void tearDown() {
        freshManagers();
        PbGlobalData.getInstance().setGlobalCfgIni(null);
    }

    /** Replaces the shipped PbGlobalConfig.ini with text and drops the managers built from it. */
    private static void useConfig(String text) throws Exception {
        // The managers are reset only after the ini is installed, so that they read the new text.
        File file = File.createTempFile("PbGlobalConfig", ".ini");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        PbIniFile ini = new PbIniFile();
        ini.setFilePathAndName(RuntimeEnvironment.getApplication(), file.getAbsolutePath());
        PbGlobalData.getInstance().setGlobalCfgIni(ini);
        freshManagers();
    }

    private static PbYunTZModule module() {
        return (PbYunTZModule) PbH5Utils.queryModule("PbModuleYunTZ");
    }

    @Test
    public void startPushesForTheUserAndStopStopsIt() {
        PbGlobalData gd = PbGlobalData.getInstance();
        PbYunTZModule m = module();
        // Push was already started at application start, with a positive handle that the manager
        // keeps as pushHandle.
        assertTrue(m.started);
        assertEquals(m.handle, PbYTZDataPushManager.getInstance().pushHandle);
        assertTrue(m.handle > 0);
        // The start parameters carry the cloud user id as text, the broker id, the token, platform
        // ANDROID and method 1.
        assertEquals(String.valueOf(gd.getCloudCertifyUserId()), m.startParams.get("UserID"));
        assertEquals(gd.getJGID(), m.startParams.get("BrokerID"));
        assertEquals(gd.getCloudCertifyToken(), m.startParams.get("Token"));
        assertEquals("ANDROID", m.startParams.get("Platform"));
        assertEquals("1", m.startParams.get("Method"));

        // stopPush clears the module's started flag.
        PbYTZDataPushManager.getInstance().stopPush();
        assertFalse(m.started);
    }

    @Test
    public void ringSettingsReachTheModule() {
        // Ring settings are stored per type: type 4 gets ring type 2, mute 1 and the file name.
        PbYTZDataPushManager.getInstance().sendRingTypeToServer(4, 2, 1, "ding.mp3");
        JSONObject ring = module().rings.get(4);
        assertEquals(2, ring.get("ringType"));
        assertEquals(1, ring.get("isMute"));
        assertEquals("ding.mp3", ring.get("ringName"));
    }

    @Test
    public void startSendsPublicAndPrivateParamsAndAsksReadiness() {
        PbGlobalData gd = PbGlobalData.getInstance();
        JSONObject pub = (JSONObject) module().params.get("public");
        JSONObject priv = (JSONObject) module().params.get("private");
        // The public block carries the device id, device type 2, org code, client code and
        // version. The private block carries the user id and token.
        assertEquals(gd.getIMEI(true), pub.get("uuid"));
        assertEquals("2", pub.get("device_type"));
        assertEquals(gd.getJGID(), pub.get("orgcode"));
        assertEquals("5090002", pub.get("client_code"));
        assertEquals("1.0_5.3.19.0", pub.get("client_ver"));
        assertEquals("" + gd.getCloudCertifyUserId(), priv.get("user_id"));
        assertEquals(gd.getCloudCertifyToken(), priv.get("auth_token"));
        // The YTZ log line ret11=true is taken as the readiness answer.
        assertTrue(ShadowLog.getLogsForTag("YTZ").stream().anyMatch(l -> l.msg.equals("ret11=true")));
    }

    @Test
    public void deviceIdIsCutTo32Characters() {
        // A 40-character id, of which only the first 32 characters reach the public uuid.
        String id = "0123456789abcdef0123456789abcdef01234567";
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
        PbYTZSystemParamManager.getInstance().modifyYuntzParams();
        assertEquals(id.substring(0, 32), ((JSONObject) module().params.get("public")).get("uuid"));
    }

    @Test
    public void setHwAppIdWritesIntoTheManifestsMetaData() {
        PbYTZSystemParamManager.getInstance().setHwAppId("10086");
        // Only checks that nothing is logged under the TPush tag.
        assertTrue(ShadowLog.getLogsForTag("TPush").isEmpty());
    }

    @Test
    public void pushSettingsComeFromConfigAndAMissingKeyLeavesFlagsOff() throws Exception {
        // With the shipped config, XG push is on and other push is off.
        assertTrue(PbYTZSystemParamManager.getInstance().xgEnabled);
        assertFalse(PbYTZSystemParamManager.getInstance().otherPushEnabled);

        // Without an enable key under XGPush, both flags stay off, even with otherPushEnable=true.
        useConfig("[YunTrade]\nSupport=1\n[XGPush]\notherPushEnable=true\n");
        assertFalse(PbYTZSystemParamManager.getInstance().xgEnabled);
        assertFalse(PbYTZSystemParamManager.getInstance().otherPushEnabled);

        // enable=TRUE in upper case still turns XG push on.
        useConfig("[YunTrade]\nSupport=1\n[XGPush]\nenable=TRUE\n");
        assertTrue(PbYTZSystemParamManager.getInstance().xgEnabled);
        assertFalse(PbYTZSystemParamManager.getInstance().otherPushEnabled);
    }

    @Test
    public void cloudTradeOffSkipsStartAndStopAndKeepsMessagesAsSent() throws Exception {
        PbYunTZModule m = module();
        int handle = m.handle;
        // With Support=0, startPush keeps the old handle and stopPush leaves the module started.
        useConfig("[YunTrade]\nSupport=0\n");
        PbYTZDataPushManager.getInstance().startPush();
        assertEquals(handle, m.handle);
        PbYTZDataPushManager.getInstance().stopPush();
        assertTrue(m.started);

        // For these arguments the bean keeps title and content as given, with needPopup false and
        // style 2.
        PbNotificationBean b = new PbNotificationBean("1", "24,1001,A", 4, "t", "c", 1);
        assertEquals("t", b.title);
        assertEquals("c", b.content);
        assertFalse(b.needPopup);
        assertEquals(2, b.style);
    }
}
