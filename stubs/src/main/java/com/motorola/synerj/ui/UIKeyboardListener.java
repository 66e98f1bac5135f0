package com.motorola.synerj.ui;

/** Stand-in for SynerJ's key listener of a PrimaryView (the phone's key codes). */
public interface UIKeyboardListener {

    void onKeyDown(int keyCode);

    void onKeyLongPress(int keyCode);

    void onKeyShortPress(int keyCode);

    void onKeyReleased(int keyCode);

    void onKeyRepeated(int keyCode);
}
