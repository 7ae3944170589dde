package model;

/**
 * One resolution of an online video wallpaper: its code (shown with FileUtils.formatResolution),
 * label, the h264 level it needs, size in KB, and hint: the video's address where it can be
 * played, else the text that says why not. Duration in seconds; hasSound if it has audio.
 */
public class Resolution {
    public int code;
    public String label;
    public int requiredLevel;
    public boolean downloaded;
    public long sizeKb;
    public String hint;
    public float duration;
    public boolean hasSound;
}
