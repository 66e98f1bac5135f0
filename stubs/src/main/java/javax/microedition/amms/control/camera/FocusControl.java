package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/** Stand-in for JSR-234 (AMMS) FocusControl: the members the code calls. */
public interface FocusControl extends Control {

    int setFocus(int distance) throws MediaException;
}
