/*
 * Forwards each frame of a ValueAnimator to one of three static methods of the view class ao,
 * chosen by a selector fixed at construction, so one listener type can serve several animations.
 */
package app.dispatch;

import android.animation.ValueAnimator;

public final class AdAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int selector;
    public final com.sigmob.sdk.base.views.ao view;

    public AdAnimatorUpdateListener(com.sigmob.sdk.base.views.ao view, int selector) {
        this.selector = selector;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Selector 0 calls b and 1 calls a; any other value, including negatives, falls through to
        // c. The animator is passed along so the target can read its current state.
        switch (selector) {
            case 0: com.sigmob.sdk.base.views.ao.b(view, animator); return;
            case 1: com.sigmob.sdk.base.views.ao.a(view, animator); return;
            default: com.sigmob.sdk.base.views.ao.c(view, animator); return;
        }
    }
}
