/*
 * Holds one lazily built shared instance that reads push settings once and hands device and user
 * parameters to the cloud-notification module. The constructor copies the global XG config map and
 * derives xgEnabled and otherPushEnabled from its "enable" and "otherPushEnable" entries.
 * modifyYuntzParams finds the "PbModuleYunTZ" module through the platform controller and caches it
 * in moduleObject. It then sends the module a JSON object with a "public" part (device, JGID,
 * client code and version) and a "private" part (user id and token). setHwAppId writes an app id
 * into the application's metadata Bundle.
 */
package com.galrero.pbmobile.ytz;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.platform.PbPlatMainController;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.yuntzmodule.PbYunTZRequestService;

import java.util.Map;

import net.minidev.json.JSONObject;

public class PbYTZSystemParamManager {
    /**
     * volatile works with the double check in getInstance, so a thread that sees a non-null
     * instance also sees it fully built.
     */
    public static volatile PbYTZSystemParamManager instance = null;

    //是否已经开启云推
    public boolean isYunStarted = false;

    public String xgToken = null;
    public boolean hasModified = false;
    public boolean hasModifiedWithXGToken = false;

    public boolean xgEnabled = false;
    public boolean otherPushEnabled = false;
    public Map<String, String> xgConfigInfo;

    public static PbYTZSystemParamManager getInstance() {
        if (instance == null) {
            synchronized (PbYTZSystemParamManager.class) {
                if (instance == null) {
                    instance = new PbYTZSystemParamManager();
                }
            }
        }

        return instance;
    }

    public PbYTZSystemParamManager(){
        try {
            xgConfigInfo = PbGlobalData.getInstance().getXgConfigInfo();
            if (xgConfigInfo == null){
                return ;
            }
            // The comparison ignores case, so "TRUE" also enables. A missing key throws
            // NullPointerException, which the catch logs, and any flag not yet set stays false.
            xgEnabled = xgConfigInfo.get("enable").equalsIgnoreCase("true");
            otherPushEnabled = xgConfigInfo.get("otherPushEnable").equalsIgnoreCase("true");
        }catch (Exception e){
            PbLog.d("TPush", "Exception：" + e.getMessage());
            e.printStackTrace();
        }

    }

    public PbModuleObject moduleObject;
    public final void setHwAppId(String appId){
        try {
            Context context = PbGlobalData.getInstance().getContext();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // 将获取到的metaData列表参数赋给Bundle
            Bundle bundle=appInfo.metaData;

            // 写入华为 appid
            bundle.putString("com.huawei.hms.client.appid", appId);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("TPush", "setHwAppId error " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 更改yuntz参数
     */
    public void modifyYuntzParams(){
        if (moduleObject == null){
            moduleObject = new PbModuleObject();
        }
        if (moduleObject.mModuleObj == null){
            // The query runs only when nothing is cached, so later calls reuse the module. If the
            // query fills nothing, the method returns without sending.
            PbPlatMainController.getInstance().queryModule("PbModuleYunTZ", 0, moduleObject) ;
        }
        if (moduleObject.mModuleObj == null)return ;

        //设备编号最大支持32个字符串，这里进行一个截取
        String deviceId = PbGlobalData.getInstance().getIMEI(true);
        // For example, a 40-character id keeps its first 32 characters, while shorter ids pass
        // unchanged.
        if(deviceId.length() > 32)
            deviceId = deviceId.substring(0, 32);

        String deviceType = "2";
        String jgid = PbGlobalData.getInstance().getJGID();
        String clientCode = "5090002";

        JSONObject privateParams = new JSONObject();
         privateParams.put("user_id",""+PbGlobalData.getInstance().getCloudCertifyUserId());
         privateParams.put("auth_token",PbGlobalData.getInstance().getCloudCertifyToken());

        JSONObject param = new JSONObject();

        // Declared as a Map but built as a JSONObject, so it serializes as a nested object under
        // "public".
        Map<String, Object> publicParams = new JSONObject();
        publicParams.put("uuid", deviceId);
        publicParams.put("device_type", deviceType);
        publicParams.put("orgcode", jgid);
        publicParams.put("client_code", clientCode);//产品标识

        String version = PbGlobalData.getInstance().getAppVersion() + "_5.3.19.0";
        PbLog.d("Yuntz", "version=" + version);

        publicParams.put("client_ver", version);

        param.put("public", publicParams);
        param.put("private", privateParams);

        String paramsJson = param.toJSONString();
        PbLog.d("YTZ", "ret=,params= " + paramsJson);
        ((PbYunTZRequestService)moduleObject.mModuleObj).ModifyParam(paramsJson);

        PbLog.d("YTZ", "ret11=" + ((PbYunTZRequestService)moduleObject.mModuleObj).IsServiceReady());
    }
}
