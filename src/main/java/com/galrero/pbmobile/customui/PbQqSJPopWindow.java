package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbTradeData;

import java.util.Arrays;

/**
 * The order screen's price-type chooser: the price types of the chosen code's market. Choosing one
 * sends the page handler message 100010 with the label under "sjlx" and closes the popup.
 */
public class PbQqSJPopWindow extends PopupWindow {

    public static final String DSJ = "对手价";
    public static final String ZXJ = "最新价";
    public static final String GDJ = "挂单价";
    public static final String DSFZY = "对手方最优";
    public static final String BFZY = "本方最优";
    public static final String JSCS = "即时成交剩余撤销";
    public static final String ZYWDCS = "最优五档即时成交剩余撤销";
    public static final String QECD = "全额成交或撤销";
    public static final String ZYWDZXJ = "最优五档即时成交剩余转限价";

    /** The label of each price mode, indexed by mode; modes without a label hold "". */
    public static final String[] sKjbjTypesSH = new String[32];

    /** Shanghai and every market but Shenzhen: labels and their price modes. */
    public static final String[] sKjbjTypesSHZQ = {DSJ, ZXJ, GDJ, ZYWDCS, ZYWDZXJ, DSFZY, BFZY};
    public static final int[] sKjbjModeSHZQ = {0, 1, 2, 20, 21, 30, 31};

    /** Shenzhen (market 1001): labels and their price modes. */
    public static final String[] sKjbjTypesSZZQ = {DSJ, ZXJ, GDJ, DSFZY, BFZY, JSCS, ZYWDCS, QECD};
    public static final int[] sKjbjModeSZZQ = {0, 1, 2, 15, 16, 17, 18, 19};

    static {
        Arrays.fill(sKjbjTypesSH, "");
        for (int i = 0; i < sKjbjModeSHZQ.length; i++) {
            sKjbjTypesSH[sKjbjModeSHZQ[i]] = sKjbjTypesSHZQ[i];
        }
        for (int i = 0; i < sKjbjModeSZZQ.length; i++) {
            sKjbjTypesSH[sKjbjModeSZZQ[i]] = sKjbjTypesSZZQ[i];
        }
    }

    private final PbHandler mHandler;
    private final ListView mListView;
    private String[] mTypes;
    private int mSelected;

    /** owner is the order page the popup serves; its handler receives the choice. */
    public PbQqSJPopWindow(Activity activity, Fragment owner, short marketId, PbHandler handler) {
        super(activity.getLayoutInflater().inflate(R.layout.pb_qq_sj_pop, null),
                (int) (240 * activity.getResources().getDisplayMetrics().density),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mHandler = handler;
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.pb_kb_divider)));
        mListView = getContentView().findViewById(R.id.pb_sj_pop_list);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            setCurrentSelected(position);
            Message msg = mHandler.obtainMessage(100010);
            Bundle data = new Bundle();
            data.putString("sjlx", mTypes[position]);
            msg.setData(data);
            mHandler.sendMessage(msg);
            dismiss();
        });
        resetMarket(marketId);
    }

    /** Shows the price types of a market: Shenzhen (1001) has its own, every other market Shanghai's. */
    public void resetMarket(short marketId) {
        String[] types = marketId == PbTradeData.HQ_MARKET_SZ ? sKjbjTypesSZZQ : sKjbjTypesSHZQ;
        if (types == mTypes) {
            return;
        }
        String selected = mTypes == null ? null : mTypes[mSelected];
        mTypes = types;
        mListView.setAdapter(new ArrayAdapter<>(mListView.getContext(),
                R.layout.pb_pop_list_item, types));
        setCurrentSelected(Math.max(0, PbSTD.IsHave(types, selected)));
    }

    /** Marks the type at a position of the list as the current one. */
    public void setCurrentSelected(int position) {
        mSelected = position >= 0 && position < mTypes.length ? position : 0;
        mListView.setItemChecked(mSelected, true);
    }

    /** Marks the stored default price type (setting DefaultOrderMode_ZQ) as the current one. */
    public void initSelected() {
        int mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_ZQ", 0);
        String label = mode >= 0 && mode < sKjbjTypesSH.length ? sKjbjTypesSH[mode] : "";
        setCurrentSelected(PbSTD.IsHave(mTypes, label));
    }
}
