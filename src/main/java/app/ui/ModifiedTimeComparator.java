package app.ui;

import model.WallpaperInfo;

import java.util.Comparator;

/**
 * Sorts in descending order by time, a "date time" text whose text order is its time order.
 */
public final class ModifiedTimeComparator implements Comparator {
  public int compare(Object a,Object b) {
    String time1 = ((WallpaperInfo) a).time;
    String time2 = ((WallpaperInfo) b).time;
    if (time1.compareTo(time2) > 0) {
      return -1;
    } else if (time1.compareTo(time2) < 0) {
      return 1;
    }
    return 0;
  }
  
}
