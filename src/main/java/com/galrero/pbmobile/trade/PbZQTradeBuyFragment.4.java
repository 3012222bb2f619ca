package com.galrero.pbmobile.trade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbZqCCView;
import com.galrero.pbmobile.customui.PbZqFZView;
import com.galrero.pbmobile.customui.PbZqGdPopWindow;
import com.galrero.pbmobile.customui.PbZqKCView;
import com.galrero.pbmobile.customui.PbZqKYView;
import com.galrero.pbmobile.customui.PbZqSelfView;
import com.galrero.pbmobile.customui.PbZqTrendFiveView;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbZqOrderCountKeyBoard;
import com.galrero.pbmobile.stockdetail.common.trendline.PbTrendLineFrame;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbCodeInfo;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeZJRecord;
import com.galrero.uimanager.data.PbTrendRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener {
    public TextView availableCountText;
    public char tradeFlag;
    public TextView gdzhText;
    public String stepInfo;
    public PbZqGdPopWindow shareholderPopWindow;
    public float amountRatio;
    public double amountValue;
    public RadioButton buyRadio;
    public PbAutoCompleteTextView codeInput;
    public RadioButton bestAskRadio;
    public ImageView clearCodeIcon;
    public RadioButton bestBidRadio;
    public RadioButton lastPriceRadio;
    public RadioButton holdRadio;
    public int[] holdQueryIds;
    public ArrayList<PbTrendRecord> trendRecords;
    public RadioButton customPriceRadio;
    public PbAutoScaleTextView changeText;
    public PbQqSJPopWindow sjPopWindow;
    public PbAutoScaleTextView priceScaleText;
    public PbTrendLineFrame trendLineFrame;
    public Dialog loadingDialog;
    public View buyPanelView;
    public PbZqTrendFiveView trendFiveView;
    public TextView buyAmountText;
    public PbZqCCView ccView;
    public View marketPriceLayout;
    public PbZqFZView fzView;
    public View pricePanelView;
    public PbZqKCView kcView;
    public TextView amountLabel;
    public PbZqSelfView selfView;
    public TextView amountTextView;
    public PbZqKYView kyView;
    public TextView depthText;
    public boolean canTrade;
    public TextView limitUpText;
    public JSONObject accountJson;
    public View addPriceButton;
    public JSONObject moneyInfo;
    public View addAmountButton;
    public JSONObject accountInfoJson;
    public View historyPanel;
    public JSONObject holdStockJson;
    public EditText conditionPriceInput;
    public JSONObject balanceJson;
    public View zqFrameView;
    public JSONArray accountJsonArray;
    public View keyboardFrameView;
    public ArrayList<PbGdzhData> gdzhAccounts;
    public View tradePanelView;
    public ArrayList<PbCodeInfo> codeInfoList;
    public TextView amountText;
    public TextView countLabelText;
    public char mMMLB;
    public View mView;
    public EditText priceEdit;
    public PbQQCodePriceKeyBoard priceKeyBoard;
    public EditText amountEdit;
    public PbZqOrderCountKeyBoard orderCountKeyBoard;
    public LinearLayout accountPopLayout;
    public PbStockDigitKeyBoard digitKeyBoard;
    public TextView holdingPanelText;
    public PopupWindow tipPopupWindow;
    public TextView availableCountCopyText;
    public TextView kmslBuyView;
    public TextView kmslSellView;
    public TextView feeText;
    public ArrayList<PbTradeZJRecord> zjRecords;
    public TextView maxBuyText;
    public TextView maxSellText;
    public TextView orderMessageText;
    /**
     * currentPriceMode -1 means the price is taken from priceEdit; see resolvePriceText. A
     * lastRefreshTime of 0 disables the refresh timer.
     */
    public int currentPageIndex = 0;
    public boolean isAutoRefresh = false;
    public PbCodeInfo currentCodeInfo = null;
    public PbStockRecord currentStockRecord = null;
    public boolean amountInputLocked = false;
    /**
     * Defaults for a price step of 0.01 shown with 2 decimals; resolvePriceText steps quotes by
     * these values.
     */
    public float priceTick = 0.01F;
    public int priceDecimals = 2;
    public Timer refreshTimer = null;
    public long lastRefreshTime = 0L;
    public int currentPriceMode = -1;
    public boolean chaoYiEnabled = false;

    /**
     * Keeps the cursor at the end of the box after each change and clears the optional hint text
     * when the box becomes empty.
     */
    public class TradeTextWatcher implements android.text.TextWatcher {
        public EditText editText;
        public TextView hintText;

        public TradeTextWatcher(EditText editText, TextView hintText) {
            this.editText = editText;
            this.hintText = hintText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int length = editText.getText().length();

            // setSelection changes no text, so it does not re-enter this watcher.
            editText.setSelection(length);
            if (length == 0 && hintText != null) {
                hintText.setText("");
            }
        }
    }

    /**
     * Static pass-throughs that take the fragment as the first argument. The setters return the
     * value they stored.
     */
    public static void accessUpdatePriceModeView(PbZQTradeBuyFragment fragment, int i) {
        fragment.updatePriceModeView(i);
    }

    public static Activity hostActivity(PbZQTradeBuyFragment fragment) {
        return fragment.mActivity;
    }

    private boolean showOrderCountKeyboard(View v, MotionEvent event) {
        // The keyboard opens only when the finger is lifted, not on every touch event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // TYPE_NULL keeps the system soft keyboard from opening over the custom one.
            amountEdit.setInputType(InputType.TYPE_NULL);
            hideSoftInputMethod(amountEdit);
            // One keyboard instance is created lazily, then reset to this box on later touches.
            if (orderCountKeyBoard == null) {
                orderCountKeyBoard = new
                        PbZqOrderCountKeyBoard(mActivity, itemsOnClick, amountEdit);
            } else {
                orderCountKeyBoard.ResetKeyboard(amountEdit);
            }
            orderCountKeyBoard.setOutsideTouchable(true);
            // A non-focusable popup leaves focus in amountEdit. Touching outside it dismisses the
            // popup.
            orderCountKeyBoard.setFocusable(false);
            orderCountKeyBoard.showAtLocation(mView.findViewById(R.id.zq_jy_frame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // Returning false lets the EditText handle the touch normally as well.
        return false;
    }

    public static void accessSetTradeMessage(PbZQTradeBuyFragment fragment, String s) {
        fragment.setTradeMessage(s);
    }

    public static Activity ownerActivity(PbZQTradeBuyFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * targetView is not used; only the first four values reach the confirmation.
     */
    private void submitPriceFields(String commodityInfo, String volume, String action, String contractInfo, View targetView) {
        showEntrustConfirm(commodityInfo, volume, action, contractInfo);
    }

    public static void accessSubmitPriceAfterDelay(PbZQTradeBuyFragment fragment, int i) {
        fragment.submitPriceAfterDelay(i);
    }

    public static PbQqSJPopWindow getSjPopWindow(PbZQTradeBuyFragment fragment) {
        return fragment.sjPopWindow;
    }

    public static PbZqSelfView getSelfView(PbZQTradeBuyFragment fragment) {
        return fragment.selfView;
    }

    public static View getPricePanelView(PbZQTradeBuyFragment fragment) {
        return fragment.pricePanelView;
    }

    public static void accessRefreshStockInfo(PbZQTradeBuyFragment fragment) {
        fragment.refreshStockInfo();
    }

    public static View getMarketPriceLayout(PbZQTradeBuyFragment fragment) {
        return fragment.marketPriceLayout;
    }

    public static long accessComputeOrderDelay(PbZQTradeBuyFragment fragment, JSONObject object, PbStockRecord record) {
        return fragment.computeOrderDelay(object, record);
    }

    public static EditText getAmountEdit(PbZQTradeBuyFragment fragment) {
        return fragment.amountEdit;
    }

    public static long setLastRefreshTime(PbZQTradeBuyFragment fragment, long l) {
        fragment.lastRefreshTime = l;
        return l;
    }

    public static PbQQCodePriceKeyBoard getPriceKeyBoard(PbZQTradeBuyFragment fragment) {
        return fragment.priceKeyBoard;
    }

    public static void accessStartRefreshTimer(PbZQTradeBuyFragment fragment) {
        fragment.startRefreshTimer();
    }

    public static PbZqOrderCountKeyBoard getOrderCountKeyBoard(PbZQTradeBuyFragment fragment) {
        return fragment.orderCountKeyBoard;
    }

    public static void accessAdjustPriceByStep(PbZQTradeBuyFragment fragment, int i) {
        fragment.adjustPriceByStep(i);
    }

    public static PopupWindow getTipPopupWindow(PbZQTradeBuyFragment fragment) {
        return fragment.tipPopupWindow;
    }

    public static void accessAdjustAmountByStep(PbZQTradeBuyFragment fragment, int i) {
        fragment.adjustAmountByStep(i);
    }

    public static Activity parentActivity(PbZQTradeBuyFragment fragment) {
        return fragment.mActivity;
    }

    // Delay in milliseconds, chosen from the account type and the order price against the quotes
    private long computeOrderDelay(JSONObject commInfo, PbStockRecord stockRecord) {
        char AccountType;
        String temstr = commInfo.getAsString("127");
        if (temstr != null && temstr.length() > 0) {
            AccountType = temstr.charAt(0);
        } else {
            AccountType = '0';
        }
        // A type of '0' or '\0' falls through to the quote comparison. Every other type returns
        // the fixed 2000 ms.
        if ('0' != AccountType && '\0' != AccountType) {
            return 2000;
        }
        // Only an empty or missing account type counts as '0'. Any other type skips the price
        // comparison and always waits 2000 ms.
        boolean buyDirection = PbSTD.StringToValue(commInfo.getAsString("117")) == 0;
        float price = PbSTD.StringToValue(commInfo.getAsString("129"));
        float bidPrice = PbViewTools.getPriceByFieldNo(5, stockRecord);
        float transactionPrice = (float) stockRecord.HQRecord.currentCJAveragePrice;
        if (buyDirection) {
            // With no usable first sell quote (below 1), a buy order gets no delay.
            if (stockRecord.HQRecord.sellPrice[0] < 1) {
                return 0;
            }
            float diffA = price - bidPrice;
            float diffB = price - transactionPrice;
            // && binds tighter than ||, so the transactionPrice != 0 guard applies only to the
            // diffB test. For a buy at 10.05 against a reference of 10.00, diffA is 0.05 and the
            // delay is 1000 ms.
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
            // The sell side mirrors the buy side. It needs a first buy quote of at least 1 and
            // subtracts the order price from the references, so a sell at 9.95 against 10.00 also
            // gives 1000 ms.
            if (stockRecord.HQRecord.buyPrice[0] < 1) {
                return 0;
            }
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

    public static void accessSetAmountByRatio(PbZQTradeBuyFragment fragment, int i) {
        fragment.setAmountByRatio(i);
    }

    public static void accessStartRequestKMSLTimer(PbZQTradeBuyFragment fragment, long l) {
        fragment.startRequestKMSLTimer(l);
    }

    public static void accessUpdateCountView(PbZQTradeBuyFragment fragment, int i) {
        fragment.updateCountView(i);
    }

    public static RadioButton getBuyRadio(PbZQTradeBuyFragment fragment) {
        return fragment.buyRadio;
    }

    public static Activity contextActivity(PbZQTradeBuyFragment fragment) {
        return fragment.mActivity;
    }

    public static RadioButton getHoldRadio(PbZQTradeBuyFragment fragment) {
        return fragment.holdRadio;
    }

    public static EditText getPriceEdit(PbZQTradeBuyFragment fragment) {
        return fragment.priceEdit;
    }

    public static RadioButton getBestAskRadio(PbZQTradeBuyFragment fragment) {
        return fragment.bestAskRadio;
    }

    public static Activity attachedActivity(PbZQTradeBuyFragment fragment) {
        return fragment.mActivity;
    }

    public static RadioButton getBestBidRadio(PbZQTradeBuyFragment fragment) {
        return fragment.bestBidRadio;
    }

    public static boolean isChaoYiEnabled(PbZQTradeBuyFragment fragment) {
        return fragment.chaoYiEnabled;
    }

    public static RadioButton getLastPriceRadio(PbZQTradeBuyFragment fragment) {
        return fragment.lastPriceRadio;
    }

    public static boolean setChaoYiEnabled(PbZQTradeBuyFragment fragment, boolean z) {
        fragment.chaoYiEnabled = z;
        return z;
    }

    public static PbCodeInfo getCurrentCodeInfo(PbZQTradeBuyFragment fragment) {
        return fragment.currentCodeInfo;
    }

    public static void accessSetPriceEditContent(PbZQTradeBuyFragment fragment, String s) {
        fragment.setPriceEditContent(s);
    }

    public static PbCodeInfo setCurrentCodeInfo(PbZQTradeBuyFragment fragment, PbCodeInfo codeInfo) {
        fragment.currentCodeInfo = codeInfo;
        return codeInfo;
    }

    public static void accessHandleQuickPrice(PbZQTradeBuyFragment fragment, int i) {
        fragment.handleQuickPrice(i);
    }

    public static PbStockRecord getCurrentStockRecord(PbZQTradeBuyFragment fragment) {
        return fragment.currentStockRecord;
    }

    public static PbZqGdPopWindow getShareholderPopWindow(PbZQTradeBuyFragment fragment) {
        return fragment.shareholderPopWindow;
    }

    public static Activity currentActivity(PbZQTradeBuyFragment fragment) {
        return fragment.mActivity;
    }

    public static PbZqGdPopWindow setShareholderPopWindow(PbZQTradeBuyFragment fragment, PbZqGdPopWindow window) {
        fragment.shareholderPopWindow = window;
        return window;
    }

    public static PbStockRecord setCurrentStockRecord(PbZQTradeBuyFragment fragment, PbStockRecord stockRecord) {
        fragment.currentStockRecord = stockRecord;
        return stockRecord;
    }

    public static Activity tradeActivity(PbZQTradeBuyFragment fragment) {
        return fragment.mActivity;
    }

    public static TextView getBuyAmountText(PbZQTradeBuyFragment fragment) {
        return fragment.buyAmountText;
    }

    public static ArrayList getGdzhAccounts(PbZQTradeBuyFragment fragment) {
        return fragment.gdzhAccounts;
    }

    public static View getAddPriceButton(PbZQTradeBuyFragment fragment) {
        return fragment.addPriceButton;
    }

    public static TextView getGdzhText(PbZQTradeBuyFragment fragment) {
        return fragment.gdzhText;
    }

    public static EditText getConditionPriceInput(PbZQTradeBuyFragment fragment) {
        return fragment.conditionPriceInput;
    }

    public static void accessHandleAccountSelected(PbZQTradeBuyFragment fragment, int i) {
        fragment.handleAccountSelected(i);
    }

    public static int[] getHoldQueryIds(PbZQTradeBuyFragment fragment) {
        return fragment.holdQueryIds;
    }

    public static void accessSetTradeEnabled(PbZQTradeBuyFragment fragment, boolean z) {
        fragment.setTradeEnabled(z);
    }

    public static ArrayList getTrendRecords(PbZQTradeBuyFragment fragment) {
        return fragment.trendRecords;
    }

    public static int getCurrentPriceMode(PbZQTradeBuyFragment fragment) {
        return fragment.currentPriceMode;
    }

    public static int getCurrentPageIndex(PbZQTradeBuyFragment fragment) {
        return fragment.currentPageIndex;
    }

    public static PbStockDigitKeyBoard getDigitKeyBoard(PbZQTradeBuyFragment fragment) {
        return fragment.digitKeyBoard;
    }

    public static PbTrendLineFrame getTrendLineFrame(PbZQTradeBuyFragment fragment) {
        return fragment.trendLineFrame;
    }

    public static PbStockDigitKeyBoard setDigitKeyBoard(PbZQTradeBuyFragment fragment, PbStockDigitKeyBoard keyBoard) {
        fragment.digitKeyBoard = keyBoard;
        return keyBoard;
    }

    public static void accessUpdateZJData(PbZQTradeBuyFragment fragment) {
        fragment.updateZJData();
    }

    public static int setCurrentPriceMode(PbZQTradeBuyFragment fragment, int i) {
        fragment.currentPriceMode = i;
        return i;
    }

    public static void accessRefreshTradeInfo(PbZQTradeBuyFragment fragment) {
        fragment.refreshTradeInfo();
    }

    public static PbAutoCompleteTextView getCodeInput(PbZQTradeBuyFragment fragment) {
        return fragment.codeInput;
    }

    public static ImageView getClearCodeIcon(PbZQTradeBuyFragment fragment) {
        return fragment.clearCodeIcon;
    }

    public static void accessHideSoftInputMethod(PbZQTradeBuyFragment fragment, EditText text) {
        fragment.hideSoftInputMethod(text);
    }

    /**
     * Returns "" when no stock record is loaded.
     */
    public final String resolvePriceText(char priceType) {
        if (currentStockRecord == null) {
            return "";
        }
        String priceStr = "";
        // A mode of -1 without chaoYi uses the price typed into priceEdit. Modes 0 to 2 use the
        // quote fields, and any other mode gives the market-price label text.
        if (currentPriceMode != -1 && !chaoYiEnabled) {
            switch (currentPriceMode) {
                // Mode 0 reads field 72 for a buy and 73 for a sell. Mode 2 reverses this.
                case 0:
                    if (isBuyDirection(priceType)) {
                        priceStr = PbViewTools.getStringByFieldID(currentStockRecord, 72);
                    } else {
                        priceStr = PbViewTools.getStringByFieldID(currentStockRecord, 73);
                    }
                    break;
                case 1:
                    priceStr = String.valueOf(PbViewTools.getPriceByFieldNo(5, currentStockRecord));
                    break;
                case 2:
                    if (isBuyDirection(priceType)) {
                        priceStr = PbViewTools.getStringByFieldID(currentStockRecord, 73);
                    } else {
                        priceStr = PbViewTools.getStringByFieldID(currentStockRecord, 72);
                    }
                    break;
                default:
                    priceStr = getResources().getString(R.string.IDS_QQ_ShiJia);
                    break;
            }
        } else {
            // With chaoYi on, the quote is shifted by one priceTick at priceDecimals places. The
            // step flag is false on the buy side and true on the sell side. A mode outside 0 to 2,
            // including -1, leaves the result as "".
            if (chaoYiEnabled) {
                switch (currentPriceMode) {
                    case 0:
                        if (isBuyDirection(priceType)) {
                            String ask = PbViewTools.getStringByFieldID(currentStockRecord, 72);
                            // A missing quote ("", null or "----") yields "0" rather than a
                            // stepped price.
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
                        if (isBuyDirection(priceType)) {
                            priceStr = PbViewTools.getPriceByStep(nowPrice, priceTick, false, priceDecimals);
                        } else {
                            priceStr = PbViewTools.getPriceByStep(nowPrice, priceTick, true, priceDecimals);
                        }
                        break;
                    case 2:
                        if (isBuyDirection(priceType)) {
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
                priceStr = priceEdit.getText().toString();
            }
        }
        return priceStr;
    }

    /**
     * Does nothing until a code is selected.
     */
    public final void submitPriceAfterDelay(int amount) {
        if (currentCodeInfo == null) {
            return;
        }
        // Removing the earlier dismiss task first keeps only one 3000 ms dismissal pending, so a
        // new popup is not closed early by an older one.
        cancelPendingSubmit();
        String realPrice = resolvePriceText(mMMLB);
        // A price text of "市价" has no number to show, so no popup appears.
        if ("市价".equalsIgnoreCase(realPrice)) {
            return;
        }
        float price = PbSTD.StringToValue(realPrice);

        showPricePopup(amount, price);
        messageHandler.postDelayed(dismissPopupTask, 3 * 1000);
    }

    // Business type character for the current price mode
    public final char mapPriceModeToChar() {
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

    public final void startRefreshTimer() {

        // A period of 0 or less disables periodic refresh.
        if (lastRefreshTime <= 0) {
            return;
        }

        // The previous timer is stopped first so only one refresh timer runs at a time.
        stopRefreshTimer();

        refreshTimer = new Timer();
        // The task runs on the Timer's background thread, not the UI thread. lastRefreshTime
        // serves as both the first delay and the period.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateAccountView(PbZQTradeBuyFragment.this);

                requestDRWT();

            }
        }, lastRefreshTime, lastRefreshTime);
    }

    public final String bytesToUtf8(byte[] buffer) {
        // UTF-8 is always supported on Java, so the catch returns "" only in theory.
        try {
            return new String(buffer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public final void cancelPendingSubmit() {
        messageHandler.removeCallbacks(dismissPopupTask);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void bindInputListeners() {
        priceEdit.addTextChangedListener(new TradeTextWatcher(priceEdit, null));
        // Touching the price or amount box opens the app's own keyboard instead of the system one.
        priceEdit.setOnTouchListener((view, motionEvent) -> showPriceKeyboard(view, motionEvent));

        amountEdit.addTextChangedListener(new TradeTextWatcher(amountEdit, null));
        amountEdit.setOnTouchListener((view, motionEvent) -> showOrderCountKeyboard(view, motionEvent));
    }

    public final void stopRefreshTimer() {
        // Can be called when no timer exists; the field is cleared either way.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        refreshTimer = null;
    }

    // Collects the Shanghai and Shenzhen A-share shareholder accounts of the current trade data
    public final void initGdzhAccounts() {
        // The list is replaced on every call and stays empty, not null, when there is no current
        // trade data. Shanghai accounts come before Shenzhen ones.
        gdzhAccounts = new ArrayList<>();
        PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (currentTradeData == null) {
            return;
        }
        ArrayList<String> shAccounts = currentTradeData.GetStockGDZHFromMarket("SHSE-A");
        ArrayList<String> szAccounts = currentTradeData.GetStockGDZHFromMarket("SZSE-A");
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
        // The copy is updated only while it is visible, so a hidden copy keeps stale text.
        if (availableCountCopyText != null && availableCountCopyText.getVisibility() == View.VISIBLE) {
            availableCountCopyText.setText(availableCountText.getText());
        }
    }
}
