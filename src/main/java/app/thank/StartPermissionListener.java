/*
 * Dialog button handler for StartActivity that cancels the dialog, sets the static
 * permissionPending flag to 1, and opens this app's system details settings for result with
 * request code 101, the same code MainPermissionListener uses.
 */
package app.thank;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.jaltenor.statussong.StartActivity;

public class StartPermissionListener implements DialogInterface.OnClickListener {
        public final StartActivity activity;

        public StartPermissionListener(StartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            StartActivity.permissionPending = 1;
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, 101);
        }
    }
