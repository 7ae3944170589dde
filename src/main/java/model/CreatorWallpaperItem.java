package model;

/** A wallpaper of the signed-in creator, as the creator centre lists it. */
public class CreatorWallpaperItem {
    public String id;
    public String cover;
    public String name;
    public String category;
    public String resolution;
    public String duration;
    public String size;
    public int views;
    public String updateTime;
}
