/*
 * Base for lists whose rows stand for events. Child screens such as EditEventForm and EventList
 * can call updateItem on their parent after an edit, add or delete without knowing its concrete
 * class.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Экран с индексом события
 */
public abstract class EventListBase extends List implements CommandListener {

    /**
     * Конструктор
     */
    public EventListBase(String title, int listType) {
        super(title, listType);
    }

    public abstract void updateItem(int index, boolean addingMode,
                                    String description, boolean deletingMode);

    public abstract void commandAction(Command c, Displayable d);

}
