/*
 * Dialog button handler that does nothing; the dialog's own button click closes it.
 */
package app.gallery;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {

    public DismissListener(DownloadVideoFragment.VideoAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
