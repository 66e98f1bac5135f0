/*
 * Edits three global settings: image thumbnails, opening other files as text, and the target
 * folder for GIF conversion. The current values are copied into the form when it is built. They
 * are written back to the FileBrowser and Resources statics only on Ok; Cancel leaves them as they
 * were. The form makes itself current on construction, and either command returns to returnScreen.
 */
package minovex;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

//Settings: thumbnails, unknown files as text, folder for "в GIF" (saved on exit)
public final class SettingsScreen extends Form implements CommandListener {
	
	private Display display;
	private Displayable returnScreen;
	private ChoiceGroup options = new ChoiceGroup("Настройки", ChoiceGroup.MULTIPLE);
	/**
	 * Starts from Resources.gifFolder as it is when the screen is built, limited to 255
	 * characters.
	 */
	private TextField gifFolder = new TextField("Папка для GIF", Resources.gifFolder, 255, TextField.ANY);
	private Command okCommand = new Command("Ok", Command.OK, 1);
	private Command cancelCommand = new Command("Отмена", Command.CANCEL, 1);
	
	SettingsScreen(Display display, Displayable returnScreen) {
		super("Настройки");
		this.display = display;
		this.returnScreen = returnScreen;
		options.append("Эскизы картинок", null);
		options.append("Открывать как текст", null);
		// Row 0 is thumbnails and row 1 is open-as-text; these indices must stay in step with the
		// isSelected calls in commandAction.
		options.setSelectedIndex(0, FileBrowser.thumbnailsEnabled);
		options.setSelectedIndex(1, FileBrowser.viewerEnabled);
		append(options);
		append(gifFolder);
		addCommand(okCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
		display.setCurrent(this);
	}
	
	public final void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			FileBrowser.thumbnailsEnabled = options.isSelected(0);
			FileBrowser.viewerEnabled = options.isSelected(1);
			Resources.gifFolder = gifFolder.getString();
		}
		display.setCurrent(returnScreen);
	}
}
