/*
 * Static helpers for quote and trading screens: they turn the integer-scaled prices, volumes and
 * ratios in PbStockRecord and PbHQRecord into display strings, pick theme colors by comparing
 * values, and draw those strings on a Canvas. The main path is getStringByFieldID, which switches
 * on a numeric field id and hands off to formatters such as getStringByInt, getStringByVolume and
 * getZDF. Option fields first resolve an underlying record through PbHQDataManager and then call
 * PbFinanceModel. Up, down and neutral colors come from the PbThemeManager singleton, and the base
 * price for every change figure comes from getCustomZDPrice, which reads a per-category setting
 * from PbGlobalData. Order price warnings combine PbPreferenceEngine flags, the minimum tick found
 * in the current trade data and string-based BigDecimal arithmetic helpers.
 */
package com.galrero.uimanager.data.tools;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.PointF;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbHQDataManager;
import com.galrero.uimanager.data.PbHQDataOther;
import com.galrero.uimanager.data.PbHQRecord;
import com.galrero.uimanager.data.PbIndexRecord;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbKLineRecord;
import com.galrero.uimanager.data.PbOptionRecord;
import com.galrero.uimanager.data.PbProfitRecord;
import com.galrero.uimanager.data.PbStockBaseInfoExRecord;
import com.galrero.uimanager.data.PbStockBaseInfoRecord;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTrendRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.regex.Pattern;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * All members are static, so the class acts as a namespace; its only mutable state is the public
 * static fields, and a change to them affects every caller.
 */
public class PbViewTools {
    /**
     * View-mode ids used by isKLineViewType, isTrendViewType and isBaseKLine; values 18 and 19 are
     * not assigned, so the two extra trend modes start at 20.
     */
    public static final int VIEW_GAINLOSSVIEW = 1;
    public static final int VIEW_TRENDLINE = 2;
    public static final int VIEW_KLINE_DAY = 3;
    public static final int VIEW_KLINE_WEEK = 4;
    public static final int VIEW_KLINE_MONTH = 5;
    public static final int VIEW_KLINE_1M = 6;
    public static final int VIEW_KLINE_3M = 7;
    public static final int VIEW_KLINE_5M = 8;
    public static final int VIEW_KLINE_15M = 9;
    public static final int VIEW_KLINE_30M = 10;
    public static final int VIEW_KLINE_60M = 11;
    public static final int VIEW_KLINE_120M = 12;
    public static final int VIEW_KLINE_240M = 13;
    public static final int VIEW_KLINE_BIAODI = 14;
    public static final int VIEW_KLINE_10M = 15;
    public static final int VIEW_KLINE_SEASON = 16;
    public static final int VIEW_KLINE_YEAR = 17;
    public static final int VIEW_TRENDLINE5 = 20;  //五日分时
    public static final int VIEW_TRENDLINE_DAY = 21;  //日内分时

    /**
     * String flags that getBothTrueFlag, getYesNoCn, getKFlagSuffix and getZFlag compare against
     * String.valueOf of record fields; the comparison is exact and case-sensitive.
     */
    public static final String TRUE = "T";
    public static final String FALSE = "F";
    public static final String YES = "Y";
    public static final String NO = "N";
    public static final String YES_CN = "是";
    public static final String NO_CN = "否";
    /**
     * Two-dash marker returned by getYesNoCn for unrecognized input; it is distinct from
     * VIEW_DEFAULT_EMPTY_PRICE, which has four dashes.
     */
    public static final String STRING_VALUE_EMPTY = "--";

    /**
     * Risk-free rate passed to every PbFinanceModel call here (greeks, theoretical price, implied
     * volatility, probabilities and profit lists); because it is public and not final, assigning
     * it changes all later results.
     */
    public static double m_dRateWithoutRisk = 0.044;
    /**
     * Marker that the formatters return for zero or missing values; DrawPrice_ZQ and
     * DrawPrice_ZQ_Out compare against it to substitute a formatted zero, so reassigning it
     * changes both what is produced and what those checks detect.
     */
    public static String VIEW_DEFAULT_EMPTY_PRICE = "----";
    public static boolean isShouldForegraund;

    public static final int TEXTSIZE_S = 10;
    public static final int TEXTSIZE_M = 14;
    public static final int TEXTSIZE_L = 20;

    /**
     * Passes bottom 0, so DrawText takes its single-line branch and places the baseline from top
     * plus an estimated font height.
     */
    public static void DrawAmount(Canvas canvas, int x, int iBase, long v, int vu, Paint paint) {
        DrawAmount(canvas, x, iBase, 0, v, vu, paint);
    }

    public static void DrawAmount(Canvas canvas, int x, int top, int bottom, long v, int vu, Paint paint) {
        // Divides by 100 with rounding and no compaction, so 12345 becomes (12345 + 50) / 100 =
        // 123; vu has no effect while isIntToWidth is false.
        String price = getStringByVolume(v, vu, 100, 6, false, false);
        // The text is right-aligned and ends at x, because DrawText receives left 0 and right x;
        // alignment and color stay set on the shared paint after the call.
        paint.setTextAlign(Align.RIGHT);
        if (v == 0) {
            paint.setColor(0xFFFFFFFF);
        } else {
            paint.setColor(0xFFEEEC81);
        }
        DrawText(canvas, price, 0, x, top, bottom, paint);
    }

    /**
     * Draws the plain decimal digits of v, right-aligned with its baseline at iBase; nothing is
     * scaled.
     */
    public static void DrawInt(Canvas canvas, int x, int iBase, int v, int iDivide, int color, Paint paint) {
        paint.setColor(color);
        paint.setTextAlign(Align.RIGHT);
        String price = new StringBuffer().append(v).toString();
        canvas.drawText(price, x, iBase, paint);
    }

    public static void DrawPrice(Canvas canvas, int x, int iBase, int v, int iLastPrice, int iComparePrice, int iPriceDecimal,
                                 int iPriceRate, Paint paint, boolean isTextAlignDefined) {
        DrawPrice(canvas, x, iBase, 0, v, iLastPrice, iComparePrice, iPriceDecimal, iPriceRate, paint, isTextAlignDefined);
    }

    /**
     * Formats with getStringByPrice; unless the caller has already set up the paint, it colors by
     * comparing v with iComparePrice and aligns left.
     */
    public static void DrawPrice(Canvas canvas, int x, int iBase, int bottom, int v, int iLastPrice, int iComparePrice, int iPriceDecimal,
                                 int iPriceRate, Paint paint, boolean isTextAlignDefined) {
        String price = getStringByPrice(v, iLastPrice, iPriceDecimal, iPriceRate);
        if (!isTextAlignDefined) {
            paint.setColor(getColor(v, iComparePrice));
            paint.setTextAlign(Align.LEFT);
        }
        // Passing x and x + textWidth as the left and right edges makes the text span start at x
        // whether the paint aligns LEFT, RIGHT or CENTER.
        int width = x;
        float textWidth = paint.measureText(price);
        width = width + (int) textWidth;
        DrawText(canvas, price, x, width, iBase, bottom, paint);
    }

    public static void DrawPrice_ZQ(Canvas canvas, int x, int iBase, int v, int iLastPrice, int iComparePrice, int iPriceDecimal,
                                    int iPriceRate, Paint paint, boolean isTextAlignDefined) {
        DrawPrice_ZQ(canvas, x, iBase, 0, v, iLastPrice, iComparePrice, iPriceDecimal, iPriceRate, paint, isTextAlignDefined);
    }

    /**
     * Same layout as DrawPrice, but it never sets a color and it draws a formatted zero instead of
     * the empty-price marker.
     */
    public static void DrawPrice_ZQ(Canvas canvas, int x, int iBase, int bottom, int v, int iLastPrice, int iComparePrice, int iPriceDecimal,
                                    int iPriceRate, Paint paint, boolean isTextAlignDefined) {
        String price = getStringByPrice(v, iLastPrice, iPriceDecimal, iPriceRate);
        if (VIEW_DEFAULT_EMPTY_PRICE.equalsIgnoreCase(price)) {
            // Zero is formatted by PbSTD.DataToString with the same decimal count and rate, so the
            // cell shows a numeric zero rather than dashes.
            price = PbSTD.DataToString(0L, iPriceDecimal, iPriceRate);
        }
        if (!isTextAlignDefined) {
            paint.setTextAlign(Align.LEFT);
        }
        int width = x;
        float textWidth = paint.measureText(price);
        width = width + (int) textWidth;
        DrawText(canvas, price, x, width, iBase, bottom, paint);
    }

    public static void DrawPrice_ZQ_Inside(Canvas canvas, int x, int iBase, int v, int iLastPrice, int iComparePrice, int iPriceDecimal,
                                           int iPriceRate, Paint paint, boolean isTextAlignDefined) {
        DrawPrice_ZQ_Inside(canvas, x, iBase, 0, v, iLastPrice, iComparePrice, iPriceDecimal, iPriceRate, paint, isTextAlignDefined);
    }

    /**
     * Same layout as DrawPrice without the color change, and unlike DrawPrice_ZQ it keeps the
     * empty-price marker for zero.
     */
    public static void DrawPrice_ZQ_Inside(Canvas canvas, int x, int iBase, int bottom, int v, int iLastPrice, int iComparePrice, int iPriceDecimal,
                                           int iPriceRate, Paint paint, boolean isTextAlignDefined) {
        String price = getStringByPrice(v, iLastPrice, iPriceDecimal, iPriceRate);
        if (!isTextAlignDefined) {
            paint.setTextAlign(Align.LEFT);
        }
        int width = x;
        float textWidth = paint.measureText(price);
        width = width + (int) textWidth;
        DrawText(canvas, price, x, width, iBase, bottom, paint);
    }

    public static void DrawPrice_ZQ_Out(Canvas canvas, int x, int iBase, int v, int iLastPrice, int iComparePrice, int iPriceDecimal,
                                        int iPriceRate, Paint paint, boolean isTextAlignDefined) {
        DrawPrice_ZQ_Out(canvas, x, iBase, 0, v, iLastPrice, iComparePrice, iPriceDecimal, iPriceRate, paint, isTextAlignDefined);
    }

    /**
     * Mirror of DrawPrice_ZQ: the span is computed to end at x, so the text grows leftward from x
     * under any alignment.
     */
    public static void DrawPrice_ZQ_Out(Canvas canvas, int x, int iBase, int bottom, int v, int iLastPrice, int iComparePrice, int iPriceDecimal,
                                        int iPriceRate, Paint paint, boolean isTextAlignDefined) {
        String price = getStringByPrice(v, iLastPrice, iPriceDecimal, iPriceRate);
        if (VIEW_DEFAULT_EMPTY_PRICE.equalsIgnoreCase(price)) {
            price = PbSTD.DataToString(0L, iPriceDecimal, iPriceRate);
        }
        if (!isTextAlignDefined) {
            paint.setTextAlign(Align.LEFT);
        }
        int width = x;
        float textWidth = paint.measureText(price);
        // The left edge becomes x minus the measured width and the right edge is x, the reverse of
        // DrawPrice_ZQ.
        width = width - (int) textWidth;
        DrawText(canvas, price, width, x, iBase, bottom, paint);
    }

    /**
     * Draws one string vertically centered between top and bottom and horizontally placed by the
     * paint's alignment; every Draw* helper in this class that takes a box goes through here.
     */
    public static void DrawText(Canvas canvas, String price, int left, int right, int top, int bottom, Paint paint) {
        FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative, so this adds its magnitude: with top 0, bottom 40 and ascent -20 the
        // baseline is (40 + 20) / 2 = 30; the int cast drops any fraction before halving.
        int dy = ((int) ((bottom - top) - fontMetrics.ascent)) / 2;
        dy += top;
        // With no usable box height it estimates one line from the font metrics (the formula
        // getFontHeight also uses) and centers within that height below top.
        if (bottom <= top) {
            dy = top;
            int fontHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.top) + 2);
            // For example, top 100, descent 5, metrics top -22 and ascent -20 give fontHeight
            // ceil(27) + 2 = 29 and baseline 100 + (29 + 20) / 2 = 124.
            dy += ((int) (fontHeight - fontMetrics.ascent)) / 2;
        }
        Align align = paint.getTextAlign();
        if (align == Align.LEFT) {
            canvas.drawText(price, left, dy, paint);
        } else if (align == Align.RIGHT) {
            canvas.drawText(price, right, dy, paint);
        } else if (align == Align.CENTER) {
            // CENTER draws at the floored midpoint of left and right.
            canvas.drawText(price, (left + right) >> 1, dy, paint);
        }
    }

    /**
     * Sets color and alignment on the shared paint before drawing, so later draws with the same
     * paint inherit them.
     */
    public static void DrawText(Canvas canvas, String text, int x, int y, Paint paint, Align align, int color) {
        paint.setColor(color);
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * LEFT and RIGHT use bottom as the baseline, while CENTER uses the vertical midpoint as the
     * baseline, so centered text sits above the middle of the box.
     */
    public static void DrawTextRect(Canvas canvas, String price, int left, int top, int right, int bottom, Paint paint, Align align, int color) {
        paint.setColor(color);
        paint.setTextAlign(align);
        if (align == Align.LEFT) {
            canvas.drawText(price, left, bottom, paint);
        } else if (align == Align.RIGHT) {
            canvas.drawText(price, right, bottom, paint);
        } else if (align == Align.CENTER) {
            canvas.drawText(price, (left + right) >> 1, (bottom + top) >> 1, paint);
        }
    }

    public static void DrawVolume(Canvas canvas, int x, int iBase, long v, int vu, int iDivide, Paint paint) {
        DrawVolume(canvas, x, iBase, 0, v, vu, iDivide, paint);
    }

    /**
     * Same as DrawAmount except that the divisor comes from the caller; a divisor of zero or less
     * is replaced by 100 inside getStringByVolume.
     */
    public static void DrawVolume(Canvas canvas, int x, int top, int bottom, long v, int vu, int iDivide, Paint paint) {
        String price = getStringByVolume(v, vu, iDivide, 6, false, false);
        paint.setTextAlign(Align.RIGHT);
        if (v == 0) {
            paint.setColor(0xFFFFFFFF);
        } else {
            paint.setColor(0xFFEEEC81);
        }
        DrawText(canvas, price, 0, x, top, bottom, paint);
    }

    /**
     * The arguments are passed to getZDF as change v, base iLastPrice and current price s; the
     * color follows only the sign of v.
     */
    public static void DrawZDF(Canvas canvas, int x, int iBase, int v, int s, int iLastPrice, boolean bokk, boolean bkk, Paint paint, boolean isTextAlignDefined) {
        String zdf = getZDF(v, iLastPrice, s, bokk, bkk);
        if (!isTextAlignDefined) {
            int color = getColor(v);
            paint.setColor(color);
            paint.setTextAlign(Align.RIGHT);
        }
        // Left 0, right x and bottom 0 give right alignment ending at x, with iBase treated as top
        // in DrawText's single-line branch.
        DrawText(canvas, zdf, 0, x, iBase, 0, paint);
    }

    /**
     * Same as DrawZDF but it never sets the color, so the caller's paint color is used.
     */
    public static void DrawZDF_ZQ(Canvas canvas, int x, int iBase, int v, int s, int iLastPrice, boolean bokk, boolean bkk, Paint paint, boolean isTextAlignDefined) {
        String zdf = getZDF(v, iLastPrice, s, bokk, bkk);
        if (!isTextAlignDefined) {
            paint.setTextAlign(Align.RIGHT);
        }
        DrawText(canvas, zdf, 0, x, iBase, 0, paint);
    }

    /**
     * The span is computed as [x - width, x], so with RIGHT alignment the text ends at x;
     * measuring before changing alignment is fine because the measured width does not depend on
     * it.
     */
    public static void DrawZDF_ZQ_Inside(Canvas canvas, int x, int iBase, int v, int s, int iLastPrice, boolean bokk, boolean bkk, Paint paint, boolean isTextAlignDefined) {
        String zdf = getZDF(v, iLastPrice, s, bokk, bkk);
        int width = x;
        float textWidth = paint.measureText(zdf);
        width = width - (int) textWidth;
        if (!isTextAlignDefined) {
            paint.setTextAlign(Align.RIGHT);
        }
        DrawText(canvas, zdf, width, x, iBase, 0, paint);
    }

    /**
     * The span is computed as [x, x + width], so with RIGHT alignment the text starts at x and
     * extends to the right.
     */
    public static void DrawZDF_ZQ_Out(Canvas canvas, int x, int iBase, int v, int s, int iLastPrice, boolean bokk, boolean bkk, Paint paint, boolean isTextAlignDefined) {
        String zdf = getZDF(v, iLastPrice, s, bokk, bkk);
        int width = x;
        float textWidth = paint.measureText(zdf);
        width = width + (int) textWidth;
        if (!isTextAlignDefined) {
            paint.setTextAlign(Align.RIGHT);
        }
        DrawText(canvas, zdf, x, width, iBase, 0, paint);
    }

    /**
     * Parallel tables: a price below hkPriceBoundaries[i] (and not below any earlier entry) uses
     * hkPriceSteps[i]; both tables are in the same integer units as the prices passed in, and a
     * price at or above the last boundary matches no entry.
     */
    public static final int[] hkPriceBoundaries = {0, 2500, 5000, 100000, 200000, 1000000, 2000000, 5000000, 10000000, 20000000, 50000000, 99950000};
    public static final int[] hkPriceSteps = {0, 10, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000};

    /**
     * Returns the step of the first band whose boundary is strictly greater than nPrice, e.g. 3000
     * is not below 2500 but is below 5000, so the step is 50; prices that match no band return 0.
     */
    public static int getHKPriceUnit(int nPrice) {
        int nPriceStep = 0;
        for (int i = 0; i < hkPriceBoundaries.length; i++) {
            if (nPrice < hkPriceBoundaries[i]) {
                nPriceStep = hkPriceSteps[i];
                break;
            }
        }
        return nPriceStep;
    }

    /**
     * Moves a price one tick up or down and then snaps it to that band's tick grid.
     */
    public static int getHKPriceByStep(int nTargetPrice, boolean isUp) {
        // true for up, false for down
        int nPriceStep = 0;
        if (isUp) {
            for (int i = 0; i < hkPriceBoundaries.length; i++) {
                // Going up uses a strict comparison, so 5000 falls in the band with step 100 and
                // becomes 5100.
                if (nTargetPrice < hkPriceBoundaries[i]) {
                    nPriceStep = hkPriceSteps[i];
                    nTargetPrice = nTargetPrice + nPriceStep;
                    break;
                }
            }
        } else {
            for (int i = 0; i < hkPriceBoundaries.length; i++) {
                // Going down uses <=, so a price exactly on a boundary takes the lower band's
                // step: 5000 becomes 4950.
                if (nTargetPrice <= hkPriceBoundaries[i]) {
                    nPriceStep = hkPriceSteps[i];
                    nTargetPrice = nTargetPrice - nPriceStep;
                    break;
                }
            }
        }
        // 按最小变动单位取整
        if (nPriceStep > 0) {
            // Integer division floors positive prices onto the grid; for example 2505 up becomes
            // 2555 and then 2550. A step of 0 (a price of 0 or less going down, or beyond the
            // table) leaves the price unchanged.
            nTargetPrice = nTargetPrice / nPriceStep * nPriceStep;
        }
        return nTargetPrice;
    }

    /**
     * Writes v into sb so that it fits in about iDivide characters, falling back to a scaled value
     * with a unit suffix; the return value is the suffix level (0 means raw digits).
     */
    public static int IntToWidth(long v, int iDivide, StringBuffer sb) {
        if (v == 0) {
            // For zero the return value is the buffer length, not a suffix level; callers here
            // ignore the return value.
            sb.append(VIEW_DEFAULT_EMPTY_PRICE);
            return sb.length();
        }
        if (v < 0) {
            // Negative values are formatted as their magnitude with one less character of width,
            // leaving room for the "-" that getStringByVolume inserts afterwards.
            return IntToWidth(-v, iDivide - 1, sb);
        }
        sb.append(v);
        // Digits are kept as they are only if they fit the width and the value is below 10000;
        // 123456 with width 6 fits but is too large, so it is compacted.
        if (iDivide >= sb.length() && v < 10000) {
            return 0;
        }
        // WidthString clears sb and rewrites the value divided by 10000, with one character of
        // width reserved for the suffix.
        int iType = WidthString(1, iDivide - 1, v / 10000.0, sb);
        if (iType == 1) {
            sb.append("万");
        } else if (iType == 2) {
            sb.append("亿");
        } else if (iType == 3) {
            sb.append("万亿");
        }
        return iType;
    }

    /**
     * Same scheme as IntToWidth but with 100 as both the raw-digit limit and the divisor, and only
     * the first two suffix levels.
     */
    public static int IntToWidth_Gu(long v, int iDivide, StringBuffer sb) {
        if (v == 0) {
            sb.append(VIEW_DEFAULT_EMPTY_PRICE);
            return sb.length();
        }
        if (v < 0) {
            return IntToWidth_Gu(-v, iDivide - 1, sb);
        }
        sb.append(v);
        if (iDivide >= sb.length() && v < 100) {
            return 0;
        }
        int iType = WidthString(1, iDivide - 1, v / 100.0, sb);
        if (iType == 1) {
            sb.append("万");
        } else if (iType == 2) {
            sb.append("亿");
        }
        return iType;
    }

    /**
     * Compaction with base 1000 and K/M/B suffixes, used for market type 3 by getStringByVolume
     * and getStringByAmount.
     */
    public static int IntToWidth_HK(long v, int iDivide, StringBuffer sb) {
        if (v == 0) {
            sb.append(VIEW_DEFAULT_EMPTY_PRICE);
            return sb.length();
        }
        if (v < 0) {
            return IntToWidth_HK(-v, iDivide - 1, sb);
        }
        // Checks the width before appending anything, so when the value is compacted sb still
        // holds no digits from it; WidthString_HK depends on that because it appends without
        // clearing.
        if (iDivide > PbSTD.getDataLength(v) && v < 10000) {
            sb.append(v);
            return 0;
        }
        // For example, 12345678 at width 6 has 8 digits, so it goes to WidthString_HK(1, 5,
        // 12345.678); that level is still too wide, so the next level formats 12.345678 with two
        // decimals and the suffix is M.
        int iType = WidthString_HK(1, iDivide - 1, v / 1000.0, sb);
        if (iType == 1) {
            sb.append("K");
        } else if (iType == 2) {
            sb.append("M");
        } else if (iType == 3) {
            sb.append("B");
        }
        return iType;
    }

    /**
     * Writes v (already divided once by 10000) into sb, moving up a suffix level while the text
     * does not fit iDivide, and returns the level reached.
     */
    public static int WidthString(int iType, int iDivide, double v, StringBuffer sb) {
        sb.delete(0, sb.length());
        // The value is scaled by 10000 and truncated before formatting, so a fraction below
        // 1/10000 is lost.
        long nInt = (long) (v * 10000);
        int iDecimal = 2;
        PbSTD.DataToString(sb, nInt, 2, 0);
        int iLen = sb.length();
        // While at the first level, text longer than the width allows moves up one level and
        // divides by a further 10000; iLen - 3 is the length of the formatted text less three
        // characters.
        if (iDivide < iLen - 3 && iType < 2) {
            if (iType == 0) {
                iDivide--;
            }
            return WidthString(iType + 1, iDivide, v / 10000.0, sb);
        }
        // iRemain is the number of characters left over; less than 1 forces another level.
        int iRemain = iDivide - iLen + 3;
        if (iRemain < 1) {
            return WidthString(iType + 1, iDivide, v / 10000.0, sb);
        }
        // With exactly one spare character, the whole part rounded half up is shown.
        if (iRemain == 1) {
            sb.delete(0, sb.length());
            sb.append((long) (v + 0.5));
        } else {
            // With more room, one character goes to the decimal point and up to two digits to
            // decimals.
            iRemain = iRemain - 1;
            if (iRemain < 0)
                iDecimal = 0;
            else if (iRemain <= 2)
                iDecimal = iRemain;
            sb.delete(0, sb.length());
            PbSTD.DataToString(sb, nInt, iDecimal, 0);
        }
        return iType;
    }

    /**
     * Called only by IntToWidth_HK; it appends to sb without clearing it and climbs K, M, B levels
     * by dividing by 1000 until the integer part fits and is below 1000.
     */
    public static int WidthString_HK(int iType, int iDivide, double v, StringBuffer sb) {
        long nInt = (long) v;
        int iLen = PbSTD.getDataLength(nInt);

        if (iDivide >= iLen && v < 1000) {
            long nDec = 0;
            int iDecimalC1 = 2;
            int iDecimalC2 = 2;
            int gap = iDivide - iLen;
            // Million and billion levels keep decimals: one when only two spare characters or
            // fewer remain, two otherwise; the thousand level keeps only the truncated whole part.
            if (iType > 1 && gap <= 2) {
                nDec = (long) (v * 10000);
                iDecimalC1 = 1;
                PbSTD.DataToString(sb, nDec, iDecimalC1, 0);
            } else if (iType > 1 && gap > 2) {
                nDec = (long) (v * 10000);
                iDecimalC2 = 2;
                PbSTD.DataToString(sb, nDec, iDecimalC2, 0);
            } else {
                sb.append(nInt);
            }
            return iType;
        }
        if (iType == 0)
            iDivide--;
        // Level 3 is the highest; once there, the method returns without appending.
        if (iType >= 3)
            return iType;
        return WidthString_HK(iType + 1, iDivide, v / 1000.0, sb);
    }

    /**
     * Rounds v to units of iDivide and returns plain digits (no compaction); zero shows as "0"
     * only when isZeroAsZero is set, otherwise it shows the empty marker.
     */
    public static String getVolume(long v, int vu, int iDivide, boolean isZeroAsZero) {
        if (vu == 3) {
            // For market type 3, v is multiplied by iDivide and then rounded back by the same
            // divisor, which returns v unchanged for positive input while taking the
            // getStringByVolume path.
            return getStringByVolume(v * iDivide, vu, iDivide, 6, isZeroAsZero, false);
        }
        if (isZeroAsZero && v == 0) {
            return "0";
        }
        if (v == 0) {
            return VIEW_DEFAULT_EMPTY_PRICE;
        }
        if (iDivide <= 0) {
            iDivide = 100;
        }
        // Rounds half up for positive values: 250 with divisor 100 gives (250 + 50) / 100 = 3.
        v = (v + iDivide / 2) / iDivide;
        return new StringBuffer().append(v).toString();
    }

    public static int getColor(float v) {
        return getColor(v, 0.0f);
    }

    /**
     * Neutral when v1 is zero but v2 is not, so a missing value against a real reference shows
     * neutral even though it compares lower; otherwise greater is up, lower is down, equal is
     * neutral.
     */
    public static int getColor(float v1, float v2) {
        int c = PbThemeManager.getInstance().getEqualColor();
        if (v1 == 0 && v2 != 0) {
            c = PbThemeManager.getInstance().getEqualColor();
        } else if (v1 > v2) {
            c = PbThemeManager.getInstance().getUpColor();
        } else if (v1 < v2) {
            c = PbThemeManager.getInstance().getDownColor();
        }
        return c;
    }

    /**
     * Colors by sign alone: positive is up, negative is down, zero (and NaN, which fails every
     * test) is neutral.
     */
    public static int getFDYKColor(float v) {
        int c = PbThemeManager.getInstance().getEqualColor();
        if (v == 0) {
            c = PbThemeManager.getInstance().getEqualColor();
        } else if (v > 0) {
            c = PbThemeManager.getInstance().getUpColor();
        } else if (v < 0) {
            c = PbThemeManager.getInstance().getDownColor();
        }
        return c;
    }

    /**
     * Same rules as getColor(int, int), but the neutral cases use a fixed RGB color instead of the
     * theme's equal color.
     */
    public static int getTradeColor(int v1, int v2) {
        int c = Color.rgb(0x00, 0x49, 0xa4);
        if (v1 == 0 && v2 != 0) {
            c = Color.rgb(0x00, 0x49, 0xa4);
        } else if (v1 > v2) {
            c = PbThemeManager.getInstance().getUpColor();
        } else if (v1 < v2) {
            c = PbThemeManager.getInstance().getDownColor();
        }
        return c;
    }

    /**
     * Parses both strings as doubles; null, empty or unparseable input returns the fixed default
     * color.
     */
    public static int getTradeColor(String v1, String v2) {
        int c = Color.rgb(0x00, 0x49, 0xa4);
        if (v1 == null || v1.length() <= 0 || v2 == null || v2.length() <= 0) {
            return c;
        }
        try {
            double dv1 = Double.valueOf(v1);
            double dv2 = Double.valueOf(v2);
            if (dv1 == 0 && dv2 != 0) {
                c = Color.rgb(0x00, 0x49, 0xa4);
            } else if (dv1 > dv2) {
                c = PbThemeManager.getInstance().getUpColor();
            } else if (dv1 < dv2) {
                c = PbThemeManager.getInstance().getDownColor();
            }
        } catch (Exception e) {
            e.printStackTrace();
            c = Color.rgb(0x00, 0x49, 0xa4);
        }
        return c;
    }

    /**
     * Going through Double.toString rounds the shortest decimal form: 2.675 becomes 2.68 with
     * HALF_UP, whereas new BigDecimal(2.675) would hold the binary value just below 2.675 and give
     * 2.67.
     */
    public static double round(double v, int iDecimal) {
        if (iDecimal < 0)
            iDecimal = 0;
        BigDecimal b = new BigDecimal(Double.toString(v));
        return b.setScale(iDecimal, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Returns exactly iDecimal decimals, e.g. round("0", 3) gives "0.000"; text that BigDecimal
     * cannot parse throws NumberFormatException.
     */
    public static String round(String v, int iDecimal) {
        if (iDecimal < 0)
            iDecimal = 0;
        BigDecimal b = new BigDecimal(v);
        return b.setScale(iDecimal, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Formats an integer price scaled by iPriceRate; zero gives the empty marker, and a rate of 0
     * is treated as 10000.
     */
    public static String getStringByPrice(int v, int iLastPrice, int iPriceDecimal, int iPriceRate) {
        if (v == 0) {
            return VIEW_DEFAULT_EMPTY_PRICE;
        }
        if (iPriceRate == 0) {
            iPriceRate = 10000;
        }
        int iDecimalMax = 5;
        // Larger magnitudes allow fewer decimals: 12345678 is at least 10000000, so at most 3
        // decimals are shown even if the instrument's decimal count is 4.
        if (v >= 1000000000)
            iDecimalMax = 1;
        else if (v >= 100000000)
            iDecimalMax = 2;
        else if (v >= 10000000)
            iDecimalMax = 3;
        else if (v >= 1000000)
            iDecimalMax = 4;

        int iDecimal = 2;
        if (iPriceDecimal > iDecimalMax) {
            iPriceDecimal = iDecimalMax;
        }
        // A negative decimal count keeps the default of 2.
        if (iPriceDecimal >= 0) {
            iDecimal = iPriceDecimal;
            if (iDecimal == 0) {
                PbSTD.LongtoString(v);
            }
        }
        return PbSTD.DataToString(v, iDecimal, iPriceRate);
    }

    /**
     * 获取 涨跌幅
     * 结果为比例的万分之一单位
     *
     * @param iNow  涨跌值
     * @param iBase 基准价格
     * @return 涨跌幅
     */
    public static int getZDF(int iNow, int iBase) {
        // Returns the change ratio in units of 1/10000, rounded half away from zero; a zero base
        // yields 0.
        if (iBase == 0) {
            return 0;
        }
        // For example, 5 over 3 gives 16666.67 + 0.5, which truncates to 16667; -5 over 3 gives
        // -16666.67 - 0.5, which truncates to -16667.
        return (int) (iNow * 10000.0 / iBase + ((iNow > 0) ? 0.5 : -0.5));
    }

    /**
     * Despite its name, the first argument is the price change; iBase is the base price and iNow
     * the current price, which only matters for blanking a zero result.
     */
    public static String getZDF(int iZDF, int iBase, int iNow,
                                boolean isShowPercentMark, boolean isSigned) {
        return getZDFString(iZDF, iBase, iNow, isShowPercentMark, isSigned, true);
    }

    /**
     * bDash false turns a zero change into the empty marker. A zero ratio with a zero current
     * price is always the empty marker. isSigned false drops the sign, and isShowPercentMark adds
     * the percent sign.
     */
    public static String getZDFString(int iZDF, int iBase, int iNow,
                                      boolean isShowPercentMark, boolean isSigned, boolean bDash) {
        if (iZDF == 0 && !bDash) {
            return VIEW_DEFAULT_EMPTY_PRICE;
        }
        // Converts the change to a ratio in 1/10000 units, so a change of 250 on a base of 10000
        // becomes 250.
        int perR = getZDF(iZDF, iBase);
        // A zero ratio with no current price means there is no quote, so dashes are shown instead
        // of zero.
        if (perR == 0 && iNow == 0) {
            return VIEW_DEFAULT_EMPTY_PRICE;
        }
        if (!isSigned) {
            if (perR < 0) {
                perR = -perR;
            }
        }
        StringBuffer s = new StringBuffer();
        // Ratios of 1000 or more in either direction (10% and above in these units) get one
        // decimal instead of two, which keeps wide values narrower.
        if (perR >= 1000 || perR <= -1000) {
            PbSTD.DataToString(s, perR * 100L, 1, 0);
        } else {
            PbSTD.DataToString(s, perR * 100L, 2, 0);
        }
        if (isShowPercentMark) {
            s.append("%");
        }
        return s.toString();
    }

    /**
     * Zero gives the empty marker; any other value is scaled by 100 and given two decimals, with
     * the same units as getZDF's ratio.
     */
    public static String getZHENFU(int v, boolean isShowPercentMark) {
        if (v == 0) {
            return VIEW_DEFAULT_EMPTY_PRICE;
        }
        StringBuffer sb = new StringBuffer();
        PbSTD.DataToString(sb, v * 100L, 2, 0);
        if (isShowPercentMark) {
            sb.append("%");
        }
        return sb.toString();
    }

    public static String getHSL(double v, double b, boolean isShowPercentMark) {
        return getHSL(getHSL(v, b), isShowPercentMark);
    }

    /**
     * Turnover as a fraction: volume divided by base times 10000, e.g. 500000 over 100 gives 0.5;
     * a zero base returns 0, which the string overload shows as dashes.
     */
    public static double getHSL(double v, double b) {
        if (b == 0) {
            return 0;
        }
        return v / (b * 10000);
    }

    public static String getHSL(double v, boolean isShowPercentMark) {
        if (v == 0) {
            return VIEW_DEFAULT_EMPTY_PRICE;
        }
        StringBuffer s = new StringBuffer();
        // Multiplies by 100 before printing, so 0.5 becomes "50.00".
        s.append(String.format("%.2f", v * 100));

        if (isShowPercentMark) {
            s.append("%");
        }
        return s.toString();
    }

    /**
     * Ratio of v to b with two decimals, e.g. 12.5 over 0.5 gives "25.00"; a zero divisor or a
     * ratio of zero or less gives the empty marker.
     */
    public static String getSYL(double v, double b) {
        if (b == 0) {
            return VIEW_DEFAULT_EMPTY_PRICE;
        }
        return getSYL(v / b);
    }

    public static String getSYL(double v) {
        if (v <= 0) {
            return VIEW_DEFAULT_EMPTY_PRICE;
        }
        StringBuffer s = new StringBuffer();
        s.append(String.format("%.2f", v));
        return s.toString();
    }

    /**
     * For market type 3 the amount is rounded by iDivide here because IntToWidth_HK does not
     * divide; callers that pass 1 make this a no-op.
     */
    public static String getStringByAmount(long v, int vu, int iDivide, int iDecimal, boolean isZeroAsZero, boolean isIntToWidth) {
        if (isZeroAsZero && v == 0) {
            return "0";
        }
        if (vu == 3) {
            if (iDivide <= 0) {
                iDivide = 100;
            }
            v = (v + iDivide / 2) / iDivide;
        }
        return getStringByVolume(v, vu, iDivide, iDecimal, isZeroAsZero, isIntToWidth);
    }

    /**
     * Rounds to units of iDivide (100 if zero or less) and compacts with IntToWidth_Gu, where
     * iDecimal serves as the target width; vu does not affect the result.
     */
    public static String getStringByGu(long v, int vu, int iDivide, int iDecimal, boolean isZeroAsZero) {
        if (isZeroAsZero && v == 0) {
            return "0";
        }

        StringBuffer sb = new StringBuffer();
        if (iDivide <= 0) {
            iDivide = 100;
        }
        v = (v + iDivide / 2) / iDivide;
        IntToWidth_Gu(v, iDecimal, sb);
        if (v < 0) {
            sb.insert(0, "-");
        }
        return sb.toString();
    }

    /**
     * Returns v's decimal digits without scaling; apart from v, only isZeroAsZero affects the
     * result.
     */
    public static String getStringByGu_unprocess(long v, int vu, int iDivide, int iDecimal, boolean isZeroAsZero) {
        if (isZeroAsZero && v == 0) {
            return "0";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(v);
        return sb.toString();
    }

    public static String getStringByVolume(long v, int vu, int iDivide, int iDecimal, boolean isZeroAsZero, boolean isIntToWidth) {
        if (isZeroAsZero && v == 0) {
            return "0";
        }
        StringBuffer sb = new StringBuffer();
        if (!isIntToWidth) {
            if (iDivide <= 0) {
                iDivide = 100;
            }
            v = (v + iDivide / 2) / iDivide;
            // The magnitude is written here and the sign is added at the end, so both branches
            // place "-" the same way.
            sb.append((v < 0) ? -v : v);
        } else {
            if (vu == 3) {
                IntToWidth_HK(v, iDecimal, sb);
            } else {
                if (iDivide <= 0) {
                    iDivide = 100;
                }
                v = (v + iDivide / 2) / iDivide;
                // In compact mode zero shows the empty marker, while the plain branch writes "0".
                IntToWidth(v, iDecimal, sb);
            }
        }
        // Positive rounding example: 12345 with divisor 100 gives (12345 + 50) / 100 = 123.
        if (v < 0) {
            sb.insert(0, "-");
        }
        return sb.toString();
    }

    /**
     * 按第三个参数指定的小数位数格式化价格，第二个参数不参与计算
     */
    public static String getStringByFloatPrice(float value, int priceDecimal, int iShowDecimal) {
        // The doubled percent signs leave a literal %, so a count of 3 builds "%.3f" and 1.5
        // prints as "1.500".
        String format = String.format("%%.%df", iShowDecimal);
        return String.format(format, value);
    }

    public static String getStringByFloatPrice(float value, int priceDecimal) {
        String format = String.format("%%.%df", priceDecimal);
        return String.format(format, value);
    }

    /**
     * Converts an integer scaled by iRate to text; zero gives the empty marker unless isBlankZero
     * is true, in which case zero is formatted like any other value.
     */
    public static String getStringByInt(int iValue, int iDecimal, int iRate, boolean isBlankZero) {
        if (iValue == 0 && !isBlankZero) {
            return VIEW_DEFAULT_EMPTY_PRICE;
        }
        if (iRate == 0) {
            iRate = 10000;
        }
        StringBuffer s = new StringBuffer();
        if (iDecimal == 0) {
            // Rounds half away from zero to a whole number: 15000 at rate 10000 gives (15000 +
            // 5000) / 10000 = 2, and -15000 gives -2.
            s.append((iValue + (iValue > 0 ? iRate / 2 : -iRate / 2)) / iRate);
        } else {
            long dwDecimal = 10000;
            int iLen = PbSTD.getDataLength(iRate);
            if (iLen > 0) {
                // dwDecimal comes from PbSTD.getNumberPound with one less than the number of
                // digits in iRate.
                dwDecimal = PbSTD.getNumberPound(iLen - 1);
            }
            // dwDecimal is a long, so the product is computed in long arithmetic and cannot
            // overflow an int before the division by iRate.
            PbSTD.DataToString(s, iValue * dwDecimal / iRate, iDecimal, (int) dwDecimal);
        }

        return s.toString();
    }

    /**
     * Formats a value scaled by 1000000 with two decimals, rounding on the dropped digits; zero
     * returns "0.00".
     */
    public static String getStringByLongHu(long v) {
        if (v == 0) {
            return "0.00";
        }
        StringBuffer sb = new StringBuffer();
        if (v < 0) {
            sb.insert(0, "-");
            v *= -1;
        }
        // 第五、六位参与四舍五入
        v = ((v / 100 + 50) / 100);
        long iPriceInt = v / 100;
        long iPriceMiddle = v % 100;
        sb.append(iPriceInt).append('.');
        // Pads the cents so that 105 prints as "1.05" rather than "1.5".
        if (iPriceMiddle < 10) {
            sb.append('0');
        }
        sb.append(iPriceMiddle);
        return sb.toString();
    }

    /**
     * Wraps one field id under key "6", the shape each entry of the subscription array takes.
     */
    public static JSONObject buildFieldJson(String field) {
        JSONObject j = new JSONObject();
        j.put("6", field);
        return j;
    }

    /**
     * Builds the JSON subscription list of raw quote fields needed to display the given field ids,
     * so that views ask only for what their columns use.
     */
    public static String getHQSubscribeFieldNoArray(ArrayList<String> field) {
        ArrayList<String> newArray = new ArrayList<String>();
        // Three ids are always included whatever was requested.
        newArray.add("29");
        newArray.add("23");
        newArray.add("24");
        for (String s : field) {
            // Each requested id is parsed with PbSTD.StringToInt and expanded by the switch; ids
            // not listed add nothing.
            int fieldId = PbSTD.StringToInt(s);
            switch (fieldId) {
                case 14://量比
                    newArray.add("22");
                    newArray.add("1003");
                    newArray.add("35");
                    break;
                case 15:
                    newArray.add("35");
                    break;
                case 17://涨跌
                case 23:
                    newArray.add("40");
                    newArray.add("42");
                    break;
                case 18: // 均价
                    newArray.add("32");
                    break;
                case 25: //振幅
                    newArray.add("27");
                    newArray.add("28");
                    break;
                case 27:
                    newArray.add("64");
                    break;
                case 31: // 结算价
                    newArray.add("33");
                    break;
                case 75:
                    newArray.add("37");
                    break;
                case 72: // 买一价
                    newArray.add("40");
                    break;
                case 73: // 卖一价
                    newArray.add("42");
                    break;
                case 305:// 持仓量
                    newArray.add("39");
                    break;
                case 306:// 增仓
                    newArray.add("39");
                    newArray.add("25");
                    break;
                case 2: // 今开
                    newArray.add("26");
                    break;
                case 3: // 最高
                    newArray.add("27");
                    break;
                case 4: // 最低
                    newArray.add("28");
                    break;
                case 5: // 最新价
                    newArray.add("30");
                    newArray.add("31");
                    break;
                case 6: //成交量
                    newArray.add("35");
                    break;
                case 7: // 成交额
                    newArray.add("36");
                    break;
                case 8: // 现量
                    newArray.add("47");
                    break;
                case 60: // 买一量
                    newArray.add("41");
                    break;
                case 61: // 卖一量
                    newArray.add("43");
                    break;
                case 62:// 内盘
                    newArray.add("35");
                    newArray.add("37");
                    break;
                default:
                    break;
            }
        }
        // The HashSet removes ids that several display fields share, such as "35", but it also
        // drops insertion order, so the JSON order is unspecified.
        HashSet<String> h = new HashSet<String>(newArray);
        newArray.clear();
        newArray.addAll(h);
        JSONArray resArr = new JSONArray();
        for (String temp : newArray) {
            JSONObject j = buildFieldJson(temp);
            resArr.add(j);
        }
        // Each remaining id becomes {"6": id}; for input "5" and "2" the array holds the three
        // fixed ids plus "30", "31" and "26".
        return JSONArray.toJSONString(resArr);
    }

    /**
     * Colors text in three parts: before the first separator (only when frontColorId is non-null),
     * the single character at the separator, and everything after it; text must contain separator
     * for the span bounds to be valid.
     */
    public static SpannableString convertStringStyle(String text, String frontColorId, String backColorId, String separator) {
        int firstSlacePo = text.indexOf(separator);
        SpannableString span = new SpannableString(text);
        //设置字体颜色
        if (frontColorId != null) {
            span.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById(frontColorId)), 0, firstSlacePo,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Only the first character of the separator gets the fixed theme color, so a separator of
        // several characters colors its remainder with backColorId.
        span.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_6")), firstSlacePo,
                firstSlacePo + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById(backColorId)), firstSlacePo + 1,
                span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static int getColor(int v) {
        return getColor(v, 0);
    }

    /**
     * Same rules as getColor(float, float), for integers.
     */
    public static int getColor(int v1, int v2) {
        int c = PbThemeManager.getInstance().getEqualColor();
        if (v1 == 0 && v2 != 0) {
            c = PbThemeManager.getInstance().getEqualColor();
        } else if (v1 > v2) {
            c = PbThemeManager.getInstance().getUpColor();
        } else if (v1 < v2) {
            c = PbThemeManager.getInstance().getDownColor();
        }
        return c;
    }

    public static int getColorWhite(int v) {
        return getColorWhite(v, 0);
    }

    /**
     * The default off-white RGB color applies when v1 equals v2, including both zero; a zero v1
     * against a nonzero v2 uses the theme's equal color instead.
     */
    public static int getColorWhite(int v1, int v2) {
        int c = Color.rgb(0xec, 0xed, 0xef);
        if (v1 == 0 && v2 != 0) {
            c = PbThemeManager.getInstance().getEqualColor();
        } else if (v1 > v2) {
            c = PbThemeManager.getInstance().getUpColor();
        } else if (v1 < v2) {
            c = PbThemeManager.getInstance().getDownColor();
        }
        return c;
    }

    /**
     * Order status "3" uses the up color and "4" the down color (名称 已成 and 已撤 in getWtztName);
     * every other status is neutral.
     */
    public static int getWtztColor(String wtzt) {
        int c = PbThemeManager.getInstance().getEqualColor();
        if ("3".equalsIgnoreCase(wtzt)) {
            c = PbThemeManager.getInstance().getUpColor();
        } else if ("4".equalsIgnoreCase(wtzt)) {
            c = PbThemeManager.getInstance().getDownColor();
        }
        return c;
    }

    /**
     * Maps a value in [-100, 100] to fixed colors by band, with each boundary belonging to the
     * band nearer zero (20 is in the first positive band); values outside the range return -1,
     * which as an ARGB int is opaque white.
     */
    public static int getMMQColor(double v) {
        if (v == 0) {
            return Color.rgb(50, 50, 50);
        } else if (v > 0 && v <= 20) {
            return Color.rgb(90, 0, 0);
        } else if (v > 20 && v <= 40) {
            return Color.rgb(180, 0, 0);
        } else if (v > 40 && v <= 70) {
            return Color.rgb(255, 0, 0);
        } else if (v > 70 && v <= 100) {
            return Color.rgb(255, 0, 255);
        } else if (v >= -20 && v < 0) {
            return Color.rgb(0, 90, 0);
        } else if (v >= -40 && v < -20) {
            return Color.rgb(0, 180, 0);
        } else if (v >= -70 && v < -40) {
            return Color.rgb(0, 255, 0);
        } else if (v >= -100 && v < -70) {
            return Color.rgb(0, 255, 255);
        }
        return -1;
    }

    /**
     * Adds or subtracts one step from a decimal price string, rounds to maxDecimal places and
     * clamps negative results to zero; unparseable value text counts as 0.
     */
    public static String getPriceByStep(String value, float step, boolean addFlag, int maxDecimal) {
        if (maxDecimal < 0) {
            maxDecimal = 0;
        }
        BigDecimal vBigDecimal, stepBigDecimal;
        try {
            vBigDecimal = new BigDecimal(value);
        } catch (Exception e) {
            vBigDecimal = new BigDecimal("0");
        }
        if (step != 0) {
            try {
                // new BigDecimal(float) keeps the exact binary value, so 0.01f becomes
                // 0.00999999977...; the later setScale is what gives a clean result, e.g. "1.23"
                // plus that step rounds to "1.24".
                stepBigDecimal = new BigDecimal(step);
            } catch (Exception e) {
                stepBigDecimal = new BigDecimal("0");
            }
            if (addFlag) {
                vBigDecimal = vBigDecimal.add(stepBigDecimal);
            } else {
                vBigDecimal = vBigDecimal.subtract(stepBigDecimal);
            }
        }
        String bigStr = vBigDecimal.setScale(maxDecimal, BigDecimal.ROUND_HALF_UP)
                .toPlainString();
        // Only results that are still negative after rounding are replaced; a tiny negative that
        // rounds to zero is already "0.00" with no sign.
        if (bigStr.startsWith("-")) {
            // 结果为负时取0
            bigStr = new BigDecimal("0").setScale(maxDecimal, BigDecimal.ROUND_HALF_UP).toPlainString();
        }
        return bigStr;
    }

    /**
     * Plain float division by the rate (10000 if zero), e.g. 123456 becomes 12.3456; the decimal
     * count does not affect the result.
     */
    public static float getFloatPriceByInt(int iIntValue, int iDecimal, int iRate) {
        if (iRate == 0) {
            iRate = 10000;
        }
        return (float) iIntValue / iRate;
    }

    /**
     * Zero always returns "0.00%", even if the percent sign or plus sign is not requested; the
     * plus sign is added only for positive values.
     */
    public static String getRateLongHu(int v, boolean isShowPercentMark, boolean isAddPlusSign) {
        if (v == 0) {
            return "0.00%";
        }
        StringBuffer sb = new StringBuffer();
        // The cast to long comes before the multiplication, so large ratios cannot overflow int.
        PbSTD.DataToString(sb, (long) v * 100, 2, 0);
        if (isShowPercentMark) {
            sb.append("%");
        }
        if (isAddPlusSign) {
            if (v > 0) {
                sb.insert(0, "+");
            }
        }
        return sb.toString();
    }

    /**
     * Same scaling as getRateLongHu, but zero gives the empty marker and there is no plus sign.
     */
    public static String getRate(int v, boolean isShowPercentMark) {
        if (v == 0) {
            return VIEW_DEFAULT_EMPTY_PRICE;
        }
        StringBuffer sb = new StringBuffer();
        PbSTD.DataToString(sb, (long) v * 100, 2, 0);
        if (isShowPercentMark) {
            sb.append("%");
        }
        return sb.toString();
    }

    public static int getPankouColor(PbStockRecord stock, int fieldID) {
        return getColorByFieldID(stock, fieldID);
    }

    /**
     * Picks the color of a quote field by comparing it with the base price from getCustomZDPrice;
     * ids not handled keep the theme color "c_1_6".
     */
    public static int getColorByFieldID(PbStockRecord coreRecord, int fieldID) {
        int nColor = PbThemeManager.getInstance().getColorById("c_1_6");
        int iLastPrice = getCustomZDPrice(coreRecord);
        int iCoreNewPrice = coreRecord.HQRecord != null ? coreRecord.HQRecord.nLastPrice : 0;
        switch (fieldID) {
            case 2:
                if (coreRecord.HQRecord != null) {
                    nColor = getColor(coreRecord.HQRecord.nOpenPrice - iLastPrice);
                }
                break;
            case 3:
                if (coreRecord.HQRecord != null) {
                    nColor = getColor(coreRecord.HQRecord.nHighPrice - iLastPrice);
                }
                break;
            case 4:
                if (coreRecord.HQRecord != null) {
                    nColor = getColor(coreRecord.HQRecord.nLowPrice - iLastPrice);
                }
                break;
            case 5:
                // With no trade yet, the last price is set to the base, so the field shows
                // neutral.
                if (iCoreNewPrice == 0) {
                    iCoreNewPrice = iLastPrice;
                }
                nColor = getColor(iCoreNewPrice - iLastPrice);
                break;
            case 17:
            case 23:
            case 24:
                if (iCoreNewPrice == 0) {
                    // Before the first trade, a matching call-auction bid and ask (see
                    // checkIfJHJJ) stands in for the last price.
                    iCoreNewPrice = checkIfJHJJ(coreRecord, iLastPrice);
                }
                nColor = getColor(iCoreNewPrice - iLastPrice);
                break;
            case 18:
                if (coreRecord.HQRecord != null) {
                    nColor = getColor(coreRecord.HQRecord.nAveragePrice - iLastPrice);
                }
                break;
            case 75:
                nColor = getColor(1);
                break;
            case 40://委比
            case 41://委差
                if (coreRecord.HQRecord != null) {
                    int buyVolume = 0;
                    int sellVolume = 0;
                    // Sums the first five bid and ask levels, so both volume arrays need at least
                    // five entries; the sign of their difference sets the color.
                    for (int i = 0; i < 5; i++) {
                        buyVolume += coreRecord.HQRecord.buyVolume[i];
                        sellVolume += coreRecord.HQRecord.sellVolume[i];
                    }
                    nColor = getColor(buyVolume - sellVolume);
                }
                break;
            case 62:
            case 71:
                // These ids always use the down color and 75 and 70 always the up color, whatever
                // the data.
                nColor = getColor(-1);
                break;
            case 400: {
                // Sets the record's fShuiLv to 1 when it is zero or less, so this color lookup
                // changes the record for later readers.
                if (coreRecord.fShuiLv <= 0) {
                    coreRecord.fShuiLv = 1;
                }
                int newPrice = iCoreNewPrice == 0 ? iLastPrice : iCoreNewPrice;
                nColor = getColor((int) (newPrice * coreRecord.fShuiLv) - iLastPrice);
                break;
            }
            case 401:
                if (coreRecord.fShuiLv <= 0) {
                    coreRecord.fShuiLv = 1;
                }
                nColor = getColor((int) (iLastPrice * coreRecord.fShuiLv) - iLastPrice);
                break;
            case 70:
                nColor = getColor(1);
                break;
            case 72:
                if (coreRecord.HQRecord != null) {
                    iCoreNewPrice = coreRecord.HQRecord.buyPrice[0];
                    // A zero best bid or ask means there is no order at that level, so it shows
                    // neutral instead of being compared with the base.
                    if (iCoreNewPrice == 0) {
                        nColor = getColor(0);
                    } else {
                        nColor = getColor(iCoreNewPrice - iLastPrice);
                    }
                }
                break;
            case 73:
                if (coreRecord.HQRecord != null) {
                    iCoreNewPrice = coreRecord.HQRecord.sellPrice[0];
                    if (iCoreNewPrice == 0) {
                        nColor = getColor(0);
                    } else {
                        nColor = getColor(iCoreNewPrice - iLastPrice);
                    }
                }
                break;
            default:
                break;
        }
        return nColor;
    }

    /**
     * Loads an image from the app's assets and returns its alpha channel only, so callers tint it
     * with the paint color; a missing asset logs and returns null.
     */
    public static Bitmap getBitmapFromFile(Context ctx, String strFileName) {
        InputStream inputStream = null;
        try {
            inputStream = ctx.getResources().getAssets().open(strFileName);
        } catch (Exception e) {
            PbLog.e("PbMobile", "Icon File Not Found...");
            return null;
        }

        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, null);
        try {
            // Errors on closing the stream are ignored because the bitmap has already been
            // decoded.
            inputStream.close();
        } catch (Exception e) {
        }
        return bitmap.extractAlpha();
    }

    /**
     * Same as getBitmapFromFile, but it returns the decoded bitmap with its colors.
     */
    public static Bitmap getBitmapFromFile_NoAlpha(Context ctx, String strFileName) {
        InputStream inputStream = null;
        try {
            inputStream = ctx.getResources().getAssets().open(strFileName);
        } catch (Exception e) {
            PbLog.e("qlmobile", "Icon File Not Found...");
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, null);
        try {
            inputStream.close();
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Looks up the option's underlying in the global other-quote data and returns a fresh record
     * filled by that search, or localRecord if it is not found.
     */
    public static PbStockRecord getUnderlyingStockRecord(PbStockRecord stockRecord, PbStockRecord localRecord) {
        PbStockRecord unstockRecord = new PbStockRecord();
        if (stockRecord.OptionRecord == null) {
            // Gives stockRecord an empty OptionRecord when it has none, so the caller's record is
            // changed and the search runs with that empty record's market and code.
            stockRecord.OptionRecord = new PbOptionRecord();
        }
        PbHQDataOther mHQOthers = PbHQDataManager.getInstance().getHQData_Other();
        boolean bInRealHQDataOthers = mHQOthers.search(unstockRecord, stockRecord.OptionRecord.StockMarket, stockRecord.OptionRecord.StockCode);
        if (bInRealHQDataOthers) {
            return unstockRecord;
        }

        return localRecord;
    }

    public static String getStringByFieldID(PbStockRecord coreRecord, int fieldID) {
        return getStringByFieldID(coreRecord, fieldID, null);
    }

    public static String getStringByFieldID(PbStockRecord coreRecord, int fieldID, PbStockRecord unstockRecord) {
        return getStringByFieldID(coreRecord, fieldID, unstockRecord, false);
    }

    public static String getStringByFieldID(PbStockRecord coreRecord, PbStockBaseInfoRecord mStockBaseInfo, int fieldID) {
        return getStringByFieldID(coreRecord, mStockBaseInfo, fieldID, false);
    }

    /**
     * Routes a field to the overload that can compute it: fields that need base info go to the
     * base-info overload, and other fields go there too for bonds; everything else goes to the
     * overload that takes an underlying record.
     */
    public static String getStringByFieldIDAllMarket(PbStockRecord coreRecord, int fieldID, PbStockRecord unstockRecord,
                                                     PbStockBaseInfoRecord mStockBaseInfo) {
        if (coreRecord == null) {
            return VIEW_DEFAULT_EMPTY_PRICE;
        }
        switch (fieldID) {
            case 15:
            case 16:
            case 25:
            case 26:
            case 80:
            case 87:
            case 400:
            case 83:
            case 84:
            case 85:
                return getStringByFieldID(coreRecord, mStockBaseInfo, fieldID);
            default:
                if (!PbDataTools.isStockQiQuan(coreRecord.MarketID)
                        && !PbDataTools.isStockQHQiQuan(coreRecord.MarketID, coreRecord.GroupFlag)) {
                    if (PbDataTools.isStockZQ(coreRecord.MarketID)) {
                        // For bonds, fields not in the list above reach the base-info overload's
                        // default, which calls the plain overload without unstockRecord.
                        return getStringByFieldID(coreRecord, mStockBaseInfo, fieldID);
                    }
                    return getStringByFieldID(coreRecord, fieldID, unstockRecord);
                }
                return getStringByFieldID(coreRecord, fieldID, unstockRecord);
        }
    }

    /**
     * Fields 501 to 504 show 是/否 from extended info ("--" when that info is missing); 505 to 507
     * return a single-letter flag or ""; all other ids use the plain formatter without an
     * underlying record.
     */
    public static String getStringExByFieldID(PbStockRecord coreRecord, PbStockBaseInfoExRecord mStockBaseInfoEx, int fieldID) {
        if (coreRecord == null) {
            return VIEW_DEFAULT_EMPTY_PRICE;
        }
        switch (fieldID) {
            case 501:
                if (mStockBaseInfoEx == null) {
                    return "--";
                }
                return getYesNoCn(String.valueOf(mStockBaseInfoEx.NoProfit));
            case 502:
                if (mStockBaseInfoEx == null) {
                    return "--";
                }
                return getYesNoCn(String.valueOf(mStockBaseInfoEx.VotingRights));
            case 503:
                if (mStockBaseInfoEx == null) {
                    return "--";
                }
                return getYesNoCn(String.valueOf(mStockBaseInfoEx.Registration));
            case 504:
                if (mStockBaseInfoEx == null) {
                    return "--";
                }
                return getYesNoCn(String.valueOf(mStockBaseInfoEx.VIE));
            case 505:
                if (mStockBaseInfoEx == null) {
                    return "";
                }
                return getBothTrueFlag(String.valueOf(mStockBaseInfoEx.LendFundFlag), String.valueOf(mStockBaseInfoEx.LendStockFlag));
            case 506:
                if (mStockBaseInfoEx == null) {
                    return "";
                }
                return getKFlagSuffix(String.valueOf(mStockBaseInfoEx.SCFlag));
            case 507:
                if (mStockBaseInfoEx == null) {
                    return "";
                }
                return getZFlag(String.valueOf(mStockBaseInfoEx.Registration));
            default:
                return getStringByFieldID(coreRecord, fieldID, null);
        }
    }

    /**
     * Fields that need PbStockBaseInfoRecord; when a field needs a quote that is missing, the
     * switch breaks and returns "", while other ids go to the plain formatter.
     */
    public static String getStringByFieldID(PbStockRecord coreRecord, PbStockBaseInfoRecord mStockBaseInfo, int fieldID, boolean isAlwaysPlural) {
        if (coreRecord == null) {
            return VIEW_DEFAULT_EMPTY_PRICE;
        }

        switch (fieldID) {
            case 15: { // 换手率
                PbHQRecord hqRecord = coreRecord.HQRecord;
                if (hqRecord != null) {
                    // Turnover is volume against float capital; see getHSL(double, double) for the
                    // scaling.
                    return mStockBaseInfo == null ? VIEW_DEFAULT_EMPTY_PRICE : getHSL(hqRecord.volume, mStockBaseInfo.FlowCapital, true);
                }
                break;
            }
            case 16:
                //市盈率
                if (mStockBaseInfo == null || PbDataTools.isStockIndex(coreRecord.MarketID, coreRecord.GroupFlag)) {
                    return VIEW_DEFAULT_EMPTY_PRICE;
                }
                // Price to earnings: the last price as a float over ForecastAvgProfit; indexes
                // show dashes.
                return getSYL(getFloatPriceByFieldID(coreRecord, 5), mStockBaseInfo.ForecastAvgProfit);
            case 25://振幅
                if (coreRecord.HQRecord != null) {
                    int basePrice = PbDataTools.getLastBasePrice(coreRecord);
                    // Amplitude as the high ratio minus the low ratio: with base 10000, high 10500
                    // and low 9800 the ratios are 500 and -200, so getZHENFU receives 700.
                    return getZHENFU(getZDF(coreRecord.HQRecord.nHighPrice - basePrice, basePrice)
                            - getZDF(coreRecord.HQRecord.nLowPrice - basePrice, basePrice), true);
                }
                break;
            case 26:
                if (mStockBaseInfo == null || PbDataTools.isStockIndex(coreRecord.MarketID, coreRecord.GroupFlag)) {
                    return VIEW_DEFAULT_EMPTY_PRICE;
                }
                return getSYL(getFloatPriceByFieldID(coreRecord, 5), mStockBaseInfo.AvgNetAssets);
            case 80: { //流通市值
                PbHQRecord hqRecord = coreRecord.HQRecord;
                if (hqRecord != null) {
                    // Float capital is scaled by 10000 and truncated to long before compact amount
                    // formatting, with the market id as the unit type and a divisor of 1.
                    return mStockBaseInfo == null ? VIEW_DEFAULT_EMPTY_PRICE : getStringByAmount((long) (mStockBaseInfo.FlowCapital * 10000.0), hqRecord.MarketID, 1, 6, false, true);
                }
                break;
            }
            case 87:
                if (mStockBaseInfo == null || PbDataTools.isStockIndex(coreRecord.MarketID, coreRecord.GroupFlag)) {
                    return VIEW_DEFAULT_EMPTY_PRICE;
                }
                return String.format("%.2f", mStockBaseInfo.AvgNetAssets);
            case 400:
                // Multiplies the last price by the fixed factor in the code and formats it with
                // two decimals.
                return String.format("%.2f", getFloatPriceByFieldID(coreRecord, 5) * 1.17);
            case 83: { //总市值
                PbHQRecord hqRecord = coreRecord.HQRecord;
                if (hqRecord != null) {
                    return mStockBaseInfo == null ? VIEW_DEFAULT_EMPTY_PRICE : getStringByAmount((long) (mStockBaseInfo.TotalCapital * 10000.0), hqRecord.MarketID, 1, 6, false, true);
                }
                break;
            }
            case 84:
                if (coreRecord.HQRecord != null) {
                    // Market value is the last price times capital times 10000; isAlwaysPlural
                    // chooses compact or plain output.
                    return mStockBaseInfo == null || PbDataTools.isStockIndex(coreRecord.MarketID, coreRecord.GroupFlag) ? VIEW_DEFAULT_EMPTY_PRICE
                            : getStringByAmount((long) (getPriceByFieldNo(5, coreRecord) * mStockBaseInfo.FlowCapital * 10000.0), coreRecord.HQRecord.MarketID, 1, 6, false, isAlwaysPlural);
                }
                break;
            case 85:
                if (coreRecord.HQRecord != null) {
                    return mStockBaseInfo == null || PbDataTools.isStockIndex(coreRecord.MarketID, coreRecord.GroupFlag) ? VIEW_DEFAULT_EMPTY_PRICE
                            : getStringByAmount((long) (getPriceByFieldNo(5, coreRecord) * mStockBaseInfo.TotalCapital * 10000.0), coreRecord.HQRecord.MarketID, 1, 6, false, isAlwaysPlural);
                }
                break;
            default:
                return getStringByFieldID(coreRecord, fieldID, null);
        }
        return "";
    }

    public static String getStringByFieldID(PbStockRecord coreRecord, int fieldID, PbStockRecord unstockRecord, boolean isAlwaysPlural) {
        PbStockRecord underlyingRecord = unstockRecord;
        switch (fieldID) {
            case 1: // 昨收
                if (coreRecord != null) {
                    PbHQRecord hqRecord1 = coreRecord.HQRecord;
                    if (hqRecord1 != null) {
                        // Price fields pass isBlankZero false, so a zero price shows dashes; a
                        // missing quote returns "", except the last price, which returns dashes.
                        return getStringByInt(hqRecord1.nLastClose, coreRecord.PriceDecimal, coreRecord.PriceRate, false);
                    }
                }
                return "";
            case 2: // 今开
                if (coreRecord != null) {
                    PbHQRecord hqRecord2 = coreRecord.HQRecord;
                    if (hqRecord2 != null) {
                        return getStringByInt(hqRecord2.nOpenPrice, coreRecord.PriceDecimal, coreRecord.PriceRate, false);
                    }
                }
                return "";
            case 3:// 最高
                if (coreRecord != null) {
                    PbHQRecord hQRecord = coreRecord.HQRecord;
                    if (hQRecord != null) {
                        return getStringByInt(hQRecord.nHighPrice, coreRecord.PriceDecimal, coreRecord.PriceRate, false);
                    }
                }
                return "";
            case 4:// 最低
                if (coreRecord != null) {
                    PbHQRecord hQRecord = coreRecord.HQRecord;
                    if (hQRecord != null) {
                        return getStringByInt(hQRecord.nLowPrice, coreRecord.PriceDecimal, coreRecord.PriceRate, false);
                    }
                }
                return "";
            case 5:// 最新
                if (coreRecord != null) {
                    PbHQRecord hqRecord = coreRecord.HQRecord;
                    if (hqRecord != null) {
                        return getStringByInt(hqRecord.nLastPrice, coreRecord.PriceDecimal, coreRecord.PriceRate, false);
                    }
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            case 6: // 成交量
                if (coreRecord != null) {
                    PbHQRecord hqRecord4 = coreRecord.HQRecord;
                    if (hqRecord4 != null) {
                        // Volume uses the instrument's VolUnit as the divisor and the market id as
                        // the unit type.
                        return getStringByVolume((long) hqRecord4.volume,
                                hqRecord4.MarketID, coreRecord.VolUnit, 6,
                                false, isAlwaysPlural);
                    }
                }
                return "";
            case 7: // 成交额
                if (coreRecord != null) {
                    PbHQRecord hqRecord5 = coreRecord.HQRecord;
                    if (hqRecord5 != null) {
                        // Amount is always compact and is not divided, since the divisor is 1.
                        return getStringByAmount((long) hqRecord5.amount,
                                hqRecord5.MarketID, 1, 6,
                                false, true);
                    }
                }
                return "";
            case 8: // 现量
                if (coreRecord != null) {
                    PbHQRecord hqRecord6 = coreRecord.HQRecord;
                    if (hqRecord6 != null) {
                        return getStringByVolume(hqRecord6.nCurrentVolume,
                                hqRecord6.MarketID, coreRecord.VolUnit, 6,
                                false, isAlwaysPlural);
                    }
                }
                return "";
            case 9://市场
                if (coreRecord != null) {
                    return String.valueOf(coreRecord.MarketID);
                }
                return "";
            case 10://合约
                if (coreRecord != null) {
                    // Options, bonds, sector and plain indexes show the internal ContractID; other
                    // instruments prefer the exchange code when it is present.
                    if (PbDataTools.isStockQiQuan(coreRecord.MarketID) || PbDataTools.isStockZQ(coreRecord.MarketID, coreRecord.GroupFlag) ||
                            PbDataTools.isStockBKIndex(coreRecord.MarketID, coreRecord.GroupFlag) || PbDataTools.isStockIndex(coreRecord.MarketID, coreRecord.GroupFlag)) {
                        return coreRecord.ContractID;
                    } else {
                        return coreRecord.ExchContractID == null || coreRecord.ExchContractID.isEmpty() ? coreRecord.ContractID : coreRecord.ExchContractID;
                    }
                }
                return "";
            case 12: //名称
            case 22:
                if (coreRecord != null) {
                    return coreRecord.ContractName;
                }
                return "";
            case 14: { // 量比
                if (coreRecord == null) {
                    return "";
                }
                PbHQRecord hqRecord = coreRecord.HQRecord;
                if (hqRecord == null) {
                    return "";
                }
                // Written with a negation so that NaN also counts as no five-day average.
                if (!(hqRecord.Avg5Volume > 0)) {
                    return VIEW_DEFAULT_EMPTY_PRICE;
                }
                // 当前分钟
                int time = getMinutesFromStart(hqRecord.nUpdateTime / 1000, coreRecord);
                if (time <= 0)
                    return VIEW_DEFAULT_EMPTY_PRICE;
                int totalMin = getWorkTime(coreRecord);
                // Volume per minute scaled to the full session, over the five-day average: 60000 /
                // 60 * 240 / 120000 = 2.00.
                float liangBi = (float) ((hqRecord.volume / time * totalMin)
                        / hqRecord.Avg5Volume);
                return String.format("%.2f", liangBi);
            }
            case 17: {//涨跌
                if (coreRecord != null && coreRecord.HQRecord != null) {
                    int basePrice = getCustomZDPrice(coreRecord);
                    int newPrice = coreRecord.HQRecord.nLastPrice;
                    // With a real last price, a zero change is formatted like any other value;
                    // with only the auction fallback, a zero change shows dashes.
                    boolean isBlankZero = true;
                    if (newPrice == 0) {
                        newPrice = checkIfJHJJ(coreRecord, basePrice);
                        isBlankZero = false;
                    }
                    return getStringByInt(newPrice - basePrice, coreRecord.PriceDecimal, coreRecord.PriceRate, isBlankZero);
                }
                return "";
            }
            case 18: //均价
                if (coreRecord != null && coreRecord.HQRecord != null) {
                    return getStringByInt(coreRecord.HQRecord.nAveragePrice, coreRecord.PriceDecimal, coreRecord.PriceRate, false);
                }
                return "";
            case 23: {//涨跌幅
                if (coreRecord != null && coreRecord.HQRecord != null) {
                    int basePrice = getCustomZDPrice(coreRecord);
                    int newPrice = coreRecord.HQRecord.nLastPrice;
                    if (newPrice == 0) {
                        newPrice = checkIfJHJJ(coreRecord, basePrice);
                    }
                    // The change ratio is signed and carries a percent sign; the current price
                    // lets a stock with no quote show dashes.
                    return getZDF(newPrice - basePrice, basePrice, newPrice, true, true);
                }
                return "";
            }
            case 24: {//涨跌幅 带正号
                if (coreRecord != null && coreRecord.HQRecord != null) {
                    int basePrice = getCustomZDPrice(coreRecord);
                    int newPrice = coreRecord.HQRecord.nLastPrice;
                    boolean isBlankZero = true;
                    if (newPrice == 0) {
                        newPrice = checkIfJHJJ(coreRecord, basePrice);
                        isBlankZero = false;
                    }
                    int deltaInt = newPrice - basePrice;
                    String referString = getZDFString(deltaInt, basePrice, newPrice, true, true, isBlankZero);
                    if (deltaInt > 0) {
                        // The plus sign is added after formatting, and only for positive changes.
                        referString = "+" + referString;
                    }
                    return referString;
                }
                return "";
            }
            case 25: {//振幅
                if (coreRecord != null && coreRecord.HQRecord != null) {
                    int basePrice = PbDataTools.getLastBasePrice(coreRecord);
                    // Here the amplitude is (high - low) over the base directly, with the base
                    // also passed as the current price, so it shows dashes only when the range and
                    // the base are both zero.
                    return getZDF(coreRecord.HQRecord.nHighPrice - coreRecord.HQRecord.nLowPrice, basePrice, basePrice, true, true);
                }
                return "";
            }
            case 27: //5分钟涨速
                if (coreRecord != null) {
                    if (PbDataTools.isStockIndex(coreRecord.MarketID, coreRecord.GroupFlag)) {
                        return VIEW_DEFAULT_EMPTY_PRICE;
                    }
                    if (coreRecord.HQRecord != null) {
                        // The rate is already a percentage; %% prints a literal percent sign.
                        return String.format("%.2f%%", coreRecord.HQRecord.Min5UpRate);
                    }
                }
                return "";
            case 31://结算价
                if (coreRecord != null) {
                    PbHQRecord hqRecord1 = coreRecord.HQRecord;
                    if (hqRecord1 != null) {
                        return getStringByInt(hqRecord1.nClearPrice, coreRecord.PriceDecimal, coreRecord.PriceRate, false);
                    }
                }
                return "";
            case 32: {//涨跌 带正号
                if (coreRecord != null && coreRecord.HQRecord != null) {
                    int basePrice = getCustomZDPrice(coreRecord);
                    int newPrice = coreRecord.HQRecord.nLastPrice;
                    boolean isBlankZero = true;
                    if (newPrice == 0) {
                        newPrice = checkIfJHJJ(coreRecord, basePrice);
                        isBlankZero = false;
                    }
                    int deltaInt = newPrice - basePrice;
                    String referString = getStringByInt(deltaInt, coreRecord.PriceDecimal, coreRecord.PriceRate, isBlankZero);
                    if (deltaInt > 0) {
                        referString = "+" + referString;
                    }
                    return referString;
                }
                return "";
            }
            case 33: //合约乘数
                if (coreRecord != null) {
                    return String.valueOf(coreRecord.Multiplier);
                }
                // Missing data here uses five dashes rather than VIEW_DEFAULT_EMPTY_PRICE.
                return "-----";
            case 34: //前结算价
                if (coreRecord != null && coreRecord.HQRecord != null) {
                    // Exact BigDecimal division rounded half up to 4 decimals, e.g. 123456 over
                    // 10000 gives "12.3456"; PriceRate must be nonzero or BigDecimal throws.
                    return divide("" + coreRecord.HQRecord.nVRefPrice, "" + coreRecord.PriceRate, 4, true);
                }
                return "-----";
            case 35: {// 最大熔断价
                if (coreRecord != null && coreRecord.HQRecord != null) {
                    // The fuse limits use the minimum tick from trade data and are rounded half up
                    // to 4 decimals.
                    String fltPrice = getMinReduce(coreRecord);
                    return getMaxFusePrice(coreRecord, fltPrice, 4, true);
                }
                return "-----";
            }
            case 36: {// 最小熔断价
                if (coreRecord != null && coreRecord.HQRecord != null) {
                    String fltPrice = getMinReduce(coreRecord);
                    return getMinFusePrice(coreRecord, fltPrice, true, 4, true);
                }
                return "-----";
            }
            case 40: {//委比
                if (coreRecord != null && coreRecord.HQRecord != null) {
                    double buyVolume = 0;
                    double sellVolume = 0;
                    for (int i = 0; i < 5; i++) {
                        buyVolume += coreRecord.HQRecord.buyVolume[i];
                        sellVolume += coreRecord.HQRecord.sellVolume[i];
                    }
                    double dWBC = buyVolume + sellVolume;
                    // Bid/ask imbalance as a percentage: bids 300 and asks 100 give (300 - 100) *
                    // 100 / 400 = 50, printed "50.00%"; an empty book or a zero imbalance returns
                    // "".
                    double dwBL = (buyVolume - sellVolume) * 100;//放大100 后面%
                    double dwb = dwBL / dWBC;
                    if ((dWBC != 0) && (dwBL != 0)) {
                        return String.format("%.2f%%", dwb);
                    }
                }
                return "";
            }
            case 41: {//委差
                if (coreRecord != null && coreRecord.HQRecord != null) {
                    int buy = 0;
                    int sell = 0;
                    for (int i = 0; i < 5; i++) {
                        buy += coreRecord.HQRecord.buyVolume[i];
                        sell += coreRecord.HQRecord.sellVolume[i];
                    }
                    // The difference can be negative; getStringByVolume adds the sign.
                    return getStringByVolume(buy - sell, coreRecord.HQRecord.MarketID,
                            coreRecord.VolUnit, 6, false, isAlwaysPlural);
                }
                return "";
            }
            case 42: {// 上涨家数
                if (coreRecord != null) {
                    PbIndexRecord mIndexRecord = coreRecord.IndexRecord;
                    if (mIndexRecord != null) {
                        return String.format("%d", mIndexRecord.RaiseNum);
                    }
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            }
            case 43: {// 平盘家数
                if (coreRecord != null) {
                    PbIndexRecord mIndexRecord = coreRecord.IndexRecord;
                    if (mIndexRecord != null) {
                        int RaiseNum = mIndexRecord.RaiseNum;
                        int DownNum = mIndexRecord.DownNum;
                        // The number of flat issues is derived as the total count minus rising and
                        // falling.
                        int hfs = mIndexRecord.CalcNum - DownNum - RaiseNum;
                        return String.format("%d", hfs);
                    }
                }
                return "";
            }
            case 44: {// 下跌家数
                if (coreRecord != null) {
                    PbIndexRecord mIndexRecord = coreRecord.IndexRecord;
                    if (mIndexRecord != null) {
                        return String.format("%d", mIndexRecord.DownNum);
                    }
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            }
            case 60:
                if (coreRecord != null) {
                    PbHQRecord hqRecord11 = coreRecord.HQRecord;
                    if (hqRecord11 != null) {
                        return getStringByVolume(hqRecord11.buyVolume[0],
                                hqRecord11.MarketID, coreRecord.VolUnit, 6,
                                false, isAlwaysPlural);
                    }
                }
                return "";
            case 61:
                if (coreRecord != null) {
                    PbHQRecord hqRecord12 = coreRecord.HQRecord;
                    if (hqRecord12 != null) {
                        return getStringByVolume(hqRecord12.sellVolume[0],
                                hqRecord12.MarketID, coreRecord.VolUnit, 6,
                                false, isAlwaysPlural);
                    }
                }
                return "";
            case 62://内盘
                if (coreRecord != null) {
                    PbHQRecord hQRecord3 = coreRecord.HQRecord;
                    if (hQRecord3 != null) {
                        // Inner volume is total volume minus dWPL, which field 75 shows on its
                        // own; both always use plain output.
                        return getStringByVolume((long) (hQRecord3.volume - hQRecord3.dWPL),
                                hQRecord3.MarketID, coreRecord.VolUnit, 6,
                                false, false);
                    }
                }
                return "";
            case 70://涨停
                if (coreRecord != null) {
                    PbHQRecord hqRecord13 = coreRecord.HQRecord;
                    if (hqRecord13 != null) {
                        return getStringByInt(hqRecord13.nUpperLimit, coreRecord.PriceDecimal, coreRecord.PriceRate, false);
                    }
                }
                return "";
            case 71://跌停
                if (coreRecord != null) {
                    PbHQRecord hqRecord14 = coreRecord.HQRecord;
                    if (hqRecord14 != null) {
                        return getStringByInt(hqRecord14.nLowerLimit, coreRecord.PriceDecimal, coreRecord.PriceRate, false);
                    }
                }
                return "";
            case 72://买一价
                if (coreRecord != null) {
                    PbHQRecord hqRecord15 = coreRecord.HQRecord;
                    if (hqRecord15 != null) {
                        return getStringByInt(hqRecord15.buyPrice[0], coreRecord.PriceDecimal, coreRecord.PriceRate, false);
                    }
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            case 73://卖一价
                if (coreRecord != null) {
                    PbHQRecord hqRecord16 = coreRecord.HQRecord;
                    if (hqRecord16 != null) {
                        return getStringByInt(hqRecord16.sellPrice[0], coreRecord.PriceDecimal, coreRecord.PriceRate, false);
                    }
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            case 75://外盘
                if (coreRecord != null) {
                    PbHQRecord hqRecord = coreRecord.HQRecord;
                    if (hqRecord != null) {
                        return getStringByVolume((long) hqRecord.dWPL, hqRecord.MarketID, coreRecord.VolUnit, 6,
                                false, false);
                    }
                }
                return "";
            case 163:
                if (coreRecord != null) {
                    PbHQRecord hqRecord = coreRecord.HQRecord;
                    if (hqRecord != null) {
                        return getStringByInt(hqRecord.nLastClear, coreRecord.PriceDecimal, coreRecord.PriceRate, false);
                    }
                }
                return "";
            case 3201: //历史波动率
                if (coreRecord != null && coreRecord.OptionRecord != null) {
                    // DecimalFormat's percent pattern multiplies by 100, so 0.2345 prints as
                    // "23.45%".
                    return new DecimalFormat("0.00%").format(coreRecord.OptionRecord.HisVolatility);
                }
                return "";
            case 300: {//杠杆比率
                // The option fields from here on read coreRecord.OptionRecord without a null check
                // on coreRecord, so callers must pass a record.
                if (unstockRecord == null) {
                    underlyingRecord = getUnderlyingStockRecord(coreRecord, unstockRecord);
                }
                if (coreRecord.OptionRecord != null && underlyingRecord != null && underlyingRecord.HQRecord != null) {
                    float underlyingPrice = getPriceByFieldNo(5, underlyingRecord);
                    float optionPrice = getPriceByFieldNo(5, coreRecord);
                    // Leverage is underlying price over option price, e.g. 3.0 / 0.15 = 20.00; a
                    // zero option price gives 0 and then "--".
                    float fLeverage = optionPrice != 0 ? underlyingPrice / optionPrice : 0;
                    if (fLeverage == 0) {
                        return "--";
                    }
                    return String.format("%.2f", fLeverage);
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            }
            case 301: {//实际杠杆
                if (unstockRecord == null) {
                    underlyingRecord = getUnderlyingStockRecord(coreRecord, unstockRecord);
                }
                if (coreRecord.OptionRecord != null && underlyingRecord != null && underlyingRecord.HQRecord != null) {
                    float underlyingPrice = getPriceByFieldNo(5, underlyingRecord);
                    float optionPrice = getPriceByFieldNo(5, coreRecord);
                    float fLeverage = optionPrice != 0 ? underlyingPrice / optionPrice : 0;
                    if (coreRecord.OptionRecord == null) {
                        return VIEW_DEFAULT_EMPTY_PRICE;
                    }
                    // Effective leverage multiplies by the delta text from field 314, which is
                    // parsed back; if it parses to 0 the stored Delta is used.
                    float fDelta = PbSTD.StringToValue(getStringByFieldID(coreRecord, 314, underlyingRecord));
                    return String.format("%.2f", fLeverage * (fDelta == 0 ? coreRecord.OptionRecord.Delta : fDelta));
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            }
            case 302: {//内在价值
                if (unstockRecord == null) {
                    underlyingRecord = getUnderlyingStockRecord(coreRecord, unstockRecord);
                }
                float underlyingPrice = getPriceByFieldNo(5, underlyingRecord);
                PbOptionRecord optionRecord = coreRecord.OptionRecord;
                if (optionRecord != null && underlyingRecord != null && underlyingRecord.HQRecord != null) {
                    float executePrice = optionRecord.StrikePrice;
                    float dwNZJZ;
                    // Intrinsic value: a call (0) is S - K and a put (1) is K - S, so a call with
                    // S 3.2 and K 3.0 gives "0.2000"; values of zero or less print "-".
                    if (optionRecord.OptionCP == 0) {
                        dwNZJZ = underlyingPrice - executePrice;
                    } else if (optionRecord.OptionCP == 1) {
                        dwNZJZ = executePrice - underlyingPrice;
                    } else {
                        dwNZJZ = 0;
                    }
                    if (dwNZJZ > 0) {
                        return String.format("%.4f", dwNZJZ);
                    }
                    return "-";
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            }
            case 303: {//时间价值
                if (unstockRecord == null) {
                    underlyingRecord = getUnderlyingStockRecord(coreRecord, unstockRecord);
                }
                float underlyingPrice = getPriceByFieldNo(5, underlyingRecord);
                PbOptionRecord optionRecord = coreRecord.OptionRecord;
                if (optionRecord != null && underlyingRecord != null && underlyingRecord.HQRecord != null) {
                    float executePrice = optionRecord.StrikePrice;
                    float dwNZJZ;
                    if (optionRecord.OptionCP == 0) {
                        dwNZJZ = underlyingPrice - executePrice;
                    } else if (optionRecord.OptionCP == 1) {
                        dwNZJZ = executePrice - underlyingPrice;
                    } else {
                        dwNZJZ = 0;
                    }
                    // Time value is the option price minus the intrinsic value floored at zero:
                    // 0.25 - 0.20 = "0.0500".
                    float fIntrinsic = !(dwNZJZ < 0) ? dwNZJZ : 0;
                    return String.format("%.4f", getPriceByFieldNo(5, coreRecord) - fIntrinsic);
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            }
            case 304: {//溢价率
                // Uses the looked-up underlying only when none was supplied; a zero underlying
                // price skips to the four-dash literal.
                float underlyingPrice = getPriceByFieldNo(5, unstockRecord == null ? getUnderlyingStockRecord(coreRecord, unstockRecord) : underlyingRecord);
                if (underlyingPrice != 0) {
                    PbOptionRecord optionRecord = coreRecord.OptionRecord;
                    if (optionRecord != null) {
                        float executePrice = optionRecord.StrikePrice;
                        float optionPrice = getPriceByFieldNo(5, coreRecord);
                        float dYJL = 0;
                        byte optionCP = coreRecord.OptionRecord.OptionCP;
                        if (optionCP == 0) {
                            // Call premium is (P + K) / S - 1: P 0.1, K 3.0 and S 3.0 give 0.0333,
                            // shown as "3.33" after scaling by 100.
                            dYJL = (optionPrice + executePrice) / underlyingPrice - 1;
                        } else if (optionCP == 1) {
                            dYJL = 1 - (executePrice - optionPrice) / underlyingPrice;
                        }
                        return String.format("%.2f", dYJL * 100);
                    }
                }
                return "----";
            }
            case 305: //持仓量
                if (coreRecord != null) {
                    PbHQRecord hqRecord17 = coreRecord.HQRecord;
                    if (hqRecord17 != null) {
                        return getStringByVolume((long) hqRecord17.dOpenInterest,
                                hqRecord17.MarketID, coreRecord.VolUnit, 6,
                                false, isAlwaysPlural);
                    }
                }
                return "";
            case 306: //增仓
                if (coreRecord != null) {
                    PbHQRecord hqRecord18 = coreRecord.HQRecord;
                    if (hqRecord18 != null) {
                        double openInterest = hqRecord18.dOpenInterest;
                        double lastOpenInterest = hqRecord18.dLastOpenInterest;
                        // A zero change is returned as "0" directly; in compact mode
                        // getStringByVolume would otherwise show dashes.
                        if (openInterest - lastOpenInterest == 0) {
                            return "0";
                        }
                        return getStringByVolume((long) (openInterest - lastOpenInterest),
                                hqRecord18.MarketID, coreRecord.VolUnit, 6,
                                false, isAlwaysPlural);
                    }
                }
                return "";
            case 307: {//行权价
                if (unstockRecord == null) {
                    underlyingRecord = getUnderlyingStockRecord(coreRecord, unstockRecord);
                }
                // The strike uses the underlying's decimal count, or 4 when no underlying is
                // available.
                String format = String.format("%%.%df", underlyingRecord != null ? (int) underlyingRecord.PriceDecimal : 4);
                PbOptionRecord optionRecord = coreRecord.OptionRecord;
                return optionRecord != null ? String.format(format, optionRecord.StrikePrice) : VIEW_DEFAULT_EMPTY_PRICE;
            }
            case 308: //行权日
                if (coreRecord != null && coreRecord.OptionRecord != null) {
                    // The date is stored as a year-month-day integer; formatDateFromINT does not
                    // zero-pad month or day.
                    return formatDateFromINT(coreRecord.OptionRecord.StrikeDate);
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            case 309: {
                // Same formula as intrinsic value, but signed with two decimals and using only a
                // supplied underlying, with no lookup.
                if (coreRecord.OptionRecord != null && unstockRecord != null && unstockRecord.HQRecord != null) {
                    float underlyingPrice = getPriceByFieldNo(5, unstockRecord);
                    PbOptionRecord optionRecord = coreRecord.OptionRecord;
                    float executePrice = optionRecord.StrikePrice;
                    float dwNZJZ = 0;
                    if (optionRecord.OptionCP == 0) {
                        dwNZJZ = underlyingPrice - executePrice;
                    } else if (optionRecord.OptionCP == 1) {
                        dwNZJZ = executePrice - underlyingPrice;
                    }
                    return String.format("%.2f", dwNZJZ);
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            }
            case 310:
                if (coreRecord != null && coreRecord.HQRecord != null) {
                    double dLiquidity = coreRecord.HQRecord.dLiquidity;
                    if (dLiquidity == 0) {
                        return "--";
                    }
                    return String.format("%.2f", dLiquidity);
                }
                return "";
            case 311: {
                float optionPrice = getPriceByFieldNo(5, coreRecord);
                PbOptionRecord optionRecord = coreRecord.OptionRecord;
                if (optionRecord == null) {
                    return "--";
                }
                // Option price times StrikeUnit gives the value of one contract.
                return String.format("%.2f", optionPrice * optionRecord.StrikeUnit);
            }
            case 312: {
                PbOptionRecord optionRecord = coreRecord.OptionRecord;
                if (optionRecord != null && optionRecord.StrikeUnit != 0) {
                    if (unstockRecord == null) {
                        underlyingRecord = getUnderlyingStockRecord(coreRecord, unstockRecord);
                    }
                    if (coreRecord.OptionRecord != null && underlyingRecord != null && underlyingRecord.HQRecord != null) {
                        float underlyingPrice = getPriceByFieldNo(5, underlyingRecord);
                        float optionPrice = getPriceByFieldNo(5, coreRecord);
                        float executePrice = coreRecord.OptionRecord.StrikePrice;
                        double strikeYears = getYearsDruationFromToday(coreRecord.OptionRecord.StrikeDate);
                        // Futures options use adjust 2 and all other options 0, for every
                        // PbFinanceModel call in this switch.
                        int adjust = PbDataTools.isStockQHQiQuan(coreRecord.MarketID, coreRecord.GroupFlag) ? 2 : 0;
                        PbOptionRecord option = coreRecord.OptionRecord;
                        double dProbability = 0.0;
                        if (option.OptionCP == 0) {
                            // A call counts from strike plus premium up to a fixed upper bound,
                            // and a put from a fixed lower bound up to strike minus premium; the
                            // result is shown as a percentage.
                            dProbability = PbFinanceModel.GetPIRProbability(adjust, underlyingPrice, 9999.0, executePrice + optionPrice,
                                    option.HisVolatility, m_dRateWithoutRisk, strikeYears);
                        } else if (option.OptionCP == 1) {
                            dProbability = PbFinanceModel.GetPIRProbability(adjust, underlyingPrice, executePrice - optionPrice, 0.001,
                                    option.HisVolatility, m_dRateWithoutRisk, strikeYears);
                        }
                        return String.format("%.2f", dProbability * 100.0);
                    }
                    return VIEW_DEFAULT_EMPTY_PRICE;
                }
                return "--";
            }
            case 313:
                return "--";
            case 314: {// Delta
                if (coreRecord.OptionRecord == null) {
                    return VIEW_DEFAULT_EMPTY_PRICE;
                }
                if (unstockRecord == null) {
                    // An empty record is the lookup fallback here, so underlyingRecord is not null
                    // afterwards and the result depends on whether it holds a quote.
                    underlyingRecord = getUnderlyingStockRecord(coreRecord, new PbStockRecord());
                }
                int adjust = PbDataTools.isStockQHQiQuan(coreRecord.MarketID, coreRecord.GroupFlag) ? 2 : 0;
                if (underlyingRecord == null) {
                    return String.format("%.4f", coreRecord.OptionRecord.Delta);
                }
                if (underlyingRecord.HQRecord != null) {
                    float underlyingPrice = getPriceByFieldNo(5, underlyingRecord);
                    PbOptionRecord option = coreRecord.OptionRecord;
                    double strikeYears = getYearsDruationFromToday(option.StrikeDate);
                    return String.format("%.4f", (float) PbFinanceModel.GetOptionDelta(option.OptionCP, adjust, underlyingPrice,
                            option.StrikePrice, option.HisVolatility, m_dRateWithoutRisk, strikeYears));
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            }
            case 315: {// Gamma
                if (coreRecord.OptionRecord == null) {
                    return VIEW_DEFAULT_EMPTY_PRICE;
                }
                if (unstockRecord == null) {
                    // Unlike delta, gamma passes null as the fallback, so a failed lookup shows
                    // the stored Gamma value.
                    underlyingRecord = getUnderlyingStockRecord(coreRecord, unstockRecord);
                }
                int adjust = PbDataTools.isStockQHQiQuan(coreRecord.MarketID, coreRecord.GroupFlag) ? 2 : 0;
                if (underlyingRecord == null) {
                    return String.format("%.4f", coreRecord.OptionRecord.Gamma);
                }
                if (underlyingRecord.HQRecord != null) {
                    float underlyingPrice = getPriceByFieldNo(5, underlyingRecord);
                    PbOptionRecord option = coreRecord.OptionRecord;
                    double strikeYears = getYearsDruationFromToday(option.StrikeDate);
                    return String.format("%.4f", (float) PbFinanceModel.GetOptionGamma(option.OptionCP, adjust, underlyingPrice,
                            option.StrikePrice, option.HisVolatility, m_dRateWithoutRisk, strikeYears));
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            }
            case 316: {// Theta
                if (coreRecord.OptionRecord == null) {
                    return VIEW_DEFAULT_EMPTY_PRICE;
                }
                if (unstockRecord == null) {
                    underlyingRecord = getUnderlyingStockRecord(coreRecord, new PbStockRecord());
                }
                int adjust = PbDataTools.isStockQHQiQuan(coreRecord.MarketID, coreRecord.GroupFlag) ? 2 : 0;
                if (underlyingRecord == null) {
                    return String.format("%.4f", coreRecord.OptionRecord.Theta);
                }
                if (underlyingRecord.HQRecord != null) {
                    float underlyingPrice = getPriceByFieldNo(5, underlyingRecord);
                    PbOptionRecord option = coreRecord.OptionRecord;
                    double strikeYears = getYearsDruationFromToday(option.StrikeDate);
                    // Theta from the model is divided by 365 to give a daily figure.
                    return String.format("%.4f", (float) PbFinanceModel.GetOptionTheta(option.OptionCP, adjust, underlyingPrice,
                            option.StrikePrice, option.HisVolatility, m_dRateWithoutRisk, strikeYears) / 365.0f);
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            }
            case 317: {// Rho
                if (coreRecord.OptionRecord == null) {
                    return VIEW_DEFAULT_EMPTY_PRICE;
                }
                if (unstockRecord == null) {
                    underlyingRecord = getUnderlyingStockRecord(coreRecord, new PbStockRecord());
                }
                int adjust = PbDataTools.isStockQHQiQuan(coreRecord.MarketID, coreRecord.GroupFlag) ? 2 : 0;
                if (underlyingRecord == null) {
                    return String.format("%.4f", coreRecord.OptionRecord.Rho);
                }
                if (underlyingRecord.HQRecord != null) {
                    float underlyingPrice = getPriceByFieldNo(5, underlyingRecord);
                    PbOptionRecord option = coreRecord.OptionRecord;
                    double strikeYears = getYearsDruationFromToday(option.StrikeDate);
                    return String.format("%.4f", (float) PbFinanceModel.GetOptionRho(option.OptionCP, adjust, underlyingPrice,
                            option.StrikePrice, option.HisVolatility, m_dRateWithoutRisk, strikeYears));
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            }
            case 318: {// Vega
                if (coreRecord.OptionRecord == null) {
                    return VIEW_DEFAULT_EMPTY_PRICE;
                }
                if (unstockRecord == null) {
                    underlyingRecord = getUnderlyingStockRecord(coreRecord, unstockRecord);
                }
                int adjust = PbDataTools.isStockQHQiQuan(coreRecord.MarketID, coreRecord.GroupFlag) ? 2 : 0;
                if (underlyingRecord == null) {
                    return String.format("%.4f", coreRecord.OptionRecord.Vega);
                }
                if (underlyingRecord.HQRecord != null) {
                    float underlyingPrice = getPriceByFieldNo(5, underlyingRecord);
                    PbOptionRecord option = coreRecord.OptionRecord;
                    double strikeYears = getYearsDruationFromToday(option.StrikeDate);
                    // Vega from the model is divided by 100 before printing.
                    return String.format("%.4f", (float) PbFinanceModel.GetOptionVega(option.OptionCP, adjust, underlyingPrice,
                            option.StrikePrice, option.HisVolatility, m_dRateWithoutRisk, strikeYears) / 100.0f);
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            }
            case 319: {//理论价值
                int adjust = PbDataTools.isStockQHQiQuan(coreRecord.MarketID, coreRecord.GroupFlag) ? 2 : 0;
                if (unstockRecord == null) {
                    // The empty-record fallback keeps underlyingRecord non-null, because the check
                    // below reads its HQRecord without a null test.
                    underlyingRecord = getUnderlyingStockRecord(coreRecord, new PbStockRecord());
                }
                float underlyingPrice = getPriceByFieldNo(5, underlyingRecord);
                PbOptionRecord optionRecord = coreRecord.OptionRecord;
                if (optionRecord != null && underlyingRecord.HQRecord != null) {
                    double strikeYears = getYearsDruationFromToday(optionRecord.StrikeDate);
                    PbOptionRecord option = coreRecord.OptionRecord;
                    return String.format("%.4f", PbFinanceModel.GetOptionBSPrice(option.OptionCP, adjust, underlyingPrice,
                            optionRecord.StrikePrice, option.HisVolatility, m_dRateWithoutRisk, strikeYears));
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            }
            case 320: {//隐含波动率
                int adjust = PbDataTools.isStockQHQiQuan(coreRecord.MarketID, coreRecord.GroupFlag) ? 2 : 0;
                if (unstockRecord == null) {
                    underlyingRecord = getUnderlyingStockRecord(coreRecord, unstockRecord);
                }
                if (coreRecord.OptionRecord != null && underlyingRecord != null && underlyingRecord.HQRecord != null) {
                    float underlyingPrice = getPriceByFieldNo(5, underlyingRecord);
                    float optionPrice = getPriceByFieldNo(5, coreRecord);
                    PbOptionRecord option = coreRecord.OptionRecord;
                    double strikeYears = getYearsDruationFromToday(option.StrikeDate);
                    // HisVolatility is passed along with the observed option price; the resulting
                    // volatility prints as a percentage.
                    double dVolatility = PbFinanceModel.GetImpliedVolatility(option.OptionCP, adjust, underlyingPrice,
                            option.StrikePrice, option.HisVolatility, m_dRateWithoutRisk, strikeYears, optionPrice);
                    return new DecimalFormat("0.00%").format(dVolatility);
                }
                return VIEW_DEFAULT_EMPTY_PRICE;
            }
            case 400:
                if (coreRecord != null) {
                    PbHQRecord hqRecord17 = coreRecord.HQRecord;
                    if (hqRecord17 != null) {
                        // Like the color lookup, this sets fShuiLv on the record to 1 when it is
                        // not positive.
                        if (coreRecord.fShuiLv <= 0) {
                            coreRecord.fShuiLv = 1;
                        }
                        return getStringByInt((int) (hqRecord17.nLastPrice * coreRecord.fShuiLv), coreRecord.PriceDecimal, coreRecord.PriceRate, false);
                    }
                }
                return "";
            case 401: {
                int iJSPrice = PbDataTools.getLastBasePrice(coreRecord);
                if (coreRecord.fShuiLv <= 0) {
                    coreRecord.fShuiLv = 1;
                }
                return getStringByInt((int) (iJSPrice * coreRecord.fShuiLv), coreRecord.PriceDecimal, coreRecord.PriceRate, false);
            }
            case 402: //虚实度
                if (coreRecord != null && coreRecord.OptionRecord != null && unstockRecord != null) {
                    // Needs a supplied underlying; the moneyness fraction is printed as a
                    // percentage.
                    double xsdDouble = getXSDDouble(coreRecord, unstockRecord);
                    return new DecimalFormat("0.00%").format(xsdDouble);
                }
                return "";
            default:
                return "";
        }
    }

    /**
     * 集合竞价期间买一价与卖一价相等时返回该价格，否则返回传入的基准价
     */
    public static int checkIfJHJJ(PbStockRecord coreStockRecord, int baseline) {
        // A missing record, missing quote, a zero on either side, or unequal bid and ask all
        // return baseline; for example bid and ask both 1050 give 1050.
        if (coreStockRecord == null) {
            return baseline;
        }
        PbHQRecord mHQRecord = coreStockRecord.HQRecord;

        if (mHQRecord == null) {
            return baseline;
        }
        int buyPr = mHQRecord.buyPrice[0];
        int soldPr = mHQRecord.sellPrice[0];
        if (buyPr == 0 || soldPr == 0 || buyPr != soldPr) {
            return baseline;
        }
        return buyPr;
    }

    /**
     * Returns the base price for change figures: each instrument category has its own setting in
     * PbGlobalData, where 1 is last settlement, 0 last close and 2 today's open.
     */
    public static int getCustomZDPrice(PbStockRecord item) {
        int iLastPrice = 0;
        if (item != null && item.HQRecord != null) {
            // Categories are tested in order, futures and futures options first, so an instrument
            // that matches several takes the first branch.
            if (PbDataTools.isStockQH(item.HQRecord.MarketID, item.GroupFlag) || PbDataTools.isStockQHQiQuan(item.HQRecord.MarketID, item.GroupFlag)) {
                //期货
                int iQHZDF = PbGlobalData.getInstance().getZDPriceType("QH");
                if (iQHZDF == 1) {
                    iLastPrice = item.HQRecord.nLastClear;
                } else if (iQHZDF == 0) {
                    iLastPrice = item.HQRecord.nLastClose;
                } else if (iQHZDF == 2) {
                    iLastPrice = item.HQRecord.nOpenPrice;
                }
            } else if (PbDataTools.isStockWP(item.HQRecord.MarketID, item.GroupFlag)) {
                //外盘
                int iWPZDF = PbGlobalData.getInstance().getZDPriceType("WP");
                if (iWPZDF == 1) {
                    iLastPrice = item.HQRecord.nLastClear;
                } else if (iWPZDF == 0) {
                    iLastPrice = item.HQRecord.nLastClose;
                } else if (iWPZDF == 2) {
                    iLastPrice = item.HQRecord.nOpenPrice;
                }
            } else if (PbDataTools.isStockXH(item.HQRecord.MarketID, item.GroupFlag)) {
                //现货
                int iXHZDF = PbGlobalData.getInstance().getZDPriceType("XH");
                if (iXHZDF == 1) {
                    iLastPrice = item.HQRecord.nLastClear;
                } else if (iXHZDF == 0) {
                    iLastPrice = item.HQRecord.nLastClose;
                } else if (iXHZDF == 2) {
                    iLastPrice = item.HQRecord.nOpenPrice;
                }
            } else if (PbDataTools.isStockZQ(item.HQRecord.MarketID, item.GroupFlag)) {
                //债券
                int iZQZDF = PbGlobalData.getInstance().getZDPriceType("ZQ");
                // Bonds have no settlement option; a setting of 1 leaves 0 and falls through to
                // the default base.
                if (iZQZDF == 0) {
                    iLastPrice = item.HQRecord.nLastClose;
                } else if (iZQZDF == 2) {
                    iLastPrice = item.HQRecord.nOpenPrice;
                }
            } else if (PbDataTools.isStockQiQuan(item.HQRecord.MarketID)) {
                //期权
                int iQQZDF = PbGlobalData.getInstance().getZDPriceType("QQ");
                if (iQQZDF == 1) {
                    iLastPrice = item.HQRecord.nLastClear;
                } else if (iQQZDF == 0) {
                    iLastPrice = item.HQRecord.nLastClose;
                } else if (iQQZDF == 2) {
                    iLastPrice = item.HQRecord.nOpenPrice;
                }
            } else {
                //其他
                int isOtherZDF = PbGlobalData.getInstance().getZDPriceType("OTHERS");
                if (isOtherZDF == 1) {
                    iLastPrice = item.HQRecord.nLastClear;
                } else if (isOtherZDF == 0) {
                    iLastPrice = item.HQRecord.nLastClose;
                } else if (isOtherZDF == 2) {
                    iLastPrice = item.HQRecord.nOpenPrice;
                }
            }
        }
        // An unknown setting or a zero chosen price (such as open before trading) uses
        // PbDataTools.getLastBasePrice; a null item also goes there.
        if (iLastPrice == 0) {
            //获取涨跌的基准价
            iLastPrice = PbDataTools.getLastBasePrice(item);
        }
        return iLastPrice;
    }

    //获取k线对比价格 根据涨跌 对比基准价
    public static int getCustomZDComparePriceForKLine(PbStockRecord item, PbKLineRecord hsItem, PbKLineRecord nHSItem) {
        int iLastPrice = 0;
        if (item != null && item.HQRecord != null && hsItem != null) {
            if (PbDataTools.isStockQH(item.HQRecord.MarketID, item.GroupFlag) || PbDataTools.isStockQHQiQuan(item.HQRecord.MarketID, item.GroupFlag)) {
                //期货
                int iQHZDF = PbGlobalData.getInstance().getZDPriceType("QH");
                if (iQHZDF == 1) {
                    iLastPrice = hsItem.clearPrice;
                } else if (iQHZDF == 0) {
                    iLastPrice = hsItem.close;
                } else if (iQHZDF == 2) {
                    iLastPrice = nHSItem.open;
                }
            } else if (PbDataTools.isStockWP(item.HQRecord.MarketID, item.GroupFlag)) {
                //外盘
                int iWPZDF = PbGlobalData.getInstance().getZDPriceType("WP");
                if (iWPZDF == 1) {
                    iLastPrice = hsItem.clearPrice;
                } else if (iWPZDF == 0) {
                    iLastPrice = hsItem.close;
                } else if (iWPZDF == 2) {
                    iLastPrice = nHSItem.open;
                }
            } else if (PbDataTools.isStockXH(item.HQRecord.MarketID, item.GroupFlag)) {
                //现货
                int iXHZDF = PbGlobalData.getInstance().getZDPriceType("XH");
                if (iXHZDF == 1) {
                    iLastPrice = hsItem.clearPrice;
                } else if (iXHZDF == 0) {
                    iLastPrice = hsItem.close;
                } else if (iXHZDF == 2) {
                    iLastPrice = nHSItem.open;
                }
            } else if (PbDataTools.isStockZQ(item.HQRecord.MarketID, item.GroupFlag)) {
                //债券
                int iZQZDF = PbGlobalData.getInstance().getZDPriceType("ZQ");
                if (iZQZDF == 0) {
                    iLastPrice = hsItem.close;
                } else if (iZQZDF == 2) {
                    iLastPrice = nHSItem.open;
                }
            } else if (PbDataTools.isStockQiQuan(item.HQRecord.MarketID)) {
                //期权
                int iQQZDF = PbGlobalData.getInstance().getZDPriceType("QQ");
                if (iQQZDF == 1) {
                    iLastPrice = hsItem.clearPrice;
                } else if (iQQZDF == 0) {
                    iLastPrice = hsItem.close;
                } else if (iQQZDF == 2) {
                    iLastPrice = nHSItem.open;
                }
            } else if (PbDataTools.isVIXIndex(item.MarketID)) {
                // VIX-type indexes ignore the settings and always use the previous bar's close.
                iLastPrice = hsItem.close;
            } else {
                //其他
                int isOtherZDF = PbGlobalData.getInstance().getZDPriceType("OTHERS");
                if (isOtherZDF == 1) {
                    iLastPrice = hsItem.clearPrice;
                } else if (isOtherZDF == 0) {
                    iLastPrice = hsItem.close;
                } else if (isOtherZDF == 2) {
                    iLastPrice = nHSItem.open;
                }
            }
        }
        if (iLastPrice == 0) {
            //获取涨跌的基准价
            iLastPrice = PbDataTools.getLastBasePriceWithPreKLine(item, hsItem);
        }
        return iLastPrice;
    }

    //获取分时对比价格 根据涨跌 对比基准价
    public static int getCustomZDComparePriceForTrend(PbStockRecord item, PbTrendRecord item0) {
        int iLastPrice = 0;
        if (item != null && item.HQRecord != null && item0 != null) {
            // Today's open from the quote applies only when the quote and the trend share a trade
            // date; otherwise the setting of 2 leaves 0 and the default base is used.
            boolean bNewData = (item.HQRecord.nTradeDate == item0.tradeDate);
            if (PbDataTools.isStockQH(item.HQRecord.MarketID, item.GroupFlag) || PbDataTools.isStockQHQiQuan(item.HQRecord.MarketID, item.GroupFlag)) {
                //期货
                int iQHZDF = PbGlobalData.getInstance().getZDPriceType("QH");
                if (iQHZDF == 1) {
                    iLastPrice = item0.lastClear;
                } else if (iQHZDF == 0) {
                    iLastPrice = item0.lastClose;
                } else if (iQHZDF == 2 && bNewData) {
                    iLastPrice = item.HQRecord.nOpenPrice;
                }
            } else if (PbDataTools.isStockWP(item.HQRecord.MarketID, item.GroupFlag)) {
                //外盘
                int iWPZDF = PbGlobalData.getInstance().getZDPriceType("WP");
                if (iWPZDF == 1) {
                    iLastPrice = item0.lastClear;
                } else if (iWPZDF == 0) {
                    iLastPrice = item0.lastClose;
                } else if (iWPZDF == 2 && bNewData) {
                    iLastPrice = item.HQRecord.nOpenPrice;
                }
            } else if (PbDataTools.isStockXH(item.HQRecord.MarketID, item.GroupFlag)) {
                //现货
                int iXHZDF = PbGlobalData.getInstance().getZDPriceType("XH");
                if (iXHZDF == 1) {
                    iLastPrice = item0.lastClear;
                } else if (iXHZDF == 0) {
                    iLastPrice = item0.lastClose;
                } else if (iXHZDF == 2 && bNewData) {
                    iLastPrice = item.HQRecord.nOpenPrice;
                }
            } else if (PbDataTools.isStockZQ(item.HQRecord.MarketID, item.GroupFlag)) {
                //债券
                int iZQZDF = PbGlobalData.getInstance().getZDPriceType("ZQ");
                if (iZQZDF == 0) {
                    iLastPrice = item0.lastClose;
                } else if (iZQZDF == 2 && bNewData) {
                    iLastPrice = item.HQRecord.nOpenPrice;
                }
            } else if (PbDataTools.isStockQiQuan(item.HQRecord.MarketID)) {
                //期权
                int iQQZDF = PbGlobalData.getInstance().getZDPriceType("QQ");
                if (iQQZDF == 1) {
                    iLastPrice = item0.lastClear;
                } else if (iQQZDF == 0) {
                    iLastPrice = item0.lastClose;
                } else if (iQQZDF == 2 && bNewData) {
                    iLastPrice = item.HQRecord.nOpenPrice;
                }
            } else {
                //其他
                int isOtherZDF = PbGlobalData.getInstance().getZDPriceType("OTHERS");
                if (isOtherZDF == 1) {
                    iLastPrice = item0.lastClear;
                } else if (isOtherZDF == 0) {
                    iLastPrice = item0.lastClose;
                } else if (isOtherZDF == 2 && bNewData) {
                    iLastPrice = item.HQRecord.nOpenPrice;
                }
            }
        }
        if (iLastPrice == 0) {
            //获取涨跌的基准价
            iLastPrice = PbDataTools.getLastBasePriceForTrend(item, item0);
        }
        return iLastPrice;
    }

    /**
     * Premium rate in percent for option price dXSPrice, using the same formulas as field 304; a
     * zero underlying price falls back to its base price, and a missing OptionRecord returns 0.
     */
    public static float getYJL(float dXSPrice, PbStockRecord option, PbStockRecord underlying) {
        float dBDJHJJ = getPriceByFieldNo(5, underlying);
        if (dBDJHJJ == 0) {
            dBDJHJJ = PbDataTools.getLastBasePrice(underlying);
        }
        float dYJL = 0;

        if (option != null && option.OptionRecord != null) {
            float fStrikePrice = option.OptionRecord.StrikePrice;
            byte fOptionCP = option.OptionRecord.OptionCP;

            if (fOptionCP == 0)
                dYJL = (fStrikePrice + dXSPrice) / dBDJHJJ - 1;
            else if (fOptionCP == 1)
                dYJL = 1 - (fStrikePrice - dXSPrice) / dBDJHJJ;
        }
        return dYJL * 100;
    }

    /**
     * In the money means strike below the underlying for a call and above it for a put; equality
     * counts as not in the money.
     */
    public static boolean isRealValueOPtion(PbStockRecord optionRecord, PbStockRecord underlyingRecord) {
        float dBDJHJJ = getPriceByFieldNo(5, underlyingRecord);
        if (dBDJHJJ == 0) {
            dBDJHJJ = PbDataTools.getLastBasePrice(underlyingRecord);
        }
        boolean isInTheMoney = false;

        if (optionRecord != null && optionRecord.OptionRecord != null) {
            float fStrikePrice = optionRecord.OptionRecord.StrikePrice;
            byte fOptionCP = optionRecord.OptionRecord.OptionCP;

            if (fOptionCP == 0) {
                if (fStrikePrice < dBDJHJJ) {
                    isInTheMoney = true;
                }
            } else if (fOptionCP == 1) {
                if (fStrikePrice > dBDJHJJ) {
                    isInTheMoney = true;
                }
            }
        }
        return isInTheMoney;
    }

    /**
     * Moneyness in percent: a call is (S - K) / K and a put (K - S) / S, so a call with S 3.3 and
     * K 3.0 gives 10.0.
     */
    public static float getXZD(PbStockRecord optionRecord, PbStockRecord underlyingRecord) {
        float dBDJHJJ = getPriceByFieldNo(5, underlyingRecord);
        if (dBDJHJJ == 0) {
            dBDJHJJ = PbDataTools.getLastBasePrice(underlyingRecord);
        }
        float moneyness = 0;

        if (optionRecord != null && optionRecord.OptionRecord != null) {
            float fStrikePrice = optionRecord.OptionRecord.StrikePrice;
            byte fOptionCP = optionRecord.OptionRecord.OptionCP;

            if (fOptionCP == 0)
                moneyness = (dBDJHJJ - fStrikePrice) / fStrikePrice;
            else if (fOptionCP == 1)
                moneyness = (fStrikePrice - dBDJHJJ) / dBDJHJJ;
        }
        return moneyness * 100;
    }

    /**
     * Fraction form of getXZD without the factor of 100; any OptionCP other than 0 is treated as a
     * put, and optionRecord.OptionRecord must be non-null.
     */
    public static double getXSDDouble(PbStockRecord optionRecord, PbStockRecord underlyingRecord) {
        float dBDJHJJ = getPriceByFieldNo(5, underlyingRecord);
        if (dBDJHJJ == 0) {
            dBDJHJJ = PbDataTools.getLastBasePrice(underlyingRecord);
        }
        double moneyness;
        double fStrikePrice = optionRecord.OptionRecord.StrikePrice;
        byte fOptionCP = optionRecord.OptionRecord.OptionCP;

        if (fOptionCP == 0) {
            moneyness = (dBDJHJJ - fStrikePrice) / fStrikePrice;
        } else {
            moneyness = (fStrikePrice - dBDJHJJ) / dBDJHJJ;
        }
        return moneyness;
    }

    //行权剩余天数
    public static int getDaysDruationFromToday(int strikeDays) {
        // Calendar.MONTH is zero-based, hence the +1; the strike integer is split as year = n /
        // 10000, month = (n / 100) % 100 and day = n % 100.
        Calendar date = Calendar.getInstance();
        int nYear = date.get(Calendar.YEAR);
        int nMonth = date.get(Calendar.MONTH) + 1;
        int nDay = date.get(Calendar.DAY_OF_MONTH);
        int nStrikeYear = strikeDays / 10000;
        int nStrikeMonth = (strikeDays / 100) % 100;
        int nStrikeDay = strikeDays % 100;
        return PbFinanceModel.getGapCount(nYear, nMonth, nDay, nStrikeYear, nStrikeMonth, nStrikeDay);
    }

    public static double getYearDurationFromTwoDays(int fromDate, int toDate) {
        int nYear = fromDate / 10000;
        int nMonth = (fromDate / 100) % 100;
        int nDay = fromDate % 100;
        int nToYear = toDate / 10000;
        int nToMonth = (toDate / 100) % 100;
        int nToDay = toDate % 100;
        double dayGapCount = PbFinanceModel.TimeDruation2Days(nYear, nMonth, nDay, nToYear, nToMonth, nToDay);
        // The day count is made inclusive with +1 and converted to years over 365 days.
        return (dayGapCount + 1) / 365.0;
    }

    public static double getYearsDruationFromToday(int strikeDays) {
        Calendar date = Calendar.getInstance();
        int nYear = date.get(Calendar.YEAR);
        int nMonth = date.get(Calendar.MONTH) + 1;
        int nDay = date.get(Calendar.DAY_OF_MONTH);
        int nStrikeYear = strikeDays / 10000;
        int nStrikeMonth = (strikeDays / 100) % 100;
        int nStrikeDay = strikeDays % 100;
        return PbFinanceModel.TimeDruation2Years(nYear, nMonth, nDay, nStrikeYear, nStrikeMonth, nStrikeDay);
    }

    // 必须是当月
    public static boolean isStrikeDateInMonth(int strikeDays) {
        Calendar date = Calendar.getInstance();
        int nYear = date.get(Calendar.YEAR);
        int nMonth = date.get(Calendar.MONTH) + 1;
        int nDay = date.get(Calendar.DAY_OF_MONTH);
        int nStrikeYear = strikeDays / 10000;
        int nStrikeMonth = (strikeDays / 100) % 100;
        int nStrikeDay = strikeDays % 100;

        boolean isInMonth = false;
        // True only when the strike falls in the current year and month and has not yet passed;
        // the strike day itself counts.
        if ((nYear == nStrikeYear) && (nMonth == nStrikeMonth)) {
            if (nDay <= nStrikeDay) {
                isInMonth = true;
            }
        }
        return isInMonth;
    }

    public static boolean isNowTimeExpired(int year, int month, int day, int hour, int minute, int second, long lOffset) {
        Calendar date = Calendar.getInstance();
        // Calendar months are zero-based, so month is shifted; the milliseconds field keeps the
        // current value because set does not clear it.
        date.set(year, month - 1, day, hour, minute, second);
        long lExpireTime = date.getTimeInMillis() + lOffset;
        return System.currentTimeMillis() > lExpireTime;
    }

    /**
     * True when now is strictly after tradeDate plus startTime and no later than tradeDate plus
     * endTime; tradeDate is "yyyyMMdd" and times are "HHmm", with empty times defaulting to 0900
     * and 1530.
     */
    public static boolean isTradeDateTime(String tradeDate, String startTime, String endTime) {
        if (tradeDate.isEmpty()) {
            return false;
        }
        if (startTime.isEmpty()) {
            startTime = "0900";
        }
        if (endTime.isEmpty()) {
            endTime = "1530";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        Date now = new Date(System.currentTimeMillis());
        try {
            Date start = format.parse(tradeDate + startTime);
            Date end = format.parse(tradeDate + endTime);
            if (now.after(start)) {
                return now.before(end) || now.equals(end);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns a field as a float by formatting it with getStringByPrice and parsing the text back,
     * so the value is rounded to the displayed decimals; ids not handled leave "" for parsing.
     */
    public static float getPriceByFieldNo(int fieldID, PbStockRecord stock) {
        String price = "";
        if (stock != null && stock.HQRecord != null) {
            if (fieldID == 1) {
                price = getStringByPrice(stock.HQRecord.nLastClose, stock.HQRecord.nLastPrice, stock.PriceDecimal, stock.PriceRate);
            } else if (fieldID == 2) {
                price = getStringByPrice(stock.HQRecord.nOpenPrice, stock.HQRecord.nLastPrice, stock.PriceDecimal, stock.PriceRate);
            } else if (fieldID == 3) {
                price = getStringByPrice(stock.HQRecord.nHighPrice, stock.HQRecord.nLastPrice, stock.PriceDecimal, stock.PriceRate);
            } else if (fieldID == 4) {
                price = getStringByPrice(stock.HQRecord.nLowPrice, stock.HQRecord.nLastPrice, stock.PriceDecimal, stock.PriceRate);
            } else if (fieldID == 5) { // 最新
                // With no trade yet the last price is replaced by the base price, so option
                // calculations still get a nonzero underlying.
                int iNowPrice = (stock.HQRecord.nLastPrice == 0) ? (PbDataTools.getLastBasePrice(stock)) : stock.HQRecord.nLastPrice;
                price = getStringByPrice(iNowPrice, iNowPrice, stock.PriceDecimal, stock.PriceRate);
            } else if (fieldID == 17) {
                int iLastPrice = PbViewTools.getCustomZDPrice(stock);
                int iNowPrice = (stock.HQRecord.nLastPrice == 0) ? checkIfJHJJ(stock, iLastPrice) : stock.HQRecord.nLastPrice;
                // Change is the current or auction price minus the base from getCustomZDPrice.
                price = getStringByPrice(iNowPrice - iLastPrice, iNowPrice, stock.PriceDecimal, stock.PriceRate);
            } else if (fieldID == 32) {
                int iLastPrice = PbViewTools.getCustomZDPrice(stock);
                int iNowPrice = (stock.HQRecord.nLastPrice == 0) ? checkIfJHJJ(stock, iLastPrice) : stock.HQRecord.nLastPrice;
                price = getStringByPrice(iNowPrice - iLastPrice, iNowPrice, stock.PriceDecimal, stock.PriceRate);
                if (stock.HQRecord.nLastPrice - iLastPrice > 0) { //正数添加正号
                    price = "+" + price;
                }
            } else if (fieldID == 70) {
                price = getStringByPrice(stock.HQRecord.nUpperLimit, stock.HQRecord.nUpperLimit, stock.PriceDecimal, stock.PriceRate);
            } else if (fieldID == 71) {
                price = getStringByPrice(stock.HQRecord.nLowerLimit, stock.HQRecord.nLowerLimit, stock.PriceDecimal, stock.PriceRate);
            } else if (fieldID == 72) {
                price = getStringByPrice(stock.HQRecord.buyPrice[0], 0, stock.PriceDecimal, stock.PriceRate);
            } else if (fieldID == 73) {
                price = getStringByPrice(stock.HQRecord.sellPrice[0], 0, stock.PriceDecimal, stock.PriceRate);
            }
        }
        return PbSTD.StringToValue(price);
    }

    /**
     * Only field 5 is supported; any other id with a quote returns dashes, and a missing stock or
     * quote returns "".
     */
    public static String getStrPriceByFieldNo(int fieldID, PbStockRecord stock) {
        String price = "";
        if (stock != null && stock.HQRecord != null) {
            if (fieldID != 5) {
                return VIEW_DEFAULT_EMPTY_PRICE;
            }
            // 最新
            int iNowPrice = (stock.HQRecord.nLastPrice == 0) ? (PbDataTools.getLastBasePrice(stock)) : stock.HQRecord.nLastPrice;
            price = getStringByPrice(iNowPrice, iNowPrice, stock.PriceDecimal, stock.PriceRate);
        }
        return price;
    }

    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Accepts text that begins with an optional minus and a digit; the dot in the pattern is
        // not escaped, so it matches any character.
        Pattern pattern = Pattern.compile("-?[0-9]+.*[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Builds 11 outcomes for an option held to expiry: underlying prices from 50% to 150% of the
     * current price in 10% steps, each with a model probability and profit; pcdAnaRet receives the
     * probability-weighted average and is left untouched if inputs are missing.
     */
    public static ArrayList<PbProfitRecord> getProfitRecordList(float fTx_fSigma, PbStockRecord pStock, PbStockRecord mCoreUnderlyingStockRecord, PbProfitRecord pcdAnaRet) {
        ArrayList<PbProfitRecord> pPFitRecord = new ArrayList<PbProfitRecord>();

        final int COUNT_LIST = 11;
        for (int i = 0; i < COUNT_LIST; i++) {
            pPFitRecord.add(new PbProfitRecord());
        }

        if (pStock == null || mCoreUnderlyingStockRecord == null || pStock.OptionRecord == null) {
            return pPFitRecord;
        }

        // 标的价格
        float dbStigaBase = getPriceByFieldNo(5, mCoreUnderlyingStockRecord);

        float nCBJ = getPriceByFieldNo(5, pStock);
        // 执行价
        float dbStikePrice = pStock.OptionRecord.StrikePrice;

        // 行权剩余年数
        double dTimeDruation = getYearsDruationFromToday(pStock.OptionRecord.StrikeDate);

        // 以标的价格为中心，上下各取6个价格点
        final int COUNT_HALF = 6;
        // The array has 13 slots, 6 below and 6 above the center, but only slots 1 to 11 are used.
        PbProfitRecord[] pXPT = new PbProfitRecord[COUNT_HALF * 2 + 1];
        for (int i = 0; i < pXPT.length; i++) {
            pXPT[i] = new PbProfitRecord();
        }

        pXPT[COUNT_HALF].price = dbStigaBase;

        for (int i = 1; i <= COUNT_HALF; i++) {
            float fOffset = i * 0.1f;
            // Slot 6 - i holds (1 - 0.1i) * S and slot 6 + i holds (1 + 0.1i) * S, so with S 3.0
            // slot 1 is 1.5 and slot 11 is 4.5.
            pXPT[COUNT_HALF - i].price = (1.0f - fOffset) * dbStigaBase;
            pXPT[COUNT_HALF + i].price = (fOffset + 1.0f) * dbStigaBase;
        }

        pcdAnaRet.rate = 0;
        pcdAnaRet.sy = 0;
        pcdAnaRet.syl = 0;

        //最小采样价（半宽）
        double DPMIN = pStock.OptionRecord.StrikePrice * 0.1f / 2.0f;

        // 计算收益概率
        for (int i = 1; i <= COUNT_LIST; i++) {
            double dPrice = pXPT[i].price;
            // Each point's probability covers a band of half-width 5% of the strike around the
            // price, with historical volatility scaled by fTx_fSigma.
            pXPT[i].rate = (float) PbFinanceModel.GetPIRProbability(0, dbStigaBase,
                    dPrice + DPMIN, dPrice - DPMIN, pStock.OptionRecord.HisVolatility * fTx_fSigma, m_dRateWithoutRisk, dTimeDruation);

            //概率累加
            pcdAnaRet.rate += pXPT[i].rate;
        }

        double dsy = 0.0;
        //计算盈亏
        for (int seriesSub = 0; seriesSub < COUNT_LIST; seriesSub++) {
            pPFitRecord.get(seriesSub).price = pXPT[seriesSub + 1].price;
            pPFitRecord.get(seriesSub).rate = pXPT[seriesSub + 1].rate;

            float govi;
            // 行权方向
            byte BSRight = pStock.OptionRecord.OptionCP;
            if (BSRight == 0) {
                // Per-unit profit at expiry: a call is price - (K + P), a put K - P - price; for K
                // 3.0 and P 0.2 a call at 4.5 gains 1.3.
                govi = pPFitRecord.get(seriesSub).price - (dbStikePrice + nCBJ);
            } else if (BSRight == 1) {
                govi = dbStikePrice - nCBJ - pPFitRecord.get(seriesSub).price;
            } else {
                govi = 0;
            }
            // The loss is capped at the premium paid, so the same call at 1.5 (-1.7) becomes -0.2
            // and its rate is -1.
            if (govi < 0 && Math.abs(govi) > nCBJ)
                govi = -1.0f * nCBJ;
            // The rate is relative to the premium and the amount is per contract via StrikeUnit;
            // both are then weighted by the point's probability.
            pPFitRecord.get(seriesSub).syl = govi / nCBJ;
            pPFitRecord.get(seriesSub).sy = govi * pStock.OptionRecord.StrikeUnit;
            //累计加权盈亏
            dsy += pPFitRecord.get(seriesSub).sy * pPFitRecord.get(seriesSub).rate;
            //累计加权盈亏率
            pcdAnaRet.syl += pPFitRecord.get(seriesSub).syl * pPFitRecord.get(seriesSub).rate;
        }

        //最终收益：加权盈亏/概率累计
        float fRate = pcdAnaRet.rate;
        // The weighted sums are normalized by total probability unless it is effectively zero.
        if (fRate > 0.000001) {
            pcdAnaRet.sy = dsy / fRate;
            pcdAnaRet.syl /= fRate;
        } else {
            pcdAnaRet.sy = 0;
            pcdAnaRet.syl = 0;
        }

        // The reported probability is the average over the 11 points.
        pcdAnaRet.rate = fRate / 11.0f;

        return pPFitRecord;
    }

    /**
     * Same analysis with nCount points; a negative count returns an empty list, and 11 reproduces
     * the fixed version.
     */
    public static ArrayList<PbProfitRecord> getProfitRecordList(float fTx_fSigma, PbStockRecord pStock, PbStockRecord mCoreUnderlyingStockRecord, PbProfitRecord pcdAnaRet, int nCount) {
        if (nCount < 0) {
            return new ArrayList<PbProfitRecord>();
        }
        final int COUNT_LIST = nCount;
        ArrayList<PbProfitRecord> pPFitRecord = new ArrayList<PbProfitRecord>();

        for (int i = 0; i < COUNT_LIST; i++) {
            pPFitRecord.add(new PbProfitRecord());
        }

        if (pStock == null || mCoreUnderlyingStockRecord == null || pStock.OptionRecord == null) {
            return pPFitRecord;
        }

        // 标的价格
        float dbStigaBase = getPriceByFieldNo(5, mCoreUnderlyingStockRecord);

        float nCBJ = getPriceByFieldNo(5, pStock);
        // 执行价
        float dbStikePrice = pStock.OptionRecord.StrikePrice;

        // 行权剩余年数
        double dTimeDruation = getYearsDruationFromToday(pStock.OptionRecord.StrikeDate);

        final int COUNT_LEN = COUNT_LIST + 2;
        PbProfitRecord[] pXPT = new PbProfitRecord[COUNT_LEN];
        for (int i = 0; i < pXPT.length; i++) {
            pXPT[i] = new PbProfitRecord();
        }

        // 均匀采集价格
        int i = 0;
        // The center slot is COUNT_LEN / 2; for nCount 4, COUNT_LEN is 6 and the center is 3, so
        // slots 1 to 4 hold 0.8S, 0.9S, S and 1.1S.
        pXPT[COUNT_LEN / 2].price = dbStigaBase;

        for (i = 1; i <= COUNT_LEN / 2; i++) {

            int downIndex = COUNT_LEN / 2 - i;
            // The bounds checks skip slots past either end when the halves are uneven.
            if (downIndex >= 0) {
                pXPT[downIndex].price = (1 - i * 0.1f) * dbStigaBase;
            }

            int upIndex = COUNT_LEN / 2 + i;
            if (upIndex < COUNT_LEN) {
                pXPT[upIndex].price = (i * 0.1f + 1) * dbStigaBase;
            }
        }

        pcdAnaRet.rate = 0;
        pcdAnaRet.sy = 0;
        pcdAnaRet.syl = 0;

        //最小采样价（半宽）
        double DPMIN = pStock.OptionRecord.StrikePrice * 0.1f / 2.0f;

        for (i = 1; i <= COUNT_LIST; i++) {
            if (i < COUNT_LEN) {
                // 收益概率
                double dPrice = pXPT[i].price;
                pXPT[i].rate = (float) PbFinanceModel.GetPIRProbability(0, dbStigaBase,
                        dPrice + DPMIN, dPrice - DPMIN, pStock.OptionRecord.HisVolatility * fTx_fSigma, m_dRateWithoutRisk, dTimeDruation);

                //概率累加
                pcdAnaRet.rate += pXPT[i].rate;
            }
        }

        double dsy = 0.0;
        //计算盈亏
        for (int seriesSub = 0; seriesSub < COUNT_LIST; seriesSub++) {
            pPFitRecord.get(seriesSub).price = pXPT[seriesSub + 1].price;
            pPFitRecord.get(seriesSub).rate = pXPT[seriesSub + 1].rate;

            float govi;
            // 行权方向
            byte BSRight = pStock.OptionRecord.OptionCP;
            if (BSRight == 0) {
                govi = pPFitRecord.get(seriesSub).price - (dbStikePrice + nCBJ);
            } else if (BSRight == 1) {
                govi = dbStikePrice - nCBJ - pPFitRecord.get(seriesSub).price;
            } else {
                govi = 0;
            }
            if (govi < 0 && Math.abs(govi) > nCBJ)
                govi = -1.0f * nCBJ;
            pPFitRecord.get(seriesSub).syl = govi / nCBJ;
            pPFitRecord.get(seriesSub).sy = govi * pStock.OptionRecord.StrikeUnit;
            //累计加权盈亏
            dsy += pPFitRecord.get(seriesSub).sy * pPFitRecord.get(seriesSub).rate;
            //累计加权盈亏率
            pcdAnaRet.syl += pPFitRecord.get(seriesSub).syl * pPFitRecord.get(seriesSub).rate;
        }

        //最终收益：加权盈亏/概率累计
        float fRate = pcdAnaRet.rate;
        if (fRate > 0.000001) {
            pcdAnaRet.sy = dsy / fRate;
            pcdAnaRet.syl /= fRate;
        } else {
            pcdAnaRet.sy = 0;
            pcdAnaRet.syl = 0;
        }

        // Averaged over nCount rather than 11.
        pcdAnaRet.rate = fRate / COUNT_LIST;

        return pPFitRecord;
    }

    /**
     * Returns "R" only when both flags are exactly "T"; null or empty gives "".
     */
    public static String getBothTrueFlag(String v1, String v2) {
        if ((v1 == null) || (v2 == null) || v1.isEmpty() || v2.isEmpty()) {
            return "";
        }
        if (TRUE.equals(v1) && TRUE.equals(v2)) {
            return "R";
        } else
            return "";
    }

    /**
     * "Y" or "T" give 是 and "N" or "F" give 否; anything else, including null, gives the two-dash
     * marker.
     */
    public static String getYesNoCn(String s) {
        if (s != null && !s.isEmpty()) {
            if (YES.equals(s) || PbViewTools.TRUE.equals(s)) {
                return YES_CN;
            } else if (NO.equals(s) || PbViewTools.FALSE.equals(s)) {
                return NO_CN;
            }
        }
        return STRING_VALUE_EMPTY;
    }

    /**
     * "K" only for the flag "T".
     */
    public static String getKFlagSuffix(String s) {

        if ((s != null) && !s.isEmpty()) {
            if (TRUE.equals(s)) {
                return "K";
            }
        }

        return "";
    }

    /**
     * Unlike getKFlagSuffix, this tests for "Y", not "T".
     */
    public static String getZFlag(String s) {

        if ((s != null) && !s.isEmpty()) {
            if (YES.equals(s)) {
                return "Z";
            }
        }

        return "";
    }

    /**
     * Decides whether an option order price needs a warning; each preference value of 0 means that
     * warning is enabled, and the whole check is off when PbGlobalData disables fuse display or
     * there is no quote.
     */
    public static boolean checkPriceLimit(PbStockRecord info, String price, char buysell) {
        boolean showQQTradeFuse = PbGlobalData.getInstance().showQQTradeFuse();
        int iBuyNotice = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "PriceExceedsNoticeBuy", 0);
        int iSellNotice = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "PriceExceedsNoticeSell", 0);
        int iFuseNotice = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "PriceExceedsNoticeFusing", 0);
        if (!showQQTradeFuse || info == null || info.HQRecord == null)
            return false;

        if ((iBuyNotice != 0) && iSellNotice != 0 && (iFuseNotice != 0)) {
            //所有提醒都关闭，直接下单
            return false;
        }
        String fltPrice = getMinReduce(info);
        if (iFuseNotice == 0) {//需要熔断提醒
            // With the fuse warning on, the price-direction check is added when either direction
            // warning is enabled, whatever buysell is.
            if (iBuyNotice == 0 || iSellNotice == 0) {//还需要价格过高或过低提醒
                return checkFusePrice(info, price, fltPrice, buysell) || checkPriceDir(info, price, buysell);
            } else {
                return checkFusePrice(info, price, fltPrice, buysell);
            }
        } else { //只需要判断 是否过高或者过低
            return checkPriceDir(info, price, buysell);
        }
    }

    /**
     * Compares numerically with BigDecimal, so "1.50" and "1.5" are equal; non-numeric input or a
     * parse failure gives 0, the same result as equality.
     */
    public static int compareInt(String val1, String val2) {
        int result = 0;
        if (PbViewTools.isNumeric(val1) && PbViewTools.isNumeric(val2)) {
            try {
                result = new BigDecimal(val1).compareTo(new BigDecimal(val2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * True only when val1 is strictly greater; invalid input gives false.
     */
    public static boolean compare(String val1, String val2) {
        boolean result = false;
        if (PbViewTools.isNumeric(val1) && PbViewTools.isNumeric(val2)) {
            int temp;
            try {
                temp = new BigDecimal(val1).compareTo(new BigDecimal(val2));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            result = temp > 0;
        }
        return result;
    }

    //返回最小变动价格
    public static String getMinReduce(PbStockRecord stock) {
        JSONArray resArr = (JSONArray) PbJYDataManager.getInstance().getCurrentTradeData().GetStepOptionDealedList().get("data");
        // With no list or no quote, and also when nothing matches below, the fallback is "0.0001".
        if (resArr == null || stock.HQRecord == null) {
            return "0.0001";
        }

        String userMarkId = PbTradeData.GetTradeMarketFromHQMarket(stock.MarketID, stock.GroupFlag);
        int arrCount = resArr.size();
        for (int i = 0; i < arrCount; i++) {
            JSONObject temp = (JSONObject) resArr.get(i);
            String marketId = temp.getAsString("54");
            String exchContractID = temp.getAsString("63");
            // An entry matches by quote contract id (key "1001") or exchange contract id (key
            // "63"), and also by trade market (key "54") converted from the quote market; each
            // entry must carry these keys.
            if ((temp.getAsString("1001").equalsIgnoreCase(stock.HQRecord.ContractID) || exchContractID.equalsIgnoreCase(stock.ExchContractID))
                    && marketId.equalsIgnoreCase(userMarkId)) {
                float fltPrice = PbSTD.StringToValue(temp.getAsString("245"));
                return String.format(String.format("%%.%df", stock.PriceDecimal), fltPrice);
            }
        }
        return "0.0001";
    }

    //最大熔断价格
    public static String getMaxFusePrice(PbStockRecord info, String fltPrice) {
        String referPrice = "-----";
        if (info != null && info.HQRecord != null) {
            int refPrice = info.HQRecord.nVRefPrice;
            if (refPrice == 0) {
                return "-----";
            }
            String fuseStep = PbGlobalData.getInstance().getQQTradeFusePriceStep();
            // Exact division; with nVRefPrice 123456 and rate 10000 the reference is 12.3456, half
            // is 6.1728, and with a step of 10 and tick 0.0001 the band is max(6.1728, 0.001),
            // giving 18.5184.
            String temp1 = divide("" + info.HQRecord.nVRefPrice, "" + info.PriceRate, -1, false);
            String temp2 = divide(temp1, "2", -1, false);
            String temp3 = multiply(fuseStep, fltPrice, -1, false);
            // If half the reference does not exceed step times tick, the product is used; the band
            // is the larger of the two.
            if (!compare(temp2, temp3)) {
                temp2 = temp3;
            }
            if (isNumeric(temp2) && isNumeric(temp1)) {
                referPrice = add(temp1, temp2, -1, false);
            }
        }
        return referPrice;
    }

    /**
     * Same as the overload above but rounds the sum to newScale decimals, half up or down.
     */
    public static String getMaxFusePrice(PbStockRecord info, String fltPrice, int newScale,
                                         boolean isRoundingMode) {
        String referPrice = "-----";
        if (info != null && info.HQRecord != null) {
            int refPrice = info.HQRecord.nVRefPrice;
            if (refPrice == 0) {
                return "-----";
            }
            String fuseStep = PbGlobalData.getInstance().getQQTradeFusePriceStep();
            String temp1 = divide("" + info.HQRecord.nVRefPrice, "" + info.PriceRate, -1, false);
            String temp2 = divide(temp1, "2", -1, false);
            String temp3 = multiply(fuseStep, fltPrice, -1, false);
            if (!compare(temp2, temp3)) {
                temp2 = temp3;
            }
            if (isNumeric(temp2) && isNumeric(temp1)) {
                referPrice = add(temp1, temp2, newScale, isRoundingMode);
            }
        }
        return referPrice;
    }

    //最小熔断价格
    public static String getMinFusePrice(PbStockRecord info, String fltPrice, boolean needAdjust) {
        String referPrice = "-----";
        if (info != null && info.HQRecord != null) {
            int refPrice = info.HQRecord.nVRefPrice;
            if (refPrice == 0) {
                return "-----";
            }
            String fuseStep = PbGlobalData.getInstance().getQQTradeFusePriceStep();
            String temp1 = divide("" + info.HQRecord.nVRefPrice, "" + info.PriceRate, -1, false);
            String temp2 = divide(temp1, "2", -1, false);
            String temp3 = multiply(fuseStep, fltPrice, -1, false);
            if (!compare(temp2, temp3)) {
                temp2 = temp3;
            }
            if (isNumeric(temp2) && isNumeric(temp1)) {
                referPrice = subtract(temp1, temp2, -1, false);
            }
            // 结果不大于0时取0
            if (needAdjust && compareInt("0", referPrice) >= 0) {
                referPrice = round("0", info.PriceDecimal);
            }
        }
        return referPrice;
    }

    /**
     * Same as the overload above but rounds the difference to newScale decimals.
     */
    public static String getMinFusePrice(PbStockRecord info, String fltPrice, boolean needAdjust, int newScale,
                                         boolean isRoundingMode) {
        String referPrice = "-----";
        if (info != null && info.HQRecord != null) {
            int refPrice = info.HQRecord.nVRefPrice;
            if (refPrice == 0) {
                return "-----";
            }
            String fuseStep = PbGlobalData.getInstance().getQQTradeFusePriceStep();
            String temp1 = divide("" + info.HQRecord.nVRefPrice, "" + info.PriceRate, -1, false);
            String temp2 = divide(temp1, "2", -1, false);
            String temp3 = multiply(fuseStep, fltPrice, -1, false);
            if (!compare(temp2, temp3)) {
                temp2 = temp3;
            }
            if (isNumeric(temp2) && isNumeric(temp1)) {
                referPrice = subtract(temp1, temp2, newScale, isRoundingMode);
            }
            // 结果不大于0时取0
            if (needAdjust && compareInt("0", referPrice) >= 0) {
                referPrice = round("0", info.PriceDecimal);
            }
        }
        return referPrice;
    }

    /**
     * A negative newScale divides exactly, which throws ArithmeticException for non-terminating
     * quotients such as 1 / 3 and for a zero divisor; otherwise the quotient is rounded to
     * newScale, half up or down.
     */
    public static String divide(String value1, String value2, int newScale,
                                boolean isRoundingMode) {
        BigDecimal value1BigDecimal = new BigDecimal(value1);
        BigDecimal value2BigDecimal = new BigDecimal(value2);
        if (newScale < 0) {
            return value1BigDecimal.divide(value2BigDecimal).toString();
        } else {
            if (isRoundingMode) {
                return value1BigDecimal.divide(value2BigDecimal, newScale, BigDecimal.ROUND_HALF_UP)
                        .toString();
            } else {
                return value1BigDecimal.divide(value2BigDecimal, newScale, BigDecimal.ROUND_DOWN)
                        .toString();
            }
        }
    }

    //价格 加减
    public static String add(String value1, String value2, int newScale,
                             boolean isRoundingMode) {
        // A negative newScale keeps BigDecimal's natural scale, e.g. "1.20" + "0.3" gives "1.50";
        // otherwise the sum is rounded to newScale.
        BigDecimal value1BigDecimal = new BigDecimal(value1);
        BigDecimal value2BigDecimal = new BigDecimal(value2);
        if (newScale < 0) {
            return value1BigDecimal.add(value2BigDecimal).toString();
        } else {
            if (isRoundingMode) {
                return value1BigDecimal.add(value2BigDecimal).setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
            } else {
                return value1BigDecimal.add(value2BigDecimal).setScale(newScale, BigDecimal.ROUND_DOWN).toString();
            }
        }
    }

    public static String subtract(String value1, String value2, int newScale,
                                  boolean isRoundingMode) {
        BigDecimal value1BigDecimal = new BigDecimal(value1);
        BigDecimal value2BigDecimal = new BigDecimal(value2);
        if (newScale < 0) {
            return value1BigDecimal.subtract(value2BigDecimal).toString();
        } else {
            if (isRoundingMode) {
                return value1BigDecimal.subtract(value2BigDecimal).setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
            } else {
                return value1BigDecimal.subtract(value2BigDecimal).setScale(newScale, BigDecimal.ROUND_DOWN).toString();
            }
        }
    }

    public static String multiply(String value1, String value2, int newScale,
                                  boolean isRoundingMode) {
        BigDecimal value1BigDecimal = new BigDecimal(value1);
        BigDecimal value2BigDecimal = new BigDecimal(value2);
        if (newScale < 0) {
            return value1BigDecimal.multiply(value2BigDecimal).toString();
        } else {
            if (isRoundingMode) {
                return value1BigDecimal.multiply(value2BigDecimal).setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
            } else {
                return value1BigDecimal.multiply(value2BigDecimal).setScale(newScale, BigDecimal.ROUND_DOWN).toString();
            }
        }
    }

    /**
     * The remainder takes the sign of the dividend, e.g. "7.5" and "2" at scale 1 give "1.5"; a
     * negative scale becomes 0.
     */
    public static String remainder(String value1, String value2, int newScale) {// 求余
        if (newScale < 0) {
            newScale = 0;
        }
        BigDecimal value1BigDecimal = new BigDecimal(value1);
        BigDecimal value2BigDecimal = new BigDecimal(value2);
        return value1BigDecimal.remainder(value2BigDecimal)
                .setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Parses with PbSTD.StringToValue, then formats with DotPlace decimals through a float, so
     * long inputs can lose precision.
     */
    public static String getFromatDotlenPrice(String Price, int DotPlace) {
        float fPrice = PbSTD.StringToValue(Price);
        return getStringByFloatPrice(fPrice, DotPlace);
    }

    /**
     * 获取订单状态对应的名称
     */
    public static String getWtztName(String order) {
        // Unknown or empty status gives ""; the match ignores case, so uppercase letter codes also
        // match.
        String orderName = "";
        if (TextUtils.isEmpty(order)) {
            return "";
        }

        if (order.equalsIgnoreCase(String.valueOf('1'))) {
            orderName = "已报";

        } else if (order.equalsIgnoreCase(String.valueOf('2'))) {
            orderName = "部成";

        } else if (order.equalsIgnoreCase(String.valueOf('3'))) {
            orderName = "已成";

        } else if (order.equalsIgnoreCase(String.valueOf('5'))) {
            orderName = "部撤";

        } else if (order.equalsIgnoreCase(String.valueOf('4'))) {
            orderName = "已撤";

        } else if (order.equalsIgnoreCase(String.valueOf('0'))) {
            orderName = "未报";

        } else if (order.equalsIgnoreCase(String.valueOf('x'))) {
            orderName = "未知";

        } else if (order.equalsIgnoreCase(String.valueOf('6'))) {
            orderName = "待撤";

        } else if (order.equalsIgnoreCase(String.valueOf('8'))) {
            orderName = "待改";

        } else if (order.equalsIgnoreCase(String.valueOf('e'))) {
            orderName = "废单";

        } else if (order.equalsIgnoreCase(String.valueOf('h'))) {
            orderName = "挂起";
        } else if (order.equalsIgnoreCase(String.valueOf('p'))) {
            orderName = "本地开盘触发";
        }

        return orderName;
    }

    /**
     * 获取订单状态对应的名称，未报状态优先显示委托数据中字段157的内容
     */
    public static String getWtztName(String order, JSONObject item) {
        // Differs from the single-argument version: empty status gives 未报, an unknown status gives
        // "", and status '0' shows field "157" of item when that text is non-empty.
        boolean needShowCDL = false;
        String orderName = "未报";
        if (TextUtils.isEmpty(order)) {
            return orderName;
        }

        if (order.equalsIgnoreCase(String.valueOf('1'))) {
            orderName = "已报";

        } else if (order.equalsIgnoreCase(String.valueOf('2'))) {
            orderName = "部成";

        } else if (order.equalsIgnoreCase(String.valueOf('3'))) {
            orderName = "已成";

        } else if (order.equalsIgnoreCase(String.valueOf('5'))) {
            orderName = "部撤";

        } else if (order.equalsIgnoreCase(String.valueOf('4'))) {
            orderName = "已撤";

        } else if (order.equalsIgnoreCase(String.valueOf('0'))) {
            needShowCDL = true;
        } else if (order.equalsIgnoreCase(String.valueOf('x'))) {
            orderName = "未知";

        } else if (order.equalsIgnoreCase(String.valueOf('6'))) {
            orderName = "待撤";

        } else if (order.equalsIgnoreCase(String.valueOf('8'))) {
            orderName = "待改";

        } else if (order.equalsIgnoreCase(String.valueOf('e'))) {
            orderName = "废单";

        } else if (order.equalsIgnoreCase(String.valueOf('h'))) {
            orderName = "挂起";
        } else if (order.equalsIgnoreCase(String.valueOf('p'))) {
            orderName = "本地开盘触发";
        } else {
            orderName = "";
        }

        if (needShowCDL) {
            String cdlText = "";
            if (item != null) {
                cdlText = item.getAsString("157");
            }
            if (!TextUtils.isEmpty(cdlText)) {
                orderName = cdlText;
            }
        }
        return orderName;
    }

    /**
     * True only when both modes are trend modes or both are candlestick modes; VIEW_GAINLOSSVIEW
     * and unknown values give false.
     */
    public static boolean isViewTypeSameKine(int newType, int lastType) {
        if (isTrendViewType(newType) && isTrendViewType(lastType)) {
            return true;
        } else if (isKLineViewType(newType) && isKLineViewType(lastType)) {
            return true;
        }
        return false;
    }

    /**
     * Covers each of the 15 VIEW_KLINE_* constants.
     */
    public static boolean isKLineViewType(int viewMode) {
        return (viewMode == VIEW_KLINE_DAY
                || viewMode == VIEW_KLINE_1M
                || viewMode == VIEW_KLINE_5M
                || viewMode == VIEW_KLINE_BIAODI
                || viewMode == VIEW_KLINE_3M
                || viewMode == VIEW_KLINE_10M
                || viewMode == VIEW_KLINE_15M
                || viewMode == VIEW_KLINE_30M
                || viewMode == VIEW_KLINE_60M
                || viewMode == VIEW_KLINE_120M
                || viewMode == VIEW_KLINE_240M
                || viewMode == VIEW_KLINE_WEEK
                || viewMode == VIEW_KLINE_MONTH
                || viewMode == VIEW_KLINE_SEASON
                || viewMode == VIEW_KLINE_YEAR);
    }

    public static boolean isTrendViewType(int viewMode) {
        return (viewMode == VIEW_TRENDLINE
                || viewMode == VIEW_TRENDLINE5
                || viewMode == VIEW_TRENDLINE_DAY);
    }

    /**
     * Day, 1-minute, 5-minute and 60-minute are the base periods; isDerivedKLineType is the
     * negation, so non-candlestick modes count as derived too.
     */
    public static boolean isBaseKLine(int viewMode) {
        return (viewMode == VIEW_KLINE_DAY
                || viewMode == VIEW_KLINE_1M
                || viewMode == VIEW_KLINE_5M
                || viewMode == VIEW_KLINE_60M);
    }

    public static boolean isDerivedKLineType(int viewMode) {
        return !isBaseKLine(viewMode);
    }

    /**
     * Walks the view tree depth first; a group that implements the listener is notified before its
     * children.
     */
    public static void traversalViewTheme(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof PbOnThemeChangedListener) {
                PbOnThemeChangedListener themeChangedListener = (PbOnThemeChangedListener) view;
                themeChangedListener.onThemeChanged();
            }
            if (view instanceof ViewGroup) {
                traversalViewTheme((ViewGroup) view);
            }
        }
    }

    /**
     * For values of the same sign it returns the midpoint truncated toward zero; when the larger
     * is positive and the smaller negative it returns half their span, signed like the one of
     * larger magnitude: 10 and -4 give 7, while 4 and -10 give -7.
     */
    public static long getAverage(long lastPrice, long close) {
        long lNewLastPrice = (lastPrice >= close) ? lastPrice : close;
        long lNewClose = (lastPrice >= close) ? close : lastPrice;
        long lpricetemp;
        if (lNewLastPrice > 0 && lNewClose < 0)
            lpricetemp = (Math.abs(lNewLastPrice) > Math.abs(lNewClose)) ? ((lNewLastPrice - lNewClose) / 2) : ((-lNewLastPrice + lNewClose) / 2);
        else
            lpricetemp = (lNewLastPrice + lNewClose) / 2;
        return lpricetemp;
    }

    /**
     * Direction 1 is up, 2 is down, anything else neutral.
     */
    public static int getTradeDirectColor(byte dir) {
        int nColor = PbThemeManager.getInstance().getEqualColor();
        if (dir == 1) {
            nColor = PbThemeManager.getInstance().getUpColor();
        } else if (dir == 2) {
            nColor = PbThemeManager.getInstance().getDownColor();
        }
        return nColor;
    }

    /**
     * Ids 1 to 5 map to close, open, high, low and last; other ids give a price of 0 and return 0.
     */
    public static float getFloatPriceByFieldID(PbStockRecord select, int fieldID) {
        if (select == null || select.HQRecord == null) {
            return 0;
        }
        int iIntPrice = 0;
        if (fieldID == 5) {
            iIntPrice = select.HQRecord.nLastPrice;
        } else if (fieldID == 1) {
            iIntPrice = select.HQRecord.nLastClose;
        } else if (fieldID == 2) {
            iIntPrice = select.HQRecord.nOpenPrice;
        } else if (fieldID == 3) {
            iIntPrice = select.HQRecord.nHighPrice;
        } else if (fieldID == 4) {
            iIntPrice = select.HQRecord.nLowPrice;
        }
        return getFloatPriceByInt(iIntPrice, select.PriceDecimal, select.PriceRate);
    }

    /**
     * Same comparison rules as getColor, but with fixed colors instead of theme colors.
     */
    public static int getPopColor(int v1, int v2) {
        int c = Color.parseColor("#4c4c55");
        if (v1 == 0 && v2 != 0) {
            c = Color.parseColor("#4c4c55");
        } else if (v1 > v2) {
            c = Color.parseColor("#f75f5f");
        } else if (v1 < v2) {
            c = Color.parseColor("#1dbf60");
        }
        return c;
    }

    /**
     * Counts trading minutes elapsed at iTime across the stock's sessions, capped at the session
     * total; the quotient iTime / 100 must be in the same format as the Start and End entries, and
     * the remainder is the low two digits.
     */
    public static int getMinutesFromStart(int iTime, PbStockRecord stock) {
        int h = iTime / 100;

        // 跨天交易时段的兼容
        if (stock.TradeFields > 0 && stock.End[stock.TradeFields - 1] > 2400) {
            if (h + 2400 < stock.End[stock.TradeFields - 1])
                h = h + 2400;
        }

        int m = iTime % 100;
        int w = 0;
        int totalMin = getWorkTime(stock);

        for (int i = 0; i < stock.TradeFields; i++) {
            // Before a session start, or exactly at it with no remainder, no time has elapsed.
            if (h < stock.Start[i] || ((h == stock.Start[i]) && m == 0))
                return 0;
            if (h < stock.End[i]) {
                // With sessions 930-1130 and 1300-1500, a time of 1000 with remainder 30 counts
                // getMinutes(930, 1000) = 30 here and 31 after the partial minute below.
                w += getMinutes(stock.Start[i], h);
                break;
            }
            // 处于两个交易时段之间且更靠近前一时段时，按前一时段结束计算
            if (i + 1 < stock.TradeFields && h < (stock.End[i] + stock.Start[i + 1]) >> 1) {
                w += getMinutes(stock.Start[i], stock.End[i]);
                break;
            }
            w += getMinutes(stock.Start[i], stock.End[i]);
        }

        if (m > 0) // 多于一分钟的时间要把分钟数加上
            w++;

        // Caps at the session total so that times after the close report the full day.
        if (w < totalMin)
            return w;
        else
            return totalMin;
    }

    /**
     * 两时间点之间的分钟数
     *
     * @param iStart 开始
     * @param iEnd   结束
     * @return 分钟数
     */
    public static int getMinutes(int iStart, int iEnd) {
        // The minute difference may be negative and is balanced by the hours: 1130 to 1300 gives 2
        // * 60 - 30 = 90.
        int iBaseHour = iStart / 100;
        int iBaseMin = iStart % 100;
        return (iEnd / 100 - iBaseHour) * 60 + (iEnd % 100 - iBaseMin);
    }

    /**
     * 计算交易时间总时长
     *
     * @param stock stock
     * @return iResult
     */
    public static int getWorkTime(PbStockRecord stock) {
        // Total session length, e.g. 930-1130 plus 1300-1500 gives 120 + 120 = 240.
        int iResult = 0;
        for (int i = 0; i < stock.TradeFields; i++) {
            iResult += getMinutes(stock.Start[i], stock.End[i]);
        }
        return iResult;
    }

    /**
     * Colors the whole name with "c_1_18", then overrides the first 购 with "c_1_2", or if there is
     * none, the first 沽 with "c_1_3"; empty or null names give an empty span.
     */
    public static SpannableString getOptionColorfulName(String ContractName) {
        if (!TextUtils.isEmpty(ContractName)) {
            SpannableString stockName = new SpannableString(ContractName);
            stockName.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_18")), 0, ContractName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (ContractName.indexOf("购") == -1) {
                int iIndex = ContractName.indexOf("沽");
                if (iIndex != -1) {
                    stockName.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_3")), iIndex,
                            iIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                int iIndex = ContractName.indexOf("购");
                stockName.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_2")),
                        iIndex, iIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return stockName;
        } else {
            return new SpannableString("");
        }
    }

    public static boolean checkFusePrice(PbStockRecord info, String price, String fltPrice, char buysell) {
        if (info == null || info.HQRecord == null || !isNumeric(price))
            return false;
        boolean checkFuse = false;
        // Uses the unrounded fuse limits, and the lower limit without the zero clamp.
        String maxPriceStr = getMaxFusePrice(info, fltPrice);
        String minPriceStr = getMinFusePrice(info, fltPrice, false);

        if (!isNumeric(maxPriceStr) || !isNumeric(minPriceStr)) {
            return checkFuse;
        }

        // A buy at or above the upper limit, or a sell at or below the lower limit, is flagged;
        // any other buysell value returns false.
        if (buysell == '0') { //买入与最大熔断价比较
            if (compareInt(price, maxPriceStr) >= 0) {
                checkFuse = true;
            }

        } else if (buysell == '1') { //卖出与最小熔断价比较
            if (compareInt(minPriceStr, price) >= 0) {
                checkFuse = true;
            }
        }

        return checkFuse;
    }

    public static boolean checkPriceDir(PbStockRecord record, String price, char buysell) {
        if (record == null || record.HQRecord == null || !isNumeric(price))
            return false;

        boolean checkDir = false;
        // 最新价的倍数作为阈值
        String priceRange = "";
        if (buysell == '0') {
            priceRange = PbPreferenceEngine
                    .getInstance()
                    .getString("MySettingConfig", "PriceExceedsMultiplicativeBuy", "8");
        } else if (buysell == '1') {
            priceRange = PbPreferenceEngine
                    .getInstance()
                    .getString("MySettingConfig", "PriceExceedsMultiplicativeSell", "0.2");
        }

        String hqStringPrice = PbViewTools.getStrPriceByFieldNo(5, record); //最新价

        // Exact product, e.g. a latest price of "1.000" times "8" gives "8.000".
        String threshPrice = multiply(hqStringPrice, priceRange, -1, false);

        if (buysell == '0') {
            //买价高于阈值则返回提示
            checkDir = PbViewTools.compare(price, threshPrice);
        } else if (buysell == '1') {
            //卖价低于阈值则返回提示
            checkDir = PbViewTools.compare(threshPrice, price);
        }
        return checkDir;
    }

    /**
     * Returns one confirmation message per warning that applies and is enabled, the fuse warning
     * first; an empty list means the order can go ahead without a prompt.
     */
    public static ArrayList<String> getLimitPriceDialogCotent(PbStockRecord info, String price, char buysell) {
        ArrayList<String> dialogString = new ArrayList<String>();
        String fltPrice = getMinReduce(info);
        boolean showQQTradeFuse = PbGlobalData.getInstance().showQQTradeFuse();
        int iBuyNotice = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "PriceExceedsNoticeBuy", 0);
        int iSellNotice = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "PriceExceedsNoticeSell", 0);
        int iFuseNotice = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "PriceExceedsNoticeFusing", 0);
        if (!showQQTradeFuse || info == null || info.HQRecord == null) {
            return dialogString;
        }
        if ((iBuyNotice != 0) && iSellNotice != 0 && (iFuseNotice != 0)) {
            //所有提醒都关闭，直接下单
            return dialogString;
        }
        if (buysell == '0') { //买入情况下

            if (PbViewTools.checkFusePrice(info, price, fltPrice, buysell) && iFuseNotice == 0) {
                dialogString.add("买入价格可能触发熔断，是否继续下单?");
            }

            if (PbViewTools.checkPriceDir(info, price, buysell) && iBuyNotice == 0) {
                dialogString.add("买入价格过高，是否继续下单?");
            }
        } else if (buysell == '1') { //卖出情况下

            if (PbViewTools.checkFusePrice(info, price, fltPrice, buysell) && iFuseNotice == 0) {
                dialogString.add("卖出价格可能触发熔断，是否继续下单?");
            }

            if (PbViewTools.checkPriceDir(info, price, buysell) && iSellNotice == 0) {
                dialogString.add("卖出价格过低，是否继续下单?");
            }
        }
        return dialogString;
    }

    /**
     * A negative first value uses "c_4_1"; otherwise below, equal and above pick theme colors, and
     * the trading-panel flag swaps the colors for below and above.
     */
    public static void setColoView(float iLastPrice, float iPrice, View view, boolean isTradingPanle) {
        if (isTradingPanle) {
            if (iLastPrice < 0) {
                view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
            } else if (iLastPrice < iPrice) {
                view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_9"));
            } else if (iLastPrice == iPrice) {
                view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_11"));
            } else {
                view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_10"));
            }
        } else {
            if (iLastPrice < 0) {
                view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
            } else if (iLastPrice < iPrice) {
                view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_10"));
            } else if (iLastPrice == iPrice) {
                view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_11"));
            } else {
                view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_9"));
            }
        }
    }

    public static float getDistanceOf2p(PointF p1, PointF p2) {
        float x1 = p1.x;
        float x2 = p2.x;
        float y1 = p1.y;
        float y2 = p2.y;
        // Euclidean distance, e.g. (0, 0) to (3, 4) is 5.
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    /**
     * Intersects the two infinite lines through the point pairs using slope and intercept;
     * vertical or parallel lines produce non-finite coordinates.
     */
    public static PointF getIntersectPoint(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        PointF tempP = new PointF();
        float k1 = (y2 - y1) / (x2 - x1);
        float k2 = (y4 - y3) / (x4 - x3);
        float b1 = y1 - k1 * x1;
        // For y = x through (0, 0) and (1, 1) and y = -x + 2 through (0, 2) and (2, 0): k1 1, k2
        // -1, b1 0, px = 2 / 2 = 1, py = 1.
        float px = (y3 - x3 * k2 - b1) / (k1 - k2);
        float py = k1 * px + b1;
        tempP.x = px;
        tempP.y = py;
        return tempP;
    }

    //判断两条线段是否相交
    //参数依次为第一条线段两端点和第二条线段两端点的坐标
    public static boolean isIntersect(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        float dx1 = x2 - x1;
        float dy2 = y4 - y3;
        float dy1 = y2 - y1;
        float dx2 = x4 - x3;
        // A zero cross product means the segments are parallel or collinear, which counts as not
        // intersecting.
        double denominator = dx1 * dy2 - dy1 * dx2;
        if (denominator != 0) {
            float oy = y1 - y3;
            float ox = x1 - x3;
            double t = (dx2 * oy - dy2 * ox) / denominator;
            double u = (oy * dx1 - ox * dy1) / denominator;
            // t and u are the positions along each segment, and both bounds are inclusive so
            // touching endpoints count; (0, 0)-(2, 2) and (0, 2)-(2, 0) give t = u = 0.5.
            if (t >= 0 && t <= 1 && u >= 0 && u <= 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the class names of the activities declared by this app's own package.
     */
    public static HashSet<String> getActivities(Context ctx) {
        HashSet<String> result = new HashSet<String>();
        PackageInfo packageInfo;
        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        ActivityInfo[] activities = packageInfo.activities;
        if (activities != null) {
            for (ActivityInfo info : activities) {
                result.add(info.name);
            }
        }
        return result;
    }

    /**
     * Exact, case-sensitive match of Build.MANUFACTURER against one fixed string.
     */
    public static boolean getHandSetInfoSpecial() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer != null && manufacturer.equals("Xiaomi");
    }

    /**
     * Inserts dashes after the first four and six characters of a date string of eight or more
     * characters, keeping the remainder; shorter strings are returned as is.
     */
    public static String formatDate(String date) {
        if (date.length() < 8) {
            return date;
        }
        return new StringBuffer().append(date.substring(0, 4)).append("-").append(date.substring(4, 6)).append("-")
                .append(date.substring(6)).toString();
    }

    /**
     * Splits a year-month-day integer arithmetically; month and day are not zero-padded, so a
     * month of 3 prints as "3".
     */
    public static String formatDateFromINT(int date) {
        return new StringBuffer().append(date / 10000).append("-").append(date / 100 % 100).append("-").append(date % 100)
                .toString();
    }

    /**
     * Pads a five-character time to six and keeps the first four as hours and minutes, so "93000"
     * becomes "09:30"; strings shorter than five are returned as is.
     */
    public static String formatTime(String time) {
        if (time.length() < 5) {
            return time;
        }
        StringBuffer sb = new StringBuffer();
        if (time.length() == 5) {
            time = "0" + time;
        }
        return sb.append(time.substring(0, 2)).append(":").append(time.substring(2, 4)).toString();
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds positive results: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getScreenSize(Context context) {
        // Reads metrics through the application context, so the result does not depend on the
        // activity passed in.
        return context.getApplicationContext().getResources().getDisplayMetrics();
    }

    /**
     * Measures with a new default Paint at fontSize, using the same height formula as DrawText's
     * single-line branch.
     */
    public static int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        FontMetrics fm = paint.getFontMetrics();
        return (int) (Math.ceil(fm.descent - fm.top) + 2);
    }
}
