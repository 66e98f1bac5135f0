/*
 * Builds the camera screen while the MIDlet is constructed and shows it on start. clearDisplay
 * hands the display back to the system, and exit ends the application.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Elmos extends MIDlet {

    private Display display = Display.getDisplay(this);

    private CameraScreen screen = new CameraScreen(display, this);

    public final void startApp() {
        display.setCurrent(screen);
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
    }

    public final void clearDisplay() {
        display.setCurrent(null);
    }

    public final void exit() {
        notifyDestroyed();
    }
}
