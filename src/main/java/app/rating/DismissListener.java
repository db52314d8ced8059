/*
 * Closes the owning RatingDialog whenever the view it is attached to is clicked.
 */
package app.rating;

import android.view.View;

public class DismissListener implements View.OnClickListener{
    public final RatingDialog dialog;

    public DismissListener(RatingDialog dialog){
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
