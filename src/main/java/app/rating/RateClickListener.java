/*
 * Handles the confirm button of RatingDialog. A rating of 3.5 or more counts as good: the handler
 * records the "firsttime" preference, thanks the user and opens the app's store page. Any lower
 * rating only dismisses the dialog with a plain thanks. All state is read from the dialog's public
 * fields.
 */
package app.rating;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public class RateClickListener implements View.OnClickListener{
    public final RatingDialog dialog;
    public RateClickListener(RatingDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        Log.e("hhhh....","rate click :::  "+dialog.launchCount);
        // The boundary is inclusive: 3.5 takes the store path, and 3.0 takes the else branch.
        if (dialog.ratingBar.getRating() >= 3.5) {
            // launchCount was read from "firsttime" when the dialog was built. The value is
            // written only while it is still 0, which raises it to 1, and commit() writes
            // synchronously before the store is opened.
            if(dialog.launchCount < 1){
                SharedPreferences.Editor editor = dialog.prefs.edit();
                editor.putInt("firsttime", dialog.launchCount + 1);
                editor.commit();
                Log.e("hhhh....","rate +++ show :::  "+ dialog.prefs.getInt("firsttime",0));
            }
            Toast.makeText(dialog.context,"Thanks For Good Rating",Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(String.format("market://details?id=%s", dialog.context.getPackageName())));
            // If no app handles the market: scheme, the ActivityNotFoundException is caught and
            // the same package id is opened over http instead.
            try {
                dialog.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                dialog.context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(String.format("http://play.google.com/store/apps/details?id=%s", dialog.context.getPackageName()))));
            }
            dialog.dismiss();
        } else {
            dialog.dismiss();
            Toast.makeText(dialog.context,"Thanks For Rating",Toast.LENGTH_SHORT).show();
        }
    }
}
