/*
 * Handles a failed native ad request for MediaTabsFragment. It logs the error code and sets both
 * the fragment's placeholderLayout and tempLayout to GONE, so neither keeps any space on screen.
 */
package app.ads.picture;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

public class FragmentAdListener extends AdListener {

    public final MediaTabsFragment fragment;

    public FragmentAdListener(MediaTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("vvvv....", "............errorCode :: " + errorCode);
        fragment.placeholderLayout.setVisibility(View.GONE);
        fragment.tempLayout.setVisibility(View.GONE);
    }
}
