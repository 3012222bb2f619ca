/*
 * A single shared instance checks an option order before it is sent, in a chain that may stop at a
 * confirmation dialog. startPriceCheck stores the request type and callback and sets three flags
 * from the order and user settings. It then starts checkDeviation, which hands on to
 * checkContractAdjustment, then checkProfitLimit, then finishCheck, skipping any stage whose flag
 * is off. Two maps remember contracts whose warnings were accepted, so later orders skip them. The
 * caller learns the outcome through AfterCheck: onCheckFinished when the chain ends, or
 * onProfitChecking when a position query is sent.
 */
package com.galrero.pbmobile.trade;

import android.view.View;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.platform.PbPlatMainController;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.HashMap;

public class ProfitCheckManager {
    /**
     * 期权交易价格偏离检查。
     */
    public final boolean priceOutCheck;
    /**
     * 交易手续费检查。
     */
    public final boolean transactionFeeCheck;
    /**
     * 交易手续费用。
     */
    public int transactionFee = 20;
    /**
     * 平台接口。
     */
    public PbModuleObject moduleObject;
    /**
     * 检查结束后的回调。
     */
    public AfterCheck afterCheck;
    /**
     * 已提示过的合约。
     */
    public HashMap<String, String> contractAlertMap;
    /**
     * 已提示过合约调整的合约。
     */
    public HashMap<String, String> tipAlertMap;
    /**
     * 请求类型
     */
    public int requestType;
    /**
     * 是否需要手续费检查。
     */
    public boolean needProfitCheck;
    /**
     * 是否需要合约调整提示。
     */
    public boolean needOrderCheck;
    /**
     * 是否需要偏离度检查。
     */
    public boolean needDeviationCheck;
    /**
     * 保证单例。
     */
    public static ProfitCheckManager instance;
    /**
     * 单例方法。
     */
    public static synchronized ProfitCheckManager getInstance() {
        // Lazy creation under the class lock means the constructor, and its one-time reading of
        // settings, runs once for the shared instance.
        if (instance == null) {
            instance = new ProfitCheckManager();
        }
        return instance;
    }

    public ProfitCheckManager() {
        // The module object is filled by the platform controller's query for "PbModuleTrade".
        moduleObject = new PbModuleObject();
        PbPlatMainController.getInstance().queryModule("PbModuleTrade", 0, moduleObject);
        priceOutCheck = PbGlobalData.getInstance().getWTPriceOutCheck();
        transactionFeeCheck = PbGlobalData.getInstance().getWTTransactionFeeCheck();
        // This overwrites the field's initial 20 with the globally configured fee.
        transactionFee = PbGlobalData.getInstance().getWTTransactionFee();
    }
    /**
     * 创建委托信息
     */
    public PbTradeInfo createTradeInfo() {
        // PbTradeInfo is a non-static inner class, so every order info has to be created through
        // an instance of this manager.
        return new PbTradeInfo();
    }
    /**
     * 清除数据
     */
    public void clearContractMap() {
        // Both maps are created lazily, so a null map is skipped; clearing contracts also clears
        // the tips.
        if (contractAlertMap != null) {
            contractAlertMap.clear();
        }
        clearTipMap();
    }

    public void clearTipMap() {
        if (tipAlertMap != null) {
            tipAlertMap.clear();
        }
    }
    /**
     * 合约调整提示检查
     */
    public final void checkContractAdjustment(final PbTradeInfo wtInfo, final PbStockRecord curInstrument, final PbStockRecord basicInstrument) {
        // With no option record the chain ends here, and the profit-limit stage is skipped even
        // when needProfitCheck is set.
        if (curInstrument != null && curInstrument.OptionRecord != null) {
            // On confirm, the contract is recorded and the chain continues. Cancel does nothing,
            // so afterCheck is neither called nor cleared.
            if (curInstrument.OptionRecord.OptionAdjust == '1') {
                new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder().setMsg(String.format("%s合约",
                        curInstrument.ContractName) + "在最近5个交易日内发生过调整,是否继续下单?").setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Recording this first makes shouldShowTip return false for this
                                // contract on later orders until the tip map is cleared.
                                setTipMap(curInstrument.MarketCode, curInstrument.ContractID);
                                if (needProfitCheck) {
                                    checkProfitLimit(wtInfo, curInstrument, basicInstrument);
                                } else {
                                    finishCheck();
                                }

                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            } else if (needProfitCheck) {
                checkProfitLimit(wtInfo, curInstrument, basicInstrument);
            } else {
                finishCheck();
            }
        } else {
            finishCheck();
        }

    }

    /**
     * The record is dereferenced, so it must not be null.
     */
    public final boolean shouldShowTip(PbStockRecord record) {
        return !isTipAlerted(record.MarketCode, record.ContractID);
    }

    /**
     * 检查结束
     */
    public final void finishCheck() {
        // Clearing the callback after use means it fires at most once per startPriceCheck; later
        // calls do nothing.
        if (afterCheck != null) {
            afterCheck.onCheckFinished();
            afterCheck = null;
        }
    }

    /**
     * 检查是否已经警告
     */
    public boolean isTipAlerted(String marketCode, String contractID) {
        // Null codes count as not alerted and leave the map uncreated. Tip keys are the two codes
        // joined directly, so "SH" and "10001" give "SH10001".
        if (marketCode == null || contractID == null) {
            return false;
        }
        if (tipAlertMap == null) {
            tipAlertMap = new HashMap<>();
        }
        String key = marketCode + contractID;
        if (tipAlertMap.containsKey(key)) {
            return true;
        }
        return false;
    }
    /**
     * 偏离度检查
     */
    public final void checkDeviation(final PbTradeInfo wtInfo, final PbStockRecord curInstrument, final PbStockRecord basicInstrument) {
        if (needDeviationCheck) {
            float deviation;
            // The NoticeONVirtualValue setting defaults to 2. A value of 2 measures deviation with
            // getXZD, and any other value uses getYJL, which also takes the order price.
            boolean byOutOfMoneyDegree = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "NoticeONVirtualValue", 2) == 2;
            float orderPrice = getOrderPrice(wtInfo, curInstrument);
            if (byOutOfMoneyDegree) {// 虚值度。
                deviation = PbViewTools.getXZD(curInstrument, basicInstrument);
            } else { // 溢价率
                deviation = PbViewTools.getYJL(orderPrice, curInstrument, basicInstrument);
            }
            // Rounds the absolute deviation to two decimals; for example, -12.347 becomes 1234.7,
            // then 1235, then 12.35.
            final float value = ((float) Math.round(Math.abs(deviation) * 100)) / 100;
            int proValue;
            if (byOutOfMoneyDegree) {
                // Both thresholds default to 10 and are compared in the same units as value.
                proValue = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "OutOfPercent_virtual", 10);
            } else {
                proValue = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "OutOfPercent_price", 10);
            }
            String msg;
            // The test is strictly greater, so a value of exactly 10.00 against a threshold of 10
            // passes with no dialog.
            if (value > proValue) {// 比例超过提示的时候，对用户进行提示
                msg = String.format("%s合约", curInstrument.ContractName) + String.format("%s(%s%%), 大于%s%%, \n确定下单吗?", byOutOfMoneyDegree ? "虚值度" : "溢价率", value, proValue);
                new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder().setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only when NoticeAtFirstOrder is 0 is the contract remembered;
                                // with any other value shouldAlertContract always asks again.
                                if (PbPreferenceEngine.getInstance().getInt("MySettingConfig", "NoticeAtFirstOrder", 0) == 0) {// 委托提示
                                    setAlertMap(curInstrument.MarketCode, curInstrument.ContractID);
                                }
                                // After confirmation the chain continues to the next enabled
                                // stage, in the same order as the branches below.
                                if (needOrderCheck) {
                                    checkContractAdjustment(wtInfo, curInstrument, basicInstrument);
                                } else if (needProfitCheck) {
                                    checkProfitLimit(wtInfo, curInstrument, basicInstrument);
                                } else {
                                    finishCheck();
                                }
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            } else if (needOrderCheck) {
                checkContractAdjustment(wtInfo, curInstrument, basicInstrument);
            } else if (needProfitCheck) {
                checkProfitLimit(wtInfo, curInstrument, basicInstrument);
            } else {
                finishCheck();
            }
        } else if (needOrderCheck) {
            checkContractAdjustment(wtInfo, curInstrument, basicInstrument);
        } else if (needProfitCheck) {
            checkProfitLimit(wtInfo, curInstrument, basicInstrument);
        } else {
            finishCheck();
        }
    }

    /**
     * 是否有预警信息
     */
    public boolean isContractAlerted(String marketCode, String contractID) {
        if (marketCode == null || contractID == null) {
            return false;
        }
        if (contractAlertMap == null) {
            contractAlertMap = new HashMap<>();
        }
        // The key includes the current NoticeONVirtualValue setting, so alerts recorded under one
        // deviation mode do not match under the other.
        String key = buildContractKey(marketCode, contractID);
        if (contractAlertMap.containsKey(key)) {
            return true;
        }
        return false;
    }

    /**
     * 获取手续费
     */
    public final float getTransactionFee() {
        // The int fee is widened to float for the comparison in checkProfitLimit.
        return transactionFee;
    }
    /**
     * 委托价乘以合约单位低于手续费时，请求持仓
     */
    public final void checkProfitLimit(PbTradeInfo wtInfo, PbStockRecord curInstrument, PbStockRecord basicInstrument) {
        if (curInstrument == null || curInstrument.OptionRecord == null) {
            finishCheck();
            return;
        }
        float orderPrice = getOrderPrice(wtInfo, curInstrument);
        // Example: a price of 0.0015 times a StrikeUnit of 10000 gives 15, which is below a fee of
        // 20, so positions are requested.
        if (orderPrice * curInstrument.OptionRecord.StrikeUnit < getTransactionFee()) {
            // A sequence number above 0 with a callback present reports onProfitChecking and keeps
            // afterCheck, so it can still be finished later. Otherwise the chain ends here.
            if (requestPosition(wtInfo, curInstrument) > 0) {
                if (afterCheck != null) {
                    afterCheck.onProfitChecking();
                    return;
                }
            }

            finishCheck();
        } else {
            finishCheck();
        }
    }

    public final boolean shouldAlertContract(PbStockRecord record) {
        // This returns true when NoticeAtFirstOrder is not 0, without looking at the map;
        // otherwise it returns true only for contracts not yet recorded.
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "NoticeAtFirstOrder", 0) != 0 || !isContractAlerted(record.MarketCode, record.ContractID);

    }

    public final float getOrderPrice(PbTradeInfo wtInfo, PbStockRecord curInstrument) {
        float orderPrice = 0.0f;
        String positionPriceString = "";
        // Without a quote record the price is 0; checkProfitLimit's product is then 0, which is
        // below any positive fee.
        if (curInstrument == null || curInstrument.HQRecord == null) {
            return orderPrice;
        }
        positionPriceString = wtInfo.wtPrice;
        // sjType '0' is the limit case, as the comment below marks. Other types take field 72, or
        // field 71 when that is not positive.
        if (wtInfo.sjType != '0') {
            positionPriceString = PbViewTools.getStringByFieldID(curInstrument, 72);
            if (PbSTD.StringToDouble(positionPriceString) <= 0) {
                positionPriceString = PbViewTools.getStringByFieldID(curInstrument, 71);
            }
        } else if (PbSTD.StringToDouble(positionPriceString) <= 0) {// 限价委托，未填委托价
            // A limit order with no positive price falls back to field 5, and then to the last
            // base price scaled by PriceDecimal and PriceRate.
            positionPriceString = PbViewTools.getStringByFieldID(curInstrument, 5);
            if (PbSTD.StringToDouble(positionPriceString) <= 0) {
                final int price = PbDataTools.getLastBasePrice(curInstrument);
                positionPriceString = String.valueOf(PbViewTools.getFloatPriceByInt(price, curInstrument.PriceDecimal, curInstrument.PriceRate));
            }
        }
        orderPrice = PbSTD.StringToValue(positionPriceString);

        return orderPrice;
    }
    /**
     * 是否需要价格偏离检查
     */
    public final boolean shouldCheckPriceOut(PbStockRecord curInstrument) {
        return priceOutCheck && shouldAlertContract(curInstrument);
    }

    public final boolean shouldCheckTransactionFee() {
        // SellCoverCost defaults to true, so the global switch alone decides unless the user has
        // turned it off.
        boolean isShouldFeeCover = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "SellCoverCost", true);
        return transactionFeeCheck && isShouldFeeCover;
    }

    public final boolean isOpenPosition(PbTradeInfo wtInfo) {
        return wtInfo.KPBZ == '0';
    }

    public final boolean isOpenBuy(PbTradeInfo wtInfo) {
        return wtInfo.MMLB == '0' && wtInfo.KPBZ == '0';
    }

    public final boolean isNotRealValueOption(final PbStockRecord curInstrument, final PbStockRecord basicInstrument) {
        return !PbViewTools.isRealValueOPtion(curInstrument, basicInstrument);
    }

    public final boolean isCloseOrder(PbTradeInfo wtInfo) {
        return wtInfo.MMLB == '1' && wtInfo.KPBZ == '1';
    }

    public void setAlertMap(String marketCode, String contractID) {
        String key = buildContractKey(marketCode, contractID);
        // The contract map is expected to exist already; isContractAlerted creates it during
        // startPriceCheck when NoticeAtFirstOrder is 0, the only case that leads here.
        contractAlertMap.put(key, "alerted");
    }

    public void setTipMap(String marketCode, String contractID) {
        String key = marketCode + contractID;
        // The tip map is expected to exist already, created by isTipAlerted through shouldShowTip
        // in startPriceCheck.
        tipAlertMap.put(key, "tiped");
    }

    public final String buildContractKey(String marketCode, String contractID) {
        int virtualOptionFlag = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "NoticeONVirtualValue", 2);
        // Example: setting 2, market "SH" and contract "10001" give "2%SH%10001".
        return "" + virtualOptionFlag + "%" + marketCode + "%" + contractID;
    }

    public void startPriceCheck(int requestType, AfterCheck afterCheck, PbStockRecord curInstrument, PbStockRecord basicInstrument, PbTradeInfo wtInfo) {
        this.requestType = requestType;
        this.afterCheck = afterCheck;
        // Deviation applies to open orders on options that are not in the money; profit applies to
        // sell-close orders; the adjustment tip applies to buy-open orders.
        needDeviationCheck = (wtInfo != null && isOpenPosition(wtInfo) && isNotRealValueOption(curInstrument, basicInstrument) && shouldCheckPriceOut(curInstrument));
        needProfitCheck = (wtInfo != null && isCloseOrder(wtInfo) && shouldCheckTransactionFee());
        needOrderCheck = wtInfo != null && isOpenBuy(wtInfo) && shouldShowTip(curInstrument);
        // With a null wtInfo no stage runs and the stored callback is never called.
        if (wtInfo != null) {
            checkDeviation(wtInfo, curInstrument, basicInstrument);
        }
    }
    /**
     * 持仓量请求
     */
    public final int requestPosition(PbTradeInfo wtInfo, PbStockRecord curInstrument) {

        // The quote market is mapped to a trade market, which is then used to look up the account
        // values passed with the request.
        String tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(curInstrument.MarketID, curInstrument.GroupFlag);
        String contractID = curInstrument.ContractID;
        String mGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(tradeMarket, "");
        int BD_Flag = wtInfo.BDFlag;
        final String mXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(tradeMarket);
        String positionPriceString = "";
        // A mapping price from field 5 is sent only when the order is not of sjType '0'; otherwise
        // it stays empty.
        if (wtInfo.sjType != '0') {
            positionPriceString = String.valueOf(PbViewTools.getPriceByFieldNo(5, curInstrument));
        }

        // requestType is passed for both of the first two arguments. checkProfitLimit treats a
        // returned sequence number above 0 as a sent request.
        final int sequenceNo = PbJYDataManager.getInstance().Request_JYCC(
                requestType,
                requestType,
                mGDZH,
                mXWH,
                tradeMarket,
                contractID,
                wtInfo.MMLB,// 买卖方向
                wtInfo.KPBZ, // 开平标志
                wtInfo.wtVolume,
                wtInfo.wtPrice, // 委托价格
                BD_Flag,
                wtInfo.sjType,
                positionPriceString // 映射价格
        );
        return sequenceNo;

    }

    /**
     * Implementations get exactly one call per check run that reaches an end: onCheckFinished when
     * the chain ends, or onProfitChecking when it waits for a position reply.
     */
    public interface AfterCheck {
        void onCheckFinished();
        void onProfitChecking();
    }

    /**
     * Volume and prices are kept as the strings entered. MMLB, KPBZ and sjType are
     * single-character codes tested against '0' and '1' above.
     */
    public class PbTradeInfo {
        public String wtVolume;
        public String wtPrice;
        public String averagePrice;
        public char MMLB;
        public char KPBZ;
        public char sjType;
        public int BDFlag;
    }
}
