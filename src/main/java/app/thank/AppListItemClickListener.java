/*
 * Does the same as AppClickListener: a click opens the store page of the bound app through the
 * adapter's openAppStore, using the adapter's context and the app's package name.
 */
package app.thank;

import android.view.View;

import com.jaltenor.statussong.StartActivity.AppListAdapter;
import com.jaltenor.statussong.model.AppList;

public class AppListItemClickListener implements View.OnClickListener {
        public final AppListAdapter adapter;
        public final AppList.DATum app;

        public AppListItemClickListener(AppListAdapter adapter, AppList.DATum app) {
            this.adapter = adapter;
            this.app = app;
        }

        @Override
        public void onClick(View v) {
            adapter.openAppStore(adapter.context, app.getPackageName());
        }
    }
