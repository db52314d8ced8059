/*
 * When StartActivity's native ad fails to load, hides its adPlaceholder and logs the error code;
 * the bigTempLayout that StartNativeAdListener hides on success is left as it is.
 */
package app.thank;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.jaltenor.statussong.StartActivity;

public class StartAdListener extends AdListener {
        public final StartActivity activity;

        public StartAdListener(StartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdFailedToLoad(int i) {
            this.activity.adPlaceholder.setVisibility(View.GONE);
            Log.e("hhhhh......", "...NA.........if......................" + i);
        }
    }
