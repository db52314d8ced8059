/*
 * Hosts the category tabs. When the device is online, it fetches a fresh token off the main
 * thread, then requests the category list with it, and CategoryCallback fills the pager from the
 * reply. The view fields are public and shared with CategoryCallback, so onCreateView sets them
 * before any task starts. Every failure, including the offline check, ends in the same state:
 * spinner hidden, retry button and offline text shown. The retry button reruns the whole
 * token-then-categories chain.
 */
package app.ads.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaltenor.statussong.Data.APIClient;
import com.jaltenor.statussong.Data.APIInterface;
import com.jaltenor.statussong.Data.CatList;
import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    /**
     * Token from the last successful token request. It is kept only on this fragment, unlike the
     * static token that VideoFragment shares.
     */
    public String token;

    public APIInterface apiService;
    public CategoryPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView emptyText;
    public Button retryButton;
    public ProgressBar progressBar;

    /**
     * Runs the token request on a background thread and the follow-up on the main thread. A new
     * instance is created for each run, because an AsyncTask can execute only once.
     */
    public class CategoryTokenTask extends AsyncTask {
        CategoryTokenTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // Posts an empty form to the tokan endpoint synchronously. Any non-2xx status is
                // turned into an IOException, so it takes the same null-result path as a network
                // error.
                Response response = new OkHttpClient().newCall(new Request.Builder().url(APIClient.baseUrl() + "tokan").post(new FormBody.Builder().build()).build()).execute();
                Log.e("oooooooooooooo", "doInBackground: " + response);
                Log.e("oooooooooooooo", "doInBackground: " + response.body());
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }
                // The body is returned as the raw JSON string and is parsed later in
                // onPostExecute.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            String resp = (String) result;
            super.onPostExecute(resp);
            Log.e("TAG", "doInBackground ::: " + (resp != null ? "received" : "null"));
            if (resp != null) {
                try {
                    Log.e("oooooooooooooo", "try ::::  ");
                    JSONObject jsonObject = new JSONObject(resp);
                    // getString throws when the token key is absent, which lands in the catch
                    // below and shows the retry state.
                    token = jsonObject.getString("token");
                    Log.e("oooooooooooooo", "VS_API ::::  " + (token != null ? "received" : "null"));
                    // The token is sent as a Bearer header. The reply is handled by
                    // CategoryCallback, which fills this fragment's pager or calls loadFailed.
                    apiService.doGetCatList("Bearer " + token).enqueue(new CategoryCallback(HomeFragment.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadFailed();
                }
            } else {
                loadFailed();
            }
        }
    }

    /** The token or the categories could not be had: the spinner stops and retry shows. */
    void loadFailed() {
        progressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.offline_check_your_internet);
    }

    /**
     * Checks only that some network is connected; it says nothing about whether the server
     * answers.
     */
    public boolean isOnline() {
        // Takes the system service from the static MainActivity.instance rather than the
        // fragment's own context, so that static must already be set.
        ConnectivityManager cm = (ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frg_home, view, false);

        apiService = APIClient.getClient().create(APIInterface.class);
        viewPager = v.findViewById(R.id.frameLayout);
        tabLayout = v.findViewById(R.id.tabs);
        emptyText = v.findViewById(R.id.tv_nodata);
        retryButton = v.findViewById(R.id.btn_retry);
        progressBar = v.findViewById(R.id.progressBar);

        // Offline at creation: no request is made, and the retry state is shown straight away.
        if (!isOnline()) {
            progressBar.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.offline_check_your_internet);
        } else {
            retryButton.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            new CategoryTokenTask().execute();
        }

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The online check is repeated on each tap, so tapping while still offline only
                // redraws the offline state.
                if (!isOnline()) {
                    progressBar.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.offline_check_your_internet);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);

                    new CategoryTokenTask().execute();
                }
            }
        });

        return v;
    }

    public class CategoryPagerAdapter extends FragmentPagerAdapter {

        public List<CatList.Cat_Data> categories;

        /**
         * tabCount is accepted but not stored; the page count always comes from the category list.
         */
        public CategoryPagerAdapter(FragmentManager fm, int tabCount, List<CatList.Cat_Data> cat) {
            super(fm);
            categories = cat;
        }

        @Override
        public Fragment getItem(int position) {

            // The category id is passed as a string under the key someInt, which VideoFragment
            // reads back in its onCreateView. A new fragment is built each time the pager asks for
            // a page.
            String category_id = String.valueOf(categories.get(position).id);
            Log.d("dddd.....", "position   " + category_id);

            Fragment fragment = new VideoFragment();
            Bundle args = new Bundle();
            args.putString("someInt", category_id);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from cat_name, but CategoryCallback renames tab 0 to All after setup.
            return categories.get(position).cat_name;
        }

        @Override
        public int getCount() {
            return categories.size();
        }
    }
}
