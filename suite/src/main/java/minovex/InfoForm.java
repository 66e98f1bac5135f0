/*
 * Lists the image's source width and height and its current decoded width and height under the
 * file name as title, making itself current on construction. Closing returns to the canvas that
 * opened it.
 */
package minovex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

public final class InfoForm extends Form implements CommandListener {
    private Canvas returnCanvas;
    private Display display;
    InfoForm(Display display, Canvas canvas, String filePath, Image image, int sourceWidth, int sourceHeight) {
        super(Resources.fileName(filePath));
        this.returnCanvas = canvas;
        this.display = display;
        append("Ширина: "+sourceWidth+"\n");
        append("Высота: "+sourceHeight+"\n");
        append("Текущая ширина: "+image.getWidth()+"\n");
        append("Текущая высота: "+image.getHeight()+"\n");
        addCommand(new Command("Закрыть",Command.OK,1));
        setCommandListener(this);
        display.setCurrent(this);
    }
    public final void commandAction(Command c, Displayable d) {
        // The only command added is Close, which has type OK, so this test matches it.
        if (c.getCommandType() == Command.OK) {
            display.setCurrent(this.returnCanvas);
        }
    }
}
