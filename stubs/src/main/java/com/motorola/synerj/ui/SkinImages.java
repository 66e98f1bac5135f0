package com.motorola.synerj.ui;

/** Stand-in for SynerJ's skin images of a view frame (the phone's plain frames have none). */
public class SkinImages {
}
