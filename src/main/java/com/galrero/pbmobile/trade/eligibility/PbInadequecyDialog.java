/*
 * Wraps a plain Dialog built from the pb_risk_dialog layout, leaving the public title and content
 * views for the caller to fill and using only the confirm button. Callers chain the setters, then
 * call showWithBtnsEnbaleByTimer, which shows the dialog and starts a countdown that reposts
 * itself once a second on a main-looper handler. That handler is shared with the dismiss listener,
 * which drops any pending tick when the dialog closes.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrero.pbmobile.R;

/**
 * The notice of a restriction on the account: a title, a text and one confirm button, which stays
 * disabled while showWithBtnsEnbaleByTimer counts down. The confirm button dismisses the dialog,
 * then runs its listener.
 */
public class PbInadequecyDialog {
    public final TextView dialogTitle;
    public final TextView dialogContent;
    private final Dialog dialog;
    private final Button confirmButton;
    /**
     * Bound to the main looper so every countdown tick updates the button on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read when the button is clicked, so a listener set after showing still applies; while null
     * the button only dismisses.
     */
    private View.OnClickListener positiveListener;

    public PbInadequecyDialog(Activity activity) {
        View root = LayoutInflater.from(activity).inflate(R.layout.pb_risk_dialog, null);
        dialogTitle = root.findViewById(R.id.pb_risk_dialog_title);
        dialogTitle.setVisibility(View.VISIBLE);
        dialogContent = root.findViewById(R.id.pb_risk_dialog_msg);
        confirmButton = root.findViewById(R.id.pb_risk_dialog_pos);
        confirmButton.setVisibility(View.VISIBLE);
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(root);
        // Dismissing first fires the dismiss listener, which clears pending ticks, before the
        // caller's listener runs.
        confirmButton.setOnClickListener(v -> {
            dialog.dismiss();
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
        });
        // Passing null removes every pending countDown post, so a dismissed dialog stops changing
        // its button.
        dialog.setOnDismissListener(d -> handler.removeCallbacksAndMessages(null));
    }

    public PbInadequecyDialog setOnPositiveBtnClicked(View.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public PbInadequecyDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public PbInadequecyDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** Shows the dialog; the confirm button, titled confirmBtnTitle ("" for 确定), is enabled after seconds. */
    public void showWithBtnsEnbaleByTimer(int seconds, String confirmBtnTitle) {
        String title = TextUtils.isEmpty(confirmBtnTitle) ? "确定" : confirmBtnTitle;
        dialog.show();
        countDown(seconds, title);
    }

    private void countDown(int secondsLeft, String title) {
        // With 3 seconds and the title Confirm, the button shows Confirm(3) disabled, then
        // Confirm(2) and Confirm(1) a second apart, then Confirm enabled with no further post.
        // Zero or negative seconds enable it at once.
        confirmButton.setEnabled(secondsLeft <= 0);
        confirmButton.setText(secondsLeft <= 0 ? title : title + "(" + secondsLeft + ")");
        if (secondsLeft > 0) {
            handler.postDelayed(() -> countDown(secondsLeft - 1, title), 1000);
        }
    }
}
