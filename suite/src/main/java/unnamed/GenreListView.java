package unnamed;

/** The list of the genres. */
public class GenreListView extends SongListView
{
	public GenreListView()
	{
		// SongListView gets 4 as the kind of list; for this view it is the genres.
		super(4);
	}
}
