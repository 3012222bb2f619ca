/*
 * PbAutoScaleTextView shrinks its text size in proportion when the text is wider than the laid-out
 * view, and goes back to the set size for text that fits.
 */
package com.galrero.pbmobile.customui;

import static org.junit.Assert.assertEquals;

import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PbAutoScaleTextViewTest {

    @Test
    public void textWiderThanTheViewShrinksInProportionAndShortTextGetsTheFullSizeBack() {
        PbAutoScaleTextView view = new PbAutoScaleTextView(RuntimeEnvironment.getApplication());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        String wide = "12345678.90";
        float fullWidth = view.getPaint().measureText(wide);
        // The view is laid out at half the wide text's measured width at 40 px.
        view.layout(0, 0, Math.round(fullWidth / 2), 60);

        view.setText(wide);
        // The expected size is 40 × viewWidth / fullWidth, which is about 20 px here, within 0.5
        // px.
        assertEquals(40 * Math.round(fullWidth / 2) / fullWidth, view.getTextSize(), 0.5f);

        view.setText("1");
        assertEquals(40, view.getTextSize(), 0.01f);
    }
}
