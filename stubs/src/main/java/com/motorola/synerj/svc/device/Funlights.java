package com.motorola.synerj.svc.device;

/** Stand-in for SynerJ's Funlights service: the rhythm lights are a device, so it only keeps the switch. */
public class Funlights {

    static boolean rhythmLights = true;

    public static void switchRythmLights(boolean on) {
        rhythmLights = on;
    }
}
