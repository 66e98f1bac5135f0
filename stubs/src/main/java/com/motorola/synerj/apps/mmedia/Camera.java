package com.motorola.synerj.apps.mmedia;

import com.motorola.synerj.ui.Phone;

/** Stand-in for the phone's camera application: not rebuilt; launching it shows the phone's plain screen naming it. */
public class Camera {

    private static final Camera app = new Camera();

    public static Camera getCameraApplication() {
        return app;
    }

    public void launch() {
        Phone.launch("Camera");
    }
}
