package unnamed;

/** The list of the artists. */
public class ArtistListView extends SongListView
{
	public ArtistListView()
	{
		// Passes 2 where AlbumListView passes 1.
		super(2);
	}
}
