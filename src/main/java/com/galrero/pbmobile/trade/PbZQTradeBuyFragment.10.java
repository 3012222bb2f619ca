package com.galrero.pbmobile.trade;

import android.app.Dialog;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbByteBuffer;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbViewFlipper;
import com.galrero.pbmobile.customui.PbZqTrendFiveView;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbZqOrderCountKeyBoard;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbStockSigningListReader;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;

/**
 * Order-entry fragment for buying and selling securities. When mIsBuyOrSellView is true the buy
 * types (0–2) apply; when it is false the sell types (3–5) apply.
 */
public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter,
        PbOnThemeChangedListener {
    private static final String TAG = "SearchActivity";

    private static final String SEARCH_HIS_FILE = "pb_zq_searchhistory.dat";

    public boolean mIsBuyOrSellView = true;

    public int mOwner;
    public int mReceiver;
    public View mView;

    public ArrayList<PbStockSearchDataItem> searchItems;

    /**
     * 当前的股票信息
     */
    public PbStockRecord currentStockRecord = null;
    public boolean amountInputLocked = false;
    public int decimalPlaces = 2;

    public PbViewFlipper viewFlipper;
    public PbZqTrendFiveView trendFiveView;
    public ListView historyListView;
    public ListView fastSearchListView;
    public PbQQCodePriceKeyBoard priceKeyBoard;
    public PbZqOrderCountKeyBoard orderCountKeyBoard;

    public int[] holdQueryIds;
    public JSONArray dataArray;

    public TextView availableFundsText;
    public TextView amountLabel;
    public TextView countLabelText;
    public TextView holdingPanelText;

    public EditText priceEdit;
    public EditText amountEdit;
    public EditText conditionPriceInput;

    public View addPriceButton;
    public View marketPriceLayout;
    public View fzPanel;

    public Dialog loadingDialog;
    public Timer refreshTimer = null;
    public Timer autoRefreshTimer = null;
    public boolean autoRefreshEnabled = true;

    public int currentPriceMode = -1;
    //当前是否为超五价格
    public boolean chaoYiEnabled = false;

    public char mMMLB;
    public char buySellFlag;

    public int ZQRQ_PTMR = 0;//普通买入
    public int ZQRQ_RZMR = 1;//融资买入
    public int ZQRQ_MQHQ = 2;//买券还券
    public int ZQRQ_PTMC = 3;//卖出
    public int ZQRQ_RQMC = 4;//融券卖出
    public int ZQRQ_MQHK = 5;//卖券还款
    public int mCurrentRZRQBuyType = ZQRQ_PTMR;//默认普通买入
    public int mCurrentRZRQSellType = ZQRQ_PTMC;//默认卖出

    public PbQqSJPopWindow sjPopWindow;

    public String entrustNo;

    public float amountRatio;

    /**
     * Layout: a short entry count, then per entry the market (short), code, extcode and name (each
     * a short length plus bytes), then groupFlag (short). Only the last item in searchItems is
     * never written. Strings use the platform default charset, so the reader must decode with the
     * same charset.
     */
    public final void saveSearchHistory() {
        int dataSize = searchItems.size() - 1;
        // Each entry must fit in 100 bytes: 10 bytes of fixed fields plus the three strings.
        // Example: 3 entries give a 302-byte buffer.
        byte[] bytes = new byte[dataSize * 100 + 2];
        int cpyOffset = 0;

        PbByteBuffer.putShort(bytes, cpyOffset, (short) dataSize);
        cpyOffset += 2;
        for (int i = 0; i < dataSize; i++) {
            PbStockSearchDataItem item = searchItems.get(i);
            if (null == item) {
                continue;
            }
            PbByteBuffer.putShort(bytes, cpyOffset, item.market);
            cpyOffset += 2;
            byte[] codeBytes = item.code.getBytes();
            int codeLen = codeBytes.length;
            PbByteBuffer.putShort(bytes, cpyOffset, (short) codeLen);
            cpyOffset += 2;
            PbByteBuffer.putBytes(bytes, cpyOffset, codeBytes, 0, codeLen);
            cpyOffset += codeLen;

            byte[] extcodeBytes = item.extcode.getBytes();
            int extcodeLen = extcodeBytes.length;
            PbByteBuffer.putShort(bytes, cpyOffset, (short) extcodeLen);
            cpyOffset += 2;
            PbByteBuffer.putBytes(bytes, cpyOffset, extcodeBytes, 0, extcodeLen);
            cpyOffset += extcodeLen;

            byte[] nameBytes = item.name.getBytes();
            int nameLen = nameBytes.length;
            PbByteBuffer.putShort(bytes, cpyOffset, (short) nameLen);
            cpyOffset += 2;
            PbByteBuffer.putBytes(bytes, cpyOffset, nameBytes, 0, nameLen);
            cpyOffset += nameLen;

            PbByteBuffer.putShort(bytes, cpyOffset, item.groupFlag);
            cpyOffset += 2;
        }

        PbFileService m_fs = new PbFileService(this.mActivity.getApplicationContext());
        try {
            // Only the bytes actually filled (cpyOffset) are written, not the whole buffer.
            m_fs.saveToFile(SEARCH_HIS_FILE, bytes, cpyOffset);
            PbLog.i(TAG, "saveHistorySearchResultToFile Success!");
        } catch (Exception e) {
            PbLog.e(TAG, "saveHistorySearchResultToFile Error!");
        }
    }

    /**
     * Caps the trend view at 200dp once the upper area is at least 200dp tall. Example: at density
     * 3.0, a 600px area is 200dp, so the trend view gets 600px.
     */
    public final void adjustTrendHeight() {
        View old = mView.findViewById(R.id.fragment_up);
        int height = old.getHeight();
        height = PbViewTools.px2dip(mActivity, height);
        if (height >= 200) {
            int getHeight = PbViewTools.dip2px(mActivity, 200.0F);
            viewFlipper.setMeasureAllChildren(true);
            trendFiveView.getLayoutParams().height = getHeight;
        }
    }

    public final void refreshAllViews(boolean init) {

        updateBondsReverseRepoView();
        //更新可用资金
        refreshAvailableText();
        //更新委托数量
        showVolumeText();
    }

    public void requestDRWT() {
        PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);

    }

    public void requestHoldFZ() {
        // Slot 13 keeps this query's request id. The other requests use slots 2, 6, 7 and 14.
        holdQueryIds[13] = PbJYDataManager.getInstance().Request_ListQuery(7006, mOwner, mReceiver, -1, null);
    }

    public void requestHoldKR() {
        holdQueryIds[14] = PbJYDataManager.getInstance().Request_ListQuery(7106, mOwner, mReceiver, -1, null);
    }

    public void requestHoldStock(String qsid, String jgCode) {
        holdQueryIds[2] = PbJYDataManager.getInstance().Request_HoldStock(-1, mOwner, mReceiver, null, null);
    }

    @Override
    public void requestHqPush() {
        subscribeHoldStockQuotes(PbGlobalData.getInstance().getCurrentOption(), null);
    }

    /**
     * Does nothing unless a trade session is logged in. The quote type always comes from
     * resolvePriceText('0'), whatever the side.
     */
    public void requestKMSL(PbStockRecord mCurrentStockInfo, char price) {
        if (mCurrentStockInfo == null) {
            return;
        }

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData != null && tradeData.mTradeLoginFlag) {
            String marketCode = PbTradeData.GetTradeMarketFromHQMarket(
                    mCurrentStockInfo.MarketID, mCurrentStockInfo.GroupFlag);
            String gddm = tradeData.GetGDZHFromMarket(marketCode, "");
            String xwh = tradeData.GetXWHFromMarket(marketCode);
            String bjlx = resolvePriceText('0');
            // The buy or sell flag sent depends on the view and type: a for financed buy, c for
            // buy-to-return, g for margin-account plain orders and for short-sell or
            // sell-to-repay, and 0 for cash-account plain orders.
            if (mIsBuyOrSellView && mCurrentRZRQBuyType == ZQRQ_RZMR) {
                holdQueryIds[6] = PbJYDataManager.getInstance().Request_KMSL(-1,
                        mOwner, mReceiver, marketCode, mCurrentStockInfo.ContractID,
                        'a', '0', bjlx, gddm, xwh, 0, price);
            } else if (mIsBuyOrSellView && mCurrentRZRQBuyType == ZQRQ_MQHQ) {
                holdQueryIds[6] = PbJYDataManager.getInstance().Request_KMSL(-1,
                        mOwner, mReceiver, marketCode, mCurrentStockInfo.ContractID,
                        'c', '0', bjlx, gddm, xwh, 0, price);
            } else if (mIsBuyOrSellView && mCurrentRZRQBuyType == ZQRQ_PTMR) {
                char mmbz = isRZRQAccount() ? 'g' : '0';
                holdQueryIds[6] = PbJYDataManager.getInstance().Request_KMSL(-1,
                        mOwner, mReceiver, marketCode, mCurrentStockInfo.ContractID,
                        mmbz, '0', bjlx, gddm, xwh, 0, price);
            } else if (!mIsBuyOrSellView && (mCurrentRZRQSellType == ZQRQ_RQMC || mCurrentRZRQSellType == ZQRQ_MQHK)) {
                holdQueryIds[6] = PbJYDataManager.getInstance().Request_KMSL(-1,
                        mOwner, mReceiver, marketCode, mCurrentStockInfo.ContractID,
                        'g', '0', bjlx, gddm, xwh, 0, price);
            } else if (!mIsBuyOrSellView && mCurrentRZRQSellType == ZQRQ_PTMC) {
                char mmbz = isRZRQAccount() ? 'g' : '0';
                holdQueryIds[6] = PbJYDataManager.getInstance().Request_KMSL(-1,
                        mOwner, mReceiver, marketCode, mCurrentStockInfo.ContractID,
                        mmbz, '0', bjlx, gddm, xwh, 0, price);
            } else {
                char mmbz = isRZRQAccount() ? 'g' : '0';
                holdQueryIds[6] = PbJYDataManager.getInstance().Request_KMSL(-1,
                        mOwner, mReceiver, marketCode, mCurrentStockInfo.ContractID,
                        mmbz, '0', bjlx, gddm, xwh, 0, price);
            }

            // A short sell issues a second quantity query with flag b into slot 7, so slots 6 and
            // 7 are both filled.
            if (!mIsBuyOrSellView && mCurrentRZRQSellType == ZQRQ_RQMC) {
                holdQueryIds[7] = PbJYDataManager.getInstance().Request_KMSL(-1,
                        mOwner, mReceiver, marketCode, mCurrentStockInfo.ContractID,
                        'b', '0', bjlx, gddm, xwh, 0, price);
            }
        }
    }

    /**
     * tag 0 is buy and tag 1 is sell. If no branch below matches, mMMLB and buySellFlag keep their
     * previous values and the title stays empty.
     */
    public void requestWTClick(int tag) {
        if (currentStockRecord == null) {
            return;
        }
        if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
            Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }

        String price = priceEdit.getText().toString();
        boolean priceEmpty = price.isEmpty();
        String volume = amountEdit.getText().toString();
        boolean volumeEmpty = volume.isEmpty();

        String titleMsg = "";

        if (isRZRQAccount())
        {
            if (tag == 0 && mCurrentRZRQBuyType == ZQRQ_PTMR)
            {
                titleMsg = "确认买入";
                mMMLB = 'g';
                buySellFlag = '0';
            }
            else if (tag == 1 && mCurrentRZRQSellType == ZQRQ_PTMC)
            {
                titleMsg = "确认卖出";
                mMMLB = 'h';
                buySellFlag = '1';
            }
            else if (tag == 0 && mCurrentRZRQBuyType == ZQRQ_RZMR)
            {
                titleMsg = "确认融资买入";
                mMMLB = 'a';
                buySellFlag = '0';
            }
            else if (tag == 0 && mCurrentRZRQBuyType == ZQRQ_MQHQ)
            {
                titleMsg = "确认买券还券";
                mMMLB = 'c';
                buySellFlag = '0';
            }
            else if (tag == 1 && mCurrentRZRQSellType == ZQRQ_RQMC)
            {
                titleMsg = "确认融券卖出";
                mMMLB = 'b';
                buySellFlag = '1';
            }
            else if (tag == 1 && mCurrentRZRQSellType == ZQRQ_MQHK)
            {
                titleMsg = "确认卖券还款";
                mMMLB = 'd';
                buySellFlag = '1';
            }
        }
        else
        {
            if (tag == 0)
            {
                titleMsg = "确认买入";
                mMMLB = '0';
                buySellFlag = '0';
            }
            else if (tag == 1)
            {
                titleMsg = "确认卖出";
                mMMLB = '1';
                buySellFlag = '1';
            }
        }

        // The text from the current price is the default. Market-price modes replace it with a
        // fixed label: 15 and 30 share one label, 16 and 31 share another, and 18 and 20 share a
        // third.
        entrustNo = resolvePriceText(mMMLB);

        String type = entrustNo;
        switch (currentPriceMode) {
            case 15:
                entrustNo = "对手方最优";
                type = "对手方最优";
                break;
            case 16:
                entrustNo = "本方最优";
                type = "本方最优";
                break;
            case 17:
                type = "即时成交剩余撤销";
                entrustNo = "即时成交剩余撤销";
                break;
            case 18:
                entrustNo = "最优五档即时成交剩余撤销";
                type = "最优五档即时成交剩余撤销";
                break;
            case 19:
                type = "全额成交或撤销";
                entrustNo = "全额成交或撤销";
                break;
            case 20:
                entrustNo = "最优五档即时成交剩余撤销";
                type = "最优五档即时成交剩余撤销";
                break;
            case 21:
                type = "最优五档即时成交剩余转限价";
                entrustNo = "最优五档即时成交剩余转限价";
                break;
            case 30:
                entrustNo = "对手方最优";
                type = "对手方最优";
                break;
            case 31:
                entrustNo = "本方最优";
                type = "本方最优";
                break;
        }

        String volumeRation = "";
        if (tag == 102 && !amountInputLocked) {
            volumeRation = String.format("%.2f", amountRatio * PbSTD.StringToValue(volume));
        }

        String sideText = "";
        if (tag == 0) {
            sideText = "买入";
        } else if (tag == 1) {
            sideText = "卖出";
        }
        // Plain buys (0 for cash, g for margin) first show any notice configured for this
        // contract. Confirming that notice goes to submitPriceFields, not showEntrustConfirm, and
        // the method returns without the usual confirmation.
        if (mMMLB == '0' || mMMLB == 'g') {
            ArrayMap<String, PbStockSigningListReader.ConfigBean> mapRuls = PbStockSigningListReader.getInstance().getMapRuls();
            PbStockSigningListReader.ConfigBean msgBean = null;
            if (mapRuls != null) {
                msgBean = mapRuls.get(currentStockRecord.ContractID);
            }
            if (msgBean != null && !TextUtils.isEmpty(msgBean.msgContent)) {
                final String confirmType = type;
                final String confirmTitle = titleMsg;
                final String confirmSide = sideText;
                new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                        .setMsg(msgBean.msgContent)
                        .setPositiveButton("确认", (view1) -> {
                            submitPriceFields(confirmType, volume, confirmTitle, confirmSide, view1);
                        }).show();
                return;
            }

        }
        showEntrustConfirm(type, volume, titleMsg, sideText);
    }

    /**
     * 委托定时器
     * 单次判断
     */
    public final void resetWTTimer() {
        if (autoRefreshTimer != null) {
            autoRefreshTimer.cancel();
        }

        autoRefreshTimer = null;
        autoRefreshTimer = new Timer();
        autoRefreshTimer.schedule(new AutoRefreshTimerTask(), PbGlobalData.getInstance().getWtTimeout() * 1000);
    }

    /**
     * java.util.Timer runs tasks on its own background thread, so the work is handed to
     * messageHandler with a further 500 ms delay.
     */
    class AutoRefreshTimerTask extends TimerTask {
        @Override
        public void run() {
            final Handler handler = messageHandler;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have outlived its activity by the time the timeout
                        // fires. Nothing is touched unless the activity is still alive.
                        if (getActivity() != null && (!getActivity().isFinishing()) && (!getActivity().isDestroyed())) {
                            dissmissProgress();
                            if (!isAutoRefresh(PbZQTradeBuyFragment.this)) {
                                // When auto refresh is off, a -2000 message is sent for the
                                // current trade session's cid.
                                messageHandler.dispatchNetMsg(-2000, mOwner, mReceiver, PbJYDataManager.getInstance().getCurrentTradeData().cid);
                            }
                        }
                    }
                }, 500L);
            }
        }
    }

    @NonNull
    public final String getVolumeText() {
        // Returns the text of the parsed integer rather than the raw input.
        return String.valueOf(PbSTD.StringToInt(amountEdit.getText().toString()));
    }

    /**
     * Only modes 0–2 enable the over-one key. Choosing any mode clears chaoYiEnabled.
     */
    public final void setOrderModeAndKeyboard(int priceMode) {
        currentPriceMode = priceMode;
        if (priceKeyBoard != null) {
            if (priceMode >= 0 && priceMode <= 2) {
                priceKeyBoard.setChaoYiEnable(true);
            } else {
                priceKeyBoard.setChaoYiEnable(false);
            }
        }
        chaoYiEnabled = false;
    }

    /**
     * Sends the same-day order query, then waits behind the loading dialog until the timeout
     * clears it.
     */
    public void selfUpdate() {
        requestDRWT();

        showProgress();
    }

    //内置数值输入框点击事件
    public void setFixAmountContent(final int position) {
        // Input type 2 sets a count, 1 sets an amount of money and 0 sets a type. Other types are
        // ignored.
        if (null == orderCountKeyBoard) return;
        int index = orderCountKeyBoard.getCurrentInputType();
        switch (index) {
            case 2:
                setFixCountByIndex(position);
                break;
            case 1:
                setFixMoneyByIndex(position);
                break;
            case 0:
                procTypeInput(position);
                break;
        }
    }

    public final void setInitPriceAndVolume() {
        // Stored defaults are false and mode 0. The stored mode must be a valid index into
        // sKjbjTypesSH.
        chaoYiEnabled = PbPreferenceEngine.getInstance().getBoolean(
                "MySettingConfig", "DefaultOrderMode_CHAOYI_ZQ", false);
        final int priceMode = PbPreferenceEngine.getInstance().getInt(
                "MySettingConfig", "DefaultOrderMode_ZQ", 0);
        // setPriceEditContent below recomputes currentPriceMode from the price text.
        currentPriceMode = priceMode;
        String price = PbQqSJPopWindow.sKjbjTypesSH[priceMode];
        setPriceEditContent(price);
        //更新可用资金
        refreshAvailableText();
        //更新委托数量
        showVolumeText();
    }

    public final void setPriceEditContent(String price){

        // Market 1001 selects the 9 tables and any other market the 8 tables. With no stock
        // record, the previous decimalPlaces value decides; the initial value 2 selects the SHZQ
        // tables.
        if (null != currentStockRecord) {
            if (currentStockRecord.MarketID == 1001) {
                decimalPlaces = 9;
            } else {
                decimalPlaces = 8;
            }
        }

        if (decimalPlaces == 9) {
            int index = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSZZQ, price);
            // Empty text, or text not found in the table, means limit price (-1).
            if (price.isEmpty() || index < 0) {
                currentPriceMode = -1;
            } else {
                int value = PbQqSJPopWindow.sKjbjModeSZZQ[index];
                currentPriceMode = value;
            }
        } else {
            int index = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSHZQ, price);
            if (price.isEmpty() || index < 0) {
                currentPriceMode = -1;
            } else {
                int value = PbQqSJPopWindow.sKjbjModeSHZQ[index];
                currentPriceMode = value;
            }
        }

        // Here currentPriceMode must be a valid index (not -1). The label's last character is
        // replaced with the IDS_ChaoYi text.
        if (chaoYiEnabled) {
            String temp = PbQqSJPopWindow.sKjbjTypesSH[currentPriceMode];
            price = temp.substring(0, temp.length() - 1) + getResources().getString(R.string.IDS_ChaoYi);
        }
        priceEdit.setText(price);

        updateBuySellButton(resolvePriceText(mMMLB));

        // Modes -1 to 4 use the limit-price layout. It hides the market-price panel, clears the
        // condition price, resets the popup to item 0 and closes it, and enables price adjustment.
        if (currentPriceMode == -1 || currentPriceMode == 0
                || currentPriceMode == 1
                || currentPriceMode == 2
                || currentPriceMode == 3
                || currentPriceMode == 4) {
            holdingPanelText.setText(mActivity.getResources().getString(R.string.IDS_ZQ_XianJia));
            marketPriceLayout.setVisibility(View.GONE);
            conditionPriceInput.setText("");
            if (null != sjPopWindow) {
                sjPopWindow.setCurrentSelected(0);
                if (sjPopWindow.isShowing()) {
                    sjPopWindow.dismiss();
                }
            }
            addPriceButton.setEnabled(true);
            fzPanel.setEnabled(true);
        } else {
            holdingPanelText.setText(mActivity.getResources().getString(R.string.IDS_ZQ_ShiJia));
            // The condition-price panel appears only when isStopProfitAllowed() returns true.
            // Price adjustment stays disabled in market modes.
            if (isStopProfitAllowed()) {
                marketPriceLayout.setVisibility(View.VISIBLE);
            }
            addPriceButton.setEnabled(false);
            fzPanel.setEnabled(false);
        }
    }

    public void showProgress() {
        // Dismisses any earlier dialog first, so only one is ever shown. If the trade channel is
        // down, only a toast appears, with no dialog and no timeout.
        dissmissProgress();
        if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
            Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Auto refresh stays off while waiting for a reply.
        autoRefreshEnabled = false;
        if (loadingDialog == null) {
            // The dialog is created once, bound to the activity current at that time, and cannot
            // be cancelled by the user. The timeout below dismisses it.
            loadingDialog = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            loadingDialog.setContentView(R.layout.pb_send_loading);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        resetWTTimer();
    }
}
