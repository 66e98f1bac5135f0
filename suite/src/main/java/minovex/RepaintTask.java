/*
 * Timer task that repaints the given ListPicker each time the timer fires.
 */
package minovex;

import java.util.TimerTask;

public final class RepaintTask extends TimerTask {
    private ListPicker canvas;
    RepaintTask(ListPicker canvas) {
        this.canvas = canvas;
    }
    public final void run() {
        canvas.repaint();
    }
}
