/*
 * Builds a screen with two tabs, videos and images, each a child fragment in a ViewPager linked to
 * a TabLayout, and may request one small native ad. The request is made only when the active
 * network is both connected and available. FragmentNativeAdLoader and FragmentAdListener then
 * write back into this fragment's public placeholderLayout, tempLayout and nativeAd fields, so
 * those views are looked up before the load starts. Without a network, only tempLayout is hidden
 * and no request is made.
 */
package app.ads.picture;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.tabs.TabLayout;
import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;
import com.jaltenor.statussong.Splash_Activity;

import java.util.ArrayList;

public class MediaTabsFragment extends Fragment {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter adapter;
    public FrameLayout placeholderLayout;
    public FrameLayout tempLayout;
    public RelativeLayout bottomLayout;
    /**
     * Holds the ad currently on screen; FragmentNativeAdLoader destroys it before storing a newer
     * one.
     */
    public UnifiedNativeAd nativeAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_wp_and_down, container, false);
        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.container);
        
        // The child fragment manager ties the tab fragments to this fragment. Tab order follows
        // add order, so position 0 is videos and position 1 is images. Each title is added right
        // after its fragment so both lists stay index-aligned.
        adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.fragments.add(new VideoListFragment());
        adapter.titles.add("Videos");
        adapter.fragments.add(new PictureListFragment());
        adapter.titles.add("Images");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // These views must exist before the ad request below, because the ad callbacks change
        // their visibility.
        placeholderLayout = rootView.findViewById(R.id.fl_adplaceholder);
        tempLayout = rootView.findViewById(R.id.lytTemp);
        NativeAdLayout nativeAdLayout = rootView.findViewById(R.id.native_ad_container);
        bottomLayout = rootView.findViewById(R.id.ads_bottom);
        
        // Initialize ads
        ConnectivityManager cm = (ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo, meaning no active network, counts as offline. Otherwise both
        // isConnected and isAvailable must be true.
        boolean isConnected = (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) ? true : false;
        
        if (isConnected) {
            bottomLayout.setVisibility(View.VISIBLE);
            // isAdded limits the request to a fragment attached to its activity.
            if (isAdded()) {
                AdLoader.Builder builder = new AdLoader.Builder(MainActivity.instance, Splash_Activity.smallNativeAdId);
                builder.forUnifiedNativeAd(new FragmentNativeAdLoader(this
                ));
                AdLoader adLoader = builder.withAdListener(new FragmentAdListener(this

                )).build();
                // Loading is asynchronous; this method returns before either callback runs.
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } else {
            tempLayout.setVisibility(View.GONE);
        }
        
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Serves pages from two parallel lists. getCount uses fragments, so titles needs an entry at
     * every fragment index or getPageTitle throws IndexOutOfBoundsException.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> fragments = new ArrayList<>();
        public ArrayList<String> titles = new ArrayList<>();
        
        public TabPagerAdapter(final FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public CharSequence getPageTitle(final int position) {
            return titles.get(position);
        }
        
        @Override
        public Fragment getItem(final int position) {
            return fragments.get(position);
        }
        
        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
