package com.motorola.funlight;

/** Stand-in for a FunLight region (the phone's coloured lights): a device, so it only keeps whether the program controls it. */
public class Region {

    boolean controlled;

    public void setColor(byte r, byte g, byte b) {
    }

    public void getControl() {
        controlled = true;
    }
}
