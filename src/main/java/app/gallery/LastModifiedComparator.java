/*
 * Orders File objects by last-modified time, newest first; used to sort the picture folder
 * listing.
 */
package app.gallery;

import java.io.File;
import java.util.Comparator;

/**
 * Comparator for sorting Files by last modified Time, newest first
 */
public class LastModifiedComparator implements Comparator {
    public LastModifiedComparator(PictureGalleryFragment pictureGalleryFragment) {}

    @Override
    public int compare(Object obj1, Object obj2) {
        final File file1 = (File) obj1;
        final File file2 = (File) obj2;
        final long modifiedTime1 = file1.lastModified();
        final long modifiedTime2 = file2.lastModified();

        // The arguments are reversed: times 100 and 200 give 200.compareTo(100) > 0, so the file
        // with time 200 sorts first.
        return Long.valueOf(modifiedTime2).compareTo(modifiedTime1);
    }
}
