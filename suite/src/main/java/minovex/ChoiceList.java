/*
 * Shows the labels of a vector of Command objects as a selectable list and reports the user's pick
 * to the owning FileBrowser through dispatchCommand. Row positions match vector positions, so the
 * selected index maps straight back to its Command.
 */
package minovex;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class ChoiceList extends List implements CommandListener {
	
	//System refs
	private FileBrowser owner;
	private Vector choices;
	//Commands
	private Command cancelCommand = new Command("Отмена", Command.CANCEL, 1);
	private Command okCommand = new Command("Ok", Command.OK, 1);

	//Constructor
	ChoiceList(Display display, FileBrowser ownerBrowser, String caption, Vector choices) {
		super(caption, List.IMPLICIT);
		owner = ownerBrowser;
		this.choices = choices;
		// Each vector element is cast to Command, so every element must be a Command or
		// construction throws ClassCastException.
		for (int i = 0; i < choices.size(); i++) {
			Command cmd = (Command)(choices.elementAt(i));
			append(cmd.getLabel(), null);
		}
		//Add commands
		addCommand(cancelCommand);
		addCommand(okCommand);
		// Making OK the select command means choosing a row directly also goes through the OK
		// branch of commandAction.
		setSelectCommand(okCommand);
		setCommandListener(this);
		//Show this' screen
		display.setCurrent(this);
	}
	
	//Process commands
	public final void commandAction(Command cmd, Displayable dp) {
		int idx = getSelectedIndex();
		//Cancel command
		if (cmd == cancelCommand) {
			// Cancel is reported as a null command and null screen, which the owner must treat as
			// no choice.
			owner.dispatchCommand(null, null);
			return;
		}
		//Ok command
		if (cmd == okCommand) {
			Command command = null;
			// With no selected row, OK still reports to the owner, but with a null command and the
			// current screen.
			if (idx != -1) {
				command = (Command)choices.elementAt(idx);
			}
			owner.dispatchCommand(command, dp);
			return;
		}
		
	}

}
