/*
 * Forwards a click on an app row to the adapter's openAppStore, passing the adapter's own context
 * and the package name of the app bound at construction.
 */
package app.thank;

import android.view.View;

import com.jaltenor.statussong.StartActivity.AppListAdapter;
import com.jaltenor.statussong.model.AppList;

public class AppClickListener implements View.OnClickListener {
        public final AppListAdapter adapter;
        public final AppList.DATum app;

        public AppClickListener(AppListAdapter adapter, AppList.DATum app) {
            this.adapter = adapter;
            this.app = app;
        }

        @Override
        public void onClick(View v) {
            adapter.openAppStore(adapter.context, app.getPackageName());
        }
    }
