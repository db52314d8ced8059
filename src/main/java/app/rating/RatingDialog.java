/*
 * Builds a rating dialog from the rating_dailog layout and loads the stored "firsttime" count. It
 * then hands itself to three listeners that read and write its public fields. RatingChangeListener
 * updates tvReview from labels, DismissListener closes the dialog, and RateClickListener uses
 * ratingBar, launchCount, prefs and context.
 */
package app.rating;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltenor.statussong.R;

/**
 * The fields are public because the three listener classes read them directly instead of going
 * through accessors.
 */
public class RatingDialog extends Dialog {

    public final Context context;
    public TextView tvNot, tvOk, tvReview;
    public RatingBar ratingBar;
    /**
     * Filled only once, in the constructor, from "firsttime" with a default of 0. Later writes to
     * the preference by RateClickListener do not refresh it.
     */
    public int launchCount=0;
    public SharedPreferences prefs;
    /**
     * Indexed 0 to 4 by RatingChangeListener, so the array must keep exactly five entries in star
     * order.
     */
    public String[] labels = {"Bad", "Not Good", "Okay", "Very Good", "Grate !!!"};
    /**
     * Builds the rating dialog and wires its listeners.
     *
     * @param context context used for preferences, toasts and the store intent
     */
    public RatingDialog(Context context) {
        super(context);
        this.context = context;
        // The content view must be set before the findViewById calls below, or they would return
        // null.
        setContentView(R.layout.rating_dailog);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // prefs and launchCount are loaded before the listeners are attached, so a click always
        // sees them set.
        launchCount = prefs.getInt("firsttime",0);

        ratingBar = findViewById(R.id.rating_1);
        tvNot = findViewById(R.id.tv_not);
        tvOk = findViewById(R.id.tv_ok);
        tvReview = findViewById(R.id.tv_review);

        Log.e("hhhh....","rating_1.getRating() :::  "+ratingBar.getRating());
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        tvNot.setOnClickListener(new DismissListener(this));
        tvOk.setOnClickListener(new RateClickListener(this));
    }

}
