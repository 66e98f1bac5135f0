package unnamed;

import com.zalvafen.FileSystemAccessor;

import java.util.Hashtable;

/**
 * The player's settings: kept in a file on the card (valid while the card is there;
 * a first run has no file yet), and values by id for the running application.
 */
public class AppSettings
{
	static int width;
	static int height;
	private final Hashtable values = new Hashtable();

	/** The size the licence gives. */
	public static void setSize(int w, int h)
	{
		width = w;
		height = h;
	}

	/** Waits up to timeout ms, a step at a time, for the card. */
	public static void waitFor(int timeout, int step)
	{
		// Checks the card root every step ms and stops once it exists or timeout ms pass; 5000 and
		// 500 check at most 10 times.
		for (int t = 0; t < timeout && !new FileSystemAccessor("/b/").exists(); t += step)
		{
			try
			{
				Thread.sleep(step);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	public String getSettingsPath()
	{
		// Has no leading slash; isFirstRun adds it.
		return "b/iTunes/iTunes_Control/iTunes/iTunesPrefs";
	}

	public boolean isFirstRun()
	{
		return !new FileSystemAccessor("/" + getSettingsPath()).exists();
	}

	public boolean isSettingsValid()
	{
		return new FileSystemAccessor("/b/").exists();
	}

	public void setValue(int id, int value)
	{
		values.put(new Integer(id), new Integer(value));
	}

	public int getValue(int id)
	{
		Integer i = (Integer) values.get(new Integer(id));
		// An id never set reads as 0.
		return i == null ? 0 : i.intValue();
	}

	public void release()
	{
		values.clear();
	}
}
