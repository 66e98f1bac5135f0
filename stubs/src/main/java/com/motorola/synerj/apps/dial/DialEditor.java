package com.motorola.synerj.apps.dial;

import com.motorola.synerj.ui.Phone;

/** Stand-in for the phone's dialer: not rebuilt; launching it shows the phone's plain screen naming it and the key. */
public class DialEditor {

    private static final DialEditor app = new DialEditor();

    public static DialEditor getDialEditor() {
        return app;
    }

    public void launch(int key) {
        Phone.launch("Dialer " + (char) key);
    }

    public void launchSpeedNo(int key) {
        Phone.launch("Speed dial " + (char) key);
    }
}
