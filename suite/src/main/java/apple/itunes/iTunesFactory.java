package apple.itunes;

// ============================================================================
// FACTORY
// ============================================================================

/**
 * Static factory providing access to the running iTunes player instance.
 *
 * <p>The factory is populated by {@link iTunesApplet#setupServices()}
 * at startup.</p>
 *
 * <p><b>Usage:</b>
 * <pre>
 * iTunesPlayer player = iTunesFactory.getPlayerInstance();
 * player.resume();       // Start playback
 * player.pause();        // Pause playback
 * </pre></p>
 *
 * @see iTunesPlayer          the public player interface
 * @see iTunesApplet          the applet that populates this factory
 */
public final class iTunesFactory
{
    /**
     * The running iTunes player instance. Set by {@link iTunesApplet#setupServices()}
     * and cleared by {@link iTunesApplet#releaseResources()}. {@code null} when
     * the player is not running.
     */
    public static iTunesPlayer instance;

    /**
     * Private so the class is never instantiated; it only holds the static player reference.
     */
    private iTunesFactory()
    {
        super();
    }

    /**
     * Returns the running iTunes player instance, or {@code null} if the
     * player is not running.
     *
     * @return the {@link iTunesPlayer} singleton, or null
     */
    public static final iTunesPlayer getPlayerInstance()
    {
        // Returns the public field as is, which any code may reassign, so callers must handle null
        // when the player is not running.
        return instance;
    }
}
