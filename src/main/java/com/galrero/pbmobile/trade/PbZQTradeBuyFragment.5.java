package com.galrero.pbmobile.trade;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbIniFile;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbByteBuffer;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.PbNameTable;
import com.galrero.hqunit.PbNameTableItem;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbZqKCView;
import com.galrero.pbmobile.customui.PbZqTrendFiveView;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.trade.adapter.PbZQTradeSearchAdapter;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbCodeInfo;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbHQDataManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbSelfStockManager;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeZJRecord;
import com.galrero.uimanager.data.PbTrendRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.math.BigDecimal;
import java.util.ArrayList;

import net.minidev.json.JSONArray;

/**
 * Securities order panel with code search and history, quote and five-level depth views,
 * shareholder account selection and order quantity entry. mIsBuyOrSellView decides whether the
 * quantity defaults to the order count or to the holdable volume.
 */
public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        View.OnTouchListener, PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener {

    /**
     * True fills the quantity with the default order count; false fills it with the holdable
     * volume, see refreshVolumeInput.
     */
    public boolean mIsBuyOrSellView = true;

    public View mView;
    public boolean canTrade;
    public PbCodeInfo currentCodeInfo = null;
    public PbStockRecord currentStockRecord = null;
    public PbModuleObject moduleObject;
    public PbModuleObject hqModule;
    public String entrustNo;
    public ArrayList<PbTrendRecord> trendRecords;

    /**
     * Smallest price step, derived in updatePriceSteps from priceDecimals; 0.01 matches the
     * default of 2 decimals.
     */
    public float priceTick = 0.01F;
    public int priceDecimals = 2;

    public GestureDetector gestureDetector;
    /**
     * Quantity step, refreshed from getAddNumVolume in refreshAvailableText.
     */
    public int mVolumeStep = 100;

    public PbAlertDialog confirmDialog;
    public int holdIndex = -1;
    public int decimalPlaces = 2;
    public ArrayList<PbGdzhData> gdzhAccounts;

    public int[] holdQueryIds;
    public JSONArray accountJsonArray;
    public ArrayList<PbTradeZJRecord> zjRecords;
    public int currentTabIndex;
    public ArrayList<PbCodeInfo> codeInfoList;
    public int mViewSwitcherIndex = 0;

    public TextView amountLabel;
    public TextView amountText;
    public TextView amountTextView;

    public PbAutoCompleteTextView codeInput;
    public ImageView clearCodeIcon;
    public ListView fastSearchListView;
    public ArrayList<PbStockSearchDataItem> searchItems;
    public ArrayList<PbStockSearchDataItem> historyItems;
    public PbZQTradeSearchAdapter searchAdapter;
    public PbZQTradeSearchAdapter historyAdapter;
    public ArrayList<PbStockSearchDataItem> mSearchSourceItems;
    public TextView errorText;
    public ListView historyListView;
    public PbZqKCView kcView;
    /**
     * 买卖五档
     */
    public PbZqTrendFiveView trendFiveView;
    public PbAutoScaleTextView lowerLimitText;
    public TextView changeText;
    public TextView availableLabelText;
    public TextView buyPriceLabel;
    public TextView countLabelText;
    public TextView countUnitLabel;
    public PbAutoScaleTextView availableText;
    public TextView feeText;
    public TextView buyAmountText;
    public PbAutoScaleTextView availableText2;
    public TextView depthText;
    public TextView maxBuyText, availableFundsText;
    public PbAutoScaleTextView limitUpText;
    public PbAutoScaleTextView changeText2;
    public TextView codeInput2;
    public View buyLayoutView;
    public int[] amountPair; //最大可买数量、最大可卖数量
    public Button btnOrderAction;
    public Button cancelButton;
    public TextView availableAmountText;
    public TextView kmslBuyView;
    public TextView kmslSellView;
    public RadioGroup directionGroup;
    public RadioButton bestAskRadio;
    public RadioButton bestBidRadio;
    public RadioButton holdRadio;
    public TextView[] countTabLabels;
    public TextView[] keyboardTextViews;
    public EditText amountEdit;

    /**
     * Reads the search history file into searchItems and always ends the list with a null entry,
     * which the history list shows as its last row. Returns -1 when the file can't be read,
     * leaving only that null entry, else 0.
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
        // The buffer is one byte longer than the reported file size.
        byte[] byteData = new byte[(pbFileService.getFileSize("pb_zq_searchhistory.dat") + 1)];
        int result = pbFileService.readFile("pb_zq_searchhistory.dat", byteData);

        if (result == -1) {
            //在尾部增加一条空记录
            this.searchItems.add(null);
            return -1;
        }

        // Layout, all shorts as read by PbByteBuffer: item count, then per item the market, code
        // length and code bytes, ext code length and bytes, name length and bytes, then the group
        // flag. For example, a 6-byte code moves the offset by 2 + 6 = 8.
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
            // Records of other kinds are dropped, but their bytes are already consumed, so the
            // offset stays aligned for the next record.
            if (PbDataTools.isStockZQ(wMarketType, wGroupFlag)) {
                this.searchItems.add(info);
            }
        }
        //在尾部增加一条空记录
        this.searchItems.add(null);
        return 0;
    }

    /**
     * Writes only while the view is visible; a hidden view keeps its old text.
     */
    public final void updateCountHint(int countHint) {
        if (amountTextView != null && amountTextView.getVisibility() == View.VISIBLE) {
            amountTextView.setText(String.valueOf(countHint));
        }
    }

    /**
     * Zeroes both maximum counts and shows the empty placeholder for buy and sell.
     */
    public final void resetAmountViews() {
        if (amountPair != null) {
            amountPair[0] = 0;
            amountPair[1] = 0;
        }
        kmslBuyView.setText(getResources().getString(R.string.IDS_Null));
        kmslSellView.setText(getResources().getString(R.string.IDS_Null));
    }

    public final void refreshAvailableText() {
        // Updates the quantity step and shows the same label text in both views.
        mVolumeStep = getAddNumVolume();
        String text = getAddNumText();
        availableLabelText.setText(text);
        codeInput2.setText(text);
    }

    public final void initSearchLists() {
        mSearchSourceItems = new ArrayList<>();
        mSearchSourceItems = PbGlobalData.getInstance().getSearchCodeArrayByLoginType("0");
        historyItems = new ArrayList<>();
        // Fills searchItems; historyItems starts empty here.
        loadSearchHistory();
    }

    public final void showVolumeText() {
        int countHint = getDefaultOrderCount();
        amountEdit.setText(PbSTD.IntToString(countHint));
    }

    public final void initSearchViews() {
        initSearchLists();
        initOptionInput();
    }

    /**
     * Shows the account at index with a market prefix. Only SHSE-A and SZSE-A get one; any other
     * market leaves the text empty. index must be within gdzhAccounts, and currentTabIndex follows
     * it in every case.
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
     * Each list is created only once; later calls only show the history header again.
     * fastSearchListView shows historyItems, and historyListView shows searchItems, the list read
     * from the history file including its trailing null.
     */
    public final void initSearchListViews() {
        if (fastSearchListView == null) {
            fastSearchListView = (ListView) mView.findViewById(R.id.fast_search_lv);
            searchAdapter = new PbZQTradeSearchAdapter(mActivity.getApplicationContext(), historyItems, false);
            fastSearchListView.setAdapter(searchAdapter);
            fastSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PbStockSearchDataItem item = (PbStockSearchDataItem) getRecentItems(PbZQTradeBuyFragment.this)
                            .get(position);
                    // The clicked result is recorded in the history before the code is applied.
                    addToHistory(item);

                    showSearchList(PbZQTradeBuyFragment.this, false);
                    PbCodeInfo code_info = new PbCodeInfo(item.market, item.code);
                    applyCodeInfo(PbZQTradeBuyFragment.this, code_info);
                    closeKeyboards(PbZQTradeBuyFragment.this);
                    // Views are redrawn only when mViewSwitcherIndex is 3.
                    if (3 == mViewSwitcherIndex) {
                        updateViews(PbZQTradeBuyFragment.this);
                    }
                }
            });

            // Any touch on the list closes the keyboards; returning false leaves scrolling and
            // clicks to the list.
            fastSearchListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    closeKeyboards(PbZQTradeBuyFragment.this);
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
                    // calls refreshQuote instead of selecting a code.
                    if (position == getSearchItems(PbZQTradeBuyFragment.this).size() - 1) {
                        refreshQuote(PbZQTradeBuyFragment.this);
                    } else {
                        PbStockSearchDataItem item = (PbStockSearchDataItem) getSearchItems(PbZQTradeBuyFragment.this)
                                .get(position);
                        // Other null entries select nothing, but the keyboards still close.
                        if (item != null) {
                            showSearchList(PbZQTradeBuyFragment.this, false);
                            PbCodeInfo code_info = new PbCodeInfo(item.market, item.code);
                            applyCodeInfo(PbZQTradeBuyFragment.this, code_info);
                        }
                    }
                    closeKeyboards(PbZQTradeBuyFragment.this);
                    if (3 == mViewSwitcherIndex) {
                        updateViews(PbZQTradeBuyFragment.this);
                    }
                }
            });

            historyListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    closeKeyboards(PbZQTradeBuyFragment.this);
                    return false;
                }
            });
        }

        errorText = mView.findViewById(R.id.tv_history);
        errorText.setVisibility(View.VISIBLE);
    }

    public final void refreshKcView() {
        if (kcView != null) {
            kcView.updateData();
        }
    }

    /**
     * Wires the code input to the custom digit keyboard and sets up the search lists.
     */
    public final void initOptionInput() {
        codeInput = (PbAutoCompleteTextView) mView.findViewById(R.id.zq_jy_option_choose);
        codeInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // TYPE_NULL together with hiding the soft input keeps the system keyboard
                    // away, so only the digit keyboard edits the code.
                    getCodeInputView(PbZQTradeBuyFragment.this).setInputType(InputType.TYPE_NULL);

                    hideSoftInputMethod(PbZQTradeBuyFragment.this, getCodeInputView(PbZQTradeBuyFragment.this));
                    // The keyboard is built on the first touch and reset onto the input on later
                    // touches.
                    if (getDigitKeyboard(PbZQTradeBuyFragment.this) == null) {
                        setDigitKeyboard(PbZQTradeBuyFragment.this,
                                new PbStockDigitKeyBoard(getHostActivity(PbZQTradeBuyFragment.this),
                                        getClickListener(PbZQTradeBuyFragment.this),
                                        getCodeInputView(PbZQTradeBuyFragment.this)));
                    } else {
                        getDigitKeyboard(PbZQTradeBuyFragment.this)
                                .ResetKeyboard(getCodeInputView(PbZQTradeBuyFragment.this));
                    }

                    getDigitKeyboard(PbZQTradeBuyFragment.this).setOutsideTouchable(false);
                    getDigitKeyboard(PbZQTradeBuyFragment.this).setFocusable(false);
                    getDigitKeyboard(PbZQTradeBuyFragment.this).showAtLocation(
                            mView.findViewById(R.id.llayout_zq_jy_order_serach_view_down),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    showSearchList(PbZQTradeBuyFragment.this, true);
                    // With text typed the search results are refreshed, otherwise the recent list.
                    if (getCodeInputView(PbZQTradeBuyFragment.this).getText().length() > 0) {
                        if (getSearchAdapter(PbZQTradeBuyFragment.this) != null) {
                            getSearchAdapter(PbZQTradeBuyFragment.this).notifyDataSetChanged();
                        }
                    } else {
                        if (getRecentAdapter(PbZQTradeBuyFragment.this) != null) {
                            getRecentAdapter(PbZQTradeBuyFragment.this).notifyDataSetChanged();
                        }
                    }
                }
                // Returning false lets the input handle the touch as usual.
                return false;
            }
        });
        codeInput.addTextChangedListener(new OptionTextWatcher(codeInput, codeInput));
        clearCodeIcon = (ImageView) mView.findViewById(R.id.zq_option_clear);
        clearCodeIcon.setOnClickListener(this);
        initSearchListViews();
    }

    /**
     * Derives the price tick from the contract's decimal places. For example, 3 decimals give the
     * format "%.3f" and a tick of 1 / 1000 = 0.001. If there is no name table or no entry,
     * priceTick and priceDecimals keep their previous values.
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

            // The doubled percent sign escapes to a literal one, giving "%.2f" for 2 decimals.
            String priceFormat = String.format("%%.%df", priceDecimals);

            double stepTemp = Math.pow(10, priceDecimals);
            BigDecimal lowTemp = new BigDecimal("1");
            BigDecimal hightTemp = new BigDecimal(stepTemp);
            // Dividing at scale priceDecimals keeps the quotient exact before it is narrowed to
            // float.
            priceTick = lowTemp.divide(hightTemp, priceDecimals, BigDecimal.ROUND_HALF_UP).floatValue();//保留小数点后的位数

            depthText.setText(String.format(priceFormat, priceTick));
            buyAmountText.setText(String.format(priceFormat, priceTick));
            maxBuyText.setText(String.format(priceFormat, priceTick));
            feeText.setText(String.format(priceFormat, priceTick));
        }
    }

    /**
     * Rebuilds codeInfoList from the self-selected list, keeping only codes that isStockZQ
     * accepts.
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
            // Codes whose market has no name table are logged and skipped.
            if (nameTable == null) {
                PbLog.e("index " + i +  ":" + (int) code.MarketID + ":" + code.ContractID);
                continue;
            }

            PbNameTableItem item = new PbNameTableItem();
            // The lookup result is not checked; a miss leaves item with its initial fields for the
            // test below.
            nameTable.getItemData(item, code.MarketID, code.ContractID);
            if (PbDataTools.isStockZQ(item.MarketID, item.GroupFlag)) {
                codeInfoList.add(code);
            }
        }
    }

    public final void refreshQuoteViews() {
        if (currentStockRecord != null) {
            lowerLimitText.setText(PbViewTools.getStringByFieldID(currentStockRecord, 5));
            lowerLimitText.setTextColor(PbViewTools.getColorByFieldID(currentStockRecord, 5));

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
     * Fills zjRecords from the trade data's cached list, building that cache first when it is
     * empty.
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
            // A negative size from getFileSize means the broker-specific config is absent, so the
            // standard config is read instead.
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

            // Each itemN in section stock_money_wt holds "title,id1,id2". Empty entries or titles
            // are skipped, and a missing id leaves that step value as the record was created. For
            // example, "X,97,93" gives mStepVaules {97, 93}.
            String key = "stock_money_wt";
            int itemCount = pbIniFile.ReadInt(key, "icount", 0);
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
                    // Records go into tradeData.m_ZJDataList, so later calls take the cached
                    // branch above.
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

            if (tradeData.m_ZJDataList.size() <= 0) {
                //如果没有从配置文件中获取到，就读取默认
                String[] titleArrs = {"总资产", "可用资金"};
                int[] valueArrs = {97, 93};
                // The second step value of each default record is -1.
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
     * Selects the first account whose market matches the current option's; with no match the
     * selection stays as it is. Without an option the order panel is reset.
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
     * Returns canTrade unchanged; isInputLockedForOrder does the same.
     */
    public final boolean isInputLocked() {
        return canTrade;
    }

    public final void refreshTrendView() {
        if (trendFiveView != null) {
            trendFiveView.updateData(currentStockRecord);
        }
    }

    public final boolean isInputLockedForOrder() {
        return canTrade;
    }

    public final void refreshVolumeInput() {
        PbCodeInfo code = PbGlobalData.getInstance().getCurrentOption();
        if (code == null) {
            return;
        }

        // Nothing is filled in while canTrade is true.
        if (isInputLockedForOrder()) {
            return;
        }

        int count = getDefaultOrderCount();
        // The sell view uses the holdable volume instead of the default count.
        if (!mIsBuyOrSellView) {
            count = getHoldableVolume();
        }
        amountEdit.setText(String.valueOf(count));
    }

}
