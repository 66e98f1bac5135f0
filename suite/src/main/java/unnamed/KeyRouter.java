package unnamed;

/**
 * Turns the keys of the main view into the current screen's hooks: up and down move the
 * selection of the list (in mode 1, with no list to move in, they set the volume), select
 * chooses the selected row ('MnuC' with its id, or its index in a list of texts) or, on a
 * screen without a list, is the play key; left and right go to the previous and next track
 * (held, they seek); the left soft key is back, the right one and the menu key the options;
 * the volume keys step the volume.
 */
public class KeyRouter
{
	public static KeyRouter handler;

	private final ItunesAppBase app;
	private int mode;
	private boolean seeking;

	KeyRouter(ItunesAppBase app)
	{
		this.app = app;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	private void volume(int keyCode)
	{
		// -100 raises the volume by one and -101 lowers it by one. Other keys leave it alone.
		if (keyCode == -100 || keyCode == -101)
			AppContext.player.setVolume(AppContext.player.volume + (keyCode == -100 ? 1 : -1));
	}

	public void keyDown(int keyCode)
	{
		synchronized (ScreenRegistry.lock)
		{
			// Every key press restarts the idle countdown.
			app.keyPressed();
			volume(keyCode);
		}
	}

	public void keyRepeated(int keyCode)
	{
		synchronized (ScreenRegistry.lock)
		{
			volume(keyCode);
		}
	}

	public void keyLongPress(int keyCode)
	{
		synchronized (ScreenRegistry.lock)
		{
			if (keyCode == -2 || keyCode == -5)
			{
				// The flag makes the next release of any key stop the seek.
				seeking = true;
				if (keyCode == -2)
					AppContext.player.seekBackward(true, false);
				else
					AppContext.player.seekForward(true, false);
			}
		}
	}

	public void keyReleased(int keyCode)
	{
		synchronized (ScreenRegistry.lock)
		{
			if (seeking)
			{
				seeking = false;
				AppContext.player.stopSeeking();
			}
		}
	}

	public void keyShortPress(int keyCode)
	{
		synchronized (ScreenRegistry.lock)
		{
			Screen s = app.currentScreen;
			if (s == null)
				return;
			int rows = s.rows().size();
			switch (keyCode)
			{
			case -1:
			case -6:
				// Moving up adds rows - 1 and takes the remainder, so the selection wraps without
				// going negative. With 5 rows, 0 goes to 4.
				if (mode == 1 && rows == 0)
					volume(keyCode == -1 ? -100 : -101);
				else if (rows > 0)
					s.selected = (s.selected + (keyCode == -1 ? rows - 1 : 1)) % rows;
				break;
			case -20:
				if (rows == 0)
					s.onPlayPressed();
				else
				{
					int id = app.getValue(1056);
					// A row with an id sends that id. A row of text sends its index instead.
					s.handleMessage(new MessageEvent(MessageEvent.MENU_CHOSEN, id != 0 ? id : s.selected));
				}
				break;
			case -2:
				AppContext.player.previousTrack();
				break;
			case -5:
				AppContext.player.nextTrack();
				break;
			case -21:
				s.onBack();
				break;
			case -22:
			case -23:
				s.onOptions();
				break;
			}
			// Each short press also restarts the idle countdown and repaints.
			app.keyPressed();
			app.invalidate();
		}
	}
}
