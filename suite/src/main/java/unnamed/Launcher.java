/*
 * Adds three menu choices to the playback screen. Two of them ask for confirmation and record in
 * confirm which question is open. The third rebuilds the display shell with a new Menu. The next
 * ConfirmEvent then runs the recorded action if the answer was OK.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;

public class Launcher extends PlaybackView
{
	/**
	 * Pending question: 0 none, 1 leads to createDb, 2 leads to shutdown; set in handleMessage and
	 * cleared by the next ConfirmEvent.
	 */
	private int confirm;

	public Launcher()
	{
		confirm = 0;
	}

	public static void createShell()
	{
		// The menu is registered as the display listener before it is pushed, and the display is
		// started last.
		PrimaryDisplay primarydisplay = PrimaryDisplay.getPrimaryDisplay();
		Menu menu = new Menu(primarydisplay);
		primarydisplay.setListener(menu);
		primarydisplay.pushView(menu);
		primarydisplay.start();
	}
	
	public final boolean handleMessage(MessageEvent messageevent)
	{
		if(messageevent.type == MessageEvent.MENU_CHOSEN)
		switch(messageevent.id)
		{
		case 4001: 
			confirm = 1;
			iStatic.createConfirm(iStatic.getString(1052));
			break;

		case 4002: 
			confirm = 2;
			iStatic.createConfirm(iStatic.getString(1053));
			break;

		case 4003: 
			confirm = 0;
			createShell();
			break;
		}
		return super.handleMessage(messageevent);
	}

	public final boolean handleEvent(ConfirmEvent confirmevent)
	{
		// confirm is cleared before acting, so a repeated event does nothing. A non-OK answer to
		// one of these questions still returns true, so the base handler, which resets the player
		// and stops the app, runs only when nothing was pending.
		int i = confirm;
		confirm = 0;
		if(confirmevent.result == UIMsg.ID_OK)
		switch(i)
		{
		case 1:
			iStatic.createDb();
			return true;

		case 2:
			iStatic.shutdown();
			return true;
		}
		return i != 0 || super.handleEvent(confirmevent);
	}
}
