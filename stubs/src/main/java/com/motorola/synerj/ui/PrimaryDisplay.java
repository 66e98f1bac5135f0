package com.motorola.synerj.ui;

import java.util.Vector;

/**
 * Stand-in for SynerJ's PrimaryDisplay: a stack of views. Starts and stops are counted:
 * a started display comes to the front and leaves it when it is stopped as often as started;
 * the phone (Phone) shows the top view of the front display. A listener is told of the focus
 * at the start that follows it, also when the display is started already, and is destroyed
 * when the display is stopped below that start. There are two displays,
 * the primary one of the programs and the idle one of the home screen, on a 176x220 screen.
 */
public class PrimaryDisplay {

    private static final PrimaryDisplay primary = new PrimaryDisplay();
    private static final PrimaryDisplay idle = new PrimaryDisplay();
    /** Started displays, the front one last. */
    private static final Vector started = new Vector();

    private final Vector views = new Vector();
    private PrimaryDisplayListener listener;
    private int starts;
    /** The start at which the listener got the focus, or 0. */
    private int listenerStart;

    public static PrimaryDisplay getPrimaryDisplay() {
        return primary;
    }

    public static PrimaryDisplay getIdleDisplay() {
        return idle;
    }

    public static int getWidth() {
        return 176;
    }

    public static int getHeight() {
        return 220 - getStatusAreaHeight();
    }

    /** The phone has no status bar here: the views have the whole screen. */
    public static int getStatusAreaHeight() {
        return 0;
    }

    public void setListener(PrimaryDisplayListener listener) {
        this.listener = listener;
        listenerStart = 0;
    }

    public void pushView(PrimaryView view) {
        views.removeElement(view);
        views.addElement(view);
        Phone.repaint();
    }

    public void popView(PrimaryView view) {
        views.removeElement(view);
        Phone.repaint();
    }

    public void popView() {
        if (!views.isEmpty()) {
            views.removeElementAt(views.size() - 1);
        }
        Phone.repaint();
    }

    public void start() {
        if (starts++ == 0) {
            PrimaryDisplay old = front();
            started.addElement(this);
            if (old != null && old.listener != null) {
                old.listener.loseFocus(old);
            }
        }
        if (listener != null && listenerStart == 0 && hasFocus()) {
            listenerStart = starts;
            listener.gainFocus(this);
        }
        Phone.repaint();
    }

    public void stop() {
        if (starts > 0) {
            boolean front = hasFocus();
            PrimaryDisplayListener l = listener;
            if (--starts < listenerStart || starts == 0) {
                listener = null;
                listenerStart = 0;
                if (l != null) {
                    l.destroyed(this);
                }
            }
            if (starts == 0) {
                started.removeElement(this);
                PrimaryDisplay now = front();
                if (front && now != null && now.listener != null) {
                    now.listener.gainFocus(now);
                }
            }
            Phone.repaint();
        }
    }

    public boolean hasFocus() {
        return front() == this;
    }

    static PrimaryDisplay front() {
        return started.isEmpty() ? null : (PrimaryDisplay) started.lastElement();
    }

    /** The view on show: the top view of the front display, or null. */
    static PrimaryView top() {
        PrimaryDisplay d = front();
        return d == null || d.views.isEmpty() ? null : (PrimaryView) d.views.lastElement();
    }
}
