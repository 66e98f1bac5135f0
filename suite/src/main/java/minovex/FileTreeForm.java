package minovex;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Ticker;

//Form with tree control
public final class FileTreeForm extends Form implements CommandListener {
	
	//System refs
	private Display display;
	private Displayable previousDisplayable;
	private Command backCommand = new Command("Назад", Command.CANCEL, 0);
	private Command openCommand = new Command("Открыть", Command.OK, 0);
	//Data
	private String currentPath = "";
	//Internal
	private int indent, itemIndex;
	//Constants
	public static int indentWidth = 16;
	
	//Constructor
	public FileTreeForm(Display disp, Displayable prev) {
		// No title is passed; the selected path is shown in the ticker instead.
		super(null);
		display = disp;
		previousDisplayable = prev;
		//Add commands
		addCommand(backCommand);
		addCommand(openCommand);
		setCommandListener(this);
		//Create tree
		buildTree();
		//Init panel
		TreeItem.width = getWidth();
		// These fields are static, so the last form built sets them for every tree item.
		TreeItem.lineHeight = Font.getDefaultFont().getHeight();
		//Show this' screen
		display.setCurrent(this);
	}
	
	//Process commands
	public final void commandAction(Command cmd, Displayable dp) {
		//Back command
		if (cmd == backCommand) {
			display.setCurrent(previousDisplayable);
			return;
		}
		//Open
		if (cmd == openCommand) {
			openFolder();
		}
	}
	
	//Item click
	public final void onItemEvent(TreeItem item, int event) {
		//Single click
		if (event == 0) {
			// A single click only selects the folder. Opening it needs the Open command or event
			// -20.
			currentPath = item.path;
			//Show path as ticker
			setTicker(new Ticker(currentPath));
			return;
		}
		//Double click or ok
		if (event == -20) {
			openFolder();
		}
	}
	
	//Open folder
	private void openFolder() {
		// Frees memory before the file browser is built.
		System.gc();
		new FileBrowser(display, this, currentPath);
	}
	
	//Generate current structure from disk
	private static String[] listSubfolders(String folder, String[] disk) {
		// Merges the disk listing with known system paths under folder. For folder "E:/" and
		// system path "E:/Images/Photos/", the added entry is "E:/Images/". The prefix test
		// ignores case and surrounding spaces, but the duplicate check is exact.
		Vector items = new Vector();
		String root = folder;
		String clean;
		//disk structure
		for (int i = 0; disk != null && i < disk.length; i++) {
			// String concatenation turns a null element into "null" rather than failing.
			items.addElement("" + disk[i]);
		}
		//system collection structure
		for (int i = 0; i < FileBrowser.systemPaths.length; i++) {
			//find folder in list
			if (FileBrowser.systemPaths[i].toUpperCase().trim().startsWith(root.toUpperCase().trim())) {
				//generate root name
				if (!root.toUpperCase().trim().equals(FileBrowser.systemPaths[i].toUpperCase().trim())) {
					clean = FileBrowser.systemPaths[i].substring(root.length());
					if (clean != null && clean != "") {
						// Keeps only the first segment below root. The remainder must contain '/';
						// if it does not, indexOf returns -1 and substring throws.
						clean = root + clean.substring(0, clean.indexOf('/')) + "/";
						//check if present
						if (items.indexOf(clean) == -1) {
							//check if exits
							if (new com.zalvafen.FileSystemAccessor(clean).exists()) {
								items.addElement("" + clean);
							}
						}
					}
				}
			}
		}
		//convert to array
		String[] itemsArr = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			itemsArr[i] = "" + items.elementAt(i);
		}
		//return array
		return itemsArr;
	}
	
	//Add tree item and scan for folders
	private void addTreeItem(String parent, String path) {
		String clearPath = path;
		if (!parent.equals("")) {
			// Keeps the parent's last character. Parent "E:/" and path "E:/Music/" give the label
			// "/Music/".
			clearPath = clearPath.substring(parent.length() - 1);
		}
		//create tree item
		TreeItem ti = new TreeItem(this, itemIndex, path, clearPath, Resources.folderIcon, indent);
		//add item to form
		this.append(ti);
		//increase item counter
		itemIndex++;
		//get subfolders
		com.zalvafen.FileSystemAccessor file = new com.zalvafen.FileSystemAccessor(path);
		// The listing may be null; listSubfolders and the loop below both accept that.
		String[] fl = file.list();
		//add known system folders
		fl = listSubfolders(path, fl);
		file = null;
		//add tree items recursive
		indent += indentWidth;
		// The whole tree is scanned depth-first up front, so items appear in pre-order. Only
		// directories recurse.
		for (int i = 0; fl != null && i < fl.length; i++) {
			com.zalvafen.FileSystemAccessor f = new com.zalvafen.FileSystemAccessor(fl[i]);
			if (f.isDirectory()) {
				//add item
				addTreeItem(path, fl[i]);
			}
		}
		// Restores the indent so sibling folders line up after the recursion.
		indent -= indentWidth;
	}
	
	//Create tree
	private void buildTree() {
		String[] roots = com.zalvafen.FileSystemAccessor.listRoots();
		// Item numbers start at 1 and follow append order across all roots.
		itemIndex = 1;
		//scan in recursive mode
		for (int i = 0; i < roots.length; i++) {
			// Each root starts at the left edge.
			indent = 0;
			addTreeItem("", roots[i]);
		}
	}
}
