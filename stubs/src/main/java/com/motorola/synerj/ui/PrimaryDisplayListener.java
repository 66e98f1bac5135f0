package com.motorola.synerj.ui;

/** Stand-in for SynerJ's listener of a PrimaryDisplay coming to the front, leaving it, or stopping. */
public interface PrimaryDisplayListener {

    void gainFocus(PrimaryDisplay display);

    void loseFocus(PrimaryDisplay display);

    void destroyed(PrimaryDisplay display);
}
