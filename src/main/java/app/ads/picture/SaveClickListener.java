/*
 * One listener is made per save button, holding the adapter and that cell's one-element File
 * array. A tap opens a confirmation dialog. On Save, the target path is built as Downloads, app
 * folder, wallpaper folder, then the source's name. If that path exists, only a toast is shown;
 * otherwise PictureAdapter.copyFile makes the copy and the grid is rebound. Cancel just closes the
 * dialog.
 */
package app.ads.picture;

import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jaltenor.statussong.MainActivity;

import java.io.File;
import java.io.IOException;

/**
 * Click behavior for save action.
 * Asks for confirmation, then copies the file into the Downloads folder.
 */
public class SaveClickListener implements View.OnClickListener {

    /**
     * This array is shared with the adapter's bind call, and element 0 is the source picture.
     */
    public final File[] files;
    public final PictureListFragment.PictureAdapter adapter;

    public SaveClickListener(PictureListFragment.PictureAdapter adapter, File[] files) {
        this.adapter = adapter;
        this.files = files;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.activity);
        dialogBuilder.setTitle("Save Picture");
        dialogBuilder.setMessage("Save this Picture File ?");
        DialogInterface.OnClickListener saveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String path = files[0].toString();
                String name = files[0].getName().toString();
                files[0] = new File(path);
                StringBuilder builder = new StringBuilder();
                builder.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/"
                        + MainActivity.appFolderName);
                String separator = File.separator;
                builder.append(separator);
                builder.append(MainActivity.wallpaperFolderName);
                builder.append(separator);
                builder.append(name);
                // For example, a source named a.jpg targets Downloads, the app folder, the
                // wallpaper folder, then a.jpg. If that file already exists, no copy is attempted.
                if (new File(builder.toString()).exists()) {
                    Toast toast = Toast.makeText(adapter.activity, "File Alrady Exits.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } else {
                    try {
                        // If copyFile throws, the success toast and refresh are skipped. When the
                        // copy itself failed, copyFile has already deleted the target.
                        adapter.copyFile(files[0], new File(builder.toString()), adapter.activity);
                        Log.e("kkkkkk.......", ".....Pic..save.....");
                        Toast toast = Toast.makeText(adapter.activity, "Picture Saved Successfully.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        // Rebinding turns this cell's save button into share, since the target now
                        // exists.
                        adapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The dialog closes in each branch: after the existing-file toast, after a
                // success, or after a caught failure.
                dialog.cancel();
            }
        };
        dialogBuilder.setPositiveButton("Save", saveListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        dialogBuilder.setNegativeButton("Cancle", cancelListener);
        dialogBuilder.show();
    }
}
