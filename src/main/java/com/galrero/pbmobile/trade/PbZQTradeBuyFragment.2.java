package com.galrero.pbmobile.trade;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbZqGdPopWindow;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbHQDataManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTrendRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbZQTradeBuyFragment extends PbBaseFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener,View.OnTouchListener,
		PbAutoRefreshHqWithNetworkInter,PbOnThemeChangedListener {

	public View buyLayoutView;

	public RadioButton buyRadio;


	public PbAutoCompleteTextView codeInput;

	public ImageView clearCodeIcon;

	public TextView contractNameView;

	public TextView limitDownLabel;

	public TextView limitPriceText;

	public PbAutoScaleTextView lowerLimitText;

	public PbAutoScaleTextView availableText;

	public PbAutoScaleTextView availableText2;

	public PbAutoScaleTextView limitUpText;


	public int currentTabIndex;

	public View tradeQQPanelView;


	public View holidayTipView;

	public int mViewSwitcherIndex = 0;



	public View pricePanelView;

	public View marketPriceLayout;

	public TextView changeText;

	public PbAutoScaleTextView changeText2;

	public TextView buyPriceLabel;

	public EditText conditionPriceInput;

	public TextView maxBuyText;

	public TextView amountLabel;

	public View amountOperateLayout;

	public View addPriceButton;

	public TextView feeText;

	public TextView buyVolumeText;

	public LinearLayout conditionPanelLayout;

	public TextView contractNameNormalLayout;

	public TextView countLabelText;

	public LinearLayout layoutOrderMode;

	public PbZqGdPopWindow shareholderPopWindow;

	public TextView buyAmountText;

	public TextView holdingPanelText;

	public TextView countUnitLabel;

	public TextView kmslBuyView;


	public ListView historyListView;

	public JSONArray accountJsonArray;
	public JSONObject accountInfoJson;

	public TextView depthText;

	public int currentPageIndex = 0;

	public RelativeLayout accountChooseLayout;

	public RelativeLayout tradeInfoLayout;

	/**
	 * Request numbers of order requests still waiting for a 6021 reply.
	 */
	public ArrayList<Integer> mWTRequestCodeArray;

	/**
	 * Dispatches replies and UI events by msg.what. Trade replies (1000) are told apart by
	 * function number and, where needed, by matching requestNO against the request numbers saved
	 * in the trade volume array.
	 */
	public PbHandler messageHandler = new PbHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Nothing is handled unless preHandleMessage accepts the message.
			if (!preHandleMessage(msg))
				return;

			Bundle bundle = msg.getData();
			// Every branch reads ids from the bundle, so a message without one is ignored.
			if (bundle == null)
				return;

			int moduleId = bundle.getInt("moduleId");
			int reqId = bundle.getInt("reservId");
			int reqNo = bundle.getInt("requestNO");
			int functionNo = bundle.getInt("functionNO");

			// Replies from module 90002 count only when their reservId equals the current
			// connection id; any other reply is dropped before the switch.
			if (moduleId == 90002 && reqId != PbJYDataManager.getInstance().getCurrentCid())
				return;

			switch (msg.what) {
				case 1: {
					String conditionBuyString = (String) msg.obj;
					if (getCurrentStockRecord(PbZQTradeBuyFragment.this) != null && !TextUtils.isEmpty(conditionBuyString)) {
						getBuyPriceEdit(PbZQTradeBuyFragment.this).setText(conditionBuyString);
						updateBuySellButton(getBuyPriceEdit(PbZQTradeBuyFragment.this).getText().toString());
						// Entering a condition price clears both the current and the selected
						// price mode (-1), so the price is treated as a typed limit price.
						setCurrentPriceMode(PbZQTradeBuyFragment.this, -1);
						setPriceMode(PbZQTradeBuyFragment.this, -1);
						invokeLoadPositions(PbZQTradeBuyFragment.this);
						invokeStartKmslTimer(PbZQTradeBuyFragment.this, 100L);
						getOrderMessageText(PbZQTradeBuyFragment.this).setText(getHostActivity(PbZQTradeBuyFragment.this).getResources().getString(R.string.IDS_ZQ_XianJia));
						getTradePanelView(PbZQTradeBuyFragment.this).setVisibility(View.GONE);
						getPriceEditText(PbZQTradeBuyFragment.this).setText("");
					}
				}
				break;
				case 504:
					// This dialog cannot be cancelled or dismissed by touching outside it. Its
					// only button runs page command 802002.
					new PbAlertDialog(getActivityForAlert(PbZQTradeBuyFragment.this)).builder()
							.setTitle("提示")
							.setMsg("在线时间超时，请重新登录")
							.setCancelable(false).setCanceledOnTouchOutside(false)
							.setPositiveButton("确认", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.putExtra("pageId", 802002);
									PbUICommand command = new PbUICommand(802002,
											getActivityForCommand(PbZQTradeBuyFragment.this), intent, true);
									PbUIManager.getInstance().execUICommand(command);
								}
							}).show();
					break;
				case 1000:{
					JSONObject jsonObject = (JSONObject) bundle.getSerializable("jData");
					if (jsonObject == null)
						break;
					int typeId = PbSTD.StringToInt(jsonObject.k("1"));
					// A trend reply is applied only when it answers the request saved in slot 0
					// and is function 11. Results replace the old records only when parsing
					// returns a list.
					if (getTradeVolumeArray(PbZQTradeBuyFragment.this)[0] == reqNo && functionNo == 11) {
						ArrayList<PbTrendRecord> results=PbHQDataManager.getInstance().parseHQTrendData(jsonObject,getCurrentStockRecord(PbZQTradeBuyFragment.this));
						if(results!=null){
							getTrendRecords(PbZQTradeBuyFragment.this).clear();
							getTrendRecords(PbZQTradeBuyFragment.this).addAll(results);
						}
						// The trend view is redrawn only while tab 3 is selected.
						if(getSelectedTab(PbZQTradeBuyFragment.this) == 3){
							getTrendLineFrame(PbZQTradeBuyFragment.this).updateAllView();
						}
					}
					else if (getTradeVolumeArray(PbZQTradeBuyFragment.this)[2] == reqNo
							&& functionNo == 6014){
						updateChiCang(true);
					}
					else if (functionNo == 6012) {
						invokeUpdateZJData(PbZQTradeBuyFragment.this);
						invokeRefreshAfterFunds(PbZQTradeBuyFragment.this);
					}
					else if (functionNo == 6044) {
						if (typeId >= 0 ) {
							JSONArray volumeArray = (JSONArray)jsonObject.get("data");
							// With no data rows, the handler leaves case 1000 without changing the
							// amounts.
							if (volumeArray == null || volumeArray.size() <= 0) {
								break;
							}
							JSONObject volumeData = (JSONObject)volumeArray.get(0);
							if (getTradeVolumeArray(PbZQTradeBuyFragment.this)[6] == reqNo) {
								float buyVolume = PbSTD.StringToValue(volumeData.k("250"));
								// Unlike the sell branch, this one has no default for a missing
								// 250.
								getFixAmounts(PbZQTradeBuyFragment.this)[0] = (int)buyVolume;
								// A buy reply also resets the second amount to the recent item
								// count, except when the view switcher is at index 6.
								if (mViewSwitcherIndex != 6)
									getFixAmounts(PbZQTradeBuyFragment.this)[1] = getRecentItemCount(PbZQTradeBuyFragment.this);
							}else if(getTradeVolumeArray(PbZQTradeBuyFragment.this)[7] == reqNo){
								// A missing 250 counts as zero. The int cast drops the fraction,
								// so 1234.9 becomes 1234.
								float sellVolume = PbSTD.StringToValue(volumeData.k("250") == null ? "0" : volumeData.k("250"));
								getFixAmounts(PbZQTradeBuyFragment.this)[1] = (int)sellVolume;
							}
							updateKMSLView(getFixAmounts(PbZQTradeBuyFragment.this));
						}
					}
					else if (functionNo == 6021 ||
							(functionNo == 9124 &&
							(reqNo == getTradeVolumeArray(PbZQTradeBuyFragment.this)[5] ||
									reqNo == getTradeVolumeArray(PbZQTradeBuyFragment.this)[10] ||
									reqNo == getTradeVolumeArray(PbZQTradeBuyFragment.this)[11])))
					{
						setAutoRefresh(PbZQTradeBuyFragment.this, true);
						dissmissProgress();
						if (typeId >= 0)
						{
							requestDRWT();
							JSONArray weituoArray = (JSONArray)jsonObject.get("data");
							// The order number comes from key 65 of the first data row. With no
							// rows the toast still shows, with an empty number.
							String wtMessage = "委托编号：%s";
							String wth = "";
							if (weituoArray!=null&&weituoArray.size()>0) {
								JSONObject weituoJObject = (JSONObject) weituoArray.get(0);
								if (weituoJObject != null)
								{
									wth = weituoJObject.k("65");
								}
							}
							wtMessage = String.format(wtMessage, wth);
							Toast.makeText(getActivityForEntrustToast(PbZQTradeBuyFragment.this), wtMessage, Toast.LENGTH_SHORT).show();
						}
						else
						{
							String msgString = jsonObject.k("2");
							setStatusMessage(PbZQTradeBuyFragment.this, msgString);
						}
					}
					else if (functionNo == 6021 &&
							reqNo == getTradeVolumeArray(PbZQTradeBuyFragment.this)[14])
					{
						setAutoRefresh(PbZQTradeBuyFragment.this, true);
						dissmissProgress();
						if (typeId >= 0)
						{
							requestHoldKR();
						}
						else{
							String msgString = jsonObject.k("2");
							setStatusMessage(PbZQTradeBuyFragment.this, msgString);
						}
					}
					else if (functionNo == 6021) {
						// Each order request number is removed once answered. Integer.valueOf
						// makes this remove(Object) rather than remove by index. Auto refresh
						// comes back only when no order requests are left pending.
						if (mWTRequestCodeArray.size() > 0 && mWTRequestCodeArray.contains(reqNo)) {
							invokeWtRequestReturned(PbZQTradeBuyFragment.this);
							mWTRequestCodeArray.remove(Integer.valueOf(reqNo));
							if (mWTRequestCodeArray.size() == 0) {
								setAutoRefresh(PbZQTradeBuyFragment.this, true);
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
									wth = weituoJObject.k("65");
								}
							}

							wtMessage = String.format(wtMessage, wth);
							Toast.makeText(getActivityForWtToast(PbZQTradeBuyFragment.this), wtMessage, Toast.LENGTH_SHORT).show();
						}
						else{
							setAutoRefresh(PbZQTradeBuyFragment.this, true);
							dissmissProgress();
							String msgString = jsonObject.k("2");
							setStatusMessage(PbZQTradeBuyFragment.this, msgString);
						}
					}
					else if (functionNo == 6019) {
						//委托数据
						setAutoRefresh(PbZQTradeBuyFragment.this, true);
						dissmissProgress();
						// Without current trade data, the order list, the summary and the holdings
						// request are all skipped, but the progress indicator is still dismissed.
						if (PbJYDataManager.getInstance().getCurrentTradeData() != null) {
							setSearchResultJson(PbZQTradeBuyFragment.this, PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD());
							if (getSelectedTab(PbZQTradeBuyFragment.this) == 2) {
								reloadData(PbZQTradeBuyFragment.this);
							}

							updateSummary(PbZQTradeBuyFragment.this);

							requestHoldStock(null, null);
						}
					}
					else if (functionNo == 6022)
					{
						setAutoRefresh(PbZQTradeBuyFragment.this, true);
						dissmissProgress();

						String msgString = jsonObject.k("2");
						if (typeId < 0)
						{
							Toast.makeText(getActivityForTimer(PbZQTradeBuyFragment.this), msgString, Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(getActivityForDialog(PbZQTradeBuyFragment.this), "撤单请求已发送成功", Toast.LENGTH_SHORT).show();
						}
						try {
							// Once the result is shown, the order list is requested again only
							// after a 1500 ms pause on the handler's thread.
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						requestDRWT();
					}
					else if (functionNo == 7006) {
						if (typeId >= 0)
						{
							if(getFzView(PbZQTradeBuyFragment.this) != null){
								JSONArray fzJsonArray = (JSONArray)jsonObject.get("data");
								setOrderInfoJson(PbZQTradeBuyFragment.this, PbTradeData.deepCopy(jsonObject));
								getFzView(PbZQTradeBuyFragment.this).updateData(fzJsonArray);
							}

						}
						else
						{
							String msgString = jsonObject.k("2");
							Toast.makeText(getActivityForCount(PbZQTradeBuyFragment.this), msgString, Toast.LENGTH_SHORT).show();
						}

					}
					else if (functionNo == 7106) {
						if (typeId >= 0)
						{
							if(getKyView(PbZQTradeBuyFragment.this) != null){
								JSONArray kyJsonArray = (JSONArray)jsonObject.get("data");
								setPositionInfoJson(PbZQTradeBuyFragment.this, PbTradeData.deepCopy(jsonObject));
								getKyView(PbZQTradeBuyFragment.this).updateData(kyJsonArray);

							}
						}
						else
						{
							String msgString = jsonObject.k("2");
							Toast.makeText(getActivityForDisplay(PbZQTradeBuyFragment.this), msgString, Toast.LENGTH_SHORT).show();
						}

					}
					else if (functionNo == 9133) {
						JSONArray marketCashArray = (JSONArray)jsonObject.get("data");
						if (marketCashArray!=null&&marketCashArray.size()>0) {
							JSONObject marketCashJObject = (JSONObject) marketCashArray.get(0);
							if(getTradeVolumeArray(PbZQTradeBuyFragment.this)[18] == reqNo){
								// The value under key 915 is parsed as an int before being stored
								// as the available cash.
								int marketCash = PbSTD.StringToInt(marketCashJObject.k("915"));
								setAvailableCashValue(PbZQTradeBuyFragment.this, marketCash);
							}
						}
					}
					else if (functionNo == 9124 &&
							reqNo == getTradeVolumeArray(PbZQTradeBuyFragment.this)[5]){
						setAutoRefresh(PbZQTradeBuyFragment.this, true);
						dissmissProgress();
						if (typeId >= 0)
						{
							requestDRWT();
						}
						else
						{
							String msgString = jsonObject.k("2");
							setStatusMessage(PbZQTradeBuyFragment.this, msgString);
						}
					}
					else if (getTradeVolumeArray(PbZQTradeBuyFragment.this)[19] == reqNo &&
							functionNo == 9137){
						// The shareholder code is used only when the first data row has a
						// non-empty 7143. An error reply, missing data, no rows or an empty code
						// all fall back to requestWTClick(0).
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
									String gdh = weituoJObject.k("7143");
									if (!TextUtils.isEmpty(gdh)){
										onShareholderCodeReceived(PbZQTradeBuyFragment.this, gdh);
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
							// The error text is read but not shown. The flow simply goes on to
							// requestWTClick(0).
							jsonObject.k("2");
							requestWTClick(0);

						}
					}
				}
				break;
				case 1002:{
					// Quote updates are ignored until trade data exists.
					if(PbJYDataManager.getInstance().getCurrentTradeData() == null){
						break;
					}
					if (moduleId == 90000)
					{
						//行情更新
						if (getSelectedTab(PbZQTradeBuyFragment.this) == 4)
						{
							if (null != getBestBidRadio(PbZQTradeBuyFragment.this))
							{
								getBestBidRadio(PbZQTradeBuyFragment.this).updateData();
							}
						}

						if (getSelectedTab(PbZQTradeBuyFragment.this) == 1)
						{
							updateChiCang(false);
						}

						PbStockRecord kxStockRecord = new PbStockRecord();
						// The stock record, trend view and quote panel update only when a quote
						// for the current code is found.
						if (getCurrentCodeInfo(PbZQTradeBuyFragment.this) != null && PbHQDataManager.getInstance().getHQData_Other().getData(kxStockRecord ,getCurrentCodeInfo(PbZQTradeBuyFragment.this).MarketID, getCurrentCodeInfo(PbZQTradeBuyFragment.this).ContractID, false))
						{
							setCurrentStockRecord(PbZQTradeBuyFragment.this, kxStockRecord);
							if(getSelectedTab(PbZQTradeBuyFragment.this) == 3){
								if(getTrendLineFrame(PbZQTradeBuyFragment.this) != null){
									getTrendLineFrame(PbZQTradeBuyFragment.this).updateData(getCurrentStockRecord(PbZQTradeBuyFragment.this),null);
									getTrendLineFrame(PbZQTradeBuyFragment.this).updateAllView();
								}
							}
							// A zero delay starts the available-amount timer at once, unlike the
							// 100 ms used after a price change.
							invokeStartKmslTimer(PbZQTradeBuyFragment.this, 0);
							updateHQView("",false,true);
							invokeAfterHqUpdate(PbZQTradeBuyFragment.this);
						}

						// One record is reused for every order in the scan, so each lookup
						// overwrites the one before.
						PbStockRecord experimentStockRecord = new PbStockRecord();
						ArrayList searchResultJSONArray = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
						// With no order list, the handler returns, since nothing follows the scan.
						if(null == searchResultJSONArray){
							return;
						}
						// Scans today's orders in list order and stops at the first one whose
						// quote was newly updated and yields a positive delay. That delay then
						// sets the refresh timer.
						for(int i = 0; i < searchResultJSONArray.size(); i++){
							JSONObject jsonObject = (JSONObject) searchResultJSONArray.get(i);
							String strTradeMarketNo = jsonObject.k("54");
							String strTradeCode = jsonObject.k("63");
							StringBuffer hqCode = new StringBuffer();
							StringBuffer hqMarketCode = new StringBuffer();
							// Maps the trade market and code to the quote market and code. The
							// market number is narrowed to short for the lookup.
							int hqNo = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(strTradeMarketNo, strTradeCode, hqCode, hqMarketCode);
							if(PbHQDataManager.getInstance().getHQData_Other().getData(experimentStockRecord, (short)hqNo, hqCode.toString(), true)){
								if(experimentStockRecord.HQRecord.bNewUpdated){
									long refreshIntervalTemp = invokeComputeOrderDelay(PbZQTradeBuyFragment.this, jsonObject, experimentStockRecord);
									if(refreshIntervalTemp > 0){
										setRefreshIntervalMs(PbZQTradeBuyFragment.this, refreshIntervalTemp);
										invokeStartRefreshTimer(PbZQTradeBuyFragment.this);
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
				case 100000: {
					// arg1 carries the position chosen in the calling list or menu.
					int pos_2 = msg.arg1;
					invokeCancelPendingSubmit(PbZQTradeBuyFragment.this, pos_2);
					break;
				}
				case 100003: {
					int pos_3 = msg.arg1;
					invokeKeBuySellChange(PbZQTradeBuyFragment.this, pos_3);
					break;
				}
				case 100004: {
					int pos_4 = msg.arg1;
					invokeOrderSourceChange(PbZQTradeBuyFragment.this, pos_4);
					break;
				}
				case 100010: {
					setPriceMode(PbZQTradeBuyFragment.this, -1);
					String sjlx = msg.getData().getString("sjlx");
					// The message must carry "sjlx". An empty value means the stored default order
					// mode and step mode are used instead of a given price type.
					if (sjlx.isEmpty()) {
						setCurrentPriceMode(PbZQTradeBuyFragment.this, PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_ZQ", 0));
						setStepMode(PbZQTradeBuyFragment.this,
								PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_ZQ", false));
						// The stored mode is used as an index into sKjbjTypesSH, so it must stay
						// within that array's bounds.
						invokeSetPriceEditContent(PbZQTradeBuyFragment.this, PbQqSJPopWindow.sKjbjTypesSH[getCurrentPriceMode(PbZQTradeBuyFragment.this)]);
					} else {
						invokeSetPriceEditContent(PbZQTradeBuyFragment.this, sjlx);
					}
					invokeLoadPositions(PbZQTradeBuyFragment.this);
					invokeStartKmslTimer(PbZQTradeBuyFragment.this, 100);
					break;
				}
				case 100011:
					invokeBuySellSwitch(PbZQTradeBuyFragment.this, msg.arg1);
					break;
				case 100020: {
					int pos_6 =  msg.arg1;
					invokeMoreAction(PbZQTradeBuyFragment.this, pos_6);
					break;
				}
				default:
					break;
			}
		}
	};

}
