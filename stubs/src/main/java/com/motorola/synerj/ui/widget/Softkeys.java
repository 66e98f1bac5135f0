package com.motorola.synerj.ui.widget;

/** Stand-in for SynerJ's soft-key widget (the phone paints a view's soft-key labels itself). */
public class Softkeys {
}
