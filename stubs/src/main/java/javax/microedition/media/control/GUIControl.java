package javax.microedition.media.control;

import javax.microedition.media.Control;

/** Stand-in for JSR-135 GUIControl (MicroEmulator 2.0.4 has no video): the interface the code names. */
public interface GUIControl extends Control {

    Object initDisplayMode(int mode, Object arg);
}
