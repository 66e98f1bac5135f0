/*
 * Shows a full-screen canvas that either draws an information page or fills the screen with a
 * solid color. Meanwhile, a background thread opens and starts the camera capture player, and a
 * timer keeps the display backlight up. Key codes update the shared displayOn, focusOn and level
 * fields, after which the backlight and focus are reapplied and the canvas repainted. The camera
 * thread sets focusControl, which the key handler reads, so focus changes have no effect until the
 * camera is ready.
 */
import com.hellomoto.fullscreen.FullCn;
import com.nokia.mid.ui.DeviceControl;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.amms.control.camera.CameraControl;
import javax.microedition.amms.control.camera.FocusControl;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class CameraScreen extends FullCn implements Runnable {

    /**
     * Soft-key and close-key codes compared in KEYPRESSED; they are public and non-final, so other
     * code can change them.
     */
    public static int displayKey = -6;
    public static int focusKey = -7;
    public static int closeKey = -11;

    private Elmos midlet;

    private Timer timer = new Timer();

    private boolean displayOn = true;
    private boolean focusOn = true;

    private Player player;
    private FocusControl focusControl;
    private CameraControl cameraControl;
    private Image background;

    /**
     * 0 selects the information page; 1 to 9 select palette[level-1].
     */
    private int level = 0;
    /**
     * Nine colors, one per digit 1 to 9; for example, key '3' gives level 3 and palette[2], which
     * is blue.
     */
    private int[] palette = new int[] { 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF, 0xFF8000, 0xFFFFFF, 0x000000 };

    public CameraScreen(Display display, Elmos midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        try {
            background = Image.createImage("/background.png");
        } catch (IOException ex) {
        }
        // Fires at once and then every 5000 ms on the timer thread; the camera thread starts next,
        // so both run before the screen is shown.
        timer.scheduleAtFixedRate(new LightsTask(this), 0, 5000);
        new Thread(this).start();
    }

    public final void paint(Graphics g) {
        if (level == 0) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            // Centers the image by halving the leftover space on each axis.
            g.drawImage(background, (getWidth()-background.getWidth())/2, (getHeight()-background.getHeight())/2, 0);

            g.setColor(0, 0, 255);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_MEDIUM));
            // Text rows sit at multiples of the font height, with rows 3 and 6 left blank as gaps.
            g.drawString("Saint Elmo's light", 0, 0*g.getFont().getHeight(), 0);
            g.drawString("Jones A.B.", 0, 1*g.getFont().getHeight(), 0);
            g.drawString("t. Severodvinsk, 2007", 0, 2*g.getFont().getHeight(), 0);

            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            if (displayOn) g.drawString("Display on", 0, 4*g.getFont().getHeight(), 0);
            else g.drawString("Display off", 0, 4*g.getFont().getHeight(), 0);
            if (focusOn) g.drawString("Focus on", 0, 5*g.getFont().getHeight(), 0);
            else g.drawString("Focus off", 0, 5*g.getFont().getHeight(), 0);
            g.drawString("* - minimize", 0, 7*g.getFont().getHeight(), 0);
            g.drawString("# - close", 0, 8*g.getFont().getHeight(), 0);
            g.drawString("Display", 0, getHeight()-1*g.getFont().getHeight(), 0);
            g.drawString("Focus", getWidth()-g.getFont().stringWidth("Focus"), getHeight()-1*g.getFont().getHeight(), 0);
        } else if (level > 0 && level <= palette.length) {
            g.setColor(palette[level-1]);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    public final void KEYPRESSED(int key) {
        if (key == '#') midlet.exit();
        else if (key == closeKey) midlet.exit();
        else if (key == '*') midlet.clearDisplay();
        else if (key == displayKey) displayOn = !displayOn;
        else if (key == focusKey) focusOn = !focusOn;
        else if (key >= '0' && key <= '9') level = key - '0';
        // Light 0 is the display backlight; level 0 turns it off and 100 sets full brightness.
        if (!displayOn) DeviceControl.setLights(0, 0);
        else DeviceControl.setLights(0, 100);
        if (focusOn) {
            try {
                // Null until the camera thread has realized the player, or if the device offers no
                // focus control.
                if (focusControl != null) {
                    // auto focus
                    focusControl.setFocus(-1000);
                }
            } catch (MediaException ex) {
            }
        } else {
            try {
                if (focusControl != null) {
                    // lock focus
                    focusControl.setFocus(-1005);
                }
            } catch (MediaException ex) {
            }
        }
        repaint();
    }

    /**
     * Runs on the timer thread every five seconds to put the backlight back to full while the
     * display is on, and leaves it off otherwise.
     */
    public final void restoreLights() {
        if (displayOn) DeviceControl.setLights(0, 100);
    }

    public final void run() {
        try {
            // Any failure here is swallowed and leaves the control fields null, so later focus
            // changes are skipped.
            player = Manager.createPlayer("capture://video");
            player.realize();
            cameraControl = (CameraControl) player.getControl("CameraControl");
            if (cameraControl != null) cameraControl.setExposureMode("auto");
            focusControl = (FocusControl)player.getControl("FocusControl");
            if (focusControl != null) focusControl.setFocus(-1000);
            player.start();
        } catch (IOException ex) {
        } catch (MediaException ex) {
        }
    }
}
