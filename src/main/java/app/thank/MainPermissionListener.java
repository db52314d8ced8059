/*
 * Dialog button handler that cancels the dialog, sets MainActivity.permissionState to 1, and opens
 * this app's system details settings page through startActivityForResult with request code 101.
 * The flag is set before the settings screen starts, so it already reads 1 when the result comes
 * back.
 */
package app.thank;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.jaltenor.statussong.MainActivity;

public class MainPermissionListener implements DialogInterface.OnClickListener {
        public final MainActivity activity;

        public MainPermissionListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            MainActivity.permissionState = 1;
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, 101);
        }
    }
