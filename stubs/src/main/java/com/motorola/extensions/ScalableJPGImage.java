package com.motorola.extensions;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for Motorola's ScalableJPGImage: the picture decoded with Image.createImage and
 * scaled to fill the box asked for, keeping its original size for getOrigWidth/Height.
 */
public class ScalableJPGImage {

    private final Image image;
    private final int origWidth;
    private final int origHeight;

    private ScalableJPGImage(Image image, int origWidth, int origHeight) {
        this.image = image;
        this.origWidth = origWidth;
        this.origHeight = origHeight;
    }

    public static ScalableJPGImage createImage(byte[] data, int offset, int length, int width, int height) {
        Image src = Image.createImage(data, offset, length);
        return new ScalableJPGImage(scaled(src, width, height), src.getWidth(), src.getHeight());
    }

    // the picture stretched to width x height (nearest pixel); ScalableImage uses it too
    static Image scaled(Image src, int width, int height) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = new int[w * h];
        src.getRGB(in, 0, w, 0, 0, w, h);
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[y * width + x] = in[(y * h / height) * w + x * w / width];
            }
        }
        return Image.createRGBImage(out, width, height, true);
    }

    public int getOrigWidth() {
        return origWidth;
    }

    public int getOrigHeight() {
        return origHeight;
    }

    public Image getImage() {
        return image;
    }
}
