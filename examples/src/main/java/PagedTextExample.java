/*
 * Builds a PagedTextCanvas once with a prefix, a starting item number of 1 and three entries, then
 * shows it. Next and previous step the canvas's itemNumber by one and ask for a repaint, follow
 * shows the current link as a message, and back ends the MIDlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

// Пример использования PagedTextCanvas: три записи, последняя без ссылки.
public class PagedTextExample extends MIDlet implements CommandListener {

  private PagedTextCanvas canvas;

  public void startApp() {
    // MIDP calls startApp again on every resume after pauseApp, so the canvas and its entries are
    // built only on the first call and later calls just show it again.
    if (canvas == null) {
      canvas = new PagedTextCanvas();
      canvas.prefix = "Новости";
      canvas.itemNumber = 1;
      canvas.addEntry("Погода", "Завтра", "Облачно, без осадков.", "1");
      StringBuffer text = new StringBuffer();
      for (int i = 1; i <= 40; i++) {
        text.append("Строка номер ").append(i).append(" длинной записи.\n");
      }
      canvas.addEntry("Длинная запись", "Листается вверх и вниз", text.toString(), "2");
      canvas.addEntry("Без ссылки", "Нет команды Далее", "Короткий текст.", "0");
      canvas.addCommand(PagedTextCanvas.backCommand);
      canvas.setCommandListener(this);
    }
    Display.getDisplay(this).setCurrent(canvas);
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
  }

  /**
   * Commands are matched by reference against the canvas's shared static Command objects.
   */
  public void commandAction(Command c, Displayable d) {
    if (c == PagedTextCanvas.nextCommand) {
      canvas.itemNumber++;
      canvas.repaint();
    } else if (c == PagedTextCanvas.prevCommand) {
      canvas.itemNumber--;
      canvas.repaint();
    } else if (c == PagedTextCanvas.followCommand) {
      canvas.setMessage("Ссылка " + canvas.getLink());
    } else if (c == PagedTextCanvas.backCommand) {
      notifyDestroyed();
    }
  }
}
