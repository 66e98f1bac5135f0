package unnamed;

/** Reloads the library when the card (its root "b/") changes. */
public class FolderWatcher
{
	public static void rootChanged(int state, String root)
	{
		// The reload runs under the screens' lock, so it never overlaps a paint or a key that also
		// takes it.
		synchronized (ScreenRegistry.lock)
		{
			if (root.equals("b/") && AppContext.media != null)
				MediaLoader.read(AppContext.media);
		}
	}
}
