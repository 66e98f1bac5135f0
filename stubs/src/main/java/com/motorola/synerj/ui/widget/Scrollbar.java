package com.motorola.synerj.ui.widget;

/** Stand-in for SynerJ's scrollbar widget (the phone's plain frames have none). */
public class Scrollbar {
}
