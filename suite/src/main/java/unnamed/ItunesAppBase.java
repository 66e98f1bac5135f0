package unnamed;

import apple.itunes.iTunesPlayer;

import com.motorola.synerj.fw.EventHandler;
import com.motorola.synerj.fw.EventManager;
import com.motorola.synerj.ui.PrimaryDisplay;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The application: its main view on the phone's primary display, the stack of its
 * screens (currentScreen is the one on show, null while the application is in the
 * background) and the hooks that the application overrides, called at their time.
 */
public class ItunesAppBase extends AppController implements EventHandler
{
	/** After this many ms without a key, onIdle is called. */
	static final int IDLE_TIME = 10000;

	public final String name;
	public final String version;
	public Screen currentScreen;
	public boolean wasStarted;
	/** Told of the player's changes. */
	public EventHandler mediaListener = this;
	public PrimaryDisplay mainDisplay = PrimaryDisplay.getPrimaryDisplay();
	private LockableView view;
	private final Vector screens = new Vector();
	private boolean shown;
	private boolean active;
	private boolean busy;
	private final Timer timer = new Timer();
	private TimerTask idle;
	private final Vector views = new Vector();

	public ItunesAppBase(String name, String version)
	{
		this.name = name;
		this.version = version;
	}

	/** Sets the services up, makes the main view with its media and keys, and loads the settings. */
	public void initialize()
	{
		// The steps run in order. The view must exist before loadLibrary gets it, and the settings
		// load once the keys are routed.
		waitReady();
		setupServices();
		view = new LockableView();
		view.renderer = loadLibrary(view);
		KeyRouter.handler = new KeyRouter(this);
		loadSettings();
		EventManager.registerEventHandler("PROXY_EVENT_RED_KEY", this);
	}

	public boolean waitReady()
	{
		return true;
	}

	public void setupServices()
	{
	}

	public MediaLoader loadLibrary(MainView view)
	{
		return null;
	}

	public Screen createInitialScreen()
	{
		return null;
	}

	public void releaseResources()
	{
	}

	public void loadSettings()
	{
	}

	public void saveSettings()
	{
	}

	public void markDirty()
	{
	}

	public void markDodSuccess()
	{
	}

	public void onIdle()
	{
	}

	public void onPlaybackStopped()
	{
	}

	public void onSuspend()
	{
	}

	public void onDestroy()
	{
		timer.cancel();
		releaseResources();
	}

	/** The red key sends the application to the background; the player tells its changes: playing, it is active. */
	public void handleEvent(Object event, int eventId, Object eventInfo)
	{
		synchronized (ScreenRegistry.lock)
		{
			// Events are matched by reference, so only the same string constant that was
			// registered or posted matches here.
			if (event == "PROXY_EVENT_RED_KEY" && shown)
				hide();
			if (event == iTunesPlayer.STATE_CHANGED && eventId == iTunesPlayer.PLAYING)
				setActive(true);
			if (event == iTunesPlayer.STATE_CHANGED && eventId == iTunesPlayer.STOPPED)
				onPlaybackStopped();
			// In the background no screen is told. When the player's state changes, command 4000
			// reaches the screen before its refresh.
			if (currentScreen != null)
			{
				if (event == iTunesPlayer.STATE_CHANGED)
					currentScreen.handleCommand(new CommandEvent(4000));
				currentScreen.refresh();
			}
		}
	}

	public boolean isStarted()
	{
		return currentScreen != null;
	}

	/** The state of the application: the kind of the screen on show, 0 in the background. */
	public int getCurrentState()
	{
		return currentScreen == null ? 0 : currentScreen.getViewType();
	}

	/** Brings the application's display to the front, over what covers it (the idle widget, a dialog). */
	public void closeScreens()
	{
		// The display starts only the first time it is shown, but the view is pushed each time.
		// With no screens, nothing is on show.
		EventManager.postEvent(iTunesPlayer.HIDE_IDLE_UI, 0);
		if (!shown)
		{
			shown = true;
			mainDisplay.start();
		}
		mainDisplay.pushView(view);
		currentScreen = screens.isEmpty() ? null : top();
		wasStarted = true;
		if (currentScreen != null)
			currentScreen.onResume();
	}

	/** Sends the application to the background; unless it is active, it is suspended. */
	void hide()
	{
		// Leaving the display is skipped when it is already hidden. The screen on show is still
		// cleared, and a suspend can follow.
		if (shown)
		{
			shown = false;
			mainDisplay.popView(view);
			mainDisplay.stop();
		}
		currentScreen = null;
		if (!active)
			onSuspend();
	}

	/** Active while music plays: then the application goes on in the background; else it is suspended there. */
	public void setActive(boolean active)
	{
		this.active = active;
		// Stopping suspends only in the background. On show, the suspend waits for hide.
		if (!active && !shown)
			onSuspend();
	}

	/** The screen on top: the one the elements are set on. */
	private Screen top()
	{
		return (Screen) screens.lastElement();
	}

	private void enter(Screen s, boolean flag)
	{
		// In the background a new screen is stacked but not put on show, so closeScreens shows the
		// top one later. Command 3000 always follows enter.
		if (shown)
			currentScreen = s;
		s.enter(flag);
		s.handleCommand(new CommandEvent(3000));
		invalidate();
	}

	public void setScreen(Screen s)
	{
		// Every screen is stopped from the top down before the new one becomes the only one.
		while (!screens.isEmpty())
		{
			top().onStop();
			screens.removeElementAt(screens.size() - 1);
		}
		screens.addElement(s);
		enter(s, true);
	}

	public void pushScreen(Screen s)
	{
		if (!screens.isEmpty())
			top().onHide();
		screens.addElement(s);
		enter(s, true);
	}

	public void show(Screen s)
	{
		pushScreen(s);
	}

	/** Closes the screen on show, entering the one below again; the bottom one stays and the application goes to the background. */
	void popScreen()
	{
		// The bottom screen is never removed. Closing it only hides the application.
		if (screens.size() == 1)
		{
			hide();
			return;
		}
		Screen s = top();
		s.onStop();
		screens.removeElement(s);
		enter(top(), false);
	}

	public boolean hasScreen(int type)
	{
		for (int i = 0; i < screens.size(); i++)
			if (((Screen) screens.elementAt(i)).getViewType() == type)
				return true;
		return false;
	}

	/** Closes the screens over the one of this kind. */
	public void showScreen(int type)
	{
		// The loop ends when no screen is of this kind, or when one is on top. popScreen removes
		// one screen each time, because a lone screen is already of the kind.
		while (hasScreen(type) && top().getViewType() != type)
			popScreen();
	}

	public boolean isBusy()
	{
		return busy;
	}

	/** Sets the busy flag; returns the one before. */
	public boolean setBusy(boolean b)
	{
		// Returning the flag before the change lets a caller put it back as it was.
		boolean old = busy;
		busy = b;
		return old;
	}

	public ScreenRegistry findScreen(int id)
	{
		for (int i = 0; i < views.size(); i++)
			if (((ScreenRegistry) views.elementAt(i)).id == id)
				return (ScreenRegistry) views.elementAt(i);
		return null;
	}

	public ScreenRegistry createScreen(TrackList tracks, int id)
	{
		ScreenRegistry r = new ScreenRegistry(id, tracks);
		views.addElement(r);
		return r;
	}

	public void request(ViewRequest request)
	{
		findScreen(request.id).open();
	}

	/** The application's stop: it goes to the background. */
	public void stop()
	{
		hide();
	}

	/** A key of the main view: onIdle comes after IDLE_TIME without keys. */
	void keyPressed()
	{
		// A task may already be running when it is cancelled. The idle == this test drops any task
		// that a later key has replaced.
		if (idle != null)
			idle.cancel();
		idle = new TimerTask()
		{
			public void run()
			{
				synchronized (ScreenRegistry.lock)
				{
					if (idle == this && currentScreen != null)
						onIdle();
				}
			}
		};
		timer.schedule(idle, IDLE_TIME);
	}

	public void invalidate()
	{
		if (view != null)
			view.repaint();
	}

	public void setLayout(int layout)
	{
		// Changing the layout clears the screen's values and rows, so setValue calls come after
		// it.
		Screen s = top();
		s.layout = layout;
		s.values.clear();
		s.items.removeAllElements();
		s.hidden.removeAllElements();
		if (layout == 1119)
			for (int i = 0; i < MENU.length; i++)
				s.items.addElement(new Integer(MENU[i]));
	}

	/** The rows of the main menu (layout 1119). */
	private static final int[] MENU = { 1057, 1058, 1059, 1060, 1061, 1064, 1065, 4001, 4002, 4003 };

	public void setValue(int id, int value)
	{
		top().values.put(new Integer(id), new Integer(value));
	}

	public void setValue(int id, int value, PlaybackEngine player)
	{
		// The value is stored as a pair of string id and player. MediaLoader.render reads it for
		// 1111.
		top().values.put(new Integer(id), new Object[] { new Integer(value), player });
	}

	public void setValue(int id, int item, boolean enabled)
	{
		Integer i = new Integer(item);
		Screen s = top();
		// The selected row is kept by its item, not its index. After the hidden rows change, its
		// new index is found, or 0 if it is now hidden.
		Object selected = getValue(id) == 0 ? null : new Integer(getValue(id));
		s.hidden.removeElement(i);
		if (!enabled)
			s.hidden.addElement(i);
		int n = s.rows().indexOf(selected);
		s.selected = n < 0 ? 0 : n;
	}

	public void setValue(int id, int item1, int item2, boolean enabled)
	{
		setValue(id, item1, enabled);
		setValue(id, item2, enabled);
	}

	public void setChecked(int id, boolean checked)
	{
		top().values.put(new Integer(id), checked ? Boolean.TRUE : Boolean.FALSE);
	}

	public void setChecked(int id, int index)
	{
		top().selected = index;
	}

	public int getValue(int id)
	{
		Screen s = top();
		// 1056 gives the id of the selected row, or 0 when nothing is selected or the row is a
		// text.
		if (id == 1056)
		{
			Vector rows = s.rows();
			return s.selected < rows.size() && rows.elementAt(s.selected) instanceof Integer ? ((Integer) rows.elementAt(s.selected)).intValue() : 0;
		}
		Object o = s.values.get(new Integer(id));
		// Anything that is not an Integer, such as a Boolean, a pair or no value, reads as 0.
		return o instanceof Integer ? ((Integer) o).intValue() : 0;
	}
}
