package com.galrero.pbmobile.trade;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbViewFlipper;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockZMKeyBoard;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbTradeZJRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import java.util.ArrayList;

public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,View.OnTouchListener,PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener
{
    public TextView[] infoTextViews;
    public RadioButton firstRadioButton;
    public RadioButton secondRadioButton;
    public PbViewFlipper viewFlipper;
    public PbQqSJPopWindow sjPopWindow;
    public View mView;
    public TextView primaryTextView;
    public TextView secondaryTextView;
    public TextView extraTextView;
    public ArrayList<PbTradeZJRecord> fundRecords;
    public TextView summaryTextView;

    /**
     * One listener handles keys from both the digit and the letter keyboard, told apart by view
     * ID. Every character key, including space and the multi-digit keys, writes into the code
     * input view through the same empty-or-append rule.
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
                    // An empty field takes the key label as its whole text. Otherwise the label is
                    // appended, so a field holding "60" plus the "1" key becomes "601".
                    if (PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).getText().length() == 0) {
                        PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).setText(inputString);
                    }else if (inputString != null){
                        inputString = PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).getText().toString();
                        inputString = inputString+btn.getText().toString();
                        PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).setText(inputString);
                    }
                    break;
                }
                // These keys carry a multi-character label that is added in one step, using the
                // same empty-or-append rule as the single digits.
                case R.id.btn_digit_600:
                case R.id.btn_digit_601:
                case R.id.btn_digit_000:
                case R.id.btn_digit_002:
                case R.id.btn_digit_300:
                {
                    Button btn = (Button) v;
                    String inputString = btn.getText().toString();
                    if (PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).getText().length() == 0) {
                        PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).setText(inputString);
                    }else if (inputString != null){
                        inputString = PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).getText().toString();
                        inputString = inputString+btn.getText().toString();
                        PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).setText(inputString);
                    }
                    break;
                }
                // This only hides the digit keyboard. Unlike the letter keyboard's confirm key, it
                // does not call confirmCodeInput.
                case R.id.btn_digit_confirm:
                {
                    PbZQTradeBuyFragment.getDigitKeyboard(PbZQTradeBuyFragment.this).dismiss();
                    break;
                }
                case R.id.btn_digit_back:
                {
                    break;
                }
                // The digit keyboard is hidden before the letter keyboard is shown, so only one of
                // the two is on screen at a time.
                case R.id.btn_digit_ABC:
                {
                    PbZQTradeBuyFragment.getDigitKeyboard(PbZQTradeBuyFragment.this).dismiss();
                    // The letter keyboard is built once, on first use, and reused afterwards. On
                    // reuse, ResetKeyboard binds it to the current code input view again.
                    if (PbZQTradeBuyFragment.getZmKeyboard(PbZQTradeBuyFragment.this) == null)
                    {
                        PbZQTradeBuyFragment.setZmKeyboard(PbZQTradeBuyFragment.this, new PbStockZMKeyBoard(PbZQTradeBuyFragment.getActivityForTrend(PbZQTradeBuyFragment.this), PbZQTradeBuyFragment.getClickListener(PbZQTradeBuyFragment.this),PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this), false));
                        // Both flags are set again on every show, so a reused keyboard behaves the
                        // same as a new one.
                        PbZQTradeBuyFragment.getZmKeyboard(PbZQTradeBuyFragment.this).setOutsideTouchable(false);
                        PbZQTradeBuyFragment.getZmKeyboard(PbZQTradeBuyFragment.this).setFocusable(false);
                        // It is anchored at the bottom centre of the order search layout with no
                        // offset. The reuse branch must keep the same anchor so the keyboard does
                        // not jump.
                        PbZQTradeBuyFragment.getZmKeyboard(PbZQTradeBuyFragment.this).showAtLocation(mView.findViewById(R.id.llayout_zq_jy_order_serach_view_down), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                    }
                    else
                    {
                        PbZQTradeBuyFragment.getZmKeyboard(PbZQTradeBuyFragment.this).ResetKeyboard(PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this));
                        PbZQTradeBuyFragment.getZmKeyboard(PbZQTradeBuyFragment.this).setOutsideTouchable(false);
                        PbZQTradeBuyFragment.getZmKeyboard(PbZQTradeBuyFragment.this).setFocusable(false);
                        PbZQTradeBuyFragment.getZmKeyboard(PbZQTradeBuyFragment.this).showAtLocation(mView.findViewById(R.id.llayout_zq_jy_order_serach_view_down), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                    }
                    break;
                }
                case R.id.btn_digit_clear:
                {
                    // The text is cleared only when there is something to clear, so an already
                    // empty field does not get a setText call or its text-change callbacks.
                    if (PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).getText().length()>0)
                    {
                        PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).setText("");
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
                    if (PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).getText().length() == 0) {
                        PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).setText(inputString);
                    }else if (inputString != null){
                        inputString = PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).getText().toString();
                        inputString = inputString+btn.getText().toString();
                        PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).setText(inputString);
                    }
                    break;
                }
                case R.id.btn_zm_space:
                {
                    Button btn = (Button) v;
                    String inputString = btn.getText().toString();
                    if (PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).getText().length() == 0) {
                        PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).setText(inputString);
                    }else if (inputString != null){
                        inputString = PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).getText().toString();
                        inputString = inputString+btn.getText().toString();
                        PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this).setText(inputString);
                    }
                    break;
                }
                // The letter keyboard is dismissed before the code is confirmed, so the keyboard
                // is already closed by the time confirmCodeInput runs.
                case R.id.btn_zm_confirm:
                {
                    PbZQTradeBuyFragment.getZmKeyboard(PbZQTradeBuyFragment.this).dismiss();
                    PbZQTradeBuyFragment.confirmCodeInput(PbZQTradeBuyFragment.this, false);
                    break;
                }
                // This mirrors the switch to letters. The digit keyboard is built lazily once,
                // then rebound to the code input view and shown at the same anchor.
                case R.id.btn_zm_123:
                {
                    PbZQTradeBuyFragment.getZmKeyboard(PbZQTradeBuyFragment.this).dismiss();
                    if (PbZQTradeBuyFragment.getDigitKeyboard(PbZQTradeBuyFragment.this) == null)
                    {
                        PbZQTradeBuyFragment.setDigitKeyboard(PbZQTradeBuyFragment.this, new PbStockDigitKeyBoard(PbZQTradeBuyFragment.getHostActivity(PbZQTradeBuyFragment.this), PbZQTradeBuyFragment.getClickListener(PbZQTradeBuyFragment.this), PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this)));
                        PbZQTradeBuyFragment.getDigitKeyboard(PbZQTradeBuyFragment.this).setOutsideTouchable(false);
                        PbZQTradeBuyFragment.getDigitKeyboard(PbZQTradeBuyFragment.this).setFocusable(false);
                        PbZQTradeBuyFragment.getDigitKeyboard(PbZQTradeBuyFragment.this).showAtLocation(mView.findViewById(R.id.llayout_zq_jy_order_serach_view_down), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                    }
                    else
                    {
                        PbZQTradeBuyFragment.getDigitKeyboard(PbZQTradeBuyFragment.this).ResetKeyboard(PbZQTradeBuyFragment.getCodeInputView(PbZQTradeBuyFragment.this));
                        PbZQTradeBuyFragment.getDigitKeyboard(PbZQTradeBuyFragment.this).setOutsideTouchable(false);
                        PbZQTradeBuyFragment.getDigitKeyboard(PbZQTradeBuyFragment.this).setFocusable(false);
                        PbZQTradeBuyFragment.getDigitKeyboard(PbZQTradeBuyFragment.this).showAtLocation(mView.findViewById(R.id.llayout_zq_jy_order_serach_view_down), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                    }
                    break;
                }

                // Any view ID not listed here is ignored.
                default:
                    break;
            }
        }
    };
}
