package u3;

/**
 * One wallpaper in the local playlist, known by its id.
 */
public class PlayItem {
    public String id;
    public boolean isPlaying;
}
