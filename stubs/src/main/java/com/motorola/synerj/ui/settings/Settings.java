package com.motorola.synerj.ui.settings;

import java.util.Vector;

/** Stand-in for SynerJ's appearance settings: one skin that nothing changes here, so the listeners are only kept. */
public class Settings {

    private static final Settings instance = new Settings();
    private final Vector listeners = new Vector();

    public static Settings getInstance() {
        return instance;
    }

    public void addListener(SettingsListener listener) {
        listeners.addElement(listener);
    }
}
