package unnamed;

/** The list of the albums. */
public class AlbumListView extends SongListView
{
	public AlbumListView()
	{
		// Passes 1 where ArtistListView passes 2.
		super(1);
	}
}
