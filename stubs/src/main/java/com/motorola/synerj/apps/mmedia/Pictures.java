package com.motorola.synerj.apps.mmedia;

import com.motorola.synerj.ui.Phone;

/** Stand-in for the phone's picture viewer: not rebuilt; launching it shows the phone's plain screen naming it. */
public class Pictures {

    private static final Pictures app = new Pictures();

    public static Pictures getPicturesApplication() {
        return app;
    }

    public void launch() {
        Phone.launch("Pictures");
    }
}
