package model;

/** An entry of the video or image wallpaper index: name, type, tag and weight. */
public class WallpaperIndexItem {
    public String id;
    public String name;
    public String type;
    public String tagId;
    public String tagName;
    public int weight;
}
