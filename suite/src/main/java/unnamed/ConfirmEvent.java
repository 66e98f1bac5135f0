package unnamed;

/** The answer to a question (iStatic.createConfirm): 1 yes, 2 no. */
public class ConfirmEvent
{
	public int result;

	/**
	 * Values other than 1 and 2 have no meaning given here.
	 */
	public ConfirmEvent(int result)
	{
		this.result = result;
	}
}
