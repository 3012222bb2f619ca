package com.galrero.pbmobile.trade;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;
import java.util.Timer;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Bond buy screen: order entry fields, a tip dialog that confirms and sends the order, and
 * horizontal swipes that cycle the lower tabs.
 */
public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnTouchListener,
        PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener {
    public ImageView statusIcon;
    public View contentView;
    public JSONObject requestJson;
    public View historyPanel;
    public JSONObject responseJson;
    public JSONObject cachedJson;
    public JSONObject pendingJson;
    public JSONArray resultArray;

    public ArrayList<PbGdzhData> gdzhAccounts;

    public boolean autoRefreshEnabled = true;
    public Timer autoRefreshTimer = null;
    public PbAlertDialog tipDialog;

    public final void showTipDialog(String message) {
        if (tipDialog == null) {
            tipDialog = new PbAlertDialog(mActivity).builder();
        }
        // Reuses one dialog; when it is already showing only the message changes and the buttons
        // stay as first set.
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
                            // Confirming sends the order with argument 0.
                            requestWTClick(0);
                        }
                    }).show();
        }

    }

    public static void emptyClick(View view) {
    }

    public static void ignoredClick(View view) {
    }

    /**
     * Recomputes trade values when the price changes, but only while a stock record is selected
     * and the price field is not empty.
     */
    public class ZQPriceTextWatcher implements TextWatcher {
        public EditText priceEdit;
        public EditText amountEdit;
        public String lastText;

        public ZQPriceTextWatcher(EditText price, EditText amount) {
            priceEdit = price;
            amountEdit = amount;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = priceEdit.getText().length();
            // Keeps the cursor at the end after each change, including programmatic ones.
            priceEdit.setSelection(length);
            if (length > 0 && getCurrentStockRecord(PbZQTradeBuyFragment.this) != null) {
                // lastText is the text before the edit; the amount is recalculated only when the
                // trimmed price differs from it, ignoring case.
                if (!priceEdit.getText().toString().trim().equalsIgnoreCase(lastText)) {
                    // The amount is re-read from its field because a price change alters the
                    // derived values for the same quantity.
                    int amount = PbSTD.StringToInt(amountEdit.getText().toString().trim());
                    onTradeAmountChanged(PbZQTradeBuyFragment.this, amount);
                }
            }
        }
    }

    /**
     * Recomputes trade values from the quantity on each non-empty edit while a stock record is
     * selected.
     */
    public class ZQAmountTextWatcher implements TextWatcher {

        public EditText amountEdit;
        public String lastText;

        public ZQAmountTextWatcher(EditText amount) {
            amountEdit = amount;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = amountEdit.getText().length();
            amountEdit.setSelection(length);
            if (length > 0 && getCurrentStockRecord(PbZQTradeBuyFragment.this) != null) {
                // Unlike the price watcher, every non-empty change recalculates, even when the
                // value is unchanged.
                int amount = (PbSTD.StringToInt(amountEdit.getText().toString().trim()));
                onTradeAmountChanged(PbZQTradeBuyFragment.this, amount);
            }
        }
    }
    /**
     * Keeps the code field, its clear icon and the stored code in step, and drops the selected
     * contract once the user edits the name shown in the field.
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
            // Runs on every keystroke, so the clear icon tracks an empty field and the stored code
            // follows the text even when it is cleared.
            if (s.length() > 0) {
                getClearCodeIcon(PbZQTradeBuyFragment.this).setVisibility(View.VISIBLE);
            } else {
                getClearCodeIcon(PbZQTradeBuyFragment.this).setVisibility(View.GONE);
            }
            setStockCode(PbZQTradeBuyFragment.this, codeEdit.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = codeEdit.getText().length();
            codeEdit.setSelection(length); //光标最后面追


            //输入有变化且上一次输入是当前合约名称时，清除当前合约数据
            if (lastText != null
                    && !lastText.isEmpty()
                    && lastText.length() != codeEdit.length()
                    && getCurrentCodeInfo(PbZQTradeBuyFragment.this) != null
                    && getCurrentStockRecord(PbZQTradeBuyFragment.this) != null
                    && getCurrentStockRecord(PbZQTradeBuyFragment.this).ContractName.equals(lastText)) {
                setCurrentCodeInfo(PbZQTradeBuyFragment.this, null);
                setCurrentStockRecord(PbZQTradeBuyFragment.this, null);
                // Runs after both fields are set to null, so the global current option always
                // becomes null here rather than a stale contract.
                PbGlobalData.getInstance().setCurrentOption(getCurrentCodeInfo(PbZQTradeBuyFragment.this));
            }

        }
    }

    /**
     * Keeps the cursor at the end of the field and clears the linked label when the field is
     * emptied.
     */
    public class TradeTextWatcher implements TextWatcher {
        public EditText editText;
        public TextView textView;

        public TradeTextWatcher(EditText editText, TextView textView) {
            this.editText = editText;
            this.textView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = editText.getText().length();
            editText.setSelection(length); //光标最后面追
            // An emptied input also clears its linked label; the label may be null.
            if (length == 0) {
                if (textView != null) {
                    textView.setText("");
                }
            }

        }
    }

    public long lastRefreshTime = 0L;

    public class PbZqGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Returning true consumes every scroll so the gesture detector goes on to report the
            // fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            float dx = e1.getX() - e2.getX();
            float dy = e1.getY() - e2.getY();

            // The horizontal distance is converted to dip so the 100 threshold is the same on
            // every screen density.
            int pxX = PbViewTools.px2dip(getFragmentActivity(PbZQTradeBuyFragment.this), Math.abs(dx));
            //判断是否为横向滑动
            if (Math.abs(dy) < Math.abs(dx)) {
                //横向滑动距离超过100dip才切换页签
                if (pxX > 100) {
                    PbLog.d("FILL:", velocityY + ":" + velocityX);
                    //判断是向左滑动还是向右滑动
                    if (dx > 0) {
                        if(getSelectedTab(PbZQTradeBuyFragment.this) == 0) {
                            getWdRadio(PbZQTradeBuyFragment.this).setChecked(false);
                            getZxRadio(PbZQTradeBuyFragment.this).setChecked(true);
                            // The handler is called directly with a null group, so
                            // onCheckedChanged must not use its group argument.
                            onCheckedChanged(null, R.id.pb_zq_zx_radio);
                        } else if(getSelectedTab(PbZQTradeBuyFragment.this) == 1 || getSelectedTab(PbZQTradeBuyFragment.this) == 5 || getSelectedTab(PbZQTradeBuyFragment.this) == 6) {
                            getCcRadio(PbZQTradeBuyFragment.this).setChecked(false);
                            getWdRadio(PbZQTradeBuyFragment.this).setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_wd_radio);
                        } else if(getSelectedTab(PbZQTradeBuyFragment.this) == 2) {
                            getKcRadio(PbZQTradeBuyFragment.this).setChecked(false);
                            getCcRadio(PbZQTradeBuyFragment.this).setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_cc_radio);
                        } else if(getSelectedTab(PbZQTradeBuyFragment.this) == 3) {
                            getZsRadio(PbZQTradeBuyFragment.this).setChecked(false);
                            getKcRadio(PbZQTradeBuyFragment.this).setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_kc_radio);
                        } else if(getSelectedTab(PbZQTradeBuyFragment.this) == 4) {
                            getZxRadio(PbZQTradeBuyFragment.this).setChecked(false);
                            getZsRadio(PbZQTradeBuyFragment.this).setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_zs_radio);
                        }
                    } else { //往右
                        if(getSelectedTab(PbZQTradeBuyFragment.this) == 0) {
                            getWdRadio(PbZQTradeBuyFragment.this).setChecked(false);
                            getCcRadio(PbZQTradeBuyFragment.this).setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_cc_radio);
                        } else if(getSelectedTab(PbZQTradeBuyFragment.this) == 1 || getSelectedTab(PbZQTradeBuyFragment.this) == 5 || getSelectedTab(PbZQTradeBuyFragment.this) == 6) {
                            getCcRadio(PbZQTradeBuyFragment.this).setChecked(false);
                            getKcRadio(PbZQTradeBuyFragment.this).setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_kc_radio);
                        } else if(getSelectedTab(PbZQTradeBuyFragment.this) == 2) {
                            getKcRadio(PbZQTradeBuyFragment.this).setChecked(false);
                            getZsRadio(PbZQTradeBuyFragment.this).setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_zs_radio);
                        } else if(getSelectedTab(PbZQTradeBuyFragment.this) == 3) {
                            getZsRadio(PbZQTradeBuyFragment.this).setChecked(false);
                            getZxRadio(PbZQTradeBuyFragment.this).setChecked(true);
                            onCheckedChanged(null, R.id.pb_zq_zx_radio);
                        } else if(getSelectedTab(PbZQTradeBuyFragment.this) == 4) {
                            getZxRadio(PbZQTradeBuyFragment.this).setChecked(false);
                            getWdRadio(PbZQTradeBuyFragment.this).setChecked(true);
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
     * @param tmp 待判断的字符
     * @return 是 '1'、'h'、'b'、'd' 或 'D' 时为 true
     */
    public final boolean isFlagChar(char tmp) {
        return '1' == tmp || 'h' == tmp || 'b' == tmp || 'd' == tmp || 'D' == tmp;
    }
}
