package com.motorola.synerj.apps.voicenote;

import com.motorola.synerj.ui.Phone;

/** Stand-in for the phone's voice notes: not rebuilt; launching it shows the phone's plain screen naming it. */
public class VoiceNote {

    private static final VoiceNote app = new VoiceNote();

    public static VoiceNote getVoiceNote() {
        return app;
    }

    public void launch() {
        Phone.launch("Voice notes");
    }
}
