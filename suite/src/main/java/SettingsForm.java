/*
 * Edits the number of upcoming days in a form with one numeric field of at most two characters,
 * filled from the current setting. OK validates and saves the value; back returns to the previous
 * screen.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class SettingsForm extends Form implements CommandListener {

	Holidays	holidays;
	Displayable	previous;
	TextField dayField;
	
	SettingsForm(Holidays h, Displayable disp) {
		super("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438");
		holidays = h;
		previous = disp;
		dayField = new TextField("\u041a\u043e\u043b-\u0432\u043e \u0434\u043d\u0435\u0439: ",
				Integer.toString(h.upcomingDays), 2, TextField.DECIMAL);
		append(dayField);
		setCommandListener(this);
		addCommand(h.backCommand);
		addCommand(h.okCommand);
		Display.getDisplay(h).setCurrent(this);
	}
	
	public final void commandAction(Command cmd, Displayable disp) {
		if (cmd == holidays.okCommand) {
			int value;
			try {
				value =Integer.parseInt(dayField.getString());
			} catch (NumberFormatException e) {
				value = -1;	// пусто или не число: вне диапазона
			}
			// Accepts 0 through 31. For example, "45" or an empty field (read as -1) raises an
			// error alert and keeps this form open.
			if (value > 31 || value < 0)
			{
				holidays.showAlert(AlertType.ERROR, "\u041e\u0448\u0438\u0431\u043a\u0430!",
						"\u041a\u043e\u043b-\u0432\u043e \u0434\u043d\u0435\u0439 \u0434\u043e\u043b\u0436\u043d\u043e \u0431\u044b\u0442\u044c \u0432 \u0434\u0438\u0430\u043f\u0430\u0437\u043e\u043d\u0435 \u043e\u0442 0 \u0434\u043e 31",
						this);
				return;
			}
			holidays.upcomingDays = value;
			// The value is saved only after validation passes, and then control falls through to
			// leave the form.
			holidays.saveSetting(holidays.upcomingDays, false);
		} else if (cmd != holidays.backCommand) return;
		Display.getDisplay(holidays).setCurrent(previous);
	}

}
