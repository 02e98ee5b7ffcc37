/*
 * Lets one AnimatorUpdateListener class serve five different animated targets. The constructor
 * stores an untyped target and a kind. On every animation frame, the target is cast to the type
 * that kind expects and passed, with the animator, to that type's static update handler.
 */
package app.dispatch;

import android.animation.ValueAnimator;

import androidx.camera.view.ScreenFlashView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.ui.DefaultTimeBar;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.motion.MaterialMainContainerBackHelper;
import com.google.android.material.navigation.DrawerLayoutUtils;

/**
 * Animator update listener that forwards each update to the captured target, selected by {@code kind}.
 */
public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Kinds 0 to 3 expect a DefaultTimeBar, DrawerLayout, ClippableRoundedCornerLayout and
     * ScreenFlashView, in that order; any other value treats the target as
     * com.sigmob.sdk.videoAd.j.
     */
    public final int kind;
    public final Object target;

    public AnimatorUpdateDispatcher(Object object, int id) {
        this.kind = id;
        this.target = object;
    }

    /**
     * The constructor does not check the target's type, so a mismatch only shows up as a
     * ClassCastException on the first frame.
     */
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                DefaultTimeBar.a((DefaultTimeBar) this.target, valueAnimator);
                return;
            case 1:
                DrawerLayoutUtils.a((DrawerLayout) this.target, valueAnimator);
                return;
            case 2:
                MaterialMainContainerBackHelper.a((ClippableRoundedCornerLayout) this.target, valueAnimator);
                return;
            case 3:
                ScreenFlashView.a((ScreenFlashView) this.target, valueAnimator);
                return;
            default:
                com.sigmob.sdk.videoAd.j.h0((com.sigmob.sdk.videoAd.j) this.target, valueAnimator);
        }
    }
}
