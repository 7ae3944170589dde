package model;

/**
 * A video wallpaper in an online list, as the list answers give it: cover, highest resolution
 * level, creator, cover aspect ratio, heat (or ranking data) and price, and whether it is bought.
 */
public class VideoItem {
    public String id;
    public String name;
    public String cover;
    public int maxResLevel;
    public String creatorId;
    public String creatorName;
    public String creatorFace;
    public float aspectRatio;
    public int heat;
    public float price;
    public boolean bought;
}
