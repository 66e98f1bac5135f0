package com.motorola.synerj.ui.settings;

/** Stand-in for SynerJ's listener of the appearance settings (skin, theme, wallpaper, colours). */
public interface SettingsListener {

    void skinChanged();

    void themeChanged(String theme);

    void wallpaperChanged(String wallpaper);

    void wallpaperLayoutChanged(int layout);

    void colorStyleChanged();
}
