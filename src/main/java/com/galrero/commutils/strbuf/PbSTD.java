package com.galrero.commutils.strbuf;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Number and text helpers. The text-to-number conversions read the leading number of the trimmed
 * text, as C's atoi and atof do: "12.5" gives 12 as an int, "100股" gives 100, and null, empty or
 * text that does not start with a number gives 0.
 */
public class PbSTD {
    private static final Pattern INTEGER = Pattern.compile("[+-]?\\d+");
    private static final Pattern DECIMAL = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

    private static String leading(Pattern pattern, String s) {
        if (s == null) {
            return null;
        }
        Matcher m = pattern.matcher(s.trim());
        return m.lookingAt() ? m.group() : null;
    }

    /** An integer too large for an int gives 0. */
    public static int StringToInt(String s) {
        String number = leading(INTEGER, s);
        try {
            return number == null ? 0 : Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long StringToLong(String s) {
        String number = leading(INTEGER, s);
        try {
            return number == null ? 0 : Long.parseLong(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double StringToDouble(String s) {
        String number = leading(DECIMAL, s);
        return number == null ? 0 : Double.parseDouble(number);
    }

    public static float StringToValue(String s) {
        return (float) StringToDouble(s);
    }

    public static String IntToString(int v) {
        return String.valueOf(v);
    }

    public static String LongtoString(long v) {
        return String.valueOf(v);
    }

    /**
     * The n-th field (from 1) of s split at sep, or "" when s has fewer fields. Fields are not
     * trimmed: GetValue("X,97,93", 2, ',') gives "97".
     */
    public static String GetValue(String s, int n, char sep) {
        if (s == null || n < 1) {
            return "";
        }
        int start = 0;
        for (int i = 1; i < n; i++) {
            int at = s.indexOf(sep, start);
            if (at < 0) {
                return "";
            }
            start = at + 1;
        }
        int end = s.indexOf(sep, start);
        return end < 0 ? s.substring(start) : s.substring(start, end);
    }

    /** The index of the first element of arr equal to s, or -1. */
    public static int IsHave(String[] arr, String s) {
        if (arr == null) {
            return -1;
        }
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] != null && arr[i].equals(s)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * v / rate written with dec decimals (none when dec is not positive), a rate of 0 meaning
     * 10000. Rounds half away from zero on the exact quotient: (125, 2, 10000) gives "0.01",
     * (-125, 2, 10000) gives "-0.01", and a result that rounds to zero has no sign.
     */
    public static String DataToString(long v, int dec, int rate) {
        StringBuffer sb = new StringBuffer();
        DataToString(sb, v, dec, rate);
        return sb.toString();
    }

    /** Appends the text of DataToString(v, dec, rate) to sb. */
    public static void DataToString(StringBuffer sb, long v, int dec, int rate) {
        if (rate == 0) {
            rate = 10000;
        }
        BigDecimal value = BigDecimal.valueOf(v).divide(BigDecimal.valueOf(rate), Math.max(dec, 0),
                RoundingMode.HALF_UP);
        sb.append(value.toPlainString());
    }

    /** The number of decimal digits of v, sign left out: 0 has 1, -12345 has 5. */
    public static int getDataLength(long v) {
        String digits = Long.toString(v);
        return v < 0 ? digits.length() - 1 : digits.length();
    }

    /** 10 to the power n. */
    public static long getNumberPound(int n) {
        long v = 1;
        for (int i = 0; i < n; i++) {
            v *= 10;
        }
        return v;
    }
}
