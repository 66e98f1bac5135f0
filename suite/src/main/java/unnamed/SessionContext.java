package unnamed;

/** The sessions of the media loader: each load of the library is a new one. */
public class SessionContext
{
	private static int session;

	public static int getSessionId()
	{
		// Pre-increment, so the first id is 1 and each call gives a new one.
		return ++session;
	}
}
