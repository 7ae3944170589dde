package model;

/**
 * A video wallpaper taken off the shelf, as the manage screen lists it: name, summary,
 * description and cover.
 */
public class OfflineWallpaper {
    public String id;
    public String name;
    public String summary;
    public String description;
    public String cover;
}
