package com.motorola.synerj.fw;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for SynerJ's Framework: its context ends the phone on a shutdown request.
 * The emulator never suspends the phone, so the suspend listeners are only kept.
 */
public class Framework {

    public static Framework context;

    private static final Vector suspendListeners = new Vector();

    private final MIDlet phone;

    public Framework(MIDlet phone) {
        this.phone = phone;
    }

    public void requestShutdown() {
        phone.notifyDestroyed();
    }

    public static void addSuspendListener(FrameworkSuspendListener listener) {
        suspendListeners.addElement(listener);
    }
}
