package unnamed;

/** The list of the playlists. */
public class PlaylistView extends SongListView
{
	public PlaylistView()
	{
		// The list of playlists, so the view type is 16.
		super(3);
	}
}
