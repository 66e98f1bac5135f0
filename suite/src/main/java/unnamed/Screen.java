package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A screen of the player: what it shows (its layout, element values and list rows,
 * set through the AppController while it is current) and the hooks the controller calls.
 */
public class Screen
{
	int layout;
	final Hashtable values = new Hashtable();
	/** The rows of the list element (1056): string ids (Integer) or texts (String). */
	final Vector items = new Vector();
	/**
	 * Rows that rows() leaves out. They are matched by equals, so one id hides every row equal to
	 * it.
	 */
	final Vector hidden = new Vector();
	int selected;
	/** The text the screen shows. */
	String text;

	/** The kind of screen: the application's state while it is shown. */
	public int getViewType()
	{
		// 0 unless a subclass gives its own type.
		return 0;
	}

	public void enter(boolean flag)
	{
	}

	public void onStop()
	{
	}

	public void onHide()
	{
	}

	/** The application is back in front. */
	public void onResume()
	{
		refresh();
	}

	public void refresh()
	{
		AppContext.app.invalidate();
	}

	/** Closes this screen. */
	public void onBack()
	{
		((ItunesAppBase) AppContext.app).popScreen();
	}

	public void onPlayPressed()
	{
	}

	public void onOptions()
	{
	}

	public boolean handleMessage(MessageEvent messageevent)
	{
		// false means not handled here, as in the other two handlers.
		return false;
	}

	public boolean handleCommand(CommandEvent commandevent)
	{
		return false;
	}

	public boolean handleEvent(ConfirmEvent confirmevent)
	{
		return false;
	}

	/** The rows that are shown: all but the hidden ones. */
	Vector rows()
	{
		Vector v = new Vector();
		// Keeps the order of items.
		for (int i = 0; i < items.size(); i++)
			if (!hidden.contains(items.elementAt(i)))
				v.addElement(items.elementAt(i));
		return v;
	}
}
