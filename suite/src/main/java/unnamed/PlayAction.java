package unnamed;

import apple.itunes.iTunesPlayer;

/**
 * "Now playing" (screen 13): the track's name, artist and album, its time, the state;
 * select (the play key) pauses and resumes, up and down set the volume.
 */
public class PlayAction extends AppContext
{
	/** Whether the playback was started for this screen. */
	final boolean started;

	public PlayAction(boolean started)
	{
		this.started = started;
	}

	public int getViewType()
	{
		return 13;
	}

	public void enter(boolean flag)
	{
		app.setLayout(1120);
		app.setValue(1106, 1065);
		app.setValue(1112, 1095);
		KeyRouter.handler.setMode(1);
		refresh();
	}

	private static String time(int ms)
	{
		int s = ms / 1000;
		// 125000 ms gives s = 125 and "2:05"; seconds below 10 get a leading zero.
		return s / 60 + (s % 60 < 10 ? ":0" : ":") + s % 60;
	}

	public void refresh()
	{
		// Empty when there is no track. The index shown is 1-based, so the first of 12 reads
		// "1/12".
		text = player.getTrackName() == null ? "" : player.getTrackName() + "\n" + player.getTrackArtist() + "\n" + player.getTrackAlbum()
			+ "\n" + time(player.position) + " / " + time(player.getTrackDuration())
			+ "\n" + iStatic.getString(3020 + player.state) + "  " + (player.getTrackIndex() + 1) + "/" + player.getTrackCount();
		app.invalidate();
	}

	public void onPlayPressed()
	{
		if (player.state == iTunesPlayer.PLAYING)
			player.pause();
		else
			player.resume();
	}

	public void onOptions()
	{
		app.show(new OptionsView());
	}
}
