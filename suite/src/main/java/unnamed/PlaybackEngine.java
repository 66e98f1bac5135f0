package unnamed;

import apple.itunes.iTunesPlayer;

import com.motorola.synerj.fw.EventHandler;
import com.motorola.synerj.fw.EventManager;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays a playlist: its state (the iTunesPlayer constants), the position in the track
 * (ms, moved on while playing or seeking), the volume 0-7 and the repeat and shuffle
 * modes. Each track plays through MMAPI when a player can be made for its file; the
 * state and position go on without one. Changes are posted as the iTunesPlayer events
 * and told to the attached listener.
 */
public class PlaybackEngine implements PlayerListener
{
	public int state;
	public int position;
	public int volume = 5;
	public int repeatMode = iTunesPlayer.REPEAT_OFF;
	public int shuffleMode = iTunesPlayer.SHUFFLE_OFF;
	public int extra;

	private Playlist playlist;
	private int index;
	private int seek;
	private long last = System.currentTimeMillis();
	private Player player;
	private FileConnection file;
	private InputStream stream;
	private EventHandler listener;
	private final Timer timer = new Timer();

	public PlaybackEngine()
	{
		// Ticks every 250 ms on the timer's own thread until release cancels it.
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				tick();
			}
		}, 250, 250);
	}

	public void attach(EventHandler listener)
	{
		this.listener = listener;
	}

	/**
	 * Only the listener still attached is dropped, so a late detach from an older one keeps a
	 * newer one in place.
	 */
	public void detach(EventHandler listener)
	{
		if (this.listener == listener)
			this.listener = null;
	}

	public void release()
	{
		timer.cancel();
		close();
	}

	private void changed(String event, int value)
	{
		EventManager.postEvent(event, value);
		if (listener != null)
			listener.handleEvent(event, value, this);
	}

	/** Moves the position on while playing (ten times as fast while seeking); at the track's end the next plays. */
	private void tick()
	{
		synchronized (ScreenRegistry.lock)
		{
			long now = System.currentTimeMillis();
			// Measured on every tick, even when nothing moves, so resuming starts from a fresh
			// interval.
			int d = (int) (now - last);
			last = now;
			if (playlist == null || state == iTunesPlayer.STOPPED || seek == 0 && state != iTunesPlayer.PLAYING)
				return;
			int old = position / 1000;
			// Seeking moves ten times the elapsed time, paused or not: one 250 ms tick back takes
			// off 2500 ms, clamped at 0.
			position = Math.max(0, position + (seek == 0 ? d : seek * d * 10));
			int length = getTrackDuration();
			// A length of 0 (unknown) never ends the track here; the player's END_OF_MEDIA does
			// instead.
			if (length > 0 && position >= length)
				ended();
			else if (position / 1000 != old)
				changed(iTunesPlayer.TIME_CHANGED, position);
		}
	}

	private void ended()
	{
		if (repeatMode == iTunesPlayer.REPEAT_ONE)
			goToTrack(index);
		else
			nextTrack();
	}

	public void playerUpdate(Player p, String event, Object data)
	{
		synchronized (ScreenRegistry.lock)
		{
			// Events from an earlier closed player, and ends while paused or seeking, are ignored.
			if (p == player && event == PlayerListener.END_OF_MEDIA && state == iTunesPlayer.PLAYING && seek == 0)
				ended();
		}
	}

	private void close()
	{
		try
		{
			if (player != null)
				player.close();
			if (stream != null)
				stream.close();
			if (file != null)
				file.close();
		}
		catch (Exception e)
		{
		}
		player = null;
		stream = null;
		file = null;
	}

	/** Opens the track, and starts it when playing. */
	private void open(int i)
	{
		// Releases the previous player, stream and file before the next track opens.
		close();
		index = i;
		position = 0;
		String path = playlist.get(i).path;
		// "Song.MP3" gives "mp3" and audio/mpeg; every other extension is sent as audio/mp4.
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		try
		{
			file = (FileConnection) Connector.open("file://" + path, Connector.READ);
			stream = file.openInputStream();
			player = Manager.createPlayer(stream, ext.equals("mp3") ? "audio/mpeg" : "audio/mp4");
			if (player != null)
			{
				player.addPlayerListener(this);
				player.realize();
				player.prefetch();
				level();
			}
		}
		catch (Exception e)
		{
			// A track that cannot be opened leaves player null; position and events still go on
			// through tick.
			close();
		}
		changed(iTunesPlayer.TRACK_CHANGED, index);
		changed(iTunesPlayer.TIME_CHANGED, 0);
		if (state == iTunesPlayer.PLAYING)
			start();
	}

	private void start()
	{
		try
		{
			if (player != null)
				player.start();
		}
		catch (Exception e)
		{
		}
	}

	private void setState(int s)
	{
		state = s;
		changed(iTunesPlayer.STATE_CHANGED, s);
	}

	/** Plays the playlist from its track index (-1: the first), shuffled first unless it is ordered already. */
	public void play(Playlist list, int index, boolean ordered)
	{
		// The chosen track is taken before shuffling and found again by indexOf, so it still plays
		// first.
		Object first = index >= 0 ? list.get(index) : null;
		if (!ordered && shuffleMode != iTunesPlayer.SHUFFLE_OFF)
			list.setOrder(shuffleMode, null);
		playlist = list;
		// PLAYING is set before open so open starts the player; setState then posts the change.
		state = iTunesPlayer.PLAYING;
		open(first == null ? 0 : list.tracks.indexOf(first));
		setState(iTunesPlayer.PLAYING);
	}

	public void pause()
	{
		if (state == iTunesPlayer.PLAYING)
		{
			setState(iTunesPlayer.PAUSED);
			try
			{
				if (player != null)
					player.stop();
			}
			catch (Exception e)
			{
			}
		}
	}

	public void resume()
	{
		if (state == iTunesPlayer.PAUSED)
		{
			setState(iTunesPlayer.PLAYING);
			start();
		}
	}

	public void stop()
	{
		if (state != iTunesPlayer.STOPPED)
		{
			close();
			position = 0;
			seek = 0;
			setState(iTunesPlayer.STOPPED);
		}
	}

	/** Stops and forgets the playlist. */
	public void reset()
	{
		stop();
		playlist = null;
		index = 0;
		changed(iTunesPlayer.TRACK_CHANGED, 0);
	}

	public void seekBackward(boolean start, boolean fast)
	{
		seek = start ? -1 : 0;
	}

	public void seekForward(boolean start, boolean fast)
	{
		seek = start ? 1 : 0;
	}

	public void stopSeeking()
	{
		if (seek != 0)
		{
			seek = 0;
			try
			{
				// setMediaTime takes microseconds; the long multiply keeps e.g. 3,000,000 ms from
				// overflowing int.
				if (player != null)
					player.setMediaTime(position * 1000L);
			}
			catch (Exception e)
			{
			}
			changed(iTunesPlayer.TIME_CHANGED, position);
		}
	}

	/** The previous track; after the first the last when repeating all, else the first again. */
	public void previousTrack()
	{
		if (playlist != null && playlist.size() > 0)
			goToTrack(index > 0 ? index - 1 : repeatMode == iTunesPlayer.REPEAT_ALL ? playlist.size() - 1 : 0);
	}

	/** The next track; after the last the first when repeating all, else playback stops. */
	public void nextTrack()
	{
		if (playlist == null || playlist.size() == 0)
			return;
		if (index + 1 < playlist.size())
			goToTrack(index + 1);
		else if (repeatMode == iTunesPlayer.REPEAT_ALL)
			goToTrack(0);
		else
			stop();
	}

	public void goToTrack(int i)
	{
		if (playlist != null && i >= 0 && i < playlist.size())
			open(i);
	}

	public void setRepeatMode(int mode)
	{
		repeatMode = mode;
	}

	/** Sets the shuffle mode; the playing list takes its order, the track playing stays. */
	public void setShuffleMode(int mode)
	{
		shuffleMode = mode;
		if (playlist != null && playlist.size() > 0)
		{
			Object t = playlist.get(index);
			playlist.setOrder(mode, null);
			// The same track keeps playing at its new position in the order.
			index = playlist.tracks.indexOf(t);
		}
	}

	/** Reads the volume back from the player's control, when it has one. */
	public void refreshVolume()
	{
		VolumeControl vc = player == null ? null : (VolumeControl) player.getControl("VolumeControl");
		if (vc != null)
			volume = (vc.getLevel() * 7 + 50) / 100;
	}

	public void setVolume(int v)
	{
		volume = Math.max(0, Math.min(7, v));
		level();
		changed(iTunesPlayer.VOLUME_CHANGED, volume);
	}

	/** Gives the volume to the player's control, when it has one. */
	private void level()
	{
		VolumeControl vc = player == null ? null : (VolumeControl) player.getControl("VolumeControl");
		if (vc != null)
			vc.setLevel(volume * 100 / 7);
	}

	public int getTrackIndex()
	{
		return index;
	}

	public int getTrackCount()
	{
		return playlist == null ? 0 : playlist.size();
	}

	private TrackList.Track track()
	{
		return playlist == null || playlist.size() == 0 ? null : playlist.get(index);
	}

	public String getTrackName()
	{
		return track() == null ? null : track().title;
	}

	public String getTrackArtist()
	{
		return track() == null ? null : track().artist;
	}

	public String getTrackAlbum()
	{
		return track() == null ? null : track().album;
	}

	/** The iTunesDB of iDBCreate holds no artwork. */
	public Image getArtwork(int kind)
	{
		return null;
	}

	public int getArtworkState()
	{
		return 0;
	}

	/** The track's length: from the database, else from its player (0: not known). */
	public int getTrackDuration()
	{
		if (track() == null)
			return 0;
		if (track().duration > 0 || player == null)
			return track().duration;
		// The player reports microseconds, or a negative value when unknown, which gives 0;
		// 180,000,000 gives 180000 ms.
		long d = player.getDuration();
		return d > 0 ? (int) (d / 1000) : 0;
	}

	/** The track plays from its start. */
	public int getTrackStart()
	{
		return 0;
	}

	/** The track plays to its end. */
	public int getTrackStop()
	{
		return 0;
	}

	public void setPosition(int ms)
	{
		// Only negatives are clamped; a position past the end is ended by the next tick while
		// playing.
		position = Math.max(0, ms);
		try
		{
			if (player != null)
				player.setMediaTime(position * 1000L);
		}
		catch (Exception e)
		{
		}
		changed(iTunesPlayer.TIME_CHANGED, position);
	}
}
