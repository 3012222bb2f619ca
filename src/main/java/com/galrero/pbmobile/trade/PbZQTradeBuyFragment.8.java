package com.galrero.pbmobile.trade;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.hqunit.PbHQService;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbViewFlipper;
import com.galrero.pbmobile.customui.PbZqTrendFiveView;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbZqOrderCountKeyBoard;
import com.galrero.pbmobile.stockdetail.common.trendline.PbTrendLineFrame;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbCodeInfo;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTrendRecord;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import java.util.ArrayList;
import java.util.Timer;
import net.minidev.json.JSONObject;

/**
 * 证券交易-买入卖出页面
 */
public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, 
        RadioGroup.OnCheckedChangeListener,View.OnTouchListener, PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener {

    public char buySellFlag;
    public RelativeLayout accountChooseLayout;
    public TextView availableFundsText;
    public String entrustNo;
    public Button btnOrderAction;
    public int currentTabIndex;
    public Button cancelButton;
    public LinearLayout layoutOrderMode;
    public PbModuleObject hqModule;
    public LinearLayout conditionPanelLayout;
    public PbModuleObject moduleObject;
    public RelativeLayout amountOperateLayout;
    public RadioButton buyRadio;
    public PbAutoCompleteTextView codeInput;
    public RadioButton lastPriceRadio;
    public TextView contractNameView;
    public RadioButton bestBidRadio;
    /**
     * Request ids are kept by slot: 0 for the trend, 5 for orders, 18 for SJZYTS and 19 for stock
     * info. The array needs at least 20 entries.
     */
    public int[] holdQueryIds;
    public ArrayList<PbTrendRecord> trendRecords;
    public PbViewFlipper viewFlipper;
    public PbQqSJPopWindow sjPopWindow;
    public PbTrendLineFrame trendLineFrame;
    public PbZqTrendFiveView trendFiveView;
    public TextView depthText;
    public TextView buyAmountText;
    public TextView maxBuyText;
    public boolean canTrade;
    public TextView feeText;
    public EditText conditionPriceInput;
    public View buyLayoutView;
    public ArrayList<PbGdzhData> gdzhAccounts;
    public ArrayList<PbCodeInfo> codeInfoList;
    public char mMMLB;
    public int mOwner;
    public PbAutoScaleTextView mPriceTextview;
    public int mReceiver;
    public View mView;
    public EditText priceEdit;
    public PbQQCodePriceKeyBoard priceKeyBoard;
    public EditText amountEdit;
    public PbZqOrderCountKeyBoard orderCountKeyBoard;
    public TextView amountLabel;
    public ListView historyListView;
    //当前在界面中的页面类型
    public int currentPageIndex = 0;
    public PbCodeInfo currentCodeInfo = null;
    public PbStockRecord currentStockRecord = null;
    public boolean amountInputLocked = false;
    /**
     * These defaults are restored by resetOrderPanel().
     */
    public float priceTick = 0.01f;
    public int priceDecimals = 2;
    public Timer refreshTimer = null;

    /// <summary>
    /// 设置界面颜色
    /// </summary>
    public final void initViewColors() {
        // Needs mView and buyLayoutView to be set, because every color is applied through them.
        // Call this again after a theme change to recolor.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.zq_jy_frame, "c_6_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_gudong, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_zq_chose_gudong, "c_1_7");
        mView.findViewById(R.id.rl_zq_search_board).setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_4", "c_1_7"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zq_jy_option_choose, "c_1_15");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.zq_jy_option_choose, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zq_jy_tv_stock_name, "c_1_6");
        //搜索界面取消按钮
        Button zqSearchCancel = (Button) mView.findViewById(R.id.zq_search_cancel);
        zqSearchCancel.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_4", "c_1_1"));
        zqSearchCancel.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        //搜索界面 历史纪录
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_zq_jy_order_serach_view_down, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_top, "c_3_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_history, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_bottom, "c_3_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.jy_max_buy, "c_1_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.jy_max_buy_amount, "c_1_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.jy_max_sell, "c_1_3");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.jy_max_sell_amount, "c_1_3");
        //价格类型按钮
        mView.findViewById(R.id.pb_jy_zq_price_type).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3, "c_4_13", "c_4_13"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_pb_jy_type_choose, "c_1_6");
        TextView zqChoseGudong = (TextView) mView.findViewById(R.id.zq_chose_gudong2);
        zqChoseGudong.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3, "c_4_13", "c_4_13"));
        zqChoseGudong.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        //价格数量 输入框 按钮
        mView.findViewById(R.id.ll_zq_price_operate_scope).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3, "c_6_4", "c_4_13"));
        mView.findViewById(R.id.ll_zq_amount_operate_scope).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3, "c_6_4", "c_4_13"));

        mView.findViewById(R.id.zq_reduceprice).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3, "c_4_13", "c_4_13"));
        mView.findViewById(R.id.zq_addprice).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3, "c_4_13", "c_4_13"));

        mView.findViewById(R.id.zq_reduceamount).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3, "c_4_13", "c_4_13"));
        mView.findViewById(R.id.zq_addamount).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3, "c_4_13", "c_4_13"));

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zqdownmin, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zqupmin, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zqupmin2, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zqdownmin2, "c_1_7");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_zq_price, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_zq_amount, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.btn_jy_zq_buy_sell, "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_jy_zq_buy_sell_price, "c_1_5");

        //可用资金
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.bonds_expendable_fund, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.bonds_expendable_fund_value, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.bonds_occupancy_days, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.bonds_occupancy_days_value, "c_1_6");
        //资金
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.ll_zq_money, "c_6_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_zzc, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_zzc_amount, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_ky, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_ky_amount, "c_1_1");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_gp_trade_sj_price_tip, "c_1_6");
        buyLayoutView.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3, "c_4_13", "c_4_13"));

        mView.findViewById(R.id.pb_gp_trade_sj_price_ed_line).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3, "c_6_4", "c_4_13"));

        mView.findViewById(R.id.pb_gp_trade_sj_price_zq_reduceprice).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3, "c_4_13", "c_4_13"));
        mView.findViewById(R.id.pb_gp_trade_sj_price_zq_addprice).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3, "c_4_13", "c_4_13"));

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_gp_trade_sj_price_down_min, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_gp_trade_sj_price_up_min, "c_1_7");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_gp_trade_sj_price_ed, "c_1_6");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.pb_gp_trade_sj_price_ed, "c_1_7");
    }

    /// <summary>
    /// 判断是否是融资融券账户。
    /// </summary>
    /// <returns>True：是 False：否</returns>
    public boolean isRZRQAccount(){
        PbUser pbUser = PbJYDataManager.getInstance().getCurrentUser();
        // The check ignores case, and a null login type counts as not a margin account. The
        // current user must be non-null.
        if(pbUser.getLoginType()!=null && pbUser.getLoginType().equalsIgnoreCase("5")){
            return true;
        }
        return false;
    }

    /// <summary>
    /// 已登录交易时，为指定合约发送 SJZYTS 请求
    /// </summary>
    public final void requestSJZYTS(PbCodeInfo codeInfo, char type) {
        if (codeInfo == null) {
            return;
        }
        PbTradeData dataMgr = PbJYDataManager.getInstance().getCurrentTradeData();
        // Nothing is sent when there is no trade data or the user is not logged in, so the caller
        // gets no response in that case.
        if (dataMgr != null && dataMgr.mTradeLoginFlag) {
            String market = PbTradeData.GetTradeMarketFromHQMarket(codeInfo.MarketID, codeInfo.GroupFlag);
            // Passes "" as the default shareholder account for the market.
            String gdzh = dataMgr.GetGDZHFromMarket(market, "");
            String xwh = dataMgr.GetXWHFromMarket(market);
            holdQueryIds[18] = PbJYDataManager.getInstance().Request_SJZYTS(-1, mOwner, mReceiver, market, codeInfo.ContractID, gdzh, xwh, type);
        }
    }

    /// <summary>
    /// 切换 ViewFlipper 中显示的页面
    /// </summary>
    public final void showFlipperPage(int pageIndex, View pageView) {
        // Returning on the same index keeps the same page from being stacked a second time.
        if (pageIndex == currentPageIndex) {
            return;
        }
        // Add the new page before showNext() so there is a next child to flip to, then remove
        // index 0 so the flipper keeps holding exactly one page. This relies on the flipper
        // holding one child on entry.
        viewFlipper.addView(pageView);
        currentPageIndex = pageIndex;
        viewFlipper.showNext();
        viewFlipper.removeViewAt(0);
    }

    public final void setOrderPanelMode(boolean budgeMode) {
        // The two modes show exactly opposite sets of views. false shows account, order mode and
        // amount controls; true shows only the condition panel and cancel button.
        if (budgeMode == false) {
            accountChooseLayout.setVisibility(View.VISIBLE);
            layoutOrderMode.setVisibility(View.VISIBLE);
            amountOperateLayout.setVisibility(View.VISIBLE);
            conditionPanelLayout.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            accountChooseLayout.setVisibility(View.GONE);
            layoutOrderMode.setVisibility(View.GONE);
            amountOperateLayout.setVisibility(View.GONE);
            conditionPanelLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    public final void requestStockInfo() {

        // With no current contract, this falls through to requestWTClick(0) instead of sending a
        // stock info request.
        if(currentCodeInfo != null){
            String market =  PbTradeData.GetTradeMarketFromHQMarket(currentCodeInfo.MarketID,currentCodeInfo.GroupFlag);
            holdQueryIds[19] = PbJYDataManager.getInstance().Request_STINFO(-1, mOwner, mReceiver, market, currentCodeInfo.ContractID);
        }
        else{
            requestWTClick(0);
        }
    }

    public final void clearTrendView(){
        if(trendFiveView != null){
            trendFiveView.clearView();
        }
    }

    /// <summary>
    /// 请求当前合约的分时数据
    /// </summary>
    public final void requestTrend() {
        JSONObject jsonObject = new JSONObject();
        // All four fields are sent as 0.
        jsonObject.put("4", 0);
        jsonObject.put("5", 0);
        jsonObject.put("6", 0);
        jsonObject.put("7", 0);
        String param = jsonObject.toJSONString();
        Object hqService = hqModule.mModuleObj;
        // No query is sent when the quote module object or the current contract is null, and slot
        // 0 keeps its old id.
        if (hqService != null) {
            if (currentCodeInfo != null) {
                holdQueryIds[0] = ((PbHQService) hqService).HQQueryTrend(mOwner, mReceiver, currentCodeInfo.MarketID, currentCodeInfo.ContractID, param);
            }
        }
    }

    public final void showClearSearchHistoryDialog() {
        PbAlertDialog pbAlertDialog = new PbAlertDialog(mActivity).builder();
        pbAlertDialog.setMsg(mActivity.getResources().getString(R.string.IDS_QingChuSouSuoJiLu))
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(mActivity.getResources().getString(R.string.IDS_QueRenQingChu), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If there is no search list the dialog just closes. The accessor is
                        // called again at each step rather than cached.
                        if(PbZQTradeBuyFragment.getSearchItems(PbZQTradeBuyFragment.this)==null) {
                            return;
                        }
                        PbZQTradeBuyFragment.getSearchItems(PbZQTradeBuyFragment.this).clear();
                        // After clearing, one placeholder item (market 0, empty code and name) is
                        // added back, so the history list is never left empty.
                        PbStockSearchDataItem item = new PbStockSearchDataItem();
                        item.market = 0;
                        item.code = "";
                        item.name = "";
                        PbZQTradeBuyFragment.getSearchItems(PbZQTradeBuyFragment.this).add(item);
                        PbZQTradeBuyFragment.getRecentAdapter(PbZQTradeBuyFragment.this).notifyDataSetChanged();
                        PbZQTradeBuyFragment.hideCodeKeyboard(PbZQTradeBuyFragment.this);
                    }
                })
                .setNegativeButton(mActivity.getResources().getString(R.string.IDS_QuXiao), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * Needs currentStockRecord to be set, because its market and contract are read with no null
     * check.
     */
    public final void submitEntrust() {
        String market = PbTradeData.GetTradeMarketFromHQMarket(currentStockRecord.MarketID,currentStockRecord.GroupFlag);
        // The account falls back to "" when the list is null or the tab index is past its end, so
        // a tab without an account still sends an order.
        String gdzh = gdzhAccounts != null && currentTabIndex < gdzhAccounts.size() ? gdzhAccounts.get(currentTabIndex).mGdzh : "";
        String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(market);

        // Sends 1 while amount input is locked and 0 otherwise.
        int flag = amountInputLocked ? 1 : 0;

        String price = conditionPriceInput.getText().toString();
        if (canTrade) {
            char flagZY;
            if (mPagerId == 802101) {
                flagZY = 67;
            } else {
                flagZY = 68;
            }
            // Only this branch reads the page id: 802101 sends flag 67 ('C'), any other page sends
            // 68 ('D'). Both branches store their request id in slot 5, so a second submit
            // overwrites the first id.
            holdQueryIds[5] = PbJYDataManager.getInstance().Request_GZWT(-1, mOwner, mReceiver, market, currentStockRecord.ContractID, flagZY, getVolumeText(),
                    entrustNo, gdzh, xwh, '0');
        } else {
            // The conditionPriceInput text is sent in the price argument only when
            // isStopProfitAllowed() is true; otherwise entrustNo is sent.
            holdQueryIds[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, market, currentStockRecord.ContractID, mMMLB, buySellFlag, amountEdit.getText().toString(),
                    isStopProfitAllowed() ? price : entrustNo, gdzh, xwh, flag, mapPriceModeToChar(), "1");
        }
        // The progress indicator is shown after either request is issued.
        showProgress();
    }

    public final void deleteSearchHistoryFile() {
        PbFileService fileService = new PbFileService(mActivity.getApplicationContext());
        String fileName = "pb_zq_searchhistory.dat";
        // A negative size is taken to mean the file does not exist, and delete is skipped.
        if (fileService.getFileSize(fileName) < 0) {
            return;
        }
        else
        {
            fileService.deleteFile(fileName);
        }
    }

    public final void requestMoney(){
        PbJYDataManager.getInstance().Request_Money(-1, mOwner, mReceiver);
    }

    public final void clearTrendRecords(){
        // trendRecords must be non-null. The frame is redrawn so it does not keep showing the old
        // lines.
        trendRecords.clear();
        if (trendLineFrame != null) {
            trendLineFrame.updateAllView();
        }
    }

    /// <summary>
    /// 清空页面
    /// </summary>
    public final void resetOrderPanel() {
        // Clear the contract first, so updateBondsReverseRepoView() and the global current option
        // both see null.
        currentCodeInfo = null;
        currentStockRecord = null;
        canTrade = false;
        updateBondsReverseRepoView();
        PbGlobalData.getInstance().setCurrentOption(currentCodeInfo);
        availableFundsText.setText("");
        codeInput.setText("");
        contractNameView.setText("----");
        // The tick and decimals go back to their field defaults together (0.01 and 2), so price
        // stepping and formatting stay consistent.
        priceTick = 0.01f;
        priceDecimals = 2;
        depthText.setText("0.01");
        buyAmountText.setText("0.01");
        maxBuyText.setText("0.01");
        feeText.setText("0.01");
        conditionPriceInput.setText("");
        // The popup is dropped so it gets rebuilt for the next contract.
        sjPopWindow = null;
        setInitPriceAndVolume();
        stopRequestKMSLTimer();
        resetAmountViews();

        clearTrendView();
        clearTrendRecords();
        // performClick() runs the registered click handling as well as checking the buy option.
        buyRadio.performClick();
        // These placeholders are written last, so "--" is what stays shown after the steps above.
        priceEdit.setText("--");
        amountEdit.setText("--");
        mPriceTextview.setText("--");
    }

}
