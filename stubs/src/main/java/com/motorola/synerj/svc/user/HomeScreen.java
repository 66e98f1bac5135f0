package com.motorola.synerj.svc.user;

import com.motorola.synerj.ui.Phone;

/**
 * Stand-in for SynerJ's home-screen service: a plain home screen (layout 0, digital clock,
 * soft keys "Menu" and "Music"); its key bindings launch programs of the phone that are
 * not rebuilt, so launching one shows the phone's plain screen naming it.
 * Nothing changes the settings here, so a listener is never called.
 */
public class HomeScreen {

    private static final HomeScreen instance = new HomeScreen();

    public static HomeScreen getInstance() {
        return instance;
    }

    public void addListener(HomeScreenListener listener) {
        // nothing changes here: no call ever comes back
    }

    /** The label of home-screen key 4 (left soft key) or 5 (right soft key). */
    public String getName(int key) {
        return key == 4 ? "Menu" : key == 5 ? "Music" : null;
    }

    public static int getLayout() {
        return 0;
    }

    /** 1: the digital clock. */
    public static int getClockAppearance() {
        return 1;
    }

    public static void launch(int key) {
        Phone.launch("Home screen key " + key);
    }
}
