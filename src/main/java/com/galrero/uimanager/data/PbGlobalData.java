package com.galrero.uimanager.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.galrero.commutils.fileutils.PbIniFile;
import com.galrero.hqunit.PbNameTable;
import com.galrero.hqunit.PbNameTableItem;
import com.galrero.pbmobile.PbMobileApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings and the state its pages share. Settings come from pbres/conf/PbGlobalConfig.ini
 * and the trade settings from pbres/conf/PbTradeConfig.ini, both shipped in the assets.
 */
public class PbGlobalData {
    private static PbGlobalData instance;

    private PbIniFile globalCfgIni;
    private PbIniFile tradeCfgIni;
    private PbCodeInfo currentOption;
    private PbCodeInfo currentCodeInfoForStock;
    private final ArrayList<PbTrendRecord> trendDataArray = new ArrayList<>();

    public static synchronized PbGlobalData getInstance() {
        if (instance == null) {
            instance = new PbGlobalData();
        }
        return instance;
    }

    public Context getContext() {
        return PbMobileApplication.getInstance();
    }

    /** The path of a file in the pbres conf folder, as PbIniFile and PbFileService read it. */
    public String getPbresConfPathWithFileName(String fileName) {
        return "pbres/conf/" + fileName;
    }

    public PbIniFile getTradeCfgIni() {
        if (tradeCfgIni == null) {
            tradeCfgIni = new PbIniFile();
            tradeCfgIni.setFilePathAndName(getContext(), getPbresConfPathWithFileName("PbTradeConfig.ini"));
        }
        return tradeCfgIni;
    }

    private PbIniFile getGlobalCfgIni() {
        if (globalCfgIni == null) {
            globalCfgIni = new PbIniFile();
            globalCfgIni.setFilePathAndName(getContext(), getPbresConfPathWithFileName("PbGlobalConfig.ini"));
        }
        return globalCfgIni;
    }

    /** Replaces the settings read from PbGlobalConfig.ini with another file's; null reads the shipped file again. */
    public void setGlobalCfgIni(PbIniFile ini) {
        globalCfgIni = ini;
    }

    private boolean readFlag(String section, String key) {
        return getGlobalCfgIni().ReadInt(section, key, 0) == 1;
    }

    /** Whether the new-stock page shows its purchase tip. */
    public boolean showPurchaseTip() {
        return readFlag("Trade", "ShowPurchaseTip");
    }

    /** The purchase tip's button title. */
    public String getPurchaseTitle() {
        return getGlobalCfgIni().ReadString("Trade", "PurchaseTitle", "");
    }

    /** Whether an option order's price is checked against the underlying before it is sent. */
    public boolean getWTPriceOutCheck() {
        return readFlag("Option", "PriceOutCheck");
    }

    /** Whether a sell-to-close worth less than the fee is warned about. */
    public boolean getWTTransactionFeeCheck() {
        return readFlag("Option", "TransactionFeeCheck");
    }

    public int getWTTransactionFee() {
        return getGlobalCfgIni().ReadInt("Option", "TransactionFee", 20);
    }

    /** Whether option orders are checked against the fuse price band. */
    public boolean showQQTradeFuse() {
        return readFlag("Option", "ShowTradeFuse");
    }

    /** The fuse band's least width in price ticks (the band is the larger of this and half the reference price), a decimal string. */
    public String getQQTradeFusePriceStep() {
        return getGlobalCfgIni().ReadString("Option", "TradeFusePriceStep", "10");
    }

    /**
     * The base price of change figures for a class of instruments ("QH", "WP", "XH", "ZQ", "QQ",
     * "OTHERS"): 0 the last close, 1 the last settlement, 2 the open.
     */
    public int getZDPriceType(String type) {
        return getGlobalCfgIni().ReadInt("ZDPriceType", type, 0);
    }

    /** Seconds an order waits for its reply. */
    public int getWtTimeout() {
        return getGlobalCfgIni().ReadInt("Trade", "WtTimeout", 30);
    }

    /** The risk-test page's address; empty for the page in the app. */
    public String getRiskTestUrl() {
        return getGlobalCfgIni().ReadString("Trade", "RiskTestUrl", "");
    }

    /** Whether the privacy agreement is checked after sign-in. */
    public boolean showLocalNicked() {
        return readFlag("Trade", "ShowLocalNicked");
    }

    /** Whether a visitor must register before the page opens; pages listed in [Register] CheckPages. */
    public boolean isNeedCheckRegLogin(String pageId, boolean defaultValue) {
        String pages = getGlobalCfgIni().ReadString("Register", "CheckPages", "");
        if (pages.isEmpty()) {
            return defaultValue;
        }
        for (String page : pages.split(",")) {
            if (page.trim().equals(pageId)) {
                return true;
            }
        }
        return false;
    }

    /** Whether cloud trade (cloud push) is offered. */
    public boolean checkCloudTradeSupport(int market, int type) {
        return readFlag("YunTrade", "Support");
    }

    /** The push settings: "enable" and "otherPushEnable", "true" or "false". */
    public Map<String, String> getXgConfigInfo() {
        Map<String, String> info = new HashMap<>();
        String enable = getGlobalCfgIni().ReadString("XGPush", "enable", "");
        String otherPushEnable = getGlobalCfgIni().ReadString("XGPush", "otherPushEnable", "");
        if (!enable.isEmpty()) {
            info.put("enable", enable);
        }
        if (!otherPushEnable.isEmpty()) {
            info.put("otherPushEnable", otherPushEnable);
        }
        return info;
    }

    /** The broker's id. */
    public String getJGID() {
        return getGlobalCfgIni().ReadString("YunTrade", "JGID", "");
    }

    /** The cloud-service user id that the sign-in gave; from the settings before any sign-in. */
    public long getCloudCertifyUserId() {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        return user != null ? user.cloudUserId : getGlobalCfgIni().ReadInt("YunTrade", "UserId", 0);
    }

    /** The cloud-service token that the sign-in gave; from the settings before any sign-in. */
    public String getCloudCertifyToken() {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        return user != null ? user.cloudToken : getGlobalCfgIni().ReadString("YunTrade", "Token", "");
    }

    /** The device's id. */
    public String getIMEI(boolean realId) {
        String id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getAppVersion() {
        try {
            String name = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The contract the trade pages share. */
    public PbCodeInfo getCurrentOption() {
        return currentOption;
    }

    public void setCurrentOption(PbCodeInfo codeInfo) {
        currentOption = codeInfo;
    }

    /** A code handed to the stock order page, cleared with null once taken. */
    public PbCodeInfo getCurrentCodeInfoForStock() {
        return currentCodeInfoForStock;
    }

    public void setCurrentCodeInfoForStock(PbCodeInfo codeInfo) {
        currentCodeInfoForStock = codeInfo;
    }

    /**
     * The codes that an account of the login type can search for, from the quote module's name
     * tables: options ("6") or the Shanghai and Shenzhen stock exchanges (any other type).
     */
    public ArrayList<PbStockSearchDataItem> getSearchCodeArrayByLoginType(String loginType) {
        ArrayList<PbStockSearchDataItem> items = new ArrayList<>();
        short[] markets = "6".equals(loginType) ? new short[]{PbTradeData.HQ_MARKET_SH_OPTION}
                : new short[]{PbTradeData.HQ_MARKET_SH, PbTradeData.HQ_MARKET_SZ};
        for (short market : markets) {
            PbNameTable table = PbHQDataManager.getInstance().getNameTable(market);
            if (table == null) {
                continue;
            }
            for (PbNameTableItem nameItem : table.items) {
                PbStockSearchDataItem item = new PbStockSearchDataItem();
                item.market = nameItem.MarketID;
                item.code = nameItem.ContractID;
                item.extcode = nameItem.ContractID;
                item.name = nameItem.ContractName;
                item.groupFlag = nameItem.GroupFlag;
                item.jianpin = nameItem.JianPin;
                items.add(item);
            }
        }
        return items;
    }

    /** The trend line of the chosen code, shared by the pages that draw it. */
    public ArrayList<PbTrendRecord> getTrendDataArray() {
        return trendDataArray;
    }
}
