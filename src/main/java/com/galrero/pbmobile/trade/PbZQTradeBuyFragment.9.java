package com.galrero.pbmobile.trade;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.PbNameTable;
import com.galrero.hqunit.PbNameTableItem;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbViewFlipper;
import com.galrero.pbmobile.customui.PbZqCCView;
import com.galrero.pbmobile.customui.PbZqFZView;
import com.galrero.pbmobile.customui.PbZqKCView;
import com.galrero.pbmobile.customui.PbZqKYView;
import com.galrero.pbmobile.customui.PbZqSelfView;
import com.galrero.pbmobile.customui.PbZqTrendFiveView;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockZMKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbZqOrderCountKeyBoard;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.stockdetail.common.trendline.PbTrendLineFrame;
import com.galrero.pbmobile.trade.adapter.PbZQTradeSearchAdapter;
import com.galrero.pbmobile.trade.fingerprint.PbUiFingerPrintController;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbCodeInfo;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbHQDataManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import java.util.ArrayList;

import net.minidev.json.JSONArray;

/**
 * 证券交易--买入、卖出
 */
public class PbZQTradeBuyFragment extends PbBaseFragment implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener,
        PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener {
    // 布局
    public View buyLayoutView;

    public PbViewFlipper viewFlipper;

    public View contentView;

    public TextView errorText;
    public ListView historyListView;

    // 适配器
    public PbZQTradeSearchAdapter searchAdapter;

    public PbZqTrendFiveView trendFiveView;
    public PbZqCCView ccView;
    public PbZqKCView kcView;
    public PbTrendLineFrame trendLineFrame;
    public RadioButton holdRadio; // 持仓radio按钮(融资融券时要修改文本显示)
    public PbQqSJPopWindow sjPopWindow;
    public PbZqOrderCountKeyBoard orderCountKeyBoard;
    public PbZqSelfView selfView;
    public PbZqFZView fzView;
    public PbZqKYView kyView;
    public PbStockDigitKeyBoard digitKeyBoard; // 数字键盘
    public PbStockZMKeyBoard zmKeyBoard; // 字母键盘

    public ArrayList<PbStockSearchDataItem> searchItems;
    public ArrayList<PbStockSearchDataItem> historyItems;
    public ArrayList<PbStockSearchDataItem> mSearchSourceItems;

    public String mCurrentThemeId;

    // 当前选中的买卖方式
    public boolean mIsBuyOrSellView = true;

    public PbModuleObject moduleObject;
    // 手势动作
    public GestureDetector gestureDetector;

    public EditText amountEdit; // 数量
    public EditText priceEdit; // 价格
    public EditText conditionPriceInput;
    // 交易参数
    public PbCodeInfo currentCodeInfo = null;
    public PbStockRecord currentStockRecord = null;
    /**
     * Defaults until a contract is loaded: 0.01 tick, 2 decimals, 100-share step.
     */
    public float priceTick = 0.01F;
    public int priceDecimals = 2;
    public int mVolumeStep = 100;

    public int[] amountPair;
    /**
     * -1 means no holdings row is selected.
     */
    public int holdIndex = -1;

    public char buySellFlag;

    public int mViewSwitcherIndex = 0;

    /**
     * -1 is the normal price mode, which the price step buttons restore.
     */
    public int currentPriceMode = -1;

    public char mMMLB;

    public boolean chaoYiEnabled = false;

    public double amountValue;

    // 融资融券买卖类型
    public int ZQRQ_PTMR = 0; // 普通买入
    public int ZQRQ_RZMR = 1; // 融资买入
    public int ZQRQ_MQHQ = 2; // 买券还券
    public int ZQRQ_PTMC = 3; // 普通卖出
    public int ZQRQ_RQMC = 4; // 融券卖出
    public int ZQRQ_MQHK = 5; // 卖券还款
    public int mCurrentRZRQBuyType = ZQRQ_PTMR; // 当前融资融券买入类型
    public int mCurrentRZRQSellType = ZQRQ_PTMC; // 当前融资融券卖出类型

    public JSONArray accountJsonArray;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mCurrentThemeId = PbThemeManager.getInstance().getCurrentThemeId();
    }

    /**
     * 沪深交易面板上部各种按钮的回调事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.zq_option_clear) {
            resetOrderPanel();
        } else if (v.getId() == R.id.zq_jy_iv_hq_detail) { //  右边行情详情按钮
            // 根据token判断是否跳转登录页面
            if (PbRegisterManager.getInstance().isVisitorWithoutToken() && PbGlobalData.getInstance()
                    .isNeedCheckRegLogin(PbSTD.IntToString(801001), false)) {
                PbRegisterManager.getInstance().showRegisterPage(false);
                return;
            }
            // The detail page needs both a contract code and a non-zero market.
            if (this.currentCodeInfo == null || this.currentCodeInfo.ContractID.isEmpty() || this.currentCodeInfo.MarketID == 0) {
                return;
            }
            PbNameTable nameTable = PbHQDataManager.getInstance().getNameTable(this.currentCodeInfo.MarketID);
            // Without a name table for the market nothing opens.
            if (nameTable != null) {
                PbNameTableItem nameTableItem = new PbNameTableItem();
                nameTable.getItemData(nameTableItem, this.currentCodeInfo.MarketID, this.currentCodeInfo.ContractID);

                Intent data = new Intent();
                data.putExtra("market", nameTableItem.MarketID);
                data.putExtra("code", nameTableItem.ContractID);
                data.putExtra("groupflag", nameTableItem.GroupFlag);
                data.putExtra("hideflag", "1");
                data.putExtra("langflag", "1");

                PbUICommand cmd = new PbUICommand(801001, mActivity, data, false);
                PbUIManager.getInstance().execUICommand(cmd);
            }

        } else if (v.getId() == R.id.pb_jy_zq_price_type) { // 价格类型
            // The popup is built once; 1020 is only the construction-time market when no record is
            // loaded. The market is reset on every opening below.
            if(sjPopWindow == null){
                short marketId = 1020;
                if (this.currentStockRecord != null){
                    marketId = this.currentStockRecord.MarketID;
                }
                sjPopWindow = new PbQqSJPopWindow(mActivity,PbZQTradeBuyFragment.this,marketId,messageHandler);
            }
            sjPopWindow.setOutsideTouchable(true);
            sjPopWindow.setFocusable(false);
            String priceStr = priceEdit.getText().toString();
            if (currentStockRecord != null) {
                sjPopWindow.resetMarket(currentStockRecord.MarketID);
            } else {
                sjPopWindow.resetMarket((short) 0);
            }
            sjPopWindow.showAsDropDown(contentView, 0, 0);
        } else if (v.getId() == R.id.zq_reduceprice) { // 减价格
            if (this.currentStockRecord == null) {
                return;
            }
            String priceString = "";
            // 先判断是不是普通买卖
            if (this.currentPriceMode == -1 && !this.chaoYiEnabled) {
                priceString = priceEdit.getText().toString();
            } else {
                priceString = resolvePriceText(mMMLB);
                if (priceString.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // 设置为正常模式
            this.currentPriceMode = -1;
            // Steps down by priceTick and formats to priceDecimals places, e.g. "10.05" with tick
            // 0.01 and 2 decimals gives "10.04".
            priceString = PbViewTools.getPriceByStep(priceString, priceTick, false, priceDecimals);
            priceEdit.setText(priceString);
            updateBuySellButton(priceEdit.getText().toString());
            // The price changed, so the button text, the amount views and the timed KMSL request
            // are all refreshed.
            setOrderModeAndKeyboard(-1);
            resetAmountViews();
            startRequestKMSLTimer(100);
        } else if (v.getId() == R.id.zq_addprice) { // 加价格
            if (this.currentStockRecord == null) {
                return;
            }
            String priceString = "";
            // 先判断是不是普通买卖
            if (this.currentPriceMode == -1 && !this.chaoYiEnabled) {
                priceString = priceEdit.getText().toString();
            } else {
                priceString = resolvePriceText(mMMLB);
                if (priceString.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // 设置为正常模式
            this.currentPriceMode = -1;
            priceString = PbViewTools.getPriceByStep(priceString, priceTick, true, priceDecimals);
            priceEdit.setText(priceString);
            updateBuySellButton(priceEdit.getText().toString());
            setOrderModeAndKeyboard(-1);
            resetAmountViews();
            startRequestKMSLTimer(100);
        } else if (v.getId() == R.id.zq_reduceamount) { // 减数量
            if (this.currentStockRecord == null) {
                return;
            }
            String cntStr = amountEdit.getText().toString();
            if (cntStr.length() > 0) {
                int cnt = 0;
                // Decimal text such as "150.5" fails integer parsing and is truncated to 150
                // before stepping.
                try {
                    cnt = Integer.parseInt(cntStr);
                } catch (Exception e) {
                    cnt = (int) (Double.parseDouble(cntStr));
                }
                // A negative amount is reset to "0" without applying the step.
                if (cnt < 0) {
                    amountEdit.setText("0");
                    return;
                }
                // Steps by mVolumeStep and floors at 0, e.g. 150 with step 100 gives 50, and 50
                // gives 0. An empty box is left unchanged.
                cnt = cnt - mVolumeStep;
                if (cnt < 0) {// 如果减完数量后小于0,则显示0
                    cnt = 0;
                }
                amountEdit.setText(String.valueOf(cnt));
            }
        } else if (v.getId() == R.id.zq_addamount) { // 加数量
            if (this.currentStockRecord == null) {
                return;
            }
            String cntStr = amountEdit.getText().toString();
            if (cntStr.length() > 0) {
                int cnt = 0;
                try {
                    cnt = Integer.parseInt(cntStr);
                } catch (Exception e) {
                    cnt = (int) (Double.parseDouble(cntStr));
                }
                // Increase has no upper bound.
                cnt = cnt + mVolumeStep;
                amountEdit.setText(String.valueOf(cnt));
            }
        } else if (v.getId() == R.id.btn_jy_zq_buy_sell_ll) {
            // 买入
            if (mIsBuyOrSellView) {
                //先做一下判断，看是否是融资融券账户
                if (isRZRQAccount()) {//是融资融券账户
                    // On a margin account only ordinary buy goes through requestStockInfo; the
                    // other margin buy types go straight to requestWTClick(0).
                    if (mCurrentRZRQBuyType == ZQRQ_PTMR) {//普通买入
                        requestStockInfo();
                    } else {
                        requestWTClick(0);
                    }
                } else {
                    requestStockInfo();
                }
            } else {//卖出
                // Selling always calls requestWTClick(1), whatever the margin sell type.
                requestWTClick(1);
            }
        } else if (v.getId() == R.id.btn_jy_zq_reset) {//重置
            resetOrderPanel();
        } else if (v.getId() == R.id.pb_gp_trade_sj_price_zq_reduceprice) {
            // Condition-price stepping only touches the condition box and works only when it
            // already holds text; the price mode is not changed.
            String priceString = conditionPriceInput.getText().toString();
            if (this.currentStockRecord == null || TextUtils.isEmpty(priceString)) {
                return;
            }
            priceString = PbViewTools.getPriceByStep(priceString, priceTick, false, priceDecimals);
            conditionPriceInput.setText(priceString);
        } else if (v.getId() == R.id.pb_gp_trade_sj_price_zq_addprice) {
            String priceString = conditionPriceInput.getText().toString();
            if (this.currentStockRecord == null || TextUtils.isEmpty(priceString)) {
                return;
            }
            priceString = PbViewTools.getPriceByStep(priceString, priceTick, true, priceDecimals);
            conditionPriceInput.setText(priceString);
        } else if (v.getId() == R.id.pb_gp_trade_sj_price_re) {//市价图标提示框
            showMarketPriceTip();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.pb_zq_cc_radio) {
            // Holdings tab page: 5 when the buy type is MQHQ, else 6 when the sell type is RQMC,
            // otherwise 1. The buy type wins if both apply.
            if (mCurrentRZRQBuyType == ZQRQ_MQHQ || mCurrentRZRQSellType == ZQRQ_RQMC) {
                if(mCurrentRZRQBuyType == ZQRQ_MQHQ){
                    switchView(5, true);
                    requestHoldFZ();
                }else{
                    switchView(6, true);
                    requestHoldKR();
                }
            } else {
                switchView(1, true);
                requestHoldStock(null, null);
            }
        } else if (checkedId == R.id.pb_zq_kc_radio) {
            switchView(2, true);
            requestDRWT();// 切换到当日委托
        } else if (checkedId == R.id.pb_zq_wd_radio) {
            switchView(0, true);
        } else if (checkedId == R.id.pb_zq_zs_radio) {
            switchView(3, true);
        } else if (checkedId == R.id.pb_zq_zx_radio) {
            switchView(4, true);
        } else if (checkedId == R.id.pb_zq_rzrq_ptmr_radio) {
            mCurrentRZRQBuyType = ZQRQ_PTMR;
            holdRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_CC));
            // The list is swapped only when the holdings tab currently shows the page that no
            // longer matches the chosen type; the tab label is updated either way.
            if (mViewSwitcherIndex == 5) {
                switchView(1, true);
                requestHoldStock(null, null);
            }
            // Every margin type change restarts the KMSL timer with 100.
            startRequestKMSLTimer(100);
        } else if (checkedId == R.id.pb_zq_rzrq_rzmr_radio) {
            mCurrentRZRQBuyType = ZQRQ_RZMR;
            holdRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_CC));
            if (mViewSwitcherIndex == 5) {
                switchView(1, true);
                requestHoldStock(null, null);
            }
            startRequestKMSLTimer(100);
        } else if (checkedId == R.id.pb_zq_rzrq_mqhq_radio) {
            mCurrentRZRQBuyType = ZQRQ_MQHQ;
            holdRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_FZ));
            if (mViewSwitcherIndex == 1) {
                switchView(5, true);
                requestHoldFZ();
            }
            startRequestKMSLTimer(100);
        } else if (checkedId == R.id.pb_zq_rzrq_ptmc_radio) {
            mCurrentRZRQSellType = ZQRQ_PTMC;
            holdRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_CC));
            if (mViewSwitcherIndex == 6) {
                switchView(1, true);
                requestHoldStock(null, null);
            }
            startRequestKMSLTimer(100);
        } else if (checkedId == R.id.pb_zq_rzrq_rqmc_radio) {
            mCurrentRZRQSellType = ZQRQ_RQMC;
            holdRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_KR));
            if (mViewSwitcherIndex == 1) {
                switchView(6, true);
                requestHoldKR();
            }
            startRequestKMSLTimer(100);
        } else if (checkedId == R.id.pb_zq_rzrq_mqhk_radio) {
            mCurrentRZRQSellType = ZQRQ_MQHK;
            holdRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_CC));
            if (mViewSwitcherIndex == 6) {
                switchView(1, true);
                requestHoldStock(null, null);
            }
            startRequestKMSLTimer(100);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            PbCodeInfo codeInfo = PbGlobalData.getInstance().getCurrentOption();
            if (codeInfo != null && this.currentCodeInfo != null) {
                // A different contract invalidates the selected holdings row, so holdIndex goes
                // back to -1 (none).
                if (!codeInfo.ContractID.equalsIgnoreCase(this.currentCodeInfo.ContractID) || (codeInfo.MarketID != this.currentCodeInfo.MarketID)) {
                    // 合约已变化
                    this.holdIndex = -1;
                }
            }
            // 更新主题内容
            String currentThemeId = PbThemeManager.getInstance().getCurrentThemeId();
            // The theme may have changed while hidden, so colours are reapplied on showing.
            if (currentThemeId.equals(mCurrentThemeId) == false) {
                mCurrentThemeId = currentThemeId;
                onThemeChanged();
            }

            // Unlike onResume, showing the fragment also resets the initial price and volume.
            setInitPriceAndVolume();
            loadShareholderList();
            updateAllData();
            // 显示到UI上去
            updateAllView();
            requestMoney();
            requestHoldStock(null, null);
            requestDRWT(); // 切换到当日委托
            subscribeHoldStockQuotes(this.currentCodeInfo, null);
            // Trade data messages are routed back to this fragment's handler each time it becomes
            // visible.
            PbJYDataManager.getInstance().setHandler(messageHandler);
            refreshVolumeInput();
        } else {
            // Popups are closed when the fragment is hidden so they do not stay over other
            // screens.
            dismissAllPopups();
        }
    }

    @Override
    public void onResume() {
        // A hidden fragment skips all refresh work; onHiddenChanged covers it when shown.
        if (!isHidden()) {
            PbCodeInfo codeInfo = PbGlobalData.getInstance().getCurrentOption();
            if (codeInfo != null && this.currentCodeInfo != null) {
                if (!codeInfo.ContractID.equalsIgnoreCase(this.currentCodeInfo.ContractID) || (codeInfo.MarketID != this.currentCodeInfo.MarketID)) {
                    // 合约已变化
                    this.holdIndex = -1;
                }
            }
            loadShareholderList();
            updateAllData();
            // 显示到UI上去
            updateAllView();
            requestMoney();
            requestHoldStock(null, null);
            requestDRWT();
            subscribeHoldStockQuotes(this.currentCodeInfo, null);
            resetOrderCountKeyBoard();
            PbJYDataManager.getInstance().setHandler(messageHandler);
            refreshVolumeInput();
            // Index 3 is the trend page, so only that page reloads trend data on resume.
            if (3 == mViewSwitcherIndex) {
                requestTrend();
            }

            PbUiFingerPrintController.getInstance().noticeFingerPrintBinding();
        }

        // The base onResume runs after the refresh, whether or not the fragment is hidden.
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissAllPopups();
    }

    /**
     * Only the digit and letter keyboards are closed here.
     */
    public final void dismissPopWindows() {
        if (digitKeyBoard != null) {
            digitKeyBoard.dismiss();
        }

        if (zmKeyBoard != null) {
            zmKeyBoard.dismiss();
        }

    }

    public final void resetOrderCountKeyBoard() {
        if (this.orderCountKeyBoard != null) {
            this.orderCountKeyBoard.ResetKeyboard(amountEdit);
        }
    }

    /**
     * 按比例填入委托数量
     * @param type 0:1/4, 1:1/3, 2:1/2, 3:全部
     */
    public void procTypeInput(int type) {
        int count = 0;
        if (mIsBuyOrSellView) {
            // Buy-side maximum comes from amountPair[0]; a maximum of 0 writes "0" and skips the
            // ratio step.
            int maxCount = amountPair[0];
            if (maxCount == 0) {
                amountEdit.setText("0");
                return;
            }
            int divisor;
            if (type == 0) {
                divisor = 4;
            } else if (type == 1) {
                divisor = 3;
            } else if (type == 2) {
                divisor = 2;
            } else {
                divisor = 1;
            }
            // 按手(100股)取整
            count = maxCount / divisor / 100 * 100;
        } else {
            int sellableCount = getSellableCount();
            if (sellableCount == 0) {
                amountEdit.setText("0");
                return;
            }
            if (type == 0) {
                // Sell side divides by 100 before multiplying, so each share is also whole lots,
                // e.g. 1050 sellable with type 0 gives 1050 / 400 = 2, so 200.
                count = sellableCount / 400 * 100;
            } else if (type == 1) {
                count = sellableCount / 300 * 100;
            } else if (type == 2) {
                count = sellableCount / 200 * 100;
            } else if (type == 3) {
                // Selling everything keeps the exact count, odd lot included; an unknown type
                // leaves count at 0.
                count = sellableCount;
            }
        }
        amountEdit.setText(PbSTD.IntToString(count));
    }

    @Override
    public void onThemeChanged() {
        // 初始化界面切换颜色
        initViewColors();
        if (trendFiveView != null) {
            // 五档 主题改变回调
            trendFiveView.initViewColors();
        }
        if (ccView != null) {
            // 持仓
            ccView.initViewColors();
            ccView.notifyDataSet();
        }
        if (kcView != null) {
            // 当日委托
            kcView.initViewColors();
            kcView.notifydatasetchanged();
        }
        if (trendLineFrame != null) {
            // 分时
            trendLineFrame.initViewColors();
            trendLineFrame.updateAllView();
        }

        // 自定义
        if (selfView != null) {
            selfView.initViewColors();
            selfView.notifydatasetchanged();
        }

        if (fzView != null) {
            fzView.initViewColors();
            fzView.updateData();
        }

        if (kyView != null) {
            kyView.initViewColors();
            kyView.updateData();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The gesture detector sees every event, and the flipper's first child receives a copy.
        // Returning false lets the touched view handle it too.
        gestureDetector.onTouchEvent(event);
        View child = viewFlipper.getChildAt(0);
        if (child != null) {
            child.dispatchTouchEvent(event);
        }
        return false;
    }

    /**
     * 筛选查询结果
     * @param text
     */
    public final void filterSearchResults(String text) {
        // historyItems doubles as the result list and is cleared on every call.
        historyItems.clear();

        if (text.length() == 0) {
            // Empty input shows the history list and error text only when searchItems is not
            // empty, and returns without filtering.
            if (searchItems.size() > 0) {
                historyListView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
                searchAdapter.notifyDataSetChanged();
            }
            searchAdapter.notifyDataSetChanged();
            return;
        } else {
            historyListView.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
        }

        if (mSearchSourceItems == null) {
            return;
        }

        for (int i = 0; i < mSearchSourceItems.size(); i++) {
            PbStockSearchDataItem item = mSearchSourceItems.get(i);
            // The first character picks the match rule: a letter matches code, then extcode,
            // case-insensitively by prefix or suffix, then contains on jianpin; a digit matches
            // code by case-sensitive prefix or suffix; anything else matches contains on name.
            char ch = text.charAt(0);
            //如果输入第一个字母时
            if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                String code = item.code;
                if (code.toUpperCase().startsWith(text.toUpperCase()) || code.toUpperCase().endsWith(text.toUpperCase())) {
                    historyItems.add(item);
                } else {
                    String extcode = item.extcode;
                    if (extcode.toUpperCase().startsWith(text.toUpperCase()) || extcode.toUpperCase().endsWith(text.toUpperCase())) {
                        historyItems.add(item);
                    } else {
                        // 拼音匹配
                        if (item.jianpin.toUpperCase().contains(text.toUpperCase())) {
                            historyItems.add(item);
                        }
                    }
                }
            } else if (ch >= '0' && ch <= '9') {
                String code = item.code;
                if (code.startsWith(text) || code.endsWith(text)) {
                    historyItems.add(item);
                }
            } else {
                if (item.name.contains(text)) {
                    historyItems.add(item);
                }
            }

            // Results are capped at 100 items.
            if (historyItems.size() >= 100) {
                break;
            }
        }
        searchAdapter.notifyDataSetChanged();
    }
}
