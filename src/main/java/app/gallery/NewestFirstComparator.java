/*
 * Raw Comparator for File objects, meant for sorting file lists. Any other element type throws
 * ClassCastException at the casts.
 */
package app.gallery;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts files newest first: rhs is compared against lhs, so the larger lastModified comes first.
 */
public class NewestFirstComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        File lhs = (File) arg0;
        File rhs = (File) arg1;
        return Long.valueOf(rhs.lastModified()).compareTo(Long.valueOf(lhs.lastModified()));
    }
}
