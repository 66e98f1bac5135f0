package com.nokia.mid.ui;

/**
 * Stand-in for Nokia UI's DeviceControl: the phone's backlight is a device,
 * so this only keeps the level that was last set.
 */
public class DeviceControl {

    static int lights = 100;

    public static void setLights(int num, int level) {
        lights = level;
    }
}
