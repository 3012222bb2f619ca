/*
 * Keeps one shared instance that starts and stops the cloud-notification push service through the
 * module looked up under "PbModuleYunTZ", and passes ring settings on to it. The cloud-trade
 * support flag is read once, at construction. When that flag is false, startPush and stopPush
 * return without doing anything. Both methods query the module again if the field is still null,
 * and return quietly if it stays null. startPush builds a JSON object from the global user id,
 * JGID and token plus fixed platform and method values, and keeps the handle the service returns.
 */
package com.galrero.pbmobile.ytz;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.yuntzmodule.PbYunTZRequestService;

import net.minidev.json.JSONObject;

public class PbYTZDataPushManager {

    public static PbYTZDataPushManager instance;
    public boolean cloudTradeSupported = false;
    public PbYunTZRequestService requestService = (PbYunTZRequestService)PbH5Utils.queryModule("PbModuleYunTZ");			//接口
    /**
     * Holds the value returned by the most recent startPush call.
     */
    public int pushHandle;		//推送句柄
    
    public PbYTZDataPushManager(){
        cloudTradeSupported = PbGlobalData.getInstance().checkCloudTradeSupport(-1, -1);
    }
    
    /**
     * Synchronized so that concurrent first calls build only one instance, which means the support
     * check and module lookup in the constructor also run once.
     */
    public static synchronized PbYTZDataPushManager getInstance(){
        if (instance == null){
            instance = new PbYTZDataPushManager();
        }
        return instance;
    }

    public void sendRingTypeToServer(int msgType, int ringType, int isMute, String ringName) {
        requestService.UpdateRing(msgType, ringType, isMute, ringName);
    }
    
	public void startPush() {
	   if (!cloudTradeSupported) { return;	}
	   if (null == requestService){
            requestService = (PbYunTZRequestService)PbH5Utils.queryModule("PbModuleYunTZ");
       }
	   
	   if(null == requestService){
		   return ;
	   }

       String userId = PbSTD.LongtoString(PbGlobalData.getInstance().getCloudCertifyUserId());
       String jgid = PbGlobalData.getInstance().getJGID();
       String token = PbGlobalData.getInstance().getCloudCertifyToken();
       String platform = "ANDROID";
       String method = "1";
       JSONObject pushData = new JSONObject();
       pushData.put("UserID", userId);
       pushData.put("BrokerID", jgid);
       pushData.put("Token", token);
       pushData.put("Platform", platform);
       pushData.put("Method", method);
       String pushParams = pushData.toJSONString();
       pushHandle = startPushService(pushParams);
	}

	public int startPushService(String pushParams){
        return requestService.StartPushService(pushParams);
	}

	public void stopPush() {
		if (!cloudTradeSupported) { return;	}
	   
	   if (null == requestService){
           requestService = (PbYunTZRequestService)PbH5Utils.queryModule("PbModuleYunTZ");
       }
	   
	   if(null == requestService){
		   return ;
	   }
	   
	   stopPushService();
	}

	public int stopPushService() {
        return requestService.StopPushService();
	}
}
