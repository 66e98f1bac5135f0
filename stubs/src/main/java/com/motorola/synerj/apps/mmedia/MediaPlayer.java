package com.motorola.synerj.apps.mmedia;

import com.motorola.synerj.ui.Phone;

/** Stand-in for the phone's media player: not rebuilt; launching it shows the phone's plain screen naming it. */
public class MediaPlayer {

    private static final MediaPlayer app = new MediaPlayer();

    public static MediaPlayer getMediaPlayerApplication() {
        return app;
    }

    public void launch() {
        Phone.launch("Media player");
    }
}
