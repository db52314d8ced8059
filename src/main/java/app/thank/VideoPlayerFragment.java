/*
 * Shows a vertical feed of videos, one item per snap, fetched page by page from the app's API,
 * with one static ExoPlayer rebuilt for whichever item has settled into view. onCreateView fetches
 * a token when MainActivity.apiToken is null, then loadVideos asks for page 1, and the scroll
 * listener asks for the next page as the end nears. TokenTask is the retry path when a response
 * carries no page count. The static fields sharedPlayer, currentHolder and currentPosition tie the
 * scroll listener, lifecycle methods and player callbacks to the item that is playing. The
 * adapter's download task saves an item under the public Downloads folder, and pendingShareMode
 * then decides whether it is shared, sent to WhatsApp, or followed by a rating prompt.
 */
package app.thank;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jaltenor.statussong.Data.APIClient;
import com.jaltenor.statussong.Data.APIInterface;
import com.jaltenor.statussong.Data.VideoList;
import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;
import com.jaltenor.statussong.Splash_Activity;
import com.wang.avi.AVLoadingIndicatorView;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import app.rating.RatingDialog;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The fragment is registered as the listener of each new sharedPlayer, so onPlayerStateChanged
 * drives the buffering spinner and auto-advance. It is removed from a player before that player is
 * released.
 */
public class VideoPlayerFragment extends Fragment implements Player.EventListener {



    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    /**
     * Adapter index of the item now playing. It is static, so it outlives this view: onCreateView
     * scrolls back to it and onPlayerStateChanged uses it to pick the next item when a video ends.
     */
    public static int currentPosition = 0;
    /**
     * Last page index computed from the scroll offset. Starting at -1 makes the first onScrolled
     * call, including the one RecyclerView makes after a layout, differ from it and so build a
     * player for page 0.
     */
    public int currentPage =-1;

    /**
     * Holder of the item bound to sharedPlayer. The lifecycle methods, stopPlayback and the
     * download task update its buttons, so it must be reassigned whenever the player moves to
     * another item.
     */
    public static VideoAdapter.VideoViewHolder currentHolder;
    public LinearLayoutManager layoutManager;
    /**
     * True while a page request is in flight, so the scroll listener does not start a second one.
     * It is cleared on success and in loadFailed.
     */
    public boolean loading = false;
    /**
     * Set once the page just loaded equals the server's page count; after that no more pages are
     * requested.
     */
    public boolean lastPageReached = false;
    /**
     * Number of the last page requested. It is raised before each request and lowered again when a
     * request fails, so the next try asks for the same page.
     */
    public int loadedPage = 0;


    /**
     * Becomes true once any page has filled the adapter. It decides whether a failure shows Retry
     * or passes quietly, and tells TokenTask whether to load a first or a later page.
     */
    public boolean firstLoadDone = false;

    public APIInterface apiService;
    public ProgressBar progressBar;
    public TextView tv_nodata;
    public Button btn_retry;
    public ImageView iv_back;

    public ImageView iv_swipe;

    /**
     * Static, so the swipe hint plays once per process rather than once per view.
     */
    public static boolean hintShown = false;

    /**
     * One player is shared by all items. A new instance is built on each page change and the
     * previous one is released first, so at most one video is decoded at a time.
     */
    @SuppressLint("StaticFieldLeak")
    public static SimpleExoPlayer sharedPlayer;

    public RelativeLayout ads_bottom;
    public com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd;
    public FrameLayout adPlaceholder;
    public FrameLayout tempLayout;

    public static int pendingShareMode = 0; // 0 = normal download, 1 = share, 2 = WhatsApp share
    /**
     * Holds only the list from the latest page response; the adapter keeps the whole feed in its
     * own videos list.
     */
    public List<VideoList.Datum> videoList = new ArrayList<>();

    // One-shot show-ad flag read by the download and share listeners; nothing sets it to true yet
    public static AdPrefs adPrefs = new AdPrefs();

    /**
     * Plain mutable holder with no persistence, shared through the static adPrefs field.
     */
    public static class AdPrefs {
        public boolean showAd = false;

        public boolean isShowAd() {
            return showAd;
        }

        public void setShowAd(boolean showAd) {
            this.showAd = showAd;
        }
    }

    /**
     * Static, so it can be called without this fragment instance. It only clears playWhenReady and
     * leaves the player prepared, so playback resumes from the same point.
     */
    public static void stopPlayback() {
        if (sharedPlayer != null) {
            sharedPlayer.setPlayWhenReady(false);

            // Update UI of current visible video
            if (currentHolder != null) {
                currentHolder.playbackButton.setVisibility(View.VISIBLE);
                currentHolder.playbackButton.setImageResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * Player.EventListener callbacks that the fragment does not need are left empty; only
     * onPlayerStateChanged acts on player events.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Toggles the playing item's spinner: it is shown while buffering and hidden once the
        // player is ready.
        if (playbackState == Player.STATE_BUFFERING) {
            currentHolder.progressView.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            currentHolder.progressView.setVisibility(View.GONE);
        }
        else if (playbackState == Player.STATE_ENDED) {
            Log.e("vvvv.....", "......nextplay..........pos :: " + currentPosition);
            // Auto-advance: when a video ends, the list smooth-scrolls one item down, which fires
            // onScrolled and builds a player for the next item. With 10 items last_pos is 9, so a
            // video ending at position 4 scrolls to 5, while one ending at 9 leaves the list where
            // it is.
            int last_pos = adapter.getItemCount() - 1;
            Log.e("vvvv.....", "......nextplay..........last_pos :: " + last_pos);

            if (last_pos != currentPosition) {
                recyclerView.smoothScrollToPosition(currentPosition + 1);
            }

        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

/////////////////////////////////   OnResume   //////////////////////////////////

    @Override
    public void onResume() {
        super.onResume();
        Log.e("vvvv.....", ".........onResume...........");
        if (sharedPlayer != null) {
            // Plays only when the main pager's current item is 2, otherwise keeps the player
            // paused. The play button is hidden while playing and shown with the play icon while
            // paused, the same as onScrolled does for a new player.
            if (MainActivity.pager.getCurrentItem() == 2) {
                sharedPlayer.setPlayWhenReady(true);  // ✅ Auto play
                if (currentHolder != null) {  // ✅ sync UI
                    currentHolder.playbackButton.setVisibility(View.GONE);
                    currentHolder.playbackButton.setImageResource(R.drawable.ic_pause);
                }
            } else {
                sharedPlayer.setPlayWhenReady(false);
                if (currentHolder != null) {
                    currentHolder.playbackButton.setVisibility(View.VISIBLE);
                    currentHolder.playbackButton.setImageResource(R.drawable.ic_play);
                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pause player and update holder UI
        if (sharedPlayer != null) {
            // Paused without releasing, so onResume can continue the same media from where it
            // stopped.
            sharedPlayer.setPlayWhenReady(false); // Always pause
            if (currentHolder != null) {
                currentHolder.playbackButton.setVisibility(View.VISIBLE);
                currentHolder.playbackButton.setImageResource(R.drawable.ic_play);
            }
        }
    }



    /////////////////////////////////   OnCreate   //////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_player_frg, container, false);

        // Retrofit service used by loadVideos, created again for each view.
        apiService = APIClient.getClient().create(APIInterface.class);

        progressBar = view.findViewById(R.id.rt_pro);
        tv_nodata = view.findViewById(R.id.tv_nodata);
        btn_retry = view.findViewById(R.id.btn_retry);
        recyclerView = view.findViewById(R.id.rv);
        iv_back = view.findViewById(R.id.iv_back);
        iv_swipe = view.findViewById(R.id.iv_swipe);
        // The back button, the no-data text and Retry start hidden; the branches below show the
        // ones the network state calls for.
        iv_back.setVisibility(View.GONE);
        tv_nodata.setVisibility(View.GONE);
        btn_retry.setVisibility(View.GONE);


        // Offline: nothing is requested, and the message plus Retry are shown instead of the feed.
        if (!isOnline()) {
            iv_swipe.setVisibility(View.GONE);
             btn_retry.setVisibility(View.VISIBLE);
             tv_nodata.setVisibility(View.VISIBLE);
            tv_nodata.setText(R.string.offline_check_your_internet);

        } else
        {
            // A token already held in MainActivity is reused. Otherwise TokenTask fetches one, and
            // its onPostExecute starts the first page load.
            if (MainActivity.apiToken != null) {
                loadVideos(true, MainActivity.apiToken);
            } else {
                 new TokenTask().execute();
            }

            btn_retry.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.GONE);
            if (!hintShown) {
                iv_swipe.setVisibility(View.VISIBLE);
                hintShown = true;

                // Swipe hint animation, repeated until the listener hides it
                Animation scaleAnimation = AnimationUtils.loadAnimation(MainActivity.instance, R.anim.slide_up);
                iv_swipe.startAnimation(scaleAnimation);
                scaleAnimation.setRepeatCount(Animation.INFINITE);
                scaleAnimation.setAnimationListener(new HideOnAnimationEndListener(this, iv_swipe));
            } else {
                iv_swipe.setVisibility(View.GONE);
            }
        }

        // Retry repeats the startup check. If still offline it shows the message again; if online
        // it shows the spinner and starts either the first page load or a token fetch, as
        // onCreateView does.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOnline()) {
                    progressBar.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                    tv_nodata.setVisibility(View.VISIBLE);
                    tv_nodata.setText(R.string.offline_check_your_internet);

                } else
                {
                    progressBar.setVisibility(View.VISIBLE);
                    btn_retry.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.GONE);
                    if (MainActivity.apiToken != null) {
                        loadVideos(true, MainActivity.apiToken);
                    } else {
                         new TokenTask().execute();
                    }
                }
            }
        });



        adPlaceholder = view.findViewById(R.id.fl_adplaceholder);
        tempLayout =  view.findViewById(R.id.lytTemp);

        NativeAdLayout nativeAdLayout = view.findViewById(R.id.native_ad_container);

        ads_bottom =  view.findViewById(R.id.ads_bottom);

        // The bottom ad slot is filled only when online. The loaded native ad goes to
        // GlNativeAdLoader and listener events go to GlAdListener, and both are given this
        // fragment.
        if (!isOnline())
        {
            tempLayout.setVisibility(View.GONE);
        } else
        {
            ads_bottom.setVisibility(View.VISIBLE);

            if (isAdded()) {
                AdLoader.Builder builder = new AdLoader.Builder(MainActivity.instance, Splash_Activity.smallNativeAdId);
                builder.forUnifiedNativeAd(new GlNativeAdLoader(this));
                AdLoader adLoader = builder.withAdListener(new GlAdListener(this)).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }



        Log.e("llll....", ".............modelList ::: "+ videoList.size());

        // PagerSnapHelper makes the list settle on one item after each fling. The page division in
        // onScrolled assumes that each item is as tall as the list.
        layoutManager = new LinearLayoutManager(MainActivity.instance, RecyclerView.VERTICAL, false); // vertical
        SnapHelper snapHelper = new PagerSnapHelper();


        recyclerView.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(recyclerView);

        adapter = new VideoAdapter(MainActivity.instance);

        recyclerView.setAdapter(adapter);
        // Goes back to the static currentPosition kept from an earlier view.
        recyclerView.scrollToPosition(currentPosition);

        // Reset for each new view, so paging can start again from this view's first load.
        loading = false;
        lastPageReached = false;

/////////////////////////////////   OnScrollListener   //////////////////////////////////

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log.e("vvvv.....", ".........initializePlayer...........newState ::: " + newState);
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // The page index is the scroll offset divided by the list height: a 1920-pixel
                // list at offset 3840 gives page 2. Only when this changes is the old player
                // released and a new one built, so small scrolls within one page leave playback
                // alone.
                int action = recyclerView.computeVerticalScrollOffset()/recyclerView.getHeight();
                if (action != currentPage) {
                    currentPage = action;


                    if (sharedPlayer != null) {
                        // The listener is removed before release so that the released player's
                        // callbacks never reach this fragment.
                        sharedPlayer.removeListener(VideoPlayerFragment.this);
                        sharedPlayer.release();
                    }


                    Log.e("vvvv.....", ".........onScrolled........currentPage..." + currentPage);
                    final int last_pos = currentPage;

                    // The first-load spinner, along with Retry and the message, is hidden once a
                    // page change is seen.
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                        btn_retry.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.GONE);

                    }

                    currentPosition = last_pos;
                    // The holder is null when the item at that index is not laid out yet. In that
                    // case no player is built until the page index changes again.
                    RecyclerView.ViewHolder holder = VideoPlayerFragment.this.recyclerView.findViewHolderForAdapterPosition(last_pos);
                    Log.e("vvvv.....", ".........initializePlayer...........last_pos ::: " + last_pos);
                    Log.e("vvvv.....", ".........initializePlayer...........holder ::: " + holder);

                    if (holder != null) {
                        VideoAdapter.VideoViewHolder cvh = (VideoAdapter.VideoViewHolder) holder;
                        currentHolder = cvh;

                        Log.e("vvvv.....", ".........initializePlayer...........cvh ::: " + cvh);
                        Log.e("vvvv.....", ".........initializePlayer...........cvh.getVideoUrl()" +
                                " ::: " + cvh.getVideoUrl());

                        // getVideoUrl turns a null path into the text "null", which is why the
                        // string check is needed. Only non-empty paths ending in .mp4 get a
                        // player.
                        if (cvh.getVideoUrl() != null  ) {
                            if (!cvh.getVideoUrl().equalsIgnoreCase("null") && !cvh.getVideoUrl().isEmpty() &&  cvh.getVideoUrl().endsWith(".mp4")  ) {
                                Log.e("vvvv.....", "......initializePlayer......22222...");

                                if (currentHolder != null) {

                                    // Uses the same name derivation as the download listener, so a
                                    // file saved for this title is found here. When it exists, the
                                    // download button is hidden and videoPath is pointed at the
                                    // local file, so that file is played instead of the stream.
                                    String fileTitle = VideoDownloadListener.fileNameFor(String.valueOf(cvh.titleView.getText()));

                                    File alrady_exit = new File(Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DOWNLOADS) + "/" + MainActivity.appFolderName + "/" + fileTitle);

                                    File action2 = alrady_exit;
                                    Log.e("vvvv....", "..11111......alrady_exit :::: " + action2);
                                    Log.e("vvvv....", "..11111......alrady_exit.exists() :::: " + action2.exists());

                                    if (action2.exists()) {
                                        cvh.downloadButton.setVisibility(View.GONE);
                                        cvh.progressView.setVisibility(View.GONE);
                                        cvh.videoPath = String.valueOf(action2);

                                    } else {
                                        // progressView is also shown here because it doubles as
                                        // the loading spinner until onPlayerStateChanged reports
                                        // STATE_READY.
                                        cvh.downloadButton.setVisibility(View.VISIBLE);
                                        cvh.progressView.setVisibility(View.VISIBLE);
                                    }

                                }
                                // Builds a fresh player with adaptive track selection. The default
                                // data source opens both http URLs and local file paths, so the
                                // same code plays streamed and downloaded videos.
                                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                                TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                                DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

                                sharedPlayer = ExoPlayerFactory.newSimpleInstance(MainActivity.instance, trackSelector);
                                cvh.playerView.setPlayer(sharedPlayer);

                                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                                DataSource.Factory dataSourceFactory
                                        = new DefaultDataSourceFactory(MainActivity.instance,
                                        Util.getUserAgent(getActivity(),
                                                getString(R.string.app_name)));


                                MediaSource videoSource =
                                        new ExtractorMediaSource.Factory(dataSourceFactory)
                                                .setExtractorsFactory(extractorsFactory).createMediaSource(Uri.parse(cvh.getVideoUrl()));


                                sharedPlayer.prepare(videoSource);

                                // Same pager check as onResume: a page change while another pager
                                // item is in front prepares the video but leaves it paused.
                                if (MainActivity.pager.getCurrentItem() == 2) {
                                    sharedPlayer.setPlayWhenReady(true);
                                    cvh.playbackButton.setVisibility(View.GONE);
                                    cvh.playbackButton.setImageResource(R.drawable.ic_pause);
                                } else {
                                    sharedPlayer.setPlayWhenReady(false);
                                    cvh.playbackButton.setVisibility(View.VISIBLE);
                                    cvh.playbackButton.setImageResource(R.drawable.ic_play);
                                }

                                // The listener is attached after prepare. VideoTouchListener
                                // receives the fragment and the holder to handle touches on the
                                // video surface.
                                sharedPlayer.addListener(VideoPlayerFragment.this);
                                cvh.playerView.setOnTouchListener(new VideoTouchListener(VideoPlayerFragment.this, cvh));
                            }
                        }
                    }
                }

                // Paging runs after every scroll. The next page is requested when at least 20
                // items are loaded, the last visible position is within 15 of the end, no request
                // is running and the last page is not yet reached. With 20 items, first visible 4
                // and 1 child, 4 + 1 = 5 >= 20 - 15, so the next page is requested.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                boolean canLoadMore = !loading && !lastPageReached;
                boolean atEnd = (visibleItemCount + firstVisibleItemPosition) >= (totalItemCount - 15);
                boolean firstItemVisible = firstVisibleItemPosition >= 0;
                boolean totalIsMoreThanVisible = totalItemCount >= 20;

                // Load the next page when the end of the list is near.
                boolean loadNextPage = firstItemVisible && atEnd && totalIsMoreThanVisible && canLoadMore;

                Log.e("llll.....", ".........2222....totalItemCount :: " + totalItemCount);
                Log.e("llll.....", ".........2222....pageSize :: 20") ;
                Log.e("llll.....", ".........2222....totalIsMoreThanVisible :: " + totalIsMoreThanVisible);

                if (!loadNextPage)
                    return;

                // Later pages reuse the token kept in MainActivity.apiToken.
                loadVideos(false, MainActivity.apiToken);
            }
        });

        return view;
    }

/////////////////////////////////   LoadVideos   //////////////////////////////////

    /** A page or its token could not be had: the page is asked for again by the next scroll, or by Retry while nothing is shown. */
    void loadFailed() {
        // Clearing loading lets the next onScrolled try again. The Retry views appear only while
        // the adapter has nothing to show.
        loading = false;
        if (!firstLoadDone) {
            progressBar.setVisibility(View.GONE);
            btn_retry.setVisibility(View.VISIBLE);
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("LogNotTimber")
    public void loadVideos(boolean isFirstPage,String apiToken) {

        // loadedPage is raised before the request, so the request asks for the next page number,
        // and failures undo the increment. After page 2 has loaded, page "3" is requested, and a
        // failure sets the counter back to 2.
        loading = true;
        loadedPage++;

        String pageText = String.valueOf(loadedPage);
        Log.e("llll.....", ".........Load_data...................mCurrentPage :: "+ pageText);

        // The token is passed with a "Bearer " prefix; the last argument "0" is passed as it
        // stands.
        String authToken="Bearer "+apiToken;

        apiService.doGetVideoList(authToken, String.valueOf(loadedPage), "0").enqueue(new Callback<VideoList>() {

            @Override
            public void onResponse(Call<VideoList> call, retrofit2.Response<VideoList> response) {

                Log.e("llll.....", ".................2222...........response :: "+ response);

                // Retrofit delivers these callbacks on the Android main thread, so the views below
                // can be touched directly.
                VideoList jsonResponse = response.body();

                Log.e("llll.....", "....videoList :: "+ jsonResponse);

                if (jsonResponse == null) {
                    // an error status has no body: the page failed as on a lost connection
                    onFailure(call, new IOException("Unexpected code " + response));
                    return;
                }

                Integer totalPages = jsonResponse.totalPages;
                      Log.e("llll.....", ".Load_data.......totalPages111 :: "+ totalPages);
                // A body without a page count is treated as a token problem. The page number is
                // rolled back and a fresh token fetched, and TokenTask then requests this page
                // again with the new token.
                if (totalPages == null) {
                    loadedPage--;
                    new TokenTask().execute();
                      Log.e("llll.....", ".Load_data..........................return.......................");
                    return;
                }



                Integer mRecordsPerPage = jsonResponse.recordsPerPage;
                Integer mTotal = jsonResponse.total;
                Integer mTotalPages = jsonResponse.totalPages;

                // The new page replaces this field. For the first page the adapter takes this same
                // list object; later pages are copied into the adapter's list.
                videoList = jsonResponse.data;
                String data = String.valueOf(mRecordsPerPage);
                String total = String.valueOf(mTotal);
                String Total_Pages = String.valueOf(mTotalPages);


                Log.e("llll.....", "....data :: "+ data + " Page  .....  " + total + " Total  .....  " + Total_Pages + " Total Pages" );
                    Log.e("llll.....", ".Load_data.......datumList :: "+ (videoList != null ? videoList.size() : 0));
                    Log.e("llll.....", ".Load_data.......isFirstPage :: "+ isFirstPage);

                // A body without data shows the Retry and no-data views.
                if (videoList == null) {
                    btn_retry.setVisibility(View.VISIBLE);
                    tv_nodata.setVisibility(View.VISIBLE);
                } else {
                    if (!isFirstPage) {

                        // Each page is shuffled before display, so the order within a page differs
                        // between loads while pages still arrive in server order.
                        Collections.shuffle(videoList);

                        // oldCount is read before addAll to give the insert start. With 20 items
                        // and 20 new ones, the notification inserts 20 items at 20, so existing
                        // holders and the playing video stay in place.
                        int oldCount = adapter.getItemCount();
                        adapter.videos.addAll(videoList);
                        adapter.notifyItemRangeInserted(oldCount, videoList.size());


                    } else {

                        // The first page replaces the list and redraws every item.
                        Collections.shuffle(videoList);
                        adapter.videos = videoList;

                        int m = adapter.videos.size();
                        Log.e("llll....", ".........list :: "+ m);
                        adapter.notifyDataSetChanged();
                    }

                        firstLoadDone = true;
                        loading = false;

                        // Both values come from this response: loadedPage 3 with totalPages 3 sets
                        // it true. mTotalPages cannot be null here because the same field was
                        // checked above.
                        lastPageReached = loadedPage == mTotalPages;

                }

            }

            @Override
            public void onFailure(Call<VideoList> call, Throwable t) {
                // The count is rolled back so the same page is requested next time, then
                // loadFailed handles the UI.
                call.cancel();
                Log.e("llll.....", "...Load_data...................call :: "+ call);
                Log.e("llll.....", ".......Load_data..................t :: "+ t);
                loadedPage--;
                loadFailed();
            }
        });
    }

    ///////////////////////////////////////   isOnline   ///////////////////////////////////////

    public boolean isOnline() {
        // True only when there is an active network that is connected; a null active network
        // counts as offline.
        ConnectivityManager cm = (ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

/////////////////////////////////// -----------ADAPTOR-----------  /////////////////////////////////////

    public class VideoAdapter extends RecyclerView.Adapter {

        /**
         * The whole feed. loadVideos replaces it for the first page and appends later pages, and
         * getItemCount reads its size.
         */
        public List<VideoList.Datum> videos = new ArrayList<>();
        /**
         * Public Downloads directory. Saved videos go to its MainActivity.appFolderName subfolder,
         * which is the same path checked in bind, scroll and post-download.
         */
        public File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        /**
         * videoUrl and fileName must be set before DownloadTask runs, because the task reads these
         * fields rather than its execute arguments.
         */
        public String videoUrl;

        public Context context;
        /**
         * Created in DownloadTask.onPreExecute and dismissed in onPostExecute.
         */
        public ProgressDialog progressDialog;
        public String fileName;

        public VideoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videoplayfrg, parent, false);
            return new VideoViewHolder(v);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {

            VideoViewHolder holder = (VideoViewHolder) viewHolder;
            VideoList.Datum video = videos.get(position);
            holder.titleView.setText(video.title);

            // A saved copy of this title takes the place of the remote URL, so a downloaded video
            // plays from storage.
            String fileName = VideoDownloadListener.fileNameFor(video.title);

            File alrady_exit = new File(downloadDir + "/" + MainActivity.appFolderName + "/" + fileName);
            File s = alrady_exit;
            Log.e("vvvv....", "........alrady_exit.exists() :::: " + s.exists());

            if (s.exists()) {
                holder.videoPath = String.valueOf(s);

            } else {
                holder.videoPath = video.video;
            }

            // The thumbnail is loaded asynchronously into thumbView.
            Glide.with(MainActivity.instance)
                    .load(video.thumb)
                    .into(holder.thumbView);

            // New listeners are made on each bind with this position and holder, so a recycled
            // holder acts on the item it now shows.
            holder.playbackButton.setOnClickListener(new PlayPauseClickListener(this,holder));
            holder.downloadButton.setOnClickListener(new VideoDownloadListener(this,position,holder));
            holder.shareButton.setOnClickListener(new VideoShareListener(this,position,holder));
            holder.whatsAppShareButton.setOnClickListener(new VideoWhatsAppShareListener(this,position,holder));
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        ///////////////////////////////////////// VideoViewHolder //////////////////////////////////////

        public class VideoViewHolder extends RecyclerView.ViewHolder {

            public String videoPath;
            public AVLoadingIndicatorView progressView;
            public PlayerView playerView;
            public final TextView titleView;
            public ImageView thumbView;
            public final ImageView playbackButton;
            public final ImageView downloadButton;

            public final ImageView shareButton;
            public final ImageView whatsAppShareButton;

            public VideoViewHolder(View view) {
                super(view);

                progressView = view.findViewById(R.id.progrress);
                playerView = view.findViewById(R.id.videoFullScreenPlayer);
                titleView = view.findViewById(R.id.tv);
                thumbView = view.findViewById(R.id.iv_pic);
                playbackButton = view.findViewById(R.id.img_playback);
                downloadButton = view.findViewById(R.id.iv_down);

                shareButton = view.findViewById(R.id.iv_share);
                whatsAppShareButton = view.findViewById(R.id.iv_wp_share);

            }

            public String getVideoUrl() {
                // The concatenation turns a null videoPath into the text "null", so the result is
                // never null, which is why callers compare it against "null".
                return  videoPath + "";
            }

        }

        ///////////////////////////////////////// WAP //////////////////////////////////////////

         public void shareToWhatsApp(String filePath) {
            // getPackageInfo throws NameNotFoundException when the package is absent, which sets
            // installed to false and leads to the toast below.
            boolean installed;
            try {
                context.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                installed = true;
            } catch (PackageManager.NameNotFoundException e1) {
                installed = false;
            }
            if(installed)
            {
                // The file is scanned first. The uri the scanner reports is put in EXTRA_STREAM,
                // and the intent is aimed at that one package.
                MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);

                         whatsappIntent.putExtra(Intent.EXTRA_TEXT,context.getResources().getString(R.string.share_msg)+"\n"+context.getResources().getString(R.string.share_msg2)+"\n\nhttps://play.google.com/store/apps/details?id="+context.getPackageName());

                         whatsappIntent.putExtra(Intent.EXTRA_SUBJECT,context.getResources().getString(R.string.app_name));


                        whatsappIntent.setType("text/plain");
                        whatsappIntent.setType("video/*");


                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        whatsappIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                         try {
                            context.startActivity(whatsappIntent);
                        } catch (ActivityNotFoundException ex) {
                             // Reached when no activity in that package accepts the intent.
                             Toast.makeText(context,"whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            else {
                Toast.makeText(context.getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG).show();
            }
        }


        ///////////////////////////////////////// shareVideo //////////////////////////////////////

         public void shareVideo(String filePath) {
            File file = new File(filePath);
            Uri uri;
            // Above API 23 the file is shared through FileProvider with authority packageName +
            // ".provider", which must match a provider the app declares. On 23 and below a plain
            // file uri is used.
            if (Build.VERSION.SDK_INT > 23) {
                uri = FileProvider.getUriForFile(context,context.getPackageName()+".provider", file);
            } else {
                uri = Uri.parse("file://" + filePath);
            }
            Log.e("llll....", "......uri ::: " + uri);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);

             shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_msg)+"\n"+
                    context.getResources().getString(R.string.share_msg2) + "\n\n" + "https://play.google.com/store/apps/details?id="+context.getPackageName());
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));;

            shareIntent.setType("text/plain");
            // As in shareToWhatsApp, the second setType wins, so the type is video/mp4.
            shareIntent.setType("video/mp4");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            // Provide title to create a chooser
            String title = "Share Video";

            // Create and show the chooser intent
            Intent chooser = Intent.createChooser(shareIntent, title);
            // Shows the system chooser so the user picks the receiving app.
            context.startActivity(chooser);
        }


        /////////////////////////////////////   AsyncDownLoad   //////////////////////////////////////

        @SuppressLint("StaticFieldLeak")
        public class DownloadTask extends AsyncTask<String, String, Object> {

            /**
             * Full target path, kept on the task so it can be logged after a failure.
             */
            public String downloadPath;

            @Override
            public String doInBackground(String... f_url) {

                int count;
                try {
                    // Uses the adapter's videoUrl and fileName, so those must be set before
                    // execute; the varargs are not used.
                    URL url = new URL(videoUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();
                    int lengthOfFile = connection.getContentLength();

                    // The canonical-path check rejects names that would resolve outside the app
                    // folder. For "../x.mp4" the path resolves into Downloads itself, fails the
                    // prefix test and ends as a failed download.
                    downloadPath = downloadDir + "/" + MainActivity.appFolderName + "/" + fileName;
                    File outputFile = new File(downloadPath);
                    File baseDir = new File(downloadDir + "/" + MainActivity.appFolderName);
                    if (!outputFile.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                        connection.disconnect();
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    try (FileOutputStream output = new FileOutputStream(outputFile);
                         InputStream input = connection.getInputStream()) {
                        byte data[] = new byte[1024];

                        long total = 0;
                        // Copies in 1 KB chunks and reports a percentage of the length the server
                        // gave: 512000 of 1024000 bytes gives (512000 * 100) / 1024000 = 50. total
                        // is a long, so total * 100 does not overflow for large files.
                        while ((count = input.read(data)) > 0) {
                            total += count;
                            publishProgress("" + (int) ((total * 100) / lengthOfFile));
                            output.write(data, 0, count);
                        }
                    } catch (IOException e1) {
                        // a part of the video is no download: the saved checks would take it for one
                        outputFile.delete();
                        throw e1;
                    }
                    return downloadPath;
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (ProtocolException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                Log.e("vvvv....", "........dow_path............dow_path :: " + downloadPath);

                return null;
            }

            @Override
            public void onProgressUpdate(String... progress) {
                // Progress arrives as text and is parsed back to the 0–100 value the dialog
                // expects.
                progressDialog.setProgress(Integer.parseInt(progress[0]));
            }


            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // A horizontal dialog with a maximum of 100 that cannot be cancelled, so the user
                // waits for the download to end.
                progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
                progressDialog.setMessage("Downloading file…");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onPostExecute(Object unused) {

                String path = (String) unused;
                Log.e("vvvv....", "........dow_path............unused :: " + unused);

                if (path == null) {
                    // the download failed: nothing is saved or shared, and the pending share is dropped
                    pendingShareMode = 0;
                    progressDialog.dismiss();
                    Toast.makeText(context,"Video Download Failed",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The saved file is passed to the media scanner, and the result goes to
                // MediaScanListener.
                MediaScannerConnection.scanFile(context, new String[]{path}, null,
                        new MediaScanListener(VideoAdapter.this));

                // Rechecks the saved file for the holder now playing and hides its download button
                // once a file for its title exists.
                if (currentHolder != null) {

                    String fileTitle = VideoDownloadListener.fileNameFor(String.valueOf(currentHolder.titleView.getText()));

                    File alrady_exit = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS) + "/" + MainActivity.appFolderName + "/" + fileTitle);

                    File file = alrady_exit;
                    Log.e("vvvv....", "down..11111......alrady_exit :::: " + file);
                    Log.e("vvvv....", "down..11111......alrady_exit.exists() :::: " + file.exists());

                    if (file.exists()) {
                        currentHolder.downloadButton.setVisibility(View.GONE);
                    } else {
                        currentHolder.downloadButton.setVisibility(View.VISIBLE);
                    }
                }


                progressDialog.dismiss();
                Toast.makeText(context,"Video Download Successfully",Toast.LENGTH_SHORT).show();


                // 1 = Share, 2 = WhatsApp Share, 0 = Download only (default)
                if (pendingShareMode == 1) {
                    // The mode is reset before sharing so that a later plain download does not
                    // share again.
                    pendingShareMode = 0;
                    shareVideo(path);
                }
                else if (pendingShareMode == 2) {
                    pendingShareMode = 0;
                    shareToWhatsApp(path);
                }
                else
                {
                    // 👍 Show rating dialog after download completes
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    Log.e("hhhh......", ".......act......rate.......ccccc..........openrate :: " + MainActivity.started);
                    // The rating prompt follows a plain download only when it has not been shown
                    // this session, the random draw is 0 (nextInt(2) gives 0 or 1, so about half
                    // the time) and the "firsttime" preference is below 1.
                    if (!MainActivity.started) {
                        int i = new Random().nextInt(2) + 0;
                        Log.e("hhhh......", ".......act......rate.......ccccc..........random :: " + i);
                        int first = preferences.getInt("firsttime", 0);
                        Log.e("hhhh......", ".......act......rate.......ccccc..........firsttime :: " + first);
                        if (i == 0 && first < 1) {
                            // Show the dialog once
                            RatingDialog ratingDialog = new RatingDialog(context);
                            ratingDialog.show();
                            MainActivity.started = true; // Mark dialog as shown for the current app session
                        }
                    }
                }

            }
        }

    }


/////////////////////////////////// -----------ADAPTOR-END-----------  /////////////////////////////////////

    ///////////////////////////////////////  TokenTask  ///////////////////////////////////////

    public  class TokenTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Object doInBackground(Object[] params) {

            // Posts an empty form to the API base URL plus "tokan" on a background thread. It
            // returns the body text, or null on any I/O failure or non-success status.
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(APIClient.baseUrl() + "tokan");


            builder.post(
                    new FormBody.Builder().build());

            okhttp3.Call call = client.newCall(builder.build());


            try {
                Response response = call.execute();

                Log.e("oooooooooooooo", "doInBackground: " + response);
                Log.e("oooooooooooooo", "doInBackground: " + response.body());

                // A non-success response is closed and turned into the IOException path, so
                // onPostExecute receives null.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException(
                            "Unexpected code " + response);
                }

                 return response.body().string();

            } catch (IOException e) {
                e.printStackTrace();
                return null;

            }
        }


        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            // Runs on the main thread. It reads the "token" field into MainActivity.apiToken,
            // which every later loadVideos call sends; a body that is not JSON or lacks "token"
            // throws JSONException and falls through to loadFailed.
            String response = (String) result;
            Log.e("TAG", "doInBackground ::: "+ (response != null));
            if (response != null ) {
                try {
                    Log.e("oooooooooooooo", "try ::::  ");
                    JSONObject jsonObject = new JSONObject(response);
                    MainActivity.apiToken = jsonObject.getString("token");
                    Log.e("oooooooooooooo", "VS_API ::::  " + (MainActivity.apiToken != null));

                        // Before any page has loaded, the first page is requested and replaces the
                        // list; otherwise the next page is appended. loadedPage was rolled back
                        // earlier, so the same page number is requested again.
                        if (!firstLoadDone) {
                            loadVideos(true, MainActivity.apiToken);
                        } else {
                            loadVideos(false, MainActivity.apiToken);
                        }
                        return;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // no token: the page waiting for it failed
            loadFailed();
        }

    }


}
