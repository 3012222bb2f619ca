package com.galrero.pbmobile.trade;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.PbNameTableItem;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbZqCCView;
import com.galrero.pbmobile.customui.PbZqFZView;
import com.galrero.pbmobile.customui.PbZqKCView;
import com.galrero.pbmobile.customui.PbZqKYView;
import com.galrero.pbmobile.customui.PbZqSelfView;
import com.galrero.pbmobile.customui.PbZqTrendFiveView;
import com.galrero.pbmobile.customui.ToastUtils;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockZMKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbZqOrderCountKeyBoard;
import com.galrero.pbmobile.stockdetail.common.trendline.PbTrendLineFrame;
import com.galrero.pbmobile.trade.adapter.PbZQTradeSearchAdapter;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbCodeInfo;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.PbTradeZJRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;
import java.util.Timer;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 证券交易页面
 */
public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter,
		PbOnThemeChangedListener {
	public ArrayList<PbCodeInfo> codeInfoList;
	public int mOwner;
	public int mReceiver;
	public PbModuleObject moduleObject;

	public boolean mIsBuyOrSellView = true; // 买入卖出界面的标识
	public boolean isAutoRefresh = false;

	public View buyLayoutView;

	public PbCodeInfo currentCodeInfo = null;
	public PbStockRecord currentStockRecord = null;

	public RadioButton buyRadioButton;

	public TextView availableAmountText;

	public EditText amountEdit;

	public TextView codeInput2;

	public TextView[] countTabLabels;

	public TextView[] keyboardTextViews;

	public int[] amountPair;

	public PbQQCodePriceKeyBoard priceKeyBoard;
	public PbZqOrderCountKeyBoard orderCountKeyBoard;
	public PbStockDigitKeyBoard digitKeyBoard;
	public PbStockZMKeyBoard zmKeyBoard;

	public ArrayList<PbTradeZJRecord> zjRecords;

	public PopupWindow accountPopWindow;

	public char buySellFlag;
	public char mMMLB;
	public String mCurrentThemeId;
	public boolean amountInputLocked = false;

	/**
	 * -1 means no holding row is selected.
	 */
	public int holdIndex = -1;
	public boolean canTrade;

	public int decimalPlaces = 2;

	public int mViewSwitcherIndex = 0;

	public PbTrendLineFrame trendLineFrame;
	public PbZqTrendFiveView trendFiveView;
	public PbZqCCView ccView;
	public PbZqFZView fzView;
	public PbZqKCView kcView;
	public PbZqSelfView selfView;
	public PbZqKYView kyView;

	public JSONObject accountJson;
	public JSONObject accountInfoJson;
	public JSONObject balanceJson;
	public JSONObject moneyInfo;

	public ArrayList<PbStockSearchDataItem> searchItems;

	public ArrayList<PbStockSearchDataItem> historyItems;
	public PbZQTradeSearchAdapter searchAdapter;
	public Dialog loadingDialog;
	public PbAlertDialog confirmDialog;

	public Timer refreshTimer = null;
	public Timer requestTimer = null;
	public Timer autoRefreshTimer = null;

	public final boolean isTradeEnabled() {
		return canTrade;
	}

	public final void updateRecordDetails() {
		// Labels change only while auto refresh is on and money info has arrived. If the data
		// array is missing, both the available amount and the codeInput2 tag show "--".
		if (moneyInfo != null && isAutoRefresh) {
			JSONArray datArray = (JSONArray) moneyInfo.get("data");
			if (datArray == null){
				availableAmountText.setText("--");
				codeInput2.setTag("--");
				return;
			}
			int count = datArray.size();
			// Every data item writes to the same labels, so the values from the last item are what
			// stay on screen.
			for (int i = 0; i < count; i++) {
				JSONObject itemJson = (JSONObject) datArray.get(i);

				// keyboardTextViews and countTabLabels must have at least as many entries as
				// zjRecords.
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
					syncSellPriceLabel();
				}
			}
		}
	}

	public final boolean isQuickTradeAvailable() {
		// A price mode that maps to '0' turns quick trade off.
		return mapPriceModeToChar() != '0';
	}

	public final boolean isStopProfitAllowed() {
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (tradeData == null || currentStockRecord == null) {
			return false;
		}
		// Stop-profit also needs the market-protection permission, a price mode that does not map
		// to '0', and decimalPlaces equal to 8.
		return tradeData.sjProtePermission && mapPriceModeToChar() != '0' && decimalPlaces == 8;
	}

	/**
	 * 切换下方页面
	 *
	 * @param index 页面序号，4-自选股，5-分组
	 * @param isBool 是否同时切换显示的页面
	 */
	public final void switchView(int index, boolean isBool) {
		// Asking for the index already shown does nothing. Because mViewSwitcherIndex starts at 0,
		// a first call with index 0 neither creates nor refreshes the five-level view. Sub-views
		// are created on first use and kept afterwards. When isBool is false, the index and data
		// are updated but the page is not switched.
		switch (index) {
			case 0:{
				if(mViewSwitcherIndex != index){
					mViewSwitcherIndex = index;
					if(trendFiveView == null){
						trendFiveView = new PbZqTrendFiveView(mActivity, messageHandler);
					}

					refreshTrendView();

					if(isBool) {
						switchPageView(index, trendFiveView);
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

					if(isBool) {
						switchPageView(index, ccView);
					}
				}
				break;
			case 2:
				if(mViewSwitcherIndex != index){
					mViewSwitcherIndex = index;
					if(kcView == null) {
						kcView = new PbZqKCView(mActivity, messageHandler);
					}

					if(isBool) {
						switchPageView(index, kcView);
					}
				}
				break;
			case 3:
				if(mViewSwitcherIndex != index){
					mViewSwitcherIndex = index;
					if(trendLineFrame == null ){
						trendLineFrame = new PbTrendLineFrame(mActivity, false, false, true, false);
					}
					trendLineFrame.setShowCJE(true);
					trendLineFrame.updateData(currentStockRecord, null);
					trendLineFrame.layoutTrendText.setVisibility(View.GONE);

					if(isBool) {
						switchPageView(index, trendLineFrame);
					}
					// The trend request is sent only after the frame has been given the current
					// record.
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

					if(isBool) {
						switchPageView(index, selfView);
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

					if(isBool) {
						switchPageView(index, fzView);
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

					if(isBool) {
						switchPageView(index, kyView);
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
		String unit = orderCountKeyBoard.getFixCountUnit();
		int batchAsset = 1;
		// With the 万股 unit each list value is multiplied by 10000, so 2 becomes 20000 shares.
		if (unit.equalsIgnoreCase("万股")) {
			batchAsset = 10000;
		}

		int[] countList = orderCountKeyBoard.getFixCountList();
		int volume = 0;

		// An index outside 0 to 3 writes "0" into the amount field.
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

		// At market price the price comes from field 5 of the current record; otherwise the price
		// text is parsed as a number.
		String priceStr = this.resolvePriceText(mMMLB);
		if ("市价".equalsIgnoreCase(priceStr)) {
			price = PbViewTools.getFloatPriceByFieldID(currentStockRecord, 5);
		} else {
			price = PbSTD.StringToValue(priceStr);
		}

		String unit = orderCountKeyBoard.getFixMoneyUnit();
		int[] moneyList = orderCountKeyBoard.getFixMoneyList();

		if ("万元".equalsIgnoreCase(unit)) {
			batchAsset = 10000;
		}

		// Each case turns the money amount into shares and rounds down to a whole lot of 100. For
		// example, 10000 yuan at price 12.34 gives 810, which is stored as 800. With the 万元 unit,
		// a list value of 1 counts as 10000 yuan. Any other index leaves the volume at 0.
		switch (index) {
			case 0:
				value = moneyList[0];
				value = batchAsset * value;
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
		boolean add = true;
		if (searchItems == null) {
			searchItems = new ArrayList<>();
		}
		// The loop stops before the last slot because that slot is always the null placeholder. A
		// code and market pair already in the list is not added again, but the history is still
		// saved.
		for (int i = 0; i < searchItems.size() - 1; i++) {
			if (item.code.equalsIgnoreCase(searchItems.get(i).code) && item.market == searchItems.get(i).market) {
				add = false;
				break;
			}
		}
		// New items go in front of the trailing null, so the placeholder stays last. For example,
		// [A, null] plus B gives [A, B, null]. An empty list becomes [item, null].
		if (add) {
			int total = searchItems.size();
			if (total > 0) {
				searchItems.add(total - 1, item);
			} else {
				searchItems.add(item);
				searchItems.add(null);
			}
		}
		this.saveSearchHistory();
	}

	/**
	 * 显示撤单对话框
	 *
	 * @param index 当日委托中的序号
	 */
	public final void showCancelOrderDialog(int index) {
	    // The pre-handle trade channel is checked before anything is read, so the cancel dialog
	    // never opens while it is down.
	    boolean tdConnected = PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false);//检测预处理通道状态
	    if (!tdConnected) {
	        Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
	        return;
	    }
		final PbTradeLocalRecord record = new PbTradeLocalRecord();
		JSONObject itemJson = (JSONObject) PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD().get(index);
		if (itemJson == null) {
			return;
		}
		String stockCode = itemJson.k("63");
		String stockMarketCode = itemJson.k("54");
        PbNameTableItem nameTableItem = PbTradeData.GetNameTableItemFromTradeMarketAndCode(stockMarketCode, stockCode);
        if (nameTableItem == null) {
            nameTableItem = new PbNameTableItem();
        }

		String stockName = nameTableItem.ContractName;
		// If the name table has no contract name, field 64 of the order entry is used as the stock
		// name.
		if (TextUtils.isEmpty(stockName)) {
			stockName = itemJson.k("64");
		}

		record.mStockCode = stockCode;
		record.mWTBH = itemJson.k("65");
		record.mWTSHJ = itemJson.k("160");
		record.mGDZH = itemJson.k("52");
		record.mMarketCode = stockMarketCode;
		record.mXWH = itemJson.k("161");
		record.mXDXW = itemJson.k("162");
		record.mWTZT = itemJson.k("156");
		record.mWTZTMC = itemJson.k("157");
		record.mBiaodiCode = itemJson.k("121");
		record.mBiaodiMC = itemJson.k("122");
		record.mWTPrice = itemJson.k("129");
		// The quantity that can be cancelled is the order quantity (130) minus the filled quantity
		// (113). For example, 1000 - 300 gives 700. An empty field counts as 0. A missing field
		// leaves its total at 0.
		int totalCanCancel = 0;
		int totalCanceled = 0;
		String WTSL = itemJson.k("130");
		if (WTSL != null) {
			WTSL = WTSL.length() == 0 ? "0" : WTSL;
			totalCanCancel = (int) PbSTD.StringToValue(WTSL);
		}
		String CJSL = itemJson.k("113");
		if (CJSL != null) {
			CJSL = CJSL.length() == 0 ? "0" : CJSL;
			totalCanceled = (int) PbSTD.StringToValue(CJSL);
		}

		totalCanCancel -= totalCanceled;
		record.mWTSL = String.valueOf(totalCanCancel);

        // One dialog is kept and reused: a dialog that is still showing is dismissed, and its old
        // content is cleared before the new rows are set.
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
                        int[] cmds = PbZQTradeBuyFragment.getTradeVolumeArray(PbZQTradeBuyFragment.this);
                        // The request result is stored in slot 12 of the array returned by
                        // getTradeVolumeArray. Progress is shown only after the dialog text is
                        // reset.
                        cmds[12] = PbJYDataManager.getInstance().Request_WTCD(-1, PbZQTradeBuyFragment.this.mOwner, PbZQTradeBuyFragment.this.mReceiver,
                                record.mWTBH, record.mWTSHJ, record.mGDZH, record.mMarketCode, record.mStockCode,
                                record.mXWH, record.mXDXW, null);
                        PbZQTradeBuyFragment.getConfirmDialog(PbZQTradeBuyFragment.this).reSetSelfDefinedTenTxt();
                        PbZQTradeBuyFragment.this.showProgress();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	PbZQTradeBuyFragment.getConfirmDialog(PbZQTradeBuyFragment.this).reSetSelfDefinedTenTxt();
                    }
                }).show();
	}

	/**
	 * 选中持仓信息
	 * @param position 列表中的序号
	 * */
	public final void selectOptionFromList(int position) {
        // The selection is cleared before the bounds check, so a missing data array or an
        // out-of-range position leaves nothing selected.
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

		String stockCode = itemJson.k("63");
		String marketID = itemJson.k("54");
		StringBuffer contractIDBuf = new StringBuffer();
		// The trade market and code are converted into the quote market ID and contract ID before
		// they become the current option.
		int marketId = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketID, stockCode, contractIDBuf, new StringBuffer());
		PbCodeInfo info = new PbCodeInfo();
		info.MarketID = (short) marketId;
		info.ContractID = contractIDBuf.toString();

		PbGlobalData.getInstance().setCurrentOption(info);

		int defVolume = getDefaultOrderCount();
		// The buy view fills in the default order count; the sell view fills in the holdable
		// volume.
		updateTradeOrderOptionData(PbSTD.IntToString(mIsBuyOrSellView ? defVolume : getHoldableVolume()));

		//发送交易快照请求
		subscribeHoldStockQuotes(info, null);
	}

	/**
	 * 选中商品信息
	 * @param position 列表中的序号
	 * */
	public final void selectCommodityFromList(int position) {
	    // Unlike the other select methods, this one leaves currentCodeInfo and holdIndex
	    // unchanged. It reads the code from field 512, and it fills in the default count whether
	    // the view is buy or sell.
	    resetAmountViews();
		JSONArray datArray = (JSONArray) accountJson.get("data");
		JSONObject itemJson = (JSONObject) datArray.get(position);

		String stockCode = itemJson.k("512");
		String marketID = itemJson.k("54");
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
        resetAmountViews();
		JSONArray datArray = (JSONArray) balanceJson.get("data");
		JSONObject itemJson = (JSONObject) datArray.get(position);

		String stockCode = itemJson.k("512");
		String marketID = itemJson.k("54");
		StringBuffer contractIDBuf = new StringBuffer();
		int marketId = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketID, stockCode, contractIDBuf, new StringBuffer());
		PbCodeInfo info = new PbCodeInfo();
		info.MarketID = (short) marketId;
		info.ContractID = contractIDBuf.toString();

		PbGlobalData.getInstance().setCurrentOption(info);

		// For a selected contract the amount field is left empty instead of holding a default
		// count.
		updateTradeOrderOptionData("");

        subscribeHoldStockQuotes(info, null);
	}

	/**
	 * 选中自选股信息
	 *
	 * @param info 选中的合约
	 */
	public final void selectCodeInfo(PbCodeInfo info) {
        currentCodeInfo = null;
        currentStockRecord = null;
        resetAmountViews();

		holdIndex = -1;
		clearTrendView();
		clearTrendRecords();

		//更新选中每列的信息
		PbGlobalData.getInstance().setCurrentOption(info);

        // currentCodeInfo is read back from the global data after setting it, not taken from the
        // argument.
        currentCodeInfo = PbGlobalData.getInstance().getCurrentOption();
		int defVolume = getDefaultOrderCount();
		updateTradeOrderOptionData(PbSTD.IntToString(mIsBuyOrSellView ? defVolume : getHoldableVolume()));

        subscribeHoldStockQuotes(info, null); //发送交易快照请求
	}

	/**
	 * @param position 列表中的序号
	 */
	public final void selectCodeFromList(int position) {
        currentCodeInfo = null;
        currentStockRecord = null;
        resetAmountViews();

		holdIndex = -1;
		clearTrendView();
		clearTrendRecords();

		// A null or empty list, or an out-of-range position, returns with the selection already
		// cleared.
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
		// The order panel mode, the pending submit and both timers are stopped before the popups
		// close. Each popup may be null and is only dismissed if it exists.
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
		if(accountPopWindow != null){
			accountPopWindow.dismiss();
		}
	}

	public final void hideSoftInputMethod(EditText ed) {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The input method is asked to hide only while it reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

    /**
     * 取消进度条
     */
    public void dissmissProgress() {
		// The auto-refresh timer is cancelled even when no dialog is showing. The dialog is set to
		// null so the next progress call builds a new one.
		if(autoRefreshTimer != null){
			autoRefreshTimer.cancel();
		}
        if (loadingDialog != null && loadingDialog.isShowing()) {
        	loadingDialog.cancel();
			loadingDialog.dismiss();
			loadingDialog = null;
        }
    }

	public void dissmissProgressAndShowTimeoutHint() {
		if(autoRefreshTimer != null){
			autoRefreshTimer.cancel();
		}
		// The timeout hint appears only if the dialog was still showing. If a response already
		// closed it, no toast is shown.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
			loadingDialog.dismiss();
			loadingDialog = null;
			ToastUtils.showToast("委托响应超时，请稍后查看委托");
		}
	}
}
