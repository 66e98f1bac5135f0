package com.motorola.synerj.ui.settings;

/** Stand-in for SynerJ's appearance settings: one skin that nothing changes here, so a listener is never called. */
public class Settings {

    private static final Settings instance = new Settings();

    public static Settings getInstance() {
        return instance;
    }

    public void addListener(SettingsListener listener) {
        // nothing changes here: no call ever comes back
    }
}
