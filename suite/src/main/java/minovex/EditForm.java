/*
 * Shows a form with a file-name field and a text field, and makes it the current screen on
 * construction. Both commands go back to the owning FileBrowser: cancel returns to its list, and
 * save passes this form to saveUtfFile.
 */
package minovex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class EditForm extends Form implements CommandListener  {
    private FileBrowser browser;
    private Command cancelCommand = new Command("Отмена", Command.ITEM, 2);
    private Command saveCommand = new Command("Сохранить", Command.ITEM, 2);

    EditForm(Display display, FileBrowser browser, String fileName, String data) {
        super("UTF Notepad");
        this.browser = browser;
        // MIDP TextField rejects initial text longer than its maximum size, so a name over 255 or
        // text over 65535 characters makes construction throw.
        append(new TextField("Имя файла",fileName,255,TextField.ANY));
        append(new TextField("Текст",data,65535,TextField.ANY));
        this.addCommand(saveCommand);
        this.addCommand(cancelCommand);
        this.setCommandListener(this);
        display.setCurrent(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == cancelCommand) browser.showList();
        else if (c == saveCommand) browser.saveUtfFile(this);
    }
}
