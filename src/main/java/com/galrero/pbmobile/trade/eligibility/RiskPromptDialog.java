/*
 * A Dialog subclass over the same pb_risk_dialog layout that also uses the web view and the
 * negative button. The constructor installs both buttons with no listener, so they show their
 * default labels and only dismiss until the setters replace them. It also makes the dialog
 * non-cancelable, which leaves the buttons as the way to close it. setH5Content swaps the text
 * view for the web view.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.galrero.pbmobile.R;

/**
 * The risk statement to sign: a title, the text (or an HTML page, setH5Content), and a cancel and
 * a confirm button. A button dismisses the dialog, then runs its listener.
 */
public class RiskPromptDialog extends Dialog {
    public final TextView dialogTitle;
    public final TextView dialogContent;
    private final WebView webView;
    private final Button negativeButton;
    private final Button positiveButton;

    public RiskPromptDialog(Activity activity) {
        super(activity, R.style.AlertDialogStyle);
        View root = LayoutInflater.from(activity).inflate(R.layout.pb_risk_dialog, null);
        dialogTitle = root.findViewById(R.id.pb_risk_dialog_title);
        dialogTitle.setVisibility(View.VISIBLE);
        dialogContent = root.findViewById(R.id.pb_risk_dialog_msg);
        webView = root.findViewById(R.id.pb_risk_dialog_web);
        negativeButton = root.findViewById(R.id.pb_risk_dialog_neg);
        positiveButton = root.findViewById(R.id.pb_risk_dialog_pos);
        // Null listeners still make both buttons visible with their labels, even if the caller
        // never sets one.
        setOnNegativeBtnClicked(null);
        setOnPositiveBtnClicked(null);
        // The back key and touches outside do not close the dialog.
        setCancelable(false);
        setContentView(root);
    }

    /** Shows html in a web view in place of the text. */
    public void setH5Content(String html) {
        // GONE rather than hidden, so the text takes no space above the page.
        dialogContent.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // With a null base URL, relative links and resources in html have no page to resolve
        // against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public RiskPromptDialog setOnNegativeBtnClicked(View.OnClickListener listener) {
        return setButton(negativeButton, "取消", listener);
    }

    public RiskPromptDialog setOnPositiveBtnClicked(View.OnClickListener listener) {
        return setButton(positiveButton, "确认", listener);
    }

    /**
     * Each call sets the default label again and replaces the button's earlier click listener.
     */
    private RiskPromptDialog setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }
}
