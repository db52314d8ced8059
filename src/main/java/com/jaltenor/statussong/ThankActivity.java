/*
 * Exit screen that offers to quit the app, to stay, or to rate it, and shows a horizontal row of
 * other apps and a native ad. Both the row and the ad depend on one connectivity check made in
 * onCreate. The row's entries are the list Splash_Activity filled earlier, and the ad unit id also
 * comes from there. Each row item is wired to click listeners that receive the adapter and that
 * item's app entry.
 */
package com.jaltenor.statussong;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.thank.AppLinkClickListener;
import app.thank.AppInstallClickListener;
import app.thank.ThankAdListener;
import app.thank.ThankNativeAdLoader;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jaltenor.statussong.model.AppList;

import java.util.List;

public class ThankActivity extends AppCompatActivity {

    public TextView yesView, noView, rateView;
    public RecyclerView recyclerView;
    public RelativeLayout moreAppSpace;
    public Space space;

    public UnifiedNativeAd nativeAd;
    public FrameLayout adPlaceholder, tempBigLayout;

    public View separatorView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank);

        tempBigLayout = findViewById(R.id.lytTempBig);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        NativeAdLayout native_ad_container = findViewById(R.id.native_ad_container);


        //space
        space = findViewById(R.id.space);
        ViewGroup.LayoutParams spaceLp = space.getLayoutParams();
        // The spacer is a fifth of the screen height recorded by StartActivity, so 1920 px gives
        // 384 px; this relies on StartActivity having set screenHeight first.
        spaceLp.height = StartActivity.screenHeight / 5;
        spaceLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        space.setLayoutParams(spaceLp);


        yesView = (TextView) findViewById(R.id.tv_yes);
        noView = (TextView) findViewById(R.id.tv_no);
        rateView = (TextView) findViewById(R.id.rate);
        recyclerView = findViewById(R.id.recycler_view);
        moreAppSpace = findViewById(R.id.moreAppSpace);
        TextView moreView = (TextView) findViewById(R.id.tv_more);
        separatorView = (View) findViewById(R.id.view);


        //app list
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // The device counts as online only when there is an active network and it reports itself
        // connected; a null active network means offline.
        boolean netstatusapp = activeNetwork != null && activeNetwork.isConnected();

        // Online, the row appears only if Splash_Activity.appList holds entries; with an empty
        // list, moreAppSpace is shown instead.
        if (netstatusapp) {

            if (!Splash_Activity.appList.isEmpty() && Splash_Activity.appList != null) {

                recyclerView.setVisibility(View.VISIBLE);
                moreAppSpace.setVisibility(View.GONE);

                recyclerView = findViewById(R.id.recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(ThankActivity.this, LinearLayoutManager.HORIZONTAL, false));
                AppListAdapter adapter = new AppListAdapter(ThankActivity.this, Splash_Activity.appList);
                recyclerView.setAdapter(adapter);


            } else {

                moreAppSpace.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            }


        } else {

            moreAppSpace.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }


        ConnectivityManager connectivityManagerfb = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfofb = connectivityManagerfb.getActiveNetworkInfo();
        boolean netowrk_check_fb = activeNetworkInfofb != null && activeNetworkInfofb.isConnected();
        // The ad is requested only when online; tempBigLayout is shown before loading and is
        // hidden when offline.
        if (netowrk_check_fb) {

            tempBigLayout.setVisibility(View.VISIBLE);


            AdLoader.Builder builder = new AdLoader.Builder(this, Splash_Activity.nativeHomeAdId);

            // ThankNativeAdLoader receives the loaded unified native ad, and ThankAdListener
            // receives the load events.
            builder.forUnifiedNativeAd(new ThankNativeAdLoader(this));


            AdLoader adLoader = builder.withAdListener(new ThankAdListener(ThankActivity.this))
                    .build();

            // Loading is asynchronous, so results reach the two objects above after onCreate has
            // returned.
            adLoader.loadAd(new AdRequest.Builder().build());



        } else {

            tempBigLayout.setVisibility(View.GONE);


        }


        // No closes only this screen, returning to whatever activity lies beneath it.
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });


        rateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens this app's store page, built from the package name, as a plain web URL.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(browserIntent);
            }
        });

        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Yes finishes this activity together with every activity below it in the task
                // that shares its affinity.
                finishAffinity();


            }
        });


    }


    /**
     * Binds Splash_Activity.appList to the horizontal row. It keeps a reference to the given list
     * rather than a copy.
     */
    public class AppListAdapter extends RecyclerView.Adapter {

        public Context context;
        public List<AppList.DATum> apps;


        public AppListAdapter(Context context, List<AppList.DATum> apps) {
            this.context = context;
            this.apps = apps;

            Log.e("oooo........", "11111 :::: " + apps.size());
            Log.e("oooo........", "22222 :::: " + apps.size());

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_list_item, parent, false);

            return new AppViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            AppViewHolder holder = (AppViewHolder) viewHolder;
            AppList.DATum app = apps.get(position);

            // Selecting the title is what lets a marquee-ellipsized TextView scroll its text.
            holder.titleView.setSelected(true);
            holder.titleView.setText(app.getName());

            // Glide loads the icon asynchronously and shows the launcher background drawable until
            // the icon arrives.
            Glide.with(context).load(app.getIcon()).placeholder(R.drawable.ic_launcher_background).into(holder.imageView);

            // New listeners are created on every bind with the adapter and this position's entry,
            // so a recycled holder never keeps an earlier app's listener.
            holder.itemLayout.setOnClickListener(new AppLinkClickListener(this,app));
            holder.installButton.setOnClickListener(new AppInstallClickListener(this,app));

        }

        @Override
        public int getItemCount() {
            // The count follows the list's current size, so an empty list gives an empty row.
            return apps.size();
        }


        public class AppViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            public Button installButton;
            public TextView titleView;
            public RelativeLayout itemLayout;

            /**
             * Looks up the four child views once per holder, so binding does not repeat
             * findViewById.
             */
            public AppViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.rv_imageView);
                installButton = itemView.findViewById(R.id.btn_ins);
                titleView = itemView.findViewById(R.id.rv_textView);
                itemLayout = itemView.findViewById(R.id.relativeLayout);
            }
        }

        /**
         * Tries the store app's market scheme first. If no activity can handle it, the
         * ActivityNotFoundException leads to the web URL for the same package, and a failure there
         * is not caught.
         */
        public void openMarket(Context context, String packageName) {

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {

                e.printStackTrace();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                context.startActivity(intent);
            }

        }


    }


}
