/*
 * Full-screen pager over a list of picture files, with a share action, a save-to-Downloads action
 * for one source, and a small native ad. The static sourceType, set before launch, picks which
 * fragment's static list becomes pictureFiles, and the intent supplies the starting path and
 * index. currentPath tracks the visible page and is what share and save act on. The save icon
 * shows only while no file of the same name exists in the app's wallpaper folder under Downloads,
 * and copyFile performs that copy.
 */
package com.jaltenor.statussong.WhatsappStatues;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.gallery.PictureGalleryFragment;
import app.ads.picture.PictureAdListener;
import app.ads.picture.PictureListFragment;
import app.ads.picture.PictureNativeAdLoader;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;
import com.jaltenor.statussong.Splash_Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class Picture_Activity extends AppCompatActivity {

    public ImageView shareView,downloadView,backView,swipeView;
    public TextView titleView;
    public ViewPager pager;
    /**
     * Set by the launching code before start. 0 means gallery pictures with saving hidden, 1 means
     * list pictures that can be saved, and any other value keeps whatever pictureFiles already
     * held.
     */
    public static int sourceType = 0;
    /**
     * Shared static reference: onCreate assigns another adapter's list to it, so the pager works
     * on that very list object.
     */
    public static ArrayList<File> pictureFiles = new ArrayList<>();
    public String currentPath;
    public int startPosition;
    public Picture_Activity.ImagePagerAdapter pagerAdapter;

    public UnifiedNativeAd nativeAd;
    public FrameLayout adPlaceholder, tempLayout;
    public RelativeLayout adsBottom;

    /**
     * Static, so the swipe hint plays only for the first Picture_Activity in the process, and
     * later instances hide it.
     */
    public static boolean swipeAnimationShown=false;


    /**
     * Copies sourceFile's bytes into destFile, first creating any missing parent folders and the
     * file itself, then asks the media scanner to index the new file. A failure is rethrown to the
     * caller, and both channels are closed in every case.
     */
    public void copyFile(File sourceFile, File destFile,Activity activity) throws IOException {


        Log.e("kkkkkk.......", ".....pic_copyFile....." + "file :" + sourceFile + "\n" + "....file2 : " + destFile);

        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // The transfer starts at position 0 of the destination and takes its length from
            // sourceFile at this moment, so a zero-length source yields an empty file.
            destination.transferFrom(source, 0, sourceFile.length());
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(destFile));
            activity.sendBroadcast(scanIntent);

        } catch (Exception e) {
            e.printStackTrace();
            // a failed copy leaves no file that would show as saved
            destFile.delete();
            throw e;
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);


        Intent intent = getIntent();
        // Pic is the path of the tapped picture and pos is its index in the list; pos defaults to
        // 0 when absent.
        currentPath = intent.getStringExtra("Pic");
        startPosition = intent.getIntExtra("pos", 0);

        Log.d("llll....", "...............Item ::: " + currentPath);
        Log.d("llll....", "...............vp_pos ::: " + startPosition);

        //adapter ads

        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        tempLayout = findViewById(R.id.lytTemp);

        NativeAdLayout native_ad_container = findViewById(R.id.native_ad_container);
        adsBottom = findViewById(R.id.ads_bottom);


        ConnectivityManager connectivityManagerfb = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManagerfb.getActiveNetworkInfo();
        // Online here means there is an active network that is both connected and available.
        boolean netowrk_check_fb = networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
        if (netowrk_check_fb) {

            // Only the online branch shows adsBottom and requests an ad; the offline branch only
            // hides tempLayout.
            adsBottom.setVisibility(View.VISIBLE);

                AdLoader.Builder builder = new AdLoader.Builder(this, Splash_Activity.smallNativeAdId);

                // PictureNativeAdLoader receives the loaded ad and PictureAdListener receives the
                // load events, both after onCreate returns.
                builder.forUnifiedNativeAd(new PictureNativeAdLoader(this));


                AdLoader adLoader = builder.withAdListener(new PictureAdListener(Picture_Activity.this))
                        .build();

                adLoader.loadAd(new AdRequest.Builder().build());



        } else {

            tempLayout.setVisibility(View.GONE);


        }


        swipeView = findViewById(R.id.iv_swipe);
        // The flag is read before swipeupAnimation sets it, so this instance still shows the hint.
        if (!swipeAnimationShown) {
            swipeView.setVisibility(View.VISIBLE);
            swipeupAnimation(swipeView);

        }else
        {
            swipeView.setVisibility(View.GONE);
        }


        shareView = findViewById(R.id.iv_share);
        downloadView = findViewById(R.id.iv_down);

        if (sourceType == 0) {
            // Gallery pictures are never offered for saving, so the save icon is hidden.
            pictureFiles = PictureGalleryFragment.PictureAdapter.pictures;
            downloadView.setVisibility(View.GONE);
        } else if (sourceType == 1) {
            pictureFiles = PictureListFragment.PictureAdapter.files;

            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + MainActivity.appFolderName + "/" + MainActivity.wallpaperFolderName + "/" + pictureFiles.get(startPosition).getName());


            boolean alreadySaved = file.exists();
            Log.e("vvvv....", "....pic....alrady_exit :::: " + alreadySaved);
            if (!alreadySaved) {

                downloadView.setVisibility(View.VISIBLE);

            } else {
                downloadView.setVisibility(View.GONE);

            }


        }

        // The adapter reads the static pictureFiles, so it is created after the list has been
        // chosen above.
        pagerAdapter = new Picture_Activity.ImagePagerAdapter(this);
        titleView = findViewById(R.id.tv_title);
        backView = findViewById(R.id.iv_back);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        downloadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // A one-element array lets the dialog listener reassign the file while capturing
                // an effectively final variable. The path comes from currentPath at click time,
                // which is the page shown when the icon was tapped.
                File[] file = {new File(currentPath)};



                AlertDialog.Builder builder = new AlertDialog.Builder(Picture_Activity.this);
                builder.setTitle("Save Picture");
                builder.setMessage("Save this Picture File ?");
                builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        String sourcePath = file[0].toString();
                        String file_name = file[0].getName().toString();

                        file[0] = new File(sourcePath);

                        // This is the same target as the visibility check, built with
                        // File.separator instead of "/".
                        File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+MainActivity.appFolderName+File.separator+MainActivity.wallpaperFolderName+File.separator+file_name);

                        boolean alreadySaved = file2.exists();
                        // The file is checked again because it may have appeared since the page
                        // was shown, and an existing copy is never overwritten.
                        if (alreadySaved) {
                            Toast.makeText(Picture_Activity.this, "File Alrady Exits.", Toast.LENGTH_SHORT).show();
                        } else {

                            try {
                                // On success the icon hides. On IOException copyFile has already
                                // deleted the destination file, and the icon stays visible.
                                copyFile(file[0], file2,Picture_Activity.this);


                                Log.e("kkkkkk.......", ".....Pic..save.....");

                                Toast.makeText(Picture_Activity.this, "Picture Saved Successfully.", Toast.LENGTH_SHORT).show();

                                downloadView.setVisibility(View.GONE);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }

                        // The dialog closes after every outcome of the save branch.
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

                builder.show();

            }

        });

        pager = findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // The pager jumps to the tapped picture before the listener below is added, so the next
        // line sets the title by hand.
        pager.setCurrentItem(startPosition);
        titleView.setText(pictureFiles.get(startPosition).getName());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleView.setText(pictureFiles.get(position).getName());
                // Keeps currentPath in step with the visible page, so share and save act on that
                // page.
                currentPath = pictureFiles.get(position).getPath();

                // Only a savable source rechecks the save icon for the new page; with source 0 it
                // stays hidden.
                if (sourceType == 1) {
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + MainActivity.appFolderName + "/" + MainActivity.wallpaperFolderName + "/" + pictureFiles.get(position).getName());

                    boolean alreadySaved = file.exists();
                    Log.e("vvvv....", "....pic....alrady_exit :::: " + alreadySaved);
                    if (!alreadySaved) {

                        downloadView.setVisibility(View.VISIBLE);

                    } else {
                        downloadView.setVisibility(View.GONE);

                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.e("llll....", ".....iv_share.........Item ::: " + currentPath);

                String imagePath = currentPath;
                File imageFile = new File(imagePath);
                Uri photoURI;

                if (Build.VERSION.SDK_INT > 23) {
                    photoURI = FileProvider.getUriForFile(Picture_Activity.this,
                            getPackageName() + ".provider",
                            imageFile);
                } else {
                    photoURI = Uri.parse("file://" + imagePath);
                }

                Log.e("llll....", "......uri ::: " + photoURI);


                String shareBody = getResources().getString(R.string.share_msg) + "\n" +getResources().getString(R.string.share_msg2)+  "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
                String shareSub = getResources().getString(R.string.app_name);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sendIntent.setType("text/plain");

                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                // createChooser makes the user pick the target app on every share.
                startActivity(Intent.createChooser(sendIntent, "Share image"));
            }

        });

    }

    public class ImagePagerAdapter extends PagerAdapter {

        public Context context;

        public LayoutInflater inflater;

        public ImagePagerAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count is read live from the static list, so reassigning pictureFiles changes
            // what the pager reports.
            return Picture_Activity.pictureFiles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The cast requires the root of item_show_pic to be a LinearLayout. instantiateItem
            // returns that root as the page key, so each key matches only its own view.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // attachToRoot is false because the view is added to the pager explicitly below.
            View itemView = inflater.inflate(R.layout.item_show_pic, view, false);


            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

            Glide.with(context).load(pictureFiles.get(position).getPath()).into(imageView);


            view.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's root view when the pager drops that page.
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Sets the static flag first so no later instance replays the hint, then slides the view with
     * R.anim.slide_right.
     */
    public void swipeupAnimation(View view) {


        swipeAnimationShown=true;


        Animation aniSlide = AnimationUtils.loadAnimation(this, R.anim.slide_right);
        view.startAnimation(aniSlide);

        aniSlide.setRepeatCount(Animation.INFINITE);
        aniSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("vvvv.....", ".........oncreate........show_swipe..." + swipeAnimationShown);

                // Hides the hint view when the animation ends.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

}
