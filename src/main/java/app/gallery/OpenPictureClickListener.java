/*
 * Thumbnail click handler that sets Picture_Activity's static sourceType to 0 and then starts that
 * activity. It passes the picture's path under "Pic" and its index under "pos", reading the path
 * from the adapter's static list at click time by the position captured when the row was bound.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.jaltenor.statussong.WhatsappStatues.Picture_Activity;

/**
 * Open downloaded picture clickListener class
 */
public class OpenPictureClickListener implements View.OnClickListener {

    public final PictureGalleryFragment.PictureAdapter adapter;
    public final int position;

    public OpenPictureClickListener(PictureGalleryFragment.PictureAdapter pictureAdapter, int position) {
        this.adapter = pictureAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Picture_Activity.sourceType = 0;
        adapter.activity.startActivity(new Intent(adapter.activity, Picture_Activity.class).putExtra("Pic", PictureGalleryFragment.PictureAdapter.pictures.get(position).getPath()).putExtra("pos", position));
    }
}
