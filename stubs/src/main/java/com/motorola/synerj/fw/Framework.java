package com.motorola.synerj.fw;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for SynerJ's Framework: its context ends the phone on a shutdown request.
 * The emulator never suspends the phone, so a suspend listener is never called.
 */
public class Framework {

    public static Framework context;


    private final MIDlet phone;

    public Framework(MIDlet phone) {
        this.phone = phone;
    }

    public void requestShutdown() {
        phone.notifyDestroyed();
    }

    public static void addSuspendListener(FrameworkSuspendListener listener) {
        // nothing changes here: no call ever comes back
    }
}
