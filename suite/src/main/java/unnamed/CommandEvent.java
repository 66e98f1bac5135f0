package unnamed;

/** A command to the current screen: 3000 it is shown, 4000 the player's state changed. */
public class CommandEvent
{
	public int id;

	/**
	 * Plain holder; the receiving screen interprets the id.
	 */
	public CommandEvent(int id)
	{
		this.id = id;
	}
}
