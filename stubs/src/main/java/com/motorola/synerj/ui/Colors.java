package com.motorola.synerj.ui;

/** Stand-in for SynerJ's colour table of the phone's colour style: one plain style. */
public class Colors {

    public static int get(int id) {
        return 0xFFFFFF;
    }
}
