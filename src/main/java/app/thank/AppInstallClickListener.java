/*
 * Click handler for one row of the thank-screen app list. It hands that row's package name to the
 * adapter's openMarket, using the adapter's own context.
 */
package app.thank;

import android.view.View;

import com.jaltenor.statussong.ThankActivity;
import com.jaltenor.statussong.model.AppList;

/**
 * App list click listener which is used for open market
 */
public class AppInstallClickListener implements View.OnClickListener {

    public final ThankActivity.AppListAdapter adapter;
    public final AppList.DATum app;

    /**
     * Keeps the adapter and the tapped entry, so a click opens that entry's package name through
     * the adapter's openMarket.
     */
    public AppInstallClickListener(ThankActivity.AppListAdapter appListAdapter, AppList.DATum app) {
        this.adapter = appListAdapter;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        // The package name is read from the entry at click time, and a null value is passed on
        // unchanged.
        adapter.openMarket(adapter.context, app.getPackageName());
    }
}
