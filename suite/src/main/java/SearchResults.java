/*
 * Lists the dates of a given vector of matching events, one row per event, with yearless dates
 * shortened to dd.mm. Rows line up with positions in that vector, so a delete removes from both.
 * Edit maps a row back to the event's position in the application's event vector.
 */
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class SearchResults extends EventListBase {

	Holidays	holidays;
	Displayable	previous;
	Vector		items;

	SearchResults(Holidays h, Displayable disp, Vector items) {
		super("\u0420\u0435\u0437\u0443\u043b\u044c\u0442\u0430\u0442\u044b \u043f\u043e\u0438\u0441\u043a\u0430", Choice.IMPLICIT);
		this.holidays = h;
		this.previous = disp;
		this.items = items;
		int l = items.size();
		for (int i = 0; i < l; i++) {
			Event evt = (Event)items.elementAt(i);
			StringBuffer s = new StringBuffer();
			// Keeps only the first five characters when the date ends in 0000 or is shorter than
			// ten characters.
			if ((evt.date.endsWith("0000")) || evt.date.length() < 10) {
				s.append(evt.date.substring(0, 5));
			} else
				s.append(evt.date);
			append(s.toString(), null);
		}

		setCommandListener(this);
		addCommand(h.backCommand);
		addCommand(h.editCommand);
		addCommand(h.deleteCommand);
		Display.getDisplay(h).setCurrent(this);
	}


	public final void updateItem(int i, boolean first, String s, boolean delete) {
		if (delete) { items.removeElementAt(i); delete(i); } else set(i, s, null);
	}
	
	public final void commandAction(Command cmd, Displayable disp) {
		if (cmd == holidays.backCommand) Display.getDisplay(holidays).setCurrent(previous);
		else if (cmd == holidays.deleteCommand) {
			int i = getSelectedIndex();
			if (i >= 0) {
				Event e = (Event)items.elementAt(i);
				// The position is found before the row and the vector entry are removed, and is -1
				// if the event is not in the main vector.
				int n = holidays.events.indexOf(e);
				updateItem(i, false, e.date, true);
				holidays.deleteEvent(e, n);
			}
		} else {
			// Any command other than back and delete, including an implicit select, opens the
			// editor.
			int i = getSelectedIndex();
			if (i >= 0) {
				Event e = (Event)items.elementAt(i);
				int n = holidays.events.indexOf(e);
				new EditEventForm(getString(i), holidays, this, i, n);
			}
		}
	}

}
