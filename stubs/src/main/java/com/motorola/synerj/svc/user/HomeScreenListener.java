package com.motorola.synerj.svc.user;

/** Stand-in for SynerJ's listener of the home-screen settings. */
public interface HomeScreenListener {

    void layoutChanged(int layout);

    void clockAppearenceChanged(int appearance);

    void hkeySettingsChanged(int key, int type);

    void iconsModeChanged(int alignment);
}
