package com.motorola.funlight;

/** Stand-in for a FunLight region (the phone's coloured lights): a device, so it only keeps its colour and control. */
public class Region {

    int color;
    boolean controlled;

    public void setColor(byte r, byte g, byte b) {
        color = (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
    }

    public void getControl() {
        controlled = true;
    }
}
