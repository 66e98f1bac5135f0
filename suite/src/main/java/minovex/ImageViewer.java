/*
 * Full-screen canvas that shows one image file at a time, decoding it through Resources.loadImage
 * into a box set by the current zoom step and rotation. Key releases drive all behaviour: panning
 * changes the offsets that paint subtracts from the centred position, and zoom or rotation changes
 * trigger a new decode. Other keys move through fileList, open an InfoForm, or return to the
 * parent list. Each decode goes through decodeCurrent, which installs either the new image or a
 * drawn error card, so show() must run before the canvas can paint.
 */
package minovex;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.Sprite;

public final class ImageViewer extends Canvas {
    private Display display;
    private Displayable parentScreen;

    private String filePath = "";
    private Image image = null;
    /**
     * Target decode sizes for each zoom step. The constructor overwrites slot 0 with a size that
     * depends on the screen, and because the arrays are static that value is shared by every
     * viewer.
     */
    private static final int[] widthSteps = {0,160,320,640};
    private static final int[] heightSteps = {0,120,240,480};
    private int zoomIndex = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Cleared when the error card is shown, which disables the pan and zoom keys until a decode
     * succeeds; navigation, rotation and reset still work.
     */
    private boolean ready = true;
    /**
     * Set by the caller; keys -2 and -5 read these directly, so both must be set before those keys
     * are used.
     */
    public Vector fileList = null;
    public int fileIndex = -1;
    private static int[] rotations = {Sprite.TRANS_NONE,Sprite.TRANS_ROT90,Sprite.TRANS_ROT180,Sprite.TRANS_ROT270};
    /**
     * Static, so the chosen rotation carries over to the next viewer created.
     */
    private static int rotationIndex = 0;
    /**
     * Source dimensions reported by the loader, as opposed to the size of the decoded image;
     * InfoForm shows both.
     */
    private int imageWidth;
    private int imageHeight;
    
    ImageViewer(Display display, Displayable parentScreen, String filePath) {
        new Command("Ok", Command.OK, 1);

        this.display = display;
        this.parentScreen = parentScreen;
        this.filePath = filePath;
        setFullScreenMode( true );
        // Screens wider than 128 pixels get a 176x220 base step; all others get 128x116.
        if (getWidth()>128) {
            widthSteps[0] = 176;
            heightSteps[0] = 220;
        } else {
            widthSteps[0] = 128;
            heightSteps[0] = 116;
        }
    }
    public final void show() {
        decodeCurrent();
        display.setCurrent(this);
    }
    
    private void decodeCurrent() {
        // Dropping the old image and collecting before decoding keeps both from being held in
        // memory at once.
        image = null;
        System.gc();
        
        IconInfo info;
        int width;
        int height;
        
        // For quarter turns the box is swapped so the result fits once rotated: at zoom step 1
        // with TRANS_ROT90, the loader is asked for 120 wide by 160 high.
        if ((rotations[rotationIndex] == Sprite.TRANS_ROT90) || (rotations[rotationIndex] == Sprite.TRANS_ROT270)) {
            width =  heightSteps[zoomIndex];
            height =  widthSteps[zoomIndex];
        } else {
            width =  widthSteps[zoomIndex];
            height =  heightSteps[zoomIndex];
        }

        if ((info = Resources.loadImage(filePath,width,height)) == null) {
            showLoadError();
        } else {
            image = info.image;
            ready = true;
            imageWidth = info.width;
            imageHeight = info.height;
        }

        System.gc();
        repaint();
    }
    
    private void showLoadError() {
        image = null;
        // The error card is the base width by half the base height, for example 176x110 on wider
        // screens. It replaces the image, so paint and keyReleased still have something to
        // measure.
        image = Image.createImage(widthSteps[0],heightSteps[0] / 2);
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        int ww = getWidth()-48; 
        String s;
        Graphics g = image.getGraphics();
        g.setColor(255,255,255);
        g.fillRect(0,0,image.getWidth(),image.getHeight());
        try {
            // If the stop icon cannot be drawn, it is skipped so that the text still renders.
            g.drawImage(Resources.stopIcon,24,image.getHeight() / 2,Graphics.HCENTER | Graphics.VCENTER);
        } catch (Exception e) {};
        g.setColor(0,0,255);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_LARGE));
        s = filePath.substring(filePath.lastIndexOf('/') + 1);
        g.drawString(s,(image.getWidth() - g.getFont().stringWidth(s)) / 2,0+4,0);
        s = "Ошибка при";
        // The two message lines are centred in the screen width minus a 48-pixel left margin kept
        // for the icon, placed just above and at the vertical middle.
        g.drawString(s,48+(ww-g.getFont().stringWidth(s)) / 2,(image.getHeight()-g.getFont().getHeight()*2) / 2,0);
        s = "чтении файла";
        g.drawString(s,48+(ww-g.getFont().stringWidth(s)) / 2,image.getHeight() / 2,0);
        ready = false;        
    }
    
    public final void paint(Graphics g) {
        g.setColor(255,255,255);
        g.fillRect(0,0,getWidth(),getHeight());
        if (rotations[rotationIndex] == Sprite.TRANS_NONE) {
            // Centred, then shifted against the offset, so a positive offsetX brings more of the
            // picture's right side into view.
            g.drawImage(image,(getWidth()-image.getWidth()) / 2 - offsetX,(getHeight()-image.getHeight()) / 2 - offsetY,0);
        } else {
            try {
                Sprite sprite = new Sprite(image);
                sprite.setTransform(rotations[rotationIndex]);
                int width;
                int height;
                // Quarter-turn transforms swap width and height when choosing the reference pixel;
                // only the four values in rotations can reach this switch.
                switch (rotations[rotationIndex])  {
                case Sprite.TRANS_ROT270:
                    width = sprite.getHeight();
                    height = sprite.getWidth();
                    break;
                case Sprite.TRANS_ROT180:
                    width = sprite.getWidth();
                    height = sprite.getHeight();
                    break;
                case Sprite.TRANS_ROT90:
                    width = sprite.getHeight();
                    height = sprite.getWidth();
                    break;
                case Sprite.TRANS_MIRROR_ROT90:
                    width = sprite.getHeight();
                    height = sprite.getWidth();
                    break;
                case Sprite.TRANS_MIRROR_ROT270:
                    width = sprite.getHeight();
                    height = sprite.getWidth();
                    break;
                case Sprite.TRANS_MIRROR:
                    width = sprite.getWidth();
                    height = sprite.getHeight();
                    break;
                case Sprite.TRANS_MIRROR_ROT180:
                    width = sprite.getWidth();
                    height = sprite.getHeight();
                    break;
                case Sprite.TRANS_NONE:
                default:
                    width = sprite.getWidth();
                    height = sprite.getHeight();
                    break;
                }
                sprite.defineReferencePixel(width / 2,height / 2);
                // The reference pixel goes to the screen centre minus the pan offset, matching the
                // unrotated case.
                sprite.setRefPixelPosition(getWidth() / 2 - offsetX,getHeight() / 2 - offsetY);
                sprite.paint(g);
            } catch (Exception e) {};
        }
    }    

    /**
     * Releases the image, selects the parent List row whose text equals this file's name, and
     * returns there. parentScreen must be a List, or the cast throws.
     */
    private void highlightInList() {
        image = null;
        List list = (List)parentScreen;
        String n = Resources.fileName(this.filePath);
        for (int i=0;i<list.size();i++) {
            if (list.getString(i).equals(n)) {
                list.setSelectedIndex(i,true);
                break;
            }
        }
        display.setCurrent(this.parentScreen);
    }
    
    public final void keyReleased(int keyCode) {
        int imgw;
        int imgh;
        // Pan limits use the size as shown on screen, so width and height are swapped for quarter
        // turns.
        if ((rotations[rotationIndex] == Sprite.TRANS_ROT90) || (rotations[rotationIndex] == Sprite.TRANS_ROT270)) {
            imgw = image.getHeight();
            imgh = image.getWidth();
        } else {
            imgw = image.getWidth();
            imgh = image.getHeight();
        }

        // The info, exit and rotation keys act whether or not the image loaded; the keys below
        // mostly depend on ready.
        if (keyCode == -23) {
            new InfoForm(display,this,filePath,image, imageWidth, imageHeight);
            return;
        } else if (keyCode == -21 || keyCode == KEY_NUM0) {
            highlightInList();
            return;
        } else if (keyCode == KEY_POUND) {
            offsetX = 0; offsetY = 0;
            // Rotation wraps around the four entries and re-decodes, because the decode box
            // depends on the rotation.
            rotationIndex++;
            if (rotationIndex >= rotations.length) rotationIndex = 0;
            decodeCurrent();
            return;
        } else if (keyCode == KEY_STAR) {
            offsetX = 0; offsetY = 0;
            rotationIndex--;
            if (rotationIndex < 0) rotationIndex = rotations.length-1;
            decodeCurrent();
            return;
        }

        if (keyCode == -5) {
            if (fileList.size() != 0) {
                fileIndex++;
                // Wraps to the other end: with three files, moving forward from index 2 goes to 0,
                // and moving back from 0 goes to 2.
                if (fileIndex > fileList.size() - 1) fileIndex = 0;
                this.filePath = fileList.elementAt(fileIndex)+"";
                offsetX = 0; offsetY = 0;
                decodeCurrent();
                return;
            }
        } else if (keyCode == -2) {
            if (fileList.size() != 0) {
                fileIndex--;
                if (fileIndex < 0) fileIndex = fileList.size() - 1;
                this.filePath = fileList.elementAt(fileIndex)+"";
                offsetX = 0; offsetY = 0;
                decodeCurrent();
                return;
            }
        } else if (keyCode == KEY_NUM5) {
            // Resets zoom, pan and rotation together; because rotationIndex is static, the reset
            // also applies to later viewers.
            zoomIndex = 0;
            offsetX = 0; offsetY = 0;
            rotationIndex = 0;
            decodeCurrent();
            return;
        } else if (keyCode == KEY_NUM4) { 
            if (ready) {
                offsetX -= 20;
                // Pan is clamped to half the size difference. A 320-wide image on a 176-wide
                // screen allows |320-176+1|/2 = 72, so offsetX stays within -72..72, moving in
                // steps of 20.
                if (offsetX < -(Math.abs(imgw - getWidth() + 1) / 2)) {
                    offsetX = -(Math.abs(imgw - getWidth() + 1) / 2);
                }
                repaint();
                return;
            }
        } else if (keyCode == KEY_NUM6) {
            if (ready) {
                offsetX += 20;
                if (offsetX > (Math.abs(imgw - getWidth() + 1) / 2)) {
                    offsetX = (Math.abs(imgw - getWidth() + 1) / 2);
                }
                repaint();
                return;
            }
        } else if (keyCode == KEY_NUM2) {
            if (ready) {
                offsetY -= 20;
                if (offsetY < -(Math.abs(imgh - getHeight() + 1) / 2)) {
                    offsetY = -(Math.abs(imgh - getHeight() + 1) / 2);
                }
                repaint();
                return;
            }    
            
        } else if (keyCode == KEY_NUM8) {
            if (ready) {
                offsetY += 20;
                if (offsetY > (Math.abs(imgh - getHeight() + 1) / 2)) {
                    offsetY = (Math.abs(imgh - getHeight() + 1) / 2);
                }
                repaint();
                return;
            }

        } else if (keyCode == -1) { 
            if (ready) {
                // Zooming in stops at the last of the four steps, and key -6 steps back down to 0;
                // each change resets the pan and re-decodes.
                if (zoomIndex < widthSteps.length - 1) {
                    offsetX = 0; offsetY = 0;
                    zoomIndex++;
                    decodeCurrent();
                    return;
                }
            }
        } else if (keyCode == -6) {
            if (ready) {
                if (zoomIndex != 0) {
                    offsetX = 0; offsetY = 0;
                    zoomIndex--;
                    decodeCurrent();
                    return;
                }
            }
        }

    }    
}
