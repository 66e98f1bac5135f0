/*
 * Builds an implicit list of distinct dates in one month, starting from the event at the given
 * index and walking the shared event vector backwards to its start. Dates whose year is 0000 are
 * shown as dd.mm. When the walk ends, the list sets itself as listener, adds the back command and
 * becomes the current screen. Selecting a date opens an EventList for it.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class DayList extends EventListBase {
	
	Holidays	holidays;
	Displayable	previous;
	int	month;
	int index;
	Month group;

	
	DayList (String title, Holidays h, Displayable disp, int month, int index, Month group) {
		super(title, Choice.IMPLICIT);
		this.previous = disp;
		holidays = h;
		// Stored one higher so it can be compared with the month parsed from a dd.mm.yyyy string;
		// a caller passing 2 gets 3.
		this.month = month+1;
		this.index = index;
		this.group = group;
		
		Event e;
		String currentDate;
		//add all Unique Dates
		boolean changeStep;
		int n = index;
		
		try {
			e = (Event)h.events.elementAt(n);
			if (e.date.endsWith("0000"))
				// dates without a year are shown as dd.mm
				currentDate = e.date.substring(0, 5);
			else {
				currentDate = e.date;
				DateUtil.parseYear(e.date);
			}
			
			if (DateUtil.parseMonth(currentDate) == this.month) {
				changeStep = false;
			}
			else {
				changeStep = true;
			}
			// When changeStep is false, the pending currentDate is appended; otherwise the next
			// earlier event is examined.
			while (true) {
				if (!changeStep) {
					append(currentDate, null);
					changeStep = true;
					continue;
				}
				if (--n >= 0) {
					Event e1 = (Event)h.events.elementAt(n);
					if (!e1.date.endsWith("0000") && e1.date.length() >= 10) {
						//parse year
						DateUtil.parseYear(e1.date);
					} else {
						// Writes the shortened dd.mm back into the shared event, so other screens
						// also see the trimmed date.
						e1.date = e1.date.substring(0, 5);
					}
					
					if ((group != null && e1.month != group) || DateUtil.parseMonth(e1.date) != this.month
							|| currentDate.equals(e1.date))
						continue;
					boolean isUnique = true;
					//iterate list of Elements to check on Duplicates
					int size = size();
					if (size != 0){
						for (int i = 0 ; i < size ; i++){
							// The duplicate scan overwrites currentDate, which is set again below
							// only when a new date is found.
							if ((currentDate = getString(i)).equals(e1.date)){
								isUnique = false;
								break;
							}
						}
					}
					if (isUnique) {
						if (!e1.date.endsWith("0000") && e1.date.length() >= 10) {
							currentDate = e1.date;
							DateUtil.parseYear(e1.date);
						}
						else{
							currentDate = e1.date.substring(0, 5);
						}
						changeStep = false;
					}
				}
				else {
					setCommandListener(this);
					addCommand(h.backCommand);
					Display.getDisplay(h).setCurrent(this);
					return;
				}
			} 
		}catch (IndexOutOfBoundsException e1) {
			System.out.println("Error Gluki");
			return;
		}
	}
	
	public final void updateItem(int i, boolean rem, String day, boolean fordelete) {
		if (fordelete){
			// Removing an event shifts later entries down, so the start index moves back by one,
			// and by one more when the row is dropped too.
			index--;
			if (rem) { 
				delete(i);
				index--;
			} 
		}else {
			set(i, day, null);
		}
	}
	
	public final void commandAction(Command cmd, Displayable disp) {
		if (cmd == holidays.backCommand)
			Display.getDisplay(holidays).setCurrent(previous);
		else {
			int i = getSelectedIndex();
			if (i>=0) {
				int n = index;
				int k = i;
				// Steps back i positions from the start index; if the vector runs out first,
				// nothing opens.
				do {
					if (--n < 0)
						return;
					holidays.events.elementAt(n);
				} while (--k > 0);
				new EventList(getString(i), holidays, this, i, group);
			}
		}
	}

}
