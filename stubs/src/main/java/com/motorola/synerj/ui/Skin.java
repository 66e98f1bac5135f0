package com.motorola.synerj.ui;

import javax.microedition.lcdui.Image;

import com.motorola.synerj.ui.widget.Area;

/**
 * Stand-in for SynerJ's skin properties, read by id: one plain skin of the 176x220 home
 * screen (white text on the black wallpaper, a digital clock at the top, two track lines,
 * the player's four icons in a cross below them, no clock face image).
 */
public class Skin {

    public static Area getAreaProperty(int id) {
        switch (id) {
        case 26: return new Area(48, 4, 80, 80);    // analog clock
        case 47: return new Area(4, 4, 168, 28);    // digital clock
        case 43: return new Area(4, 60, 168, 16);   // track line 1
        case 44: return new Area(4, 78, 168, 16);   // track line 2
        case 35: return new Area(76, 112, 24, 24);  // play / pause
        case 37: return new Area(48, 138, 24, 24);  // rewind
        case 38: return new Area(104, 138, 24, 24); // fast forward
        case 36: return new Area(76, 164, 24, 24);  // logo
        default: return new Area(0, 0, 0, 0);
        }
    }

    public static int getColorProperty(int id) {
        switch (id) {
        case 30:
        case 33:
        case 62:
        case 54:
            return 0x000000;                        // shadows, outer outlines
        case 61:
        case 53:
            return 0x404040;                        // inner outlines
        default:
            return 0xFFFFFF;                        // hands, clock and track text
        }
    }

    public static boolean getBooleanProperty(int id) {
        return false;
    }

    public static int getIntProperty(int id) {
        switch (id) {
        case 28: return 24;                         // hour hand
        case 31: return 34;                         // minute hand
        default: return 1;                          // outline levels
        }
    }

    public static Image getImageProperty(int id) {
        return null;
    }
}
