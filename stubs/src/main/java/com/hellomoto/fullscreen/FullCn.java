package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the hellomoto full-screen canvas library (not served anywhere):
 * a full-screen Canvas that hands each pressed and repeated key to the
 * subclass's KEYPRESSED / KEYREPEATED.
 */
public abstract class FullCn extends Canvas {

    public FullCn() {
        setFullScreenMode(true);
    }

    protected void keyPressed(int keyCode) {
        KEYPRESSED(keyCode);
    }

    protected void keyRepeated(int keyCode) {
        KEYREPEATED(keyCode);
    }

    public void KEYPRESSED(int keyCode) {
    }

    public void KEYREPEATED(int keyCode) {
    }
}
