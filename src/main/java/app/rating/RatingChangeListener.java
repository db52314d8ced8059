/*
 * Maps the star value to one of the dialog's five labels and shows it in tvReview. Each label
 * covers a one-star band centred on a whole number, and zero clears the text.
 */
package app.rating;

import android.util.Log;
import android.widget.RatingBar;

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    public final RatingDialog dialog;

    public RatingChangeListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
                                boolean fromUser) {

        Log.e("hhhh....", "rating :::  " + rating);

        // Each band is half-open, so with a half-star bar, 2.0 satisfies 1.5 <= r < 2.5 and shows
        // labels[1].
        if (rating == 0.0) {
            dialog.tvReview.setText("");
        } else if (rating < 1.5 && rating >= 0.5) {
            dialog.tvReview.setText(dialog.labels[0]);

        } else if (rating < 2.5 && rating >= 1.5) {
            dialog.tvReview.setText(dialog.labels[1]);

        } else if (rating < 3.5 && rating >= 2.5) {
            dialog.tvReview.setText(dialog.labels[2]);

        } else if (rating < 4.5 && rating >= 3.5) {
            dialog.tvReview.setText(dialog.labels[3]);

        } else {
            dialog.tvReview.setText(dialog.labels[4]);
        }
    }
}
