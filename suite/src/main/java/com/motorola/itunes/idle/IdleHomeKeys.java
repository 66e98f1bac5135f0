/*
 * Draws the idle screen's media home-key icons and keeps the play/pause icon in step with the
 * player. The class is meant to be set up once through initHomeKeys, which reads skin areas, loads
 * icon images, creates the single instance and registers it for settings callbacks; before that,
 * getInstance returns null. All state is static, so paint can be called without an instance.
 * Player events refresh the cached state and repaint only the home-key band, and skin changes
 * re-read the icon areas.
 */
package com.motorola.itunes.idle;

import apple.itunes.iTunesPlayer;

import com.motorola.synerj.fw.EventHandler;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.Skin;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.settings.Settings;
import com.motorola.synerj.ui.settings.SettingsListener;
import com.motorola.synerj.ui.widget.Area;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class IdleHomeKeys implements SettingsListener,EventHandler{

	public static final int STATUSBAR_HEIGHT = PrimaryDisplay.getStatusAreaHeight();
	public static final int DISPLAY_WIDTH = PrimaryDisplay.getWidth();
	/**
	 * Adds the status bar back onto the view height, giving the full screen height.
	 */
	public static final int DISPLAY_HEIGHT = PrimaryDisplay.getHeight() + STATUSBAR_HEIGHT;
	
	/**
	 * These are read once at class load and again by initSkinPropeties on init and on every skin
	 * change.
	 */
	private static Area icon_top_area_ = Skin.getAreaProperty(35);
	private static Area icon_left_area_ = Skin.getAreaProperty(37);	
	private static Area icon_right_area_ = Skin.getAreaProperty(38);	
	private static Area icon_bottom_area_ = Skin.getAreaProperty(36);
	
	/**
	 * Only a placeholder until initSkinPropeties sets it to the icon band, in view coordinates.
	 */
	private static Area home_keys_area_ = new Area(0,0,PrimaryDisplay.getWidth(),PrimaryDisplay.getHeight());
	
	private static Image icon_play_;
	private static Image icon_pause_;
	private static Image icon_bottom_;
	private static Image icon_left_;
	private static Image icon_right_;
		
	private static IdleHomeKeys singleton_;
	
	/**
	 * Cached player state read by paint; only updatePlayerState changes it.
	 */
	private static int player_state_;
	
	private static PrimaryView view_;
	
	private static final String play_icon_ = "/play2.gif";
	private static final String pause_icon_ = "/pause2.gif";
	private static final String ffwd_icon_ = "/ffwd.gif";
	private static final String rew_icon_ = "/rew.gif";
	private static final String logo_icon_ = "/logo.gif";
		
	private static final boolean debug_ = false;
	
	private IdleHomeKeys(){
	}
	
	public static IdleHomeKeys getInstance(){
		return singleton_;
	}
	
	/**
	 * Skin areas and images are loaded before the null check, so they are set even when this
	 * throws. An image that fails to load stays null and is still passed to drawImage later.
	 */
	public  static void initHomeKeys(PrimaryView view){

		initSkinPropeties();
		
		try {
			icon_play_ = Image.createImage(play_icon_);
			icon_pause_ = Image.createImage(pause_icon_);
			icon_right_ = Image.createImage(ffwd_icon_);
			icon_left_ = Image.createImage(rew_icon_);
			icon_bottom_ = Image.createImage(logo_icon_);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		if(view != null) {
			view_ = view;
			singleton_ = new IdleHomeKeys();
			Settings.getInstance().addListener(singleton_);
			updatePlayerState();
		} else throw new IllegalArgumentException("PrimaryView is null");
	}
	
	
	
	private static void initSkinPropeties(){
		icon_top_area_ = Skin.getAreaProperty(35);
		icon_left_area_ = Skin.getAreaProperty(37);	
		icon_right_area_ = Skin.getAreaProperty(38);	
		icon_bottom_area_ = Skin.getAreaProperty(36);
		
		home_keys_area_.x = 0;
		// Shifts the band up by the status bar height and stretches it from the top icon's top
		// edge to the bottom icon's bottom edge. For example, top y 100, bottom y 180, bottom
		// height 40 and status bar 20 give y 80 and height 120.
		home_keys_area_.y = icon_top_area_.y - STATUSBAR_HEIGHT;
		home_keys_area_.width = DISPLAY_WIDTH;
		home_keys_area_.height = icon_bottom_area_.y - icon_top_area_.y + icon_bottom_area_.height;
	}
	
	public static void paint(UIGraphics graphics){
		
		Area clipArea = new Area(graphics.getClipX(),graphics.getClipY(),
							graphics.getClipWidth(),graphics.getClipHeight()); 
							
		if (IdleScreenApp.isEmptyIntersection(home_keys_area_,clipArea)){
			return;
		}
		
		// Moves the origin so icons can be drawn at their skin positions; the translate at the end
		// undoes it.
		graphics.translate(0,-STATUSBAR_HEIGHT);
		
		graphics.drawImage(icon_bottom_,icon_bottom_area_.x,icon_bottom_area_.y,UIGraphics.LEFT | UIGraphics.TOP);	
		graphics.drawImage(icon_left_,icon_left_area_.x,icon_left_area_.y,UIGraphics.LEFT | UIGraphics.TOP);	
		graphics.drawImage(icon_right_,icon_right_area_.x,icon_right_area_.y,UIGraphics.LEFT | UIGraphics.TOP);
		
		// The top key shows pause while playing and play in every other state.
		if(player_state_ == iTunesPlayer.PLAYING ){
			graphics.drawImage(icon_pause_,icon_top_area_.x,icon_top_area_.y,UIGraphics.LEFT | UIGraphics.TOP);	
		} else {
			graphics.drawImage(icon_play_,icon_top_area_.x,icon_top_area_.y,UIGraphics.LEFT | UIGraphics.TOP);	
		}
	
		graphics.translate(0, STATUSBAR_HEIGHT);
	}
	
	
	public static void updatePlayerState(){
		player_state_ = IdleScreenApp.player_.getState();
	}
	
	public void handleEvent(Object name, int type, Object data) {
		
		
		if ((String) name == "iTunesPlayer.STATE_CHANGED") { 
			updatePlayerState();
			// Repaints only the home-key band rather than the whole view.
			view_.repaint(home_keys_area_.x,home_keys_area_.y, home_keys_area_.width, home_keys_area_.height);
		}
		
	}    

	public void skinChanged() {
		// Re-reads only the areas; the icon images are not reloaded.
		initSkinPropeties();
	}

/////////////// Settingslistener interface part
	
	public void themeChanged(String theme){
		
	}
	
	public void wallpaperChanged(String wallpaper) {
		
	}

	public void wallpaperLayoutChanged(int wallpaperLayout) {
		
	}

	public void colorStyleChanged(){
	
	}
}
