/*
 * Orders File objects for a listing: a path of ".." sorts first, then plain files come before
 * directories, and files in the same group are ordered by getName() using String.compareTo.
 */
package app.ui;

import java.io.File;
import java.util.Comparator;

/** Sorts files: ".." first, then plain files before directories, then by name. */
public final class FileNameComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        File f1 = (File) o1;
        File f2 = (File) o2;
        if (f1.getPath().equals("..")) {
            return -1;
        } else if (f2.getPath().equals("..")) {
            return 1;
        } else {
            int dir1 = f1.isDirectory() ? 1 : 0;
            int dir2 = f2.isDirectory() ? 1 : 0;
            int diff = dir2 - dir1;
            if (diff == 0) {
                return f1.getName().compareTo(f2.getName());
            } else {
                // A plain file (0) against a directory (1) gives 0 - 1 = -1, so the plain file
                // sorts ahead.
                return dir1 - dir2;
            }
        }
    }
}
