package com.galrero.pbmobile.trade;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.PbHQService;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbViewFlipper;
import com.galrero.pbmobile.customui.PbZqCCView;
import com.galrero.pbmobile.customui.PbZqGdPopWindow;
import com.galrero.pbmobile.customui.PbZqTrendFiveView;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.platform.PbPlatMainController;
import com.galrero.uimanager.data.PbCodeInfo;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTrendRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter,
        PbOnThemeChangedListener {
    public JSONArray accountJsonArray;
    public RelativeLayout accountChooseLayout;
    public TextView amountText;
    public TextView countLabelText;
    public RadioButton bestAskRadio;
    public RadioButton bestBidRadio;
    public RadioButton buyPtRadio;
    public RadioButton buyRadioButton;
    public RadioButton buyMqRadio;
    public RadioButton customPriceRadio;
    public RadioButton firstRadioButton;
    public RadioButton mqhkRadio;
    public RadioButton lastPriceRadio;
    public Button cancelButton;
    public int mReceiver;
    public RadioGroup mRzRqBuyChoose;
    public RadioGroup mRzRqSellChoose;
    public ArrayList<String> mTradeWTBHArray;
    public int mOwner;
    public char mMMLB;
    public PbModuleObject moduleObject;
    public JSONObject moneyInfo;
    public RadioGroup directionGroup;
    public TextView kmslBuyView;
    public TextView kmslSellView;
    public TextView mBtnBuySell;
    public LinearLayout mBtnBuySellBtnPar;
    public PbAutoScaleTextView mPriceTextview;
    public JSONObject holdStockJson;
    public RadioButton buyRadio;
    public RadioButton holdRadio;
    public int mViewSwitcherIndex = 0;
    public View marketPriceLayout;
    public ImageView searchIcon;
    public EditText amountEdit;
    /**
     * 选择的合约名称
     */
    public TextView contractNameView;
    public LinearLayout layoutOrderMode;
    public LinearLayout conditionPanelLayout;
    public LinearLayout accountPopLayout;
    public Button btnOrderAction;
    public PbModuleObject hqModule;
    public ArrayList<PbCodeInfo> codeInfoList;
    public PbCodeInfo currentCodeInfo = null;
    public int[] holdQueryIds;
    public TextView holdingPanelText;
    public RelativeLayout amountOperateLayout;
    public TextView availableAmountText;
    public TextView codeInput2;
    public TextView availableLabelText;
    public View buyPanelView;
    public View fzPanel;
    public View addAmountButton;
    public View addPriceButton;
    public View contentView;
    public TextView changeText;
    public TextView countUnitLabel;
    public PbAutoScaleTextView availableText;
    public TextView buyPriceLabel;
    public PbAutoScaleTextView availableText2;
    public TextView limitDownLabel;
    public PbAutoScaleTextView limitUpText;
    public TextView lowerLimitText;
    public PbAutoScaleTextView limitPriceText;
    public PbAutoScaleTextView changeText2;
    public ArrayList<PbTrendRecord> trendRecords;

    public TextView depthText;
    public TextView buyAmountText;
    public EditText priceEdit;
    public TextView feeText;

    public View historyPanel;
    public View pricePanelView;
    public TextView maxBuyText;
    public View buyLayoutView;
    public EditText conditionPriceInput;
    public TextView amountLabel;
    public TextView availableFundsText;
    public TextView amountTextView;

    public TextView accountPopList;
    public PopupWindow accountPopWindow;
    public PbViewFlipper viewFlipper;

    /**
     * 当前页索引
     */
    public int currentPageIndex = 0;
    public TextView buyVolumeText;

    public TextView[] keyboardTextViews;
    public TextView[] countTabLabels;
    public PbZqTrendFiveView trendFiveView;
    public PbZqCCView ccView;

    public boolean mIsBuyOrSellView = true;
    public View mView;
    public GestureDetector gestureDetector;

    public ArrayList<Integer> mWTRequestCodeArray;
    public int priceDecimals = 2;
    public JSONObject accountInfoJson;

    public int[] amountPair;

    public boolean isAutoRefresh = false;

    public double amountValue;
    public float amountRatio;

    /**
     * Keeps the text as it was before each edit, so afterTextChanged can tell whether the price
     * really changed.
     */
    public class ZQPriceTextWatcher implements TextWatcher {
        public String lastText;
        public EditText priceEdit;
        public EditText amountEdit;

        public ZQPriceTextWatcher(EditText pEdit, EditText aEdit) {
            this.priceEdit = pEdit;
            this.amountEdit = aEdit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            this.lastText = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int len = priceEdit.getText().length();
            // Moves the cursor to the end after every edit. Changing the selection does not change
            // the text, so this watcher is not triggered again.
            priceEdit.setSelection(len);
            // Empty text and a missing stock record both leave the amount untouched.
            if (len > 0) {
                if (getCurrentStockRecord(PbZQTradeBuyFragment.this) != null) {
                    // This returns when the trimmed text equals the text before the edit. For
                    // example, typing a trailing space after "10.5" gives "10.5", which matches,
                    // so no recalculation runs.
                    if (priceEdit.getText().toString().trim().equalsIgnoreCase(lastText)) {
                        return;
                    }
                    // A price edit recalculates from the number in the amount field.
                    int priceInt = PbSTD.StringToInt(amountEdit.getText().toString().trim());
                    updateAmount(PbZQTradeBuyFragment.this, priceInt);
                }
            }
        }
    }

    public class ZQAmountTextWatcher implements TextWatcher {
        public String lastText;
        public EditText amountEdit;

        public ZQAmountTextWatcher(EditText aEdit) {
            this.amountEdit = aEdit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            this.lastText = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int len = amountEdit.getText().length();
            amountEdit.setSelection(len);
            if (len > 0) {
                // Unlike the price watcher, every non-empty change recalculates, even when the
                // text is unchanged.
                if (getCurrentStockRecord(PbZQTradeBuyFragment.this) != null) {
                    int amountInt = PbSTD.StringToInt(amountEdit.getText().toString().trim());
                    updateAmount(PbZQTradeBuyFragment.this, amountInt);
                }
            }
        }
    }

    /**
     * Builds one quote subscription that merges the chosen contract, every held position and
     * codeInfoList. Entries are deduplicated by MarketID plus a case-insensitive ContractID. It
     * must run after initData, because hqModule and holdQueryIds are created there.
     */
    public final void subscribeHoldStockQuotes(PbCodeInfo option, ArrayList<PbCodeInfo> codeinfos) {
        int i, j, n;
        // The caller's list is appended to in place; a fresh list is used only when none is
        // passed.
        if (codeinfos == null) {
            codeinfos = new ArrayList<PbCodeInfo>();
        }

        boolean isbFind = true;
        boolean IsNeed = true;
        // A null option keeps the previously chosen currentCodeInfo rather than clearing it.
        if (option != null) {
            currentCodeInfo = option;
        }

        if (currentCodeInfo != null) {
            // This check uses list contains, unlike the field-by-field comparisons in the loops
            // below.
            if (!codeinfos.contains(currentCodeInfo)) {
                codeinfos.add(currentCodeInfo);
            }
        }

        // n follows the list size and is bumped on every add, so later holdings are also compared
        // against ones appended earlier in this pass. Two positions in the same contract therefore
        // yield one entry.
        n = codeinfos.size();
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        holdStockJson = tradeData.GetHoldStock();
        // The loop reads a deep copy of the hold data. accountInfoJson is replaced on every call,
        // dropping the empty object set in initData.
        accountInfoJson = PbTradeData.deepCopy(holdStockJson);
        if (accountInfoJson != null) {
            JSONArray dataJsonArray = (JSONArray) accountInfoJson.get("data");//持仓查询返回集合

            if (dataJsonArray != null) {
                for (i = 0; i < dataJsonArray.size(); i++) {
                    JSONObject jsonObject = (JSONObject) dataJsonArray.get(i);
                    String stTradeMarketId = jsonObject.getAsString("54");//持仓市场
                    String tradeCode = jsonObject.getAsString("63");

                    StringBuffer hqCode = new StringBuffer();
                    // This turns the trade market and code into quote market and code; the last
                    // buffer is filled but not read here.
                    int marketId = PbTradeData
                            .GetHQMarketAndCodeFromTradeMarketAndCode(
                                    stTradeMarketId, tradeCode,
                                    hqCode, new StringBuffer());

                    IsNeed = true;
                    for (j = 0; j < n; j++) {
                        if (marketId == codeinfos
                                .get(j).MarketID
                                && hqCode
                                .toString()
                                .equalsIgnoreCase(
                                        codeinfos
                                                .get(j).ContractID)) {
                            IsNeed = false;
                            break;
                        }
                    }
                    if (IsNeed == true) {
                        // A market id outside the short range wraps when cast.
                        PbCodeInfo tempCodeinfo = new PbCodeInfo(
                                (short) marketId, hqCode.toString());
                        codeinfos.add(tempCodeinfo);
                        n++;
                    }
                }
            }
        }

        // A null codeInfoList is skipped by the loop condition.
        for (j = 0; codeInfoList != null && j < codeInfoList.size(); j++) {
            isbFind = true;
            PbCodeInfo item = codeInfoList.get(j);
            for (i = 0; i < n; i++) {
                if (item.MarketID == codeinfos.get(i).MarketID
                        && item.ContractID.equalsIgnoreCase(codeinfos
                        .get(i).ContractID)) {
                    isbFind = false;
                    break;
                }
            }
            if (isbFind) {
                codeinfos.add(item);
                n++;
            }
        }

        // Each entry becomes {"2": market id as text, "3": contract id}, and the array is wrapped
        // under "1". For example, market 1000 and code "600000" give {"2":"1000","3":"600000"}.
        PbJSONArray marketIDArray = new PbJSONArray();
        for (i = 0; i < codeinfos.size(); i++) {
            PbCodeInfo tmp = codeinfos.get(i);
            PbJSONObject marketItem = new PbJSONObject();
            marketItem.put("2", PbSTD.IntToString(tmp.MarketID),
                    false);

            marketItem.put("3", tmp.ContractID, false);

            marketIDArray.add(marketItem.getString());
        }

        PbJSONObject listInJson = new PbJSONObject();
        listInJson.put("1", marketIDArray.getString(), true);
        String jsonString = listInJson.toJSONString();
        // If the quote module was not found, nothing is sent and holdQueryIds[1] keeps its
        // previous value.
        if (hqModule.mModuleObj != null) {
            holdQueryIds[1] = ((PbHQService) hqModule.mModuleObj)
                    .HQSubscribe(mOwner, mReceiver, 0,
                            jsonString);
        }
    }

    /**
     * Must run after mView is inflated. Only the buy group is shown and given a listener here; the
     * sell group starts hidden for every account type.
     */
    public void initBuySellBtnView() {
        if (isRZRQAccount()) {
            // The side code depends on the account type: 'g' for RZRQ accounts, '0' otherwise.
            mMMLB = 'g';
        } else {
            mMMLB = '0';
        }
        mIsBuyOrSellView = true;
        mRzRqBuyChoose = (RadioGroup) mView
                .findViewById(R.id.pb_zq_xd_rzrq_buy_viewchoose);
        mRzRqSellChoose = (RadioGroup) mView
                .findViewById(R.id.pb_zq_xd_rzrq_sell_viewchoose);

        if (isRZRQAccount()) {
            mRzRqBuyChoose.setVisibility(View.VISIBLE);
            mRzRqSellChoose.setVisibility(View.GONE);
            mRzRqBuyChoose.setOnCheckedChangeListener(this);
        } else {
            mRzRqBuyChoose.setVisibility(View.GONE);
            mRzRqSellChoose.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        int selectedIndex = -1;
        if (bundle != null) {
            PbCodeInfo option = new PbCodeInfo();
            // The global option changes only when both a nonzero market and a non-empty code were
            // passed; otherwise the earlier selection stays.
            option.MarketID = bundle.getShort("STOCK_MARKET");

            option.ContractID = bundle.getString("STOCK_CODE");

            if (option.MarketID != 0 && option.ContractID != null &&
                    !option.ContractID.isEmpty())
                PbGlobalData.getInstance().setCurrentOption(option);

            // A missing "PageId" key reads as 0; -1 is left only when there are no arguments at
            // all.
            selectedIndex = bundle.getInt("PageId");
        }
        if (isRZRQAccount()) {
            checkRzrqRadio(selectedIndex);
        }
        // mOwner and mReceiver are passed to HQSubscribe, so they must be set before any
        // subscription is made.
        initPageInfo();

        hqModule = new PbModuleObject();
        PbPlatMainController.getInstance().queryModule("PbModuleHQ", 0,hqModule);

        moduleObject = new PbModuleObject();
        PbPlatMainController.getInstance().queryModule("PbModuleTrade", 0,
                moduleObject);

        // Subscription results are kept by slot; subscribeHoldStockQuotes writes slot 1.
        holdQueryIds = new int[20];
        mWTRequestCodeArray = new ArrayList<Integer>();
        mTradeWTBHArray = new ArrayList<String>();
        amountPair = new int[2];

        // These reset to empty objects so later reads find a value before any query result
        // arrives.
        holdStockJson = new JSONObject();
        accountInfoJson = new JSONObject();
        moneyInfo = new JSONObject();

        accountJsonArray = new JSONArray();

        trendRecords = PbGlobalData.getInstance().getTrendDataArray();

        loadSelfStockList();
        loadShareholderList();
        loadZjRecords();

        // Runs last, after every field the load calls and subclasses may use has been allocated.
        super.initData();
    }

    public void initNetWorkStateLayout() {
        mConnectStateLayout = (RelativeLayout) mView.findViewById(R.id.rl_hq_connect_state);
        mConnectStateText = (TextView) mView.findViewById(R.id.tv_hq_connect_state);
    }

    public void initPageInfo() {
        // The same number serves as owner, receiver and page id.
        mOwner = 802101;
        mReceiver = 802101;
        mPagerId = 802101;
    }

    @Override
    public View initView() {
        mView = mActivity.getLayoutInflater().inflate(R.layout.pb_jy_zq_buy_frag,
                null);

        availableFundsText = (TextView) mView.findViewById(R.id.tv_zq_chose_gudong);

        accountChooseLayout = (RelativeLayout) mView.findViewById(R.id.zq_zh_choose_lay);
        // A new popup is built on every click with the current shareholder list, and it is
        // anchored below the funds text.
        accountChooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareholderPopWindow(PbZQTradeBuyFragment.this,
                        new PbZqGdPopWindow(getHostActivity(PbZQTradeBuyFragment.this),
                                getShareholderList(PbZQTradeBuyFragment.this),
                                getAvailableFundsText(PbZQTradeBuyFragment.this),
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The shareholder is selected first and the popup dismissed
                                // afterwards; the null check covers a popup that was never stored.
                                selectShareholder(PbZQTradeBuyFragment.this, position);

                                if (getShareholderPopWindow(PbZQTradeBuyFragment.this) != null) {
                                    getShareholderPopWindow(PbZQTradeBuyFragment.this).dismiss();
                                }
                            }
                        }));

                getShareholderPopWindow(PbZQTradeBuyFragment.this)
                        .showAsDropDown(getAvailableFundsText(PbZQTradeBuyFragment.this), 0, 0);
            }
        });

        layoutOrderMode = (LinearLayout) mView
                .findViewById(R.id.llayout_zq_jy_stock_info);
        conditionPanelLayout = (LinearLayout) mView
                .findViewById(R.id.llayout_zq_jy_order_serach_view_down);
        amountOperateLayout = (RelativeLayout) mView
                .findViewById(R.id.llayout_zq_jy_order_view);

        cancelButton = (Button) mView.findViewById(R.id.zq_search_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSearchView(PbZQTradeBuyFragment.this, false);
                if (getDigitKeyboard(PbZQTradeBuyFragment.this) != null) {
                    getDigitKeyboard(PbZQTradeBuyFragment.this).dismiss();
                }
            }
        });

        // The order panel is put in its normal mode before the search views are set up.
        setOrderPanelMode(false);

        initSearchViews();

        contractNameView = (TextView) mView.findViewById(R.id.zq_jy_tv_stock_name);

        searchIcon = (ImageView) mView.findViewById(R.id.zq_jy_iv_hq_detail);
        searchIcon.setOnClickListener(this);
        updateContractName();

        // 5档行情
        changeText = (TextView) mView.findViewById(R.id.zq_jy_tv_nowzd);
        countUnitLabel = (TextView) mView.findViewById(R.id.zq_jy_tv_sellpricetext);
        availableText = (PbAutoScaleTextView) mView.findViewById(R.id.zq_jy_tv_sellprice);

        buyPriceLabel = (TextView) mView.findViewById(R.id.zq_jy_tv_buypricetext);
        availableText2 = (PbAutoScaleTextView) mView.findViewById(R.id.zq_jy_tv_buyprice);
        changeText2 = (PbAutoScaleTextView) mView.findViewById(R.id.zq_jy_tv_dtprice);

        limitPriceText = (PbAutoScaleTextView) mView.findViewById(R.id.zq_jy_tv_nowprice);

        limitDownLabel = (TextView) mView.findViewById(R.id.zq_jy_tv_ztpricetext);
        limitUpText = (PbAutoScaleTextView) mView.findViewById(R.id.zq_jy_tv_ztprice);

        lowerLimitText = (TextView) mView.findViewById(R.id.zq_jy_tv_dtpricetext);

        contentView = mView.findViewById(R.id.pb_jy_zq_price_type);
        contentView.setOnClickListener(this);
        holdingPanelText = (TextView) mView.findViewById(R.id.tv_pb_jy_type_choose);

        // 价格缩减面板
        fzPanel = mView.findViewById(R.id.zq_reduceprice);
        fzPanel.setOnClickListener(this);

        // 价格累加面板
        addPriceButton = mView.findViewById(R.id.zq_addprice);
        addPriceButton.setOnClickListener(this);

        // 委托缩减面板
        buyPanelView = mView.findViewById(R.id.zq_reduceamount);
        buyPanelView.setOnClickListener(this);

        // 委托累加面板
        addAmountButton = mView.findViewById(R.id.zq_addamount);
        addAmountButton.setOnClickListener(this);

        depthText = (TextView) mView.findViewById(R.id.zqdownmin);
        buyAmountText = (TextView) mView.findViewById(R.id.zqupmin);
        buyLayoutView = mView.findViewById(R.id.pb_gp_trade_sj_price_re);
        maxBuyText = (TextView) mView.findViewById(R.id.pb_gp_trade_sj_price_down_min);
        feeText = (TextView) mView.findViewById(R.id.pb_gp_trade_sj_price_up_min);
        marketPriceLayout = mView.findViewById(R.id.pb_gp_trade_sj_all);
        buyLayoutView.setOnClickListener(this);

        // 缩减价格面板
        historyPanel = mView.findViewById(R.id.pb_gp_trade_sj_price_zq_reduceprice);
        historyPanel.setOnClickListener(this);

        // 累加价格面板
        pricePanelView = mView.findViewById(R.id.pb_gp_trade_sj_price_zq_addprice);
        pricePanelView.setOnClickListener(this);

        // 价格编辑区
        conditionPriceInput = (EditText) mView.findViewById(R.id.pb_gp_trade_sj_price_ed);

        countLabelText = (TextView) mView.findViewById(R.id.zqdownmin2);
        amountText = (TextView) mView.findViewById(R.id.zqupmin2);

        priceEdit = (EditText) mView.findViewById(R.id.pb_zq_price);
        amountEdit = (EditText) mView.findViewById(R.id.pb_zq_amount);

        // The price watcher also holds the amount field, since a price change recalculates from
        // the entered amount.
        priceEdit.addTextChangedListener(new ZQPriceTextWatcher(priceEdit, amountEdit));
        amountEdit.addTextChangedListener(new ZQAmountTextWatcher(amountEdit));

        kmslBuyView = (TextView) mView.findViewById(R.id.jy_max_buy_amount);
        kmslSellView = (TextView) mView.findViewById(R.id.jy_max_sell_amount);
        mBtnBuySell = (TextView) mView.findViewById(R.id.btn_jy_zq_buy_sell);
        mBtnBuySellBtnPar = (LinearLayout) mView.findViewById(R.id.btn_jy_zq_buy_sell_ll);
        mPriceTextview = (PbAutoScaleTextView) mView.findViewById(R.id.tv_jy_zq_buy_sell_price);
        mBtnBuySellBtnPar.setOnClickListener(this);

        buyPtRadio = (RadioButton) mView
                .findViewById(R.id.pb_zq_rzrq_ptmr_radio);
        buyRadioButton = (RadioButton) mView
                .findViewById(R.id.pb_zq_rzrq_rzmr_radio);
        buyMqRadio = (RadioButton) mView
                .findViewById(R.id.pb_zq_rzrq_mqhq_radio);
        customPriceRadio = (RadioButton) mView
                .findViewById(R.id.pb_zq_rzrq_ptmc_radio);
        firstRadioButton = (RadioButton) mView
                .findViewById(R.id.pb_zq_rzrq_rqmc_radio);
        mqhkRadio = (RadioButton) mView
                .findViewById(R.id.pb_zq_rzrq_mqhk_radio);

        // Needs the RZRQ radio buttons found above to exist in mView.
        initBuySellBtnView();
        btnOrderAction = (Button) mView.findViewById(R.id.btn_jy_zq_reset);

        mPriceTextview = (PbAutoScaleTextView) mView.findViewById(R.id.tv_jy_zq_buy_sell_price);
        btnOrderAction.setOnClickListener(this);

        directionGroup = (RadioGroup) mView.findViewById(R.id.pb_zq_xd_viewchoose);
        directionGroup.setOnCheckedChangeListener(this);

        buyRadio = (RadioButton) mView.findViewById(R.id.pb_zq_wd_radio);
        holdRadio = (RadioButton) mView.findViewById(R.id.pb_zq_cc_radio);
        bestBidRadio = (RadioButton) mView.findViewById(R.id.pb_zq_kc_radio);
        bestAskRadio = (RadioButton) mView.findViewById(R.id.pb_zq_zs_radio);
        lastPriceRadio = (RadioButton) mView.findViewById(R.id.pb_zq_zx_radio);

        viewFlipper = (PbViewFlipper) mView.findViewById(R.id.pb_zq_xd_flipper);
        viewFlipper.setOnTouchListener(this);
        viewFlipper.setLongClickable(true);

        buyVolumeText = (TextView) mView.findViewById(R.id.pb_jy_zq_zzc);
        codeInput2 = (TextView) mView.findViewById(R.id.pb_jy_zq_zzc_amount);
        availableLabelText = (TextView) mView.findViewById(R.id.pb_jy_zq_ky);
        availableAmountText = (TextView) mView.findViewById(R.id.pb_jy_zq_ky_amount);

        // These two arrays are index-aligned: each label in keyboardTextViews pairs with the value
        // at the same index in countTabLabels.
        keyboardTextViews = new TextView[]{buyVolumeText, availableLabelText};
        countTabLabels = new TextView[]{codeInput2, availableAmountText};

        // Must be set before the five-level and holdings views are built, because they are created
        // with this handler.
        mBaseHandler = messageHandler;

        // Index 0 opens on the five-level quote view, any other value on the holdings view;
        // currentPageIndex is set to match. Each view is created once and reused.
        if (mViewSwitcherIndex == 0) {
            buyRadio.setChecked(true);
            if (trendFiveView == null) {
                trendFiveView = new PbZqTrendFiveView(mActivity, messageHandler);
            }
            currentPageIndex = 0;
            viewFlipper.addView(trendFiveView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            holdRadio.setChecked(true);
            if (ccView == null) {
                ccView = new PbZqCCView(mActivity, messageHandler);
            }
            currentPageIndex = 1;
            viewFlipper.addView(ccView);
        }

        bindInputListeners();
        setInitPriceAndVolume();

        initNetWorkStateLayout();

        gestureDetector = new GestureDetector(mActivity, new PbZqGestureListener());
        // Auto refresh is enabled only after all views and listeners are wired.
        isAutoRefresh = true;

        initViewColors();
        return mView;
    }
}
