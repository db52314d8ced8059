/*
 * Retrofit callback that fills Splash_Activity's static appList with the apps from the server
 * response that are not installed on this device. For each entry it asks the PackageManager
 * whether the package exists, and appends the entry only when that lookup fails. Entries go into
 * the shared static list without clearing it first, so the list grows with each successful
 * response. A failed call is only cancelled and logged.
 */
package app.thank;

import android.content.pm.PackageManager;
import android.util.Log;

import com.jaltenor.statussong.Splash_Activity;
import com.jaltenor.statussong.model.AppList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class AppListCallback implements Callback<AppList> {

        public final Splash_Activity activity;

        public AppListCallback(Splash_Activity activity) {
            this.activity = activity;
        }

        /**
         * Only a response whose response.code() equals 200 and whose body is non-null changes
         * appList. Anything else is only logged.
         */
        @Override
        public void onResponse(Call<AppList> call, Response<AppList> response) {
            Log.e(">>>>hhh.....","....AppList.....response.code()... :: "+response.code());
            if (response.code() == 200) {
                Log.e(">>>>hhh.....","....AppList...response :: "+response);
                AppList catList = response.body();
                Log.e(">>>>hhh.....","....AppList.....catList :: "+catList);
                if (catList != null) {
                    List<AppList.DATum> datumList = catList.getDATA();
                    // An empty DATA list skips both loops and leaves appList as it was.
                    if (!datumList.isEmpty()) {
                        int i;
                        for (i = 0; i < datumList.size(); i++) {
                            Splash_Activity splashAct = activity;
                            String appRemoveFlag = Splash_Activity.appRemoveFlag;
                            // Example: with one entry for an installed package and one for a
                            // missing package, only the missing one is appended.
                            if (!checkAppInstalled(splashAct, datumList.get(i).getPackageName())) {
                                Splash_Activity.appList.add(datumList.get(i));
                            }
                        }
                        // Logs every name now in appList, including entries added by earlier
                        // responses.
                        for (i = 0; i < Splash_Activity.appList.size(); i++) {
                            Log.e(">>>>hhh.....","....use_app_List...00..app_List :: "+Splash_Activity.appList.get(i).getName());
                        }
                    }
                }
            } else {
                Log.e(">>>>hhh.....", "....AppList...response :: " + response.message());
            }
        }

        /**
         * Returns true only when getPackageInfo finds the package; a NameNotFoundException means
         * the package is not installed and gives false.
         */
        private boolean checkAppInstalled(Splash_Activity splashAct, String packageName) {
            PackageManager packageManager = splashAct.getPackageManager();
            boolean appInstalled = false;

            try {
                packageManager.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
                appInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                appInstalled = false;
            }

            return appInstalled;
        }

        @Override
        public void onFailure(Call<AppList> call, Throwable t) {
            call.cancel();
            Log.e(">>>>hhh.....",".........AppList..........onFailure...call :: "+call);
            Log.e(">>>>hhh.....","..........AppList..........onFailure........t :: "+t);
        }
    }
