package com.motorola.synerj.fw;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for SynerJ's EventManager: posted events are queued and one thread of the phone
 * hands each to the handlers registered for its name, passing the very name object that was
 * posted (handlers compare it with ==). An event posted before anyone registered for its
 * name waits for its first handler.
 */
public class EventManager {

    private static final Hashtable handlers = new Hashtable();
    private static final Vector queue = new Vector();

    static {
        Thread t = new Thread() {
            public void run() {
                while (true) {
                    Object[] e = next();
                    if (e == null) {
                        return;
                    }
                    Vector h = (Vector) handlers.get(e[0]);
                    Object[] hs = new Object[h.size()];
                    h.copyInto(hs);
                    for (int i = 0; i < hs.length; i++) {
                        try {
                            ((EventHandler) hs[i]).handleEvent(e[0], ((Integer) e[1]).intValue(), e[2]);
                        } catch (RuntimeException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /** The first queued event that has a handler; waits for one. */
    private static synchronized Object[] next() {
        while (true) {
            for (int i = 0; i < queue.size(); i++) {
                Object[] e = (Object[]) queue.elementAt(i);
                Vector h = (Vector) handlers.get(e[0]);
                if (h != null && !h.isEmpty()) {
                    queue.removeElementAt(i);
                    return e;
                }
            }
            try {
                EventManager.class.wait();
            } catch (InterruptedException e) {
                return null;
            }
        }
    }

    public static synchronized void registerEventHandler(String name, EventHandler handler) {
        Vector h = (Vector) handlers.get(name);
        if (h == null) {
            h = new Vector();
            handlers.put(name, h);
        }
        if (!h.contains(handler)) {
            h.addElement(handler);
        }
        EventManager.class.notifyAll();
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        java.util.Enumeration e = handlers.elements();
        while (e.hasMoreElements()) {
            ((Vector) e.nextElement()).removeElement(handler);
        }
    }

    public static void postEvent(String name, int arg) {
        postEvent(name, arg, null);
    }

    /** Posts an event with data (the phone's dialogs send their text so). */
    public static synchronized void postEvent(String name, int arg, Object data) {
        queue.addElement(new Object[] { name, new Integer(arg), data });
        EventManager.class.notifyAll();
    }
}
