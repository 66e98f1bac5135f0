package unnamed;

/**
 * The entry of a view that a request names (ItunesAppBase.findScreen): here the
 * questions, asked with the text of their id. Its class also holds the lock of the
 * application's state.
 */
public class ScreenRegistry
{
	/**
	 * Static, so there is one lock for the whole application.
	 */
	public static final Object lock = new Object();

	final int id;
	final TrackList tracks;

	ScreenRegistry(int id, TrackList tracks)
	{
		this.id = id;
		this.tracks = tracks;
	}

	void open()
	{
		iStatic.createConfirm(iStatic.getString(id));
	}
}
