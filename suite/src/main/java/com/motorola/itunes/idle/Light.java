/*
 * On each timer run, sets one light region to a random color while the player is playing and gives
 * up light control otherwise.
 */
package com.motorola.itunes.idle;

import apple.itunes.iTunesPlayer;

import com.motorola.funlight.FunLight;
import com.motorola.funlight.Region;

import java.util.Random;
import java.util.TimerTask;

public class Light extends TimerTask {
    private static Random rnd = new Random(System.currentTimeMillis());
    /**
     * nextInt divided by 0x808080 falls roughly between -255 and 255, so each channel is fully on
     * only for quotients of 128 or more, about a quarter of the time.
     */
    private static int colorLevel(int rnd_num) {
        return rnd_num < 0x80 ? 0x00 : 0xFF;
    }
    public void run() {
        if (IdleStarter.player_ != null && IdleStarter.player_.getState() == iTunesPlayer.PLAYING) {
            int r, g, b;
                r = colorLevel(rnd.nextInt() / 0x808080);
                g = colorLevel(rnd.nextInt() / 0x808080);
                b = colorLevel(rnd.nextInt() / 0x808080);

                Region reg;
                reg = FunLight.getRegion(3);
                reg.setColor((byte)r, (byte)g, (byte)b);
                reg.getControl();
            reg = null;
        }
        else {
            FunLight.releaseControl();
        }
    }
}
