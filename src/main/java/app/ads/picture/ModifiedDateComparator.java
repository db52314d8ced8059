/*
 * Orders File objects newest first by comparing their last-modified times with the arguments
 * swapped.
 */
package app.ads.picture;

import java.io.File;
import java.util.Comparator;

/** Orders files newest first by last-modified time. */
public class ModifiedDateComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        Long v1 = Long.valueOf(((File) o1).lastModified());
        Long v2 = Long.valueOf(((File) o2).lastModified());
        // Reversed order, so a file modified at 2000 ms sorts before one modified at 1000 ms.
        return v2.compareTo(v1);
    }
}
