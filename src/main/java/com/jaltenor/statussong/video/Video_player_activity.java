/*
 * Shows a list of videos as full-screen pages in a vertical, snapping RecyclerView, playing only
 * the page on screen, and lets the user save, download and share the current video. onCreate reads
 * the list and the start index from the intent, then scrolls there. From then on the scroll
 * listener releases the old player and builds a new one each time the page index changes, and
 * stores that page's views in fields that the other methods use. Player state callbacks drive the
 * buffering spinner and move on to the next page. saveVideo and VideoDownloadTask both end in the
 * same branch, where the static share_status chooses between sharing and a possible rating prompt.
 */
package com.jaltenor.statussong.video;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.videoplayer.VideoAdapter;
import app.rating.RatingDialog;
import app.videoplayer.NativeAdLoadedListener;
import app.videoplayer.AdErrorListener;
import app.videoplayer.PlayerTouchListener;
import app.videoplayer.MediaScanListener;

import com.facebook.ads.NativeAdLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jaltenor.statussong.Data.VideoList;
import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;
import com.jaltenor.statussong.Splash_Activity;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Full-screen vertical pager of videos. The list comes from the JSON saved under "MyObject" in the
 * "yourPrefsKey" preferences, and one player serves the page currently on screen. The overrides
 * near the end of the class are the Player.EventListener callbacks.
 */
public class Video_player_activity extends AppCompatActivity implements Player.EventListener {
    /**
     * Folder root used both for the saved-file check in the scroll listener and for the download
     * target; saveVideo builds the same Downloads path on its own.
     */
    public File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    /**
     * Player for the page now on screen. It is null until the first page is bound, and it is
     * replaced, with the old one released, each time the page index changes.
     */
    public SimpleExoPlayer player;
    public RecyclerView recylerView;
    /**
     * Holds the VideoList.Datum items parsed from the preferences JSON, as a raw list, so each
     * item is cast back when it is read.
     */
    public ArrayList _videoModelArrayList;
    public VideoAdapter adapter;
    /**
     * Set from the "down" extra. A value of 1 makes the saved-file check look for the title plus
     * ".mp4"; any other value makes it look for the last path segment of the video URL. It is
     * static, so it outlives this instance.
     */
    public static int downloadFlag;
    /**
     * Static, so once swipeupAnimation has run it stays true for the rest of the process, and
     * later opens of this screen skip the swipe hint.
     */
    public static boolean show_swipe;
    public LinearLayoutManager layoutManager;
    /**
     * playPause and imv_down point into the page that is bound now, and they are reassigned each
     * time a new player is bound.
     */
    public ImageView imv_back, playPause, imv_down;
    public ProgressDialog progressDialog;
    /**
     * Spinner inside the current page, shown while the player buffers.
     */
    public AVLoadingIndicatorView progrress;
    /**
     * Index of the page now bound. Starting at -1 makes the first onScrolled call count as a
     * change, which binds the first page.
     */
    public int pos = -1;
    public PowerManager.WakeLock wakeLock;
    public ImageView iv_swipe;
    public UnifiedNativeAd nativeAd;
    public FrameLayout adPlaceholder;
    public FrameLayout lytTemp;
    public RelativeLayout ads_bottom;
    /**
     * Static share request read after a save or download. 1 shares through the system chooser, 2
     * shares to WhatsApp, and 0 means no share. It is set back to 0 once used or when the save or
     * download fails.
     */
    public static int share_status = 0;
    /**
     * Starts as the "pos" extra, then follows the bound page, and is used to find that page's
     * view.
     */
    public int startVideo = 0;

    /**
     * Builds the pager and the ad area. Playback does not start here; it starts in the scroll
     * listener once the layout has reached startVideo.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);

        PlayerView mExoPlayerView = findViewById(R.id.exoplayerView);
        recylerView = findViewById(R.id.recylerview);
        imv_back = findViewById(R.id.iv_back);
        iv_swipe = findViewById(R.id.iv_swipe);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A dim wake lock keeps the screen from sleeping while videos play. ON_AFTER_RELEASE
        // resets the user-activity timer on release, so the screen does not go dark at once.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");
        wakeLock.acquire();

        // The swipe hint appears only on the first open in the process, because swipeupAnimation
        // sets the static flag.
        if (show_swipe != true) {
            iv_swipe.setVisibility(View.VISIBLE);
            swipeupAnimation(iv_swipe);
        } else {
            iv_swipe.setVisibility(View.GONE);
        }
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds VideoList.Datum
        // objects rather than plain maps.
        Type type = new TypeToken<List<VideoList.Datum>>() {
        }.getType();

        SharedPreferences sharedPrefs = getSharedPreferences("yourPrefsKey", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPrefs.getString("MyObject", "");
        boolean isConnected = true;
        Object fromJson = gson.fromJson(json, type);
        // For a List type Gson builds an ArrayList, which this cast depends on.
        this._videoModelArrayList = ((ArrayList) fromJson);

        // The "pos" extra picks the first page to show (default 0), and the "down" extra picks the
        // file naming used by the saved check.
        startVideo = getIntent().getIntExtra("pos", 0);
        downloadFlag = getIntent().getIntExtra("down", 0);

        // vertical, not reversed
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recylerView.setLayoutManager(layoutManager);
        recylerView.setHasFixedSize(false);
        // PagerSnapHelper makes each swipe settle on one whole item, so the scroll offset lands on
        // whole multiples of the page height, which the index math in onScrolled relies on.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recylerView);

        getIntent().getBooleanExtra("downloadshow", false);

        // The ItemHandler wraps this activity so the adapter's item listeners can reach it.
        adapter = new VideoAdapter(this, _videoModelArrayList, new ItemHandler(this));
        // turns on stable ids for the adapter
        adapter.setHasStableIds(true);
        recylerView.setAdapter(adapter);

        recylerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                Log.e("hhhhhhhhh....count.", ".........count...0");
                Log.e("hhhhhhhhh.....", ".........oncreate..show_swipe..." + "");
                // Treats each page as one RecyclerView height tall. With a height of 1920, an
                // offset of 3840 gives page 2, while 2900 still gives page 1. Swiping forward
                // therefore changes the index only when the next page is fully in place.
                int newPos = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                // Only a new index rebuilds the player, so the many onScrolled calls during one
                // swipe cost no more than this division.
                if (newPos != pos) {
                    pos = newPos;
                    // The old player loses this listener before it is released, so none of its
                    // state callbacks reach the spinner or the auto-advance logic meant for the
                    // new page.
                    if (player != null) {
                        player.removeListener(Video_player_activity.this);
                        player.release();
                    }
                    startVideo = pos;
                    final VideoList.Datum get_Set = (VideoList.Datum) _videoModelArrayList.get(pos);
                    // This local shadows the player field, which keeps pointing at the released
                    // player until the assignment below.
                    SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(Video_player_activity.this, new DefaultTrackSelector());
                    DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(Video_player_activity.this, Util.getUserAgent(Video_player_activity.this, "Origin"));
                    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                    extractorsFactory.setMp4ExtractorFlags(1);
                    MediaSource mediaSource = new ExtractorMediaSource.Factory(mediaDataSourceFactory).setExtractorsFactory(extractorsFactory).createMediaSource(Uri.parse(get_Set.video));
                    Log.e("hhhhhhhhhhhhhh", "ome_Get_Set.getFilePath(::::" + get_Set.video);
                    player.prepare(mediaSource);
                    adapter.notifyDataSetChanged();
                    player.addListener(Video_player_activity.this);
                    // startVideo now equals pos, so this is the view of the page whose video was
                    // just prepared.
                    final View v = layoutManager.findViewByPosition(startVideo);
                    PlayerView mExoPlayerView = v.findViewById(R.id.exoplayerView);
                    mExoPlayerView.setPlayer(player);
                    // The built-in controls are off; taps on the video go to PlayerTouchListener
                    // instead.
                    mExoPlayerView.setUseController(false);
                    playPause = v.findViewById(R.id.playpause);
                    imv_down = v.findViewById(R.id.iv_down);
                    progrress = v.findViewById(R.id.progrress);
                    // Playback starts as soon as the source has buffered enough.
                    player.setPlayWhenReady(true);
                    Video_player_activity.this.player = player;
                    mExoPlayerView.setOnTouchListener(new PlayerTouchListener(Video_player_activity.this));

                    if (player.isPlaying()) {
                        playPause.setImageResource(R.drawable.ic_pause);
                    }

                    // This must match the path VideoDownloadTask writes to, which is the folder
                    // plus fileName plus ".mp4". The title must therefore be passed as the task's
                    // fileName.
                    // In modes 2 and 3 the file in the folder keeps the video file's own name, extension included.
                    boolean alrady_exit = new File(downloadDir + "/" + MainActivity.appFolderName + "/" + (downloadFlag == 1 ? get_Set.title + ".mp4" : new File(get_Set.video).getName())).exists();
                    Log.e("vvvv....", "..ACT..onb....alrady_exit.exists() :::: " + alrady_exit);
                    // The download button is hidden once the file is already in the folder.
                    if (alrady_exit) {
                        imv_down.setVisibility(View.GONE);
                    } else {
                        imv_down.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Puts the start page at the top. The layout pass that follows fires onScrolled, which
        // binds and plays that page.
        recylerView.scrollToPosition(startVideo);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        imv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        lytTemp = findViewById(R.id.lytTemp);

        NativeAdLayout nativeAdView = findViewById(R.id.native_ad_container);
        ads_bottom = findViewById(R.id.ads_bottom);
        // With no active network, or one that is not connected, no ad is requested and the ad area
        // is hidden.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            isConnected = false;
        }

        if (isConnected) {
            ads_bottom.setVisibility(View.VISIBLE);
            // Requests one native ad using the id from Splash_Activity. NativeAdLoadedListener
            // receives the ad and AdErrorListener receives failures.
            AdLoader.Builder builder = new AdLoader.Builder(this, Splash_Activity.smallNativeAdId);
            builder.forUnifiedNativeAd(new NativeAdLoadedListener(Video_player_activity.this));
            AdLoader adLoader = builder.withAdListener(new AdErrorListener(Video_player_activity.this)).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            lytTemp.setVisibility(View.GONE);
        }

        int randomNum = (new Random().nextInt(2) + 0);
        Log.d("i----", "video play ---" + randomNum);
    }

    /**
     * Sets the static flag so the hint shows only once per process, then plays slide_up on the
     * view in a repeating loop.
     */
    public void swipeupAnimation(final View view) {
        this.show_swipe = true;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        view.startAnimation(animation);
        animation.setRepeatCount(Animation.INFINITE);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // Hides the hint view once the animation ends.
            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("vvvv.....", ".........oncreate........show_swipe..." + "" + show_swipe);
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Offers the file at file1 through the system chooser as video/mp4, with the app's share text,
     * a store link and the app name as subject.
     */
    public void shareVideo(String file1) {
        File imageFile = new File(file1);
        Uri photoURI;
        if (Build.VERSION.SDK_INT > 23) {
            photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile);
        } else {
            photoURI = Uri.parse("file://" + file1);
        }
        Log.e("llll....", "......uri ::: " + photoURI);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg) + "\n" + getResources().getString(R.string.share_msg2) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        shareIntent.setType("text/plain");
        // This second setType replaces the first, so the intent's type is video/mp4.
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }

    /**
     * Copies file1 to file2, creating parent folders as needed, and broadcasts a media scan so the
     * copy shows up in galleries. Errors from the copy itself are printed here, the channels
     * closed, and rethrown to the caller.
     */
    public void copyFile(File file1, File file2, Activity act) throws IOException {

        Log.e("kkkkkk.......", ".....video_copyFile.....file :" + file1 + "\n....file2 : " + file2);

        // Parent folders are made first, because FileOutputStream cannot create missing folders.
        if (!file2.getParentFile().exists()) {
            file2.getParentFile().mkdirs();
        }
        if (!file2.exists()) {
            file2.createNewFile();
        }
        FileChannel inputChannel = new FileInputStream(file1).getChannel();
        try {
            FileChannel outputChannel = new FileOutputStream(file2).getChannel();
            try {
                // Copies file1.length() bytes starting at position 0, which is the whole source
                // file.
                outputChannel.transferFrom(inputChannel, 0, file1.length());
                // The scan broadcast adds the new file to the media store, so gallery apps list
                // it.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = new File(String.valueOf(file2));
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                act.sendBroadcast(mediaScanIntent);
                if (inputChannel != null) {
                    inputChannel.close();
                }
                outputChannel.close();
            } catch (Exception e) {
                e.printStackTrace();
                outputChannel.close();
                throw e;
            }
        } catch (Exception e) {
            e.printStackTrace();
            inputChannel.close();
            throw e;
        }
    }

    /**
     * Copies a local video into Downloads/appFolderName under its own file name, unless a file
     * with that name is already there. After a successful copy it runs the share-or-rate branch.
     */
    public void saveVideo(String file) {
        final File[] file1 = {new File(file)};
        String file_path = file1[0].toString();
        String file_name = file1[0].getName().toString();
        file1[0] = new File(file_path);
        // This is the same path the scroll listener checks when downloadFlag is not 1, so a saved
        // file also hides the download button for that page.
        final File destFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "" + File.separator + MainActivity.appFolderName + "" + File.separator + file_name + "");
        // If the file already exists, nothing is copied and share_status is left as it is.
        if (destFile.exists()) {
            final Toast toast = Toast.makeText(Video_player_activity.this, "File Alrady Exits.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        } else {
            try {
                copyFile(file1[0], new File(destFile.getPath()), Video_player_activity.this);
                Log.e("kkkkkk.......", ".....video..save.....");
                final Toast toast = Toast.makeText(Video_player_activity.this, "Video Saved Successfully", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                // imv_down is the button of the page bound now.
                imv_down.setVisibility(View.GONE);
                // share_status is reset before sharing, so a later save or download does not share
                // again without a new request.
                if (share_status == 1) {
                    share_status = 0;
                    shareVideo(destFile.getPath());
                } else if (share_status == 2) {
                    share_status = 0;
                    shareToWhatsApp(destFile.getPath());
                } else {
                    // The rating prompt shows only when all of these hold: MainActivity.started is
                    // false, nextInt(2) returns 0 (one chance in two), and the "firsttime"
                    // preference is below 1, where a missing value counts as 0. Showing it sets
                    // MainActivity.started, so it won't show again while that static flag stays
                    // true.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Video_player_activity.this);
                    boolean openrate = MainActivity.started;
                    Log.e("hhhh......", ".......act......rate.......ccccc..........openrate :: " + openrate);
                    if (openrate != true) {
                        int randomNum = (new Random().nextInt(2) + 0);
                        Log.e("hhhh......", ".......act......rate.......ccccc..........random :: " + randomNum);
                        Log.e("hhhh......", ".......act......rate.......ccccc..........firsttime :: " + preferences.getInt("firsttime", 0));
                        if (randomNum == 0 && preferences.getInt("firsttime", 0) < 1) {
                            RatingDialog ratingDialog = new RatingDialog(Video_player_activity.this);
                            ratingDialog.show();
                            openrate = true;
                            MainActivity.started = openrate;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // a failed copy is no saved video: the copy made so far goes, and so does the pending share
                destFile.delete();
                share_status = 0;
                Toast.makeText(Video_player_activity.this, "Video Save Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Releases the player and clears the field, so stopPlayback and onRestart skip it once the
     * screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // held since onCreate on the first resume, taken again after each pause
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // the screen need not stay on while this screen is not in front
        wakeLock.release();
        // The player is paused rather than released, so onRestart can resume the same player at
        // the same position.
        if (player != null) {
            player.setPlayWhenReady(false);
            playPause.setVisibility(View.VISIBLE);
            playPause.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * onRestart only runs after the screen was stopped, so a pause without a stop leaves the video
     * paused until the user resumes it.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (player != null) {
            player.setPlayWhenReady(true);
            playPause.setImageResource(R.drawable.ic_pause);
        }
    }

    /**
     * A static helper for code that only holds a reference to the activity. It pauses the current
     * player and shows the play icon, but does not release anything.
     */
    public static void stopPlayback(Video_player_activity VideoPlayerActivity) {
        if (VideoPlayerActivity.player != null) {
            VideoPlayerActivity.player.setPlayWhenReady(false);
            VideoPlayerActivity.playPause.setVisibility(View.VISIBLE);
            VideoPlayerActivity.playPause.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * Here i is the playback state. Only the current player has this listener, so the states
     * always refer to the page at pos.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int i) {
        switch (i) {
            case Player.STATE_BUFFERING:
                // progrress is the spinner of the page bound now.
                progrress.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                progrress.setVisibility(View.GONE);
                break;
            // The video ended. For example, with 5 items last_pos is 4: an end at pos 2
            // smooth-scrolls to page 3, whose onScrolled binds a new player, while an end at pos 4
            // closes the screen.
            case Player.STATE_ENDED:
                Log.e("vvvv.....", "......nextplay..........pos :: " + pos);
                int last_pos = adapter.getItemCount() - 1;
                Log.e("vvvv.....", "......nextplay..........last_pos :: " + last_pos);
                if (last_pos != pos) {
                    recylerView.smoothScrollToPosition(pos + 1);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    /**
     * Playback errors are only logged; the page stays as it is.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e("hhhhhhhhhhhhh", "error::::::::::::" + error);
    }

    /**
     * Shares the file at pathofImage straight to WhatsApp if that package is installed; otherwise
     * it shows a toast.
     */
    public void shareToWhatsApp(String pathofImage) {
        boolean isAppInstalled = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which the
            // catch turns into false.
            getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }

        if (isAppInstalled) {
            String[] strings = {pathofImage};
            // The file is scanned first because the callback provides the media store content Uri,
            // and that Uri is what goes into EXTRA_STREAM.
            MediaScannerConnection.scanFile(this, strings,
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg) + "\n" + getResources().getString(R.string.share_msg2) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            shareIntent.setType("text/plain");
                            shareIntent.setType("video/*");
                            // setPackage limits the intent to WhatsApp. If it has no matching
                            // activity, startActivity throws the exception caught below.
                            shareIntent.setPackage("com.whatsapp");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            // FLAG_ACTIVITY_NEW_DOCUMENT opens the share as its own document task
                            // in the recent apps list.
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            try {
                                startActivity(shareIntent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(Video_player_activity.this, "whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(this, "WhatsApp is not currently installed on your phone",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Downloads url to Downloads/appFolderName/fileName.mp4 with a percent dialog, then follows
     * the same share or rating steps as saveVideo. Returns null if it fails, leaving no file behind.
     */
    public class VideoDownloadTask extends AsyncTask<String, String, String> {
        /**
         * dow_path is set only after the target passes the folder check. It is null after a
         * failure and is the value handed to onPostExecute.
         */
        public String url, fileName, dow_path;

        public VideoDownloadTask(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        /**
         * Runs off the UI thread and ignores its arguments; the URL and name come from the
         * constructor.
         */
        @Override
        public String doInBackground(String... str) {
            try {
                URL url = new URL(this.url);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                int length = connection.getContentLength();
                Log.e("lllll.....", "......%%%...........fileName ::: " + fileName);
                // The given name gets ".mp4" added, so the name Song becomes
                // Downloads/appFolderName/Song.mp4.
                String targetPath = downloadDir + "/" + MainActivity.appFolderName + "/" + fileName + ".mp4";
                String basePath = new File(downloadDir + "/" + MainActivity.appFolderName).getCanonicalPath();
                // Canonical paths resolve ".." and links, so a name such as ../../x that would
                // land outside the app folder is refused before anything is written. Adding the
                // separator stops a sibling folder whose name merely starts with the folder name
                // from passing.
                if (!new File(targetPath).getCanonicalPath().startsWith(basePath + File.separator)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                dow_path = targetPath;
                Log.e("lllll.....", "......%%%...........dow_path ::: " + dow_path);
                // try-with-resources closes both streams, on success and on failure alike.
                try (FileOutputStream output = new FileOutputStream(new File(dow_path));
                     InputStream input = connection.getInputStream()) {
                    byte data[] = new byte[1024];

                    long total = 0;
                    int count;
                    // read returns -1 at the end of the stream, which ends the loop.
                    while ((count = input.read(data)) > 0) {
                        total += count;
                        // For example, 512000 bytes received of a 1024000-byte length publishes
                        // "50", which onProgressUpdate parses back into the dialog's 0 to 100
                        // range. The multiply is done on a long, so large files do not overflow.
                        publishProgress("" + (int) ((total * 100) / length));
                        output.write(data, 0, count);
                    }
                }
            } catch (Exception e) {
                Log.e("vvvv......", e.getMessage());
                // a part of the video is no download: the saved check would take it for one
                if (dow_path != null) {
                    new File(dow_path).delete();
                }
                dow_path = null;
            }
            return dow_path;
        }

        /**
         * Runs on the UI thread before the background work starts. The dialog cannot be cancelled,
         * so it blocks the screen until onPostExecute dismisses it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Video_player_activity.this, R.style.MyAlertDialogStyle);
            progressDialog.setMessage("Downloading file\u2026");
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Runs on the UI thread with the percent string published by doInBackground.
         */
        @Override
        public void onProgressUpdate(String... progress) {
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Runs on the UI thread with the path returned by doInBackground, or with null after a
         * failure.
         */
        @Override
        public void onPostExecute(String path) {
            Log.e("vvvv....", "........dow_path............unused :: " + path);
            if (path == null) {
                // the download failed: nothing is saved or shared, and the pending share is dropped
                share_status = 0;
                progressDialog.dismiss();
                Toast.makeText(Video_player_activity.this, "Video Download Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // The scan adds the download to the media store, and MediaScanListener gets the
            // result.
            MediaScannerConnection.scanFile(Video_player_activity.this, new String[]{path}, null, new MediaScanListener(Video_player_activity.this));
            imv_down.setVisibility(View.GONE);
            progressDialog.dismiss();
            Toast.makeText(Video_player_activity.this, "Video Download Successfully", Toast.LENGTH_SHORT).show();
            // The same share-or-rate branch as in saveVideo: a pending share is used and reset,
            // otherwise the rating prompt may show.
            if (share_status == 1) {
                share_status = 0;
                shareVideo(path);
            } else if (share_status == 2) {
                share_status = 0;
                shareToWhatsApp(path);
            } else {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Video_player_activity.this);
                boolean openrate = MainActivity.started;
                Log.e("hhhh......", ".......act......rate.......ccccc..........openrate :: " + openrate);
                if (openrate != true) {
                    int randomNum = (new Random().nextInt(2) + 0);
                    Log.e("hhhh......", ".......act......rate.......ccccc..........random :: " + randomNum);
                    Log.e("hhhh......", ".......act......rate.......ccccc..........firsttime :: " + preferences.getInt("firsttime", 0));
                    if (randomNum == 0 && preferences.getInt("firsttime", 0) < 1) {
                        RatingDialog ratingDialog = new RatingDialog(Video_player_activity.this);
                        ratingDialog.show();
                        openrate = true;
                        MainActivity.started = openrate;
                    }
                }
            }
        }
    }

    /**
     * The listener handed to the adapter. The item click listeners in app.videoplayer cast it back
     * to reach this activity.
     */
    public static class ItemHandler implements VideoAdapter.VideoItemListener {
        /**
         * Holds the activity for as long as the adapter keeps this handler.
         */
        public final Video_player_activity activity;

        public ItemHandler(Video_player_activity activity) {
            this.activity = activity;
        }
    }
}
