package model;

/**
 * Where one tag ("#name ") sits in the wallpaper's title text: [start, end), and its id.
 */
public class TagRange {
    public String tagId;
    public int start;
    public int end;
}
