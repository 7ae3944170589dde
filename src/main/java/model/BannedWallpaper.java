package model;

/** A banned wallpaper: name, author, time and cover. */
public class BannedWallpaper {
    public String id;
    public String name;
    public String author;
    public String time;
    public String cover;
}
