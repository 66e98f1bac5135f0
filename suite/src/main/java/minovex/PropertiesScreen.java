/*
 * Builds a read-only form with the name, parent folder, type, size and date of a path, and makes
 * itself current. Type 0 from Resources.getFileType is treated as a folder. Its path has its last
 * character removed before the name and parent are derived, and its size is left out.
 */
package minovex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

//File or folder properties
public final class PropertiesScreen extends Form implements CommandListener {
	
	private Display display;
	private Displayable returnScreen;
	/**
	 * Indexed by the result of Resources.getFileType, so this order must match those type codes.
	 */
	private static String[] typeNames = {"Папка", "Файл", "Рисунок", "Аудио", "Видео", "Текст"};
	
	PropertiesScreen(Display display, Displayable returnScreen, String path) {
		super("Свойства");
		this.display = display;
		this.returnScreen = returnScreen;
		com.zalvafen.FileSystemAccessor file = new com.zalvafen.FileSystemAccessor(path);
		int type = Resources.getFileType(path);
		// For a folder such as "a/b/" this gives "a/b", so the name is "b" rather than empty.
		String p = type == 0 ? path.substring(0, path.length() - 1) : path;
		append("Имя: " + Resources.fileName(p) + "\n");
		append("Папка: " + Resources.parentPath(p) + "\n");
		append("Тип: " + typeNames[type] + "\n");
		if (type != 0) {
			append("Размер: " + file.fileSize() + " байт\n");
		}
		append("Дата: " + Resources.formatDate(file.lastModified()) + "\n");
		addCommand(new Command("Назад", Command.BACK, 1));
		setCommandListener(this);
		display.setCurrent(this);
	}
	
	public final void commandAction(Command c, Displayable d) {
		display.setCurrent(returnScreen);
	}
}
