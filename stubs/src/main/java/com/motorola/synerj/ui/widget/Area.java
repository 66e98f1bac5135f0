package com.motorola.synerj.ui.widget;

/** Stand-in for SynerJ's Area: a rectangle of the screen. */
public class Area {

    public int x;
    public int y;
    public int width;
    public int height;

    public Area(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
