/*
 * Shows the popup for a picture's more button, with open, share and delete actions. Open repeats
 * what OpenPictureClickListener does, and share sends the image plus a text message through a
 * chooser. Delete asks for confirmation in a dialog whose buttons are DeletePictureListener and
 * CancelDialogListener. Each action finds the file in the adapter's static list by the position
 * captured at bind time.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;

import com.jaltenor.statussong.R;
import com.jaltenor.statussong.WhatsappStatues.Picture_Activity;

import java.io.File;

/**
 * More Picture clicklistner class for opening, deleting and sharing
 */
public class PictureMenuClickListener implements View.OnClickListener {

    public final PictureGalleryFragment.PictureAdapter adapter;
    public final int position;

    public PictureMenuClickListener(PictureGalleryFragment.PictureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // The popup is anchored to the clicked more button.
        PopupMenu popup = new PopupMenu(adapter.activity, view);
        PopupMenu.OnMenuItemClickListener menuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {

                    case R.id.action_open:
                        Picture_Activity.sourceType = 0;
                        adapter.activity.startActivity(new Intent(adapter.activity, Picture_Activity.class).putExtra("Pic", PictureGalleryFragment.PictureAdapter.pictures.get(position).getPath()).putExtra("pos", position));
                        break;

                    case R.id.add_share: {
                        String imagePath = PictureGalleryFragment.PictureAdapter.pictures.get(position).getPath();
                        File file = new File(imagePath);
                        Uri imageUri;
                        if (Build.VERSION.SDK_INT > 23) {
                            imageUri = FileProvider.getUriForFile(adapter.activity,
                                    adapter.activity.getPackageName() + ".provider", file);
                        } else {
                            // Older versions accept a plain file URI built from the path.
                            imageUri = Uri.parse("file://" + imagePath);
                        }
                        Log.e("llll....", "......uri ::: " + imageUri);
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        // The text joins two share strings and a Play Store link built from this
                        // app's package name.
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, adapter.activity.getResources().getString(R.string.share_msg) + "\n" + adapter.activity.getResources().getString(R.string.share_msg2) + "\n\nhttps://play.google.com/store/apps/details?id=" + adapter.activity.getPackageName());
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, adapter.activity.getResources().getString(R.string.app_name));
                        sharingIntent.setType("text/plain");
                        sharingIntent.setType("image/*");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        adapter.activity.startActivity(Intent.createChooser(sharingIntent, "Share image"));
                        break;
                    }

                    case R.id.action_delete: {
                        // Path and name are read now, so the delete listener gets the path and
                        // position as they are at this moment.
                        String picturePath = PictureGalleryFragment.PictureAdapter.pictures.get(position).getPath();
                        String pictureName = PictureGalleryFragment.PictureAdapter.pictures.get(position).getName();
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(adapter.activity);
                        alertDialogBuilder.setTitle(pictureName);
                        alertDialogBuilder.setMessage("Selected Picture will also be deleted from Gallery.");
                        alertDialogBuilder.setPositiveButton("Delete", new DeletePictureListener(adapter, picturePath, position));
                        alertDialogBuilder.setNegativeButton("Cancel", new CancelDialogListener(adapter));
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        break;
                    }

                }
                // Returning true marks every menu click as handled, including ids that match no
                // case.
                return true;
            }
        };
        popup.setOnMenuItemClickListener(menuItemClickListener);
        // The items must be inflated before show(), or the popup opens empty.
        popup.inflate(R.menu.pic_item_popup);
        popup.show();
    }
}
