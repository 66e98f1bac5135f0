package com.motorola.synerj.ui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for SynerJ's GifAnimation: the GIF's frames, decoded with javax.imageio on the
 * emulator's JVM and laid over each other as the GIF says, become lcdui images that paint
 * shows and prepareNextFrame steps through.
 */
public class GifAnimation {

    private final Image[] frames;
    private final int[] delays;
    private int current;
    private boolean infinite;

    private GifAnimation(Image[] frames, int[] delays) {
        this.frames = frames;
        this.delays = delays;
    }

    public static GifAnimation createAnimation(byte[] data, int offset, int length) {
        try {
            ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data, offset, length));
            Iterator readers = ImageIO.getImageReadersByFormatName("gif");
            ImageReader r = (ImageReader) readers.next();
            r.setInput(in);
            IIOMetadataNode sd = node(r.getStreamMetadata(), "javax_imageio_gif_stream_1.0", "LogicalScreenDescriptor");
            int w = Integer.parseInt(sd.getAttribute("logicalScreenWidth"));
            int h = Integer.parseInt(sd.getAttribute("logicalScreenHeight"));
            BufferedImage canvas = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Vector frames = new Vector();
            Vector delays = new Vector();
            int n = r.getNumImages(true);
            for (int i = 0; i < n; i++) {
                BufferedImage f = r.read(i);
                IIOMetadataNode d = node(r.getImageMetadata(i), "javax_imageio_gif_image_1.0", "ImageDescriptor");
                IIOMetadataNode gc = node(r.getImageMetadata(i), "javax_imageio_gif_image_1.0", "GraphicControlExtension");
                int x = Integer.parseInt(d.getAttribute("imageLeftPosition"));
                int y = Integer.parseInt(d.getAttribute("imageTopPosition"));
                int delay = 100;
                String disposal = "none";
                if (gc != null) {
                    delay = Math.max(10 * Integer.parseInt(gc.getAttribute("delayTime")), 20);
                    disposal = gc.getAttribute("disposalMethod");
                }
                Graphics2D g = canvas.createGraphics();
                g.drawImage(f, x, y, null);
                g.dispose();
                int[] rgb = canvas.getRGB(0, 0, w, h, null, 0, w);
                frames.addElement(Image.createRGBImage(rgb, w, h, true));
                delays.addElement(new Integer(delay));
                if (disposal.equals("restoreToBackgroundColor")) {
                    canvas = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                }
            }
            Image[] fs = new Image[frames.size()];
            frames.copyInto(fs);
            int[] ds = new int[fs.length];
            for (int i = 0; i < ds.length; i++) {
                ds[i] = ((Integer) delays.elementAt(i)).intValue();
            }
            return new GifAnimation(fs, ds);
        } catch (Exception e) {
            throw new IllegalArgumentException("not a GIF: " + e);
        }
    }

    /**
     * The first node of the tag in the metadata's tree. Reached by reflection: the emulator's
     * MIDlet class loader would load the org.w3c.dom types of the method signatures a second time.
     */
    private static IIOMetadataNode node(IIOMetadata m, String format, String tag) throws Exception {
        Object tree = IIOMetadata.class.getMethod("getAsTree", String.class).invoke(m, format);
        Object list = IIOMetadataNode.class.getMethod("getElementsByTagName", String.class).invoke(tree, tag);
        Class nodeList = ClassLoader.getSystemClassLoader().loadClass("org.w3c.dom.NodeList");
        return (IIOMetadataNode) nodeList.getMethod("item", int.class).invoke(list, 0);
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public int getWidth() {
        return frames[0].getWidth();
    }

    public int getHeight() {
        return frames[0].getHeight();
    }

    public void paint(UIGraphics g, int x, int y, int anchor) {
        g.drawImage(frames[current], x, y, anchor);
    }

    /** The next frame; after the last the first again when infinite, else the last stays. */
    public void prepareNextFrame() {
        if (current < frames.length - 1) {
            current++;
        } else if (infinite) {
            current = 0;
        }
    }

    /** The delay of the current frame, in ms. */
    public int getDuration() {
        return delays[current];
    }
}
