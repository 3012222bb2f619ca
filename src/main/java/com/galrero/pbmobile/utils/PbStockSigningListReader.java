package com.galrero.pbmobile.utils;

import android.util.ArrayMap;

import com.galrero.commutils.fileutils.PbIniFile;
import com.galrero.uimanager.data.PbGlobalData;

/**
 * The codes whose plain buy first shows a notice, read once from pbres/conf/PbStockSigningList.ini:
 * section [SigningList], icount items, each itemN = "code,notice text" (the text may hold commas).
 */
public class PbStockSigningListReader {
    private static PbStockSigningListReader instance;
    private ArrayMap<String, ConfigBean> mapRuls;

    public static synchronized PbStockSigningListReader getInstance() {
        if (instance == null) {
            instance = new PbStockSigningListReader();
        }
        return instance;
    }

    /** The notices by contract code. */
    public synchronized ArrayMap<String, ConfigBean> getMapRuls() {
        if (mapRuls == null) {
            mapRuls = new ArrayMap<>();
            PbIniFile ini = new PbIniFile();
            ini.setFilePathAndName(PbGlobalData.getInstance().getContext(),
                    PbGlobalData.getInstance().getPbresConfPathWithFileName("PbStockSigningList.ini"));
            int count = ini.ReadInt("SigningList", "icount", 0);
            for (int i = 1; i <= count; i++) {
                String item = ini.ReadString("SigningList", "item" + i, "");
                int comma = item.indexOf(',');
                if (comma > 0) {
                    ConfigBean bean = new ConfigBean();
                    bean.msgContent = item.substring(comma + 1).trim();
                    mapRuls.put(item.substring(0, comma).trim(), bean);
                }
            }
        }
        return mapRuls;
    }

    /** One code's notice. */
    public static class ConfigBean {
        public String msgContent;
    }
}
