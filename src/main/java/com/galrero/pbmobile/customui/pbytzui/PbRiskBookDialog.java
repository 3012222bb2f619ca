package com.galrero.pbmobile.customui.pbytzui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrero.pbmobile.R;

/**
 * The suitability flow's notice: a message and up to two buttons, set up through a builder
 * (new PbRiskBookDialog(activity).builder(), then the setters, then showWithTimerCountingDown).
 * The dialog shows with a countdown of whole seconds: onProgress(seconds left) each second, then
 * onFinish. Without an OnCountDownListener the buttons stay disabled while it counts, the positive
 * one reading "text(n)". A countdown of 0 seconds finishes at once. A button dismisses the dialog,
 * then runs its listener.
 */
public class PbRiskBookDialog {

    /** Follows the countdown: each second's seconds left, then its end. */
    public interface OnCountDownListener {
        void onProgress(int secondsLeft);

        void onFinish();
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private TextView msgView;
    private Button negativeButton;
    private Button positiveButton;
    private OnCountDownListener countDownListener;
    private String positiveText = "";

    public PbRiskBookDialog(Activity activity) {
        this.activity = activity;
    }

    public PbRiskBookDialog builder() {
        View root = LayoutInflater.from(activity).inflate(R.layout.pb_risk_dialog, null);
        msgView = root.findViewById(R.id.pb_risk_dialog_msg);
        negativeButton = root.findViewById(R.id.pb_risk_dialog_neg);
        positiveButton = root.findViewById(R.id.pb_risk_dialog_pos);
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> handler.removeCallbacksAndMessages(null));
        return this;
    }

    public PbRiskBookDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public PbRiskBookDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public PbRiskBookDialog setMsg(String msg) {
        msgView.setText(msg);
        return this;
    }

    /** The same as setMsg. */
    public PbRiskBookDialog setContent(String content) {
        return setMsg(content);
    }

    public PbRiskBookDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        return setButton(positiveButton, text, listener);
    }

    public PbRiskBookDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(negativeButton, text, listener);
    }

    private PbRiskBookDialog setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        countDownListener = listener;
    }

    public void setPosBtnEnable(boolean enable) {
        positiveButton.setEnabled(enable);
    }

    public void setNegativeBtnEnable(boolean enable) {
        negativeButton.setEnabled(enable);
    }

    public void changePositiveButtonText(String text) {
        positiveButton.setText(text);
    }

    public void changeNegativeButtonText(String text) {
        negativeButton.setText(text);
    }

    /** Shows the dialog and counts down seconds. */
    public void showWithTimerCountingDown(int seconds) {
        showWithTimerCountingDown(seconds, positiveText);
    }

    /** Shows the dialog and counts down seconds; without a listener the positive button reads buttonText(n). */
    public void showWithTimerCountingDown(int seconds, String buttonText) {
        OnCountDownListener listener = countDownListener != null ? countDownListener : new OnCountDownListener() {
            @Override
            public void onProgress(int secondsLeft) {
                setPosBtnEnable(false);
                setNegativeBtnEnable(false);
                changePositiveButtonText(buttonText + "(" + secondsLeft + ")");
            }

            @Override
            public void onFinish() {
                changePositiveButtonText(buttonText);
                setPosBtnEnable(true);
                setNegativeBtnEnable(true);
            }
        };
        dialog.show();
        tick(seconds, listener);
    }

    private void tick(int secondsLeft, OnCountDownListener listener) {
        if (secondsLeft <= 0) {
            listener.onFinish();
            return;
        }
        listener.onProgress(secondsLeft);
        handler.postDelayed(() -> tick(secondsLeft - 1, listener), 1000);
    }
}
