package com.motorola.synerj.svc.device;

/** Stand-in for SynerJ's Funlights service: the rhythm lights are a device, so the switch does nothing here. */
public class Funlights {

    public static void switchRythmLights(boolean on) {
    }
}
