package app.dispatch;

import android.view.animation.Interpolator;

/**
 * Lambda implementation of Interpolator
 * Delegates the easing curve to the sigmob SDK's views helper.
 */
public final class MotionInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float value) {
        // The value goes straight through both ways, with no clamping here.
        return com.sigmob.sdk.base.views.m.b(value);
    }
}
