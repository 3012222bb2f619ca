package com.galrero.uimanager.data.theme;

/** A page or view that recolours itself when the theme changes. */
public interface PbOnThemeChangedListener {
    void onThemeChanged();
}
