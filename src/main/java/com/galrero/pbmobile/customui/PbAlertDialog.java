package com.galrero.pbmobile.customui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * The app's alert dialog, set up through a builder: new PbAlertDialog(context).builder(), then the
 * title, message or rows of label and value, and up to two buttons. A button dismisses the dialog,
 * then runs its listener. Parts that are not set stay hidden; clear() hides them again before the
 * dialog is reused.
 */
public class PbAlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView msgView;
    private LinearLayout rowsLayout;
    private Button negativeButton;
    private Button positiveButton;

    public PbAlertDialog(Context context) {
        this.context = context;
    }

    /** Builds the dialog in the current theme's colours. */
    public PbAlertDialog builder() {
        View root = LayoutInflater.from(context).inflate(R.layout.pb_alert_dialog, null);
        titleView = root.findViewById(R.id.alert_title);
        msgView = root.findViewById(R.id.alert_msg);
        rowsLayout = root.findViewById(R.id.alert_rows);
        negativeButton = root.findViewById(R.id.alert_btn_neg);
        positiveButton = root.findViewById(R.id.alert_btn_pos);

        PbThemeManager theme = PbThemeManager.getInstance();
        root.setBackground(theme.createBackgroundRoundRectShape("c_6_4", "c_3_2"));
        titleView.setTextColor(theme.getColorById("c_1_6"));
        msgView.setTextColor(theme.getColorById("c_1_6"));
        negativeButton.setTextColor(theme.getColorById("c_1_7"));
        positiveButton.setTextColor(theme.getColorById("c_1_1"));

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(root);
        clear();
        return this;
    }

    public PbAlertDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    /** Sets the message; on a dialog that is showing, the new text shows at once. */
    public PbAlertDialog setMsg(String msg) {
        msgView.setText(msg);
        msgView.setVisibility(View.VISIBLE);
        return this;
    }

    public PbAlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public PbAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public PbAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
        return this;
    }

    public PbAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
        return this;
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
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
    }

    /** Rows of label and value, from a list that alternates label, value, label, value… */
    public PbAlertDialog setSelfDefinedTenTxt(ArrayList<String> labelsAndValues) {
        reSetSelfDefinedTenTxt();
        for (int i = 0; i < labelsAndValues.size(); i += 2) {
            addRow(labelsAndValues.get(i), i + 1 < labelsAndValues.size() ? labelsAndValues.get(i + 1) : "");
        }
        rowsLayout.setVisibility(View.VISIBLE);
        return this;
    }

    /** The order to confirm: name, code, price, the protective price if any, quantity, side. */
    public PbAlertDialog setOptionInfo(String name, String code, String price, String protectPrice,
                                       String volume, String entrustName) {
        reSetSelfDefinedTenTxt();
        addRow("名称:", name);
        addRow("代码:", code);
        addRow("价格:", price);
        if (!TextUtils.isEmpty(protectPrice)) {
            addRow("保护限价:", protectPrice);
        }
        addRow("数量:", volume);
        addRow("方向:", entrustName);
        rowsLayout.setVisibility(View.VISIBLE);
        return this;
    }

    private void addRow(String label, String value) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView labelView = new TextView(context);
        labelView.setText(label);
        labelView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        TextView valueView = new TextView(context);
        valueView.setText(value);
        valueView.setGravity(Gravity.END);
        valueView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        row.addView(labelView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        row.addView(valueView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        rowsLayout.addView(row);
    }

    /** Removes the rows of label and value. */
    public void reSetSelfDefinedTenTxt() {
        rowsLayout.removeAllViews();
        rowsLayout.setVisibility(View.GONE);
    }

    /** Hides the title, message, rows and buttons, and drops the buttons' listeners. */
    public void clear() {
        titleView.setText("");
        titleView.setVisibility(View.GONE);
        msgView.setText("");
        msgView.setVisibility(View.GONE);
        reSetSelfDefinedTenTxt();
        for (Button button : new Button[]{negativeButton, positiveButton}) {
            button.setOnClickListener(null);
            button.setVisibility(View.GONE);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
