/*
 * Shares the saved copy of a picture, the file given at bind time, through the system chooser. The
 * intent carries the image stream, the app name as subject, and a text built from the package
 * name.
 */
package app.ads.picture;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.jaltenor.statussong.R;

import java.io.File;

import app.common.ui.util.MediaUtils;

/**
 * Click behavior for share action.
 * Builds the share intent for the saved picture.
 */
public class ShareClickListener implements View.OnClickListener {

    public final PictureListFragment.PictureAdapter adapter;
    public final File file;

    public ShareClickListener(PictureListFragment.PictureAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        File shareFile = new File(file.getAbsolutePath());
        Uri uri = Build.VERSION.SDK_INT > 23 ? FileProvider.getUriForFile(adapter.activity, adapter.activity.getPackageName() + ".provider", shareFile) : Uri.parse("file://" + file.getAbsolutePath());
        Log.e("llll....", "......uri ::: " + uri);
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.putExtra(Intent.EXTRA_TEXT, MediaUtils.newBuilder("\n https://play.google.com/store/apps/details?id=").append(adapter.activity.getPackageName()).toString());
        intent.setType("text/plain");
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, adapter.activity.getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        adapter.activity.startActivity(Intent.createChooser(intent, "Share image"));
    }
}
