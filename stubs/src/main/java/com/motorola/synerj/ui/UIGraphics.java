package com.motorola.synerj.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for SynerJ's UIGraphics, the drawing context of a PrimaryView:
 * it wraps the lcdui Graphics of the phone's screen (or of a mutable image).
 */
public class UIGraphics {

    public static final int LEFT = Graphics.LEFT;
    public static final int RIGHT = Graphics.RIGHT;
    public static final int TOP = Graphics.TOP;
    public static final int BOTTOM = Graphics.BOTTOM;
    public static final int HCENTER = Graphics.HCENTER;
    public static final int VCENTER = Graphics.VCENTER;

    /** The plain wallpaper that fillBackground paints. */
    static final int WALLPAPER = 0x000000;

    private final Graphics g;

    UIGraphics(Graphics g) {
        this.g = g;
    }

    /** A context drawing into the mutable image. */
    public static UIGraphics getImageGraphics(Image image, Object unused) {
        return new UIGraphics(image.getGraphics());
    }

    public void setColor(int rgb) {
        g.setColor(rgb);
    }

    public void setColor(int r, int gr, int b) {
        g.setColor(r, gr, b);
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public void drawString(String s, int x, int y, int anchor) {
        g.drawString(s, x, y, anchor == 0 ? LEFT | TOP : anchor);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        g.drawImage(img, x, y, anchor == 0 ? LEFT | TOP : anchor);
    }

    public Font getFont() {
        return g.getFont();
    }

    public void setClip(int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public int getClipX() {
        return g.getClipX();
    }

    public int getClipY() {
        return g.getClipY();
    }

    public int getClipWidth() {
        return g.getClipWidth();
    }

    public int getClipHeight() {
        return g.getClipHeight();
    }

    public void translate(int x, int y) {
        g.translate(x, y);
    }

    public int getTranslateX() {
        return g.getTranslateX();
    }

    public int getTranslateY() {
        return g.getTranslateY();
    }

    /** Paints the wallpaper (a plain colour here) over the clip, its origin moved by (x, y). */
    public void fillBackground(int x, int y) {
        int c = g.getColor();
        g.setColor(WALLPAPER);
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        g.setColor(c);
    }

    /** The text in the current colour, ringed by one line of each outline colour (innermost first). */
    public void drawStringOutline(String s, int x, int y, int[] argbColors) {
        int c = g.getColor();
        for (int level = argbColors.length; level > 0; level--) {
            g.setColor(argbColors[level - 1] & 0xFFFFFF);
            for (int dx = -level; dx <= level; dx += level) {
                for (int dy = -level; dy <= level; dy += level) {
                    g.drawString(s, x + dx, y + dy, LEFT | TOP);
                }
            }
        }
        g.setColor(c);
        g.drawString(s, x, y, LEFT | TOP);
    }

    /** Kept only: the phone's blending modes are not rebuilt. */
    public void setDrawMode(boolean mode) {
    }
}
