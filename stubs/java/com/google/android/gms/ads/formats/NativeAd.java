/* Stand-in for Google Mobile Ads' NativeAd (pre-20 API): only the nested Image type is used. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    /**
     * The real Image also offers getUri and getScale.
     */
    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
