/*
 * Shows a fixed help form listing the keys of the file list, the image viewer and the player. It
 * makes itself current as soon as it is constructed, so callers only construct it. Its single
 * command sends the display back to the screen passed in.
 */
package minovex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

//Help screen
public final class GoToScreen extends Form implements CommandListener {
	
	private Display display;
	private Displayable returnScreen;
	
	GoToScreen(Display display, Displayable returnScreen) {
		super("Помощь");
		this.display = display;
		this.returnScreen = returnScreen;
		append("Файлы: меню \"Файл\" - выделить, копировать, вырезать, вставить, переименовать, удалить, создать папку, в GIF и из GIF.\n");
		append("\"Переход\" - наверх, в начало, в середину, в конец. \"Навигация\" - избранное, закладка, перейти к закладке, задать папку.\n");
		append("Картинки: вверх/вниз - масштаб, * и # - поворот, влево/вправо - предыдущая/следующая, 5 - сброс, 2 4 6 8 - сдвиг, меню - сведения, 0 - назад.\n");
		append("Плеер: влево/вправо - предыдущий/следующий, центр - пауза, # - без звука.\n");
		addCommand(new Command("Назад", Command.BACK, 1));
		setCommandListener(this);
		display.setCurrent(this);
	}
	
	/**
	 * Any command leads back to returnScreen, not only the Back command.
	 */
	public final void commandAction(Command c, Displayable d) {
		display.setCurrent(returnScreen);
	}
}
