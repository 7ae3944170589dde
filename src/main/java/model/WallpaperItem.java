package model;

/**
 * An image wallpaper in an online list: its image file name, heat (or ranking data), price, and
 * whether it is bought.
 */
public class WallpaperItem {
    public String id;
    public String name;
    public String imageName;
    public int heat;
    public float price;
    public boolean bought;
}
