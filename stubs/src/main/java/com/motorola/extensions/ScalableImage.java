package com.motorola.extensions;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for Motorola's scaling image decoder (the program's own 6-argument form):
 * decodes the picture with Image.createImage and scales it to fit the width x height box,
 * keeping its aspect ratio; getOrigWidth/Height give the decoded picture's size.
 */
public class ScalableImage {

    private Image image;
    private int origWidth;
    private int origHeight;

    public static ScalableImage createImage(byte[] data, int offset, int length, int width, int height, int mode) {
        Image src = Image.createImage(data, offset, length);
        ScalableImage si = new ScalableImage();
        si.origWidth = src.getWidth();
        si.origHeight = src.getHeight();
        // fit into the box, keeping the aspect ratio
        int w = width, h = src.getHeight() * width / src.getWidth();
        if (h > height) {
            h = height;
            w = src.getWidth() * height / src.getHeight();
        }
        si.image = ScalableJPGImage.scaled(src, Math.max(w, 1), Math.max(h, 1));
        return si;
    }

    public Image getImage() {
        return image;
    }

    public int getOrigWidth() {
        return origWidth;
    }

    public int getOrigHeight() {
        return origHeight;
    }
}
