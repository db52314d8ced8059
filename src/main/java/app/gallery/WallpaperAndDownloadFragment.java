/*
 * Hosts a two-tab pager, Videos backed by DownloadVideoFragment and Image backed by
 * PictureGalleryFragment, above a native ad slot. onCreateView builds the tabs and, when a network
 * connection is active, starts a native ad request. That request's listeners,
 * NativeAdLoadedListener and AdLoadListener, write to the public adPlaceholder, tempLayout and
 * nativeAd fields. Each time the fragment becomes visible to the user it is detached and
 * reattached, which rebuilds its view and runs that setup again.
 */
package app.gallery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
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

public class WallpaperAndDownloadFragment extends Fragment {

    public RelativeLayout bottomAdLayout;

    public UnifiedNativeAd nativeAd;

    public FrameLayout adPlaceholder;
    public FrameLayout tempLayout;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frg_wp_and_down, container, false);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.container);

        // Fragments and titles are added in matching order, since TabPagerAdapter looks both up by
        // the same index.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        Fragment downloadVideoFragment = new DownloadVideoFragment();
        pagerAdapter.fragments.add(downloadVideoFragment);
        pagerAdapter.titles.add("Videos");
        Fragment imageFragment = new PictureGalleryFragment();
        pagerAdapter.fragments.add(imageFragment);
        pagerAdapter.titles.add("Image");

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        adPlaceholder = view.findViewById(R.id.fl_adplaceholder);
        tempLayout = view.findViewById(R.id.lytTemp);

        NativeAdLayout nativeAdLayout = view.findViewById(R.id.native_ad_container);


        bottomAdLayout = (RelativeLayout) view.findViewById(R.id.ads_bottom);

        // Counting as connected needs an active network that reports both connected and available;
        // a null network counts as offline.
        ConnectivityManager cm = (ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
        if (isConnected) {
            bottomAdLayout.setVisibility(View.VISIBLE);
            // The ad request is built only while the fragment is attached; the listeners receive
            // this fragment so they can update its ad views later.
            if (isAdded()) {
                AdLoader.Builder builder = new AdLoader.Builder(MainActivity.instance, Splash_Activity.smallNativeAdId);
                builder.forUnifiedNativeAd(new NativeAdLoadedListener(this));
                AdLoader adLoader = builder.withAdListener(new AdLoadListener(this)).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } else {

            // When offline, only the temporary layout is hidden and no ad request is made.
            tempLayout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, before super.onResume: the pager's adapter is told its data
        // changed.
        ViewPager pager = viewPager;
        PagerAdapter pagerAdapter = pager.getAdapter();
        pagerAdapter.notifyDataSetChanged();

        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Detach then attach destroys and recreates this fragment's view, so onCreateView runs
        // again, rebuilds the pager adapter and, when online, issues a new ad request.
        if (isVisibleToUser) // If we are becoming visible, then...
        {
            // Refresh this fragment
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            Log.i("IsRefresh", "Yes");
        }
    }


    /**
     * Fixed-list pager: getCount, getItem and getPageTitle read the parallel fragments and titles
     * lists, so each fragment needs a title.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public ArrayList<Fragment> fragments = new ArrayList<>();
        public ArrayList<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager){
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
