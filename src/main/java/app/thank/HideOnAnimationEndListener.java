/*
 * Animation listener that hides the given view with GONE when the animation ends; start and repeat
 * do nothing.
 */
package app.thank;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hide view on animation end
 */
public class HideOnAnimationEndListener implements Animation.AnimationListener {
    public final View view;

    public HideOnAnimationEndListener(VideoPlayerFragment videoPlayerFragment, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also frees the view's layout space.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
