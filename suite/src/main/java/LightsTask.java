/*
 * Timer task that asks the camera screen to restore its backlight on each run.
 */
import java.util.TimerTask;

public final class LightsTask extends TimerTask {

    private CameraScreen screen;

    public LightsTask(CameraScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.restoreLights();
    }
}
