package com.motorola.synerj.fw;

/** Stand-in for SynerJ's listener of the framework being suspended. */
public interface FrameworkSuspendListener {

    void onFrameworkSuspend();
}
