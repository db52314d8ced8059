/*
 * Negative-button handler for the delete confirmation dialog; its onClick does nothing and leaves
 * the AlertDialog to dismiss itself.
 */
package app.gallery;

import android.content.DialogInterface;

/**
 * Cancel deleting downloaded picture
 */
public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(PictureGalleryFragment.PictureAdapter pictureAdapter) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
