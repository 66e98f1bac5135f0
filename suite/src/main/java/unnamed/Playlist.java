package unnamed;

import com.zalvafen.FileSystemAccessor;

import java.util.Random;
import java.util.Vector;

/** Tracks to play, in their list order and in the order they play in. */
public class Playlist
{
	/**
	 * One generator shared by every playlist.
	 */
	private static final Random random = new Random();

	public String name;
	/**
	 * Every track in list order. trim removes from here and from tracks together, and setOrder
	 * rebuilds tracks from here.
	 */
	private final Vector all = new Vector();
	final Vector tracks = new Vector();

	Playlist(String name, Vector tracks)
	{
		this.name = name;
		for (int i = 0; i < tracks.size(); i++)
			add((TrackList.Track) tracks.elementAt(i));
	}

	void add(TrackList.Track t)
	{
		all.addElement(t);
		tracks.addElement(t);
	}

	TrackList.Track get(int i)
	{
		return (TrackList.Track) tracks.elementAt(i);
	}

	public int size()
	{
		return tracks.size();
	}

	/** Drops the tracks whose file is gone. */
	public void trim()
	{
		// Walks backwards, so removing an entry does not shift the ones still to check.
		for (int i = all.size() - 1; i >= 0; i--)
		{
			TrackList.Track t = (TrackList.Track) all.elementAt(i);
			if (!new FileSystemAccessor(t.path).exists())
			{
				all.removeElementAt(i);
				tracks.removeElement(t);
			}
		}
	}

	/** The play order: 1 the list's, 2 the songs shuffled, 3 the albums shuffled (their songs in list order). */
	public void setOrder(int order, Object from)
	{
		tracks.removeAllElements();
		Vector groups = new Vector();
		for (int i = 0; i < all.size(); i++)
		{
			TrackList.Track t = (TrackList.Track) all.elementAt(i);
			Vector g = null;
			// Only order 3 looks for an album group; otherwise each track gets a group of its own.
			for (int j = 0; order == 3 && g == null && j < groups.size(); j++)
				if (((TrackList.Track) ((Vector) groups.elementAt(j)).elementAt(0)).album.equals(t.album))
					g = (Vector) groups.elementAt(j);
			if (g == null)
			{
				g = new Vector();
				groups.addElement(g);
			}
			g.addElement(t);
		}
		while (!groups.isEmpty())
		{
			// >>> 1 clears the sign bit, so the index is never negative. Order 1 always takes the
			// first group, which keeps list order.
			int i = order == 1 ? 0 : (random.nextInt() >>> 1) % groups.size();
			Vector g = (Vector) groups.elementAt(i);
			groups.removeElementAt(i);
			for (int j = 0; j < g.size(); j++)
				tracks.addElement(g.elementAt(j));
		}
	}
}
