/**
 * Calls the canvas update repeatedly until running is false, sleeping what is left of frameDelay
 * (40 ms) afterwards; slower updates get no sleep.
 */
public final class GameLoop extends Thread {
	public static long frameDelay = 40;
	public boolean running = true;
	private EditorCanvas game;

	public GameLoop(EditorCanvas game) {
		this.game = game;
	}

	public final void run() {
		while(running) {
			long update = System.currentTimeMillis();
			game.update();
			update = System.currentTimeMillis() - update;
			if(frameDelay - update > 0L) {
				try {
					Thread.sleep(frameDelay - update);
				}
				catch(InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
