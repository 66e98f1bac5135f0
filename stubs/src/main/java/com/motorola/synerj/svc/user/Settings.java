package com.motorola.synerj.svc.user;

/** Stand-in for SynerJ's user settings: a 24-hour clock. Nothing changes them here, so a listener is never called. */
public class Settings {

    private static final Settings instance = new Settings();

    public static Settings getInstance() {
        return instance;
    }

    public void addListener(SettingsListener listener) {
        // nothing changes here: no call ever comes back
    }

    /** 1: 24 hours. */
    public int getTimeFormat() {
        return 1;
    }
}
