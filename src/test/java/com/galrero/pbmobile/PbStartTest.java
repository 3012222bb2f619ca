/*
 * Builds PbZQTradeActivity with its market and code extras and runs it through setup. It then
 * drives the main looper until the answers posted from the background timer arrive. It checks that
 * the activity is on top of PbActivityStack and visible and that it shows the expected name and
 * price. Last, it renders the decor view into a PNG.
 */
package com.galrero.pbmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrero.pbmobile.trade.PbZQTradeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: the launcher as Android starts it, with 600000 (Shanghai) chosen, its
 * order screen drawn to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PbStartTest {

    @Test
    public void launcherStartsAndDrawsItsScreen() throws Exception {
        // The market goes in as a short, the type PbDataTools uses for market ids; 1000 is its
        // MARKET_SH.
        Intent intent = new Intent().putExtra("STOCK_MARKET", (short) 1000).putExtra("STOCK_CODE", "600000");
        PbZQTradeActivity activity = Robolectric.buildActivity(PbZQTradeActivity.class, intent).setup().get();
        // The largest quantities are asked by a timer on its own thread; their answers come on the main looper.
        for (int i = 0; i < 6; i++) {
            // Six rounds of idle plus a 40 ms sleep give the timer thread about 240 ms to post.
            // The idle after the loop runs whatever arrived during the last sleep.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // setup() runs the activity through onResume, so it must already be registered as the
        // stack's current activity.
        assertSame(activity, PbActivityStack.getInstance().currentActivity());
        assertTrue(activity.getWindow().getDecorView().isShown());
        // Name and price are compared as exact strings, so any change to the quote data or to its
        // formatting fails here.
        assertEquals("浦发银行", ((TextView) activity.findViewById(R.id.zq_jy_tv_stock_name)).getText().toString());
        assertEquals("10.32", ((TextView) activity.findViewById(R.id.zq_jy_tv_nowprice)).getText().toString());

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the qualifiers fix at 360x640 dp
        // at xhdpi, 2 px per dp.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        // Creates target/ when it is missing; the result is ignored because mkdirs returns false
        // when the folder already exists.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // A non-empty file proves only that the PNG was written, not what it shows.
        assertTrue(out.length() > 0);
    }
}
