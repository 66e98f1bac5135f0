package com.motorola.synerj.fw;

/** Stand-in for SynerJ's handler of named events: the name, an int argument, optional data. */
public interface EventHandler {

    void handleEvent(Object name, int arg, Object data);
}
