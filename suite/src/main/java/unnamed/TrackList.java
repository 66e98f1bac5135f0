package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The library: the tracks and playlists of the iTunesDB (MediaLoader reads it), seen
 * through a source: 5 all songs, 1 albums, 3 playlists, 4 genres. Its listeners get
 * a 'MnuU' message when it changes.
 */
public class TrackList
{
	/** A track: its tags, its file and its length in ms (0: not known). */
	static final class Track
	{
		/**
		 * Tags default to empty, so calls such as album.equals never meet null.
		 */
		String title = "";
		String artist = "";
		String album = "";
		String genre = "";
		String path = "";
		int duration;
	}

	final Vector tracks = new Vector();
	/** The playlists of the database, the one of all songs first. */
	final Vector playlists = new Vector();
	int source = 5;
	int mode;
	private final Vector listeners = new Vector();

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public void setSource(int source)
	{
		this.source = source;
	}

	public int getCount()
	{
		return tracks.size();
	}

	/** All songs, when the source is the songs; else null. */
	public Playlist getPlaylist()
	{
		// A new Playlist on each call, so reordering it leaves the library's order alone.
		return source == 5 ? new Playlist("", tracks) : null;
	}

	public void addListener(Screen screen)
	{
		// A screen is added only once, however often it registers.
		if (!listeners.contains(screen))
			listeners.addElement(screen);
	}

	public void removeListener(Screen screen)
	{
		listeners.removeElement(screen);
	}

	/** Tells the listeners that the library changed. */
	void changed()
	{
		// Walks backwards, so a listener that removes itself while handling the message does not
		// make the loop skip another.
		for (int i = listeners.size() - 1; i >= 0; i--)
			((Screen) listeners.elementAt(i)).handleMessage(new MessageEvent(MessageEvent.MENU_UPDATE, 0));
		if (AppContext.app != null)
			AppContext.app.invalidate();
	}

	/**
	 * The source's entries in name order, a playlist each: 1 albums, 2 artists, 4 genres
	 * of the tracks; 3 the playlists of the database but the one of all songs.
	 */
	Vector groups(int by)
	{
		Vector v = new Vector();
		if (by == 3)
		{
			// Starts at 1 to leave out the playlist of all songs.
			for (int i = 1; i < playlists.size(); i++)
				v.addElement(playlists.elementAt(i));
			return v;
		}
		Hashtable h = new Hashtable();
		for (int i = 0; i < tracks.size(); i++)
		{
			Track t = (Track) tracks.elementAt(i);
			// Any other value of by groups on genre.
			String name = by == 1 ? t.album : by == 2 ? t.artist : t.genre;
			Playlist p = (Playlist) h.get(name);
			if (p == null)
			{
				p = new Playlist(name, new Vector());
				h.put(name, p);
				v.addElement(name);
			}
			p.add(t);
		}
		String[] names = new String[v.size()];
		v.copyInto(names);
		// Sorted by String.compareTo, which is case-sensitive. Tracks with an empty tag form a
		// group named "", and it sorts first.
		if (names.length > 1)
			iDBCreate.sortList(names, 0, names.length - 1);
		v.removeAllElements();
		for (int i = 0; i < names.length; i++)
			v.addElement(h.get(names[i]));
		return v;
	}
}
