package com.galrero.pbmobile.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/** The code input box of the order pages; their own lists show the matches. */
public class PbAutoCompleteTextView extends AutoCompleteTextView {

    public PbAutoCompleteTextView(Context context) {
        super(context);
    }

    public PbAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
