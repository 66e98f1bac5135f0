package unnamed;

/** The options: select steps the repeat mode (off, one, all) and the shuffle mode (off, songs, albums). */
public class OptionsView extends AppContext
{
	public int getViewType()
	{
		return 19;
	}

	public void enter(boolean flag)
	{
		app.setLayout(1121);
		app.setValue(1106, 1095);
		refresh();
	}

	public void refresh()
	{
		items.removeAllElements();
		// The mode value is an offset into consecutive string ids, so repeat mode m shows string
		// 1083+m.
		items.addElement(iStatic.getString(1080) + ": " + iStatic.getString(1083 + player.repeatMode));
		items.addElement(iStatic.getString(1081) + ": " + iStatic.getString(1088 + player.shuffleMode));
		app.invalidate();
	}

	public boolean handleMessage(MessageEvent messageevent)
	{
		if (messageevent.type == MessageEvent.MENU_CHOSEN)
		{
			if (messageevent.id == 0)
				player.setRepeatMode(player.repeatMode % 3 + 1);
			else
				player.setShuffleMode(player.shuffleMode % 3 + 1);
			((ItunesAppBase) app).markDirty();
			refresh();
		}
		return true;
	}
}
