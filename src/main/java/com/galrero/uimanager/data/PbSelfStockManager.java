/*
 * Reads the watch list from PbGlobalConfig.ini on every call to getSelfStockList, splitting the
 * Codes value on ";" and each pair on ",". Nothing is cached between calls; the single instance is
 * created lazily under the class lock.
 */
package com.galrero.uimanager.data;

import com.galrero.commutils.fileutils.PbIniFile;
import com.galrero.commutils.strbuf.PbSTD;

import java.util.ArrayList;

/**
 * The watch list: the codes of [SelfStock] Codes in the app settings, "market,code" pairs joined
 * by ";".
 */
public class PbSelfStockManager {
    private static PbSelfStockManager instance;

    public static synchronized PbSelfStockManager getInstance() {
        if (instance == null) {
            instance = new PbSelfStockManager();
        }
        return instance;
    }

    public ArrayList<PbCodeInfo> getSelfStockList() {
        ArrayList<PbCodeInfo> list = new ArrayList<>();
        PbIniFile ini = new PbIniFile();
        ini.setFilePathAndName(PbGlobalData.getInstance().getContext(),
                PbGlobalData.getInstance().getPbresConfPathWithFileName("PbGlobalConfig.ini"));
        for (String pair : ini.ReadString("SelfStock", "Codes", "").split(";")) {
            String code = PbSTD.GetValue(pair, 2, ',').trim();
            // An empty setting splits into one blank entry, and ";;" leaves a blank one between
            // pairs; blank codes are skipped, so neither adds an item.
            if (!code.isEmpty()) {
                list.add(new PbCodeInfo((short) PbSTD.StringToInt(PbSTD.GetValue(pair, 1, ',')), code));
            }
        }
        return list;
    }
}
