/*
 * Holds a video's name and path as plain fields, with no behavior.
 */
package app.ads.video;

public class VideoItem {
    public String name;
    public String path;
}
