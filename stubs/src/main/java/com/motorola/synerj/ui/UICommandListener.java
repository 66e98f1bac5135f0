package com.motorola.synerj.ui;

/** Stand-in for SynerJ's soft-key command listener of a PrimaryView. */
public interface UICommandListener {

    void onCommand(int id);
}
