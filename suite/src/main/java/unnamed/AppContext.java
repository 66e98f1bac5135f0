package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;

/**
 * A screen with the application's services at hand.
 */
public class AppContext extends Screen
{
	/**
	 * Static, so every screen shares the same instances.
	 */
	public static AppController app;
	public static PrimaryDisplay display;
	public static AppSettings settings;
	public static PlaybackEngine player;
	public static TrackList media;
}
