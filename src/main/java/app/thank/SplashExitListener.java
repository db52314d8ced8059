/*
 * Click handler with the same steps as SplashDialogDismissListener: it dismisses the given dialog,
 * then calls the splash activity's openPlayStore, so the dialog is gone before the store opens.
 */
package app.thank;

import android.app.Dialog;
import android.view.View;

import com.jaltenor.statussong.Splash_Activity;

public final class SplashExitListener implements View.OnClickListener {
        public final Splash_Activity activity;
        public final Dialog dialog;

        public SplashExitListener(Splash_Activity activity, Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            Splash_Activity activity = this.activity;
            Dialog dialog = this.dialog;
            dialog.dismiss();
            activity.openPlayStore();
        }
    }
