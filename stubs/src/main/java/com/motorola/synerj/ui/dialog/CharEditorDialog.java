package com.motorola.synerj.ui.dialog;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import com.motorola.synerj.fw.EventManager;
import com.motorola.synerj.ui.Phone;

/**
 * Stand-in for SynerJ's text editor dialog: an lcdui TextBox; OK posts
 * CHAREDITOR_EVENT_TEXTCHANGED with the text, Cancel only closes it.
 */
public class CharEditorDialog implements CommandListener {

    private final Command ok = new Command("OK", Command.OK, 1);
    private final Command cancel = new Command("Cancel", Command.CANCEL, 1);
    private String text = "";
    private String title = "";
    private TextBox box;

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void run() {
        box = new TextBox(title, text, 256, TextField.ANY);
        box.addCommand(ok);
        box.addCommand(cancel);
        box.setCommandListener(this);
        Phone.show(box);
    }

    public void commandAction(Command c, Displayable d) {
        Phone.back();
        if (c == ok) {
            EventManager.postEvent("CHAREDITOR_EVENT_TEXTCHANGED", 0, box.getString());
        }
    }
}
