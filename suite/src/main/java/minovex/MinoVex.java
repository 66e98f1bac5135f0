/*
 * Serves as the MIDlet entry point. The constructor builds the main list of file system roots and
 * loads saved settings. The first startApp also loads favorites and shows a splash screen, while
 * later calls restore the screen saved by pauseApp. The main list's commands open the other
 * screens: browser, tree, properties, favorites, settings and dialogs. The static instance lets
 * exitApp save settings and end the MIDlet from any screen. Browsing state is shared through
 * static fields of FileBrowser, FavoritesList and Resources.
 */
package minovex;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.midlet.MIDlet;

public class MinoVex extends MIDlet implements CommandListener, com.zalvafen.DialogListener {
	
	//System objects
	private Display display;
	private List mainList;
	private Displayable previousDisplayable = null; //screen shown when the application was paused
	//Commands
	private Command exitCommand = new Command("Выход", Command.CANCEL, 0);
	private Command openCommand = new Command("Открыть", Command.OK, 0);
	private Command propertiesCommand = new Command("Свойства", Command.ITEM, 2);
	private Command mp3Command = new Command("MP3 Player", Command.ITEM, 2);
	private Command folderCommand = new Command("Задать папку", Command.ITEM, 2);
	private Command favoritesCommand = new Command("Избранное", Command.ITEM, 2);
	private Command infoCommand = new Command("Информация", Command.ITEM, 2);
	private Command helpCommand = new Command("Помощь", Command.ITEM, 2);
	private Command aboutCommand = new Command("О программе", Command.ITEM, 2);
	private Command treeCommand = new Command("Дерево", Command.OK, 0);
	private Command settingsCommand = new Command("Настройки", Command.ITEM, 2);
	// PM
	private String[] paths = null;
	/**
	 * Set in the constructor so the static exitApp can reach the running MIDlet; while it is null,
	 * exitApp only saves settings.
	 */
	private static MinoVex instance = null;
	private Vector mp3Files = new Vector(); //for mp3 player only
	
	//Version data
	public static String versionDate = "29/06/2006";
	//Buffer size
	public static int bufferSize = 8192;
	
	//Check system file streams
	public static boolean fileSupported = false;
	
	//Prepare screen, load resources
	public MinoVex() {
		instance = this;
		display = Display.getDisplay(this);
		mainList = new List("Phone manager", List.IMPLICIT);
		mainList.addCommand(exitCommand);
		mainList.addCommand(treeCommand);
		mainList.addCommand(propertiesCommand);
		mainList.addCommand(mp3Command);
		mainList.addCommand(favoritesCommand);	
		mainList.addCommand(folderCommand);	
		mainList.addCommand(infoCommand);	
		mainList.addCommand(settingsCommand);
		mainList.addCommand(helpCommand);
		mainList.addCommand(aboutCommand);
		mainList.addCommand(exitCommand);
		// OK is the list's select command, so picking a root row runs the open branch of
		// commandAction.
		mainList.setSelectCommand(openCommand);
		mainList.setCommandListener(this);
		//Initialize all resources and settings
		new Resources();
		//Load system roots
		loadRoots();
		//Load settings
		try {
			// Keys absent from the stored table leave the static defaults as they are, while any
			// exception turns both thumbnails and the viewer on.
			com.zalvafen.RecordStorage rs = new com.zalvafen.RecordStorage("setting");
			Hashtable ht = rs.loadTable();
			//load thumb mode
			if (ht.containsKey("preview")) {
				String s = ""+ht.get("preview");
				if (s.equals("true")) {
					FileBrowser.thumbnailsEnabled = true;
				} else {
					FileBrowser.thumbnailsEnabled = false;		
				}
			}
			//load astext mode
			if (ht.containsKey("astext")) {
				String s = ""+ht.get("astext");
				if (s.equals("true")) {
					FileBrowser.viewerEnabled = true;
				} else {
					FileBrowser.viewerEnabled = false;		
				}
			}
			//load bluetooth path
			if (ht.containsKey("btpath")) {
				Resources.gifFolder = ""+ht.get("btpath");
			}
		} catch (Exception ex) {
			FileBrowser.thumbnailsEnabled = true;
			FileBrowser.viewerEnabled = true;
		}
	}
	
	//Create logo panel
	public final void startApp() {
		if (previousDisplayable == null) {
			// This runs after the constructor, so a SETTINGS record read here overrides the
			// preview flag loaded from the "setting" table.
			loadFavorites();
			com.zalvafen.AboutScreen.showSplash(display, mainList);
			// Playable file content is inferred from the media types reported for the "file"
			// protocol; a null or empty answer sets fileSupported to false.
			String[] types = Manager.getSupportedContentTypes("file");
			if (types == null || types.length <= 0) { //if empty, then file read is not supported
				fileSupported = false;
			} else {
				fileSupported = true;
			}
		} else {
			display.setCurrent(previousDisplayable);
		}
	}
	
	public final void pauseApp() {
		previousDisplayable = display.getCurrent();
	}
	
	public final void destroyApp(boolean cond) {
		saveFavorites();
		display.setCurrent(null);
	}
	
	//Load permitted roots: phone, flash, etc.
	private void loadRoots() {
		//Clear paths list
		paths = null;
		//Load roots
		try {
			// If listRoots throws, paths stays null and the list gets only the denial row, so the
			// index checks in commandAction never match that row.
			paths = com.zalvafen.FileSystemAccessor.listRoots();
			//Fill list
			for (int i = 0; i < paths.length; i++) {
				mainList.append(paths[i], Resources.diskIcon);
			}
		} catch (Exception err) {
			mainList.append("Access denied.", Resources.stopIcon);
		}
	}
	
	//Save settings, destroy and exit
	public static void exitApp() {
		//Save variables
		com.zalvafen.RecordStorage rs = new com.zalvafen.RecordStorage("setting");
		// The three keys written here are the ones the constructor reads back; afterwards
		// destroyApp also stores favorites and the SETTINGS record.
		Hashtable h = new Hashtable();
		//Save thumb mode
		if (FileBrowser.thumbnailsEnabled) {
			h.put("preview","true");
		} else {
			h.put("preview","false");		
		}
		//Save astext mode
		if (FileBrowser.viewerEnabled) {
			h.put("astext","true");
		} else {
			h.put("astext","false");		
		}
		//Save bluetooth path
		h.put("btpath",Resources.gifFolder);
		//Now save settings
		rs.saveTable(h);
		//Stop interface
		if (instance != null) {
			// destroyApp is called by hand first because notifyDestroyed tells the platform the
			// MIDlet is finished without calling destroyApp itself.
			instance.destroyApp(false);
			instance.notifyDestroyed();
		}
	}

	//Open selected element in list
	public final void commandAction(Command cmd, Displayable dp) {
		int idx = -1;
		//Open directory tree
		if (cmd == treeCommand) {
			new FileTreeForm(display, mainList);
			return;
		}
		//Info command
		if (cmd == infoCommand) {
			System.gc();
			String msg = "";
			msg += "Память:\n";
			msg += "Всего: " + Runtime.getRuntime().totalMemory() + " байт" + "\n";
			msg += "Свободно: " + Runtime.getRuntime().freeMemory() + " байт" + "\n";
			new com.zalvafen.Dialog(1, display, this, "Информация", msg, 0, false);
			return;
		}
		//Exit command
		if (cmd == exitCommand) {
			MinoVex.exitApp();
			return;
		}
		//Help command
		if (cmd == helpCommand) {
			new GoToScreen(display, mainList);
			return;
		}
		//Open command
		if (cmd == openCommand) {
			// The index must also be below paths.length, since only the first rows of mainList are
			// roots; this also skips the denial row when paths is null.
			if ((idx = mainList.getSelectedIndex()) != -1 && paths != null && idx < paths.length) {
				new FileBrowser(display, mainList, paths[idx]);
			}
			return;
		}
		//Check for properties command
		if (cmd == propertiesCommand) {
			if ((idx = mainList.getSelectedIndex()) != -1 && paths != null && idx < paths.length) {
				new PropertiesScreen(display, mainList, paths[idx]);
			}
			return;
		}
		//MP3 player command
		if (cmd == mp3Command) {
			playMp3();
			return;
		}
		//Browse to foldder command
		if (cmd == folderCommand) {
			// Dialog id 2 is the one onDialogResult handles as a folder path.
			new com.zalvafen.Dialog(2, display, this, "Папка:", "", 2, true);
			return;
		}
		//Favorites
		if (cmd == favoritesCommand) {
			new FavoritesList(display, mainList);
			return;
		}
		//About
		if (cmd == aboutCommand) {
			MinoVex.showAbout(display, mainList);
			return;
		}
		//Settings
		if (cmd == settingsCommand) {
			//load settings panel
			new SettingsScreen(display, mainList);	
		}		
	}
	
	//Folder browsing
	public final void onDialogResult(int id, int btn, String path) {
		//go to main form
		display.setCurrent(mainList);
		// Only button 1 acts on the result; any other button just returns to the main list.
		if (btn == 1) {
			FileBrowser fb = null;
			switch (id) {
			//browse to folder
			case 2:
				//normalize path
				path = path.trim();
				// Normalizes the path to a leading and a trailing slash, for example " e:/Music "
				// becomes "e:/Music/" and then "/e:/Music/".
				if (!path.endsWith("/")) {
					path = path + "/";
				}
				if (!path.startsWith("/")) {
					path = "/" + path;
				}
				fb = new FileBrowser(display, mainList, path);
				// Registers the new browser as the last entry of the shared openBrowsers list and
				// makes it the current one.
				FileBrowser.openBrowsers.addElement(fb);
				FileBrowser.currentBrowserIndex = FileBrowser.openBrowsers.size() - 1;
				fb = null;
				break;
			}
		}
	}
	
	//Show about dialog
	public static void showAbout(Display disp, Displayable parent) {
		com.zalvafen.AboutScreen ab = new com.zalvafen.AboutScreen(disp, parent);
		ab.autoClose = true;
		ab.timeout = 30000;
		ab.imagePath = "/res/logo.png";
		ab.color = 0xff;
		ab.titleLines = new String[] {"Phone Manager", "Версия от " + MinoVex.versionDate};
		ab.infoLines = new String[] {"Иванов И.И.", "Северодвинск, 2005"};
		ab.show();
	}
	
	//Go by structure and collect mp3 files
	private void collectMp3(String path) {
		// Walks the tree depth first; a folder whose list() returns null is skipped, and the depth
		// of recursion follows the folder depth.
		com.zalvafen.FileSystemAccessor file = new com.zalvafen.FileSystemAccessor(path);
		String[] filesList = file.list();
		if (filesList != null) {
			for (int i = 0; i < filesList.length; i++) {
				file = new com.zalvafen.FileSystemAccessor(filesList[i]);
				if (file.isDirectory()) {
					collectMp3(filesList[i]);	
				} else {
					// Upper-casing makes the extension check case-insensitive, so "track.Mp3"
					// matches as well.
					if (filesList[i].toUpperCase().endsWith(".MP3")) {
						mp3Files.addElement(filesList[i]);	
					}
				}
			}
		}
	}
	
	//Play all mp3 files as list
	private void playMp3() {
		// The vector is cleared and refilled on each run, and it is the same object a picker from
		// an earlier run still holds.
		mp3Files.removeAllElements();
		String[] roots = com.zalvafen.FileSystemAccessor.listRoots();
		for (int i = 0; i < roots.length; i++) {
			collectMp3(roots[i]);
		}
		//nothing to play
		if (mp3Files.size() == 0) {
			return;
		}
		// The picker starts on the first collected file, then gets the whole vector and that
		// file's position 0.
		ListPicker lp = ListPicker.create(display, mainList, "" + mp3Files.elementAt(0));
		lp.fileList = mp3Files;
		lp.fileIndex = 0;
	}
	
	//Save favorites
	private static void saveFavorites() {
		try {
			com.zalvafen.RecordStorage rs = new com.zalvafen.RecordStorage("FAVORITES");
			//Write items
			String[] items = new String[FavoritesList.favorites.size()];
			for (int i = 0; i < FavoritesList.favorites.size(); i++) {
				items[i] = "" + FavoritesList.favorites.elementAt(i);
			}
			rs.saveStrings(items);
			//Write other data
			rs = new com.zalvafen.RecordStorage("SETTINGS");
			String[] data = null;
			if (FileBrowser.thumbnailsEnabled) {
				data = new String[] {"true"};
			} else {
				data = new String[] {"false"};
			}
			rs.saveStrings(data);
		} catch (Exception err) {
		}
	}
	
	//Load favorites
	private static void loadFavorites() {
		try {
			com.zalvafen.RecordStorage rs = new com.zalvafen.RecordStorage("FAVORITES");
			//Load items
			String[] items = rs.loadStrings();
			for (int i = 0; i < items.length; i++) {
				FavoritesList.favorites.addElement(items[i]);
			}
			//Load other params
			rs = new com.zalvafen.RecordStorage("SETTINGS");
			String[] settings = rs.loadStrings();
			// A missing or empty SETTINGS record leaves thumbnailsEnabled unchanged; any value
			// other than "true" turns it off.
			if (settings != null) {
				if (settings.length != 0) {
					if (settings[0].equals("true")) {
						FileBrowser.thumbnailsEnabled = true;
					} else {
						FileBrowser.thumbnailsEnabled = false;	
					}
				}
			}
		} catch (Exception err) {
		}
	}
}
