package model;

/** One ranking entry below the podium (rank 4 onward); type 0 is a video wallpaper. */
public class RankingItem {
    public int type;
    public String id;
    public String name;
    public String cover;
    public int rankingsData;
}
