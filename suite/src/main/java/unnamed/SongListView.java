package unnamed;

import java.util.Vector;

/**
 * A list of the library: the songs (5), or the albums (1), artists (2), playlists (3),
 * genres (4); select plays the choice (the songs from the one chosen) and shows "now playing".
 */
public class SongListView extends AppContext
{
	/**
	 * Indexed by `by`. Index 0 is unused.
	 */
	private static final int[] TITLES = { 0, 1059, 1057, 1060, 1061, 1058 };
	private final int by;
	private Vector lists;
	private Playlist songs;

	public SongListView()
	{
		this(5);
	}

	SongListView(int by)
	{
		this.by = by;
	}

	public int getViewType()
	{
		// 18 for the songs and 14 to 17 for the groups.
		return 13 + by;
	}

	public void enter(boolean flag)
	{
		app.setLayout(1122);
		app.setValue(1106, TITLES[by]);
		songs = by == 5 ? media.getPlaylist() : null;
		lists = by == 5 ? null : media.groups(by);
		for (int i = 0; i < (by == 5 ? songs.size() : lists.size()); i++)
		{
			String s = by == 5 ? songs.get(i).title : ((Playlist) lists.elementAt(i)).name;
			// An empty name shows string 1098 instead.
			items.addElement(s.length() > 0 ? s : iStatic.getString(1098));
		}
	}

	public boolean handleMessage(MessageEvent messageevent)
	{
		if (messageevent.type == MessageEvent.MENU_CHOSEN)
		{
			Playlist p = by == 5 ? songs : (Playlist) lists.elementAt(messageevent.id);
			// Drops missing files first. A list left empty plays nothing.
			if (by != 5)
				p.trim();
			if (p.size() > 0)
			{
				player.play(p, by == 5 ? messageevent.id : -1, false);
				app.show(new PlayAction(true));
			}
		}
		// Every message counts as handled.
		return true;
	}
}
