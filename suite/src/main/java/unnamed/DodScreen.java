package unnamed;

/** The DOD request whose id the settings hold (4018): select carries it out, back leaves it undone. */
public class DodScreen extends AppContext
{
	public int getViewType()
	{
		return 21;
	}

	public void enter(boolean flag)
	{
		app.setLayout(1125);
		app.setValue(1106, 1079);
		text = iStatic.getString(1079) + " " + settings.getValue(4018);
		items.addElement(new Integer(1097));
	}

	public boolean handleMessage(MessageEvent messageevent)
	{
		// Only a menu choice marks the request done; every message is reported as handled.
		if (messageevent.type == MessageEvent.MENU_CHOSEN)
		{
			((ItunesAppBase) app).markDodSuccess();
			onBack();
		}
		return true;
	}
}
