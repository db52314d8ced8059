/*
 * Hides the native ad slot of its WallpaperAndDownloadFragment when an ad request fails, and logs
 * the error code.
 */
package app.gallery;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

public class AdLoadListener extends AdListener {
    public final WallpaperAndDownloadFragment owner;

    public AdLoadListener(WallpaperAndDownloadFragment wallpaperAndDownloadFragment) {
        this.owner = wallpaperAndDownloadFragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("vvvv....", "...gg.........errorCode :: " + errorCode);
        // Both the placeholder and the temporary layout collapse, so no empty space is left
        // behind.
        owner.adPlaceholder.setVisibility(View.GONE);
        owner.tempLayout.setVisibility(View.GONE);
    }
}
