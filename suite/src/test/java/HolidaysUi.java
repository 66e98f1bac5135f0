import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/** Drives the Holidays screens as the phone's keys do. */
final class HolidaysUi {

    private HolidaysUi() {
    }

    /** The items of the current list. */
    static java.util.List<String> items() {
        // Fails with a ClassCastException unless a List is on show.
        List l = (List) Emulator.current();
        java.util.List<String> s = new java.util.ArrayList<String>();
        for (int i = 0; i < l.size(); i++) {
            s.add(l.getString(i));
        }
        return s;
    }

    /** Moves to the list item with this text and presses fire. */
    static void choose(String item) throws Exception {
        int i = items().indexOf(item);
        // On failure the message lists the items that were there.
        assertTrue(item + " not in " + items(), i >= 0);
        ((List) Emulator.current()).setSelectedIndex(i, true);
        // The index is selected first so that the fire key acts on this item.
        Emulator.key(-5);
    }

    /** Types the text into the text box, or into the form's field with this label. */
    static void type(String label, String text) {
        Displayable d = Emulator.current();
        // A text box has one text, so the label is ignored there and may be null.
        if (d instanceof TextBox) {
            ((TextBox) d).setString(text);
            return;
        }
        Form f = (Form) d;
        for (int i = 0; i < f.size(); i++) {
            // The label must match exactly, trailing ": " included, as with "Кол-во дней: ".
            if (f.get(i) instanceof TextField && label.equals(f.get(i).getLabel())) {
                ((TextField) f.get(i)).setString(text);
                return;
            }
        }
        // A missing field fails the test here. field() returns null instead.
        fail("no field " + label);
    }

    /** The text of the field with this label on the current form. */
    static String field(String label) {
        Form f = (Form) Emulator.current();
        for (int i = 0; i < f.size(); i++) {
            if (f.get(i) instanceof TextField && label.equals(f.get(i).getLabel())) {
                return ((TextField) f.get(i)).getString();
            }
        }
        return null;
    }

    /** The text of the alert shown now, or null. */
    static String alert() {
        Displayable d = Emulator.current();
        return d instanceof Alert ? ((Alert) d).getString() : null;
    }

    /** Main menu → Месяцы → the month → "Добавить событие": fills the form and saves it. */
    static void add(String month, String date, String text) throws Exception {
        choose("Месяцы");
        choose(month);
        choose("Добавить событие");
        type("Дата", date);
        type("Событие", text);
        // OK saves. Two presses of back end at the main menu, where this started.
        Emulator.command("OK");
        Emulator.command("Назад");
        Emulator.command("Назад");
    }
}
