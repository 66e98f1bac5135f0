package com.motorola.synerj.svc.user;

import com.motorola.synerj.ui.Phone;

/** Stand-in for SynerJ's entry of an installed program: a MIDlet of the suite (a MIDlet-n line). */
public class SuiteEntry {

    private final String name;

    SuiteEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The emulator runs one MIDlet at a time: the phone names the program it would start. */
    public void launch() {
        Phone.launch(name);
    }
}
