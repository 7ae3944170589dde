package app.ui;

import model.WallpaperInfo;

import java.util.Comparator;

/**
 * Sorts in descending order by time. Explicit comparisons avoid the overflow that subtracting
 * longs into an int would risk.
 */
public final class ModifiedTimeComparator implements Comparator {
  public int compare(Object a,Object b) {
    long time1 = ((WallpaperInfo) a).time;
    long time2 = ((WallpaperInfo) b).time;
    if (time1 > time2) {
      return -1;
    } else if (time1 < time2) {
      return 1;
    }
    return 0;
  }
  
}
