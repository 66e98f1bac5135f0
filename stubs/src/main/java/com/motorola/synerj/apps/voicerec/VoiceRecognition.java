package com.motorola.synerj.apps.voicerec;

import com.motorola.synerj.ui.Phone;

/** Stand-in for the phone's voice recognition: not rebuilt; launching it shows the phone's plain screen naming it. */
public class VoiceRecognition {

    private static final VoiceRecognition app = new VoiceRecognition();

    public static VoiceRecognition getVoiceRecognition() {
        return app;
    }

    public void launch() {
        Phone.launch("Voice recognition");
    }
}
