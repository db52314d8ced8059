/*
 * Main screen. onCreate asks for storage permission, creates the download folders and then builds
 * a five-page ViewPager with a bottom tab bar. When a network is available, TokenTask first
 * fetches an API token and builds the pager only when it finishes; otherwise the pager is built at
 * once. Page changes highlight the matching tab and pause or resume the shared video player. Tab
 * clicks move the pager only while storage permission is held. The instance, pager and folder
 * names are static, so they can be reached without a reference to the activity.
 */
package com.jaltenor.statussong;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdHelper;
import app.thank.MainPermissionListener;
import app.thank.SettingsFragment;
import app.thank.VideoPlayerFragment;
import app.ads.picture.MediaTabsFragment;
import app.ads.video.HomeFragment;
import app.gallery.WallpaperAndDownloadFragment;

import com.jaltenor.statussong.Data.APIClient;
import com.jaltenor.statussong.Data.APIInterface;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read only in onResume: a value of 1 makes the next resume re-run the permission check, and
     * the value is reset to 0 either way.
     */
    public static int permissionState = 0;
    public APIInterface apiService;
    public static MainActivity instance;
    public static ViewPager pager;
    /**
     * apiToken stays null until TokenTask parses a "token" field. It stays null when offline,
     * after a failed request or after a parse error.
     */
    public static String appFolderName, wallpaperFolderName,apiToken ;
    public static boolean started;
    public LinearLayout plusButton;
    public TextView homeTab, wpTab, downloadTab, settingsTab;
    public TabsAdapter tabsAdapter;
    public ProgressBar progressBar;

    /**
     * Sets all four bar tabs to their unselected icon and gray text. Callers then highlight the
     * tab for the new page, except page 2, which has no tab here.
     */
    public final void resetTabIcons(){
        homeTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.unsel_home, 0, 0);
        homeTab.setTextColor(getResources().getColor(R.color.text_gray));
        wpTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.unsel_wp, 0, 0);
        wpTab.setTextColor(getResources().getColor(R.color.text_gray));
        settingsTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.unsel_setting, 0, 0);
        settingsTab.setTextColor(getResources().getColor(R.color.text_gray));
        downloadTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.unsel_down, 0, 0);
        downloadTab.setTextColor(getResources().getColor(R.color.text_gray));
    }

    /**
     * Returns true only when both storage permissions are held, or on API levels below 23. Below
     * 23, permissions are granted at install time. When the method returns false it has already
     * started an asynchronous request, whose answer arrives in onRequestPermissionsResult under
     * request code 201.
     */
    public boolean checkStoragePermission() {
        boolean writeExternalStorage_bol = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean readExternalStorage_bol = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;


        if (Build.VERSION.SDK_INT >= 23 && (writeExternalStorage_bol || readExternalStorage_bol)) {
            Log.e("vvvv......","...NA.........checkPermision.........else......................");
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            return false;
        } else {
            Log.e("vvvv......","...NA.........checkPermision.........if......................");
            return true;

        }
    }
    public MainActivity() {
        // created and dropped; no reference is kept
        new Handler();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = MainActivity.this;

        // The return value is ignored here. The permission result is handled later through
        // onRequestPermissionsResult and the gate in onClick.
        checkStoragePermission();

        apiService = APIClient.getClient().create(APIInterface.class);

        pager = (ViewPager) findViewById(R.id.main_container);

        plusButton = (LinearLayout) findViewById(R.id.btn_plus);
        homeTab = (TextView) findViewById(R.id.tv_Home);
        wpTab = (TextView) findViewById(R.id.tv_wp);
        settingsTab = (TextView) findViewById(R.id.tv_setting);
        downloadTab = (TextView) findViewById(R.id.tv_down);
        TextView tv_nodata = (TextView) findViewById(R.id.tv_nodata);

        progressBar = (ProgressBar)findViewById(R.id.progressBar) ;


        appFolderName=getResources().getString(R.string.app_name);
        // Creates a folder named after app_name under the public Downloads directory.
        File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), appFolderName);

        if(!direct.exists()) {
            direct.mkdir();
        }

        wallpaperFolderName=getResources().getString(R.string.wp_image);
        // mkdir creates only the last path segment, so this wallpaper subfolder can be made only
        // after the parent above has been created.
        File direct1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), appFolderName +"/"+wallpaperFolderName);

        if(!direct1.exists()) {
            direct1.mkdir();
        }
        // Either branch ends in setupPager. When online it runs from TokenTask.onPostExecute, so
        // the pager waits for the token request to finish or fail.
        if (isOnline()) {
            new TokenTask().execute();
        } else {
            setupPager();
        }
        // Builds a non-cancelable ad-loading dialog with a transparent window background, so only
        // the layout's own content is drawn.
        adsDialog = new Dialog(this);
        adsDialog.setContentView(R.layout.adsload_dialog);
        adsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adsDialog.setCancelable(false);
        isOnline();

        AdHelper.showAd();

    }

    public Dialog adsDialog;

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline here.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows the main UI: hides the progress bar started by TokenTask, wires the tab clicks and
     * fills the pager. The clicks are wired only here, so tabs cannot move a pager that has no
     * adapter yet.
     */
    public void setupPager() {
        progressBar.setVisibility(View.GONE);
        plusButton.setOnClickListener(this);
        homeTab.setOnClickListener(this);
        wpTab.setOnClickListener(this);
        settingsTab.setOnClickListener(this);
        downloadTab.setOnClickListener(this);

        tabsAdapter = new TabsAdapter(getSupportFragmentManager());

        // The order of these adds fixes the page indexes used in onPageSelected and onClick: 0
        // Home, 1 media tabs, 2 player, 3 download, 4 settings. Each fragment's title must be
        // added alongside it.
        tabsAdapter.fragments.add(new HomeFragment());
        tabsAdapter.titles.add("Home");
        tabsAdapter.fragments.add(new MediaTabsFragment());
        tabsAdapter.titles.add("Whatsapp");
        tabsAdapter.fragments.add(new VideoPlayerFragment());
        tabsAdapter.titles.add("Player");
        tabsAdapter.fragments.add(new WallpaperAndDownloadFragment());
        tabsAdapter.titles.add("Download");
        tabsAdapter.fragments.add(new SettingsFragment());
        tabsAdapter.titles.add("Setting");

        pager.setAdapter(tabsAdapter);
        // A limit of 4 keeps all five pages alive next to the current one, so switching tabs never
        // destroys a fragment.
        pager.setOffscreenPageLimit(4);
        // The start page is the player. This is set before the listener below is added, so no
        // onPageSelected event fires for it.
        pager.setCurrentItem(2);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("pppp.....","...........onPageSelected............ :: "+position);
                // Every branch except 2 highlights its own tab and stops the shared player, so
                // video never keeps playing on another page.
                if (position == 0){
                    resetTabIcons();
                    homeTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sel_home, 0, 0);
                    homeTab.setTextColor(getResources().getColor(R.color.color_red));
                    VideoPlayerFragment.stopPlayback();
                } else if (position==1){
                    resetTabIcons();
                    wpTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sel_wp, 0, 0);
                    wpTab.setTextColor(getResources().getColor(R.color.color_red));

                    VideoPlayerFragment.stopPlayback();

                }  else if (position==2){
                    resetTabIcons();

                    // On the player page, playback resumes only if the shared player exists and
                    // the pager really sits on page 2. The button is then hidden with the pause
                    // icon; otherwise the player is paused and the play icon is shown.
                    if (VideoPlayerFragment.sharedPlayer != null) {
                        if (MainActivity.pager.getCurrentItem() == 2) {
                            VideoPlayerFragment.sharedPlayer.setPlayWhenReady(true);
                            if (VideoPlayerFragment.currentHolder != null) {
                                VideoPlayerFragment.currentHolder.playbackButton.setVisibility(View.GONE);
                                VideoPlayerFragment.currentHolder.playbackButton.setImageResource(R.drawable.ic_pause);
                            }

                        } else {
                            VideoPlayerFragment.sharedPlayer.setPlayWhenReady(false);
                            if (VideoPlayerFragment.currentHolder != null) {
                                VideoPlayerFragment.currentHolder.playbackButton.setVisibility(View.VISIBLE);
                                VideoPlayerFragment.currentHolder.playbackButton.setImageResource(R.drawable.ic_play);
                            }
                        }
                    }
                }
                else if (position==3){
                    resetTabIcons();
                    downloadTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sel_down, 0, 0);
                    downloadTab.setTextColor(getResources().getColor(R.color.color_red));
                    VideoPlayerFragment.stopPlayback();
                }
                else if (position==4){
                    resetTabIcons();
                    settingsTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sel_setting, 0, 0);
                    settingsTab.setTextColor(getResources().getColor(R.color.color_red));
                    VideoPlayerFragment.stopPlayback();
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("pppp.....","..........onPageScrollStateChanged............. :: "+state);
                Log.e("pppp.....","..........onPageScrollStateChanged............. :: "+pager.getCurrentItem());

            }
        });

    }

    /**
     * Fetches the API token off the main thread, then builds the pager on the main thread. The
     * progress bar stays visible from onPreExecute until setupPager hides it.
     */
    public class TokenTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                OkHttpClient client = new OkHttpClient();
                // Sends a POST with an empty form body to the "tokan" endpoint under
                // APIClient.baseUrl().
                Request request = new Request.Builder()
                        .url(APIClient.baseUrl() + "tokan")
                        .post(new FormBody.Builder().build())
                        .build();

                Call call = client.newCall(request);

                Response response = call.execute();

                Log.e("oooooooooooooo", "doInBackground: " + response);
                Log.e("oooooooooooooo", "doInBackground: " + response.body());

                // A non-2xx status closes the response and is turned into an IOException, so the
                // catch below handles HTTP and network failures the same way: by returning null.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }

                // OkHttp's string() reads the whole body and closes it.
                return response.body().string();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A null result means the request failed, so JSON parsing is skipped and apiToken
            // keeps its earlier value.
            String str = (String) o;
            Log.e("TAG", "doInBackground ::: "+(str != null) );
            if (str != null) {
                try {
                    Log.e("oooooooooooooo", "try ::::  " );
                    JSONObject json = new JSONObject(str);
                    // getString throws JSONException when "token" is missing; that is caught below
                    // and leaves apiToken unchanged.
                    apiToken = json.getString("token");
                    Log.e("oooooooooooooo", "VS_API ::::  " +(apiToken != null));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Runs whether or not a token was obtained, so the UI always appears once the task
            // ends.
            setupPager();
        }
    }




    @Override
    public void onResume() {
        // The permission check runs before super.onResume(). If the permission is still missing,
        // it starts a new system request.
        if (permissionState == 1) {
            if (checkStoragePermission()) {
                permissionState = 0;
            } else {
                permissionState = 0;
            }
        }

        Log.e("vvvvv................", "onResume");
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 201 is the request code used by checkStoragePermission. The grant results follow the
        // order requested there: write, then read.
        if (requestCode == 201) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Log.e("vvvv......","...NA.........onRequestPermissionsResult.........if........!!!!!!..............");

            } else {
                // shouldShowRequestPermissionRationale returns false for a permission the user has
                // denied with "don't ask again". When both are false, asking again would show
                // nothing, so the user is sent to the app settings instead.
                boolean showWriteRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean showReadRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (!showWriteRationale && !showReadRationale) {
                    Log.e("vvvv......","...NA.........onRequestPermissionsResult.........if......................");
                    // The dialog cannot be cancelled, so the only way out is its positive button,
                    // handled by MainPermissionListener.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle("Required Permissions");
                    builder.setMessage("This app require permission to use awesome feature. Grant them in app settings.");
                    builder.setPositiveButton("Take Me To SETTINGS", new MainPermissionListener(this));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // The button is styled after show(), because getButton returns the button only
                    // once the dialog has been created and shown.
                    Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    pbutton.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
                    pbutton.setBackgroundColor(ContextCompat.getColor(MainActivity.this, android.R.color.transparent));

                } else {
                    Log.e("vvvv......","...NA.........onRequestPermissionsResult.........else......................");
                    // A rationale may still be shown, so the system request is started again.
                    checkStoragePermission();
                }

            }
        }
    }


    /**
     * Serves pages from two parallel lists filled by setupPager. fragments and titles must stay
     * the same length, because getPageTitle indexes titles by the pager position.
     */
    public class TabsAdapter extends FragmentPagerAdapter {

        public ArrayList<Fragment> fragments;
        public ArrayList<String> titles;

        public TabsAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            titles = new ArrayList<>();
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged recreate every page instead of keeping existing
         * fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }



    /**
     * Each tap re-checks storage permission. Without it on API 23 and above, the tap only triggers
     * a new request, and the pager stays put.
     */
    @Override
    public void onClick(View v) {
        if (checkStoragePermission()) {
            switch (v.getId()) {
                // The plus button goes to the player at index 2, which has no entry among the four
                // bar tabs.
                case R.id.btn_plus:
                    pager.setCurrentItem(2);
                    break;
                case R.id.tv_Home:
                    pager.setCurrentItem(0);
                    break;
                case R.id.tv_wp:
                    pager.setCurrentItem(1);
                    break;
                case R.id.tv_setting:
                    pager.setCurrentItem(4);
                    break;
                case R.id.tv_down:
                    pager.setCurrentItem(3);
                    break;
            }
        }
    }
}
