package com.galrero.uimanager.data.theme;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * The colours of the app's two themes, light ("0") and black ("1"), by colour id (c_1_1, …).
 * The theme in use is kept in the preferences.
 */
public class PbThemeManager {
    public static final String THEME_LIGHT = "0";
    public static final String THEME_BLACK = "1";
    private static final String PREF_FILE = "MySettingConfig";
    private static final String PREF_THEME = "CurrentThemeId";

    private static PbThemeManager instance;
    private final Map<String, int[]> colors = new HashMap<>();

    public static synchronized PbThemeManager getInstance() {
        if (instance == null) {
            instance = new PbThemeManager();
        }
        return instance;
    }

    private PbThemeManager() {
        // id: {light, black}
        colors.put("c_1_1", new int[]{0xFF2F7CF6, 0xFF3D8BFF});  // accent
        colors.put("c_1_2", new int[]{0xFFE53935, 0xFFFF5247});  // up, buy
        colors.put("c_1_3", new int[]{0xFF1E9E4A, 0xFF2DBE60});  // down, sell
        colors.put("c_1_5", new int[]{0xFFFFFFFF, 0xFFFFFFFF});  // text on a coloured button
        colors.put("c_1_6", new int[]{0xFF222222, 0xFFE6E6E6});  // main text
        colors.put("c_1_7", new int[]{0xFF888888, 0xFF8C8C8C});  // secondary text
        colors.put("c_1_15", new int[]{0xFF333333, 0xFFD0D0D0}); // input text
        colors.put("c_1_18", new int[]{0xFF999999, 0xFF777777}); // equal, no change
        colors.put("c_2_1", new int[]{0xFF2F7CF6, 0xFF1B1E24});  // head bar
        colors.put("c_3_2", new int[]{0xFFE5E5E5, 0xFF33363D});  // divider
        colors.put("c_4_1", new int[]{0xFFF5F5F5, 0xFF22252B});  // panel
        colors.put("c_4_9", new int[]{0xFFFDECEC, 0xFF3A2326});  // buy panel
        colors.put("c_4_10", new int[]{0xFFE8F6EE, 0xFF20352A}); // sell panel
        colors.put("c_4_11", new int[]{0xFFE9F1FE, 0xFF232C3A}); // selected row
        colors.put("c_4_13", new int[]{0xFFEEEEEE, 0xFF2C3038}); // field and button
        colors.put("c_6_4", new int[]{0xFFFFFFFF, 0xFF15171C});  // page
        colors.put("c_6_5", new int[]{0xFFF0F0F0, 0xFF1F2228});  // page, second shade
    }

    public String getCurrentThemeId() {
        return PbPreferenceEngine.getInstance().getString(PREF_FILE, PREF_THEME, THEME_LIGHT);
    }

    /** Switches the theme; pages recolour when they next show. */
    public void setCurrentThemeId(String themeId) {
        PbPreferenceEngine.getInstance().saveString(PREF_FILE, PREF_THEME, themeId);
    }

    public boolean isBlackTheme() {
        return THEME_BLACK.equals(getCurrentThemeId());
    }

    /** The colour of an id in the current theme; black for an unknown id. */
    public int getColorById(String colorId) {
        int[] pair = colors.get(colorId);
        if (pair == null) {
            return Color.BLACK;
        }
        return isBlackTheme() ? pair[1] : pair[0];
    }

    public int getUpColor() {
        return getColorById("c_1_2");
    }

    public int getDownColor() {
        return getColorById("c_1_3");
    }

    public int getEqualColor() {
        return getColorById("c_1_18");
    }

    public void setBackgroundColorByResIdWithPbColorId(Activity activity, int resId, String colorId) {
        View view = activity.findViewById(resId);
        if (view != null) {
            view.setBackgroundColor(getColorById(colorId));
        }
    }

    public void setBackgroundColorByResIdWithPbColorId(View root, int resId, String colorId) {
        View view = root.findViewById(resId);
        if (view != null) {
            view.setBackgroundColor(getColorById(colorId));
        }
    }

    public void setTextColorByResIdWithPbColorId(View root, int resId, String colorId) {
        View view = root.findViewById(resId);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(getColorById(colorId));
        }
    }

    public void setEditTextHintColorByResIdWithPbColorId(View root, int resId, String colorId) {
        View view = root.findViewById(resId);
        if (view instanceof EditText) {
            ((EditText) view).setHintTextColor(getColorById(colorId));
        }
    }

    /** A rounded rectangle filled with one colour and edged with another. */
    public Drawable createBackgroundRoundRectShape(String fillColorId, String strokeColorId) {
        return createBackgroundRectShape(8, fillColorId, strokeColorId);
    }

    /** A rectangle with corners of the given radius (px), filled and edged. */
    public Drawable createBackgroundRectShape(int radius, String fillColorId, String strokeColorId) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(getColorById(fillColorId));
        drawable.setStroke(1, getColorById(strokeColorId));
        return drawable;
    }
}
