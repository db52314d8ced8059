/*
 * When the native ad request fails, hides both the fragment's adContainer and its adPlaceholder,
 * so no empty ad area stays on the settings screen.
 */
package app.thank;

import android.view.View;

import com.google.android.gms.ads.AdListener;

public class FragmentAdListener extends AdListener {
    public final SettingsFragment fragment;

    public FragmentAdListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        this.fragment.adContainer.setVisibility(View.GONE);
        this.fragment.adPlaceholder.setVisibility(View.GONE);
    }
}
