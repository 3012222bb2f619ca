package com.galrero.pbmobile.trade;
import android.app.Dialog;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbViewFlipper;
import com.galrero.pbmobile.customui.PbZqCCView;
import com.galrero.pbmobile.customui.PbZqFZView;
import com.galrero.pbmobile.customui.PbZqGdPopWindow;
import com.galrero.pbmobile.customui.PbZqKCView;
import com.galrero.pbmobile.customui.PbZqKYView;
import com.galrero.pbmobile.customui.PbZqSelfView;
import com.galrero.pbmobile.customui.PbZqTrendFiveView;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockZMKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbZqOrderCountKeyBoard;
import com.galrero.pbmobile.stockdetail.common.trendline.PbTrendLineFrame;
import com.galrero.pbmobile.trade.adapter.PbZQTradeSearchAdapter;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbCodeInfo;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeZJRecord;
import com.galrero.uimanager.data.PbTrendRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import java.util.ArrayList;
import java.util.Timer;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * The fragment is its own click, check-change, touch, refresh and theme listener, so one set of
 * callbacks serves every view it registers with.
 */
public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener {
    // order type and direction
    public static final int Btn_WT_All = 104;
    /**
     * Btn_WT_Buy and Btn_WT_Sell use 0 and 1, and the open and close variants use 100 to 105, so
     * the two groups never collide.
     */
    public static final int Btn_WT_Buy = 0;
    /**
     * Shares the value 104 with Btn_WT_All, so a switch cannot hold both as cases, and a
     * comparison against either one matches both.
     */
    public static final int Btn_WT_Buy2Open = 104;    		// 买入平仓>>>开仓
    public static final int Btn_WT_BuyClose = 103;     	// 买入平仓
    public static final int Btn_WT_BuyOpen = 100;    		// 买入开仓
    public static final int Btn_WT_Sell = 1;
    public static final int Btn_WT_Sell2Ping = 105;    	// 卖出开仓>>>平仓
    public static final int Btn_WT_SellClose = 101;    	// 卖出平仓
    public static final int Btn_WT_SellOpen = 102;    		// 卖出开仓
    public static final int ESTIMATE_MONEY_POP_SHOW_TIME = 3;
    public static final String FILENAME_ZQ_SEARCH_HISTORY = "pb_zq_searchhistory.dat";
    /**
     * Upper bound on the number of search results kept.
     */
    public static final int MAX_COUNT_SEARCH_RESULT = 100;
    public static final int PRICE_MODE_DSJ = 0;        //对手价
    public static final int PRICE_MODE_GDJ = 2;        //挂单价
    public static final int PRICE_MODE_ZXJ = 1;        //最新价
    /**
     * The tag does not match this class name, so log searches must use this string.
     */
    public static final String TAG = "PbGPTradeBuyFragment";
    public static final int VIEW_CC = 1;                   //持仓
    public static final int VIEW_FZ = 5;
    public static final int VIEW_KC = 2;
    public static final int VIEW_KR = 6;
    public static final int VIEW_WD = 0;
    public static final int VIEW_ZS = 3;
    public static final int VIEW_ZX = 4;
    public TextView amountLabel;
    public char buySellFlag;
    public RelativeLayout accountChooseLayout;
    public TextView[] directTabs;
    public TextView depthText;
    public TextView[] countTabLabels;
    public String entrustNo;
    public PbZqGdPopWindow shareholderPopWindow;
    public Button cancelButton;
    public float amountRatio;
    public int currentTabIndex;
    public Button btnOrderAction;
    public double amountValue;
    public LinearLayout layoutOrderMode;
    public GestureDetector gestureDetector;
    public PbModuleObject moduleObject;
    public LinearLayout conditionPanelLayout;
    public RadioGroup directionGroup;
    public PbModuleObject hqModule;
    public RelativeLayout amountOperateLayout;
    public RadioButton buyRadioButton;
    public PbAutoCompleteTextView codeInput;
    public RadioButton firstRadioButton;
    public ImageView clearCodeIcon;
    public TextView errorText;
    public RadioButton buyRadio;
    public ImageView searchIcon;
    public RadioButton buyMqRadio;
    public int[] buyButtonText;
    public TextView countLabelText;
    public RadioButton mqhkRadio;
    public ArrayList<PbTrendRecord> trendRecords;
    public TextView amountText;
    public RadioButton buyPtRadio;
    public TextView buyVolumeText;
    public RadioButton lastPriceRadio;
    public PbAlertDialog confirmDialog;
    public TextView buyAmountText;
    public RadioButton bestBidRadio;
    public TextView maxBuyText;
    public RadioButton bestAskRadio;
    public int[] confirmButtonText;
    public PbAutoScaleTextView limitUpText;
    public RadioButton customPriceRadio;
    public PbAutoScaleTextView lowerLimitText;
    public PbViewFlipper viewFlipper;
    public PbAutoScaleTextView changeText;
    public PbAutoScaleTextView changeText2;
    public PbQqSJPopWindow sjPopWindow;
    public PbAutoScaleTextView availableText;
    public PbTrendLineFrame trendLineFrame;                   //分时图
    public Dialog dialog;
    public View buyPanelView;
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
    public boolean canTrade;
    public TextView availableFundsText;
    public JSONObject holdStockJson;
    public View addPriceButton;
    public JSONObject moneyInfo;
    public View fzPanel;
    public JSONObject balanceJson;
    public View addAmountButton;
    public JSONObject accountJson;
    public EditText conditionPriceInput;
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
    public char mMMLB;
    public int mOwner;
    public PbAutoScaleTextView mPriceTextview;
    public int mReceiver;
    //融资融券相关
    public RadioGroup mRzRqBuyChoose;
    public RadioGroup mRzRqSellChoose;
    public ArrayList<String> mTradeWTBHArray;
    public View mView;
    public ArrayList<Integer> mWTRequestCodeArray;
    public EditText priceEdit;
    public PbQQCodePriceKeyBoard priceKeyBoard;
    public EditText amountEdit;
    public PbZqOrderCountKeyBoard orderCountKeyBoard;
    public LinearLayout accountPopLayout;
    public PbStockDigitKeyBoard digitKeyBoard;
    public TextView codeNameText;
    public PbStockZMKeyBoard zmKeyBoard;
    public PopupWindow accountPopWindow;
    public ListView fastSearchListView;
    public TextView contractNameView;
    public ListView historyListView;
    public TextView kmslBuyView;
    public TextView historyPanel;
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
    public boolean mIsBuyOrSellView = true;
    public int currentPageIndex = 0;
    public boolean isAutoRefresh = false;
    public PbCodeInfo currentCodeInfo = null;
    public PbStockRecord currentStockRecord = null;
    public boolean amountInputLocked = false;
    /**
     * One tick of 0.01 needs the 2 decimals given by priceDecimals, so the two values should
     * change together.
     */
    public float priceTick = 0.01F;
    public int priceDecimals = 2;
    /**
     * The default quantity step is 100 units, so for example 3 steps give 300.
     */
    public int mVolumeStep = 100;
    /**
     * -1 is never a valid list index, so it marks that no row is chosen.
     */
    public int holdIndex = -1;
    public int decimalPlaces = 2;
    public int mViewSwitcherIndex = 0;
    /**
     * A java.util.Timer cannot schedule tasks again after cancel(), so restarting any of these
     * timers needs a new instance.
     */
    public Timer kmslTimer = null;
    public Timer refreshTimer = null;
    public long lastRefreshTime = 0L;
    /**
     * -1 matches none of the PRICE_MODE_ values, which are 0, 2 and 1 rather than in the order of
     * declaration.
     */
    public int currentPriceMode = -1;
    public boolean chaoYiEnabled = false;
    /**
     * Buy types take 0 to 2 and sell types take 3 to 5, so one int is enough to tell which side a
     * type belongs to.
     */
    public int ZQRQ_PTMR = 0; 		//普通买入
    public int ZQRQ_RZMR = 1; 		//融资买入
    public int ZQRQ_MQHQ = 2; 		//买券还券
    public int ZQRQ_PTMC = 3;	 	//普通卖出
    public int ZQRQ_RQMC = 4; 		//融券卖出
    public int ZQRQ_MQHK = 5; 		//卖券还款
    /**
     * Instance initializers run in declaration order, and Java rejects a forward reference by
     * simple name, so the ZQRQ_ fields must stay above this line.
     */
    public int mCurrentRZRQBuyType = ZQRQ_PTMR;        // 当前的融资融券类型
    public int mCurrentRZRQSellType = ZQRQ_PTMC;        // 当前的融资融券类型
    public boolean autoRefreshEnabled = true;
    public Timer autoRefreshTimer = null;
}
