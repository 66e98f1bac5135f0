package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;

/** Stand-in for JSR-234 (AMMS) CameraControl: the members the code calls. */
public interface CameraControl extends Control {

    void setExposureMode(String mode);
}
