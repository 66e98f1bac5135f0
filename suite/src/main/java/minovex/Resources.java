/*
 * Holds shared icons loaded from the application's resources, along with static helpers used
 * across the screens: path splitting, sorting files into icon types by extension, date formatting,
 * and conversion between single bytes and characters. loadImage reads a whole file and decodes it
 * either scaled or at native size. It reports the source dimensions alongside the image.
 */
package minovex;

import com.motorola.extensions.ScalableImage;
import com.zalvafen.FileSystemAccessor;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Image;

public final class Resources {
    // Runs before the field initializers below
    static {
        new Resources();
    }

    public static Image folderIcon = null;
    public static Image folderAudioIcon = null;
    public static Image folderPictureIcon = null;
    public static Image folderVideoIcon = null;
    
    public static Image anyFileIcon = null;
    public static Image pictureIcon = null;
    public static Image audioIcon = null;
    public static Image videoIcon = null;
    public static Image textIcon = null;

    public static Image stopIcon = null;
    public static Image mediaIcon = null;
    public static Image playerIcon = null;
    public static Image deleteIcon = null;
    public static Image diskIcon = null;
    public static Image speakerOnIcon = null;
    public static Image speakerOffIcon = null;
    public static Image selectIcon = null;
    
    /**
     * Each group's position sets the type: group i yields getFileType result 2 + i, which getIcon
     * maps to the picture, audio, video and text icons.
     */
    public static String[] extensionGroups = {"JPG PNG GIF", "MP3 MID MIDI WAV AMR IMY M4A", "MP4 3GP MPG AVI", "TXT LOG UTF"};    

    public static String gifFolder = "/a/mobile/";
    
    /**
     * Icons load in sequence; the first IOException stops loading, and any icons after it are not
     * attempted.
     */
    Resources() {
        try {
            folderIcon = Image.createImage("/res/folder.png");
            folderAudioIcon = Image.createImage("/res/folderaudio.png");
            folderPictureIcon = Image.createImage("/res/folderpicture.png");
            folderVideoIcon = Image.createImage("/res/foldervideo.png");

            anyFileIcon = Image.createImage("/res/anyfile.png");
            pictureIcon = Image.createImage("/res/picture.png");
            audioIcon = Image.createImage("/res/audio.png");
            videoIcon = Image.createImage("/res/video.png");
            textIcon = Image.createImage("/res/textfile.png");
            
            stopIcon = Image.createImage("/res/stop.png");
            mediaIcon = Image.createImage("/res/media.png");
            playerIcon = Image.createImage("/res/player.png");
            deleteIcon = Image.createImage("/res/delfile.png");
            diskIcon = Image.createImage("/res/disk.png");
            speakerOnIcon = Image.createImage("/res/dinamon.png");
            speakerOffIcon = Image.createImage("/res/dinamoff.png");
            selectIcon = Image.createImage("/res/selfile.png");
            
        } catch (IOException e) {
            // Ошибка при чтении ресурсов
        }
    }
    /**
     * Keeps the trailing slash: "/a/b/c.txt" gives "/a/b/". A path with no slash comes back
     * trimmed but otherwise unchanged.
     */
    public static String parentPath(String path) {
        String p = path.trim();
        int rp;
        rp = p.lastIndexOf('/');
        if (rp != -1) p = p.substring(0,rp + 1);
        return p;
    }
    
    /**
     * "/a/b/c.txt" gives "c.txt", and a folder path ending in "/" gives an empty string.
     */
    public static String fileName(String path) {
        String p = path.trim();
        return p.substring(p.lastIndexOf('/') + 1);
    }
    
    /**
     * Returns 0 for a folder (a path ending in "/"), 1 for an unrecognised file, and 2 to 5 for
     * the extension groups.
     */
    public static int getFileType(String path) {
        int tp = 0;
        String f = path.trim().toUpperCase();
        if (!f.endsWith("/")) {
            tp = 1;
            // The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and
            // the whole path is used.
            String ext = f.trim().toUpperCase().substring(f.lastIndexOf('.') + 1,f.length());
            // Расширения файлов, с которыми в состоянии работать программа
            for (int i = 0; i < extensionGroups.length; i++) {
                // Space padding matches whole words only, so "MID" does not match inside "MIDI".
                // For "photo.jpg", " JPG " is found in group 0, giving 2.
                if ((" " + extensionGroups[i].toUpperCase() + " ").indexOf(" " + ext.toUpperCase() + " ") != -1) {
                    tp = 2 + i;
                    break;
                }
            }
        } else tp = 0;
        return tp;
    }
    
    public static Image getIcon(String path) {
        Image img = null;
        switch (getFileType(path)) {
            case 0: img = folderIcon;break;
            case 1: img = anyFileIcon;break;
            case 2: img = pictureIcon; break;
            case 3: img = audioIcon; break;
            case 4: img = videoIcon; break;
            case 5: img = textIcon; break;
        }
        return img;
    }
    
    /**
     * Only single-digit values are padded, so the year keeps all its digits.
     */
    private static String twoDigits(int i) {
        if (i < 10) return "0"+i;
        else return i+"";
    }
    
    /**
     * Uses the default Calendar and time zone; the day comes before the month, and the month is
     * shifted up from Calendar's zero-based value.
     */
    public static String formatDate(long dt) {
        String str = "";
        Calendar calendar;
        calendar = Calendar.getInstance();
        calendar.setTime(new Date(dt));
        // DD/MM/YYYY HH:MM:SS
        str += twoDigits(calendar.get(Calendar.DATE));
        str += "/"+twoDigits(calendar.get(Calendar.MONTH) + 1);
        str += "/"+twoDigits(calendar.get(Calendar.YEAR));
        str += " "+twoDigits(calendar.get(Calendar.HOUR_OF_DAY));
        str += ":"+twoDigits(calendar.get(Calendar.MINUTE));
        str += ":"+twoDigits(calendar.get(Calendar.SECOND));
        return str;
    }
    
    public static char decodeChar(int c) {
        char wc = ' ';
        // Bytes arrive signed, so -1 becomes 255 before mapping.
        if (c < 0) c += 256;
        wc = (char)c;
        if (wc == '\n') return wc;
        if (wc == '\r') return wc;
        if (wc == '\t') return wc;
        // Control characters other than newline, carriage return and tab become spaces, and 0x20
        // to 0x7F pass through unchanged.
        if (wc < 0x20) wc = ' ';
        else if (wc < 0x80) ;
        else if (c == 168) wc = 0x401;
        else if (c == 184) wc = 0x451;
        else if ((c >= 192) && (c <= 255)) wc += 0x410 - 192;
        else wc = ' ';
        return wc;
    }
    
    /**
     * Inverse of decodeChar: U+0418 gives 1048 - 848 = 200, and any character without a byte in
     * this table becomes 0x20.
     */
    public static int encodeChar(char ch) {
        char wc = ch;
        if (wc == '\n') return wc;
        if (wc == '\r') return wc;
        if (wc == '\t') return wc;
        if (wc < 0x20) return 0x20;
        else if (wc < 0x80) return wc;
        else if (wc == 0x401) return 168;
        else if (wc == 0x451) return 184;
        else if ((wc >= 0x410) && (wc <= 0x44F)) return wc -  (0x410 - 192);
        else return 0x20;
    }
    
    /**
     * Synchronized, so only one file is read and decoded at a time; a null read, any exception, or
     * an OutOfMemoryError yields null.
     */
    public static synchronized IconInfo loadImage(String path, int width, int height) {
        IconInfo info = new IconInfo();
        try {
          FileSystemAccessor file = new FileSystemAccessor(path);
          byte[] arr;
          if ((arr = file.read()) == null) throw new Exception("read failed.");
          // Uppercasing makes the extension test case-insensitive.
          path = path.toUpperCase();
          // JPG and GIF are scaled into the requested box while width and height record the source
          // size. PNG is decoded at native size and ignores the box. Any other extension returns
          // an IconInfo whose fields this method never sets.
          if (path.endsWith(".JPG") | path.endsWith(".GIF")) {
              ScalableImage si = ScalableImage.createImage(arr,0,arr.length,width,height,1);
              info.image = si.getImage();
              info.width = si.getOrigWidth();
              info.height = si.getOrigHeight();
          } else if (path.endsWith(".PNG")) {
              info.image = Image.createImage(arr,0,arr.length);
              info.width = info.image.getWidth();
              info.height = info.image.getHeight();
          }
          
        } catch (Exception ee) {
            info = null;
        } catch (OutOfMemoryError e) {
            info = null;
        }
        System.gc();
        return info;
    }
    
    
}
