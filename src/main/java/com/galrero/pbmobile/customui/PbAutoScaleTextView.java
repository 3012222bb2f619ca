package com.galrero.pbmobile.customui;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView whose text shrinks to fit its width: text wider than the view is drawn
 * smaller, in proportion, down to 8sp; text that fits is drawn at the size set for the view.
 */
public class PbAutoScaleTextView extends TextView {
    private float maxTextSize;

    public PbAutoScaleTextView(Context context) {
        this(context, null);
    }

    public PbAutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setMaxLines(1);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
        fit(getText(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(getText(), w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit(text, getWidth());
    }

    private void fit(CharSequence text, int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Nothing to fit before the constructor has read the size or the view has been laid out.
        if (maxTextSize <= 0 || available <= 0 || text == null) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(maxTextSize);
        float textWidth = paint.measureText(text.toString());
        float size = maxTextSize;
        if (textWidth > available) {
            float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                    getResources().getDisplayMetrics());
            size = Math.max(Math.min(minSize, maxTextSize), maxTextSize * available / textWidth);
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
