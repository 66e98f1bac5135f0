import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * search of events by date
 */
public final class SearchBox extends TextBox implements CommandListener {

    Holidays holidays;
    Displayable previous;
    Month month;

    /**
     * Creates date search screen
     *
     * @param holidays midlet instance
     * @param previous previous Displayable for back functionality
     */
    SearchBox(Holidays holidays, Displayable previous, Month month) {
        // The 10-character limit also caps the length of the search query.
        super("Поиск", "", 10, TextField.ANY);

        this.holidays = holidays;
        this.previous = previous;

        this.month = month;

        this.setCommandListener(this);
        this.addCommand(Holidays.backCommand);
        this.addCommand(Holidays.searchCommand);

        Display.getDisplay(holidays).setCurrent(this);
    }

    /**
     * Handle commands from date search screen
     */
    public final void commandAction(Command c, Displayable d) {
        // The query is trimmed and lowercased once, before the loop, not for each event.
        if (c == Holidays.searchCommand) {
            // Search for results
            final String query = this.getString().trim().toLowerCase();

            // search vector for matching query events
            final Vector results = new Vector();
            // search all events
            for (int i = holidays.events.size(); --i >= 0; ) {
                // Because the loop runs from the end, results hold events in reverse storage
                // order.
                Event event = (Event) holidays.events.elementAt(i);

                // A null month searches every event; otherwise it compares references, so events
                // must share this exact Month instance.
                if (month != null && month != event.month)
                    continue;

                if (event.matchesQuery(query)) {
                    results.addElement(event);
                }
            }

            // When nothing matches, the warning returns to this box so the query can be edited.
            if (results.size() == 0) {
                // Если ничего не найдено
                holidays.showAlert(AlertType.WARNING,
                        "Внимание!",
                        "По вашему запросу ничего не найдено",
                        this);
            } else {
                // Найдено 1 или более
                new SearchResults(holidays, this, results);
            }
        } else if (c == Holidays.backCommand) {
            Display.getDisplay(holidays).setCurrent(previous);
        }
    }
}
