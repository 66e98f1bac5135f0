/*
 * Implements a file-manager screen on a MIDP list: each browser shows one folder, with subfolders
 * sorted before files, and opens entries in viewers, players, editors or nested browsers. The list
 * index of each row is also its index into the fileNames array, and every command relies on that.
 * Clipboard, pending operation and bookmarked browsers are static, so a copy or cut started in one
 * browser can be pasted in another. Commands that need a name or a confirmation open a dialog and
 * finish in onDialogResult, using pendingOperation to know what was asked. A low-priority thread
 * swaps image icons for thumbnails after each refresh.
 */
package minovex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.GUIControl;

public final class FileBrowser
implements CommandListener, com.zalvafen.DialogListener, Runnable {
  /**
   * Display shared by every screen this browser opens.
   */
  private Display display;
  /**
   * Screen shown again by the back command, usually the list of the browser that opened this one.
   */
  private Displayable returnScreen;
  /**
   * Folder being shown, used with a trailing slash so that appending a bare name gives a full
   * path.
   */
  public String path = "";
  public List fileList;
  private Command backCommand = new Command("Назад", Command.CANCEL, 0);
  private Command openCommand = new Command("Открыть", Command.OK, 0);
  private Command propertiesCommand = new Command("Свойства", Command.ITEM, 2);
  private Command toGifCommand = new Command("в GIF", Command.ITEM, 2);
  private Command fromGifCommand = new Command("из GIF", Command.ITEM, 2);
  private Command selectCommand = new Command("Выделить", Command.ITEM, 2);
  private Command copyCommand = new Command("Копировать", Command.ITEM, 2);
  private Command pasteCommand = new Command("Вставить", Command.ITEM, 2);
  private Command resetCommand = new Command("Сбросить", Command.ITEM, 2);
  private Command cutCommand = new Command("Вырезать", Command.ITEM, 2);
  private Command renameCommand = new Command("Переименовать", Command.ITEM, 2);
  private Command deleteCommand = new Command("Удалить", Command.ITEM, 2);
  private Command createFolderCommand = new Command("Создать папку", Command.ITEM, 2);
  private Command aboutCommand = new Command("О программе", Command.ITEM, 2);
  private Command exitCommand = new Command("Выход", Command.ITEM, 2);
  private Command helpCommand = new Command("Помощь", Command.ITEM, 2);
  private Command favoritesCommand = new Command("Избранное", Command.ITEM, 2);
  private Command addFavoriteCommand = new Command("Добавить в избранное", Command.ITEM, 2);
  private Command bookmarkCommand = new Command("Закладка", Command.ITEM, 2);
  private Command switchBrowserCommand = new Command("Перейти", Command.ITEM, 2);
  private Command setFolderCommand = new Command("Задать папку", Command.ITEM, 2);
  private Command upCommand = new Command("Наверх", Command.ITEM, 2);
  private Command utfNotepadCommand = new Command("UTF notepad", Command.ITEM, 2);
  private Command notepadCommand = new Command("Блокнот", Command.ITEM, 2);
  private Command toStartCommand = new Command("В начало", Command.ITEM, 2);
  private Command toEndCommand = new Command("В конец", Command.ITEM, 2);
  private Command toMiddleCommand = new Command("В середину", Command.ITEM, 2);
  private Command fileMenuCommand = new Command("Файл", Command.ITEM, 2);
  private Command goMenuCommand = new Command("Переход", Command.ITEM, 2);
  private Command navigationCommand = new Command("Навигация", Command.ITEM, 2);
  /**
   * Full paths of the shown entries, in the same order as the rows of fileList; folder paths end
   * with a slash.
   */
  public String[] fileNames = null;
  /**
   * Image paths of this folder in display order, handed to the image viewer so it can step through
   * its neighbours.
   */
  private Vector imageNames = new Vector();
  /**
   * Media paths of this folder in display order, handed to the list picker the same way.
   */
  private Vector mediaNames = new Vector();
  /**
   * Operation that a later paste or dialog answer completes: 1 copy, 2 cut, 4 rename, 5 delete, 6
   * set folder, 0 none.
   */
  private static int pendingOperation = 0;
  /**
   * Full paths marked by select, copy or cut, shared by all browsers.
   */
  private static Vector clipboard = new Vector();
  /**
   * Browsers saved by the bookmark and set-folder commands, cycled by the switch command.
   */
  public static Vector openBrowsers = new Vector();
  /**
   * Position in openBrowsers of the browser last bookmarked or switched to; -1 before any
   * bookmark.
   */
  public static int currentBrowserIndex = -1;
  private Thread loaderThread = null;
  /**
   * Cleared by the back command so the thumbnail thread stops; volatile because that thread reads
   * it in a loop.
   */
  private volatile boolean loading = true;
  public static boolean thumbnailsEnabled = true;
  public static boolean viewerEnabled = true;
  /**
   * Folders that the listing may omit; loadEntries adds the next level of any entry lying under
   * the current path.
   */
  public static final String[] systemPaths = new String[] {
    "/a/mobile/audio/vavr/",
    "/a/mobile/certs/root/x509/kjava/",
    "/a/mobile/certs/root/x509/ssl/",
    "/a/mobile/email/",
    "/a/mobile/kjava/",
    "/a/mobile/licenses/",
    "/a/mobile/mib/cache/",
    "/a/mobile/mib/cookies/",
    "/a/mobile/mib/gen/",
    "/a/mobile/mib/offline/",
    "/a/mobile/mib/pcf/",
    "/a/mobile/mixedmedia/",
    "/a/mobile/mms/mmstemplate/",
    "/a/mobile/partial/",
    "/a/mobile/ringtone/",
    "/a/mobile/settings/",
    "/a/mobile/settings/",
    "/a/mobile/skins/",
    "/a/mobile/system/",
    "/a/mobile/wvim/" };

  FileBrowser(Display display, Displayable returnScreen, String path) {
    this.display = display;
    this.returnScreen = returnScreen;
    this.path = path;
    // The list title is the full folder path.
    this.fileList = new List(path, List.IMPLICIT);
    this.fileList.addCommand(this.backCommand);
    this.fileList.addCommand(this.openCommand);
    this.fileList.addCommand(this.propertiesCommand);
    this.fileList.addCommand(this.fileMenuCommand);
    this.fileList.addCommand(this.goMenuCommand);
    this.fileList.addCommand(this.navigationCommand);
    this.fileList.addCommand(this.notepadCommand);
    this.fileList.addCommand(this.utfNotepadCommand);
    this.fileList.addCommand(this.helpCommand);
    this.fileList.addCommand(this.aboutCommand);
    this.fileList.addCommand(this.exitCommand);

    // Pressing select on a row runs the open command instead of the default list select action.
    this.fileList.setSelectCommand(this.openCommand);
    this.fileList.setCommandListener(this);

    display.setCurrent(this.fileList);
    // Fills the list only after it is on screen, so the thumbnail thread started by refresh does
    // not wait.
    refresh();
  }

  public final void dispatchCommand(Command cmd, Displayable target) {
    // Shows this list before handling, so any screen the command opens replaces it and plain
    // commands leave the list visible.
    this.display.setCurrent(this.fileList);
    if (cmd != null) commandAction(cmd, target);
  }

  public final void commandAction(Command c, Displayable d) {
    int index = this.fileList.getSelectedIndex();
    if (c == this.toGifCommand) {
      if (index != -1) {
        try {
          InputStream btgif = getClass().getResourceAsStream("/res/bt.gif");
          // The template must be exactly 43 bytes; a shorter read throws and the error dialog
          // names the selected file.
          byte[] data = new byte[43];
          int cnt = btgif.read(data);
          if (cnt != 43) {
            throw new Exception("Size of bt.gif is not 43 bytes.");
          }
          try {
            btgif.close();
          } catch (IOException ex) {
          }
          com.zalvafen.FileSystemAccessor src = new com.zalvafen.FileSystemAccessor(this.fileNames[index]);
          InputStream input = src.openInputStream();
          String name = Resources.fileName(this.fileNames[index]);
          // Without a configured GIF folder the copy goes next to the source, e.g. "/a/x.mp3"
          // becomes "/a/x.mp3.gif".
          com.zalvafen.FileSystemAccessor dest = Resources.gifFolder == null || Resources.gifFolder.equals("") ?
            new com.zalvafen.FileSystemAccessor(Resources.parentPath(this.fileNames[index]) + name + ".gif") :
            new com.zalvafen.FileSystemAccessor(Resources.gifFolder + name + ".gif");

          // 43-byte GIF header, then the "XMFD" marker, then the original content
          OutputStream output = dest.openOutputStream();
          output.write(data);
          output.write(new byte[] { 88, 77, 70, 68 });
          byte[] buf = new byte[MinoVex.bufferSize];

          int bytes_read;
          while ((bytes_read = input.read(buf)) != -1)
            output.write(buf, 0, bytes_read);
          dest.closeOutputStream(output);
          src.closeInputStream(input);
        } catch (Exception ex) {
          com.zalvafen.Dialog.showMessage(1, this.display, this, "Ошибка", this.fileNames[index], 0);
        }
      }
    } else if (c == this.fromGifCommand) {
      if (index != -1) {
        try {
          // Reverses the GIF wrapping: skips the header and marker, then copies the rest to the
          // name without its last four characters, e.g. "/a/x.mp3.gif" becomes "/a/x.mp3".
          com.zalvafen.FileSystemAccessor src = new com.zalvafen.FileSystemAccessor(this.fileNames[index]);
          InputStream input = src.openInputStream();
          // skip the 47-byte header written by the "to GIF" command
          input.read(new byte[47], 0, 47);
          Resources.fileName(this.fileNames[index]);
          com.zalvafen.FileSystemAccessor dest = new com.zalvafen.FileSystemAccessor(this.fileNames[index].substring(0, this.fileNames[index].length() - 4));
          OutputStream output = dest.openOutputStream();
          byte[] buf = new byte[MinoVex.bufferSize];

          int bytes_read;
          while ((bytes_read = input.read(buf)) != -1)
            output.write(buf, 0, bytes_read);
          dest.closeOutputStream(output);
          src.closeInputStream(input);
        } catch (Exception ex) {
          com.zalvafen.Dialog.showMessage(1, this.display, this, "Ошибка", this.fileNames[index], 0);
        }
      }
    } else if (c == this.navigationCommand) {
      // The three menu commands each open a ChoiceList of further commands, with this browser as
      // its listener.
      Vector nav = new Vector();

      nav.addElement(this.favoritesCommand);
      nav.addElement(this.addFavoriteCommand);
      nav.addElement(this.bookmarkCommand);
      nav.addElement(this.switchBrowserCommand);
      nav.addElement(this.setFolderCommand);

      new ChoiceList(this.display, this, "Навигация", nav);
    } else if (c == this.goMenuCommand) {
      Vector nav = new Vector();

      nav.addElement(this.upCommand);
      nav.addElement(this.toStartCommand);
      nav.addElement(this.toMiddleCommand);
      nav.addElement(this.toEndCommand);

      new ChoiceList(this.display, this, "Переход", nav);
    } else if (c == this.fileMenuCommand) {
      Vector nav = new Vector();

      nav.addElement(this.selectCommand);
      nav.addElement(this.copyCommand);
      nav.addElement(this.pasteCommand);
      nav.addElement(this.cutCommand);
      nav.addElement(this.renameCommand);
      nav.addElement(this.deleteCommand);
      nav.addElement(this.resetCommand);
      nav.addElement(this.createFolderCommand);
      nav.addElement(this.toGifCommand);
      nav.addElement(this.fromGifCommand);

      new ChoiceList(this.display, this, "Файл", nav);
    } else if (c == this.toStartCommand) {
      if (this.fileList.size() > 0)
        this.fileList.setSelectedIndex(0, true);
    } else if (c == this.toMiddleCommand) {
      // For 7 rows the middle is 7 / 2 = 3, the fourth row.
      if (this.fileList.size() > 0)
        this.fileList.setSelectedIndex(this.fileList.size() / 2, true);
    } else if (c == this.toEndCommand) {
      if (this.fileList.size() > 0)
        this.fileList.setSelectedIndex(this.fileList.size() - 1, true);
    } else if (c == this.notepadCommand) {
      // Dialog type 2 asks for a name; onDialogResult creates that file in this folder and opens
      // it in the text viewer.
      new com.zalvafen.Dialog(2, this.display, this, "Создать?", "новый файл.txt", 2, true);
    } else if (c == this.utfNotepadCommand) {
      // Without a selected ".UTF" file, a new note opens with a default name and placeholder text.
      if ((index == -1) || (!this.fileNames[index].toUpperCase().endsWith(".UTF"))) {
        new EditForm(this.display, this, "myutf.utf", "<empty>");
        return;
      }

      try {
        com.zalvafen.FileSystemAccessor fileConnection = new com.zalvafen.FileSystemAccessor(this.fileNames[index]);

        byte[] byteBuffer = fileConnection.read();

        ByteArrayInputStream inputStream = new ByteArrayInputStream(byteBuffer);

        DataInputStream dataInput = new DataInputStream(inputStream);

        // The whole file is read as one DataOutputStream.writeUTF record: a two-byte length, then
        // modified UTF-8, the format saveUtfFile writes.
        String text = dataInput.readUTF();

        inputStream.close();

        new EditForm(this.display, this, Resources.fileName(this.fileNames[index]), text);
      } catch (Exception ex) {
        com.zalvafen.Dialog.showMessage(1, this.display, this, "Ошибка", this.fileNames[index], 0);
      }
    } else if (c == this.upCommand) {
      // Drops the trailing slash and cuts after the previous one: "/a/mobile/" gives "/a/mobile",
      // then "/a/". From "/a/" the result "/" is shorter than three characters, so nothing opens.
      String oldPath = this.path.substring(0, this.path.length() - 1);
      int i = oldPath.lastIndexOf('/') + 1;
      String parentDir = oldPath.substring(0, i);
      if (parentDir.length() >= 3)
        new FileBrowser(this.display, this.fileList, parentDir);
    } else if (c == this.addFavoriteCommand) {
      FavoritesList.favorites.addElement(this.path + "");
    } else if (c == this.favoritesCommand) {
      new FavoritesList(this.display, this.fileList);
    } else if (c == this.exitCommand) {
      MinoVex.exitApp();
    } else if (c == this.bookmarkCommand) {
      // Saves this browser and makes it the current one for the switch command.
      openBrowsers.addElement(this);
      currentBrowserIndex = openBrowsers.size() - 1;
    } else if (c == this.switchBrowserCommand) {
      // Steps to the next bookmarked browser, wrapping from the last to the first.
      currentBrowserIndex += 1;
      if (currentBrowserIndex >= openBrowsers.size()) {
        currentBrowserIndex = 0;
      }
      FileBrowser browser = (FileBrowser)openBrowsers.elementAt(currentBrowserIndex);
      browser.display.setCurrent(browser.fileList);
    } else if (c == this.helpCommand) {
      new GoToScreen(this.display, this.fileList);
    } else if (c == this.backCommand) {
      // Stops the thumbnail thread before leaving.
      this.loading = false;
      this.display.setCurrent(this.returnScreen);
    } else if (c == this.propertiesCommand) {
      if (index != -1)
        new PropertiesScreen(this.display, this.fileList, this.fileNames[index]);
    } else if (c == this.createFolderCommand) {
      new com.zalvafen.Dialog(3, this.display, this, "Создать папку?", "новая папка", 2, true);
    } else if (c == this.deleteCommand) {
      if (index == -1) {} else {
        // With nothing marked, the selected entry is deleted after a type 0 confirmation; with
        // marked entries, a type 4 dialog deletes all of them.
        if (clipboard.size() == 0) {
          pendingOperation = 5;
          String name = Resources.fileName(this.fileNames[index]);
          // The short name is shown when it is not empty; otherwise the full path is.
          if ((!name.equals("")) && (name != null)) {
            new com.zalvafen.Dialog(0, this.display, this, "Удалить?\n", name, 2, false); return;
          }
          new com.zalvafen.Dialog(0, this.display, this, "Удалить?\n", this.fileNames[index], 2, false);
        }
        else
        {
          new com.zalvafen.Dialog(4, this.display, this, "", "Удалить выбранные файлы?\n", 2, false);
        }
      }
    } else if (c == this.renameCommand) {
      if (index != -1) {
        pendingOperation = 4;
        // The dialog is prefilled with the current name; the answer is applied in onDialogResult.
        new com.zalvafen.Dialog(0, this.display, this, "Новое имя:", Resources.fileName(this.fileNames[index]), 2, true);
      }
    }
    else if (c == this.setFolderCommand) {
      pendingOperation = 6;
      new com.zalvafen.Dialog(0, this.display, this, "Папка:", this.path, 2, true);
    }
    else if (c == this.selectCommand) {
      if (index != -1) {
        // Marks the entry for a later copy, cut or delete; the select icon shows it is marked.
        clipboard.addElement(this.fileNames[index]);
        this.fileList.set(index, this.fileList.getString(index), Resources.selectIcon);
      }
    } else if (c == this.copyCommand) {
      // Copy and cut take the selected row only when nothing is marked yet; otherwise they act on
      // the entries already marked.
      if ((clipboard.size() == 0) && (index != -1)) {
        clipboard.addElement(this.fileNames[index]);
        this.fileList.set(index, this.fileList.getString(index), Resources.selectIcon);
      }
      pendingOperation = 1;
    } else if (c == this.cutCommand) {
      if ((clipboard.size() == 0) && (index != -1)) {
        clipboard.addElement(this.fileNames[index]);
        this.fileList.set(index, this.fileList.getString(index), Resources.deleteIcon);
      }
      pendingOperation = 2;
    } else if (c == this.resetCommand) {
      for (int i = 0; i < this.fileList.size(); i++) {
        // Restores each row's icon from its file type; pendingOperation is kept, but paste needs a
        // non-empty clipboard.
        this.fileList.set(i, this.fileList.getString(i), Resources.getIcon(this.fileNames[i]));
      }
      clipboard.removeAllElements();
    } else if (c == this.pasteCommand) {
      // Paste only completes a copy or cut; after a rename, delete or set-folder request it does
      // nothing.
      if ((clipboard.size() == 0) || ((pendingOperation != 1) && (pendingOperation != 2))) {
        return;
      }
      for (int i = 0; i < clipboard.size(); i++) {
        // An entry whose parent is this folder is skipped, since source and destination are the
        // same file.
        if (this.path.equals(Resources.parentPath("" + clipboard.elementAt(i))))
          continue; // already in this folder: opening the destination would empty it
        com.zalvafen.FileSystemAccessor src = new com.zalvafen.FileSystemAccessor("" + clipboard.elementAt(i));
        InputStream input = src.openInputStream();
        // The destination keeps the source's short name inside the current folder.
        com.zalvafen.FileSystemAccessor dest = new com.zalvafen.FileSystemAccessor(this.path + Resources.fileName("" + clipboard.elementAt(i)));
        OutputStream output = dest.openOutputStream();
        byte[] buf = new byte[MinoVex.bufferSize];
        boolean failed = false;
        try {
          int count;
          while ((count = input.read(buf)) != -1) {
            output.write(buf, 0, count);
          }
        }
        catch (Exception ex1) { // also a stream that did not open (null)
          failed = true;
        }
        dest.closeOutputStream(output);
        src.closeInputStream(input);
        if (failed) {
          com.zalvafen.Dialog.showMessage(1, this.display, this, "Ошибка", "" + clipboard.elementAt(i), 0);
          // After a failed copy the remaining entries are not pasted, though the clipboard is
          // still cleared below.
          break;
        }
        // A cut deletes its source only after that entry copied without error.
        if (pendingOperation == 2) {
          dest = new com.zalvafen.FileSystemAccessor("" + clipboard.elementAt(i));
          dest.delete();
        }
      }
      refresh();
      clipboard.removeAllElements();
      pendingOperation = 0;
    } else if (c == this.aboutCommand) {
      MinoVex.showAbout(this.display, this.fileList);
    } else if (c == this.openCommand) {
      // Frees memory before a viewer or player is created.
      System.gc();
      if (index == -1) {
        return;
      }

      String file = this.fileNames[index];

      Resources.fileName(file);

      // Order matters: file-type checks come before the folder test, and the text viewer is the
      // fallback only when viewerEnabled is set.
      if (Resources.getFileType(file) == 3) {
        ListPicker picker = ListPicker.create(this.display, this.fileList, file);

        // The picker gets the folder's media list and the position of the chosen file so it can
        // move between tracks.
        picker.fileList = this.mediaNames;

        for (int i = 0; i < this.mediaNames.size(); i++) {
          String str = this.mediaNames.elementAt(i) + "";
          if (str.equals(file)) {
            picker.fileIndex = i;
            return;
          }
        }
        return;
      }if (Resources.getFileType(file) == 2) {
        ImageViewer iv = new ImageViewer(this.display, this.fileList, file);
        iv.fileList = this.imageNames;
        for (int i = 0; i < this.imageNames.size(); i++) {
          String str = this.imageNames.elementAt(i) + "";
          if (str.equals(file)) {
            iv.fileIndex = i;
            break;
          }
        }
        iv.show();
      } else if (Resources.getFileType(file) == 4) {
        try {
          // Builds a locator by putting "file:/" before the stored path.
          Player player = Manager.createPlayer("file:/" + file);
          player.realize();

          GUIControl control = (GUIControl)player.getControl("GUIControl");
          if (control != null) {
            Form form = new Form(Resources.fileName(file));
            // Mode 0 is GUIControl.USE_GUI_PRIMITIVE, which returns an Item that the form can
            // show.
            form.append((Item)control.initDisplayMode(0, null));
            this.display.setCurrent(form);
          }
          player.start(); } catch (Exception ex) {
          com.zalvafen.Dialog.showMessage(1, this.display, this, "Ошибка", "VideoControl fail: " + ex.getMessage(), 0);
        }
      }
      else if (file.toUpperCase().endsWith("UTF")) {
        // A name ending in "UTF" opens the UTF editor, which reads the selected row again.
        commandAction(this.utfNotepadCommand, d);
      }
      else if (Resources.getFileType(file) == 5) {
        openViewer(file);
      }
      else if (file.toUpperCase().endsWith("/")) {
        // Paths ending in a slash are folders and open in a nested browser that returns to this
        // list.
        new FileBrowser(this.display, this.fileList, file);
      }
      else if (viewerEnabled) {
        openViewer(file);
      }
    }
  }

  private void openViewer(String file)
  {
    TextViewer viewer = new TextViewer(this.display, this.fileList, file);
    this.display.setCurrent(viewer);
  }

  /**
   * Splits fileNames into folders (ending in a slash) and files, sorts each part, and writes
   * folders back first, e.g. {"b.txt", "z/", "a/"} becomes {"a/", "z/", "b.txt"}.
   */
  private void sortEntries()
  {
    if (this.fileNames != null) {
      String[] dirs = new String[this.fileNames.length];
      String[] files = new String[this.fileNames.length];
      int dIndex = 0; int fIndex = 0;
      for (int i = 0; i < this.fileNames.length; i++) {
        if (this.fileNames[i].toUpperCase().endsWith("/")) {
          dirs[dIndex] = this.fileNames[i];
          dIndex++;
        } else {
          files[fIndex] = this.fileNames[i];
          fIndex++;
        }
      }if (dIndex > 0) {
        quickSort(dirs, 0, dIndex - 1);
      }
      for (int i = 0; i < dIndex; i++) {
        this.fileNames[i] = ("" + dirs[i]);
      }
      if (fIndex > 0) {
        quickSort(files, 0, fIndex - 1);
      }
      for (int i = 0; i < fIndex; i++)
        this.fileNames[(i + dIndex)] = ("" + files[i]);
    }
  }

  /**
   * Sorts a[lo0..hi0] in place around the middle element as pivot, using String.compareTo, so the
   * order is case-sensitive and "B" comes before "a".
   */
  private static void quickSort(String[] a, int lo0, int hi0)
  {
    int lo = lo0; int hi = hi0;
    String pivot = a[((lo + hi) / 2)];
    // Moves lo and hi toward each other, swapping pairs on the wrong side of the pivot; each side
    // is then sorted recursively.
    do {
      while (a[lo].compareTo(pivot) < 0) lo++;
      while (a[hi].compareTo(pivot) > 0) hi--;
      if (lo <= hi) {
        String T = a[lo];
        a[lo] = a[hi];
        a[hi] = T;
        lo++;
        hi--;
      }
    }
    while (lo < hi);
    if (hi > lo0) quickSort(a, lo0, hi);
    if (lo < hi0) quickSort(a, lo, hi0);
  }

  /**
   * Copies the listing and appends any system folder that is one level below this one, exists and
   * is not listed yet.
   */
  private void loadEntries()
  {
    Vector list = new Vector();
    if (this.fileNames != null) {
      for (int i = 0; i < this.fileNames.length; i++) {
        list.addElement("" + this.fileNames[i]);
      }
    }

    // add known system folders below the current path that the listing may not show
    for (int i = 0; i < systemPaths.length; i++) {
      String fullPath = systemPaths[i].toUpperCase().trim();
      String currentPath = this.path.toUpperCase().trim();
      // Prefix matching ignores case, but the cut below uses the length of the path as it is
      // stored.
      if ((fullPath.startsWith(currentPath)) &&
        (!currentPath.equals(fullPath))) {
        // For path "/a/mobile/" and "/a/mobile/mib/cache/", the rest is "mib/cache/", so
        // "/a/mobile/mib/" is added.
        String dirTree = systemPaths[i].substring(this.path.length());
        if ((dirTree != null) && (dirTree != "")) {
          String dirName = this.path + dirTree.substring(0, dirTree.indexOf('/')) + "/";
          // The indexOf check also stops the entry listed twice in systemPaths from being added
          // twice.
          if ((list.indexOf(dirName) == -1) && 
            (new com.zalvafen.FileSystemAccessor(dirName).exists())) {
            list.addElement("" + dirName);
          }
        }
      }

    }

    this.fileNames = null;
    this.fileNames = new String[list.size()];
    for (int i = 0; i < list.size(); i++)
      this.fileNames[i] = (list.elementAt(i) + "");
  }

  /**
   * Rebuilds rows, fileNames and the image and media lists together, so row i always matches
   * fileNames[i].
   */
  private void refresh()
  {
    this.imageNames.setSize(0);
    this.mediaNames.setSize(0);

    this.fileNames = null;

    this.fileList.deleteAll();

    this.fileNames = new com.zalvafen.FileSystemAccessor(this.path).list();

    loadEntries();
    sortEntries();

    if (this.fileNames != null) {
      for (int i = 0; i < this.fileNames.length; i++) {
        String file = this.fileNames[i];
        
        // Type 0 entries are treated as folders and shown by their last path part.
        int fileType = Resources.getFileType(file);
        if (fileType == 3)
          this.mediaNames.addElement(file);
        else if (fileType == 2) {
          this.imageNames.addElement(file);
        }
        if (fileType != 0) {
          this.fileList.append(Resources.fileName(file), Resources.getIcon(file));
        } else {
          // "/a/mobile/audio/" loses its slash and keeps what follows the last slash, giving
          // "audio".
          String folderName = file.substring(0, file.length() - 1);
          folderName = folderName.substring(folderName.lastIndexOf('/') + 1);

          Image icon = Resources.folderIcon;

          // Folder names are matched without regard to case to pick a special icon.
          String fname = folderName.toUpperCase();
          if (fname.equals("AUDIO")) {
            icon = Resources.folderAudioIcon;
          } else if (fname.equals("PICTURE")) {
            icon = Resources.folderPictureIcon;
          } else if (fname.equals("VIDEO")) {
            icon = Resources.folderVideoIcon;
          }
          this.fileList.append(Resources.parentPath(folderName), icon);
        }
      }
    }

    // Each refresh starts a new thumbnail thread over the new fileNames.
    if (thumbnailsEnabled) {
      this.loaderThread = new Thread(this);
      this.loaderThread.setPriority(Thread.MIN_PRIORITY);
      this.loaderThread.start();
    }
  }

  /**
   * Receives dialog answers; answer 1 is the accept choice. The list is shown first, so a screen
   * opened here replaces it.
   */
  public final void onDialogResult(int dialogType, int answer, String str) {
    this.display.setCurrent(this.fileList);

    switch (dialogType) {
    case 0:
      if (answer == 1)
      {
        // Type 0 dialogs are shared by rename, delete and set folder, and pendingOperation tells
        // which one was asked.
        switch (pendingOperation) {
        case 4:
          // A blank name leaves the file unchanged.
          if (!str.trim().equals("")) {
            com.zalvafen.FileSystemAccessor file = new com.zalvafen.FileSystemAccessor(this.fileNames[this.fileList.getSelectedIndex()]);
            String newName = str.trim();
            
            file.rename(this.path + newName);
            
            // Updates the row in place so it keeps its position; the refresh below then rebuilds
            // and sorts the whole list.
            this.fileNames[this.fileList.getSelectedIndex()] = (this.path + newName);
            this.fileList.set(this.fileList.getSelectedIndex(), newName, Resources.getIcon(newName));
          }
          break;
        case 5:
          com.zalvafen.FileSystemAccessor file = new com.zalvafen.FileSystemAccessor(this.fileNames[this.fileList.getSelectedIndex()]);
          file.delete();
          break;
        case 6:
          // Bookmarks this browser before leaving it, so the switch command can return here.
          openBrowsers.addElement(this);
          currentBrowserIndex = (openBrowsers.size() - 1);

          // Normalises the answer to a folder path, e.g. "a/mobile" becomes "a/mobile/" and then
          // "/a/mobile/".
          str = str.trim();
          if (!str.endsWith("/"))
            str+="/";
          if (!str.startsWith("/"))
            str = "/" + str;

          new FileBrowser(this.display, this.fileList, str);
          break;
        }

        refresh();
      } 
    // Case 0 falls through into case 1, which only breaks.
    case 1:
      break;
    case 2:
      if (answer == 1) {
        com.zalvafen.FileSystemAccessor file = new com.zalvafen.FileSystemAccessor(this.path + str);
        file.create();
        // Opens the new, empty file in the text viewer; refresh then lists it.
        openViewer(this.path + str);
        refresh();
      } 
      break;
    case 3:
      if (answer == 1) {
        com.zalvafen.FileSystemAccessor file = new com.zalvafen.FileSystemAccessor(this.path + str);
        file.mkdir();
        refresh();
      } 
      break;
    case 4:
      if (answer == 1) {
        if (clipboard.size() > 0) {
          // Deletes every marked entry, even ones from other folders, then clears the marks.
          for (int j = 0; j < clipboard.size(); j++) {
            com.zalvafen.FileSystemAccessor file = new com.zalvafen.FileSystemAccessor("" + clipboard.elementAt(j));
            file.delete();
          }
        }
        clipboard.removeAllElements();
        refresh();
      }break;
    }
  }

  /**
   * Thumbnail loader: works through fileNames in order and replaces image icons with 32×32
   * thumbnails.
   */
  public final void run()
  {
    if (this.fileNames != null)
      for (int i = 0; i < this.fileNames.length; i++) {
        // wait until the list is shown again, or stop when the browser is left
        while ((this.display.getCurrent() != this.fileList) && (this.loading));
        if (!this.loading)
          break;
        if (Resources.getFileType(this.fileNames[i]) == 2) {
          IconInfo info = Resources.loadImage(this.fileNames[i], 32, 32);
          if (info != null) {
            Image img = info.image;
            // Only images that fit in 32×32 replace the icon; larger results keep the type icon.
            if ((img != null) && (img.getWidth() <= 32) && (img.getHeight() <= 32)) {
              this.fileList.set(i, this.fileList.getString(i), img);
            }
          }
        }
      }
    this.loaderThread = null;
  }

  public final void showList() {
    this.display.setCurrent(this.fileList);
  }

  /**
   * Saves an EditForm note: item 1 holds the text and item 0 the name, which is resolved against
   * the current folder.
   */
  public final void saveUtfFile(EditForm form) {
    try {
      String text = ((TextField)form.get(1)).getString();

      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

      DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

      // writeUTF throws when the encoded text exceeds 65535 bytes; the catch below then shows an
      // error.
      dataOutputStream.writeUTF(text);

      byte[] byteBuffer = byteArrayOutputStream.toByteArray();

      com.zalvafen.FileSystemAccessor fileConnection = new com.zalvafen.FileSystemAccessor(this.path + ((TextField)form.get(0)).getString());

      OutputStream output = fileConnection.openOutputStream();
      try {
        output.write(byteBuffer);
      } finally {
        fileConnection.closeOutputStream(output);
      }

      byteArrayOutputStream.close();
    } catch (Exception ex) { // also a file that did not open (null): the note stays in its form
      // The alert shows the file name and then returns to the form, so the text is not lost.
      this.display.setCurrent(new Alert("Ошибка", ((TextField)form.get(0)).getString(), null, AlertType.ERROR), form);
      return;
    }
    // Only a successful save returns to the list and refreshes it to show the file.
    this.display.setCurrent(this.fileList);
    refresh();
  }
}
