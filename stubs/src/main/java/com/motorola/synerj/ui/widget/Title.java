package com.motorola.synerj.ui.widget;

/** Stand-in for SynerJ's title widget (the phone's plain frames have none). */
public class Title {
}
