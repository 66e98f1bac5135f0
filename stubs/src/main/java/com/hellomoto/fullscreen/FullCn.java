package com.hellomoto.fullscreen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;

/**
 * Stand-in for the hellomoto full-screen canvas library (not served anywhere):
 * a full-screen Canvas that hands each pressed and repeated key to the
 * subclass's KEYPRESSED / KEYREPEATED. As on the phone, the soft keys still
 * choose the canvas's commands (left: Back/Cancel/Exit/Stop, right: another);
 * a soft key with no command goes to KEYPRESSED like any key.
 */
public abstract class FullCn extends Canvas {

    private final Vector commands = new Vector();
    private CommandListener listener;

    public FullCn() {
        setFullScreenMode(true);
    }

    public void addCommand(Command c) {
        super.addCommand(c);
        if (!commands.contains(c)) commands.addElement(c);
    }

    public void removeCommand(Command c) {
        super.removeCommand(c);
        commands.removeElement(c);
    }

    public void setCommandListener(CommandListener l) {
        super.setCommandListener(l);
        listener = l;
    }

    protected void keyPressed(int keyCode) {
        Command c = keyCode == -6 ? softCommand(true) : keyCode == -7 ? softCommand(false) : null;
        if (c != null && listener != null) listener.commandAction(c, this);
        else KEYPRESSED(keyCode);
    }

    protected void keyRepeated(int keyCode) {
        KEYREPEATED(keyCode);
    }

    private Command softCommand(boolean negative) {
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            int t = c.getCommandType();
            if ((t == Command.BACK || t == Command.CANCEL || t == Command.EXIT || t == Command.STOP) == negative) return c;
        }
        return null;
    }

    public void KEYPRESSED(int keyCode) {
    }

    public void KEYREPEATED(int keyCode) {
    }
}
