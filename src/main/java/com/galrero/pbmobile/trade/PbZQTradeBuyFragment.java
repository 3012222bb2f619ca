package com.galrero.pbmobile.trade;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbIniFile;
import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbByteBuffer;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.PbHQService;
import com.galrero.hqunit.PbNameTable;
import com.galrero.hqunit.PbNameTableItem;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbViewFlipper;
import com.galrero.pbmobile.customui.PbZqCCView;
import com.galrero.pbmobile.customui.PbZqFZView;
import com.galrero.pbmobile.customui.PbZqGdPopWindow;
import com.galrero.pbmobile.customui.PbZqKCView;
import com.galrero.pbmobile.customui.PbZqKYView;
import com.galrero.pbmobile.customui.PbZqSelfView;
import com.galrero.pbmobile.customui.PbZqTrendFiveView;
import com.galrero.pbmobile.customui.ToastUtils;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockZMKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbZqOrderCountKeyBoard;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.stockdetail.common.trendline.PbTrendLineFrame;
import com.galrero.pbmobile.trade.adapter.PbZQTradeSearchAdapter;
import com.galrero.pbmobile.trade.fingerprint.PbUiFingerPrintController;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbStockSigningListReader;
import com.galrero.platform.PbPlatMainController;
import com.galrero.uimanager.data.PbCodeInfo;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbHQDataManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbSelfStockManager;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.PbTradeZJRecord;
import com.galrero.uimanager.data.PbTrendRecord;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener {
    // order type and direction
    public static final int Btn_WT_All = 104;
    public static final int Btn_WT_Buy = 0;
    /**
     * Btn_WT_Buy2Open shares the value 104 with Btn_WT_All above, so a comparison against one of
     * them also matches the other; the plain buy and sell pair 0 and 1 sit apart from the
     * 100-range open and close codes.
     */
    public static final int Btn_WT_Buy2Open = 104;    		// 买入平仓>>>开仓
    public static final int Btn_WT_BuyClose = 103;     	// 买入平仓
    public static final int Btn_WT_BuyOpen = 100;    		// 买入开仓
    public static final int Btn_WT_Sell = 1;
    public static final int Btn_WT_Sell2Ping = 105;    	// 卖出开仓>>>平仓
    public static final int Btn_WT_SellClose = 101;    	// 卖出平仓
    public static final int Btn_WT_SellOpen = 102;    		// 卖出开仓
    /**
     * Seconds the amount estimate popup stays on screen: submitPriceAfterDelay posts
     * dismissPopupTask after ESTIMATE_MONEY_POP_SHOW_TIME * 1000, so 3 gives a 3000 ms delay.
     */
    public static final int ESTIMATE_MONEY_POP_SHOW_TIME = 3;
    /**
     * The same file name also appears as SEARCH_HIS_FILE and as string literals in
     * loadSearchHistory and deleteSearchHistoryFile, so renaming the history file means changing
     * every copy, or the reader and the writer will use different files.
     */
    public static final String FILENAME_ZQ_SEARCH_HISTORY = "pb_zq_searchhistory.dat";
    /**
     * filterSearchResults stops collecting matches at 100 through a literal of its own rather than
     * this constant, so the two values have to be kept equal by hand.
     */
    public static final int MAX_COUNT_SEARCH_RESULT = 100;
    /**
     * Modes 0 to 2 are the quote-based price types that resolvePriceText reads from the live
     * record and that the 超一 key may step by one tick; currentPriceMode uses -1 for a typed limit
     * price and larger values for market order types.
     */
    public static final int PRICE_MODE_DSJ = 0;        //对手价
    public static final int PRICE_MODE_GDJ = 2;        //挂单价
    public static final int PRICE_MODE_ZXJ = 1;        //最新价
    public static final String TAG = "PbGPTradeBuyFragment";
    /**
     * Page numbers of the lower flipper, matching the literals switchView takes: 0 trendFiveView,
     * 1 ccView, 2 kcView, 3 trendLineFrame, 4 selfView, 5 fzView and 6 kyView; mViewSwitcherIndex
     * and currentPageIndex use the same numbering.
     */
    public static final int VIEW_CC = 1;                   //持仓
    public static final int VIEW_FZ = 5;
    public static final int VIEW_KC = 2;
    public static final int VIEW_KR = 6;
    public static final int VIEW_WD = 0;
    public static final int VIEW_ZS = 3;
    public static final int VIEW_ZX = 4;
    public TextView amountLabel;
    /**
     * Second side flag of an order: requestWTClick sets '0' on the buy paths and '1' on the sell
     * paths, and submitEntrust passes it to Request_WT next to mMMLB.
     */
    public char buySellFlag;
    public RelativeLayout accountChooseLayout;
    public TextView[] directTabs;
    public TextView depthText;
    /**
     * Value views, paired by position with keyboardTextViews: initView fills both arrays with two
     * views, and updateRecordDetails writes the value of zjRecords entry j into countTabLabels[j]
     * and its title into keyboardTextViews[j].
     */
    public TextView[] countTabLabels;
    /**
     * Price text of the order being confirmed: requestWTClick sets it from resolvePriceText or
     * replaces it with the name of a market order type, and submitEntrust sends it unless the
     * protection price takes its place.
     */
    public String entrustNo;
    /**
     * Rebuilt on every click of the account row in initView, so it always lists the gdzhAccounts
     * contents of that moment.
     */
    public PbZqGdPopWindow shareholderPopWindow;
    public Button cancelButton;
    /**
     * Read only by requestWTClick when its tag is 102 and amountInputLocked is false, where it
     * scales the typed volume.
     */
    public float amountRatio;
    /**
     * Index into gdzhAccounts of the chosen shareholder account, set by selectGdzhAccount;
     * submitEntrust sends that account only while the index is below the list size, and an empty
     * string otherwise.
     */
    public int currentTabIndex;
    public Button btnOrderAction;
    public double amountValue;
    public LinearLayout layoutOrderMode;
    public GestureDetector gestureDetector;
    /**
     * Trade module handle that initData fills through queryModule with the name PbModuleTrade.
     */
    public PbModuleObject moduleObject;
    public LinearLayout conditionPanelLayout;
    public RadioGroup directionGroup;
    /**
     * Quote module handle from initData; its mModuleObj is cast to PbHQService by
     * subscribeHoldStockQuotes and requestTrend, and both skip their request while it is null.
     */
    public PbModuleObject hqModule;
    public RelativeLayout amountOperateLayout;
    public RadioButton buyRadioButton;
    public PbAutoCompleteTextView codeInput;
    public RadioButton firstRadioButton;
    public ImageView clearCodeIcon;
    public TextView errorText;
    public RadioButton wdRadio;
    public ImageView searchIcon;
    public RadioButton buyMqRadio;
    public int[] buyButtonText;
    public TextView countLabelText;
    public RadioButton mqhkRadio;
    /**
     * The array returned by PbGlobalData.getTrendDataArray; the handler and clearTrendRecords
     * clear and refill it in place instead of replacing it, so the reference taken in initData
     * stays the one held in global data.
     */
    public ArrayList<PbTrendRecord> trendRecords;
    public TextView amountText;
    public RadioButton buyPtRadio;
    public TextView buyVolumeText;
    public RadioButton zxRadio;
    public PbAlertDialog confirmDialog;
    public TextView buyAmountText;
    public RadioButton kcRadio;
    public TextView maxBuyText;
    public RadioButton zsRadio;
    public int[] confirmButtonText;
    public PbAutoScaleTextView limitUpText;
    public RadioButton customPriceRadio;
    public TextView lowerLimitText;
    public PbViewFlipper viewFlipper;
    public TextView changeText;
    public PbAutoScaleTextView changeText2;
    /**
     * Price type popup, built on the first click of the price type button; resetOrderPanel drops
     * it so the next click builds one for the current market again.
     */
    public PbQqSJPopWindow sjPopWindow;
    public PbAutoScaleTextView availableText;
    public PbTrendLineFrame trendLineFrame;                   //分时图
    public Dialog dialog;
    public View buyPanelView;
    /**
     * 买卖五档
     */
    public PbZqTrendFiveView trendFiveView;
    public TextView countUnitLabel;
    public PbZqCCView ccView;
    public View pricePanelView;
    public PbZqFZView fzView;
    public String cachedText;
    public View marketPriceLayout;
    public PbZqKCView kcView;
    public TextView feeText;
    public PbZqSelfView selfView;
    public TextView availableLabelText;
    public PbZqKYView kyView;
    //是否为债券逆回购
    public boolean canTrade;
    public TextView availableFundsText;
    /**
     * Holdings object as returned by the trade data's GetHoldStock; accountInfoJson keeps a deep
     * copy of it that the lists and volume lookups index.
     */
    public JSONObject holdStockJson;
    public View addPriceButton;
    /**
     * Money object that updateZJData replaces with GetMoney; updateRecordDetails reads its data
     * array to fill the summary labels.
     */
    public JSONObject moneyInfo;
    public View fzPanel;
    /**
     * Deep copy of the last successful 7106 reply, kept so selectContractFromList reads the same
     * rows that kyView was given.
     */
    public JSONObject balanceJson;
    public View addAmountButton;
    /**
     * Deep copy of the last successful 7006 reply, kept so selectCommodityFromList reads the same
     * rows that fzView was given.
     */
    public JSONObject accountJson;
    /**
     * Protection limit price box, shown for market order types when isStopProfitAllowed; its ±
     * buttons step it by priceTick, and submitEntrust sends its text in place of entrustNo in that
     * case.
     */
    public EditText conditionPriceInput;
    /**
     * Deep copy of holdStockJson; selectOptionFromList and getHoldableVolume index rows of its
     * data array, so it has to be refreshed together with the holdings list or a row number would
     * point at a different position.
     */
    public JSONObject accountInfoJson;
    public View buyLayoutView;
    public JSONArray holdStockArray;
    public View contentView;
    // trading account
    public ArrayList<PbGdzhData> gdzhAccounts;        // 交易账号
    public View subtractPriceButton;
    // trading target
    public ArrayList<PbCodeInfo> codeInfoList;
    public TextView availableAmountText;
    public TextView amountTextView;
    public TextView mBtnBuySell;
    public LinearLayout mBtnBuySellBtnPar;
    /**
     * Business type character of the order. initBuySellBtnView sets 'g' for a credit account and
     * '0' otherwise, requestWTClick sets it per side and credit type, and resolvePriceText
     * receives it, where isFlagChar treats '1', 'h', 'b', 'd' and 'D' as the sell side.
     */
    public char mMMLB;
    /**
     * Owner and receiver ids passed with every trade and quote request made here; initPageInfo
     * sets both to 802101.
     */
    public int mOwner;
    public PbAutoScaleTextView mPriceTextview;
    public int mReceiver;
    //融资融券相关
    public RadioGroup mRzRqBuyChoose;
    public RadioGroup mRzRqSellChoose;
    public ArrayList<String> mTradeWTBHArray;
    public View mView;
    /**
     * Request numbers of pending order requests; a 6021 reply whose number is in this list removes
     * it, and auto refresh is switched back on only once the list is empty.
     */
    public ArrayList<Integer> mWTRequestCodeArray;
    public EditText priceEdit;
    public PbQQCodePriceKeyBoard priceKeyBoard;
    public EditText amountEdit;
    public PbZqOrderCountKeyBoard orderCountKeyBoard;
    public LinearLayout estimatePopLayout;
    public PbStockDigitKeyBoard digitKeyBoard;
    public TextView codeNameText;
    public PbStockZMKeyBoard zmKeyBoard;
    public PopupWindow estimatePopWindow;
    public ListView fastSearchListView;
    /**
     * 选择的合约名称
     */
    public TextView contractNameView;
    public ListView historyListView;
    public TextView kmslBuyView;
    public View historyPanel;
    public TextView kmslSellView;
    public PbZQTradeSearchAdapter searchAdapter;
    public TextView buyPriceLabel;
    public PbZQTradeSearchAdapter historyAdapter;
    public ArrayList<PbTradeZJRecord> zjRecords;
    public ArrayList<PbStockSearchDataItem> mSearchSourceItems;
    public TextView amountLabel2;
    public ArrayList<PbStockSearchDataItem> searchResultItems;
    public TextView holdingPanelText;
    public ArrayList<PbStockSearchDataItem> searchHistoryItems;
    public TextView limitPriceText;
    public PbAlertDialog entrustTipDialog;
    /**
     * True selects the buy side: default volumes come from getDefaultOrderCount, procTypeInput
     * divides the maximum buyable amount and requestKMSL uses the buy type. False switches these
     * to getHoldableVolume and the sell type.
     */
    public boolean mIsBuyOrSellView = true;
    /**
     * 当前页索引
     */
    public int currentPageIndex = 0;
    /**
     * Stays false until initView finishes; updateRecordDetails and updateKMSLView do nothing
     * before then.
     */
    public boolean isAutoRefresh = false;
    public PbCodeInfo currentCodeInfo = null;
    /**
     * 当前的股票信息
     */
    public PbStockRecord currentStockRecord = null;
    /**
     * Sent to Request_WT as flag 1 when true and 0 when false; requestWTClick also skips its ratio
     * text while it is true.
     */
    public boolean amountInputLocked = false;
    /**
     * Price step, 0.01 by default with priceDecimals 2; updatePriceSteps derives it from the name
     * table as 1 / 10^decimals, so 3 decimals give 0.001. The ± price buttons, the 超一 step and
     * PbViewTools.getPriceByStep all use this pair.
     */
    public float priceTick = 0.01F;
    public int priceDecimals = 2;
    /**
     * Amount added or removed by the ± amount buttons, refreshed by refreshAvailableText from
     * getAddNumVolume.
     */
    public int mVolumeStep = 100;
    /**
     * Row of accountInfoJson's data array that holds the current code, or -1 when there is none;
     * getHoldableVolume searches for it again whenever a code is selected.
     */
    public int holdIndex = -1;
    /**
     * Holds 9 or 8 rather than a digit count: setPriceEditContent sets 9 when the current record's
     * market is 1001 and 8 for any other market, then uses it to choose the SZZQ or SHZQ price
     * type table. isStopProfitAllowed requires 8, and with no record the last value is kept.
     */
    public int decimalPlaces = 2;
    /**
     * Page most recently requested from switchView; currentPageIndex is the page actually shown by
     * showFlipperPage, and the two differ after a switch made with showPage false.
     */
    public int mViewSwitcherIndex = 0;
    /**
     * One-shot timer for the next KMSL request; startRequestKMSLTimer replaces it and
     * stopRequestKMSLTimer cancels it.
     */
    public Timer kmslTimer = null;
    /**
     * Repeating timer that requests money and day orders every lastRefreshTime milliseconds,
     * started by startRefreshTimer.
     */
    public Timer refreshTimer = null;
    /**
     * A period in milliseconds taken from computeOrderDelay (1000 or 2000), not a time stamp;
     * startRefreshTimer does nothing while it is 0 or less.
     */
    public long lastRefreshTime = 0L;
    /**
     * -1 means the price box holds a typed limit price, 0 to 2 are quote modes, and other values
     * come from the price type tables; mapPriceModeToChar turns 15 to 21, 30 and 31 into market
     * order characters.
     */
    public int currentPriceMode = -1;
    //当前是否为超五价格
    public boolean chaoYiEnabled = false;
    /**
     * Instance fields used as constants; buy types take 0 to 2 and sell types 3 to 5, so
     * mCurrentRZRQBuyType and mCurrentRZRQSellType never hold the same value.
     */
    public int ZQRQ_PTMR = 0; 		//普通买入
    public int ZQRQ_RZMR = 1; 		//融资买入
    public int ZQRQ_MQHQ = 2; 		//买券还券
    public int ZQRQ_PTMC = 3;	 	//普通卖出
    public int ZQRQ_RQMC = 4; 		//融券卖出
    public int ZQRQ_MQHK = 5; 		//卖券还款
    public int mCurrentRZRQBuyType = ZQRQ_PTMR;        // 当前的融资融券类型
    public int mCurrentRZRQSellType = ZQRQ_PTMC;        // 当前的融资融券类型
    /**
     * False while an order or cancel request is in flight: showProgress clears it, the reply
     * branches of messageHandler set it back, and AutoRefreshTimerTask dispatches its -2000
     * message only if it is still false when the timeout fires.
     */
    public boolean autoRefreshEnabled = true;
    /**
     * One-shot response timeout started by resetWTTimer; dissmissProgress cancels it when a reply
     * arrives first.
     */
    public Timer autoRefreshTimer = null;
    public TextView limitDownLabel;
    public PbAutoScaleTextView availableText2;
    public View tradeQQPanelView;
    public View holidayTipView;
    public TextView contractNameNormalLayout;
    public JSONArray accountJsonArray;
    public RelativeLayout tradeInfoLayout;
    public TextView[] infoTextViews;
    public RadioButton secondRadioButton;
    public TextView primaryTextView;
    public TextView secondaryTextView;
    public TextView extraTextView;
    public ArrayList<PbTradeZJRecord> fundRecords;
    public TextView summaryTextView;
    public TextView availableCountText;
    public char tradeFlag;
    public TextView gdzhText;
    public String stepInfo;
    public RadioButton holdRadio;
    /**
     * Request numbers by slot, created with 20 entries in initData: 0 trend, 1 quote subscription,
     * 2 holdings, 5 order, 6 and 7 KMSL, 12 cancel, 13 and 14 list queries, 18 SJZYTS and 19
     * STINFO. messageHandler matches reply numbers against these slots, so a request and its reply
     * branch must use the same slot.
     */
    public int[] holdQueryIds;
    public PbAutoScaleTextView priceScaleText;
    /**
     * Progress dialog shown by showProgress and dismissed and dropped by dissmissProgress, so a
     * new one is built for each request.
     */
    public Dialog loadingDialog;
    public View zqFrameView;
    public View keyboardFrameView;
    public View tradePanelView;
    public PopupWindow tipPopupWindow;
    public TextView availableCountCopyText;
    public TextView maxSellText;
    public TextView orderMessageText;
    public ArrayList<PbStockSearchDataItem> searchItems;
    public ArrayList<PbStockSearchDataItem> historyItems;
    public TextView codeInput2;
    /**
     * Reset to zeros by resetAmountViews and filled from 6044 replies; procTypeInput divides
     * amountPair[0] for the buy ratios.
     */
    public int[] amountPair; //最大可买数量、最大可卖数量
    /**
     * Label views paired with countTabLabels; updateRecordDetails writes each zjRecords title
     * followed by a colon into them.
     */
    public TextView[] keyboardTextViews;
    /**
     * Theme id the views were last coloured for; onHiddenChanged and onResume compare it with the
     * current theme to decide whether to recolour.
     */
    public String mCurrentThemeId;
    public Timer requestTimer = null;
    public TextView estimateTextView;
    private static final String SEARCH_HIS_FILE = "pb_zq_searchhistory.dat";
    public JSONArray dataArray;
    public boolean isLongPress = false;
    public TextView historyClearTextView;
    public char entrustBusinessType;
    public ImageView statusIcon;
    public JSONObject requestJson;
    public JSONObject responseJson;
    public JSONObject cachedJson;
    public JSONObject pendingJson;
    public JSONArray resultArray;
    public PbAlertDialog tipDialog;

	/**
	 * Dispatches replies and UI events by msg.what. Trade replies (1000) are told apart by
	 * function number and, where needed, by matching requestNO against the request numbers saved
	 * in holdQueryIds.
	 */
	public PbHandler messageHandler = new PbHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that preHandleMessage rejects go no further.
			if (!preHandleMessage(msg))
				return;

			Bundle bundle = msg.getData();
			if (bundle == null)
				return;

			// Routing keys carried in the message bundle: the module that answered, the connection
			// id (reservId), the request number and the function number.
			int moduleId = bundle.getInt("moduleId");
			int reqId = bundle.getInt("reservId");
			int reqNo = bundle.getInt("requestNO");
			int functionNo = bundle.getInt("functionNO");

			// Replies from module 90002 whose reservId is not the current trade connection id are
			// dropped, so answers for another connection do not update this page.
			if (moduleId == 90002 && reqId != PbJYDataManager.getInstance().getCurrentCid())
				return;

			switch (msg.what) {
				// A price string in msg.obj becomes a typed limit price: the box and button take
				// it, the mode goes to -1 with 超一 cleared, amounts are reset, KMSL is asked again
				// after 100 ms, and the limit layout is shown with the protection price cleared.
				case 1: {
					String conditionBuyString = (String) msg.obj;
					if (currentStockRecord != null && !TextUtils.isEmpty(conditionBuyString)) {
						priceEdit.setText(conditionBuyString);
						updateBuySellButton(priceEdit.getText().toString());
						currentPriceMode = -1;
						setOrderModeAndKeyboard(-1);
						resetAmountViews();
						startRequestKMSLTimer(100L);
						holdingPanelText.setText(mActivity.getResources().getString(R.string.IDS_ZQ_XianJia));
						marketPriceLayout.setVisibility(View.GONE);
						conditionPriceInput.setText("");
					}
				}
				break;
				// The session timeout dialog cannot be cancelled; its only button executes the UI
				// command for page 802002.
				case 504:
					new PbAlertDialog(mActivity).builder()
							.setTitle("提示")
							.setMsg("在线时间超时，请重新登录")
							.setCancelable(false).setCanceledOnTouchOutside(false)
							.setPositiveButton("确认", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.putExtra("pageId", 802002);
									PbUICommand command = new PbUICommand(802002,
											mActivity, intent, true);
									PbUIManager.getInstance().execUICommand(command);
								}
							}).show();
					break;
				case 1000:{
					// In every reply, key 1 parsed as an int is the result code: a negative value
					// means failure, and key 2 then carries the text shown to the user.
					JSONObject jsonObject = (JSONObject) bundle.getSerializable("jData");
					if (jsonObject == null)
						break;
					int typeId = PbSTD.StringToInt(jsonObject.getAsString("1"));
					// Trend reply to the request requestTrend stored in slot 0: the parsed rows
					// replace trendRecords in place, and the trend frame is redrawn only while
					// page 3 is on screen.
					if (holdQueryIds[0] == reqNo && functionNo == 11) {
						ArrayList<PbTrendRecord> results=PbHQDataManager.getInstance().parseHQTrendData(jsonObject,currentStockRecord);
						if(results!=null){
							trendRecords.clear();
							trendRecords.addAll(results);
						}
						if(currentPageIndex == 3){
							trendLineFrame.updateAllView();
						}
					}
					else if (holdQueryIds[2] == reqNo
							&& functionNo == 6014){
						// Holdings reply to requestHoldStock: updateChiCang(true) re-reads the
						// holdings, refreshes ccView and resubscribes quotes.
						updateChiCang(true);
					}
					else if (functionNo == 6012) {
						// Money replies are taken whatever their request number, since
						// requestMoney keeps none.
						updateZJData();
						updateRecordDetails();
					}
					else if (functionNo == 6044) {
						// KMSL replies: key 250 of the first data row is read as a float and
						// truncated to an int, and a reply with no rows changes nothing.
						if (typeId >= 0 ) {
							JSONArray volumeArray = (JSONArray)jsonObject.get("data");
							if (volumeArray == null || volumeArray.size() <= 0) {
								break;
							}
							JSONObject volumeData = (JSONObject)volumeArray.get(0);
							// requestKMSL stores its first request in slot 6 on both sides, so a
							// slot-6 reply always fills amountPair[0]; only an RQMC sell adds the
							// slot-7 request whose reply then sets amountPair[1].
							if (holdQueryIds[6] == reqNo) {
								float buyVolume = PbSTD.StringToValue(volumeData.getAsString("250"));
								amountPair[0] = (int)buyVolume;
								// A buy reply also resets the second amount to the holdable
								// volume, except when the view switcher is at index 6.
								if (mViewSwitcherIndex != 6)
									amountPair[1] = getHoldableVolume();
							}else if(holdQueryIds[7] == reqNo){
								// A missing key 250 counts as 0 on this path.
								float sellVolume = PbSTD.StringToValue(volumeData.getAsString("250") == null ? "0" : volumeData.getAsString("250"));
								amountPair[1] = (int)sellVolume;
							}
							updateKMSLView(amountPair);
						}
					}
					else if ((functionNo == 6021 || functionNo == 9124) &&
							(reqNo == holdQueryIds[5] ||
									reqNo == holdQueryIds[10] ||
									reqNo == holdQueryIds[11]))
					{
						// Order replies for slot 5, 10 or 11: auto refresh comes back on and
						// progress closes. On success day orders are requested again and a toast
						// shows the order number from key 65 of the first row, empty when there is
						// no row; on failure the reply text goes to the order tip dialog.
						autoRefreshEnabled = true;
						dissmissProgress();
						if (typeId >= 0)
						{
							requestDRWT();
							JSONArray weituoArray = (JSONArray)jsonObject.get("data");
							String wtMessage = "委托编号：%s";
							String wth = "";
							if (weituoArray!=null&&weituoArray.size()>0) {
								JSONObject weituoJObject = (JSONObject) weituoArray.get(0);
								if (weituoJObject != null)
								{
									wth = weituoJObject.getAsString("65");
								}
							}
							wtMessage = String.format(wtMessage, wth);
							Toast.makeText(mActivity, wtMessage, Toast.LENGTH_SHORT).show();
						}
						else
						{
							String msgString = jsonObject.getAsString("2");
							showEntrustTipDialog(msgString);
						}
					}
					else if (functionNo == 6021 &&
							reqNo == holdQueryIds[14])
					{
						// Reply numbered like the requestHoldKR query in slot 14: on success the
						// KR list is queried again, on failure the text goes to the tip dialog.
						autoRefreshEnabled = true;
						dissmissProgress();
						if (typeId >= 0)
						{
							requestHoldKR();
						}
						else{
							String msgString = jsonObject.getAsString("2");
							showEntrustTipDialog(msgString);
						}
					}
					else if (functionNo == 6021) {
						// Any other 6021 reply removes its own entry from mWTRequestCodeArray, and
						// refresh resumes only when no pending order is left; a failure always
						// resumes refresh and closes progress before showing the text.
						if (mWTRequestCodeArray.size() > 0 && mWTRequestCodeArray.contains(reqNo)) {
							mWTRequestCodeArray.remove(Integer.valueOf(reqNo));
							if (mWTRequestCodeArray.size() == 0) {
								autoRefreshEnabled = true;
							}
							dissmissProgress();
						}
						if (typeId >= 0)
						{
							requestDRWT();
							JSONArray weituoArray = (JSONArray)jsonObject.get("data");
							String wtMessage = "委托编号：%s";
							String wth = "";
							if (weituoArray!=null&&weituoArray.size()>0) {
								JSONObject weituoJObject = (JSONObject) weituoArray.get(0);
								if (weituoJObject != null){
									wth = weituoJObject.getAsString("65");
								}
							}

							wtMessage = String.format(wtMessage, wth);
							Toast.makeText(mActivity, wtMessage, Toast.LENGTH_SHORT).show();
						}
						else{
							autoRefreshEnabled = true;
							dissmissProgress();
							String msgString = jsonObject.getAsString("2");
							showEntrustTipDialog(msgString);
						}
					}
					else if (functionNo == 6019) {
						//委托数据
						autoRefreshEnabled = true;
						dissmissProgress();
						// Day orders: the list from GetDRWT_CD is kept in accountJsonArray, kcView
						// is refreshed if page 2 is showing, and holdings are requested next, so
						// each day-order reply is followed by a holdings query.
						if (PbJYDataManager.getInstance().getCurrentTradeData() != null) {
							accountJsonArray = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
							if (currentPageIndex == 2) {
								refreshKcView();
							}

							updateRecordDetails();

							requestHoldStock(null, null);
						}
					}
					else if (functionNo == 6022)
					{
						// Cancel reply: a failure toasts key 2, a success toasts a fixed text, and
						// in both cases the order list is fetched again.
						autoRefreshEnabled = true;
						dissmissProgress();

						String msgString = jsonObject.getAsString("2");
						if (typeId < 0)
						{
							Toast.makeText(mActivity, msgString, Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(mActivity, "撤单请求已发送成功", Toast.LENGTH_SHORT).show();
						}
						// Once the result is shown, the order list is requested again 1500 ms
						// later, without holding up the handler's thread.
						postDelayed(() -> requestDRWT(), 1500);
					}
					else if (functionNo == 7006) {
						// List reply for fzView; a deep copy is kept in accountJson so a later row
						// tap handled by selectCommodityFromList reads the rows the view shows.
						if (typeId >= 0)
						{
							if(fzView != null){
								JSONArray fzJsonArray = (JSONArray)jsonObject.get("data");
								accountJson = PbTradeData.deepCopy(jsonObject);
								fzView.updateData(fzJsonArray);
							}

						}
						else
						{
							String msgString = jsonObject.getAsString("2");
							Toast.makeText(mActivity, msgString, Toast.LENGTH_SHORT).show();
						}

					}
					else if (functionNo == 7106) {
						// List reply for kyView; a deep copy is kept in balanceJson for
						// selectContractFromList.
						if (typeId >= 0)
						{
							if(kyView != null){
								JSONArray kyJsonArray = (JSONArray)jsonObject.get("data");
								balanceJson = PbTradeData.deepCopy(jsonObject);
								kyView.updateData(kyJsonArray);

							}
						}
						else
						{
							String msgString = jsonObject.getAsString("2");
							Toast.makeText(mActivity, msgString, Toast.LENGTH_SHORT).show();
						}

					}
					else if (functionNo == 9133) {
						// SJZYTS reply: key 915 of the first row becomes the count hint in the
						// repo panel, written only while that view is visible.
						JSONArray marketCashArray = (JSONArray)jsonObject.get("data");
						if (marketCashArray!=null&&marketCashArray.size()>0) {
							JSONObject marketCashJObject = (JSONObject) marketCashArray.get(0);
							if(holdQueryIds[18] == reqNo){
								int marketCash = PbSTD.StringToInt(marketCashJObject.getAsString("915"));
								updateCountHint(marketCash);
							}
						}
					}
					else if (functionNo == 9124 &&
							reqNo == holdQueryIds[5]){
						autoRefreshEnabled = true;
						dissmissProgress();
						if (typeId >= 0)
						{
							requestDRWT();
						}
						else
						{
							String msgString = jsonObject.getAsString("2");
							showEntrustTipDialog(msgString);
						}
					}
					else if (holdQueryIds[19] == reqNo &&
							functionNo == 9137){
						// STINFO reply for the buy button: a non-empty key 7143 in the first row
						// is shown through showTipDialog, whose confirm goes on to
						// requestWTClick(0); every other outcome, including a failure, opens the
						// buy confirmation at once.
						if (typeId >= 0){
							JSONArray weituoArray = (JSONArray)jsonObject.get("data");
							if (weituoArray==null) {
								requestWTClick(0);
								break;
							}
							if (weituoArray.size() > 0) {
								JSONObject weituoJObject = (JSONObject) weituoArray.get(0);
								if (weituoJObject != null)
								{
									String gdh = weituoJObject.getAsString("7143");
									if (!TextUtils.isEmpty(gdh)){
										showTipDialog(gdh);
									}
									else {
										requestWTClick(0);
									}
								}
								else {
									requestWTClick(0);
								}

							}else {
								requestWTClick(0);
							}

						}
						else
						{
							jsonObject.getAsString("2");
							requestWTClick(0);

						}
					}
				}
				break;
				// Quote pushes are ignored while no trade data exists, and only module 90000 is
				// handled.
				case 1002:{
					if(PbJYDataManager.getInstance().getCurrentTradeData() == null){
						break;
					}
					if (moduleId == 90000)
					{
						//行情更新
						if (currentPageIndex == 4)
						{
							if (null != selfView)
							{
								selfView.updateData();
							}
						}

						if (currentPageIndex == 1)
						{
							updateChiCang(false);
						}

						// When the quote store has a record for the current code it replaces
						// currentStockRecord; the trend frame is reloaded on page 3, KMSL is asked
						// at once, and the labels refresh with initCode true so the code box text
						// is left alone.
						PbStockRecord kxStockRecord = new PbStockRecord();
						if (currentCodeInfo != null && PbHQDataManager.getInstance().getHQData_Other().getData(kxStockRecord ,currentCodeInfo.MarketID, currentCodeInfo.ContractID, false))
						{
							currentStockRecord = kxStockRecord;
							if(currentPageIndex == 3){
								if(trendLineFrame != null){
									trendLineFrame.updateData(currentStockRecord,null);
									trendLineFrame.updateAllView();
								}
							}
							startRequestKMSLTimer(0);
							updateHQView("",false,true);
							refreshTrendView();
						}

						// Each day order is mapped to its quote; the first one whose quote is
						// newly updated and whose computeOrderDelay is positive sets
						// lastRefreshTime and restarts the repeating refresh timer, and the scan
						// stops. A missing day-order list returns from handleMessage.
						PbStockRecord experimentStockRecord = new PbStockRecord();
						ArrayList searchResultJSONArray = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
						if(null == searchResultJSONArray){
							return;
						}
						for(int i = 0; i < searchResultJSONArray.size(); i++){
							JSONObject jsonObject = (JSONObject) searchResultJSONArray.get(i);
							String strTradeMarketNo = jsonObject.getAsString("54");
							String strTradeCode = jsonObject.getAsString("63");
							StringBuffer hqCode = new StringBuffer();
							StringBuffer hqMarketCode = new StringBuffer();
							int hqNo = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(strTradeMarketNo, strTradeCode, hqCode, hqMarketCode);
							if(PbHQDataManager.getInstance().getHQData_Other().getData(experimentStockRecord, (short)hqNo, hqCode.toString(), true)){
								if(experimentStockRecord.HQRecord.bNewUpdated){
									long refreshIntervalTemp = computeOrderDelay(jsonObject, experimentStockRecord);
									if(refreshIntervalTemp > 0){
										lastRefreshTime = refreshIntervalTemp;
										startRefreshTimer();
										break;
									}
								}
							}
						}
					}
				}
				break;
				case 1003:
					dissmissProgress();
					break;
				// Row tapped in the day-order list; arg1 indexes GetDRWT_CD.
				case 100000: {
					int position = msg.arg1;
					showCancelOrderDialog(position);
					break;
				}
				// Holding row tapped; arg1 indexes the data of accountInfoJson.
				case 100003: {
					int position = msg.arg1;
					selectOptionFromList(position);
					break;
				}
				// Row tapped in fzView; arg1 indexes the data of accountJson.
				case 100004: {
					int position = msg.arg1;
					selectCommodityFromList(position);
					break;
				}
				// Price type chosen in the popup. The mode is first reset to -1 with 超一 off; an
				// empty sjlx restores the preference default mode and 超一 flag, otherwise
				// setPriceEditContent maps the label back to a mode.
				case 100010: {
					setOrderModeAndKeyboard(-1);
					String sjlx = msg.getData().getString("sjlx");
					if (sjlx.isEmpty()) {
						currentPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_ZQ", 0);
						chaoYiEnabled = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_ZQ", false);
						setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[currentPriceMode]);
					} else {
						setPriceEditContent(sjlx);
					}
					resetAmountViews();
					startRequestKMSLTimer(100);
					break;
				}
				// Row tapped in kyView; arg1 indexes the data of balanceJson.
				case 100011:
					selectContractFromList(msg.arg1);
					break;
				// Row tapped in selfView; arg1 indexes codeInfoList.
				case 100020: {
					int position = msg.arg1;
					selectCodeFromList(position);
					break;
				}
				default:
					break;
			}
		}
	};

    /**
     * Shared by the digit and letter code keyboards. Character keys append to codeInput, whose
     * OptionTextWatcher filters the match list on each change; ABC and 123 swap keyboards,
     * building each on first use and showing it at the bottom of the search panel.
     */
    public View.OnClickListener keyboardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.btn_digit_0:
                case R.id.btn_digit_1:
                case R.id.btn_digit_2:
                case R.id.btn_digit_3:
                case R.id.btn_digit_4:
                case R.id.btn_digit_5:
                case R.id.btn_digit_6:
                case R.id.btn_digit_7:
                case R.id.btn_digit_8:
                case R.id.btn_digit_9:
                {
                    TextView btn = (TextView) v;
                    String inputString = btn.getText().toString();
                    // An empty box takes the key text; otherwise the key text is appended, e.g. 12
                    // followed by 3 gives 123.
                    if (codeInput.getText().length() == 0) {
                        codeInput.setText(inputString);
                    }else if (inputString != null){
                        inputString = codeInput.getText().toString();
                        inputString = inputString+btn.getText().toString();
                        codeInput.setText(inputString);
                    }
                    break;
                }
                // Multi-digit keys append their whole label in one step, the same way as single
                // digits.
                case R.id.btn_digit_600:
                case R.id.btn_digit_601:
                case R.id.btn_digit_000:
                case R.id.btn_digit_002:
                case R.id.btn_digit_300:
                {
                    Button btn = (Button) v;
                    String inputString = btn.getText().toString();
                    if (codeInput.getText().length() == 0) {
                        codeInput.setText(inputString);
                    }else if (inputString != null){
                        inputString = codeInput.getText().toString();
                        inputString = inputString+btn.getText().toString();
                        codeInput.setText(inputString);
                    }
                    break;
                }
                // This only hides the digit keyboard. Unlike the letter keyboard's confirm key, it
                // does not call setOrderPanelMode.
                case R.id.btn_digit_confirm:
                {
                    digitKeyBoard.dismiss();
                    break;
                }
                case R.id.btn_digit_back:
                {
                    break;
                }
                // The digit keyboard closes before the letter keyboard opens, so only one is
                // shown; an existing keyboard is rebound to codeInput with ResetKeyboard instead
                // of being rebuilt.
                case R.id.btn_digit_ABC:
                {
                    digitKeyBoard.dismiss();
                    if (zmKeyBoard == null)
                    {
                        zmKeyBoard = new PbStockZMKeyBoard(mActivity, keyboardClickListener,codeInput, false);
                        zmKeyBoard.setOutsideTouchable(false);
                        zmKeyBoard.setFocusable(false);
                        zmKeyBoard.showAtLocation((View) mView.findViewById(R.id.llayout_zq_jy_order_serach_view_down), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                    }
                    else
                    {
                        zmKeyBoard.ResetKeyboard(codeInput);
                        zmKeyBoard.setOutsideTouchable(false);
                        zmKeyBoard.setFocusable(false);
                        zmKeyBoard.showAtLocation((View) mView.findViewById(R.id.llayout_zq_jy_order_serach_view_down), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                    }
                    break;
                }
                // Clears the code only when there is text, which avoids a needless change event
                // and search.
                case R.id.btn_digit_clear:
                {
                    if (codeInput.getText().length()>0)
                    {
                        codeInput.setText("");
                    }
                    break;
                }

                case R.id.btn_zm_a:
                case R.id.btn_zm_b:
                case R.id.btn_zm_c:
                case R.id.btn_zm_d:
                case R.id.btn_zm_e:
                case R.id.btn_zm_f:
                case R.id.btn_zm_g:
                case R.id.btn_zm_h:
                case R.id.btn_zm_i:
                case R.id.btn_zm_j:
                case R.id.btn_zm_k:
                case R.id.btn_zm_l:
                case R.id.btn_zm_m:
                case R.id.btn_zm_n:
                case R.id.btn_zm_o:
                case R.id.btn_zm_p:
                case R.id.btn_zm_q:
                case R.id.btn_zm_r:
                case R.id.btn_zm_s:
                case R.id.btn_zm_t:
                case R.id.btn_zm_u:
                case R.id.btn_zm_v:
                case R.id.btn_zm_w:
                case R.id.btn_zm_x:
                case R.id.btn_zm_y:
                case R.id.btn_zm_z:
                {
                    Button btn = (Button) v;
                    String inputString = btn.getText().toString();
                    if (codeInput.getText().length() == 0) {
                        codeInput.setText(inputString);
                    }else if (inputString != null){
                        inputString = codeInput.getText().toString();
                        inputString = inputString+btn.getText().toString();
                        codeInput.setText(inputString);
                    }
                    break;
                }
                // The space key appends its label the same way as a letter key.
                case R.id.btn_zm_space:
                {
                    Button btn = (Button) v;
                    String inputString = btn.getText().toString();
                    if (codeInput.getText().length() == 0) {
                        codeInput.setText(inputString);
                    }else if (inputString != null){
                        inputString = codeInput.getText().toString();
                        inputString = inputString+btn.getText().toString();
                        codeInput.setText(inputString);
                    }
                    break;
                }
                // The letter keyboard is dismissed before the code is confirmed, so the keyboard
                // is already closed by the time setOrderPanelMode runs.
                case R.id.btn_zm_confirm:
                {
                    zmKeyBoard.dismiss();
                    setOrderPanelMode(false);
                    break;
                }
                // Mirror of the ABC key: the letter keyboard closes and the digit keyboard opens,
                // built once and rebound afterwards.
                case R.id.btn_zm_123:
                {
                    zmKeyBoard.dismiss();
                    if (digitKeyBoard == null)
                    {
                        digitKeyBoard = new PbStockDigitKeyBoard(mActivity, keyboardClickListener, codeInput);
                        digitKeyBoard.setOutsideTouchable(false);
                        digitKeyBoard.setFocusable(false);
                        digitKeyBoard.showAtLocation((View) mView.findViewById(R.id.llayout_zq_jy_order_serach_view_down), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                    }
                    else
                    {
                        digitKeyBoard.ResetKeyboard(codeInput);
                        digitKeyBoard.setOutsideTouchable(false);
                        digitKeyBoard.setFocusable(false);
                        digitKeyBoard.showAtLocation((View) mView.findViewById(R.id.llayout_zq_jy_order_serach_view_down), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Keeps the caret at the end of a box after every change and blanks an optional hint view once
     * the box is empty; bindInputListeners installs it with no hint view, so only the caret part
     * runs there.
     */
    public class TradeTextWatcher implements android.text.TextWatcher {
        public EditText editText;
        public TextView hintText;

        public TradeTextWatcher(EditText editText, TextView hintText) {
            this.editText = editText;
            this.hintText = hintText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int length = editText.getText().length();

            editText.setSelection(length);
            if (length == 0 && hintText != null) {
                hintText.setText("");
            }
        }
    }

    /**
     * On finger-up the box is switched to InputType.TYPE_NULL and the system keyboard hidden, so
     * only the custom quantity keyboard edits it; the keyboard is built once and rebound
     * afterwards, and false is returned so the EditText still receives the touch.
     */
    private boolean showOrderCountKeyboard(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            amountEdit.setInputType(InputType.TYPE_NULL);
            hideSoftInputMethod(amountEdit);
            if (orderCountKeyBoard == null) {
                orderCountKeyBoard = new
                        PbZqOrderCountKeyBoard(mActivity, itemsOnClick, amountEdit);
            } else {
                orderCountKeyBoard.ResetKeyboard(amountEdit);
            }
            orderCountKeyBoard.setOutsideTouchable(true);
            orderCountKeyBoard.setFocusable(false);
            orderCountKeyBoard.showAtLocation((View) mView.findViewById(R.id.zq_jy_frame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        return false;
    }

    private boolean showPriceKeyboard(View v, MotionEvent event) {
        // Same as showOrderCountKeyboard, for the price box and its keyboard.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            priceEdit.setInputType(InputType.TYPE_NULL);
            hideSoftInputMethod(priceEdit);
            if (priceKeyBoard == null) {
                priceKeyBoard = new PbQQCodePriceKeyBoard(mActivity, priceKeyClick, priceEdit);
            } else {
                priceKeyBoard.ResetKeyboard(priceEdit);
            }
            // The 超一 key is enabled only for quote modes 0 to 2; a typed price or a market order
            // type has no quote to step from.
            priceKeyBoard.setChaoYiEnable(currentPriceMode >= 0 && currentPriceMode <= 2);
            priceKeyBoard.setOutsideTouchable(true);
            priceKeyBoard.setFocusable(false);
            priceKeyBoard.showAtLocation((View) mView.findViewById(R.id.zq_jy_frame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        return false;
    }

    /**
     * Keys of the price keyboard, after it has edited the box: 超一 puts the quoted price type one
     * tick beyond, any other edit makes the box a typed limit price, as the ± keys do.
     */
    public View.OnClickListener priceKeyClick = v -> {
        // Confirm returns before the reset below, so it leaves the amounts and KMSL as they are.
        if (v.getId() == R.id.btn_price_confirm) {
            return;
        } else if (v.getId() == R.id.btn_price_chaoyi) {
            // currentPriceMode indexes sKjbjTypesSH here; the keyboard enables this key only for
            // modes 0 to 2.
            chaoYiEnabled = true;
            setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[currentPriceMode]);
        } else {
            // Any other key has already changed the box, so its text is treated as a typed limit
            // price and shown on the button.
            setOrderModeAndKeyboard(-1);
            updateBuySellButton(priceEdit.getText().toString());
        }
        resetAmountViews();
        startRequestKMSLTimer(100);
    };

    /**
     * Preset keys of the quantity keyboard; each carries its index (0 to 3) as its tag.
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof Integer) {
                setFixAmountContent((Integer) v.getTag());
            }
        }
    };

    /**
     * Hides the estimate popup; posted and removed as one instance by submitPriceAfterDelay and
     * cancelPendingSubmit.
     */
    public Runnable dismissPopupTask = new Runnable() {
        @Override
        public void run() {
            if (estimatePopWindow != null && estimatePopWindow.isShowing()) {
                estimatePopWindow.dismiss();
            }
        }
    };

    /**
     * Forwards to showEntrustConfirmDialog with commodityInfo as the price text and contractInfo
     * as the side name; targetView is not read. requestWTClick reaches it through the signing
     * notice dialog.
     */
    private void submitPriceFields(String commodityInfo, String volume, String action, String contractInfo, View targetView) {
        showEntrustConfirmDialog(commodityInfo, volume, action, contractInfo);
    }

    // Delay in milliseconds, chosen from the account type and the order price against the quotes
    private long computeOrderDelay(JSONObject commInfo, PbStockRecord stockRecord) {
        char accountType;
        // The first character of key 127 selects the account kind; anything other than '0' or NUL
        // means a fixed 2000 ms period without looking at prices.
        String accountTypeText = commInfo.getAsString("127");
        if (accountTypeText != null && accountTypeText.length() > 0) {
            accountType = accountTypeText.charAt(0);
        } else {
            accountType = '0';
        }
        if ('0' != accountType && '\0' != accountType) {
            return 2000;
        }
        // Key 117 equal to 0 marks a buy; key 129 is the order price, compared with the record's
        // field 5 price and with its average trade price.
        boolean buyDirection = PbSTD.StringToValue(commInfo.getAsString("117")) == 0;
        float price = PbSTD.StringToValue(commInfo.getAsString("129"));
        float bidPrice = PbViewTools.getPriceByFieldNo(5, stockRecord);
        float transactionPrice = (float) stockRecord.HQRecord.currentCJAveragePrice;
        if (buyDirection) {
            // A sellPrice[0] below 1 returns 0, so no refresh is scheduled for this order.
            if (stockRecord.HQRecord.sellPrice[0] < 1) {
                return 0;
            }
            float diffA = price - bidPrice;
            float diffB = price - transactionPrice;
            // && binds tighter than ||, so the average-price test needs a non-zero average while
            // the field 5 test does not. Example: buy at 10.05 with a field 5 price of 10.00 gives
            // diffA 0.05, above 0.00009, so 1000 ms; within ±0.00009 of either price gives 1000
            // only if currentCJ is positive; below both gives 0.
            if (diffA > 0.00009f || diffB > 0.00009f && transactionPrice != 0) {
                return 1000;
            } else if (diffA <= 0.00009f && diffA > -0.00009f || diffB <= 0.00009f && diffB > -0.00009f && transactionPrice != 0) {
                if (stockRecord.HQRecord.currentCJ > 0) {
                    return 1000;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        } else {
            // Sell side mirror: a buyPrice[0] below 1 returns 0.
            if (stockRecord.HQRecord.buyPrice[0] < 1) {
                return 0;
            }
            // Differences are measured downward, e.g. a sell at 9.90 against a field 5 price of
            // 10.00 gives 0.10 and so 1000 ms.
            float diffA = bidPrice - price;
            float diffB = transactionPrice - price;
            if (diffA > 0.00009f || diffB > 0.00009f && transactionPrice != 0) {
                return 1000;
            } else if (diffA <= 0.00009f && diffA > -0.00009f || diffB <= 0.00009f && diffB > -0.00009f && transactionPrice != 0) {
                if (stockRecord.HQRecord.currentCJ > 0) {
                    return 1000;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * Returns the price text of the current mode for the side priceType gives, with isFlagChar
     * deciding the side; with no record the result is an empty string.
     */
    public final String resolvePriceText(char priceType) {
        if (currentStockRecord == null) {
            return "";
        }
        String priceStr = "";
        // Without 超一 a quote mode reads the record directly; mode 1 goes through
        // String.valueOf(float), so a price of 10 comes back as 10.0 without rounding to
        // priceDecimals.
        if (currentPriceMode != -1 && !chaoYiEnabled) {
            switch (currentPriceMode) {
                // Mode 0 reads field 73 for a buy and 72 for a sell. Mode 2 reverses this.
                case 0:
                    if (isFlagChar(priceType)) {
                        priceStr = PbViewTools.getStringByFieldID(currentStockRecord, 72);
                    } else {
                        priceStr = PbViewTools.getStringByFieldID(currentStockRecord, 73);
                    }
                    break;
                case 1:
                    priceStr = String.valueOf(PbViewTools.getPriceByFieldNo(5, currentStockRecord));
                    break;
                case 2:
                    if (isFlagChar(priceType)) {
                        priceStr = PbViewTools.getStringByFieldID(currentStockRecord, 73);
                    } else {
                        priceStr = PbViewTools.getStringByFieldID(currentStockRecord, 72);
                    }
                    break;
                // Other modes give the IDS_QQ_ShiJia text; submitPriceAfterDelay and
                // setFixMoneyByIndex compare the result with the literal 市价 to detect a market
                // price.
                default:
                    priceStr = getResources().getString(R.string.IDS_QQ_ShiJia);
                    break;
            }
        } else {
            // With chaoYi on, the quote is shifted by one priceTick at priceDecimals places. The
            // step flag is true on the buy side and false on the sell side. A mode outside 0 to 2,
            // including -1, leaves the result as "".
            if (chaoYiEnabled) {
                switch (currentPriceMode) {
                    case 0:
                        if (isFlagChar(priceType)) {
                            String ask = PbViewTools.getStringByFieldID(currentStockRecord, 72);
                            // A missing quote, or one shown as ----, returns "0", so callers parse
                            // a number instead of stepping from nothing.
                            if (ask == null || ask.isEmpty() || ask.equalsIgnoreCase("----")) {
                                return "0";
                            }
                            priceStr = PbViewTools.getPriceByStep(ask, priceTick, false, priceDecimals);
                        } else {
                            String pri = PbViewTools.getStringByFieldID(currentStockRecord, 73);
                            if (pri == null || pri.isEmpty() || pri.equalsIgnoreCase("----")) {
                                return "0";
                            }
                            priceStr = PbViewTools.getPriceByStep(pri, priceTick, true, priceDecimals);
                        }
                        break;
                    case 1:
                        String nowPrice = String.valueOf(PbViewTools.getPriceByFieldNo(5, currentStockRecord));
                        if (nowPrice == null || nowPrice.isEmpty() || nowPrice.equalsIgnoreCase("----")) {
                            return "0";
                        }
                        if (isFlagChar(priceType)) {
                            priceStr = PbViewTools.getPriceByStep(nowPrice, priceTick, false, priceDecimals);
                        } else {
                            priceStr = PbViewTools.getPriceByStep(nowPrice, priceTick, true, priceDecimals);
                        }
                        break;
                    case 2:
                        if (isFlagChar(priceType)) {
                            String pri = PbViewTools.getStringByFieldID(currentStockRecord, 73);
                            if (pri == null || pri.isEmpty() || pri.equalsIgnoreCase("----")) {
                                return "0";
                            }
                            priceStr = PbViewTools.getPriceByStep(pri, priceTick, false, priceDecimals);
                        } else {
                            String ask = PbViewTools.getStringByFieldID(currentStockRecord, 72);
                            if (ask == null || ask.isEmpty() || ask.equalsIgnoreCase("----")) {
                                return "0";
                            }
                            priceStr = PbViewTools.getPriceByStep(ask, priceTick, true, priceDecimals);
                        }
                        break;
                }
            } else {
                // Mode -1 without 超一 returns the box text exactly as typed.
                priceStr = priceEdit.getText().toString();
            }
        }
        return priceStr;
    }

    /**
     * Shows the amount estimate for amount and the current price, then schedules it to close after
     * ESTIMATE_MONEY_POP_SHOW_TIME seconds; nothing shows without a code or for a market price.
     * Example: amount 1000 at 100.5 shows 预估：100,500.00元.
     */
    public final void submitPriceAfterDelay(int amount) {
        if (currentCodeInfo == null) {
            return;
        }
        // An earlier scheduled close is removed first so it cannot hide the new popup early.
        cancelPendingSubmit();
        String realPrice = resolvePriceText(mMMLB);
        if ("市价".equalsIgnoreCase(realPrice)) {
            return;
        }
        float price = PbSTD.StringToValue(realPrice);

        showPricePopup(amount, price);
        messageHandler.postDelayed(dismissPopupTask, ESTIMATE_MONEY_POP_SHOW_TIME * 1000);
    }

    // Business type character for the current price mode
    public final char mapPriceModeToChar() {
        // 15 to 21, 30 and 31 map to letters, with 18 and 20 both giving 'a', 15 and 30 'e', and
        // 16 and 31 'f'. Every other mode, including -1 and 0 to 4, gives '0', which
        // isQuickTradeAvailable and isStopProfitAllowed read as not a market order type.
        switch (currentPriceMode) {
            case 20:
                return 'a';
            case 21:
                return 'b';
            case 15:
                return 'e';
            case 16:
                return 'f';
            case 17:
                return 'c';
            case 18:
                return 'a';
            case 19:
                return 'd';
            case 30:
                return 'e';
            case 31:
                return 'f';
            default:
        }
        return '0';
    }

    /**
     * Starts a repeating request of money and day orders on the Timer's thread, first after one
     * period and then every lastRefreshTime ms; any running timer is stopped first so only one
     * runs.
     */
    public final void startRefreshTimer() {

        if (lastRefreshTime <= 0) {
            return;
        }

        stopRefreshTimer();

        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                requestMoney();

                requestDRWT();

            }
        }, lastRefreshTime, lastRefreshTime);
    }

    /**
     * Decodes a buffer as UTF-8, returning an empty string if the charset is refused.
     */
    public final String bytesToUtf8(byte[] buffer) {
        try {
            return new String(buffer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Removes only the scheduled close of the estimate popup; a popup already on screen stays up.
     */
    public final void cancelPendingSubmit() {
        messageHandler.removeCallbacks(dismissPopupTask);
    }

    /**
     * Adds caret watchers and touch handlers that open the custom price and quantity keyboards;
     * initView calls it after adding ZQPriceTextWatcher and ZQAmountTextWatcher, so each box ends
     * up with two watchers.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void bindInputListeners() {
        priceEdit.addTextChangedListener(new TradeTextWatcher(priceEdit, null));
        priceEdit.setOnTouchListener((view, motionEvent) -> showPriceKeyboard(view, motionEvent));

        amountEdit.addTextChangedListener(new TradeTextWatcher(amountEdit, null));
        amountEdit.setOnTouchListener((view, motionEvent) -> showOrderCountKeyboard(view, motionEvent));
    }

    /**
     * Cancels and forgets the refresh timer; with none running only the field is reset.
     */
    public final void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        refreshTimer = null;
    }

    // Collects the Shanghai and Shenzhen A-share shareholder accounts of the current trade data
    public final void initGdzhAccounts() {
        // Entries are added with all SHSE-A accounts first and then all SZSE-A accounts, so the
        // index kept in currentTabIndex refers to this order.
        gdzhAccounts = new ArrayList<>();
        PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (currentTradeData == null) {
            return;
        }
        ArrayList<String> shAccounts = currentTradeData.GetStockGDZHFromMarket("SHSE-A");
        ArrayList<String> szAccounts = currentTradeData.GetStockGDZHFromMarket("SZSE-A");
        // gdzhAccounts was just replaced by an empty list, so this test always passes and the list
        // is rebuilt on every call.
        if (gdzhAccounts.size() <= 0) {
            if (shAccounts.size() > 0) {
                for (int i = 0; i < shAccounts.size(); i++) {
                    gdzhAccounts.add(new PbGdzhData("SHSE-A", shAccounts.get(i)));
                }
            }
            if (szAccounts.size() > 0) {
                for (int i = 0; i < szAccounts.size(); i++) {
                    gdzhAccounts.add(new PbGdzhData("SZSE-A", szAccounts.get(i)));
                }
            }
        }
    }

    public final void syncCountText() {
        // Copies the summary's available funds into the reverse-repo panel, only while the copy is visible.
        if (amountLabel != null && amountLabel.getVisibility() == View.VISIBLE) {
            amountLabel.setText(availableAmountText.getText());
        }
    }

    /**
     * Reads the history file into searchItems, keeping only entries PbDataTools.isStockZQ accepts,
     * and appends a null that the history list shows as its clear row. Returns -1 when the file
     * cannot be read, leaving only that null, and 0 otherwise.
     */
    public final int loadSearchHistory() {
        if (this.searchItems == null) {
            this.searchItems = new ArrayList();
        }
        this.searchItems.clear();

        int j;
        short wItemCount, wMarketType = 0, wContractCodeLength = 0, wContractNameLength = 0, wGroupFlag = 0;
        String strContractCode, strExtCode, strContractName;
        int lOffset = 0;
        short wDataLength = 0;

        PbFileService pbFileService = new PbFileService(mActivity.getApplicationContext());
        // The buffer is one byte longer than the file size reported by PbFileService.
        byte[] byteData = new byte[(pbFileService.getFileSize("pb_zq_searchhistory.dat") + 1)];
        int result = pbFileService.readFile("pb_zq_searchhistory.dat", byteData);

        if (result == -1) {
            //在尾部增加一条空记录
            this.searchItems.add(null);
            return -1;
        }

        // Layout, with shorts for counts and lengths: item count, then per item the market, code
        // length and bytes, extension length and bytes, name length and bytes, and group flag;
        // saveSearchHistory writes the same order.
        lOffset = 0;
        // 合约数量
        wItemCount = PbByteBuffer.getShort(byteData, lOffset);
        lOffset += 2;
        for (j = 0; j < wItemCount; j++) {
            // 市场类型
            wMarketType = PbByteBuffer.getShort(byteData, lOffset);
            lOffset += 2;
            // 合约长度
            wContractCodeLength = PbByteBuffer.getShort(byteData, lOffset);
            lOffset += 2;
            // 合约代码
            byte[] cdBytes = new byte[wContractCodeLength];
            PbByteBuffer.getBytes(byteData, lOffset, cdBytes, 0, wContractCodeLength);
            strContractCode = bytesToUtf8(cdBytes);
            lOffset += wContractCodeLength;

            // 扩展代码长度
            wDataLength = PbByteBuffer.getShort(byteData, lOffset);
            lOffset += 2;
            // 扩展代码
            byte[] exBytes = new byte[wDataLength];
            PbByteBuffer.getBytes(byteData, lOffset, exBytes, 0, wDataLength);
            strExtCode = bytesToUtf8(exBytes);
            lOffset += wDataLength;

            // 合约名称
            wContractNameLength = PbByteBuffer.getShort(byteData, lOffset);
            lOffset += 2;
            byte[] cnBytes = new byte[wContractNameLength];
            PbByteBuffer.getBytes(byteData, lOffset, cnBytes, 0, wContractNameLength);
            strContractName = bytesToUtf8(cnBytes);
            lOffset += wContractNameLength;

            // 合约类型
            wGroupFlag = PbByteBuffer.getShort(byteData, lOffset);
            lOffset += 2;

            PbStockSearchDataItem info = new PbStockSearchDataItem();
            info.market = wMarketType;
            info.code = strContractCode;
            info.extcode = strExtCode;
            info.name = strContractName;
            info.groupFlag = wGroupFlag;
            // Filtered-out items are still read in full, so the offset stays aligned with the next
            // entry.
            if (PbDataTools.isStockZQ(wMarketType, wGroupFlag)) {
                this.searchItems.add(info);
            }
        }
        //在尾部增加一条空记录
        this.searchItems.add(null);
        return 0;
    }

    /**
     * Shows the count hint only while the repo panel's occupancy view exists and is visible.
     */
    public final void updateCountHint(int countHint) {
        if (amountTextView != null && amountTextView.getVisibility() == View.VISIBLE) {
            amountTextView.setText(String.valueOf(countHint));
        }
    }

    /**
     * Zeros both amounts and shows IDS_Null in the buy and sell labels until the next 6044 reply
     * fills them.
     */
    public final void resetAmountViews() {
        if (amountPair != null) {
            amountPair[0] = 0;
            amountPair[1] = 0;
        }
        kmslBuyView.setText(getResources().getString(R.string.IDS_Null));
        kmslSellView.setText(getResources().getString(R.string.IDS_Null));
    }

    /**
     * Stores the step from getAddNumVolume in mVolumeStep and shows it beside both ± pairs;
     * getAddNumText computes the same value again for the text.
     */
    public final void refreshAvailableText() {
        mVolumeStep = getAddNumVolume();
        String text = getAddNumText();
        countLabelText.setText(text);
        amountText.setText(text);
    }

    /**
     * The first list is replaced at once by the global search array for login type 0; historyItems
     * starts empty and collects matches, and loadSearchHistory fills searchItems.
     */
    public final void initSearchLists() {
        mSearchSourceItems = new ArrayList<>();
        mSearchSourceItems = PbGlobalData.getInstance().getSearchCodeArrayByLoginType("0");
        historyItems = new ArrayList<>();
        loadSearchHistory();
    }

    /**
     * Puts the default order count into the amount box, which also fires the amount watcher.
     */
    public final void showVolumeText() {
        int countHint = getDefaultOrderCount();
        amountEdit.setText(PbSTD.IntToString(countHint));
    }

    /**
     * The lists have to exist before initOptionInput builds the adapters on them.
     */
    public final void initSearchViews() {
        initSearchLists();
        initOptionInput();
    }

    /**
     * Shows the chosen account with a 沪A- or 深A- prefix for SHSE-A or SZSE-A and an empty label
     * for any other market; the index is stored either way.
     */
    public final void selectGdzhAccount(int index) {
        PbGdzhData account = gdzhAccounts.get(index);
        StringBuilder sb = new StringBuilder();
        String marketFlag = account.mTradeMarket;
        if ("SHSE-A".equals(marketFlag)) {
            sb.append("沪A-").append(account.mGdzh);
        } else if ("SZSE-A".equals(marketFlag)) {
            sb.append("深A-").append(account.mGdzh);
        }
        availableFundsText.setText(sb.toString());
        currentTabIndex = index;
    }

    /**
     * Builds both lists once. fastSearchListView shows historyItems, which holds the matches
     * filterSearchResults collects, and historyListView shows searchItems, the saved history.
     */
    public final void initSearchListViews() {
        if (fastSearchListView == null) {
            fastSearchListView = (ListView) mView.findViewById(R.id.fast_search_lv);
            searchAdapter = new PbZQTradeSearchAdapter(mActivity.getApplicationContext(), historyItems, false);
            fastSearchListView.setAdapter(searchAdapter);
            fastSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PbStockSearchDataItem item = (PbStockSearchDataItem) historyItems
                            .get(position);
                    // The picked match is stored in history before it is selected, which also
                    // rewrites the history file.
                    addToHistory(item);

                    setOrderPanelMode(false);
                    PbCodeInfo code_info = new PbCodeInfo(item.market, item.code);
                    selectCodeInfo(code_info);
                    dismissPopWindows();
                    // With the trend page chosen, trend data for the new code is requested at
                    // once.
                    if (3 == mViewSwitcherIndex) {
                        requestTrend();
                    }
                }
            });

            // Touching a list closes the code keyboards; returning false keeps scrolling working.
            fastSearchListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    dismissPopWindows();
                    return false;
                }
            });
        }

        if (historyListView == null) {
            historyListView = (ListView) mView.findViewById(R.id.lv_fast_search_history);
            historyAdapter = new PbZQTradeSearchAdapter(mActivity.getApplicationContext(), searchItems, true);
            historyListView.setAdapter(historyAdapter);
            historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The last row is the null entry appended by loadSearchHistory, so clicking it
                    // opens the clear-history dialog instead of selecting a code.
                    if (position == searchItems.size() - 1) {
                        showClearSearchHistoryDialog();
                    } else {
                        PbStockSearchDataItem item = (PbStockSearchDataItem) searchItems
                                .get(position);
                        if (item != null) {
                            setOrderPanelMode(false);
                            PbCodeInfo code_info = new PbCodeInfo(item.market, item.code);
                            selectCodeInfo(code_info);
                        }
                    }
                    dismissPopWindows();
                    if (3 == mViewSwitcherIndex) {
                        requestTrend();
                    }
                }
            });

            historyListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    dismissPopWindows();
                    return false;
                }
            });
        }

        // The history caption view, shown while the search panel starts with empty input.
        errorText = mView.findViewById(R.id.tv_history);
        errorText.setVisibility(View.VISIBLE);
    }

    public final void refreshKcView() {
        if (kcView != null) {
            kcView.updateData();
        }
    }

    /**
     * Binds the code box: a tap opens the digit keyboard and the search panel, and each edit
     * filters through OptionTextWatcher.
     */
    public final void initOptionInput() {
        codeInput = (PbAutoCompleteTextView) mView.findViewById(R.id.zq_jy_option_choose);
        codeInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    codeInput.setInputType(InputType.TYPE_NULL);

                    hideSoftInputMethod(codeInput);
                    if (digitKeyBoard == null) {
                        digitKeyBoard = new PbStockDigitKeyBoard(mActivity,
                                        keyboardClickListener,
                                        codeInput);
                    } else {
                        digitKeyBoard.ResetKeyboard(codeInput);
                    }

                    digitKeyBoard.setOutsideTouchable(false);
                    digitKeyBoard.setFocusable(false);
                    digitKeyBoard.showAtLocation(
                            (View) mView.findViewById(R.id.llayout_zq_jy_order_serach_view_down),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    setOrderPanelMode(true);
                    // With text the match list is refreshed, without text the history list.
                    if (codeInput.getText().length() > 0) {
                        if (searchAdapter != null) {
                            searchAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (historyAdapter != null) {
                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                }
                return false;
            }
        });
        // codeInput is passed both as the edit box and as the name view.
        codeInput.addTextChangedListener(new OptionTextWatcher(codeInput, codeInput));
        clearCodeIcon = (ImageView) mView.findViewById(R.id.zq_option_clear);
        clearCodeIcon.setOnClickListener(this);
        initSearchListViews();
    }

    /**
     * Reads the current code's price decimals from the name table and sets priceTick to 1 /
     * 10^decimals, rounded half up at that scale; e.g. 3 decimals give the format %.3f and 0.001
     * in all four step labels. A missing table or item leaves the old step.
     */
    public final void updatePriceSteps() {
        if (currentCodeInfo != null) {
            PbNameTable nameTable = PbHQDataManager.getInstance().getNameTable(currentCodeInfo.MarketID);
            if (nameTable == null) {
                return;
            }
            PbNameTableItem itemData = new PbNameTableItem();
            boolean bRet = nameTable.getItemData(itemData, currentCodeInfo.MarketID, currentCodeInfo.ContractID);
            if (!bRet) {
                return;
            }

            priceDecimals = itemData.PriceDecimal;

            String priceFormat = String.format("%%.%df", priceDecimals);

            double stepTemp = Math.pow(10, priceDecimals);
            BigDecimal lowTemp = new BigDecimal("1");
            BigDecimal hightTemp = new BigDecimal(stepTemp);
            priceTick = lowTemp.divide(hightTemp, priceDecimals, BigDecimal.ROUND_HALF_UP).floatValue();//保留小数点后的位数

            depthText.setText(String.format(priceFormat, priceTick));
            buyAmountText.setText(String.format(priceFormat, priceTick));
            maxBuyText.setText(String.format(priceFormat, priceTick));
            feeText.setText(String.format(priceFormat, priceTick));
        }
    }

    /**
     * Rebuilds codeInfoList with the self-selected codes whose name-table item
     * PbDataTools.isStockZQ accepts; a market without a name table is logged and skipped.
     */
    public final void loadSelfStockList() {
        if (codeInfoList == null) {
            codeInfoList = new ArrayList<PbCodeInfo>();
        }

        codeInfoList.clear();

        ArrayList<PbCodeInfo> infoList = PbSelfStockManager.getInstance().getSelfStockList();
        if (infoList == null || infoList.size() <= 0) {
            return;
        }

        for (int i = 0; i < infoList.size(); i++) {
            PbCodeInfo code = infoList.get(i);
            PbNameTable nameTable = PbHQDataManager.getInstance().getNameTable(code.MarketID);
            if (nameTable == null) {
                PbLog.e("index " + i +  ":" + (int) code.MarketID + ":" + code.ContractID);
                continue;
            }

            PbNameTableItem item = new PbNameTableItem();
            nameTable.getItemData(item, code.MarketID, code.ContractID);
            if (PbDataTools.isStockZQ(item.MarketID, item.GroupFlag)) {
                codeInfoList.add(code);
            }
        }
    }

    /**
     * Fills the quote labels from fields 5, 24, 73, 72, 70 and 71 of currentStockRecord, taking
     * text and colour from the same field; nothing changes without a record.
     */
    public final void refreshQuoteViews() {
        if (currentStockRecord != null) {
            limitPriceText.setText(PbViewTools.getStringByFieldID(currentStockRecord, 5));
            limitPriceText.setTextColor(PbViewTools.getColorByFieldID(currentStockRecord, 5));

            changeText.setText(PbViewTools.getStringByFieldID(currentStockRecord, 24));
            changeText.setTextColor(PbViewTools.getColorByFieldID(currentStockRecord, 24));

            countUnitLabel.setTextColor(PbViewTools.getColorByFieldID(currentStockRecord, 73));
            availableText.setTextColor(PbViewTools.getColorByFieldID(currentStockRecord, 73));
            availableText.setText(PbViewTools.getStringByFieldID(currentStockRecord, 73));

            buyPriceLabel.setTextColor(PbViewTools.getColorByFieldID(currentStockRecord, 72));
            availableText2.setTextColor(PbViewTools.getColorByFieldID(currentStockRecord, 72));
            availableText2.setText(PbViewTools.getStringByFieldID(currentStockRecord, 72));

            limitUpText.setText(PbViewTools.getStringByFieldID(currentStockRecord, 70));
            changeText2.setText(PbViewTools.getStringByFieldID(currentStockRecord, 71));
        }
    }

    /**
     * Fills zjRecords with the money summary definitions. A list already kept on the trade data is
     * reused; otherwise it is built from the ini section stock_money_wt and stored on the trade
     * data for later calls.
     */
    public final void loadZjRecords() {
        zjRecords = new ArrayList<PbTradeZJRecord>();
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return;
        }

        if (tradeData.m_ZJDataList != null && tradeData.m_ZJDataList.size() > 0) {
            //如果已经加载，就使用
            zjRecords.addAll(tradeData.m_ZJDataList);
            return;
        } else {
            String title, valueRead;
            int wItemID;
            PbTradeZJRecord record;

            String strConfigFile = String.format("qsconfig_%s.ini", "");
            PbFileService fileService = new PbFileService(mActivity.getApplicationContext());
            int iQSConfigSize = fileService.getFileSize(strConfigFile);
            // A negative size means the qsconfig file is absent, and PbTradeConfig.ini is read
            // instead.
            boolean bSpecialQS = !(iQSConfigSize < 0);

            PbIniFile pbIniFile = new PbIniFile();
            if (bSpecialQS) {
                String pathString = PbGlobalData.getInstance().getPbresConfPathWithFileName(strConfigFile);
                pbIniFile.setFilePathAndName(mActivity, pathString);
            } else {
                //如果不支持特殊券商配置，就读取标准配置
                String pathString = PbGlobalData.getInstance().getPbresConfPathWithFileName("PbTradeConfig.ini");
                pbIniFile.setFilePathAndName(mActivity, pathString);
            }

            String key = "stock_money_wt";
            int itemCount = pbIniFile.ReadInt(key, "icount", 0);
            // Each itemN value is split on commas, e.g. Title,20,21 gives mTitle Title and
            // mStepVaules 20 and 21; an item without a title is skipped, and missing ids leave the
            // rest of mStepVaules untouched.
            for (int i = 0; i < itemCount; i++) {
                String itemKey = String.format("item%d", i + 1);
                String itemValue = pbIniFile.ReadString(key, itemKey, "");
                if (itemValue.isEmpty()) {
                    continue;
                }

                title = PbSTD.GetValue(itemValue, 1, ',');
                if (title.isEmpty()) {
                    continue;
                }

                record = new PbTradeZJRecord();
                record.mTitle = title;

                valueRead = PbSTD.GetValue(itemValue, 2, ',');
                if (valueRead.isEmpty()) {
                    tradeData.m_ZJDataList.add(record);
                    continue;
                }

                wItemID = PbSTD.StringToInt(valueRead);
                record.mStepVaules[0] = wItemID;

                valueRead = PbSTD.GetValue(itemValue, 3, ',');
                if (valueRead.isEmpty()) {
                    tradeData.m_ZJDataList.add(record);
                    continue;
                }

                wItemID = PbSTD.StringToInt(valueRead);
                record.mStepVaules[1] = wItemID;
                tradeData.m_ZJDataList.add(record);
            }

            // With no usable items two built-in records are used, each with -1 in its second id
            // slot.
            if (tradeData.m_ZJDataList.size() <= 0) {
                //如果没有从配置文件中获取到，就读取默认
                String[] titleArrs = {"总资产", "可用资金"};
                int[] valueArrs = {97, 93};
                int[] invalidArrs = new int[2];
                invalidArrs[0] = -1;
                invalidArrs[1] = -1;
                for (int j = 0; j < titleArrs.length; j++) {
                    record = new PbTradeZJRecord();
                    record.mTitle = titleArrs[j];

                    wItemID = valueArrs[j];
                    record.mStepVaules[0] = wItemID;

                    wItemID = invalidArrs[j];
                    record.mStepVaules[1] = wItemID;
                    tradeData.m_ZJDataList.add(record);
                }

            }

            zjRecords.addAll(tradeData.m_ZJDataList);
        }
    }

    /**
     * Selects the first account whose market matches the global current option; without an option
     * the whole panel is reset, and with no match the selection stays.
     */
    public final void selectGdzhByOption() {
        PbCodeInfo option = PbGlobalData.getInstance().getCurrentOption();
        if (option != null) {
            for (int i = 0; i < gdzhAccounts.size(); i++) {
                PbGdzhData account = gdzhAccounts.get(i);
                if (account.mTradeMarket.equalsIgnoreCase(
                        PbTradeData.GetTradeMarketFromHQMarket(option.MarketID, option.GroupFlag))) {
                    selectGdzhAccount(i);
                    return;
                }
            }
        } else {
            resetOrderPanel();
        }
    }

    /**
     * Returns canTrade, which updateContractName sets only for repo codes; buildEstimateText then
     * multiplies by VolUnit instead of the price, and updateHQView ignores a passed quantity.
     */
    public final boolean isInputLocked() {
        return canTrade;
    }

    public final void refreshTrendView() {
        if (trendFiveView != null) {
            trendFiveView.updateData(currentStockRecord);
        }
    }

    /**
     * Returns canTrade; refreshVolumeInput leaves the amount box alone while it is true.
     */
    public final boolean isInputLockedForOrder() {
        return canTrade;
    }

    /**
     * Puts the default count on the buy side or the holdable volume on the sell side, skipping
     * when there is no global option or the repo flag is set.
     */
    public final void refreshVolumeInput() {
        PbCodeInfo code = PbGlobalData.getInstance().getCurrentOption();
        if (code == null) {
            return;
        }

        if (isInputLockedForOrder()) {
            return;
        }

        int count = getDefaultOrderCount();
        if (!mIsBuyOrSellView) {
            count = getHoldableVolume();
        }
        amountEdit.setText(String.valueOf(count));
    }

	/**
	 * Returns canTrade, the same flag as isInputLocked.
	 */
	public final boolean isTradeEnabled() {
		return canTrade;
	}

	public final void updateRecordDetails() {
		// Labels change only while auto refresh is on and money info has arrived. If the data
		// array is missing, both the available amount and codeInput2 show "--".
		if (moneyInfo != null && isAutoRefresh) {
			JSONArray datArray = (JSONArray) moneyInfo.get("data");
			if (datArray == null){
				availableAmountText.setText("--");
				codeInput2.setText("--");
				return;
			}
			int count = datArray.size();
			for (int i = 0; i < count; i++) {
				JSONObject itemJson = (JSONObject) datArray.get(i);

				// Every data row rewrites the same labels, so the last row's values stay on
				// screen, and syncCountText copies the available amount to the repo panel each
				// time.
				for (int j = 0; j < zjRecords.size(); j++) {
					PbTradeZJRecord record = zjRecords.get(j);
					keyboardTextViews[j].setText(record.mTitle + ":");
					String value = PbTradeData.GetFieldValueStringWithBackup(record.mStepVaules[0],
							record.mStepVaules[1], itemJson);
					if (value != null) {
						countTabLabels[j].setText(value);
					} else {
						countTabLabels[j].setText("--");
					}
					syncCountText();
				}
			}
		}
	}

	/**
	 * True for the market order types that mapPriceModeToChar recognises.
	 */
	public final boolean isQuickTradeAvailable() {
		return mapPriceModeToChar() != '0';
	}

	/**
	 * Requires trade data with sjProtePermission, a current record, a market order type and
	 * decimalPlaces 8, so the protection price path is never used for market 1001.
	 */
	public final boolean isStopProfitAllowed() {
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (tradeData == null || currentStockRecord == null) {
			return false;
		}
		return tradeData.sjProtePermission && mapPriceModeToChar() != '0' && decimalPlaces == 8;
	}

	/**
	 * 切换下方页面
	 *
	 * @param index 页面序号，4-自选股，5-分组
	 * @param showPage 是否同时切换显示的页面
	 */
	public final void switchView(int index, boolean showPage) {
		// Asking for the index already shown does nothing. Because mViewSwitcherIndex starts at 0,
		// a first call with index 0 neither creates nor refreshes the five-level view. Sub-views
		// are created on first use and kept afterwards. When showPage is false, the index and data
		// are updated but the page is not switched.
		switch (index) {
			case 0:{
				if(mViewSwitcherIndex != index){
					mViewSwitcherIndex = index;
					if(trendFiveView == null){
						trendFiveView = new PbZqTrendFiveView(mActivity, messageHandler);
					}

					// The five-level view is refreshed with currentStockRecord on each switch to
					// page 0.
					refreshTrendView();

					if(showPage) {
						showFlipperPage(index, trendFiveView);
					}
				}
			}
				break;
			case 1:
				if(mViewSwitcherIndex != index){
					mViewSwitcherIndex = index;
					if(ccView == null) {
						ccView = new PbZqCCView(mActivity, messageHandler);
					}

					if(showPage) {
						showFlipperPage(index, ccView);
					}
				}
				break;
			case 2:
				if(mViewSwitcherIndex != index){
					mViewSwitcherIndex = index;
					if(kcView == null) {
						kcView = new PbZqKCView(mActivity, messageHandler);
					}

					if(showPage) {
						showFlipperPage(index, kcView);
					}
				}
				break;
			case 3:
				if(mViewSwitcherIndex != index){
					mViewSwitcherIndex = index;
					// The trend frame is built once, shows turnover, hides its text row and asks
					// for trend data even when showPage is false.
					if(trendLineFrame == null ){
						trendLineFrame = new PbTrendLineFrame(mActivity, false, false, true, false);
					}
					trendLineFrame.setShowCJE(true);
					trendLineFrame.updateData(currentStockRecord, null);
					trendLineFrame.layoutTrendText.setVisibility(View.GONE);

					if(showPage) {
						showFlipperPage(index, trendLineFrame);
					}
					requestTrend();
				}
				break;
			case 4://自选股
				if(mViewSwitcherIndex != index){
					mViewSwitcherIndex = index;
					if(selfView == null) {
						selfView = new PbZqSelfView(mActivity, messageHandler);
					}

					selfView.updateData();

					if(showPage) {
						showFlipperPage(index, selfView);
					}
				}
				break;
			case 5://分组
				if(mViewSwitcherIndex != index){
					mViewSwitcherIndex = index;
					if(fzView == null) {
						fzView = new PbZqFZView(mActivity, messageHandler);
					}

					fzView.updateData();

					if(showPage) {
						showFlipperPage(index, fzView);
					}
				}
				break;
			case 6:
				if(mViewSwitcherIndex != index){
					mViewSwitcherIndex = index;
					if(kyView == null) {
						kyView = new PbZqKYView(mActivity, messageHandler);
					}

					kyView.updateData();

					if(showPage) {
						showFlipperPage(index, kyView);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 设置数量窗口内的固定数量
	 *
	 * @param index 固定数量的序号
	 */
	public final void setFixCountByIndex(int index) {
		// The keyboard's unit 万股 multiplies each preset by 10000, e.g. a preset of 5 gives 50000;
		// an index outside 0 to 3 writes 0.
		String unit = orderCountKeyBoard.getFixCountUnit();
		int batchAsset = 1;
		if (unit.equalsIgnoreCase("万股")) {
			batchAsset = 10000;
		}

		int[] countList = orderCountKeyBoard.getFixCountList();
		int volume = 0;

		switch (index) {
			case 0:
				volume = countList[0];
				volume = batchAsset * volume;
				break;
			case 1:
				volume = countList[1];
				volume = batchAsset * volume;
				break;
			case 2:
				volume = countList[2];
				volume = batchAsset * volume;
				break;
			case 3:
				volume = countList[3];
				volume = batchAsset * volume;
				break;
			default:
				break;
		}
		amountEdit.setText(PbSTD.IntToString(volume));
	}

	/**
	 * 设置数量窗口内的固定金额，按整百股换算
	 *
	 * @param index 固定金额的序号
	 */
	public final void setFixMoneyByIndex(int index) {
		int volume = 0;
		float value = 0;
		float batchAsset = 1;
		float price = 0;

		// A market price falls back to field 5 of the record, so the money presets still give a
		// volume.
		String priceStr = this.resolvePriceText(mMMLB);
		if ("市价".equalsIgnoreCase(priceStr)) {
			price = PbViewTools.getFloatPriceByFieldID(currentStockRecord, 5);
		} else {
			price = PbSTD.StringToValue(priceStr);
		}

		// Without a price no quantity can be worked out, so the volume stays 0.
		if (price <= 0) {
			amountEdit.setText(PbSTD.IntToString(volume));
			return;
		}

		String unit = orderCountKeyBoard.getFixMoneyUnit();
		int[] moneyList = orderCountKeyBoard.getFixMoneyList();

		if ("万元".equalsIgnoreCase(unit)) {
			batchAsset = 10000;
		}

		switch (index) {
			case 0:
				value = moneyList[0];
				value = batchAsset * value;
				// Volume is money over price, truncated and then rounded down to hundreds, e.g.
				// 10000 at 98.5 gives 101.5, then 101, then 100; with the 万元 unit a preset of 1
				// gives the same 10000.
				volume = (int) (value / price);
				int m = volume / 100;
				volume = m * 100;
				break;
			case 1:
				value = moneyList[1];
				value = batchAsset * value;
				volume = (int) (value / price);
				int n = volume / 100;
				volume = n * 100;
				break;
			case 2:
				value = moneyList[2];
				value = batchAsset * value;
				volume = (int) (value / price);
				int i = volume / 100;
				volume = i * 100;
				break;
			case 3:
				value = moneyList[3];
				value = batchAsset * value;
				volume = (int) (value / price);
				int j = volume / 100;
				volume = j * 100;
				break;
			default:
				break;
		}
		amountEdit.setText(PbSTD.IntToString(volume));
	}

	/**
	 * 加入搜索历史，最后一项保留为空
	 *
	 * @param item 搜索项
	 */
	public void addToHistory(PbStockSearchDataItem item) {
		// Skips the last entry, the placeholder row; an item with the same code, ignoring case,
		// and the same market is not added again. New items go just before the placeholder, and an
		// empty list gets the item followed by a null.
		boolean add = true;
		if (searchItems == null) {
			searchItems = new ArrayList<>();
		}
		for (int i = 0; i < searchItems.size() - 1; i++) {
			if (item.code.equalsIgnoreCase(searchItems.get(i).code) && item.market == searchItems.get(i).market) {
				add = false;
				break;
			}
		}
		if (add) {
			int total = searchItems.size();
			if (total > 0) {
				searchItems.add(total - 1, item);
			} else {
				searchItems.add(item);
				searchItems.add(null);
			}
		}
		// The file is rewritten on every call, duplicate or not.
		this.saveSearchHistory();
	}

	/**
	 * 显示撤单对话框
	 *
	 * @param index 当日委托中的序号
	 */
	public final void showCancelOrderDialog(int index) {
	    // Nothing is shown while the trade channel is down.
	    boolean tdConnected = PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false);//检测预处理通道状态
	    if (!tdConnected) {
	        Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
	        return;
	    }
		// Builds the cancel record from the day-order row; the name comes from the name table and
		// falls back to key 64.
		final PbTradeLocalRecord record = new PbTradeLocalRecord();
		JSONObject itemJson = (JSONObject) PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD().get(index);
		if (itemJson == null) {
			return;
		}
		String stockCode = itemJson.getAsString("63");
		String stockMarketCode = itemJson.getAsString("54");
        PbNameTableItem nameTableItem = PbTradeData.GetNameTableItemFromTradeMarketAndCode(stockMarketCode, stockCode);
        if (nameTableItem == null) {
            nameTableItem = new PbNameTableItem();
        }

		String stockName = nameTableItem.ContractName;
		if (TextUtils.isEmpty(stockName)) {
			stockName = itemJson.getAsString("64");
		}

		record.mStockCode = stockCode;
		record.mWTBH = itemJson.getAsString("65");
		record.mWTSHJ = itemJson.getAsString("160");
		record.mGDZH = itemJson.getAsString("52");
		record.mMarketCode = stockMarketCode;
		record.mXWH = itemJson.getAsString("161");
		record.mXDXW = itemJson.getAsString("162");
		record.mWTZT = itemJson.getAsString("156");
		record.mWTZTMC = itemJson.getAsString("157");
		record.mBiaodiCode = itemJson.getAsString("121");
		record.mBiaodiMC = itemJson.getAsString("122");
		record.mWTPrice = itemJson.getAsString("129");
		int totalCanCancel = 0;
		int totalCanceled = 0;
		// The amount shown is key 130 minus key 113, with empty text read as 0; e.g. 1000 and 300
		// give 700.
		String WTSL = itemJson.getAsString("130");
		if (WTSL != null) {
			WTSL = WTSL.length() == 0 ? "0" : WTSL;
			totalCanCancel = (int) PbSTD.StringToValue(WTSL);
		}
		String CJSL = itemJson.getAsString("113");
		if (CJSL != null) {
			CJSL = CJSL.length() == 0 ? "0" : CJSL;
			totalCanceled = (int) PbSTD.StringToValue(CJSL);
		}

		totalCanCancel -= totalCanceled;
		record.mWTSL = String.valueOf(totalCanCancel);

        // One dialog is reused: an open one is dismissed and its contents cleared before
        // refilling.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        } else {
            confirmDialog = new PbAlertDialog(getActivity()).builder();
        }
        confirmDialog.clear();

		ArrayList<String> messageList = new ArrayList<>();
		messageList.add("委托编号:");
		messageList.add(record.mWTBH);
		messageList.add("委托时间:");
		messageList.add(record.mWTSHJ);
		messageList.add("委托状态:");
		messageList.add(record.mWTZTMC);
		messageList.add("股票名称:");
		messageList.add(stockName);
		messageList.add("委托价格:");
		messageList.add(record.mWTPrice);
		messageList.add("撤单数量:");
		messageList.add(record.mWTSL);

        confirmDialog.setTitle("撤单确认")
                .setSelfDefinedTenTxt(messageList)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request result is stored in slot 12 of holdQueryIds. Progress is shown
                        // only after the dialog text is reset.
                        holdQueryIds[12] = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver,
                                record.mWTBH, record.mWTSHJ, record.mGDZH, record.mMarketCode, record.mStockCode,
                                record.mXWH, record.mXDXW, null);
                        confirmDialog.reSetSelfDefinedTenTxt();
                        showProgress();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	confirmDialog.reSetSelfDefinedTenTxt();
                    }
                }).show();
	}

	/**
	 * 选中持仓信息
	 * @param position 列表中的序号
	 * */
	public final void selectOptionFromList(int position) {
        // The old selection, amounts, hold row and trend data are cleared before the new row is
        // read, so an out-of-range position leaves the panel empty.
        currentCodeInfo = null;
        currentStockRecord = null;
        resetAmountViews();

		holdIndex = -1;
		clearTrendView();
		clearTrendRecords();

        JSONArray datArray = (JSONArray) accountInfoJson.get("data");
        if(datArray == null){
			return;
		}

		if (position > datArray.size() - 1) {
			return;
		}

		//更新选中每列的信息
		if (holdIndex != position) {
			holdIndex = position;
		}

		JSONObject itemJson = (JSONObject) datArray.get(position);

		String stockCode = itemJson.getAsString("63");
		String marketID = itemJson.getAsString("54");
		StringBuffer contractIDBuf = new StringBuffer();
		// Keys 54 and 63 are converted from trade market and code to quote market and code.
		int marketId = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketID, stockCode, contractIDBuf, new StringBuffer());
		PbCodeInfo info = new PbCodeInfo();
		info.MarketID = (short) marketId;
		info.ContractID = contractIDBuf.toString();

		// The global option has to be set first, because updateTradeOrderOptionData reloads
		// currentCodeInfo from global data.
		PbGlobalData.getInstance().setCurrentOption(info);

		int defVolume = getDefaultOrderCount();
		// The buy side takes the default count, the sell side the holdable volume found by
		// getHoldableVolume.
		updateTradeOrderOptionData(PbSTD.IntToString(mIsBuyOrSellView ? defVolume : getHoldableVolume()));

		//发送交易快照请求
		subscribeHoldStockQuotes(info, null);
	}

	/**
	 * 选中商品信息
	 * @param position 列表中的序号
	 * */
	public final void selectCommodityFromList(int position) {
	    // Unlike selectOptionFromList, the old record and hold row stay, the code is read from key
	    // 512 of accountJson, and the quantity is always the default count.
	    resetAmountViews();
		JSONArray datArray = (JSONArray) accountJson.get("data");
		JSONObject itemJson = (JSONObject) datArray.get(position);

		String stockCode = itemJson.getAsString("512");
		String marketID = itemJson.getAsString("54");
		StringBuffer contractIDBuf = new StringBuffer();
		int marketId = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketID, stockCode, contractIDBuf, new StringBuffer());
		PbCodeInfo info = new PbCodeInfo();
		info.MarketID = (short) marketId;
		info.ContractID = contractIDBuf.toString();

		PbGlobalData.getInstance().setCurrentOption(info);

		int defVolume = getDefaultOrderCount();
		updateTradeOrderOptionData(PbSTD.IntToString(defVolume));

        subscribeHoldStockQuotes(info, null); //发送交易快照请求
	}

	/** 选中合约信息
	 * @param position 列表中的序号
	 * */
	public final void selectContractFromList(int position) {
        // Reads the row from balanceJson; passing an empty quantity makes updateHQView fall back
        // to getDefaultOrderCount.
        resetAmountViews();
		JSONArray datArray = (JSONArray) balanceJson.get("data");
		JSONObject itemJson = (JSONObject) datArray.get(position);

		String stockCode = itemJson.getAsString("512");
		String marketID = itemJson.getAsString("54");
		StringBuffer contractIDBuf = new StringBuffer();
		int marketId = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketID, stockCode, contractIDBuf, new StringBuffer());
		PbCodeInfo info = new PbCodeInfo();
		info.MarketID = (short) marketId;
		info.ContractID = contractIDBuf.toString();

		PbGlobalData.getInstance().setCurrentOption(info);

		updateTradeOrderOptionData("");

        subscribeHoldStockQuotes(info, null);
	}

	/**
	 * 选中自选股信息
	 *
	 * @param info 选中的合约
	 */
	public final void selectCodeInfo(PbCodeInfo info) {
        // Used for search and history picks; currentCodeInfo is read back from global data after
        // setting it.
        currentCodeInfo = null;
        currentStockRecord = null;
        resetAmountViews();

		holdIndex = -1;
		clearTrendView();
		clearTrendRecords();

		//更新选中每列的信息
		PbGlobalData.getInstance().setCurrentOption(info);

        currentCodeInfo = PbGlobalData.getInstance().getCurrentOption();
		int defVolume = getDefaultOrderCount();
		updateTradeOrderOptionData(PbSTD.IntToString(mIsBuyOrSellView ? defVolume : getHoldableVolume()));

        subscribeHoldStockQuotes(info, null); //发送交易快照请求
	}

	/**
	 * @param position 列表中的序号
	 */
	public final void selectCodeFromList(int position) {
        // A position past the end of codeInfoList, or an empty list, leaves the panel cleared.
        currentCodeInfo = null;
        currentStockRecord = null;
        resetAmountViews();

		holdIndex = -1;
		clearTrendView();
		clearTrendRecords();

		if(codeInfoList != null && codeInfoList.size() > 0){
			if(position > codeInfoList.size() - 1){
				return;
			}

			//更新选中每列的信息
			PbCodeInfo info = codeInfoList.get(position);
			PbGlobalData.getInstance().setCurrentOption(info);
	        currentCodeInfo = PbGlobalData.getInstance().getCurrentOption();
			int defVolume = getDefaultOrderCount();
			updateTradeOrderOptionData(PbSTD.IntToString(mIsBuyOrSellView ? defVolume : getHoldableVolume()));

	        subscribeHoldStockQuotes(info, null); //发送交易快照请求
		}
	}

	/**
	 * 点击键盘之前，若任意键盘处于开启状态，则关闭之
	 */
	public final void dismissAllPopups() {
		// Besides closing all keyboards and the estimate popup, it returns to order mode and stops
		// the popup close, refresh and KMSL timers; onHiddenChanged and onDestroy call it.
		setOrderPanelMode(false);
		cancelPendingSubmit();
		stopRefreshTimer();
	    stopRequestKMSLTimer();
		if(digitKeyBoard != null){
			digitKeyBoard.dismiss();
		}
		if(zmKeyBoard != null){
			zmKeyBoard.dismiss();
		}
		if(priceKeyBoard != null){
			priceKeyBoard.dismiss();
		}
		if(orderCountKeyBoard != null){
			orderCountKeyBoard.dismiss();
		}
		if(estimatePopWindow != null){
			estimatePopWindow.dismiss();
		}
	}

	/**
	 * Hides the system keyboard for ed only while the input method is active.
	 */
	public final void hideSoftInputMethod(EditText ed) {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

    /**
     * 取消进度条
     */
    public void dissmissProgress() {
		// Also cancels the response timeout, so a reply that arrives in time stops the -2000
		// message; the dialog is dropped so showProgress builds a new one.
		if(autoRefreshTimer != null){
			autoRefreshTimer.cancel();
		}
        if (loadingDialog != null && loadingDialog.isShowing()) {
        	loadingDialog.cancel();
			loadingDialog.dismiss();
			loadingDialog = null;
        }
    }

	/**
	 * Same as dissmissProgress, with a timeout toast only when a dialog was still open.
	 */
	public void dissmissProgressAndShowTimeoutHint() {
		if(autoRefreshTimer != null){
			autoRefreshTimer.cancel();
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
			loadingDialog.dismiss();
			loadingDialog = null;
			ToastUtils.showToast("委托响应超时，请稍后查看委托");
		}
	}

    /**
     * Shows the amount estimate when the price text changes and a record is selected; text equal
     * to the value before the change is ignored.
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
            priceEdit.setSelection(len);
            if (len > 0) {
                if (currentStockRecord != null) {
                    if (priceEdit.getText().toString().trim().equalsIgnoreCase(lastText)) {
                        return;
                    }
                    // The amount box, not the price, gives the int passed on; the price itself
                    // comes from resolvePriceText.
                    int priceInt = PbSTD.StringToInt(amountEdit.getText().toString().trim());
                    submitPriceAfterDelay(priceInt);
                }
            }
        }
    }

    /**
     * Shows the estimate on every non-empty amount change while a record is selected, with no
     * check against the earlier text.
     */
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
                if (currentStockRecord != null) {
                    int amountInt = PbSTD.StringToInt(amountEdit.getText().toString().trim());
                    submitPriceAfterDelay(amountInt);
                }
            }
        }
    }

    /**
     * Builds one quote subscription from the current code, every holding not yet listed and every
     * self-selected code not yet listed, and sends it through HQSubscribe with the number kept in
     * slot 1. holdStockJson and accountInfoJson are reloaded on the way, and a non-null option
     * replaces currentCodeInfo.
     */
    public final void subscribeHoldStockQuotes(PbCodeInfo option, ArrayList<PbCodeInfo> codeinfos) {
        int i, j, n;
        if (codeinfos == null) {
            codeinfos = new ArrayList<PbCodeInfo>();
        }

        boolean isbFind = true;
        boolean IsNeed = true;
        if (option != null) {
            currentCodeInfo = option;
        }

        if (currentCodeInfo != null) {
            if (!codeinfos.contains(currentCodeInfo)) {
                codeinfos.add(currentCodeInfo);
            }
        }

        n = codeinfos.size();
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        holdStockJson = tradeData.GetHoldStock();
        accountInfoJson = PbTradeData.deepCopy(holdStockJson);
        if (accountInfoJson != null) {
            JSONArray dataJsonArray = (JSONArray) accountInfoJson.get("data");//持仓查询返回集合

            if (dataJsonArray != null) {
                for (i = 0; i < dataJsonArray.size(); i++) {
                    JSONObject jsonObject = (JSONObject) dataJsonArray.get(i);
                    String stTradeMarketId = jsonObject.getAsString("54");//持仓市场
                    String tradeCode = jsonObject.getAsString("63");

                    StringBuffer hqCode = new StringBuffer();
                    int marketId = PbTradeData
                            .GetHQMarketAndCodeFromTradeMarketAndCode(
                                    stTradeMarketId, tradeCode,
                                    hqCode, new StringBuffer());

                    IsNeed = true;
                    // Holdings are matched by quote market and code, ignoring case, so each
                    // contract appears once.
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
                        PbCodeInfo tempCodeinfo = new PbCodeInfo(
                                (short) marketId, hqCode.toString());
                        codeinfos.add(tempCodeinfo);
                        n++;
                    }
                }
            }
        }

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

        // Each element carries the market under key 2 and the code under key 3, and the whole list
        // goes under key 1.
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
        // Without the quote service no subscription is sent and slot 1 keeps its old number.
        if (hqModule.mModuleObj != null) {
            holdQueryIds[1] = ((PbHQService) hqModule.mModuleObj)
                    .HQSubscribe(mOwner, mReceiver, 0,
                            jsonString);
        }
    }

    /**
     * A credit account (login type 5) gets mMMLB 'g' and the buy type radios; others get '0' with
     * both radio groups hidden. The sell group is hidden in both cases.
     */
    public void initBuySellBtnView() {
        if (isRZRQAccount()) {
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
        // Optional arguments: STOCK_MARKET and STOCK_CODE become the global option only when the
        // market is non-zero and the code non-empty, and PageId picks the credit type radio.
        Bundle bundle = getArguments();
        int selectedIndex = -1;
        if (bundle != null) {
            PbCodeInfo option = new PbCodeInfo();
            option.MarketID = bundle.getShort("STOCK_MARKET");

            option.ContractID = bundle.getString("STOCK_CODE");

            if (option.MarketID != 0 && option.ContractID != null &&
                    !option.ContractID.isEmpty())
                PbGlobalData.getInstance().setCurrentOption(option);

            selectedIndex = bundle.getInt("PageId");
        }
        if (isRZRQAccount()) {
            checkRzrqRadio(selectedIndex);
        }
        initPageInfo();

        hqModule = new PbModuleObject();
        PbPlatMainController.getInstance().queryModule("PbModuleHQ", 0,hqModule);

        moduleObject = new PbModuleObject();
        PbPlatMainController.getInstance().queryModule("PbModuleTrade", 0,
                moduleObject);

        // Slots up to index 19 are used, hence 20 entries.
        holdQueryIds = new int[20];
        mWTRequestCodeArray = new ArrayList<Integer>();
        mTradeWTBHArray = new ArrayList<String>();
        amountPair = new int[2];

        holdStockJson = new JSONObject();
        accountInfoJson = new JSONObject();
        moneyInfo = new JSONObject();

        accountJsonArray = new JSONArray();

        trendRecords = PbGlobalData.getInstance().getTrendDataArray();

        loadSelfStockList();
        initGdzhAccounts();
        loadZjRecords();

        // The base class initData runs last, after the arrays and lists above exist.
        super.initData();
    }

    public void initNetWorkStateLayout() {
        mConnectStateLayout = (RelativeLayout) mView.findViewById(R.id.rl_hq_connect_state);
        mConnectStateText = (TextView) mView.findViewById(R.id.tv_hq_connect_state);
    }

    public void initPageInfo() {
        // 802101 serves as owner, receiver and page id; submitEntrust checks mPagerId against it.
        mOwner = 802101;
        mReceiver = 802101;
        mPagerId = 802101;
    }

    /**
     * Inflates the layout, binds every view and listener, shows the first lower page, loads the
     * default price and volume, and turns on isAutoRefresh once everything exists.
     */
    @Override
    public View initView() {
        mView = mActivity.getLayoutInflater().inflate(R.layout.pb_jy_zq_buy_frag,
                null);

        availableFundsText = (TextView) mView.findViewById(R.id.tv_zq_chose_gudong);

        accountChooseLayout = (RelativeLayout) mView.findViewById(R.id.zq_zh_choose_lay);
        accountChooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareholderPopWindow = new PbZqGdPopWindow(mActivity,
                                gdzhAccounts,
                                availableFundsText,
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                selectGdzhAccount(position);

                                if (shareholderPopWindow != null) {
                                    shareholderPopWindow.dismiss();
                                }
                            }
                        });

                shareholderPopWindow
                        .showAsDropDown(availableFundsText, 0, 0);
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
                setOrderPanelMode(false);
                if (digitKeyBoard != null) {
                    digitKeyBoard.dismiss();
                }
            }
        });

        // The screen starts in order mode with the search panel hidden.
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

        // These estimate watchers are added before bindInputListeners adds the caret watchers.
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

        initBuySellBtnView();
        btnOrderAction = (Button) mView.findViewById(R.id.btn_jy_zq_reset);

        mPriceTextview = (PbAutoScaleTextView) mView.findViewById(R.id.tv_jy_zq_buy_sell_price);
        btnOrderAction.setOnClickListener(this);

        directionGroup = (RadioGroup) mView.findViewById(R.id.pb_zq_xd_viewchoose);
        directionGroup.setOnCheckedChangeListener(this);

        wdRadio = (RadioButton) mView.findViewById(R.id.pb_zq_wd_radio);
        holdRadio = (RadioButton) mView.findViewById(R.id.pb_zq_cc_radio);
        kcRadio = (RadioButton) mView.findViewById(R.id.pb_zq_kc_radio);
        zsRadio = (RadioButton) mView.findViewById(R.id.pb_zq_zs_radio);
        zxRadio = (RadioButton) mView.findViewById(R.id.pb_zq_zx_radio);

        viewFlipper = (PbViewFlipper) mView.findViewById(R.id.pb_zq_xd_flipper);
        viewFlipper.setOnTouchListener(this);
        viewFlipper.setLongClickable(true);

        buyVolumeText = (TextView) mView.findViewById(R.id.pb_jy_zq_zzc);
        codeInput2 = (TextView) mView.findViewById(R.id.pb_jy_zq_zzc_amount);
        availableLabelText = (TextView) mView.findViewById(R.id.pb_jy_zq_ky);
        availableAmountText = (TextView) mView.findViewById(R.id.pb_jy_zq_ky_amount);

        keyboardTextViews = new TextView[]{buyVolumeText, availableLabelText};
        countTabLabels = new TextView[]{codeInput2, availableAmountText};

        mBaseHandler = messageHandler;

        // A new fragment starts at index 0, so the five-level page is added directly, and
        // currentPageIndex is set here because showFlipperPage is not used for the first page.
        if (mViewSwitcherIndex == 0) {
            wdRadio.setChecked(true);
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

        // The gesture detector gets its events from onTouch on the flipper.
        gestureDetector = new GestureDetector(mActivity, new PbZqGestureListener());
        isAutoRefresh = true;

        initViewColors();
        return mView;
    }

    /// <summary>
    /// 设置界面颜色
    /// </summary>
    public final void initViewColors() {
        // Applies the current theme's colour ids to the fixed views; onThemeChanged calls it again
        // for a new theme.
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
        // Credit account when the user's login type equals 5, ignoring case.
        PbUser pbUser = PbJYDataManager.getInstance().getCurrentUser();
        if(pbUser.getLoginType()!=null && pbUser.getLoginType().equalsIgnoreCase("5")){
            return true;
        }
        return false;
    }

    /// <summary>
    /// 已登录交易时，为指定合约发送 SJZYTS 请求
    /// </summary>
    public final void requestSJZYTS(PbCodeInfo codeInfo, char type) {
        // Sends SJZYTS for codeInfo with the account and seat of its market, only with logged-in
        // trade data; the number goes to slot 18 and the 9133 reply updates the count hint.
        if (codeInfo == null) {
            return;
        }
        PbTradeData dataMgr = PbJYDataManager.getInstance().getCurrentTradeData();
        if (dataMgr != null && dataMgr.mTradeLoginFlag) {
            String market = PbTradeData.GetTradeMarketFromHQMarket(codeInfo.MarketID, codeInfo.GroupFlag);
            String gdzh = dataMgr.GetGDZHFromMarket(market, "");
            String xwh = dataMgr.GetXWHFromMarket(market);
            holdQueryIds[18] = PbJYDataManager.getInstance().Request_SJZYTS(-1, mOwner, mReceiver, market, codeInfo.ContractID, gdzh, xwh, type);
        }
    }

    /// <summary>
    /// 切换 ViewFlipper 中显示的页面
    /// </summary>
    public final void showFlipperPage(int pageIndex, View pageView) {
        // The new page is added and shown and the old first child removed, so the flipper holds
        // one page; asking for the page already shown does nothing.
        if (pageIndex == currentPageIndex) {
            return;
        }
        viewFlipper.addView(pageView);
        currentPageIndex = pageIndex;
        viewFlipper.showNext();
        viewFlipper.removeViewAt(0);
    }

    public final void setOrderPanelMode(boolean budgeMode) {
        // false shows the account row, stock info and order area and hides the search panel and
        // its cancel button; true does the reverse.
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

        // With a code the STINFO reply decides whether a tip comes before the buy confirmation;
        // without one requestWTClick(0) runs, which returns at once with no record.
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
        // Keys 4 to 7, all 0, form the query parameter; nothing is sent without the quote service
        // or a code.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("4", 0);
        jsonObject.put("5", 0);
        jsonObject.put("6", 0);
        jsonObject.put("7", 0);
        String param = jsonObject.toJSONString();
        Object hqService = hqModule.mModuleObj;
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
                        // If there is no search list the dialog just closes.
                        if(searchItems==null) {
                            return;
                        }
                        searchItems.clear();
                        deleteSearchHistoryFile();
                        // A blank item, not null, becomes the placeholder row, so later additions
                        // still go before it as in addToHistory.
                        PbStockSearchDataItem item = new PbStockSearchDataItem();
                        item.market = 0;
                        item.code = "";
                        item.name = "";
                        searchItems.add(item);
                        historyAdapter.notifyDataSetChanged();
                        dismissPopWindows();
                    }
                })
                .setNegativeButton(mActivity.getResources().getString(R.string.IDS_QuXiao), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    public final void submitEntrust() {
        // Market, account and seat come from the current record and the account chosen through
        // currentTabIndex.
        String market = PbTradeData.GetTradeMarketFromHQMarket(currentStockRecord.MarketID,currentStockRecord.GroupFlag);
        String gdzh = gdzhAccounts != null && currentTabIndex < gdzhAccounts.size() ? gdzhAccounts.get(currentTabIndex).mGdzh : "";
        String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(market);

        int flag = amountInputLocked ? 1 : 0;

        String price = conditionPriceInput.getText().toString();
        // Repo codes go through Request_GZWT with char 67 on page 802101 and 68 elsewhere and the
        // amount as an integer; everything else goes through Request_WT with mMMLB, buySellFlag,
        // the amount text, the protection price or entrustNo, the lock flag and the market order
        // character. Both store their number in slot 5.
        if (canTrade) {
            char flagZY;
            if (mPagerId == 802101) {
                flagZY = 67;
            } else {
                flagZY = 68;
            }
            holdQueryIds[5] = PbJYDataManager.getInstance().Request_GZWT(-1, mOwner, mReceiver, market, currentStockRecord.ContractID, flagZY, getVolumeText(),
                    entrustNo, gdzh, xwh, '0');
        } else {
            holdQueryIds[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, market, currentStockRecord.ContractID, mMMLB, buySellFlag, amountEdit.getText().toString(),
                    isStopProfitAllowed() ? price : entrustNo, gdzh, xwh, flag, mapPriceModeToChar(), "1");
        }
        // showProgress pauses auto refresh and starts the response timeout for this request.
        showProgress();
    }

    public final void deleteSearchHistoryFile() {
        PbFileService fileService = new PbFileService(mActivity.getApplicationContext());
        String fileName = "pb_zq_searchhistory.dat";
        // A negative size means the file is absent and nothing is deleted.
        if (fileService.getFileSize(fileName) < 0) {
            return;
        }
        else
        {
            fileService.deleteFile(fileName);
        }
    }

    public final void requestMoney(){
        // No request number is kept; the 6012 reply is handled whatever its number.
        PbJYDataManager.getInstance().Request_Money(-1, mOwner, mReceiver);
    }

    /**
     * Clears trendRecords in place and redraws the trend frame if it exists.
     */
    public final void clearTrendRecords(){
        trendRecords.clear();
        if (trendLineFrame != null) {
            trendLineFrame.updateAllView();
        }
    }

    /// <summary>
    /// 清空页面
    /// </summary>
    public final void resetOrderPanel() {
        // Clears the code, record and repo flag, the global option, the account label, code and
        // name, resets the step to 0.01 with 2 decimals, drops the price type popup, reloads the
        // default price and volume and stops KMSL.
        currentCodeInfo = null;
        currentStockRecord = null;
        canTrade = false;
        updateBondsReverseRepoView();
        PbGlobalData.getInstance().setCurrentOption(currentCodeInfo);
        availableFundsText.setText("");
        codeInput.setText("");
        contractNameView.setText("----");
        priceTick = 0.01f;
        priceDecimals = 2;
        depthText.setText("0.01");
        buyAmountText.setText("0.01");
        maxBuyText.setText("0.01");
        feeText.setText("0.01");
        conditionPriceInput.setText("");
        sjPopWindow = null;
        setInitPriceAndVolume();
        stopRequestKMSLTimer();
        resetAmountViews();

        clearTrendView();
        clearTrendRecords();
        // performClick() runs the registered click handling as well as checking the five-level
        // quote tab.
        wdRadio.performClick();
        // These -- texts overwrite what setInitPriceAndVolume wrote above, so an empty panel shows
        // dashes.
        priceEdit.setText("--");
        amountEdit.setText("--");
        mPriceTextview.setText("--");
    }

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
                // A visitor without a token is sent to the register page when page 801001 needs a
                // login check.
                PbRegisterManager.getInstance().showRegisterPage(false);
                return;
            }
            // No detail page opens without a non-empty code and a non-zero market.
            if (this.currentCodeInfo == null || this.currentCodeInfo.ContractID.isEmpty() || this.currentCodeInfo.MarketID == 0) {
                return;
            }
            PbNameTable nameTable = PbHQDataManager.getInstance().getNameTable(this.currentCodeInfo.MarketID);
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
            // Market 1020 is used when no record exists yet; resetMarket below updates an existing
            // popup for the current record, or market 0.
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
            // Stepping starts from the typed text in limit mode and from the resolved quote
            // otherwise, then the box becomes a limit price; e.g. mode 0 showing 10.00 with tick
            // 0.01 becomes 9.99 and mode -1.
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
            priceString = PbViewTools.getPriceByStep(priceString, priceTick, false, priceDecimals);
            priceEdit.setText(priceString);
            updateBuySellButton(priceEdit.getText().toString());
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
            // Text that is not an int is parsed as a double and truncated, e.g. 150.7 becomes 150;
            // one step of 100 then gives 50, and a result below 0 shows 0.
            if (cntStr.length() > 0) {
                int cnt = 0;
                try {
                    cnt = Integer.parseInt(cntStr);
                } catch (Exception e) {
                    cnt = (int) (Double.parseDouble(cntStr));
                }
                if (cnt < 0) {
                    amountEdit.setText("0");
                    return;
                }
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
                // No upper bound is applied to the increase.
                cnt = cnt + mVolumeStep;
                amountEdit.setText(String.valueOf(cnt));
            }
        } else if (v.getId() == R.id.btn_jy_zq_buy_sell_ll) {
            // 买入
            if (mIsBuyOrSellView) {
                //先做一下判断，看是否是融资融券账户
                if (isRZRQAccount()) {//是融资融券账户
                    // Plain buys first run the STINFO check through requestStockInfo; other credit
                    // buys go straight to the confirmation, as do all sells.
                    if (mCurrentRZRQBuyType == ZQRQ_PTMR) {//普通买入
                        requestStockInfo();
                    } else {
                        requestWTClick(0);
                    }
                } else {
                    requestStockInfo();
                }
            } else {//卖出
                requestWTClick(1);
            }
        } else if (v.getId() == R.id.btn_jy_zq_reset) {//重置
            resetOrderPanel();
        } else if (v.getId() == R.id.pb_gp_trade_sj_price_zq_reduceprice) {
            // The protection price steps only when it already has text.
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
        // The holdings tab shows the FZ list while the buy type is MQHQ, else the KR list while
        // the sell type is RQMC, else the holdings; the buy type is tested first.
        if (checkedId == R.id.pb_zq_cc_radio) {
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
            // Credit type radios set the type, relabel the holdings tab and swap the lower page if
            // it shows the list of the other type, then KMSL is asked again after 100 ms.
            mCurrentRZRQBuyType = ZQRQ_PTMR;
            holdRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_CC));
            if (mViewSwitcherIndex == 5) {
                switchView(1, true);
                requestHoldStock(null, null);
            }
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

    /**
     * On showing, the hold row is reset if the global option changed, colours follow a new theme,
     * the default price and volume are reloaded, data and views refreshed, money, holdings and day
     * orders requested, quotes resubscribed and this handler registered; on hiding every popup and
     * timer is closed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            PbCodeInfo codeInfo = PbGlobalData.getInstance().getCurrentOption();
            if (codeInfo != null && this.currentCodeInfo != null) {
                if (!codeInfo.ContractID.equalsIgnoreCase(this.currentCodeInfo.ContractID) || (codeInfo.MarketID != this.currentCodeInfo.MarketID)) {
                    // 合约已变化
                    this.holdIndex = -1;
                }
            }
            // 更新主题内容
            String currentThemeId = PbThemeManager.getInstance().getCurrentThemeId();
            if (currentThemeId.equals(mCurrentThemeId) == false) {
                mCurrentThemeId = currentThemeId;
                onThemeChanged();
            }

            setInitPriceAndVolume();
            initGdzhAccounts();
            updateAllData();
            // 显示到UI上去
            updateAllView();
            requestMoney();
            requestHoldStock(null, null);
            requestDRWT(); // 切换到当日委托
            subscribeHoldStockQuotes(this.currentCodeInfo, null);
            PbJYDataManager.getInstance().setHandler(messageHandler);
            refreshVolumeInput();
        } else {
            dismissAllPopups();
        }
    }

    /**
     * Works like showing the fragment, but without reloading the default price and volume; it also
     * rebinds the quantity keyboard, asks for trend data on page 3 and notifies fingerprint
     * binding. Nothing runs while the fragment is hidden.
     */
    @Override
    public void onResume() {
        if (!isHidden()) {
            // A theme changed while the page was away recolours it, as on showing.
            if (!PbThemeManager.getInstance().getCurrentThemeId().equals(mCurrentThemeId)) {
                mCurrentThemeId = PbThemeManager.getInstance().getCurrentThemeId();
                onThemeChanged();
            }
            PbCodeInfo codeInfo = PbGlobalData.getInstance().getCurrentOption();
            if (codeInfo != null && this.currentCodeInfo != null) {
                if (!codeInfo.ContractID.equalsIgnoreCase(this.currentCodeInfo.ContractID) || (codeInfo.MarketID != this.currentCodeInfo.MarketID)) {
                    // 合约已变化
                    this.holdIndex = -1;
                }
            }
            initGdzhAccounts();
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
            if (3 == mViewSwitcherIndex) {
                requestTrend();
            }

            PbUiFingerPrintController.getInstance().noticeFingerPrintBinding();
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Closes keyboards and stops timers after the base class teardown.
        super.onDestroy();
        dismissAllPopups();
    }

    /**
     * Closes only the two code keyboards.
     */
    public final void dismissPopWindows() {
        if (digitKeyBoard != null) {
            digitKeyBoard.dismiss();
        }

        if (zmKeyBoard != null) {
            zmKeyBoard.dismiss();
        }

    }

    /**
     * Rebinds an existing quantity keyboard to amountEdit.
     */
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
        // The buy side divides amountPair[0] and rounds down to hundreds, e.g. 2550 with type 0
        // gives 637 then 600, and type 3 gives 2500. The sell side works on getHoldableVolume,
        // e.g. 2550 / 400 * 100 = 600, but type 3 uses the full 2550 without rounding; an unknown
        // sell type writes 0.
        int count = 0;
        if (mIsBuyOrSellView) {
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
            int sellableCount = getHoldableVolume();
            if (sellableCount == 0) {
                amountEdit.setText("0");
                return;
            }
            if (type == 0) {
                count = sellableCount / 400 * 100;
            } else if (type == 1) {
                count = sellableCount / 300 * 100;
            } else if (type == 2) {
                count = sellableCount / 200 * 100;
            } else if (type == 3) {
                count = sellableCount;
            }
        }
        amountEdit.setText(PbSTD.IntToString(count));
    }

    @Override
    public void onThemeChanged() {
        // 初始化界面切换颜色
        initViewColors();
        // Each lower page that has been built is recoloured and its data refreshed.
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
        // The flipper's touches feed the fling detector and are also passed to its current page,
        // so lists inside still scroll; false is returned so the flipper's own handling still
        // runs.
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
        // Matches are collected into historyItems, the list behind fastSearchListView; empty text
        // shows the history list and its caption instead.
        historyItems.clear();

        if (text.length() == 0) {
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
            // The first character picks the rule: a letter matches code or extension code by
            // prefix or suffix, then the short pinyin anywhere, ignoring case; a digit matches
            // code by prefix or suffix, e.g. 01 finds codes starting or ending in 01; anything
            // else matches inside the name.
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

            // Collection stops at 100 matches.
            if (historyItems.size() >= 100) {
                break;
            }
        }
        searchAdapter.notifyDataSetChanged();
    }

    public final void saveSearchHistory() {
        // The last entry, the placeholder row, is left out; the buffer allows 100 bytes per entry
        // plus the 2-byte count, only the bytes written are saved, and a save failure is only
        // logged.
        int dataSize = searchItems.size() - 1;
        byte[] bytes = new byte[dataSize * 100 + 2];
        int cpyOffset = 0;

        PbByteBuffer.putShort(bytes, cpyOffset, (short) dataSize);
        cpyOffset += 2;
        for (int i = 0; i < dataSize; i++) {
            PbStockSearchDataItem item = searchItems.get(i);
            if (null == item) {
                continue;
            }
            // Fields follow the order loadSearchHistory reads: market, code, extension code, name,
            // group flag.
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
            m_fs.saveToFile(SEARCH_HIS_FILE, bytes, cpyOffset);
            PbLog.i(TAG, "saveHistorySearchResultToFile Success!");
        } catch (Exception e) {
            PbLog.e(TAG, "saveHistorySearchResultToFile Error!");
        }
    }

    public final void adjustTrendHeight() {
        // When the upper area is at least 200 dp tall, the five-level view is fixed at 200 dp and
        // the flipper measures all its children.
        View old = mView.findViewById(R.id.fragment_up);
        int height = old.getHeight();
        height = PbViewTools.px2dip(mActivity, height);
        if (height >= 200) {
            int getHeight = PbViewTools.dip2px(mActivity, 200.0F);
            viewFlipper.setMeasureAllChildren(true);
            trendFiveView.getLayoutParams().height = getHeight;
        }
    }

    /**
     * Refreshes the repo panel, the amount step and the default amount, in that order.
     */
    public final void refreshAllViews(boolean init) {

        updateBondsReverseRepoView();
        //更新数量步长
        refreshAvailableText();
        //更新委托数量
        showVolumeText();
    }

    public void requestDRWT() {
        // No request number is kept; the 6019 reply is handled whatever its number.
        PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);

    }

    public void requestHoldFZ() {
        // Slot 13 query for the FZ list; its 7006 reply is handled by function number alone.
        holdQueryIds[13] = PbJYDataManager.getInstance().Request_ListQuery(7006, mOwner, mReceiver, -1, null);
    }

    public void requestHoldKR() {
        // Slot 14 query for the KR list; its 7106 reply feeds kyView.
        holdQueryIds[14] = PbJYDataManager.getInstance().Request_ListQuery(7106, mOwner, mReceiver, -1, null);
    }

    public void requestHoldStock(String qsid, String jgCode) {
        // Both arguments are ignored; the number goes to slot 2 for the 6014 reply.
        holdQueryIds[2] = PbJYDataManager.getInstance().Request_HoldStock(-1, mOwner, mReceiver, null, null);
    }

    @Override
    public void requestHqPush() {
        // Resubscribes quotes for the global current option.
        subscribeHoldStockQuotes(PbGlobalData.getInstance().getCurrentOption(), null);
    }

    /**
     * Asks the amount tradable at the current price, only with logged-in trade data; bjlx comes
     * from resolvePriceText('0'), the buy side price, on both sides. The first request always goes
     * to slot 6 with 'a' for RZMR, 'c' for MQHQ, 'g' for RQMC or MQHK sells, and 'g' or '0' by
     * account otherwise; an RQMC sell adds a 'b' request in slot 7.
     */
    public void requestKMSL(PbStockRecord stockRecord, char sjType) {
        if (stockRecord == null) {
            return;
        }

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData != null && tradeData.mTradeLoginFlag) {
            String marketCode = PbTradeData.GetTradeMarketFromHQMarket(
                    stockRecord.MarketID, stockRecord.GroupFlag);
            String gddm = tradeData.GetGDZHFromMarket(marketCode, "");
            String xwh = tradeData.GetXWHFromMarket(marketCode);
            String bjlx = resolvePriceText('0');
            if (mIsBuyOrSellView && mCurrentRZRQBuyType == ZQRQ_RZMR) {
                holdQueryIds[6] = PbJYDataManager.getInstance().Request_KMSL(-1,
                        mOwner, mReceiver, marketCode, stockRecord.ContractID,
                        'a', '0', bjlx, gddm, xwh, 0, sjType);
            } else if (mIsBuyOrSellView && mCurrentRZRQBuyType == ZQRQ_MQHQ) {
                holdQueryIds[6] = PbJYDataManager.getInstance().Request_KMSL(-1,
                        mOwner, mReceiver, marketCode, stockRecord.ContractID,
                        'c', '0', bjlx, gddm, xwh, 0, sjType);
            } else if (mIsBuyOrSellView && mCurrentRZRQBuyType == ZQRQ_PTMR) {
                char mmbz = isRZRQAccount() ? 'g' : '0';
                holdQueryIds[6] = PbJYDataManager.getInstance().Request_KMSL(-1,
                        mOwner, mReceiver, marketCode, stockRecord.ContractID,
                        mmbz, '0', bjlx, gddm, xwh, 0, sjType);
            } else if (!mIsBuyOrSellView && (mCurrentRZRQSellType == ZQRQ_RQMC || mCurrentRZRQSellType == ZQRQ_MQHK)) {
                holdQueryIds[6] = PbJYDataManager.getInstance().Request_KMSL(-1,
                        mOwner, mReceiver, marketCode, stockRecord.ContractID,
                        'g', '0', bjlx, gddm, xwh, 0, sjType);
            } else if (!mIsBuyOrSellView && mCurrentRZRQSellType == ZQRQ_PTMC) {
                char mmbz = isRZRQAccount() ? 'g' : '0';
                holdQueryIds[6] = PbJYDataManager.getInstance().Request_KMSL(-1,
                        mOwner, mReceiver, marketCode, stockRecord.ContractID,
                        mmbz, '0', bjlx, gddm, xwh, 0, sjType);
            } else {
                char mmbz = isRZRQAccount() ? 'g' : '0';
                holdQueryIds[6] = PbJYDataManager.getInstance().Request_KMSL(-1,
                        mOwner, mReceiver, marketCode, stockRecord.ContractID,
                        mmbz, '0', bjlx, gddm, xwh, 0, sjType);
            }

            if (!mIsBuyOrSellView && mCurrentRZRQSellType == ZQRQ_RQMC) {
                holdQueryIds[7] = PbJYDataManager.getInstance().Request_KMSL(-1,
                        mOwner, mReceiver, marketCode, stockRecord.ContractID,
                        'b', '0', bjlx, gddm, xwh, 0, sjType);
            }
        }
    }

    public void requestWTClick(int tag) {
        // Opens the order confirmation for tag 0 (buy) or 1 (sell), returning with a toast when
        // the channel is down and without one when there is no record.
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

        // Credit accounts map side and type to mMMLB: buy g, RZMR a, MQHQ c; sell h, RQMC b, MQHK
        // d. Other accounts use 0 and 1. A combination with no branch keeps the previous mMMLB and
        // an empty title.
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

        // Resolved after mMMLB is set, so the price is read for the right side.
        entrustNo = resolvePriceText(mMMLB);

        String type = entrustNo;
        // Market order types replace the price with their name; 18 and 20 share one text.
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
        // Plain buys ('0' or 'g') first check the signing rules for this code; a rule with text
        // shows a notice whose confirm opens the confirmation, and the method returns without the
        // normal dialog.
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
        showEntrustConfirmDialog(type, volume, titleMsg, sideText);
    }

    /**
     * 委托定时器
     * 单次判断
     */
    public final void resetWTTimer() {
        // The timeout is getWtTimeout seconds times 1000, e.g. 10 gives 10000 ms; a running timer
        // is cancelled first.
        if (autoRefreshTimer != null) {
            autoRefreshTimer.cancel();
        }

        autoRefreshTimer = null;
        autoRefreshTimer = new Timer();
        autoRefreshTimer.schedule(new AutoRefreshTimerTask(), PbGlobalData.getInstance().getWtTimeout() * 1000);
    }

    /**
     * Runs on the Timer thread and posts the real work to messageHandler 500 ms later; it closes
     * progress only while the activity is alive, and sends -2000 with the current cid when no
     * reply has turned auto refresh back on.
     */
    class AutoRefreshTimerTask extends TimerTask {
        @Override
        public void run() {
            final Handler handler = messageHandler;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && (!getActivity().isFinishing()) && (!getActivity().isDestroyed())) {
                            dissmissProgress();
                            if (!autoRefreshEnabled) {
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
        return String.valueOf(PbSTD.StringToInt(amountEdit.getText().toString()));
    }

    /**
     * Sets the price mode, enables the 超一 key only for 0 to 2, and always turns 超一 off.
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
     * Requests day orders with the progress dialog and response timeout.
     */
    public void selfUpdate() {
        requestDRWT();

        showProgress();
    }

    //内置数值输入框点击事件
    public void setFixAmountContent(final int position) {
        // The quantity keyboard's input type picks the preset: 2 fixed counts, 1 fixed money, 0
        // ratios; any other type does nothing.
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

    /**
     * Loads the default price type index and 超一 flag from preferences; the mode stored here is
     * then overwritten by setPriceEditContent from the label.
     */
    public final void setInitPriceAndVolume() {
        chaoYiEnabled = PbPreferenceEngine.getInstance().getBoolean(
                "MySettingConfig", "DefaultOrderMode_CHAOYI_ZQ", false);
        final int priceMode = PbPreferenceEngine.getInstance().getInt(
                "MySettingConfig", "DefaultOrderMode_ZQ", 0);
        currentPriceMode = priceMode;
        String price = PbQqSJPopWindow.sKjbjTypesSH[priceMode];
        setPriceEditContent(price);
        //更新数量步长
        refreshAvailableText();
        //更新委托数量
        showVolumeText();
    }

    public final void setPriceEditContent(String price){

        // Market 1001 selects the SZZQ tables and other markets the SHZQ tables; an empty or
        // unknown label means a typed price, mode -1.
        if (null != currentStockRecord) {
            if (currentStockRecord.MarketID == 1001) {
                decimalPlaces = 9;
            } else {
                decimalPlaces = 8;
            }
        }

        if (decimalPlaces == 9) {
            int index = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSZZQ, price);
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

        // A limit price (-1) has no quote to go one tick beyond, so 超一 does not apply to it.
        // Otherwise the label's last character is replaced with the IDS_ChaoYi text.
        chaoYiEnabled = chaoYiEnabled && currentPriceMode != -1;
        if (chaoYiEnabled) {
            String temp = PbQqSJPopWindow.sKjbjTypesSH[currentPriceMode];
            price = temp.substring(0, temp.length() - 1) + getResources().getString(R.string.IDS_ChaoYi);
        }
        priceEdit.setText(price);

        // The button shows the resolved price, not the label.
        updateBuySellButton(resolvePriceText(mMMLB));

        // Modes -1 to 4 use the limit layout with the protection price cleared and the ± price
        // buttons on; other modes show the market label, show the protection panel when allowed
        // and disable those buttons.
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
            if (isStopProfitAllowed()) {
                marketPriceLayout.setVisibility(View.VISIBLE);
            }
            addPriceButton.setEnabled(false);
            fzPanel.setEnabled(false);
        }
    }

    public void showProgress() {
        // An old dialog is closed first; when the channel is down a toast shows and auto refresh
        // stays on. Otherwise auto refresh stops, a non-cancellable dialog shows and the response
        // timeout starts.
        dissmissProgress();
        if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
            Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }

        autoRefreshEnabled = false;
        if (loadingDialog == null) {
            loadingDialog = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            loadingDialog.setContentView(R.layout.pb_send_loading);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        resetWTTimer();
    }

    public final void startRequestKMSLTimer(long delay) {
        // Replaces any pending KMSL request; nothing is scheduled while the price box is empty.
        // The task runs on the Timer thread and reads the market order character when it fires.
        stopRequestKMSLTimer();

        if (priceEdit.getText().length() > 0) {
            kmslTimer = new Timer();
            final TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    char sjType = mapPriceModeToChar();
                    if(currentStockRecord != null && !currentStockRecord.ContractID.isEmpty()) {
                        requestKMSL(currentStockRecord, sjType);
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

    /**
     * Repo codes use the name table's VolUnit: 100000 / VolUnit for isSHBondsReverseRepo and 1000
     * / VolUnit for isSZBondsReverseRepo, e.g. VolUnit 1000 gives 100 and 1. A zero VolUnit or any
     * other code uses the preference, 100 by default.
     */
    public final int getAddNumVolume() {
        String contractID;
        if (currentCodeInfo != null && (contractID = currentCodeInfo.ContractID) != null) {
            if (PbDataTools.isSHBondsReverseRepo(currentCodeInfo.MarketID, currentCodeInfo.GroupFlag, contractID)) {
                PbNameTableItem item = getNameTableItem();
                if (item.VolUnit != 0) {
                    return 100000 / item.VolUnit;
                }
            } else if (PbDataTools.isSZBondsReverseRepo(currentCodeInfo.MarketID, currentCodeInfo.GroupFlag)) {
                PbNameTableItem item = getNameTableItem();
                if (item.VolUnit != 0) {
                    return 1000 / item.VolUnit;
                }
            }
        }

        return PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "DefaultOrderCount_AddNum_ZQ", 100);

    }


    public final int getHoldableVolume() {

        int iVolume = 0;
        // An empty holdings copy is reloaded from trade data first.
        if (accountInfoJson != null && accountInfoJson.size() == 0) {
            holdStockJson = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
            accountInfoJson = PbTradeData.deepCopy(holdStockJson);
        }
        if (accountInfoJson != null) {
            JSONArray array = (JSONArray) accountInfoJson.get("data");

            if (array == null) {
                return 0;
            }

            // 根据现货代码查找索引; the rows may have been reloaded in another order, or the code
            // changed, so a known code is looked up each time.
            if (this.currentCodeInfo != null && array.size() > 0) {
                this.holdIndex = -1;
                for (int i = 0; i < array.size(); i++) {
                    JSONObject jsonObj = (JSONObject) array.get(i);
                    String contractId = jsonObj.getAsString("63");
                    String mTradeMarket = jsonObj.getAsString("54");
                    StringBuffer contract = new StringBuffer();
                    StringBuffer mGroupFlag = new StringBuffer();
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
            // With no current code the earlier holdIndex is used as it is; key 137 is parsed as a
            // double and truncated, e.g. 1500.00 gives 1500.
            JSONObject holdJson = (JSONObject) array.get(this.holdIndex);
            String strVolume = holdJson.getAsString("137");
            iVolume = (int) PbSTD.StringToDouble(strVolume);
        }
        return iVolume;
    }

    /**
     * Explains the protection price with a single confirm button.
     */
    public final void showMarketPriceTip() {
        new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder().setTitle("提示").setMsg
                ("市价委托需要输入保护限价，买入申报不得高于保护限价，卖出申报不得低于保护限价").setPositiveButton("确认", v -> emptyClick(v)).show();
    }

    public final void updateContractName() {
        // canTrade is cleared first and set again only for an item that
        // PbDataTools.isBondsBackReverse accepts; the name-table GroupFlag and GroupOffset are
        // copied into currentCodeInfo for later market lookups through GetTradeMarketFromHQMarket.
        // A missing name table leaves the old name, and an invalid code shows ----.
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
                    currentCodeInfo.GroupFlag = nameItem.GroupFlag;
                    currentCodeInfo.GroupOffset = nameItem.GroupOffset;
                    if (PbDataTools.isBondsBackReverse(nameItem)) {
                        canTrade = true;
                        refreshAllViews(true);
                    }
                    updateBondsReverseRepoView();
                }
                return;
            }
        }
        contractNameView.setText("----");
    }

    public final PbNameTableItem getNameTableItem() {
        // Needs currentCodeInfo; returns a fresh item left as constructed when the market has no
        // name table.
        String ContractID = currentCodeInfo.ContractID;
        short MarketID = currentCodeInfo.MarketID;
        PbNameTableItem returnData = new PbNameTableItem();
        PbNameTable nameTable = PbHQDataManager.getInstance().getNameTable(MarketID);
        if (nameTable != null) {
            nameTable.getItemData(returnData, MarketID, ContractID);
        }
        return returnData;
    }

    public final void showPricePopup(int amount, float price) {
        // Shown only while the activity has window focus; the layout, text and window are built
        // once and reused, and the popup drops down from the amount box.
        if (getActivity() == null || !getActivity().hasWindowFocus()) {
            return;
        }

        if (estimatePopWindow != null && estimatePopWindow.isShowing()) {
            estimatePopWindow.dismiss();
        }

        if (estimatePopLayout == null || estimateTextView == null) {

            estimatePopLayout = new LinearLayout(mActivity);
            estimatePopLayout.setBackground(getResources().getDrawable(R.drawable.pb_jy_zq_order_price_pop));

            estimatePopLayout.setGravity(Gravity.CENTER);
            estimateTextView = new TextView(mActivity);
            estimateTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            estimateTextView.setTextColor(Color.WHITE);
            estimateTextView.setGravity(Gravity.CENTER);
            estimatePopLayout.addView(estimateTextView);
        }
        estimateTextView.setText(buildEstimateText(amount, price));
        if(estimatePopWindow == null) {
            estimatePopWindow = new PopupWindow(estimatePopLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            estimatePopWindow.setFocusable(false);
            estimatePopWindow.setOutsideTouchable(true);
            estimatePopWindow.setBackgroundDrawable(new BitmapDrawable());
            estimatePopWindow.showAsDropDown(amountEdit);
        }else if(!estimatePopWindow.isShowing()){
            estimatePopWindow.showAsDropDown(amountEdit);
        }

    }

    public final String buildEstimateText(int amount, float price) {
        String result = "0.00";

        // When input is locked the estimate uses the name table's VolUnit in place of the price.
        // For example, amount 5 at price 3 gives 15 and shows "预估：15.00元".
        double dValue = amount * ((isInputLocked()) ? getNameTableItem().VolUnit : price);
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
        // Reuses one dialog. On the protection price path an empty protection box only shows a
        // prompt and nothing is sent; otherwise the confirm button calls submitEntrust.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        } else {
            confirmDialog = new PbAlertDialog(getActivity()).builder();
        }
        confirmDialog.clear();
        if (isStopProfitAllowed()) {
            // 市价委托需先填写保护限价
            String protectPrice = conditionPriceInput.getText().toString();
            if (TextUtils.isEmpty(protectPrice)) {
                new PbAlertDialog(mActivity).builder().setTitle("提示")
                        .setMsg("请输入保护限价")
                        .setPositiveButton("确认", v -> emptyClick(v)).show();
            } else {
                PbAlertDialog dialog = confirmDialog.setTitle("委托确认");
                dialog.setOptionInfo(currentStockRecord.ContractName, currentStockRecord.ContractID, price, protectPrice,
                        volume, entrustName).setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton(positiveText, v -> submitEntrust())
                        .setNegativeButton("取消", v -> {
                        }).show();
            }
        } else {
            PbAlertDialog dialog = confirmDialog.setTitle("委托确认");
            dialog.setOptionInfo(currentStockRecord.ContractName, currentStockRecord.ContractID, price, "",
                    volume, entrustName).setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton(positiveText, v -> submitEntrust())
                    .setNegativeButton("取消", v -> {
                    }).show();
        }
    }

    public final void showEntrustTipDialog(String msg) {
        // While the dialog is open only its message is replaced, so the latest failure text shows.
        if (entrustTipDialog == null) {
            entrustTipDialog = new PbAlertDialog(mActivity).builder();
        }
        if (entrustTipDialog.isShowing()) {
            entrustTipDialog.setMsg(msg);
        } else {
            entrustTipDialog.setTitle("委托").setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", v -> {
                    }).show();
        }
    }

    public final void checkRzrqRadio(int buyOrSell) {
        // Maps a PageId to a credit type and its radio: buy ids while mIsBuyOrSellView is true,
        // sell ids otherwise; unknown ids change nothing.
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


    public void updateAllData() {
        // updateOptionData runs first because it sets currentCodeInfo and the record that the
        // money, holdings and account steps then use.
        updateOptionData(false);
        updateZJData();
        updateChiCang(false);
        selectGdzhByOption();

    }


    public void updateAllView() {
        // Refreshes code text, name and labels without resetting the price or amount.
        updateHQView("", false, false);
        updateRecordDetails();
    }


    public void updateBuySellButton(String price) {
        // Shows the price, or -- when it is empty or the button view is missing.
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
        // moneyInfo is replaced by the trade data's money object.
        JSONObject jsonObject = PbJYDataManager.getInstance().getCurrentTradeData().GetMoney();
        moneyInfo = jsonObject;
    }

    public void updateChiCang(boolean bSendMessage) {
        // true re-reads holdings, hands ccView the copy and resubscribes quotes; false only
        // redraws ccView.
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
                subscribeHoldStockQuotes(null, null);
            } else {
                ccView.notifyDataSet();
            }
        }
    }

    /**
     * Passing initCode true leaves the code text and contract name as they are. Passing isInit
     * true resets the account, the price and the volume. quantity must be non-null.
     */
    public void updateHQView(String quantity, boolean isInit, boolean initCode) {

        // 更新代码
        if (currentCodeInfo != null && !initCode) {
            // With initCode false the code box is rewritten, which fires OptionTextWatcher and its
            // search.
            codeInput.setText(currentCodeInfo.ContractID);
            updateContractName();
        }

        // 初始化默认价格
        if (currentCodeInfo != null && isInit) {

            // On init the popup selection resets, the first account of the code's market is
            // chosen, the default price loads, and the amount takes quantity unless it is empty or
            // the repo flag is set.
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

            if (!quantity.isEmpty() && !isInputLocked()) {
                amountEdit.setText(quantity);
            } else {
                int iNum = getDefaultOrderCount();
                amountEdit.setText(String.valueOf(iNum));
            }
        }

        if (currentStockRecord != null) {
            refreshQuoteViews();
        }

        if (currentPriceMode != -1) {
            // Quote modes show the resolved price on the button.
            updateBuySellButton(resolvePriceText(mMMLB));
        }
    }

    /**
     * 获取有效的下单默认数量
     */

    public final int getDefaultOrderCount() {
        // Same repo rule as getAddNumVolume, with the preference key DefaultOrderCount_ZQ instead.
        String contractID;
        if (currentCodeInfo != null && (contractID = currentCodeInfo.ContractID) != null) {
            if (PbDataTools.isSHBondsReverseRepo(currentCodeInfo.MarketID, currentCodeInfo.GroupFlag, contractID)) {
                PbNameTableItem item = getNameTableItem();
                if (item.VolUnit != 0) {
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

    public void updateKMSLView(int[] kmsl) {
        // Writes the two amounts as integers once isAutoRefresh is on.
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
        // A one-shot stock code in global data wins and is then cleared; otherwise the current
        // option is used. A found quote replaces the record and the global option, now with
        // GroupFlag, and KMSL follows after 100 ms; without a quote yet KMSL waits 1000 ms and the
        // old record stays.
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
                PbGlobalData.getInstance().setCurrentOption(globalCodeInfo);
                if (!initCode) {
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
        // Reloads the code and record, then refreshes the views with init on and the given
        // quantity.
        updateOptionData(false);
        updateHQView(optionNum, true, false);
    }

    public void updateBondsReverseRepoView() {
        // Repo mode hides jy_lay1 and shows the repo panel, looking its views up once; the
        // occupancy value shows IDS_Null until the SJZYTS reply arrives.
        if (canTrade) {
            mView.findViewById(R.id.jy_lay1).setVisibility(View.GONE);
            mView.findViewById(R.id.bonds_reverse_repo_layout).setVisibility(View.VISIBLE);

            if (amountLabel == null) {
                amountLabel = (TextView) mView.findViewById(R.id.bonds_expendable_fund_value);
            }
            syncCountText();
            if (amountTextView == null) {
                amountTextView = (TextView) mView.findViewById(R.id.bonds_occupancy_days_value);
            }
            amountTextView.setText(getResources().getString(R.string.IDS_Null));
            requestSJZYTS(currentCodeInfo, mapPriceModeToChar());
        } else {
            mView.findViewById(R.id.jy_lay1).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.bonds_reverse_repo_layout).setVisibility(View.GONE);
        }
    }

    /**
     * getAddNumVolume as text.
     */
    public final String getAddNumText() {
        int iAddNum = getAddNumVolume();
        String sPrice = PbSTD.IntToString(iAddNum);
        return sPrice;
    }


    /**
     * 截取小数点二位数
     */
    public final String truncateTwoDecimals(String str) {
        // Cuts to two decimals without rounding: 12.3456 gives 12.34, while 12.3 and 12 stay the
        // same; null or empty text is returned as it is.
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

    public final void showTipDialog(String message) {
        // While the dialog is open only its message changes; confirm goes on to requestWTClick(0)
        // and cancel just closes.
        if (tipDialog == null) {
            tipDialog = new PbAlertDialog(mActivity).builder();
        }
        if (tipDialog.isShowing()) {
            tipDialog.setMsg(message);
        } else {
            tipDialog
                    .setTitle("提示")
                    .setMsg(message)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveButton("确认", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            requestWTClick(0);
                        }
                    }).show();
        }

    }

    /**
     * No-op click handler for single-button prompts.
     */
    public static void emptyClick(View view) {
    }

    public static void ignoredClick(View view) {
    }
    /**
     * Watches the code box: each change toggles the clear icon and filters matches, and editing
     * away from the selected contract's name drops the selection.
     */
    public class OptionTextWatcher implements TextWatcher {
        public EditText codeEdit;
        public TextView nameView;
        public String lastText;

        public OptionTextWatcher(EditText code, TextView name) {
            codeEdit = code;
            nameView = name;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            lastText = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                clearCodeIcon.setVisibility(View.VISIBLE);
            } else {
                clearCodeIcon.setVisibility(View.GONE);
            }
            filterSearchResults(codeEdit.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = codeEdit.getText().length();
            codeEdit.setSelection(length); //光标最后面追


            //输入有变化且上一次输入是当前合约名称时，清除当前合约数据
            if (lastText != null
                    && !lastText.isEmpty()
                    && !lastText.equals(codeEdit.getText().toString())
                    && currentCodeInfo != null
                    && currentStockRecord != null
                    && currentStockRecord.ContractName.equals(lastText)) {
                // The global option is cleared as well, so global data no longer holds the dropped
                // code.
                currentCodeInfo = null;
                currentStockRecord = null;
                PbGlobalData.getInstance().setCurrentOption(currentCodeInfo);
            }

        }
    }

    /**
     * Horizontal flings of more than 100 dp move between the five tabs in the order five-level,
     * holdings, day orders, trend, self-selected, wrapping at both ends; pages 5 and 6 count as
     * the holdings tab.
     */
    public class PbZqGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Scroll events are consumed.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            float dx = e1.getX() - e2.getX();
            float dy = e1.getY() - e2.getY();

            // The fling has to be more horizontal than vertical, and its horizontal distance,
            // converted to dp, above 100.
            int pxX = PbViewTools.px2dip(mActivity, Math.abs(dx));
            //判断是否为横向滑动
            if (Math.abs(dy) < Math.abs(dx)) {
                //横向滑动距离超过100dip才切换页签
                if (pxX > 100) {
                    PbLog.d("FILL:", velocityY + ":" + velocityX);
                    //判断是向左滑动还是向右滑动
                    if (dx > 0) {
                        // dx above 0 (finger moved left) goes to the previous tab, otherwise to
                        // the next.
                        if(currentPageIndex == 0) {
                            wdRadio.setChecked(false);
                            zxRadio.setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_zx_radio);
                        } else if(currentPageIndex == 1 || currentPageIndex == 5 || currentPageIndex == 6) {
                            holdRadio.setChecked(false);
                            wdRadio.setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_wd_radio);
                        } else if(currentPageIndex == 2) {
                            kcRadio.setChecked(false);
                            holdRadio.setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_cc_radio);
                        } else if(currentPageIndex == 3) {
                            zsRadio.setChecked(false);
                            kcRadio.setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_kc_radio);
                        } else if(currentPageIndex == 4) {
                            zxRadio.setChecked(false);
                            zsRadio.setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_zs_radio);
                        }
                    } else { //往右
                        if(currentPageIndex == 0) {
                            wdRadio.setChecked(false);
                            holdRadio.setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_cc_radio);
                        } else if(currentPageIndex == 1 || currentPageIndex == 5 || currentPageIndex == 6) {
                            holdRadio.setChecked(false);
                            kcRadio.setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_kc_radio);
                        } else if(currentPageIndex == 2) {
                            kcRadio.setChecked(false);
                            zsRadio.setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_zs_radio);
                        } else if(currentPageIndex == 3) {
                            zsRadio.setChecked(false);
                            zxRadio.setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_zx_radio);
                        } else if(currentPageIndex == 4) {
                            zxRadio.setChecked(false);
                            wdRadio.setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_wd_radio);
                        }
                    }
                }
            } else {
                Math.abs(dy);
            }


            return true;
        }
    }

    /**
     * 是否是操作码Char类型
     *
     * @param ch 待判断的字符
     * @return 是 '1'、'h'、'b'、'd' 或 'D' 时为 true
     */
    public final boolean isFlagChar(char ch) {
        // resolvePriceText treats these characters as the sell side.
        return '1' == ch || 'h' == ch || 'b' == ch || 'd' == ch || 'D' == ch;
    }
}
