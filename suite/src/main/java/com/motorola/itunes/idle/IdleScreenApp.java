package com.motorola.itunes.idle;

import apple.itunes.iTunesFactory;
import apple.itunes.iTunesPlayer;

import com.motorola.synerj.apps.dial.DialEditor;
import com.motorola.synerj.apps.mmenu.MainMenu;
import com.motorola.synerj.apps.rc.RecentCalls;
import com.motorola.synerj.apps.voicerec.VoiceRecognition;
import com.motorola.synerj.fw.EventHandler;
import com.motorola.synerj.fw.EventManager;
import com.motorola.synerj.fw.Framework;
import com.motorola.synerj.fw.FrameworkSuspendListener;
import com.motorola.synerj.svc.device.Funlights;
import com.motorola.synerj.svc.user.HomeScreen;
import com.motorola.synerj.svc.user.HomeScreenListener;
import com.motorola.synerj.svc.user.Settings;
import com.motorola.synerj.svc.user.SettingsListener;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryDisplayListener;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.UICommandListener;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.UIKeyboardListener;
import com.motorola.synerj.ui.widget.Area;

import javax.microedition.io.file.FileSystemListener;

/**
 * IdleScreenApp - idle screen shown while the iTunes player runs. The idle screen is shown
 * and hidden on iTunes player events and updated on player state and display events.
 */
public class IdleScreenApp extends PrimaryView implements UICommandListener,
        FileSystemListener, PrimaryDisplayListener, UIKeyboardListener,
        EventHandler, HomeScreenListener, SettingsListener, FrameworkSuspendListener {

    /**
     * These IDs link softkey commands to onCommand and to the removeCommand calls.
     */
    static private final int COMMAND_LEFT_SOFTKEY_ID = 1;
    static private final int COMMAND_RIGHT_SOFTKEY_ID = 2;

    // short track press in msec
    static private final int TRACK_SKIP_TIME = 5000;
    static private String right_softkey_label_ = null;
    static private String left_softkey_label_ = null;

    static private PrimaryDisplay display_ = null;

    static private IdleClock clock_;

    static private boolean rewind_or_fast_forward_ = false;
    static final private boolean debug_ = false;
    
    // external request to switch to  fg mode and launch applet
    static private boolean switch_to_fg_mode_need_ = false;    

    // Set when the red key stopped the player, so that the following STATE_CHANGED
    // event does not bring up the player UI.
    static private boolean red_key_was_pressed_ = false;
    
    /**
     * Reference to music player.
     */
    static public iTunesPlayer player_;

    /**
     * Default CTOR.
     */
    public IdleScreenApp() {

        super(new IdleDecorator());

        // use the entire screen
        setBox(0, 0, 0, 0, PrimaryDisplay.getWidth(), PrimaryDisplay.getHeight(), 3);

        // player_ is static and is used by the static key handlers and by hideIdle callers.
        player_ = iTunesFactory.getPlayerInstance();

        initSoftkeys();
        setKeyboardListener(this);

        HomeScreen.getInstance().addListener(this);
        Framework.addSuspendListener(this);
        Settings.getInstance().addListener(this);
        
        IdleStatus.initIdleStatus(this);
        // Must run before IdleHomeKeys.getInstance() is registered for events below; before this
        // call that instance is null.
        IdleHomeKeys.initHomeKeys(this);
        clock_ = new IdleClock(this);

        // Manage the command from the softkeys
        setCommandListener(this);

        // start Events
        EventManager.registerEventHandler("iTunesPlayer.SHOW_IDLE_UI", this);
        EventManager.registerEventHandler("iTunesPlayer.HIDE_IDLE_UI", this);
        EventManager.registerEventHandler("iTunesPlayer.STATE_CHANGED", this);
        // STATE_CHANGED has two handlers: this view handles stop logic and the home keys repaint
        // their play/pause icon.
        EventManager.registerEventHandler("iTunesPlayer.STATE_CHANGED", IdleHomeKeys.getInstance());
        EventManager.registerEventHandler("iTunesPlayer.TIME_CHANGED", IdleStatus.getInstance());
        EventManager.registerEventHandler("iTunesPlayer.TRACK_CHANGED", IdleStatus.getInstance());
        EventManager.registerEventHandler("iTunesPlayer.ALBUM_ARTWORK_CHANGED", IdleStatus.getInstance());
        EventManager.registerEventHandler("iTunesPlayer.VOLUME_CHANGED", IdleStatus.getInstance());
        EventManager.registerEventHandler("PROXY_EVENT_RED_KEY", this);
        EventManager.registerEventHandler("apps.call.Calling.CALL_ACCEPTED", this);
        EventManager.registerEventHandler("apps.call.Calling.CALL_ORIGINATED", this);
        EventManager.registerEventHandler("svc.device.Keyboard.KEYBOARD_LOCK_EVENT", this);
        EventManager.registerEventHandler("svc.device.Display.DISPLAY_EVENT", this);
    }

    /**
     * Actual paint method - layer the Widgets and the clock.
     * 
     * @param g
     *            A UIGraphic object to draw on
     */
    protected void paint(UIGraphics g) {
        // Any exception silently ends this frame's painting; layers after the failing one are not
        // drawn.
        try {
            IdleHomeKeys.paint(g);
            IdleStatus.paint(g);
            clock_.paint(g);
        }
        catch (Exception e) {
        }
    }

    /**
     * Sets the softkey commands from the labels of the home screen left and right softkeys.
     */
    private void initSoftkeys() {
        // Removes the old commands first, because this runs again after language and hotkey
        // changes.
        removeCommand(COMMAND_RIGHT_SOFTKEY_ID);
        removeCommand(COMMAND_LEFT_SOFTKEY_ID);

        HomeScreen homescreen_service = HomeScreen.getInstance();
        left_softkey_label_ = homescreen_service.getName(4);
        right_softkey_label_ = homescreen_service.getName(5);

        // Update the softkeys
        if (null != left_softkey_label_) {
            setSoftkeyCommand(left_softkey_label_, COMMAND_LEFT_SOFTKEY_ID,
                    // Left softkey priority order
                    0);
        }
        // The right softkey is skipped when its label equals the left label.
        if ((right_softkey_label_ != null) && !right_softkey_label_.equals(left_softkey_label_)) {
            setSoftkeyCommand(right_softkey_label_, COMMAND_RIGHT_SOFTKEY_ID,
                    // Right softkey priority order
                    1);
        }
        setKeepMenuSofkeyIcon(true);
    }

    /**
     * Callback method called when a softkey is selected.
     * 
     * @param cmd
     *            Command id.
     */
    public void onCommand(int cmd) {
        switch (cmd) {
        case COMMAND_LEFT_SOFTKEY_ID:
            HomeScreen.launch(4);
            break;
        case COMMAND_RIGHT_SOFTKEY_ID:
            HomeScreen.launch(5);
            break;
        }
    }

    /**
     * Starts the idle display and the clock timer.
     */
    private void showIdle() {
        // Rhythm lights are off while idle and are switched back on in hideIdle.
        Funlights.switchRythmLights(false);
        // If the display is already held, the view is pushed again; the timer and pending flags
        // are left unchanged.
        if (null != display_) {
            display_.pushView(this);
            return;
        }

        // First show: start the display, push this view, listen for focus, start the clock timer,
        // and clear any pending flags.
        display_ = PrimaryDisplay.getIdleDisplay();
        if (null == display_) {
            throw new Error("PrimaryDisplay object is null!");
        }
        display_.start();
        display_.pushView(this);
        display_.setListener(this);
        IdleClock.setClockTimer();
        
        switch_to_fg_mode_need_ = false;
        red_key_was_pressed_ = false;
    }

    /**
     * Stops the idle display.
     */
    private static void hideIdle() {
        // The display is released only if it is held, but the lights are restored and both timers
        // are cancelled on every call.
        if (null != display_ ) {
            display_.popView();
            display_.stop();
            display_ = null;
        }

        Funlights.switchRythmLights(true);
        IdleStatus.discardTickerTimer();
        IdleClock.discardClockTimer();
    }

    /**
     * PrimaryDisplayListener method. Called when gaining focus. If gaining focus, refreshes UI
     * components.
     * 
     * @param p
     *            PrimaryDisplay object to gain focus.
     */
    public void gainFocus(PrimaryDisplay p) {

        // A STOPPED event arrived while the idle screen lacked focus, so focus hands over to the
        // player UI instead of refreshing.
        if (switch_to_fg_mode_need_) {
            //External request to switch to fg mode and launch applet
            //Launch applet
            player_.showPlayerUI();
            hideIdle();            
            switch_to_fg_mode_need_ = false;
        }
        else {
            IdleHomeKeys.updatePlayerState();
            IdleStatus.updateIdleStatus();

            IdleClock.setClockTimer();
            clock_.updateClockAppearance();
            repaint();
        }
    }

    /**
     * PrimaryDisplayListener method. Called when losing focus. Discards ticker and clock timers.
     * 
     * @param p
     *            PrimaryDisplay object to lose focus.
     */
    public void loseFocus(PrimaryDisplay p) {

        IdleStatus.discardTickerTimer();
        IdleClock.discardClockTimer();
    }

    /**
     * PrimaryDisplayListener method. Called when exiting idle display. Does nothing.
     * 
     * @param p
     *            PrimaryDisplay object being destroyed.
     */
    public void destroyed(PrimaryDisplay p) {
        // When the idle is close
    }

    /**
     * Handles a short left key press. If the current track has played more than 5 seconds,
     * rewinds to the beginning of the track. On the first track with repeat off, stops the
     * player and shows the player UI. Otherwise goes to the previous track.
     */
    private static void handleLeftShortPress() {
        // Track positions use the same unit as TRACK_SKIP_TIME. With start 0 and position 7000,
        // the track restarts at 0.
        int beginning = player_.getTrackStartTime();

        if (player_.getTrackPosition() > beginning + TRACK_SKIP_TIME) {
            player_.setTrackPosition(beginning);
        }
        else if ((player_.getTrackIndex() <= 0)
                && (player_.getRepeatMode() == iTunesPlayer.REPEAT_OFF)) {
            // On the first track with repeat off there is no previous track, so the player stops
            // and its UI is shown.
            player_.stop();
            player_.showPlayerUI();
            hideIdle();
        }
        else {
            player_.goToPreviousTrack();
        }
    }

    /**
     * Handles right key short press. On the last track with repeat off, stops the player and
     * shows the player UI. Otherwise goes to the next track.
     */
    private static void handleRightShortPress() {
        // On the last track with repeat off there is no next track, so the player stops and its UI
        // is shown.
        if ((player_.getTrackIndex() >= player_.getTrackCount() - 1)
                && (player_.getRepeatMode() == iTunesPlayer.REPEAT_OFF)) {
            player_.stop();
            player_.showPlayerUI();
            hideIdle();
        }
        else {
            player_.goToNextTrack();
        }
    }

    /**
     * PrimaryView method for handling key release events: launches the main menu or recent
     * calls, or stops rewind/fast forward on release of the left or right key.
     */
    public void onKeyReleased(int keyCode) {
        switch (keyCode) {

        case -23:
        case -20:
            MainMenu.getMainMenu().launch();
            break;
        case -10:
            RecentCalls.getRecentCalls().launch(2);
            break;

        case -5:
        case -2:
            // Only a release that follows a long press on -5 or -2 stops seeking; a short press
            // leaves the flag false.
            if (rewind_or_fast_forward_ == true) {
                player_.stopRewindFastForward();
                rewind_or_fast_forward_ = false;
            }
            break;
        }
    }

    /**
     * PrimaryView method for handling key long press events: On long press of Right key,
     * starts FAST FORWARD mode. On long press of Left key, starts REWIND mode. Keypad keys
     * launch the dialer or speed dial.
     */
    public void onKeyLongPress(int keyCode) {
        switch (keyCode) {
        case -5:
            player_.startFastForward();
            rewind_or_fast_forward_ = true;
            break;

        case -2:
            player_.startRewind();
            rewind_or_fast_forward_ = true;
            break;

        // Falls through to the dialer launch with keyCode already replaced.
        case 48:
            // long press on '0' enters '+'
            keyCode = 43;
        case 35:
        case 42:
            DialEditor.getDialEditor().launch(keyCode);
            break;
        // Long presses on 49..57 launch speed dial. 48 is not among them because it is handled
        // above.
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
            DialEditor.getDialEditor().launchSpeedNo(keyCode);
            break;

        }
    }

    /**
     * PrimaryView method for handling key short press events: launches voice recognition,
     * shows the player UI, skips tracks on Left/Right, toggles pause/resume, and launches
     * the dialer on keypad keys.
     */
    public void onKeyShortPress(int keyCode) {

        switch (keyCode) {
        case -103:
            VoiceRecognition.getVoiceRecognition().launch();
            break;
        case -6:
            // goto player mode and launch UI
            player_.showPlayerUI();
            hideIdle();
            break;
        case -2:
            handleLeftShortPress();
            break;

        case -5:
            handleRightShortPress();
            break;

        case -1:
            // Any state other than PAUSED, including stopped, is sent pause.
            if (player_.getState() == iTunesPlayer.PAUSED) {
                player_.resume();
            }
            else {
                player_.pause();
            }
            break;

        case 48:
        case 35:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
        case 42:
            DialEditor.getDialEditor().launch(keyCode);
            break;
        }
    }

    /**
     * PrimaryView method for handling key events. Continuously handles repeat key events: Upon
     * press of volume up or volume down key, increases/decreases audio level gradually.
     */
    public void onKeyRepeated(int keyCode) {
        int i = 0;

        switch (keyCode) {
        case -101:
            i = player_.getVolume();
            // One volume step per event: -101 steps down and -100 steps up. At the limit the
            // current value is set again unchanged.
            if (player_.getMinVolume() < i) {
                player_.setVolume(--i);
            }
            else {
                player_.setVolume(i);
            }
            break;

        case -100:
            i = player_.getVolume();
            if (player_.getMaxVolume() > i) {
                player_.setVolume(++i);
            }
            else {
                player_.setVolume(i);
            }
            break;
        }
    }

    /**
     * PrimaryView method for handling key events. Continuously handles key down event: Upon
     * hitting volume up or volume down key, increases/decreases audio level gradually.
     */
    public void onKeyDown(int keyCode) {
        int i = 0;

        switch (keyCode) {
        case -101:
            i = player_.getVolume();
            // Same stepping as onKeyRepeated, so the first press also moves the volume one step.
            if (player_.getMinVolume() < i) {
                player_.setVolume(--i);
            }
            else {
                player_.setVolume(i);
            }
            break;

        case -100:
            i = player_.getVolume();
            if (player_.getMaxVolume() > i) {
                player_.setVolume(++i);
            }
            else {
                player_.setVolume(i);
            }
            break;
        case -102:
            HomeScreen.launch(6);
             break;
        }
    }

    /** EventHandler methode. */
    public void handleEvent(Object sender, int action, Object data) {
        // The checks below are independent ifs, not an else chain; each event name is tested
        // against every branch.
        if ((String) sender == "iTunesPlayer.SHOW_IDLE_UI") {
            showIdle();
        }
        
        // A red key event with action 0 is ignored. The flag set here is consumed by the next
        // STOPPED event.
        if ((String) sender == "PROXY_EVENT_RED_KEY" && action != 0) {
            player_.stop();
            hideIdle();
            red_key_was_pressed_ = true;
        }

        if ((String) sender == "iTunesPlayer.HIDE_IDLE_UI") {
            hideIdle();
        }
        if ((String) sender == "apps.call.Calling.CALL_ACCEPTED") {
            player_.pause();
        }

        if ((String) sender == "apps.call.Calling.CALL_ORIGINATED") {
            player_.pause();
        }

        // A STOPPED event not caused by the red key shows the player UI at once if the idle screen
        // has focus; otherwise the switch is deferred to gainFocus.
        if ((String) sender == "iTunesPlayer.STATE_CHANGED" && action == iTunesPlayer.STOPPED) {
            // A stop caused by the red key must not bring up the player UI.
            if (red_key_was_pressed_ == true) {
                red_key_was_pressed_ = false;
            }
            else {
                if (display_ != null && true == display_.hasFocus()) {
                    // goto player mode and launch UI
                    player_.showPlayerUI();
                    hideIdle();
                }
                else {
                    switch_to_fg_mode_need_ = true;
                }
            }
        }

        if ((String) sender == "svc.device.Keyboard.KEYBOARD_LOCK_EVENT") {

            // Action 1 removes both softkeys and action 0 restores them from the cached labels.
            // Other values change nothing.
            if (action == 1) {
                removeCommand(COMMAND_RIGHT_SOFTKEY_ID);
                removeCommand(COMMAND_LEFT_SOFTKEY_ID);
            }
            else if (action == 0) {

                // Update the softkeys
                if (null != left_softkey_label_) {
                    setSoftkeyCommand(left_softkey_label_, COMMAND_LEFT_SOFTKEY_ID,
                            // Left
                                    // softkey
                                    // priority
                                    // order
                                    0);
                }

                if ((right_softkey_label_ != null) && !right_softkey_label_.equals(left_softkey_label_)) {
                    setSoftkeyCommand(right_softkey_label_, COMMAND_RIGHT_SOFTKEY_ID,
                            // Right
                            // softkey
                            // priority
                            // order
                            1);
                }
            }
        }

        if ((String) sender == "svc.device.Display.DISPLAY_EVENT") {

            if (display_ != null && true == display_.hasFocus()) {
                // Reacts only while this screen has focus and the player is paused. Timers restart
                // only when bits 1 and 2 are both set; otherwise they are cancelled.
                if ((action & 0x100) != 0
                        && player_.getState() == iTunesPlayer.PAUSED) {
                    // refresh when the display is switched on, otherwise stop the timers
                    if ((action & 2) != 0 && (action & 1) != 0) {
                        IdleHomeKeys.updatePlayerState();
                        IdleStatus.updateIdleStatus();
                        IdleClock.setClockTimer();
                    }
                    else {
                        IdleStatus.discardTickerTimer();
                        IdleClock.discardClockTimer();
                    }
                }
            }
        }
    }

    /**
     * Calculate if two areas are partly intersect to each other. Two areas are taken: one being
     * intersected with the other. Compare their x and y coordinates taking into account width
     * and height of the areas.
     * 
     * @param apFirst -
     *            first area.
     * @param apSecond -
     *            second area.
     * @return true if the areas do not intersect or one of them has a negative size
     */
    public static boolean isEmptyIntersection(Area apFirst, Area apSecond) {
        // ignore invalid objects at argument
        if (apFirst.width < 0 || apFirst.height < 0 || apSecond.width < 0 || apSecond.height < 0) {
            return true;
        }

        // get intersection
        if (apSecond.x + apSecond.width >= apFirst.x
                && apSecond.x <= apFirst.x + apFirst.width
                && apSecond.y + apSecond.height >= apFirst.y
                && apSecond.y <= apFirst.y + apFirst.height) {
            return false;
        }
        else {
            return true;
        }
    }

    /** HomeScreenListener callback method */
    public void layoutChanged(int layout) {
    }

    /** HomeScreenListener callback method */
    public void clockAppearenceChanged(int appearance) {
    }

    /** HomeScreenListener callback method */
    public void hkeySettingsChanged(int key, int type) {
        // Only keys 4 and 5 are the softkeys read by initSoftkeys.
        if (key == 4 || key == 5) {
            initSoftkeys();
        }
    }

    /** FileSystemListener callback method */
    public void rootChanged(int root, String path) {
        // a file system root was changed
        // stop the player and hide the idle screen
        player_.stop();
        hideIdle();
    }

    /** HomeScreenListener callback method */
    public void iconsModeChanged(int alignment) {
    }

    /** SettingsListener callback method */
    public void timeChanged() {
        // The timer is always cancelled, but restarted only while the idle display has focus;
        // gainFocus restarts it otherwise.
        IdleClock.discardClockTimer();
        if (display_ != null && display_.hasFocus()) {
            IdleClock.setClockTimer();
        }
    }

    /** SettingsListener callback method */
    public void dateFormatChanged(int format) {
    }

    /** SettingsListener callback method */
    public void timeFormatChanged(int format) {
    }

    /** SettingsListener callback method */
    public void masterClear() {
    }

    /** SettingsListener callback method */
    public void masterReset() {
    }

    /** SettingsListener callback method */
    public void creditChanged() {
    }

    /** SettingsListener callback method */
    public void languageChanged(String language) {
        // The softkey labels are read again from HomeScreen.
        initSoftkeys();
    }

    /** FrameworkSuspendListener callback method */
    public void onFrameworkSuspend() {
        // A framework suspend only pauses the player; the idle display stays as it is.
        player_.pause();
    }
}
