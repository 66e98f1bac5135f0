package com.motorola.synerj.svc.user;

import java.util.Vector;

/** Stand-in for SynerJ's user settings: a 24-hour clock. Nothing changes them here, so the listeners are only kept. */
public class Settings {

    private static final Settings instance = new Settings();
    private final Vector listeners = new Vector();

    public static Settings getInstance() {
        return instance;
    }

    public void addListener(SettingsListener listener) {
        listeners.addElement(listener);
    }

    /** 1: 24 hours. */
    public int getTimeFormat() {
        return 1;
    }
}
