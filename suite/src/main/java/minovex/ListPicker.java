/*
 * Plays audio files on a canvas that shows the file name, the play state with elapsed time, and a
 * speaker icon for the mute state. create wires the back command, starts the first file, shows the
 * canvas and schedules a repaint once per second so the elapsed time advances. Left and right walk
 * fileList from fileIndex, wrapping at both ends. Each step closes the previous Player before
 * building the next one from the whole file read into memory. Back cancels the timer and closes
 * the player before returning.
 */
package minovex;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

//Audio player: left/right - previous/next file, fire - pause, # - mute
public final class ListPicker extends Canvas implements CommandListener {
	
	//System refs
	private Display display;
	private Displayable returnScreen;
	private Command backCommand = new Command("Назад", Command.BACK, 1);
	//Data
	public Vector fileList = null;
	public int fileIndex = -1;
	private String file;
	private Player player = null;
	private boolean paused = false;
	private boolean muted = false;
	/**
	 * A cancelled Timer cannot schedule again, so after Back the instance is not reused; create
	 * builds a new one.
	 */
	private Timer timer = new Timer();
	
	//Create player, show it and play the file
	static ListPicker create(Display display, Displayable returnScreen, String file) {
		ListPicker lp = new ListPicker();
		lp.display = display;
		lp.returnScreen = returnScreen;
		lp.addCommand(lp.backCommand);
		lp.setCommandListener(lp);
		lp.play(file);
		display.setCurrent(lp);
		lp.timer.schedule(new RepaintTask(lp), 1000, 1000);
		return lp;
	}
	
	//Start a file
	private void play(String path) {
		// The old Player is closed first so two tracks never play at once.
		stopPlayer();
		file = path;
		paused = false;
		setTitle(Resources.fileName(file));
		// The extension is the text after the last dot, upper-cased: "song.Mp3" gives "MP3",
		// mapped to audio/mpeg, while "a.ogg" falls through to "audio/ogg".
		String ext = file.toUpperCase().substring(file.lastIndexOf('.') + 1);
		String type = "audio/" + ext.toLowerCase();
		if (ext.equals("MP3")) type = "audio/mpeg";
		if (ext.equals("WAV")) type = "audio/x-wav";
		if (ext.equals("MID") || ext.equals("MIDI")) type = "audio/midi";
		try {
			byte[] data = new com.zalvafen.FileSystemAccessor(file).read();
			player = Manager.createPlayer(new java.io.ByteArrayInputStream(data), type);
			player.realize();
			// The mute state is applied to each new Player, so it carries over between tracks.
			setMute();
			player.start();
		} catch (Exception ex) {
			// Any failure leaves player null, which paint shows as an error; stepping to another
			// file still works.
			player = null;
		}
		repaint();
	}
	
	private void stopPlayer() {
		if (player != null) {
			player.close();
			player = null;
		}
	}
	
	private void setMute() {
		VolumeControl vc = (VolumeControl)player.getControl("VolumeControl");
		if (vc != null) {
			vc.setMute(muted);
		}
	}
	
	//Move in the file list
	private void step(int d) {
		if (fileList == null || fileList.size() == 0) {
			return;
		}
		fileIndex += d;
		// Wraps both ways: with 3 files, index 2 plus 1 becomes 0, and index 0 minus 1 becomes 2.
		if (fileIndex >= fileList.size()) fileIndex = 0;
		if (fileIndex < 0) fileIndex = fileList.size() - 1;
		play("" + fileList.elementAt(fileIndex));
	}
	
	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (action == RIGHT) {
			step(1);
		} else if (action == LEFT) {
			step(-1);
		} else if (action == FIRE || keyCode == -20) {
			try {
				// With no player the call throws, the exception is caught and paused is not
				// toggled.
				if (paused) {
					player.start();
				} else {
					player.stop();
				}
				paused = !paused;
			} catch (Exception ex) {
			}
		} else if (keyCode == KEY_POUND) {
			muted = !muted;
			try {
				setMute();
			} catch (Exception ex) {
			}
		}
		repaint();
	}
	
	public void commandAction(Command c, Displayable d) {
		//Back command
		timer.cancel();
		stopPlayer();
		display.setCurrent(returnScreen);
	}
	
	protected void paint(Graphics g) {
		int w = getWidth();
		g.setColor(0xffffff);
		g.fillRect(0, 0, w, getHeight());
		int y = 4;
		if (Resources.playerIcon != null) {
			g.drawImage(Resources.playerIcon, w / 2, y, Graphics.HCENTER | Graphics.TOP);
			y += Resources.playerIcon.getHeight() + 4;
		}
		g.setColor(0);
		if (Resources.mediaIcon != null) {
			g.drawImage(Resources.mediaIcon, 4, y, Graphics.LEFT | Graphics.TOP);
		}
		g.drawString(Resources.fileName(file), 24, y, Graphics.LEFT | Graphics.TOP);
		y += g.getFont().getHeight() + 4;
		String state;
		if (player == null) {
			state = "Ошибка";
		} else if (paused) {
			state = "Пауза";
		} else {
			// getMediaTime is in microseconds and is turned into seconds here: 75 s shows "1:15",
			// and 65 s shows "1:05" because of the zero padding.
			long t = player.getMediaTime() / 1000000;
			state = "Играет " + t / 60 + ":" + (t % 60 < 10 ? "0" : "") + t % 60;
		}
		g.drawString(state, 24, y, Graphics.LEFT | Graphics.TOP);
		// Draws the icon for the current mute state only if that image is loaded.
		if (muted ? Resources.speakerOffIcon != null : Resources.speakerOnIcon != null) {
			g.drawImage(muted ? Resources.speakerOffIcon : Resources.speakerOnIcon, 4, y, Graphics.LEFT | Graphics.TOP);
		}
	}
}
