package com.motorola.synerj.ui;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import com.motorola.synerj.fw.EventManager;
import com.motorola.synerj.fw.Framework;

/**
 * Stand-in for the phone itself, a Motorola ROKR running SynerJ, as a MIDlet of the suite.
 * At start it boots the phone's programs of the suite (the iTunes applet, then the idle-screen
 * widget), as the phone does; it paints the top view of the front PrimaryDisplay on one
 * full-screen canvas and turns the emulator's keys into the phone's key codes and the
 * UIKeyboardListener calls: onKeyDown on press, onKeyShortPress on a release before the
 * long-press time, onKeyLongPress once after it, onKeyRepeated while held, onKeyReleased on
 * release. Keys: arrows, select (Enter), soft keys (F1, F2), digits, * and # as they are;
 * m the menu key, + and - the volume keys, p the music key, l the light key, e the red (end) key;
 * with no program on show the music key starts the iTunes player (ITUNES_START_PLAY). The phone's
 * own events come on keys too: a an accepted call, o an originated call, s a new message.
 * Programs of the phone that are not rebuilt (camera, media player, ...) show a plain screen
 * naming them; any key returns.
 */
public class Phone extends MIDlet {

    /** The time after which a held key is a long press, in ms. */
    static final int LONG_PRESS = 800;

    private static Phone phone;
    private Screen screen;

    protected void startApp() {
        if (phone == null) {
            phone = this;
            Framework.context = new Framework(this);
            screen = new Screen();
            Display.getDisplay(this).setCurrent(screen);
            boot("apple.itunes.iTunesApplet");
            boot("com.motorola.itunes.idle.IdleStarter");
        }
    }

    private static void boot(String program) {
        try {
            Class.forName(program).newInstance();
        } catch (Throwable e) {
            System.out.println("Phone: " + program + " not started: " + e);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    static void repaint() {
        if (phone != null) {
            phone.screen.repaint();
        }
    }

    /** An application property of the suite (its JAD lines). */
    public static String property(String key) {
        return phone.getAppProperty(key);
    }

    /** Shows a screen of the phone's own (a dialog) instead of the views. */
    public static void show(Displayable d) {
        Display.getDisplay(phone).setCurrent(d);
    }

    /** Brings the views back after show. */
    public static void back() {
        Display.getDisplay(phone).setCurrent(phone.screen);
    }

    /** Shows the plain screen of a phone program that is not rebuilt here. */
    public static void launch(String program) {
        Program p = new Program(program);
        PrimaryDisplay d = PrimaryDisplay.getPrimaryDisplay();
        d.start();
        d.pushView(p);
    }

    /** The phone's key code for the emulator's. */
    static int phoneKey(int key) {
        switch (key) {
        case -2: return -6;
        case -3: return -2;
        case -4: return -5;
        case -5: return -20;
        case -6: return -21;
        case -7: return -22;
        case 'm': return -23;
        case '+': return -100;
        case '-': return -101;
        case 'p': return -106;
        case 'l': return -102;
        default: return key;
        }
    }

    /** The phone's screen. */
    private static final class Screen extends Canvas {

        private final Timer timer = new Timer();
        private TimerTask longPress;
        private boolean longPressed;

        Screen() {
            setFullScreenMode(true);
        }

        protected void paint(Graphics g) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, getWidth(), getHeight());
            PrimaryView v = PrimaryDisplay.top();
            if (v != null) {
                UIGraphics ug = new UIGraphics(g);
                v.decorator.decorate(ug, v);
                v.paint(ug);
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(0, 0, getWidth(), getHeight());
                g.setColor(0xFFFFFF);
                Font f = Font.getDefaultFont();
                g.setFont(f);
                if (v.softkeyLabels[0] != null) {
                    g.drawString(v.softkeyLabels[0], 2, getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
                }
                if (v.softkeyLabels[1] != null) {
                    g.drawString(v.softkeyLabels[1], getWidth() - 2, getHeight() - 2, Graphics.RIGHT | Graphics.BOTTOM);
                }
            }
        }

        private static UIKeyboardListener listener() {
            PrimaryView v = PrimaryDisplay.top();
            return v == null ? null : v.keyboardListener;
        }

        protected void keyPressed(int key) {
            String event = key == 'e' ? "PROXY_EVENT_RED_KEY" : key == 'a' ? "apps.call.Calling.CALL_ACCEPTED"
                    : key == 'o' ? "apps.call.Calling.CALL_ORIGINATED" : key == 's' ? "apps.msg.Messaging.NEW_MESSAGE"
                    : key == 'p' && listener() == null ? "ITUNES_START_PLAY" : null;
            if (event != null) {
                EventManager.postEvent(event, 1);
                return;
            }
            final int code = phoneKey(key);
            longPressed = false;
            if (longPress != null) {
                longPress.cancel();
            }
            longPress = new TimerTask() {
                public void run() {
                    longPressed = true;
                    UIKeyboardListener l = listener();
                    if (l != null) {
                        l.onKeyLongPress(code);
                    }
                }
            };
            timer.schedule(longPress, LONG_PRESS);
            UIKeyboardListener l = listener();
            if (l != null) {
                l.onKeyDown(code);
            }
        }

        protected void keyRepeated(int key) {
            UIKeyboardListener l = listener();
            if (l != null && "eaos".indexOf(key) < 0) {
                l.onKeyRepeated(phoneKey(key));
            }
        }

        protected void keyReleased(int key) {
            if ("eaos".indexOf(key) >= 0) {
                return;
            }
            int code = phoneKey(key);
            if (longPress != null) {
                longPress.cancel();
                longPress = null;
            }
            if (!longPressed) {
                PrimaryView v = PrimaryDisplay.top();
                int side = code == -21 ? 0 : code == -22 ? 1 : -1;
                if (v != null && side >= 0 && v.softkeyLabels[side] != null && v.commandListener != null) {
                    v.commandListener.onCommand(v.softkeyIds[side]);
                } else if (v != null && v.keyboardListener != null) {
                    v.keyboardListener.onKeyShortPress(code);
                }
            }
            UIKeyboardListener l = listener();
            if (l != null) {
                l.onKeyReleased(code);
            }
        }
    }

    /** The plain screen of a phone program that is not rebuilt: its name; any key returns. */
    private static final class Program extends PrimaryView implements UIKeyboardListener {

        private final String name;

        Program(String name) {
            super(Adjuster.getDecorator(0));
            this.name = name;
            setBox(0, 0, 0, 0, PrimaryDisplay.getWidth(), PrimaryDisplay.getHeight(), 3);
            setKeyboardListener(this);
        }

        protected void paint(UIGraphics g) {
            g.setColor(0x000000);
            g.drawString(name, 4, 4, 0);
            g.drawString("(a program of the phone)", 4, 24, 0);
            g.drawString("any key: back", 4, 44, 0);
        }

        public void onKeyShortPress(int keyCode) {
            PrimaryDisplay d = PrimaryDisplay.getPrimaryDisplay();
            d.popView(this);
            d.stop();
        }

        public void onKeyDown(int keyCode) {
        }

        public void onKeyLongPress(int keyCode) {
        }

        public void onKeyReleased(int keyCode) {
        }

        public void onKeyRepeated(int keyCode) {
        }
    }
}
