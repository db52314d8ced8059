/* Stand-in for ExoPlayer 2.11's DefaultExtractorsFactory: a plain holder for the one flag setter the app calls. */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    private int mp4Flags;

    public DefaultExtractorsFactory() {}

    /**
     * The flags are stored here but never read.
     */
    public synchronized DefaultExtractorsFactory setMp4ExtractorFlags(int flags) {
        this.mp4Flags = flags;
        return this;
    }
}
