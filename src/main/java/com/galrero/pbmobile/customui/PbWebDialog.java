package com.galrero.pbmobile.customui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.galrero.pbmobile.R;

/**
 * A dialog that shows a local web page under a title, with one button (setSingleButton) or two
 * (setPositiveButton, setButton2). builder() creates it; the setters return the builder; show()
 * shows it. A button dismisses the dialog, then runs its listener.
 */
public class PbWebDialog {
    private static final String LOCAL_PAGE_ROOT = "file:///android_asset/pbres";

    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private WebView webView;
    private Button btnFirst;
    private Button btnSecond;

    public PbWebDialog(Context context) {
        this.context = context;
    }

    public PbWebDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.pb_web_dialog, null);
        txtTitle = view.findViewById(R.id.pb_web_dialog_title);
        webView = view.findViewById(R.id.pb_web_dialog_web);
        btnFirst = view.findViewById(R.id.pb_web_dialog_btn1);
        btnSecond = view.findViewById(R.id.pb_web_dialog_btn2);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    /** The title above the page; an empty title hides it. */
    public PbWebDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Loads a page shipped under assets/pbres, such as "/native/PbPurchaseTip.html". */
    public PbWebDialog setWebUrl(String url) {
        webView.loadUrl(LOCAL_PAGE_ROOT + url);
        return this;
    }

    public PbWebDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public PbWebDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /** The only button. */
    public PbWebDialog setSingleButton(String text, View.OnClickListener listener) {
        btnSecond.setVisibility(View.GONE);
        return setButton(btnFirst, text, listener);
    }

    /** The first of two buttons. */
    public PbWebDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(btnFirst, text, listener);
    }

    /** The second of two buttons. */
    public PbWebDialog setButton2(String text, View.OnClickListener listener) {
        return setButton(btnSecond, text, listener);
    }

    private PbWebDialog setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(TextUtils.isEmpty(text) ? context.getString(R.string.pb_web_dialog_ok) : text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
