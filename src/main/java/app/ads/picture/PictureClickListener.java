/*
 * One listener is made per bound thumbnail, holding the adapter and that cell's position. On a tap
 * the position indexes PictureAdapter's static files list, and the picture's path and position go
 * to Picture_Activity as extras.
 */
package app.ads.picture;

import android.content.Intent;
import android.view.View;

import com.jaltenor.statussong.WhatsappStatues.Picture_Activity;

/**
 * Click listener for thumbnails.
 * Sets the static source type and launches Picture_Activity for the tapped picture.
 */
public class PictureClickListener implements View.OnClickListener {

    public final PictureListFragment.PictureAdapter adapter;
    public final int position;

    public PictureClickListener(PictureListFragment.PictureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // sourceType is static on Picture_Activity, so it is set before startActivity and already
        // holds 1 when the new screen starts.
        Picture_Activity.sourceType = 1;
        adapter.activity.startActivity(new Intent(adapter.activity, Picture_Activity.class)
                .putExtra("Pic", PictureListFragment.PictureAdapter.files.get(position).getPath())
                .putExtra("pos", position));
    }
}
