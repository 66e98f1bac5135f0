/*
 * Builds a loader for a view; for document 1104 it parses the database file into a fresh TrackList
 * that also becomes AppContext.media, handed back by get under id 1115. render paints the
 * application's current screen from top to bottom using its element values and rows, at the width
 * and height taken from the view.
 */
package unnamed;

import apple.itunes.iTunesPlayer;

import com.motorola.synerj.ui.UIGraphics;
import com.zalvafen.FileSystemAccessor;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The media of the main view: loads the library (document 1104, the iTunesDB that
 * iDBCreate writes) into a TrackList (1115) and renders the current screen from its
 * elements: the title (1106), the busy mark (1110), the list (1056), the text, the
 * player's state (1111) and the soft keys (1112).
 */
public class MediaLoader
{
	public static final String DB = "/b/iTunes/iTunes_Control/iTunes/iTunesDB";
	/**
	 * Indexes in render: 0 bar text, 1 body text, 2 bars and the player line, 3 the selected-row
	 * fill.
	 */
	private static final int[] COLORS = { 0xFFFFFF, 0x000000, 0x3060A0, 0xC8D8F0 };
	private static final int ROW = 18;

	private final int session;
	private TrackList tracks;
	private int width;
	private int height;

	private MediaLoader(MainView view, int session)
	{
		this.session = session;
		width = view.getWidth();
		height = view.getHeight();
	}

	public static MediaLoader load(MainView view, int session, int document)
	{
		MediaLoader ml = new MediaLoader(view, session);
		if (document == 1104)
		{
			AppContext.media = ml.tracks = new TrackList();
			read(ml.tracks);
		}
		return ml;
	}

	public Object get(int id)
	{
		return id == 1115 ? tracks : null;
	}

	/** Reads the iTunesDB: its tracks (dshm 1) and playlists (dshm 2). */
	static void read(TrackList list)
	{
		// Emptied first so a reread replaces the library rather than adding to it.
		list.tracks.removeAllElements();
		list.playlists.removeAllElements();
		byte[] b = new FileSystemAccessor(DB).read();
		Hashtable keys = new Hashtable();
		TrackList.Track t = null;
		Playlist pl = null;
		int section = 0;
		// Each record has a 4-byte tag and its header length at +4; stepping by that length walks
		// into child records.
		for (int p = 0; b != null && p + 16 <= b.length; )
		{
			String tag = new String(b, p, 4);
			int head = getInt(b, p + 4);
			if (tag.equals("dshm"))
			{
				section = getInt(b, p + 12);
				if (section == 3)
				{
					// Section 3 is skipped whole, by its total length at +8.
					p += getInt(b, p + 8);
					continue;
				}
			}
			else if (tag.equals("tihm"))
			{
				t = new TrackList.Track();
				t.duration = getInt(b, p + 40);
				keys.put(new Integer(getInt(b, p + 16)), t);
				list.tracks.addElement(t);
			}
			else if (tag.equals("pyhm"))
			{
				pl = new Playlist("", new Vector());
				list.playlists.addElement(pl);
			}
			else if (tag.equals("pihm") && pl != null && keys.get(new Integer(getInt(b, p + 24))) != null)
			{
				pl.add((TrackList.Track) keys.get(new Integer(getInt(b, p + 24))));
			}
			else if (tag.equals("dohm"))
			{
				int type = getInt(b, p + 12);
				String s = type < 6 ? text(b, p) : null;
				if (section == 1 && t != null)
				{
					if (type == 1) t.title = s;
					// For example ":Music:a.mp3" becomes "/b/Music/a.mp3".
					if (type == 2) t.path = "/b" + s.replace(':', '/');
					if (type == 3) t.album = s;
					if (type == 4) t.artist = s;
					if (type == 5) t.genre = s;
				}
				else if (section == 2 && pl != null && type == 1)
					pl.name = s;
				// String records are stepped over by their total length, past their text.
				head = getInt(b, p + 8);
			}
			// A length of zero or less would never advance p, so parsing stops.
			if (head <= 0)
				break;
			p += head;
		}
		list.changed();
	}

	private static int getInt(byte[] b, int p)
	{
		return (b[p] & 0xFF) << 24 | (b[p + 1] & 0xFF) << 16 | (b[p + 2] & 0xFF) << 8 | (b[p + 3] & 0xFF);
	}

	private static String text(byte[] b, int p)
	{
		try
		{
			// Length at +28, UTF-8 bytes from +40; a failed decode gives an empty string.
			return new String(b, p + 40, getInt(b, p + 28), "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public int getBackgroundColor(int index)
	{
		return COLORS[index];
	}

	private static String label(Object o)
	{
		return o instanceof Integer ? iStatic.getString(((Integer) o).intValue()) : o == null ? "" : (String) o;
	}

	public void render(GraphicsAdapter ga, Rect rect)
	{
		Screen s = ((ItunesAppBase) AppContext.app).currentScreen;
		if (s == null)
			return;
		UIGraphics g = ga.g;
		g.setColor(COLORS[2]);
		g.fillRect(0, 0, width, ROW + 2);
		ga.text(label(s.values.get(new Integer(1106))), 4, 2, COLORS[0]);
		String busy = label(s.values.get(new Integer(1110)));
		ga.text(busy, width - 4 - ga.width(busy), 2, COLORS[0]);

		int y = ROW + 4;
		int bottom = height - 2 * ROW - 4;
		Vector rows = s.rows();
		// Keeps the selection visible: with height 220 the list spans y 22 to 180, eight rows, so
		// selected 10 starts at row 3 and ends on it.
		for (int i = Math.max(0, s.selected - (bottom - y) / ROW + 1); i < rows.size() && y + ROW <= bottom; i++, y += ROW)
		{
			if (i == s.selected)
			{
				g.setColor(COLORS[3]);
				g.fillRect(0, y, width, ROW);
			}
			ga.text(label(rows.elementAt(i)), 6, y + 1, COLORS[1]);
		}
		if (s.text != null)
		{
			String line = "";
			String word = "";
			// The added newline flushes the last line; a line that would pass width minus 8 is
			// drawn before the word starts the next one.
			String str = s.text + "\n";
			for (int i = 0; i < str.length(); i++)
			{
				char c = str.charAt(i);
				if (c != ' ' && c != '\n')
				{
					word += c;
					continue;
				}
				if (line.length() > 0 && ga.width(line + " " + word) > width - 8)
				{
					ga.text(line, 4, y, COLORS[1]);
					y += ROW;
					line = word;
				}
				else
					line = line.length() > 0 ? line + " " + word : word;
				word = "";
				if (c == '\n')
				{
					ga.text(line, 4, y, COLORS[1]);
					y += ROW;
					line = "";
				}
			}
		}
		Object[] bound = (Object[]) s.values.get(new Integer(1111));
		if (bound != null)
		{
			PlaybackEngine player = (PlaybackEngine) bound[1];
			// The state is added to the base string id in bound[0] to pick its text.
			String str = iStatic.getString(((Integer) bound[0]).intValue() + player.state);
			if (player.state != iTunesPlayer.STOPPED)
				str += ": " + player.getTrackName();
			ga.text(str, 4, height - 2 * ROW, COLORS[2]);
		}
		g.setColor(COLORS[2]);
		g.fillRect(0, height - ROW, width, ROW);
		ga.text(iStatic.getString(1096), 4, height - ROW + 1, COLORS[0]);
		String soft = label(s.values.get(new Integer(1112)));
		ga.text(soft, width - 4 - ga.width(soft), height - ROW + 1, COLORS[0]);
	}
}
