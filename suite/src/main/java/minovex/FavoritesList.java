/*
 * Displays the shared favorites Vector as a list screen and keeps the two in step. Rows are
 * appended in Vector order, and deleting removes the same index from both, so each row index
 * always equals its Vector index. Back returns to the screen that opened the list; open also
 * returns there and then starts a FileBrowser on the chosen entry.
 */
package minovex;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class FavoritesList implements CommandListener {
    /**
     * Public and static, so the entries outlive each list screen and are shared by every instance.
     */
    public static Vector favorites = new Vector();
    private Display display;
    private Displayable previousScreen;
    private List list;
    private Command backCommand = new Command("Назад", Command.CANCEL, 1);
    private Command openCommand = new Command("Открыть", Command.OK, 1);
    private Command deleteCommand = new Command("Удалить", Command.ITEM, 2);
    FavoritesList(Display display, Displayable previousScreen) {
        this.display = display;
        this.previousScreen = previousScreen;
        list = new List("Избранное", List.IMPLICIT);
        list.addCommand(backCommand);
        list.addCommand(openCommand);
        list.addCommand(deleteCommand);
        list.setCommandListener(this);
        display.setCurrent(list);
        fillList();
    }
    /**
     * Each row shows its element's string form; an element stored twice gives two rows.
     */
    private void fillList() {
        for (int i = 0; i < favorites.size(); i++) {
            list.append(favorites.elementAt(i)+"", null);
        }
    }

    public final void commandAction(Command c, Displayable d) {
        // getSelectedIndex returns -1 on an empty list, which the delete and open branches check
        // before touching either collection.
        int i = list.getSelectedIndex();
        if (c == deleteCommand) {
            if (i != -1) {
                favorites.removeElementAt(i);
                list.delete(i);
            }
        } else if (c == backCommand) display.setCurrent(previousScreen);
        else if (c == openCommand) {
            if (i != -1) {
                // The favorites screen is left first, and previousScreen is passed on to the new
                // browser.
                display.setCurrent(previousScreen);
                new FileBrowser(display,previousScreen,list.getString(i));
            }
        }
    }
    
 
}
