/*
 * Shows one category's videos as a two-column grid. Pages load from the server as the user
 * scrolls, alongside a native ad slot and a search box that filters what has been loaded.
 * onCreateView resets the paging state, starts the ad request and loads page one, first fetching a
 * token into the shared MainActivity.apiToken if none exists yet. loadData asks for the next page;
 * its callback adds the page to allItems for search, shuffles it and hands it to VideoAdapter,
 * then clears isLoading and updates isLastPage. Failures roll currentPage back and call
 * loadFailed, so the next scroll asks for the same page.
 */
package app.ads.video;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jaltenor.statussong.Data.APIClient;
import com.jaltenor.statussong.Data.APIInterface;
import com.jaltenor.statussong.Data.VideoList;
import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;
import com.jaltenor.statussong.Splash_Activity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends Fragment {

    public APIInterface apiService;

    public TextView emptyText;
    public RecyclerView videoList;
    public EditText searchBox;
    public VideoAdapter videoAdapter;
    public LinearLayoutManager layoutManager;
    public ProgressBar loadingBar;
    public Dialog progressDialog;
    public RelativeLayout adsContainer;

    /**
     * Total from the last reply. A reply with no total makes loadData fetch a new token and try
     * the same page again.
     */
    public Integer totalCount;
    /**
     * Null until the first page arrives; the scroll listener compares it with currentPage before
     * loading more.
     */
    public Integer totalPages;
    /**
     * isLoading blocks a second load while one is in flight. isLastPage stops further loads once
     * currentPage equals totalPages.
     */
    public boolean isLoading = false;
    public boolean isLastPage = false;
    /**
     * Number of the last page requested. loadData raises it before each call and failures lower it
     * again, so it is 0 before any load and the first request asks for page 1.
     */
    public int currentPage = 0;
    /**
     * pageItems holds only the latest page. allItems collects every loaded page in server order
     * and is what the search box filters.
     */
    public List<VideoList.Datum> pageItems = new ArrayList<>();
    public List<VideoList.Datum> allItems = new ArrayList<>();
    /**
     * recordsPerPage from the last reply, 0 until the first one arrives.
     */
    public int pageSize = 0;

    public String categoryId;

    /**
     * Set to true by every loadData call and reset only in onCreateView. After a token fetch, it
     * decides whether the page replaces or is appended to the list.
     */
    public boolean isFirstLoad = false;

    public FrameLayout adPlaceholder, tempLayout;
    public UnifiedNativeAd nativeAd;
    public static final int START_POSITION = 0;


    /**
     * Stricter than HomeFragment.isOnline: the network must be both connected and available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager mgr = (ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mgr.getActiveNetworkInfo();
        if (info != null && info.isConnected() && info.isAvailable())
            return true;
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frg_videostatus, view, false);

        Log.e("llll.....", ".........onCreateView....................");

        getLayoutInflater();
        apiService = APIClient.getClient().create(APIInterface.class);

        // The id arrives as a string under someInt, as stored by HomeFragment's pager adapter.
        categoryId = getArguments().getString("someInt");

        videoList = v.findViewById(R.id.onlinesong);
        emptyText = v.findViewById(R.id.tv_nodata);
        searchBox = v.findViewById(R.id.edit_search);
        loadingBar = v.findViewById(R.id.progressBar1);

        Log.e("dddd.....", "cat_ID   " + categoryId);

        // Dialog shown while a further page loads. It is not cancelable, so it stays up until a
        // reply, an empty page or a failure dismisses it.
        progressDialog = new Dialog(MainActivity.instance);
        progressDialog.setContentView(R.layout.load_data_progress);
        progressDialog.setCancelable(false);

        adPlaceholder = v.findViewById(R.id.fl_adplaceholder);
        tempLayout = v.findViewById(R.id.lytTemp);

        final NativeAdLayout adView = v.findViewById(R.id.native_ad_container);

        adsContainer = v.findViewById(R.id.ads_bottom);

        // The ad request goes out only when online, and both the ad loader callback and the ad
        // listener receive this fragment. When offline, the temporary layout is hidden instead.
        if (isNetworkAvailable()) {
            adsContainer.setVisibility(View.VISIBLE);
            Log.d("v----" , "-------");
            if (getActivity() != null && isAdded()) {
                AdLoader.Builder builder = new AdLoader.Builder(MainActivity.instance, Splash_Activity.smallNativeAdId);
                builder.forUnifiedNativeAd(new VideoNativeAdLoader(this));

                AdLoader adLoader = builder.withAdListener(new VideoAdListener(this)).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } else {
            tempLayout.setVisibility(View.GONE);
        }

        videoAdapter = new VideoAdapter(MainActivity.instance);
        // Grid of two columns. Positions used by the scroll listener count items, not rows.
        layoutManager = new GridLayoutManager(getContext(), 2);
        videoList.setLayoutManager(layoutManager);
        videoList.setAdapter(videoAdapter);

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.e("vvvv....","....s........."+s);

                // Filters every loaded page, not just what the adapter shows. An empty query
                // matches every title, because contains with an empty string is true.
                List<VideoList.Datum> filterlist = filter(allItems, String.valueOf(s).toLowerCase().trim());

                Log.e("llll....","..datumList_new.....filtervideolist ::: " + filterlist.size());

                // filter recycler view when text is changed
                Log.e("kkkk...online..", "Query --> search search_models filterlist : " + filterlist.size());

                if (filterlist.size() > 0) {
                    // search_videolist copies the result into a new list, so the adapter never
                    // shares allItems. An empty result clears the grid.
                    videoAdapter.search_videolist(filterlist);
                } else {
                    videoAdapter.search_videolist(filterlist);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("llll1.....", ".........Load_data........search_models....... :: " + allItems.size());
            }
        });


        // Paging state is reset on each new view, so a recreated view starts again from page 1
        // with an empty allItems.
        isLoading = false;
        isLastPage = false;
        allItems = new ArrayList<>();
        currentPage = 0;
        isFirstLoad = false;
        Log.e("llll1.....", ".........Load_data........FIRSTtttttttt...........mCurrentPage :: " + String.valueOf(currentPage));
        Log.e("llll1.....", ".........Load_data........FIRSTtttttttt...........First_Token :: " + isFirstLoad);

        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                boolean isNotLoadingAndNotLastPage = !isLoading && !isLastPage;
                // True when the last visible item reaches the end of the adapter; for example, 10
                // items with the first visible at 6 and 4 visible gives 10 >= 10.
                boolean isAtLastItem = visibleItemCount + firstVisibleItemPosition >= totalItemCount;
                boolean isAtFirstItem = firstVisibleItemPosition >= -1;
                // pageSize is 0 before the first reply, so this check holds until a page size is
                // known.
                boolean totalIsMoreThanVisible = totalItemCount >= pageSize;

                Log.e("llll.....", ".........2222....totalItemCount :: " + totalItemCount);
                Log.e("llll.....", ".........2222....pageSize :: " + pageSize);
                Log.e("llll.....", ".........2222....isValidFirstItem :: " + isAtFirstItem);
                Log.e("llll.....", ".........2222....isAtLastItem :: " + isAtLastItem);
                Log.e("llll.....", ".........2222....isNotLoadingAndNotLastPage :: " + isNotLoadingAndNotLastPage);
                Log.e("llll1.....", "...@@@@.....totalpage111 :: " + totalPages);
                Log.e("llll1.....", "...@@@@.....mCurrentPage :: " + currentPage);
                Log.e("llll.....", ".........2222....totalIsMoreThanVisible :: " + totalIsMoreThanVisible);

                boolean shouldLoadMore = isAtFirstItem && isAtLastItem && totalIsMoreThanVisible && isNotLoadingAndNotLastPage;

                Log.e("llll1.....", "...@@@@.....shouldLoadMore :: " + shouldLoadMore);

                if (shouldLoadMore) {
                    // Unboxes totalPages. With 5 pages and currentPage 4, the call goes ahead and
                    // asks for page 5.
                    if ((totalPages >= currentPage)) {
                        progressDialog.show();
                        // Uses the shared MainActivity.apiToken, which the first page load reused
                        // or fetched.
                        loadData(false, MainActivity.apiToken);
                    }
                }
            }
        });

        if (isNetworkAvailable()) {
            if (!isFirstLoad) {
                // A token left by an earlier VideoFragment is reused. Otherwise VideoTokenTask
                // fetches one and then calls loadData itself.
                if (MainActivity.apiToken != null) {
                    loadData(true, MainActivity.apiToken);
                } else {
                    new VideoTokenTask().execute();
                }
            } else {
                loadingBar.setVisibility(View.GONE);
            }
        } else {
            // Offline at creation: only the message is shown, and no page request is started from
            // here.
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.offline_check_your_internet);
        }

        return v;
    }

    /**
     * Same token request as HomeFragment's task, but the result goes into the static
     * MainActivity.apiToken, so later VideoFragments skip the request.
     */
    public class VideoTokenTask extends AsyncTask {
        VideoTokenTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                Response response = new OkHttpClient().newCall(new Request.Builder().url(APIClient.baseUrl() + "tokan").post(new FormBody.Builder().build()).build()).execute();
                Log.e("oooooooooooooo", "doInBackground: " + response);
                Log.e("oooooooooooooo", "doInBackground: " + response.body());
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Object result) {
            String resp = (String) result;
            // Runs on the main thread, so it can start loadData and touch the views directly.
            super.onPostExecute(resp);
            Log.e("TAG", "doInBackground ::: " + (resp != null ? "received" : "null"));
            if (resp != null) {
                try {
                    Log.e("oooooooooooooo", "try ::::  ");
                    JSONObject jsonObject = new JSONObject(resp);
                    MainActivity.apiToken = jsonObject.getString("token");
                    Log.e("oooooooooooooo", "VS_API ::::  " + (MainActivity.apiToken != null ? "received" : "null"));

                    // Before any load, this fetches page one as a replacement. After loadData has
                    // run, for example on a retry after a reply with no total, the page is
                    // appended instead.
                    if (!isFirstLoad) {
                        loadData(true, MainActivity.apiToken);
                    } else {
                        loadData(false, MainActivity.apiToken);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadFailed();
                }
            } else {
                loadFailed();
            }
        }
    }

    /** A page or its token could not be had: loading stops, so the page can be asked again, and the user is told. */
    void loadFailed() {
        // Clearing isLoading lets the next scroll ask for the page again, since the failure path
        // has already rolled currentPage back.
        isLoading = false;
        loadingBar.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.offline_check_your_internet);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * isFirstPage only chooses between replace and append in the adapter; the page number sent
     * always comes from currentPage.
     */
    public void loadData(boolean isFirstPage, String token) {
        isFirstLoad = true;
        isLoading = true;
        // Raised before the request. For example, after page 2 has loaded this asks for page 3,
        // and a failure brings it back to 2.
        currentPage++;

        Log.e("llll1.....", ".....###....Load_data.......mCurrentPage............cat_ID :: " + categoryId);
        Log.e("llll1.....", "....###.....Load_data...................mCurrentPage :: " + String.valueOf(currentPage));

        retrofit2.Call<VideoList> call = null;
        // Category id 1 is sent as 0; every other id is sent unchanged.
        if (categoryId.equals("1")) {
            call = apiService.doGetVideoList("Bearer " + token, String.valueOf(currentPage), "0");
        } else {
            call = apiService.doGetVideoList("Bearer " + token, String.valueOf(currentPage), categoryId);
        }
        call.enqueue(new retrofit2.Callback<VideoList>() {
            @Override
            public void onResponse(retrofit2.Call<VideoList> call, retrofit2.Response<VideoList> response) {

                Log.e("llll.....", ".................2222...........response :: " + response);

                VideoList videoListResponse = response.body();

                if (videoListResponse != null) {

                    totalCount = videoListResponse.total;

                    Log.e("llll.....", ".Load_data.......total111 :: " + totalCount);

                    // No total: the page number is rolled back and a new token is fetched, after
                    // which VideoTokenTask asks for the same page again. isLoading stays true
                    // meanwhile, so scrolling cannot start a second request.
                    if (totalCount == null) {
                        currentPage--;
                        new VideoTokenTask().execute();
                        Log.e("llll...ooooo.....", ".Load_data..........................return.......................");
                        return;
                    }

                    Integer page = videoListResponse.recordsPerPage;
                    Integer total = videoListResponse.total;
                    totalPages = videoListResponse.totalPages;
                    pageItems = videoListResponse.data;
                    // Unboxes recordsPerPage; the value feeds the scroll listener's pageSize
                    // check.
                    pageSize = page;

                    Log.e("llll.....", "....data :: " + page + " Page  " + ".....  " + total + " Total  " + ".....  " + totalPages + " Total Pages");
                    Log.e("llll.....", ".Load_data.......datumList :: " + pageItems.size());
                    Log.e("llll.....", ".Load_data.......isFirstPage :: " + isFirstPage);

                    // allItems keeps server order, because the elements are copied here, before
                    // the shuffle below reorders pageItems.
                    allItems.addAll(pageItems);

                    Log.e("llll1.....", ".Load_data.......datumList_new :: " + allItems.size());

                    // An empty page shows the empty text but does not set isLastPage, and
                    // currentPage stays raised, so a later scroll asks for the following page
                    // number.
                    if (pageItems.isEmpty()) {
                        emptyText.setVisibility(View.VISIBLE);
                        isLoading = false;
                        loadingBar.setVisibility(View.GONE);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        if (!isFirstPage) {
                            Log.e("llll1.....", ".Load_data....... else if........................");

                            // The order is shuffled only within this page; earlier pages keep
                            // their positions in the grid.
                            Collections.shuffle(pageItems);
                            videoAdapter.addData(pageItems);
                        } else {
                            Log.e("llll1.....", ".Load_data....... else...................");

                            Collections.shuffle(pageItems);
                            // replaceData keeps this list itself rather than a copy, so later
                            // appends go into it.
                            videoAdapter.replaceData(pageItems);
                        }

                        isLoading = false;
                        // Comparing the Integer with an int unboxes it. With totalPages 5, this
                        // turns true once page 5 has loaded, and the scroll listener stops
                        // loading.
                        isLastPage = currentPage == totalPages;

                        emptyText.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.GONE);

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    onFailure(call, new IOException("Unexpected code " + response));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<VideoList> call, Throwable t) {
                // Rolls currentPage back so that the next attempt requests the same page.
                call.cancel();
                currentPage--;
                loadFailed();
                Log.e("llll.....", "...Load_data...................call :: " + call);
                Log.e("llll.....", ".......Load_data..................t :: " + t);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("llll1.....", ".........Load_data.......onResume............");
    }

    /**
     * Matches against the lowercased, trimmed title. The query is lowercased again here but not
     * trimmed, since the caller already trims it.
     */
    private List<VideoList.Datum> filter(List<VideoList.Datum> pl, String query) {
        query = query.toLowerCase();
        final List<VideoList.Datum> filteredModeList = new ArrayList<>();

        for (VideoList.Datum model : pl) {
            final String text = model.title.toLowerCase().trim();

            if (text.contains(query)) {
                filteredModeList.add(model);
            }
        }
        return filteredModeList;
    }

    public class VideoAdapter extends RecyclerView.Adapter {
        public Context context;
        public List<VideoList.Datum> items = new ArrayList<>();

        public VideoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            VideoHolder viewHolder = (VideoHolder) holder;
            // Glide loads the thumbnail into the recycled image view, so a reused holder shows the
            // new item's picture once it arrives.
            Glide.with(context).load(items.get(i).thumb).into(viewHolder.thumbView);
            viewHolder.titleView.setText(items.get(i).title);
            // The click handler receives the adapter and the position bound at this moment.
            viewHolder.itemView.setOnClickListener(new VideoItemClickListener(this, i));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new VideoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_online_video, viewGroup, false));
        }

        public class VideoHolder extends RecyclerView.ViewHolder {
            public ImageView thumbView;
            public TextView titleView;

            public VideoHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_audio_title);
                thumbView = itemView.findViewById(R.id.imageItem);
            }
        }

        void addData(List<VideoList.Datum> data) {
            // new items are appended after the current last one
            int positionStart = items.size();
            items.addAll(data);
            // Notifies only the new range; for example, 20 items plus 10 new ones gives an insert
            // at position 20 of 10 items.
            notifyItemRangeInserted(positionStart, data.size());
        }

        void replaceData(List<VideoList.Datum> data) {
            // Holds the caller's list rather than a copy, and redraws the whole grid.
            items = data;
            Log.e("llll....", ".........list :: " + items.size());
            notifyDataSetChanged();
        }

        void search_videolist(List<VideoList.Datum> search_models) {
            items = new ArrayList<>();
            items.addAll(search_models);
            notifyDataSetChanged();
        }
    }

}
