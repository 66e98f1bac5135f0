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
        w = Math.max(w, 1);
        h = Math.max(h, 1);
        int[] in = new int[si.origWidth * si.origHeight];
        src.getRGB(in, 0, si.origWidth, 0, 0, si.origWidth, si.origHeight);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[y * w + x] = in[(y * si.origHeight / h) * si.origWidth + x * si.origWidth / w];
            }
        }
        si.image = Image.createRGBImage(out, w, h, true);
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
