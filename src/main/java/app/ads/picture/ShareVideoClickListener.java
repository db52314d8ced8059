/*
 * Sends the file held at construction through an ACTION_SEND chooser, together with a share text
 * and a subject. The form of the URI depends on the SDK level, and the adapter's activity provides
 * the context, the package name and the strings.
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

/**
 * Shares the saved copy from the downloads folder, not the source file, as video/mp4 with a text
 * message.
 */
public class ShareVideoClickListener implements View.OnClickListener {
    public final VideoListFragment.VideoAdapter adapter;
    public final File file;

    public ShareVideoClickListener(VideoListFragment.VideoAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        // A new File is built from the absolute path, so both branches below work from the same
        // full path.
        String path = file.getAbsolutePath();
        File shareFile = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(adapter.activity, adapter.activity.getPackageName() + ".provider", shareFile);
        } else {
            uri = Uri.parse("file://" + path);
        }
        Log.e("llll....", "......uri ::: " + uri);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The text extra joins two string resources and a store link built from the package name.
        intent.putExtra(Intent.EXTRA_TEXT,
                adapter.activity.getResources().getString(R.string.share_msg) + "\n"
                + adapter.activity.getResources().getString(R.string.share_msg2)
                + "\n\nhttps://play.google.com/store/apps/details?id=" + adapter.activity.getPackageName());
        intent.putExtra(Intent.EXTRA_SUBJECT, adapter.activity.getResources().getString(R.string.app_name));
        intent.setType("text/plain");
        // Only the last setType counts, so the intent goes out as video/mp4.
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        adapter.activity.startActivity(Intent.createChooser(intent, "Share Video"));

    }
}
