/*
 * Loads a file into an editable text box, turning each byte into one character through
 * Resources.decodeChar. Save turns each character back into one byte through encodeChar and
 * overwrites the file. Back returns without writing. Unlike the other screens, the constructor
 * does not make itself current; the caller does that.
 */
package minovex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

//Text file (cp1251) viewer and editor
public final class TextViewer extends TextBox implements CommandListener {
	
	//System refs
	private Display display;
	private Displayable returnScreen;
	private String path;
	//Commands
	private Command backCommand = new Command("Назад", Command.BACK, 1);
	private Command saveCommand = new Command("Сохранить", Command.SCREEN, 2);
	
	TextViewer(Display display, Displayable returnScreen, String path) {
		// 8192 is only the starting limit; it is raised below when the file is longer.
		super(Resources.fileName(path), null, 8192, TextField.ANY);
		this.display = display;
		this.returnScreen = returnScreen;
		this.path = path;
		//Load text
		byte[] data = new com.zalvafen.FileSystemAccessor(path).read();
		// If the read gives null, the box stays empty.
		if (data != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < data.length; i++) {
				sb.append(Resources.decodeChar(data[i]));
			}
			// The limit is raised before setString because setString throws when the text is
			// longer than the maximum size.
			if (sb.length() > getMaxSize()) {
				setMaxSize(sb.length());
			}
			setString(sb.toString());
		}
		addCommand(backCommand);
		addCommand(saveCommand);
		setCommandListener(this);
	}
	
	public final void commandAction(Command c, Displayable d) {
		//Save text
		if (c == saveCommand) {
			String s = getString();
			// One byte per character, so the saved file is exactly as long as the text.
			byte[] data = new byte[s.length()];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte)Resources.encodeChar(s.charAt(i));
			}
			new com.zalvafen.FileSystemAccessor(path).write(data);
		}
		display.setCurrent(returnScreen);
	}
}
