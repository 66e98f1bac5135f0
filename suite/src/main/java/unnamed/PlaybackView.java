/*
 * Screen logic for playback on top of AppContext. enter sets the layout and menu values, puts the
 * key router in mode 0 and registers as a media listener, and onStop and onHide unregister it.
 * Menu choices either pick a media source and open a list view, or build a playlist from source 5
 * and start playing. The play key pauses, starts or resumes depending on player state. Back while
 * playing issues a ViewRequest instead of leaving. Any confirmation answer stops the app, and the
 * player is reset unless the answer was OK.
 */
package unnamed;

import apple.itunes.iTunesPlayer;

public class PlaybackView extends AppContext
{
	public final int getViewType()
	{
		return 1;
	}

	public final void enter(boolean flag)
	{
		app.setLayout(1119);
		media.setMode(0);
		app.setValue(1106, 11000);
		app.setValue(1110, app.isBusy() ? 1002 : 1001);
		app.setValue(1111, 3020, player);
		app.setValue(1112, 1095);
		KeyRouter.handler.setMode(0);
		media.addListener(this);
		app.setChecked(1119, flag);
		if(flag)
			app.setChecked(1056, 0);
	}

	public final void onStop()
	{
		media.removeListener(this);
	}

	public final void onHide()
	{
		media.removeListener(this);
	}

	private void updateMenuState()
	{
		// Recomputed on commands 3000 and 4000 and on MENU_UPDATE, so the menu follows the media
		// count and whether the player is stopped.
		boolean several = media.getCount() > 1;
		app.setValue(1056, 1058, 1057, several);
		app.setValue(1056, 1062, false);
		app.setValue(1056, 1063, false);
		app.setValue(1056, 1065, player.state != iTunesPlayer.STOPPED);
	}

	public final boolean handleCommand(CommandEvent commandevent)
	{
		if(commandevent.id == 3000 ||
		   commandevent.id == 4000)
			updateMenuState();
		return super.handleCommand(commandevent);
	}

	public boolean handleMessage(MessageEvent messageevent)
	{
		if(messageevent.type == MessageEvent.MENU_CHOSEN)
		switch(messageevent.id)
		{
		case 1057:
			media.setSource(5);
			app.show(new ArtistListView());
			break;

		case 1058:
			media.setSource(5);
			app.show(new SongListView());
			break;

		case 1059:
			media.setSource(1);
			app.show(new AlbumListView());
			break;

		case 1060:
			media.setSource(3);
			app.show(new PlaylistView());
			break;

		case 1061:
			media.setSource(4);
			app.show(new GenreListView());
			break;

		case 1064:
			media.setSource(5);
			Playlist playlist = media.getPlaylist();
			if(playlist != null && playlist.size() > 0)
			{
				// Trimming can empty the playlist, so its size is checked again before play.
				playlist.trim();
				if(playlist.size() > 0)
				{
					// Album shuffle is kept if already chosen, otherwise song shuffle is forced;
					// play then gets index -1 with ordered true.
					playlist.setOrder(player.shuffleMode == iTunesPlayer.SHUFFLE_ALBUMS ? iTunesPlayer.SHUFFLE_ALBUMS : iTunesPlayer.SHUFFLE_SONGS, null);
					player.play(playlist, -1, true);
					app.show(new PlayAction(true));
				}
			}
			break;

		case 1065:
			app.show(new PlayAction(false));
			break;
		}
		else
		if(messageevent.type == MessageEvent.MENU_UPDATE)
			updateMenuState();
		// Every message returns true, so nothing above this class's super is consulted.
		return true;
	}

	public final void onResume()
	{
		refresh();
	}

	public final void refresh()
	{
		app.invalidate();
	}

	public final void onBack()
	{
		// While busy, back goes straight to the base handling and the player is left alone.
		if(app.isBusy())
		{
			super.onBack();
			return;
		}
		switch(player.state)
		{
		case iTunesPlayer.PLAYING:
			app.request(new ViewRequest(1047));
			break;

		// A paused player is reset and then falls into the default exit; a playing one stays and
		// ViewRequest 1047 is sent instead.
		case iTunesPlayer.PAUSED:
			player.reset();
			// fall through

		default:
			super.onBack();
			break;
		}
	}

	public final void onPlayPressed()
	{
		switch(player.state)
		{
		case iTunesPlayer.PLAYING: 
			// With menu value 1056 at 1064, play while playing falls through and restarts from
			// source 5 instead of pausing.
			if(app.getValue(1056) != 1064)
			{
				player.pause();
				return;
			}
			// fall through

		case iTunesPlayer.STOPPED:
			media.setSource(5);
			Playlist playlist = media.getPlaylist();
			if(playlist != null && playlist.size() > 0)
			{
				boolean ordered = false;
				// Value 1064 forces a shuffle order and marks the list as ordered; otherwise the
				// list is only trimmed when shuffle is on.
				if(app.getValue(1056) == 1064)
				{
					int order = player.shuffleMode != iTunesPlayer.SHUFFLE_ALBUMS ? iTunesPlayer.SHUFFLE_SONGS : iTunesPlayer.SHUFFLE_ALBUMS;
					playlist.trim();
					playlist.setOrder(order, null);
					ordered = true;
				} else
				if(player.shuffleMode != iTunesPlayer.SHUFFLE_OFF)
					playlist.trim();
				if(playlist.size() > 0)
				{
					player.play(playlist, -1, ordered);
					app.show(new PlayAction(true));
				}
			}
			break;

		case iTunesPlayer.PAUSED: 
			player.resume();
			return;
		}
	}

	public final void onOptions()
	{
		app.show(new OptionsView());
	}

	public boolean handleEvent(ConfirmEvent confirmevent)
	{
		// Any result other than ID_OK resets the player; the app stops in both cases.
		if(confirmevent.result != UIMsg.ID_OK)
			player.reset();
		app.stop();
		return true;
	}
}
