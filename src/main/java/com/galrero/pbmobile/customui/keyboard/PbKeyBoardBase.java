package com.galrero.pbmobile.customui.keyboard;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galrero.pbmobile.R;

/**
 * A keyboard popup along the bottom of the screen: every key of its layout is handled by the
 * keyboard first (onKey), then handed to the page's listener.
 */
abstract class PbKeyBoardBase extends PopupWindow {
    protected final Activity mActivity;
    protected EditText mEditText;
    private final View.OnClickListener mListener;

    PbKeyBoardBase(Activity activity, int layoutId, View.OnClickListener listener, EditText editText) {
        super(activity.getLayoutInflater().inflate(layoutId, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = activity;
        mListener = listener;
        mEditText = editText;
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.pb_kb_bg)));
        bindKeys(getContentView());
    }

    /** Binds the keyboard to another input box. */
    public void ResetKeyboard(EditText editText) {
        mEditText = editText;
    }

    /** The keyboard's own work for a key, before the page's listener hears of it. */
    protected void onKey(View key) {
    }

    private void bindKeys(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindKeys(group.getChildAt(i));
            }
        } else {
            view.setOnClickListener(key -> {
                onKey(key);
                if (mListener != null) {
                    mListener.onClick(key);
                }
            });
        }
    }

    protected String text() {
        return mEditText == null ? "" : mEditText.getText().toString();
    }

    protected void setText(String text) {
        if (mEditText != null) {
            mEditText.setText(text);
            mEditText.setSelection(mEditText.length());
        }
    }

    protected void deleteLast() {
        String text = text();
        if (text.length() > 0) {
            setText(text.substring(0, text.length() - 1));
        }
    }
}
