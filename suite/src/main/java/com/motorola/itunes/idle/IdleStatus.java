/*
 * Draws the home-screen media status: the current track name on one line and either elapsed/total
 * time or, briefly, the volume on a second line, with album art to their left. All state is
 * static, and initIdleStatus must run first to read skin areas and colors, register the singleton
 * as a settings and home-screen listener, and store the view. Player events arriving through
 * handleEvent refresh the cached track data and request repaints of the affected region, and paint
 * redraws from that cache. Two timers drive changes outside events: one restores the time display
 * after a volume change, the other scrolls a track name that is too long as a ticker.
 */
package com.motorola.itunes.idle;

import com.motorola.synerj.fw.EventHandler;
import com.motorola.synerj.svc.user.HomeScreen;
import com.motorola.synerj.svc.user.HomeScreenListener;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.Skin;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.settings.Settings;
import com.motorola.synerj.ui.settings.SettingsListener;
import com.motorola.synerj.ui.widget.Area;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IdleStatus implements SettingsListener, HomeScreenListener, EventHandler {

    // Track info
    private static Area line1_area_;
    private static Area line2_area_;
    private static int line_frg_color_;
    private static boolean outline_text_;
    private static int outline_levels_;
    private static int outline_inner_color_;
    private static int outline_outer_color_;
    /**
     * Per-level colors passed to drawStringOutline; null when the skin turns outlined text off.
     */
    private static int[] argbColors_ = new int[] {0x0};
    private static IdleStatus singleton_;
    private static PrimaryView view_;
    private static String track_name_;
    private static Image track_albumart_;
    /**
     * Offsets that center the artwork inside the fixed 50 by 50 box; zero when there is no
     * artwork.
     */
    private static int track_albumart_shift_h_ = 0;
    private static int track_albumart_shift_v_ = 0;
    private static int track_total_time_;
    private static int track_elapsed_time_;
    // Volume
    private static int current_volume_;
    private static Timer volume_timer_;
    private static final long timer_delay_ = 2000;
    private static final boolean debug_ = false;
    private static boolean show_timing_ = true;
    // Ticker
    private static Timer ticker_timer_;
    private static TimerTask ticker_timer_task_;
    private static final long ticker_timer_delay_ = 100;
    private static final long ticker_timer_period_ = 100;
    /**
     * How far each of the two ticker copies has scrolled left from the line start; copy 2 starts
     * one text width plus the gap behind copy 1.
     */
    private static int ticker_shift_x_s1_;
    private static int ticker_shift_x_s2_;
    private static final int ticker_shift_step_ = 2;
    private static final int ticker_space_ = 30;
    private static Image line1_ticker_image_;
    // Others
    private static int lines_shift_;
    private static int current_layout_type_;
    /**
     * View-coordinate rectangle covering both lines; initSkinPropeties rewrites it and
     * updateArtwork may grow its height.
     */
    private static Area repaint_area_ = new Area(0, 0, PrimaryDisplay.getWidth(), PrimaryDisplay.getHeight());
    // 50 x 50 to keep image on the same position
    private static final int ALBUM_ART_WORK_WIDTH = 50;
    private static final int ALBUM_ART_WORK_HEIGHT = 50;

    private IdleStatus() {
    }

    public static IdleStatus getInstance() {
        return singleton_;
    }

    /**
     * Skin properties are reread on every call, but the singleton is created and registered as a
     * listener only once; a null view throws only after that registration has happened.
     */
    static void initIdleStatus(PrimaryView view) {
        initSkinPropeties();

        if (singleton_ == null) {
            singleton_ = new IdleStatus();
            Settings.getInstance().addListener(singleton_);
            HomeScreen.getInstance().addListener(singleton_);
            current_layout_type_ = HomeScreen.getLayout();
        }
        if (view != null) {
            view_ = view;
        } else {
            throw new IllegalArgumentException("PrimaryView is null");
        }
    }

    public static synchronized void paint(UIGraphics ui_graphics) {
        Area cliparea = new Area(ui_graphics.getClipX(), ui_graphics.getClipY(), ui_graphics.getClipWidth(), ui_graphics.getClipHeight());

        // Skips all drawing when the clip misses the status region.
        if (!IdleScreenApp.isEmptyIntersection(repaint_area_, cliparea)) {
            int prev_Y = 0;

            prev_Y = IdleHomeKeys.STATUSBAR_HEIGHT;
            // Skin areas are laid out below the status bar, so shifting up by its height maps them
            // into view coordinates; the translate at the end undoes this for later drawing.
            ui_graphics.translate(0, -prev_Y);

            ui_graphics.setColor(line_frg_color_);

            // Fetches data lazily if no track update has arrived yet; a total time of zero makes
            // every paint query the player again.
            if (track_name_ == null) {
                updateTrackInfo();
            }
            if (track_total_time_ == 0) {
                updateTime();
            }

            if (track_albumart_ != null) {
                ui_graphics.drawImage(track_albumart_, line1_area_.x + track_albumart_shift_h_, line1_area_.y + track_albumart_shift_v_, Graphics.TOP | Graphics.LEFT);
            }

            // Draw Line 1 (Song name)
            if (!IdleScreenApp.isEmptyIntersection(cliparea, new Area(line1_area_.x + lines_shift_, line1_area_.y - prev_Y, line1_area_.width - lines_shift_, line1_area_.height))) {
                drawLineInArea(ui_graphics, line1_area_, track_name_);

            }

            // Draw Line 2 (Current time of song / Total time, or the volume)
            if (!IdleScreenApp.isEmptyIntersection(cliparea, new Area(line2_area_.x + lines_shift_, line2_area_.y - prev_Y, line2_area_.width - lines_shift_, line2_area_.height))) {
                String line2 = null;

                if (show_timing_) {
                    line2 = convertTime(track_elapsed_time_) + " / " + convertTime(track_total_time_);
                } else {
                    line2 = "Volume: " + current_volume_;
                }

                drawLineInArea(ui_graphics, line2_area_, line2);
            }
            ui_graphics.translate(0, prev_Y);
        }
    }

    /**
     * Dispatches on the sender, which carries the player event name; each branch refreshes the
     * matching cached values and repaints only the region they affect.
     */
    public void handleEvent(Object sender, int value, Object obj) {

        // Time changed
        if ((String) sender == "iTunesPlayer.TIME_CHANGED") {
            updateTime();
            view_.repaint(line2_area_.x + lines_shift_, line2_area_.y - IdleHomeKeys.STATUSBAR_HEIGHT, line2_area_.width - lines_shift_, line2_area_.height);
        }

        // Track changed
        if ((String) sender == "iTunesPlayer.TRACK_CHANGED") {
            updateTrackInfo();
            view_.repaint(repaint_area_.x, repaint_area_.y, repaint_area_.width, repaint_area_.height);
        }

        // Artwork changed
        if ((String) sender == "iTunesPlayer.ALBUM_ARTWORK_CHANGED") {
            updateArtwork();
            view_.repaint(repaint_area_.x, repaint_area_.y, repaint_area_.width, repaint_area_.height);
        }

        // Volume changed
        if ((String) sender == "iTunesPlayer.VOLUME_CHANGED") {
            current_volume_ = value;
            // Cancelling the pending timer restarts the two-second window, so a burst of volume
            // changes keeps the volume shown until two seconds after the last one.
            if (volume_timer_ != null) {
                volume_timer_.cancel();
                volume_timer_ = null;
            }
            volume_timer_ = new Timer();
            volume_timer_.schedule(new VolumeTimerTask(this), timer_delay_);
            show_timing_ = false;
            view_.repaint(repaint_area_.x, repaint_area_.y, repaint_area_.width, repaint_area_.height);
        }

        // Player state changed
        if ((String) sender == "iTunesPlayer.STATE_CHANGED") {
            // Because the ticker image is kept, drawLineInArea won't start a new timer, so the
            // name stays at its starting position until the track info is updated.
            discardTickerTimer();
        }
    }

    private static void initSkinPropeties() {
        line1_area_ = Skin.getAreaProperty(43);
        line2_area_ = Skin.getAreaProperty(44);

        repaint_area_.x = 0;
        repaint_area_.y = line1_area_.y - IdleHomeKeys.STATUSBAR_HEIGHT;
        repaint_area_.width = IdleHomeKeys.DISPLAY_WIDTH;
        repaint_area_.height = line2_area_.y - line1_area_.y + line2_area_.height;

        line_frg_color_ = Skin.getColorProperty(68);

        outline_text_ = Skin.getBooleanProperty(48);
        if (outline_text_) {
            outline_levels_ = Skin.getIntProperty(49);
            outline_inner_color_ = Skin.getColorProperty(53);
            outline_outer_color_ = Skin.getColorProperty(54);

            // Every level but the last gets the inner color and the last gets the outer one, e.g.
            // 3 levels give {inner, inner, outer}; a single level gets only the inner color.
            argbColors_ = new int[outline_levels_];
            if (outline_levels_ > 1) {
                for (int i = 0; i < outline_levels_ - 1; i++) {
                    argbColors_[i] = outline_inner_color_;
                }
                argbColors_[outline_levels_ - 1] = outline_outer_color_;
            } else {
                argbColors_[0] = outline_inner_color_;
            }
        } else {
            argbColors_ = null;
        }
    }

    private static void updateTime() {
        track_total_time_ = IdleScreenApp.player_.getTrackDuration();
        track_elapsed_time_ = IdleScreenApp.player_.getTrackPosition();
    }

    /**
     * Any running ticker is dropped first so a new name starts scrolling from zero; artwork itself
     * is loaded by updateArtwork, and here only its absence clears it.
     */
    private static void updateTrackInfo() {
        line1_ticker_image_ = null;
        discardTickerTimer();

        track_name_ = IdleScreenApp.player_.getTrackName();

        if (!IdleScreenApp.player_.hasTrackAlbumArtwork()) {
            lines_shift_ = 0;
            track_albumart_ = null;
            track_albumart_shift_h_ = 0;
            track_albumart_shift_v_ = 0;

        } else {
            // With artwork, both lines start 52 pixels further right, leaving room for the image.
            lines_shift_ = 52;
        }

        if (track_name_ == null) {
            track_name_ = "";
        } else {
            // The ticker starts only when the name is at least as wide as the space left beside
            // the artwork.
            if (Font.getDefaultFont().stringWidth(track_name_) >= line1_area_.width - lines_shift_) {
                setLine1TickerImage();
                setTickerTimer();
            }
        }

    }

    /**
     * Centers the artwork in the 50 by 50 box: a 40 by 30 image gets shifts of 5 and 10, and an
     * image larger than the box gets negative shifts.
     */
    private static void updateArtwork() {
        track_albumart_ = IdleScreenApp.player_.getTrackAlbumArtwork(false);

        if (track_albumart_ != null) {
            track_albumart_shift_h_ = (ALBUM_ART_WORK_WIDTH - track_albumart_.getWidth()) / 2;
            track_albumart_shift_v_ = (ALBUM_ART_WORK_HEIGHT - track_albumart_.getHeight()) / 2;

            // Correct repainted area
            if (repaint_area_.height < ALBUM_ART_WORK_HEIGHT) {
                repaint_area_.height  = ALBUM_ART_WORK_HEIGHT;
            }
            view_.repaint(line1_area_.x, line1_area_.y - IdleHomeKeys.STATUSBAR_HEIGHT, ALBUM_ART_WORK_WIDTH, ALBUM_ART_WORK_HEIGHT);
        } else {
            track_albumart_shift_h_ = 0;
            track_albumart_shift_v_ = 0;
            view_.repaint(repaint_area_.x, repaint_area_.y, ALBUM_ART_WORK_WIDTH, ALBUM_ART_WORK_HEIGHT);
        }
    }

    private static void updateVolume() {
        current_volume_ = IdleScreenApp.player_.getVolume();
    }

    /**
     * Treats time as milliseconds and formats h:mm:ss or m:ss, e.g. 3723000 gives "1:02:03" and
     * 65000 gives "1:05"; zero or negative gives "0:00". Minutes are zero-padded only when hours
     * are shown.
     */
    private static String convertTime(int time) {
        String result = "", tmp = "";

        if (time > 0) {
            int hr = (time / 1000) / 3600;
            int min = ((time / 1000) % 3600) / 60;
            int sec = (time / 1000) % 60;

            if (hr > 0) {
                tmp = String.valueOf(hr);
                result += tmp + ":";
                if (min < 10) {
                    result += "0";
                }
            }

            tmp = String.valueOf(min);
            result += tmp + ":";
            if (sec < 10) {
                result += "0";
            }

            tmp = String.valueOf(sec);
            result += tmp;
        } else {
            result = "0:00";
        }

        return result;
    }

    /**
     * updateArtwork runs before updateTrackInfo, which clears the artwork and its shifts again
     * when the player reports none.
     */
    public static void updateIdleStatus() {
        updateTime();
        updateArtwork();
        updateTrackInfo();
        updateVolume();
    }

    /**
     * Renders the track name once into an image two pixels wider than the text, so the ticker
     * moves it by drawing the image at shifting x positions instead of redrawing text; with
     * outlined text only the first outline color is used.
     */
    private static void setLine1TickerImage() {
        line1_ticker_image_ = Image.createImage(Font.getDefaultFont().stringWidth(track_name_) + 2, line1_area_.height);
        UIGraphics ti_graphics = UIGraphics.getImageGraphics(line1_ticker_image_, null);
        ti_graphics.setDrawMode(false);
        ti_graphics.fillRect(0, 0, line1_ticker_image_.getWidth(), line1_ticker_image_.getHeight());
        ti_graphics.setColor(line_frg_color_);
        if (outline_text_) {
            int[] colors = new int[] {0x0};
            colors[0] = argbColors_[0];
            ti_graphics.drawStringOutline(track_name_, 0, 0, colors);
        } else {
            ti_graphics.drawString(track_name_, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws text into area a minus the artwork column, clipping to that space and restoring the
     * caller's clip at the end. Text that fits is drawn directly; wider text is drawn as the
     * scrolling line-1 ticker image, created and timed here if updateTrackInfo did not do so.
     */
    private static void drawLineInArea(UIGraphics ui_g, Area a, String text) {
        int prev_clip_x = 0;
        int prev_clip_y = 0;
        int prev_clip_width = 0;
        int prev_clip_height = 0;
        int x = 0;
        int y = 0;
        int w = 0;
        int h = 0;
        int text_width = 0;

        prev_clip_x = ui_g.getClipX();
        prev_clip_y = ui_g.getClipY();
        prev_clip_width = ui_g.getClipWidth();
        prev_clip_height = ui_g.getClipHeight();

        x = a.x + lines_shift_;
        y = a.y;
        w = a.width - lines_shift_;
        h = a.height;

        text_width = Font.getDefaultFont().stringWidth(text);

        ui_g.setClip(x, y, w, h);

        // Text wider than the area scrolls as a ticker of two image copies
        if (text_width >= w) {
            if (line1_ticker_image_ == null) {
                setLine1TickerImage();
                if (ticker_timer_ == null) {
                    setTickerTimer();
                }
            }
            // A copy that has scrolled fully off to the left moves behind the other with a
            // 30-pixel gap. E.g. for text 100 wide, s1 starts at 0 and s2 at -130; after 50 ticks
            // s1 is 100 and s2 is -30, so s1 becomes -160 and that copy reappears 160 pixels right
            // of the start, 30 pixels after copy 2 ends.
            if (ticker_shift_x_s1_ >= text_width) {
                ticker_shift_x_s1_ = ticker_shift_x_s2_ - text_width - ticker_space_;
            }
            if (ticker_shift_x_s2_ >= text_width) {
                ticker_shift_x_s2_ = ticker_shift_x_s1_ - text_width - ticker_space_;
            }
            int x_s1 = x - ticker_shift_x_s1_;
            int x_s2 = x - ticker_shift_x_s2_;
            // A copy starting beyond the right edge is skipped; the clip hides any part that
            // overflows.
            if (x_s1 < x + a.width) {
                ui_g.drawImage(line1_ticker_image_, x_s1, a.y, Graphics.LEFT | Graphics.TOP);
            }
            if (x_s2 < x + a.width) {
                ui_g.drawImage(line1_ticker_image_, x_s2, a.y, Graphics.LEFT | Graphics.TOP);
            }
        } else {
            int centered_offset = 0;
            // X-offset depending on text centering
            if (lines_shift_ == 0) {
                // Centers only when there is no artwork and the layout type is 1; e.g. an area 176
                // wide with text 100 wide gives an offset of 38.
                if (current_layout_type_ == 1) {
                    centered_offset = (a.width - lines_shift_ - text_width) / 2;
                }
            }
            if (outline_text_) {
                ui_g.drawStringOutline(text, a.x + lines_shift_ + centered_offset, a.y, argbColors_);
            } else {
                ui_g.drawString(text, a.x + lines_shift_ + centered_offset, a.y, Graphics.TOP | Graphics.LEFT);
            }
        }
        ui_g.setClip(prev_clip_x, prev_clip_y, prev_clip_width, prev_clip_height);
    }

    /**
     * Starts copy 1 at the line start and copy 2 one text width plus the 30-pixel gap to its
     * right, then advances both every 100 ms after a 100 ms delay.
     */
    public static void setTickerTimer() {
        ticker_shift_x_s1_ = 0;
        ticker_shift_x_s2_ = -(Font.getDefaultFont().stringWidth(track_name_) + ticker_space_);
        ticker_timer_ = new Timer();
        ticker_timer_task_ = new TickerTimerTask();
        ticker_timer_.schedule(ticker_timer_task_, ticker_timer_delay_, ticker_timer_period_);
    }

    /**
     * Offsets are reset only when a timer was running; the ticker image itself is kept.
     */
    public static void discardTickerTimer() {
        if (ticker_timer_task_ != null) {
            ticker_timer_task_.cancel();
            ticker_timer_task_ = null;
        }
        if (ticker_timer_ != null) {
            ticker_timer_.cancel();
            ticker_timer_ = null;
            ticker_shift_x_s1_ = 0;
            if (track_name_ != null) {
                ticker_shift_x_s2_ = -(Font.getDefaultFont().stringWidth(track_name_) + ticker_space_);
            } else {
                ticker_shift_x_s2_ = 0;
            }
        }
    }

    // SettingsListener
    public void skinChanged() {
        // Rereads the skin so later paints use the new areas and colors; no repaint is requested
        // here.
        initSkinPropeties();
    }

    public void themeChanged(String theme) {
    }

    public void wallpaperChanged(String wallpaper) {
    }

    public void wallpaperLayoutChanged(int layout) {
    }

    public void colorStyleChanged() {
    }

    public void hkeySettingsChanged(int key, int type) {
    }

    public void clockAppearenceChanged(int appearance) {
    }

    public void iconsModeChanged(int alignment) {
    }

    // HomeScreenListener
    public void layoutChanged(int type) {
        current_layout_type_ = type;
        // Repaints so the centering of line text follows the new layout type.
        view_.repaint(repaint_area_.x, repaint_area_.y, repaint_area_.width, repaint_area_.height);
    }

    private static class VolumeTimerTask extends TimerTask {

        final private IdleStatus owner;

        private VolumeTimerTask(IdleStatus owner) {
            this.owner = owner;
        }

        public void run() {
            show_timing_ = true;
            view_.repaint(repaint_area_.x, repaint_area_.y, repaint_area_.width, repaint_area_.height);
        }
    }

    private static class TickerTimerTask extends TimerTask {

        public void run() {
            ticker_shift_x_s1_ += ticker_shift_step_;
            ticker_shift_x_s2_ += ticker_shift_step_;
            view_.repaint(line1_area_.x + lines_shift_, line1_area_.y - IdleHomeKeys.STATUSBAR_HEIGHT, line1_area_.width - lines_shift_, line1_area_.height);
        }
    }
}
