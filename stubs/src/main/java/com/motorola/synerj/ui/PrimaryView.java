package com.motorola.synerj.ui;

/**
 * Stand-in for SynerJ's PrimaryView, a full screen of a program: the phone (Phone)
 * paints it through its decorator and hands it the keys of its keyboard listener.
 */
public abstract class PrimaryView {

    final PrimaryViewDecorator decorator;
    UIKeyboardListener keyboardListener;
    UICommandListener commandListener;
    /** Soft-key commands: labels and ids, [0] left, [1] right. */
    final String[] softkeyLabels = new String[2];
    final int[] softkeyIds = new int[2];
    private int width;
    private int height;

    public PrimaryView(PrimaryViewDecorator decorator) {
        this.decorator = decorator;
    }

    /** The view's size is the last two numbers (every caller asks for the whole screen). */
    public void setBox(int x, int y, int marginX, int marginY, int width, int height, int flags) {
        this.width = width;
        this.height = height;
    }

    public void setKeyboardListener(UIKeyboardListener listener) {
        keyboardListener = listener;
    }

    public void setCommandListener(UICommandListener listener) {
        commandListener = listener;
    }

    /** A soft-key command: priority 0 puts it on the left soft key, 1 on the right one. */
    public void setSoftkeyCommand(String label, int id, int priority) {
        softkeyLabels[priority] = label;
        softkeyIds[priority] = id;
        repaint();
    }

    public void removeCommand(int id) {
        for (int i = 0; i < 2; i++) {
            if (softkeyLabels[i] != null && softkeyIds[i] == id) {
                softkeyLabels[i] = null;
            }
        }
        repaint();
    }

    /** Kept only: the phone paints no menu soft-key icon. */
    public void setKeepMenuSofkeyIcon(boolean keep) {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void repaint() {
        Phone.repaint();
    }

    public void repaint(int x, int y, int w, int h) {
        Phone.repaint();
    }

    protected abstract void paint(UIGraphics g);
}
