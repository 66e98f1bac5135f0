package unnamed;

/** A request for the view with this id (ItunesAppBase.findScreen). */
public class ViewRequest
{
	/**
	 * The id of the wanted view, read by ItunesAppBase.findScreen.
	 */
	public int id;

	public ViewRequest(int id)
	{
		this.id = id;
	}
}
