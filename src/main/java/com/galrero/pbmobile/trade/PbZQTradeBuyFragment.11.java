package com.galrero.pbmobile.trade;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.PbNameTable;
import com.galrero.hqunit.PbNameTableItem;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbZqCCView;
import com.galrero.pbmobile.trade.adapter.PbZQTradeSearchAdapter;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbCodeInfo;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbHQDataManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbDataTools;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener ,RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener {
    public View mView;

    public PbAlertDialog confirmDialog;

    public TextView mBtnBuySell;
    public PbAutoScaleTextView mPriceTextview;
    public char mMMLB;

    public boolean mIsBuyOrSellView = true;

    public boolean isAutoRefresh = false;

    public PbCodeInfo currentCodeInfo = null;
    public PbStockRecord currentStockRecord = null;
    public boolean isLongPress = false;
    public EditText priceEdit; // 价格输入框
    public EditText amountEdit; // 数量输入框
    public EditText conditionPriceInput;
    public int holdIndex = -1; // 持仓中股票的游标
    public ArrayList<PbStockSearchDataItem> searchItems;
    public ArrayList<PbStockSearchDataItem> historyItems;
    public ArrayList<PbStockSearchDataItem> mSearchSourceItems;
    public ListView historyListView;
    public TextView historyClearTextView;

    public PbZQTradeSearchAdapter searchAdapter;
    public PbZQTradeSearchAdapter historyAdapter;

    public int decimalPlaces = 2;
    public TextView kmslBuyView;
    public TextView kmslSellView;

    // 计算可买数量
    public Timer kmslTimer = null;
    public Timer refreshTimer = null;
    public JSONObject holdStockJson;
    public JSONObject accountInfoJson;
    public JSONObject moneyInfo;
    public int currentPriceMode = -1;

    public PbAutoCompleteTextView codeInput;
    public TextView contractNameView;
    public View buyLayoutView;

    public ArrayList<PbGdzhData> gdzhAccounts;
    public JSONArray accountJsonArray;
    public PbQqSJPopWindow sjPopWindow;
    public PbZqCCView ccView;
    public RadioButton firstRadioButton;
    public RadioButton buyPtRadio;
    public RadioButton buyRadioButton;
    public RadioButton customPriceRadio;
    public RadioButton buyMqRadio;
    public RadioButton mqhkRadio;
    public char entrustBusinessType;
    public LinearLayout accountPopLayout;
    public TextView accountPopList;
    public PopupWindow accountPopWindow;
    //是否为债券逆回购
    public boolean canTrade;
    public TextView amountLabel;
    public TextView amountTextView;
    //买入类型
    public int ZQRQ_PTMR = 0;
    public int ZQRQ_RZMR = 1;
    public int ZQRQ_MQHQ = 2;
    //卖出类型
    public int ZQRQ_PTMC = 3;
    public int ZQRQ_RQMC = 4;
    public int ZQRQ_MQHK = 5;
    public int mCurrentRZRQBuyType = ZQRQ_PTMR;
    public int mCurrentRZRQSellType = ZQRQ_PTMC;
    public boolean autoRefreshEnabled = true;
    public Timer autoRefreshTimer = null;
    public PbAlertDialog entrustTipDialog;


    public final void startRequestKMSLTimer(long delay) {
        // Any pending request is cancelled first, so at most one KMSL timer is ever queued. An
        // empty price cancels the request without scheduling a new one.
        stopRequestKMSLTimer();

        if (priceEdit.getText().length() > 0) {
            kmslTimer = new Timer();
            final TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer thread, not the UI thread.
                    char mCurrentTag = getPriceSuffixChar(PbZQTradeBuyFragment.this);
                    // The request is skipped when there is no record or the record's ContractID is
                    // empty.
                    if(getCurrentStockRecord(PbZQTradeBuyFragment.this) != null && !getCurrentStockRecord(PbZQTradeBuyFragment.this).ContractID.isEmpty()) {
                        requestKMSL(getCurrentStockRecord(PbZQTradeBuyFragment.this), mCurrentTag);
                    }
                }
            };
            kmslTimer.schedule(timerTask, delay);
        }
    }


    public final void stopRequestKMSLTimer() {
        if (kmslTimer != null) {
            kmslTimer.cancel();
        }
        kmslTimer = null;
    }

    public final int getAddNumVolume() {
        String contractID;
        if (currentCodeInfo != null && (contractID = currentCodeInfo.ContractID) != null) {
            if (PbDataTools.isSHBondsReverseRepo(currentCodeInfo.MarketID, currentCodeInfo.GroupFlag, contractID)) {
                PbNameTableItem item = getNameTableItem();
                if (item.VolUnit != 0) {
                    // For Shanghai reverse repos the step is 100000 / VolUnit, using integer
                    // division. A VolUnit of 100 gives 1000. A VolUnit of 0 falls through to the
                    // preference value.
                    return 100000 / item.VolUnit;
                }
            } else if (PbDataTools.isSZBondsReverseRepo(currentCodeInfo.MarketID, currentCodeInfo.GroupFlag)) {
                PbNameTableItem item = getNameTableItem();
                if (item.VolUnit != 0) {
                    // For Shenzhen reverse repos the step is 1000 / VolUnit, so a VolUnit of 100
                    // gives 10.
                    return 1000 / item.VolUnit;
                }
            }
        }

        // This is the stored step for non-repo codes, and also the fallback when VolUnit is 0 or
        // no code is set. It defaults to 100.
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "DefaultOrderCount_AddNum_ZQ", 100);

    }


    public final int getHoldableVolume() {

        int iVolume = 0;
        // Holdings are reloaded only when the cache exists but is empty. A null cache skips
        // everything and returns 0.
        if (accountInfoJson != null && accountInfoJson.size() == 0) {
            holdStockJson = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
            accountInfoJson = PbTradeData.deepCopy(holdStockJson);
        }
        if (accountInfoJson != null) {
            JSONArray array = (JSONArray) accountInfoJson.get("data");

            if (array == null) {
                return 0;
            }

            // 根据现货代码查找索引
            if (this.holdIndex == -1 && this.currentCodeInfo != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject jsonObj = (JSONObject) array.get(i);
                    String contractId = jsonObj.k("63");
                    String mTradeMarket = jsonObj.k("54");
                    StringBuffer contract = new StringBuffer();
                    StringBuffer mGroupFlag = new StringBuffer();
                    // The trade market and code are mapped to a quote market, and the bare code is
                    // written into contract. Both must match the current code, and the code
                    // comparison ignores case.
                    int outiHqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(mTradeMarket,contractId,contract,mGroupFlag);
                    if (this.currentCodeInfo.MarketID == outiHqMarket && this.currentCodeInfo.ContractID
                            .equalsIgnoreCase(contract.toString())) {
                        this.holdIndex = i;
                        break;
                    }
                }
            }

            // 没有持仓记录
            if (this.holdIndex == -1 || this.holdIndex > array.size() - 1) {
                return 0;
            }
            JSONObject holdJson = (JSONObject) array.get(this.holdIndex);
            String strVolume = holdJson.k("137");
            // The volume string is parsed as a double and truncated to int, so "300.9" becomes
            // 300.
            iVolume = (int) PbSTD.StringToDouble(strVolume);
        }
        return iVolume;
    }

    public final void showMarketPriceTip() {
        new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder().setTitle("提示").setMsg
                ("市价委托需要输入保护限价，买入申报不得高于保护限价，卖出申报不得低于保护限价").setPositiveButton("确认", v -> onMarketPriceTipConfirm(v)).show();
    }

    public final void updateContractName() {
        // canTrade is cleared on every call. It is set again only when the name table marks the
        // code as a bond reverse repo.
        canTrade = false;
        if (currentCodeInfo != null && currentCodeInfo.ContractID != null) {
            if (!currentCodeInfo.ContractID.isEmpty() && currentCodeInfo.MarketID != 0) {
                String ContractID = currentCodeInfo.ContractID;
                short MarketID = currentCodeInfo.MarketID;
                PbNameTable nameTable = PbHQDataManager.getInstance().getNameTable(MarketID);
                if (nameTable != null) {
                    PbNameTableItem nameItem = new PbNameTableItem();
                    nameTable.getItemData(nameItem, MarketID, ContractID);
                    contractNameView.setText(nameItem.ContractName);
                    // The GroupFlag and GroupOffset from the name table are written back into
                    // currentCodeInfo. The reverse-repo checks elsewhere read GroupFlag, so this
                    // must run before refreshAllViews and updateBondsReverseRepoView.
                    currentCodeInfo.GroupFlag = nameItem.GroupFlag;
                    currentCodeInfo.GroupOffset = nameItem.GroupOffset;
                    if (PbDataTools.isBondsBackReverse(nameItem)) {
                        canTrade = true;
                        refreshAllViews(true);
                    }
                    updateBondsReverseRepoView();
                }
                // With a valid code and market the method returns here even when no name table
                // exists. In that case the name view keeps its previous text.
                return;
            }
        }
        contractNameView.setText("----");
    }

    /**
     * This needs currentCodeInfo to be non-null. If the market has no name table, it returns a
     * blank item, which is why callers check VolUnit for 0.
     */
    public final PbNameTableItem getNameTableItem() {
        String ContractID = currentCodeInfo.ContractID;
        short MarketID = currentCodeInfo.MarketID;
        PbNameTableItem returnData = new PbNameTableItem();
        PbNameTable nameTable = PbHQDataManager.getInstance().getNameTable(MarketID);
        if (nameTable != null) {
            nameTable.getItemData(returnData, MarketID, ContractID);
        }
        return returnData;
    }

    public final void showPricePopup(int price, float qty) {
        // The popup is shown only while the activity exists and has window focus.
        if (getActivity() == null || !getActivity().hasWindowFocus()) {
            return;
        }

        if (accountPopWindow != null && accountPopWindow.isShowing()) {
            accountPopWindow.dismiss();
        }

        // The popup views are built once and reused. Only the estimate text changes on later
        // calls.
        if (accountPopLayout == null || accountPopList == null) {

            accountPopLayout = new LinearLayout(mActivity);
            accountPopLayout.setBackground(getResources().getDrawable(R.drawable.pb_jy_zq_order_price_pop));

            accountPopLayout.setGravity(Gravity.CENTER);
            accountPopList = new TextView(mActivity);
            accountPopList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            accountPopList.setTextColor(Color.WHITE);
            accountPopList.setGravity(Gravity.CENTER);
            accountPopLayout.addView(accountPopList);
        }
        accountPopList.setText(buildEstimateText(price, qty));
        if(accountPopWindow == null) {
            accountPopWindow = new PopupWindow(accountPopLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            accountPopWindow.setFocusable(false);
            accountPopWindow.setOutsideTouchable(true);
            // A background drawable is set so that outside touches can dismiss the non-focusable
            // popup.
            accountPopWindow.setBackgroundDrawable(new BitmapDrawable());
            accountPopWindow.showAsDropDown(amountEdit);
        }else if(!accountPopWindow.isShowing()){
            accountPopWindow.showAsDropDown(amountEdit);
        }

    }

    public final String buildEstimateText(int price, float qty) {
        String result = "0.00";

        // When input is locked the estimate uses the name table's VolUnit in place of the typed
        // quantity. For example, price 5 with qty 3 gives 15 and shows "预估：15.00元".
        double dValue = price * ((isInputLocked()) ? getNameTableItem().VolUnit : qty);
        if (dValue != 0) {
            DecimalFormat mDecimalFmt = new DecimalFormat("#,###.00");
            result = mDecimalFmt.format(dValue);
            // 小于1的数格式化出来是".81"这样
            if (dValue < 1) {
                result = "0" + result;
            }
        }

        return "预估：" + result + "元";
    }

    public final void showEntrustConfirmDialog(String price, String volume, String positiveText, String entrustName) {
        // One confirm dialog is reused. It is dismissed and cleared before each rebuild so old
        // content does not carry over.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        } else {
            confirmDialog = new PbAlertDialog(getActivity()).builder();
        }
        confirmDialog.clear();
        // A market order needs a protective limit price. If it is empty, only a tip is shown and
        // no confirm dialog opens.
        if (isMarketPriceOrder()) {
            // 市价委托需先填写保护限价
            String protectPrice = conditionPriceInput.getText().toString();
            if (TextUtils.isEmpty(protectPrice)) {
                new PbAlertDialog(mActivity).builder().setTitle("提示")
                        .setMsg("请输入保护限价")
                        .setPositiveButton("确认", v -> onProtectPriceTipConfirm(v)).show();
            } else {
                PbAlertDialog dialog = confirmDialog.setTitle("委托确认");
                dialog.setOptionInfo(currentStockRecord.ContractName, currentStockRecord.ContractID, price, protectPrice,
                        volume, entrustName).setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton(positiveText, v -> submitEntrust(PbZQTradeBuyFragment.this))
                        .setNegativeButton("取消", v -> {
                        }).show();
            }
        } else {
            PbAlertDialog dialog = confirmDialog.setTitle("委托确认");
            dialog.setOptionInfo(currentStockRecord.ContractName, currentStockRecord.ContractID, price, "",
                    volume, entrustName).setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton(positiveText, v -> submitEntrust(PbZQTradeBuyFragment.this))
                    .setNegativeButton("取消", v -> {
                    }).show();
        }
    }

    public final void showEntrustTipDialog(String msg) {
        if (entrustTipDialog == null) {
            entrustTipDialog = new PbAlertDialog(mActivity).builder();
        }
        // If the tip is already showing, only its message is replaced rather than opening a second
        // dialog.
        if (entrustTipDialog.isShowing()) {
            entrustTipDialog.setMsg(msg);
        } else {
            entrustTipDialog.setTitle("委托").setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", v -> {
                    }).show();
        }
    }

    /**
     * Each code checks exactly one radio and unchecks the rest. An unknown code leaves both the
     * radios and the stored type unchanged. The same six radios serve both the buy and the sell
     * view.
     */
    public final void checkRzrqRadio(int buyOrSell) {
        if(mIsBuyOrSellView) {
            switch (buyOrSell) {
                case 802501://普通买入
                    mCurrentRZRQBuyType = ZQRQ_PTMR;
                    buyPtRadio.setChecked(true);
                    buyRadioButton.setChecked(false);
                    buyMqRadio.setChecked(false);
                    customPriceRadio.setChecked(false);
                    firstRadioButton.setChecked(false);
                    mqhkRadio.setChecked(false);
                    break;
                case 802503://融资买入
                    mCurrentRZRQBuyType = ZQRQ_RZMR;
                    buyPtRadio.setChecked(false);
                    buyRadioButton.setChecked(true);
                    buyMqRadio.setChecked(false);
                    customPriceRadio.setChecked(false);
                    firstRadioButton.setChecked(false);
                    mqhkRadio.setChecked(false);
                    break;
                case 802504://买券还券
                    mCurrentRZRQBuyType = ZQRQ_MQHQ;
                    buyPtRadio.setChecked(false);
                    buyRadioButton.setChecked(false);
                    buyMqRadio.setChecked(true);
                    customPriceRadio.setChecked(false);
                    firstRadioButton.setChecked(false);
                    mqhkRadio.setChecked(false);
                    break;
            }
        } else {
            switch (buyOrSell){
                case 802502://普通卖出
                    mCurrentRZRQSellType = ZQRQ_PTMC;
                    buyPtRadio.setChecked(false);
                    buyRadioButton.setChecked(false);
                    buyMqRadio.setChecked(false);
                    customPriceRadio.setChecked(true);
                    firstRadioButton.setChecked(false);
                    mqhkRadio.setChecked(false);
                    break;
                // This is the second sell type, and it checks firstRadioButton.
                case 802505:
                    mCurrentRZRQSellType = ZQRQ_RQMC;
                    buyPtRadio.setChecked(false);
                    buyRadioButton.setChecked(false);
                    buyMqRadio.setChecked(false);
                    customPriceRadio.setChecked(false);
                    firstRadioButton.setChecked(true);
                    mqhkRadio.setChecked(false);
                    break;
                case 802506://卖券还款
                    mCurrentRZRQSellType = ZQRQ_MQHK;
                    buyPtRadio.setChecked(false);
                    buyRadioButton.setChecked(false);
                    buyMqRadio.setChecked(false);
                    customPriceRadio.setChecked(false);
                    firstRadioButton.setChecked(false);
                    mqhkRadio.setChecked(true);
                    break;
            }
        }

    }


    /**
     * Option data is loaded first because the funds, holdings and account selection that follow
     * rely on currentCodeInfo.
     */
    public void updateAllData() {
        updateOptionData(false);
        updateZJData();
        updateChiCang(false);
        selectGdzhByOption();

    }


    public void updateAllView() {
        updateHQView("", false, false);
        updateRecordDetails();
    }


    public void updateBuySellButton(String price) {
        if (!TextUtils.isEmpty(price) && mBtnBuySell != null) {
            mPriceTextview.setText(price);
        } else {
            mPriceTextview.setText("--");
        }
    }

    public final void updateZJData() {
        if (null == moneyInfo) {
            moneyInfo = new JSONObject();
        }
        JSONObject jsonObject = PbJYDataManager.getInstance().getCurrentTradeData().GetMoney();
        moneyInfo = jsonObject;
    }

    public void updateChiCang(boolean bSendMessage) {
        // Holdings are fetched only when bSendMessage is true. Otherwise the holdings view just
        // redraws its current data.
        if (bSendMessage) {
            if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                return;
            }

            //获取用户持仓
            holdStockJson = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
            accountInfoJson = PbTradeData.deepCopy(holdStockJson);
        }

        if (ccView != null) {
            if (bSendMessage) {
                ccView.updateData(accountInfoJson);
                // Quotes for held stocks are subscribed only after fresh holdings are loaded.
                subscribeHoldStockQuotes(null, null);
            } else {
                ccView.notifyDataSet();
            }
        }
    }

    /**
     * Passing initCode true leaves the code text and contract name as they are. Passing isInit
     * true resets the account, the price and the volume. num must be non-null.
     */
    public void updateHQView(String num, boolean isInit, boolean initCode) {

        // 更新代码
        if (currentCodeInfo != null && !initCode) {
            codeInput.setText(currentCodeInfo.ContractID);
            updateContractName();
        }

        // 初始化默认价格
        if (currentCodeInfo != null && isInit) {

            if (sjPopWindow != null) {
                sjPopWindow.initSelected();
            }

            //默认选择股东
            for (int i = 0; i < gdzhAccounts.size(); i++) {
                if (gdzhAccounts.get(i).mTradeMarket.equalsIgnoreCase(PbTradeData
                        .GetTradeMarketFromHQMarket(currentCodeInfo.MarketID,currentCodeInfo.GroupFlag))) {
                    selectGdzhAccount(i);
                    break;
                }
            }

            setInitPriceAndVolume();

            // A given quantity is used only when it is non-empty and input is unlocked. Otherwise
            // the default order count is applied.
            if (!num.isEmpty() && !isInputLocked()) {
                amountEdit.setText(num);
            } else {
                int iNum = getDefaultOrderCount();
                amountEdit.setText(String.valueOf(iNum));
            }
        }

        if (currentStockRecord != null) {
            refreshQuoteViews();
        }

        if (currentPriceMode != -1) {
            updateBuySellButton(resolvePriceText(mMMLB));
        }
    }

    /**
     * 获取有效的下单默认数量
     */

    public final int getDefaultOrderCount() {
        String contractID;
        if (currentCodeInfo != null && (contractID = currentCodeInfo.ContractID) != null) {
            if (PbDataTools.isSHBondsReverseRepo(currentCodeInfo.MarketID, currentCodeInfo.GroupFlag, contractID)) {
                PbNameTableItem item = getNameTableItem();
                if (item.VolUnit != 0) {
                    // The default quantities here mirror the add-step rules in getAddNumVolume,
                    // but they fall back to a different preference key.
                    return 100000 / item.VolUnit;
                }
            } else if (PbDataTools.isSZBondsReverseRepo(currentCodeInfo.MarketID, currentCodeInfo.GroupFlag)) {
                PbNameTableItem item = getNameTableItem();
                if (item.VolUnit != 0) {
                    return 1000 / item.VolUnit;
                }
            }
        }
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_ZQ", 100);
    }

    /**
     * The result is ignored unless auto refresh is on. Index 0 is the buyable amount and index 1
     * the sellable amount, so the array needs at least two entries.
     */
    public void updateKMSLView(int[] kmsl) {
        if (!isAutoRefresh) {
            return;
        }
        String buyStr;
        buyStr = String.valueOf(kmsl[0]);

        kmslBuyView.setText(buyStr);//可买

        String sellStr;
        sellStr = String.valueOf(kmsl[1]);

        kmslSellView.setText(sellStr);//可卖


    }

    public void updateOptionData(boolean initCode) {
        // A code handed over for stock trading takes priority and is cleared, so it applies only
        // once. Otherwise the current option code is used.
        this.currentCodeInfo = PbGlobalData.getInstance().getCurrentCodeInfoForStock();
        if (this.currentCodeInfo == null) {
            this.currentCodeInfo = PbGlobalData.getInstance().getCurrentOption();
        } else {
            PbGlobalData.getInstance().setCurrentCodeInfoForStock(null);
        }
        if (currentCodeInfo != null) {
            PbStockRecord optionData = new PbStockRecord();
            if (PbHQDataManager.getInstance().getHQData_Other().getData(optionData, this.currentCodeInfo.MarketID,
                    this.currentCodeInfo.ContractID, false)) {
                this.currentStockRecord = optionData;
                PbCodeInfo globalCodeInfo = new PbCodeInfo();
                globalCodeInfo.MarketID = this.currentStockRecord.MarketID;
                globalCodeInfo.ContractID = this.currentStockRecord.ContractID;
                globalCodeInfo.GroupFlag = this.currentStockRecord.GroupFlag;
                // The loaded record's market, code and group become the global current option.
                PbGlobalData.getInstance().setCurrentOption(globalCodeInfo);
                if (!initCode) {
                    // KMSL is requested after 100 ms when the quote is already loaded, and after
                    // 1000 ms when it is not. Passing initCode true suppresses both.
                    startRequestKMSLTimer(100);
                }
            } else {
                if (!initCode) {
                    startRequestKMSLTimer(1000);
                }
            }

            updatePriceSteps();

        }
    }

    public void updateTradeOrderOptionData(String optionNum) {
        updateOptionData(false);
        updateHQView(optionNum, true, false);
    }

    public void updateBondsReverseRepoView() {
        // For codes the name table marks as bond reverse repos, the normal order layout is hidden
        // and the repo layout is shown in its place.
        if (canTrade) {
            mView.findViewById(R.id.jy_lay1).setVisibility(View.GONE);
            mView.findViewById(R.id.bonds_reverse_repo_layout).setVisibility(View.VISIBLE);

            if (amountLabel == null) {
                amountLabel = (TextView) mView.findViewById(R.id.bonds_expendable_fund_value);
            }
            syncSellPriceLabel();
            if (amountTextView == null) {
                amountTextView = (TextView) mView.findViewById(R.id.bonds_occupancy_days_value);
            }
            amountTextView.setText(getResources().getString(R.string.IDS_Null));
            // The occupancy-days text is reset to the empty placeholder before the request, so a
            // stale value is not shown while waiting.
            requestSjzyts(currentCodeInfo, mapPriceModeToChar());
        } else {
            mView.findViewById(R.id.jy_lay1).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.bonds_reverse_repo_layout).setVisibility(View.GONE);
        }
    }

    public final String getAddNumText() {
        int iAddNum = getAddNumVolume();
        String sPrice = PbSTD.IntToString(iAddNum);
        return sPrice;
    }


    /**
     * 截取小数点二位数
     */
    public final String truncateTwoDecimals(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        String subStr = str;
        int length = str.length();
        int index = str.indexOf(".");
        // 小数点加上二位
        if (index != -1 && length - index > 2) {
            index = index + 2 + 1;
            subStr = str.substring(0, index);
        }
        return subStr;
    }


}
