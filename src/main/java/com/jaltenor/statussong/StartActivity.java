/*
 * Home screen opened from the splash. It sizes a spacer from the screen height, asks for storage
 * permissions, loads a native ad with Splash_Activity.nativeHomeAdId when online, and lists
 * Splash_Activity.appList horizontally. The start button opens MainActivity only when both
 * permissions are granted and a network is connected. Back either shows a loaded interstitial and
 * sets showThankAfterAd, which onResume then uses to open ThankActivity, or opens ThankActivity at
 * once. The share and rate icons hand off to other apps through intents.
 */
package com.jaltenor.statussong;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdHelper;
import app.thank.AppClickListener;
import app.thank.AppListItemClickListener;
import app.thank.StartAdListener;
import app.thank.StartNativeAdListener;
import app.thank.StartPermissionListener;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jaltenor.statussong.model.AppList;

import java.util.List;

public class StartActivity extends AppCompatActivity {

    /**
     * Static, and overwritten from the display metrics on every onCreate.
     */
    public static int screenHeight;
    public ImageView moreAppIcon;
    public ImageView shareIcon;
    public ImageView rateIcon;
    public ImageView startButton;
    public FrameLayout bigTempLayout;
    public FrameLayout adPlaceholder;

    public UnifiedNativeAd nativeAd;
    /**
     * When it equals 1, onResume rechecks permissions once and then resets it to 0 whatever the
     * result.
     */
    public static int permissionPending;
    /**
     * A one-shot flag set by onBackPressed before an interstitial is shown and cleared by
     * onResume.
     */
    public static boolean showThankAfterAd;
    public RecyclerView recyclerView;
    public Space spaceView;
    public View divider;
    public RelativeLayout moreAppLayout;
    public TextView moreText;

    /**
     * Returns true when both permissions are held or the device is below API 23, where runtime
     * grants do not apply. Otherwise it sends request code 201 and returns false at once. The
     * user's answer arrives later in onRequestPermissionsResult, so a caller acting on false must
     * wait for another attempt.
     */
    public boolean checkStoragePermission() {
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M  && (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED))
        {
            Log.e("vvvv......", "...NA.........checkPermision.........else......................");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
        } else {
            Log.e("vvvv......", "...NA.........checkPermision.........if......................");

            return true;
        }

        return false;
    }
    /**
     * Returns false when there is no active network or it is not fully connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }
    public void shareApp(){
        String shareBody = this.getString(R.string.share_msg);
        // The link always points at this app's own package, so the shared text is share_msg, a
        // blank line, then that store URL.
        String link = "https://play.google.com/store/apps/details?id=" +getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody+"\n\n"+link);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * super is never called, so back never closes this screen directly. It leads either to the
     * interstitial or to ThankActivity.
     */
    @Override
    public void onBackPressed() {

        InterstitialAd interstitialAd = AdHelper.admobInterstitialAd;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // Set before showAd so that when the ad closes and this activity resumes, onResume
            // opens ThankActivity.
            showThankAfterAd = true;
            AdHelper.showAd();          // show loaded interstitial ad
        } else {
            startActivity(new Intent(this, ThankActivity.class));
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        // Asks for permissions early. The result is ignored here and checked again when the start
        // button is tapped.
        checkStoragePermission();

        moreAppIcon = findViewById(R.id.iv_moreapp);
        shareIcon = findViewById(R.id.iv_share);
        rateIcon = findViewById(R.id.iv_rate);
        startButton = findViewById(R.id.btn_start);
        bigTempLayout = findViewById(R.id.lytTempBig);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);

        spaceView = findViewById(R.id.space);                                                       // calculate hight and width into space view
        ViewGroup.LayoutParams params = spaceView.getLayoutParams();
        // The spacer gets a fifth of the screen height, rounded down by integer division. For
        // example, 2400 px gives 480 px.
        params.height = screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spaceView.setLayoutParams(params);

        // The native ad is requested only when online. Offline, the big ad container is removed
        // from the layout instead of left blank.
        if (isNetworkConnected()) {
            bigTempLayout.setVisibility(View.VISIBLE);

            // This is the fetched remote id only if the splash fetch succeeded before this point.
            // Otherwise it is the default.
            AdLoader.Builder builder = new AdLoader.Builder(this, Splash_Activity.nativeHomeAdId);
            builder.forUnifiedNativeAd(new StartNativeAdListener(this));
            AdLoader adLoader = builder.withAdListener(new StartAdListener(this)).build();
            // Loading is asynchronous. StartNativeAdListener and StartAdListener both receive this
            // activity for when a result arrives.
            adLoader.loadAd(new AdRequest.Builder().build());
        }
        else{
            bigTempLayout.setVisibility(View.GONE);
        }
        recyclerView = findViewById(R.id.recycler_view);
        moreAppLayout = findViewById(R.id.moreAppSpace);
        moreText     =(TextView)findViewById(R.id.tv_more);
        divider =findViewById(R.id.view);

        ConnectivityManager connectivityManager = null;
        NetworkInfo activeNetworkInfo = null;
        // Any exception while reading connectivity leaves activeNetworkInfo null, and the screen
        // is then treated as offline.
        try {
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isConnectedOrConnecting also accepts a network that is still connecting, which is looser
        // than isNetworkConnected.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        // When offline, neither branch runs, so the list views keep whatever visibility the layout
        // gives them.
        if (isConnected) {
            // A null or empty list shows the moreAppLayout block and hides the list, its divider
            // and its label.
            if (Splash_Activity.appList != null && !Splash_Activity.appList.isEmpty())     // if applist available then show it
            {
                recyclerView.setVisibility(View.VISIBLE);
                moreAppLayout.setVisibility(View.GONE);
                recyclerView=(RecyclerView)findViewById(R.id.recycler_view);
                // Horizontal, not reversed, so items run left to right in list order.
                recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                recyclerView.setAdapter(new AppListAdapter(this, Splash_Activity.appList));
                divider.setVisibility(View.VISIBLE);
                moreText.setVisibility(View.VISIBLE);
            }
            else{           // else hide recycler view section
                moreText.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                moreAppLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }


        // If checkStoragePermission returns false it has just sent a request, and this tap does
        // nothing further. The user must tap again after granting.
        startButton.setOnClickListener(v -> {
            boolean result= checkStoragePermission();
            if (result) {
                boolean connected= isNetworkConnected();
                if (connected) {
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                }else{
                    Toast.makeText(StartActivity.this, "No internet!! Please Check your internet connection and try Again.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The more-apps icon runs the same share intent as the share icon.
        moreAppIcon.setOnClickListener(v -> {
            shareApp();
        });

        shareIcon.setOnClickListener(v -> {
            shareApp();
        });

        // Uses the same market-first lookup as the splash's openPlayStore, but for this app's own
        // package. On API 21 and above NEW_DOCUMENT is added so the store opens as its own entry
        // in recents.
        rateIcon.setOnClickListener(v -> {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
            goToMarket.addFlags(flags);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        // Runs on every creation, without the loaded check that onBackPressed performs first.
        AdHelper.showAd();

    }


    /**
     * Only code 201, the one checkStoragePermission sends, is handled. When both permissions are
     * granted nothing follows but a log entry. When neither permission would show a rationale,
     * which after a denial means the user chose not to be asked again, a settings dialog appears.
     * Otherwise the request is sent again, so it repeats until the user grants or blocks it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 201:
                // Indexes 0 and 1 follow the request order: write first, then read.
                if (grantResults.length > 0  && (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {

                    Log.e("vvvv......", "...NA.........onRequestPermissionsResult.........if........!!!!!!..............");

                }else if(!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    Log.e("vvvv......", "...NA.........onRequestPermissionsResult.........if......................");

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("Required Permissions");
                    builder.setMessage("This app require permission to use awesome feature. Grant them in app settings.");
                    builder.setPositiveButton("Take Me To SETTINGS", new StartPermissionListener(this));

                    android.app.AlertDialog dialog=builder.create();
                    // An AlertDialog's buttons exist only after show, so getButton has to follow
                    // it.
                    dialog.show();
                    Button positiveB= dialog.getButton(AlertDialog.BUTTON_POSITIVE);

                    positiveB.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    positiveB.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));


                } else {
                    Log.e("vvvv......", "...NA.........onRequestPermissionsResult.........else......................");
                    checkStoragePermission();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {

        // The recheck runs before super.onResume and may send a new permission request.
        // permissionPending is cleared on both outcomes, so it triggers only once.
        if(permissionPending==1)
        {
            if (checkStoragePermission()) {
                permissionPending=0;
            } else {
                permissionPending=0;
            }
        }
        Log.e("vvvvv................", "onResume");
        super.onResume();

        if (showThankAfterAd) {             //show thank activity after ad
            // Cleared before starting ThankActivity, so coming back here later does not open it
            // again.
            showThankAfterAd = false;
            startActivity(new Intent(this, ThankActivity.class));      // show thank activity
        }
    }

    /**
     * An inner class, so it keeps a reference to this activity. It binds each app entry to one row
     * of the horizontal list.
     */
    public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

        public Context context;
        /**
         * The same list object as Splash_Activity.appList, not a copy, so changes to that list
         * affect what this adapter reports.
         */
        public List<AppList.DATum> appList;

        public AppListAdapter(Context context, List<AppList.DATum> appList) {
            this.context = context;
            this.appList = appList;
            Log.e("oooo........", "11111 :::: " + appList.size());
            Log.e("oooo........", "22222 :::: " + appList.size());
        }

        @Override
        public int getItemCount() {
            return appList.size();
        }

        @Override
        public void onBindViewHolder(AppViewHolder viewHolder, final int i) {
            final AppList.DATum appInfo = appList.get(i);
            // Selecting the name lets a marquee ellipsize, if the row layout sets one, scroll long
            // names.
            viewHolder.nameText.setSelected(true);
            viewHolder.nameText.setText(appInfo.getName());
            // Glide shows the launcher background while the icon URL loads and keeps it there if
            // the load fails.
            Glide.with(context).load(appInfo.getIcon()).placeholder(R.drawable.ic_launcher_background).into(viewHolder.iconImage);

            // Tapping the row hands this adapter and the bound item to AppClickListener.
            viewHolder.itemLayout.setOnClickListener(new AppClickListener(this, appInfo));

            // The install button is hidden, but it keeps a click listener in case it is shown
            // later.
            viewHolder.installButton.setVisibility(View.GONE);
            viewHolder.installButton.setOnClickListener(new AppListItemClickListener(this, appInfo));
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView adds the row itself. Passing the parent
            // still gives the row the right layout params.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_list_item, viewGroup, false);
            return new AppViewHolder(itemView);
        }

        // opens the app's store page (market link, web link as fallback)
        public void openAppStore(Context mContext, String appPackageName) {
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                anfe.printStackTrace();
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }

        /**
         * Looks up the row's views once per inflated row, so onBindViewHolder can reuse them while
         * scrolling.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {

            public ImageView iconImage;
            public TextView nameText;
            public Button installButton;
            public RelativeLayout itemLayout;

            public AppViewHolder(View itemView) {
                super(itemView);
                iconImage = (ImageView) itemView.findViewById(R.id.rv_imageView);
                installButton = (Button) itemView.findViewById(R.id.btn_ins);
                nameText = (TextView) itemView.findViewById(R.id.rv_textView);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            }
        }
    }

}
