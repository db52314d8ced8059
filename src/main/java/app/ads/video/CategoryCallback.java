/*
 * Handles the reply to the category-list request that HomeFragment sends once it has a token,
 * writing straight into that fragment's public views. A usable list becomes a pager with one
 * VideoFragment per category and matching tabs. A missing body and a failed call both end in
 * home.loadFailed, so the retry button appears in either case.
 */
package app.ads.video;

import android.util.Log;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.jaltenor.statussong.Data.CatList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.List;

public class CategoryCallback implements Callback<CatList> {

    public final HomeFragment home;

    public CategoryCallback(HomeFragment _HomeFragment) {
        home = _HomeFragment;
    }

    @Override
    public void onResponse(Call<CatList> call, Response<CatList> response) {

        Log.e("llll.....", "....Cat...response :: " + response);
        CatList catList = response.body();
        // Retrofit gives a null body for a non-2xx reply. That case is routed through onFailure,
        // so the user sees the same offline message and retry button as for a network error.
        if (catList == null) {
            onFailure(call, new IOException("Unexpected code " + response));
            return;
        }
        Log.e("llll.....", "....tot_cat :: " + catList.total_cat);
        List<CatList.Cat_Data> catgaryList = catList.data;
        Log.e("llll.....", "....CatList.....catgaryList :: " + catgaryList);

        if (catgaryList.isEmpty()) {
            home.retryButton.setVisibility(View.VISIBLE);
            home.emptyText.setVisibility(View.VISIBLE);
            home.emptyText.setText("No Data!");
        } else {
            // The pager is built only while the fragment is attached, because
            // getChildFragmentManager needs a host. The status views below are hidden either way.
            if (home.getActivity() != null && home.isAdded()) {

                home.pagerAdapter = home.new CategoryPagerAdapter(home.getChildFragmentManager(), home.tabLayout.getTabCount(), catgaryList);
                home.viewPager.setAdapter(home.pagerAdapter);
                home.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(home.tabLayout));
                // setupWithViewPager creates one tab per adapter page, titled from getPageTitle,
                // so the renaming loop has to run after it.
                home.tabLayout.setupWithViewPager(home.viewPager);
                home.tabLayout.setSmoothScrollingEnabled(true);

                for (int k = 0; k < catgaryList.size(); k++) {
                    Log.e("llll.....", "..........CatList..................k " + k);
                    Log.e("llll.....", "..........CatList..................catgaryList.get(k).cat_name " + catgaryList.get(k).cat_name);

                    // The first tab is always labelled All instead of its category name, and the
                    // others keep cat_name; for example, three categories give All, name1, name2.
                    if (k == 0) {
                        home.tabLayout.getTabAt(k).setText("All");
                    } else {
                        home.tabLayout.getTabAt(k).setText(catgaryList.get(k).cat_name);
                    }
                }
            }
            home.retryButton.setVisibility(View.GONE);
            home.emptyText.setVisibility(View.GONE);
            home.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<CatList> call, Throwable t) {
        call.cancel();
        Log.e("llll.....", ".........CatList...................call :: " + call);
        Log.e("llll.....", "..........CatList..................t :: " + t);
        home.loadFailed();
    }
}
